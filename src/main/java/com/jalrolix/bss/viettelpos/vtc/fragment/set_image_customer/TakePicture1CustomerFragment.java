/*
 * Second of three steps in taking a customer photo. Tapping the image area runs the camera, which
 * writes to a fixed file in the public Pictures folder. That file is then cropped through
 * CropImage, the cropped result is shown, and the Next button appears. Next forwards the cropped
 * URI to TakePicture2CustomerFragment. The two activity rounds, camera and crop, are chained
 * through onActivityResult and told apart by their request codes. The step title depends on
 * TAKE_PHOTO_TYPE.
 */
package com.jalrolix.bss.viettelpos.vtc.fragment.set_image_customer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.theartofdev.edmodo.cropper.CropImage;
import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.commons.ReplaceFragment;
import com.jalrolix.bss.viettelpos.vtc.fragment.BaseFragment;
import com.jalrolix.bss.viettelpos.vtc.utils.DebugLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

public class TakePicture1CustomerFragment extends BaseFragment implements View.OnClickListener {

    /**
     * One fixed name means each capture overwrites the previous one. takePhoto deletes the old
     * file first.
     */
    private static final String PICTURE_1_NAME = "take_picture1.jpg";
    /**
     * This request code separates the camera result from the crop result in onActivityResult.
     */
    private static final int CAMERA_REQUEST = 1888;
    public static final String TAKE_PHOTO_TYPE = "TAKE_PHOTO_TYPE";
    public static final String TAKE_PHOTO_TYPE_SN = "TAKE_PHOTO_TYPE_SN";
    private RelativeLayout layoutImageContainerCustomer;
    private ImageView imageCameraCustomer;
    private ImageView imageResultCustomer;
    private Button btnNextCustomer;
    private TextView txtTitleCustomer;
    private String takePhotoType;
    /**
     * Set only after a successful crop. The Next button stays hidden until then, so the URI is
     * filled in by the time Next can be clicked.
     */
    Uri resultUri;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.layoutImageContainerCustomer:
                takePhoto();
                break;
            case R.id.btnNextCustomer:
                // The incoming argument bundle is reused, so TAKE_PHOTO_TYPE and any other
                // arguments carry over to the next step along with the cropped image URI.
                Bundle bundle = getArguments();
                bundle.putString("imgPucture1", resultUri.toString());
                TakePicture2CustomerFragment takePicture2Fragment = new TakePicture2CustomerFragment();
                takePicture2Fragment.setArguments(bundle);
                ReplaceFragment.replaceFragment(mActivity, takePicture2Fragment, false);
                break;
        }
    }

    private void takePhoto() {
        try {
            // Deleting the old file first means getImagePath can only find a file this new capture
            // wrote.
            deletePhoto();
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (cameraIntent.resolveActivity(mActivity.getPackageManager()) != null) {
                File file = createImageFile();
                if (file != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(mActivity, "com.jalrolix.bss.viettelpos.vtc", file));
                        cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                    startActivityForResult(cameraIntent, CAMERA_REQUEST);
                }
            }
        } catch (Exception ex) {
            DebugLog.d(ex.getMessage());
        }
    }

    private File createImageFile() {
        try {
            // This only builds a File object for the path; nothing is created on disk here. null
            // is returned only if an exception is thrown.
            File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            return new File(path, PICTURE_1_NAME);
        } catch (Exception ex) {
            DebugLog.d(ex.getMessage());
        }
        return null;
    }

    private void deletePhoto() {
        try {
            File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            File file = new File(path, PICTURE_1_NAME);
            if (file.exists())
                file.delete();
        } catch (Exception ex) {
            DebugLog.d(ex.getMessage());
        }
    }

    @Override
    protected void initView(View v) {
        txtTitleCustomer = (TextView) v.findViewById(R.id.txtTitleCustomer);
        layoutImageContainerCustomer = (RelativeLayout) v.findViewById(R.id.layoutImageContainerCustomer);
        imageCameraCustomer = (ImageView) v.findViewById(R.id.imageCameraCustomer);
        imageResultCustomer = (ImageView) v.findViewById(R.id.imageResultCustomer);
        btnNextCustomer = (Button) v.findViewById(R.id.btnNextCustomer);

        layoutImageContainerCustomer.setOnClickListener(this);
        btnNextCustomer.setOnClickListener(this);
        btnNextCustomer.setVisibility(View.GONE);
    }

    @Override
    protected void init() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // When the key is missing, the type defaults to SN. Any value other than SN gives the
            // customer-home title.
            takePhotoType = bundle.getString(TAKE_PHOTO_TYPE, TakePicture1CustomerFragment.TAKE_PHOTO_TYPE_SN);
            if (takePhotoType.equals(TAKE_PHOTO_TYPE_SN)) {
                txtTitleCustomer.setText("" + getString(R.string.step) + " 2/3: " + getString(R.string.take_photo_at_sn));
            } else {
                txtTitleCustomer.setText("" + getString(R.string.step) + " 2/3: " + getString(R.string.take_photo_at_customer_home));
            }
        } else {
            // Without arguments the step cannot continue, so it goes straight back.
            mActivity.onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both the camera result and the crop result are handled only when the result code is
        // RESULT_OK.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CAMERA_REQUEST) {
                try {
                    // If the camera wrote no file, getImagePath returns null. The File constructor
                    // in performCrop then throws a NullPointerException, which its own catch logs,
                    // and no crop starts.
                    String path = getImagePath();
                    performCrop(path);
                } catch (Exception ex) {
                    DebugLog.d(ex.getMessage());
                }

            } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        resultUri = result.getUri();
                        // Decodes the cropped image from the URI returned by CropImage.
                        InputStream stream = getActivity().getContentResolver().openInputStream(resultUri);
                        Bitmap bitmap = BitmapFactory.decodeStream(stream);
                        stream.close();
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
                        // Showing the result hides the camera placeholder and reveals Next, which
                        // lets the flow move to the next step.
                        imageResultCustomer.setImageBitmap(bitmap);
                        imageCameraCustomer.setVisibility(View.GONE);
                        btnNextCustomer.setVisibility(View.VISIBLE);
                    } catch (Exception ex) {
                        DebugLog.d(ex.getMessage());
                    }
                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    Exception error = result.getError();
                    DebugLog.d(error.getMessage());
                }
            }
        }
    }

    private void performCrop(String picUri) {
        try {
            File file = new File(picUri);
            if (file.exists()) {
                // The crop screen is given a file: URI built from the absolute path, and its
                // result comes back under CropImage's request code.
                startActivityForResult(CropImage.activity(Uri.parse("file:" + picUri)).getIntent(getActivity()), CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE);
            }
        } catch (Exception ex) {
            DebugLog.d(ex.getMessage());
        }

    }

    /**
     * Returns the absolute path only when the camera actually wrote the file; otherwise it returns
     * null.
     */
    private String getImagePath() {
        try {
            File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            File file = new File(path, PICTURE_1_NAME);
            if (file.exists())
                return file.getAbsolutePath();
        } catch (Exception ex) {
            DebugLog.d(ex.getMessage());
        }
        return null;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_take_picture_1_customer;
    }
}
