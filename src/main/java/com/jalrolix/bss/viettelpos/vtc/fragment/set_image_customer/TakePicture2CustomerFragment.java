/*
 * Runs the last photo step: tapping the image area opens the camera, which writes to one fixed
 * file in the public Pictures directory. When the camera returns, that file is sent to the cropper
 * library's crop screen, and the cropped image is decoded and shown. The cropped image's Uri is
 * kept in resultUri, and Next adds it under "img" to this fragment's own arguments bundle, which
 * is then handed to UploadImageFragment. Next starts hidden and is shown only after a crop result
 * arrives.
 */
package com.jalrolix.bss.viettelpos.vtc.fragment.set_image_customer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

/**
 * Màn hình chụp ảnh bước 3/3 (tại SN hoặc tại nhà khách hàng)
 */
public class TakePicture2CustomerFragment extends BaseFragment implements
        View.OnClickListener {
    /**
     * Request code for the camera launch, checked in onActivityResult to tell the camera result
     * apart from the crop result.
     */
    private static final int CAMERA_REQUEST = 1888;
    /**
     * One file name reused for every capture; takePhoto, createImageFile, deletePhoto and
     * getImagePath all resolve it in the public Pictures directory.
     */
    private static final String PICTURE_2_NAME = "take_picture2.jpg";

    private TextView txtTitleTakePic2;
    private RelativeLayout layoutImageContainerTakePic2;
    private ImageView imageCameraTakePic2;
    private ImageView imageResultTakePic2;
    private Button btnNextTakePic2;

    private String takePhotoType;
    private LinearLayout layoutInputInfoTakePic2;
    /**
     * Uri of the last cropped image, set only in the crop branch of onActivityResult and null
     * until then.
     */
    Uri resultUri;

    @Override
    protected void initView(View v) {
        txtTitleTakePic2 = (TextView) v.findViewById(R.id.txtTitleTakePic2);

        layoutImageContainerTakePic2 = (RelativeLayout) v
                .findViewById(R.id.layoutImageContainerTakePic2);
        imageCameraTakePic2 = (ImageView) v
                .findViewById(R.id.imageCameraTakePic2);
        imageResultTakePic2 = (ImageView) v
                .findViewById(R.id.imageResultTakePic2);
        btnNextTakePic2 = (Button) v.findViewById(R.id.btnNextTakePic2);

        layoutImageContainerTakePic2.setOnClickListener(this);
        btnNextTakePic2.setOnClickListener(this);

        // Hidden so Next cannot be pressed before resultUri exists; onActivityResult shows it
        // after a crop.
        btnNextTakePic2.setVisibility(View.GONE);
    }

    @Override
    protected void init() {
        // The arguments carry the photo type used for the title; without them the fragment backs
        // out.
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key falls back to the SN type, so only an explicit other value gives the
            // customer-home title.
            takePhotoType = bundle.getString("TAKE_PHOTO_TYPE",
                    "TAKE_PHOTO_TYPE_SN");
            if (takePhotoType.equals("TAKE_PHOTO_TYPE_SN")) {
                txtTitleTakePic2.setText(getString(R.string.step) + " 3/3: "
                        + getString(R.string.take_photo_at_sn));
            } else {
                txtTitleTakePic2.setText(getString(R.string.step) + " 3/3: "
                        + getString(R.string.take_photo_at_customer_home));
            }
        } else {
            mActivity.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        Log.d("bbbbbb", "value " + resultUri);
        switch (id) {

            case R.id.btnNextTakePic2: {
                // Reuses this fragment's own arguments bundle, so whatever earlier steps put in it
                // travels on to the upload screen with "img" added.
                Bundle bundle = getArguments();
                // resultUri is set by the crop result, which is also what makes this button
                // visible.
                bundle.putString("img",resultUri.toString());
                UploadImageFragment fragment = new UploadImageFragment();
                fragment.setArguments(bundle);
                ReplaceFragment.replaceFragment(mActivity,fragment,false);

            }
            break;
            case R.id.layoutImageContainerTakePic2:
                takePhoto();
                break;
        }
    }

    private void takePhoto() {
        try {
            // Clears the previous capture first, so getImagePath later finds a file only if the
            // camera wrote a new one.
            deletePhoto();
            Intent cameraIntent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            // resolveActivity returns null when no app can handle the capture intent; then nothing
            // is launched and nothing is shown to the user.
            if (cameraIntent.resolveActivity(mActivity.getPackageManager()) != null) {
                // Create the File where the photo should go
                File photoFile = createImageFile();
                // Continue only if the File was successfully created
                if (photoFile != null) {
                    // Tells the camera to write the full picture to the fixed file instead of
                    // returning a thumbnail in the result intent, which is why onActivityResult
                    // reads the file and not data.
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(photoFile));
                    startActivityForResult(cameraIntent,
                            CAMERA_REQUEST);
                }
            }
        } catch (Exception e) {
            DebugLog.d(e.getMessage());
        }
    }

    private File createImageFile() {
        try {
            // Only resolves a path; the file itself is written by the camera app.
            File storageDir = Environment
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            return new File(storageDir, PICTURE_2_NAME);
        } catch (Exception e) {
            DebugLog.d(e.getMessage());
        }
        return null;
    }

    private void deletePhoto() {
        try {
            File storageDir = Environment
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            File image = new File(storageDir, PICTURE_2_NAME);
            // A missing file is not an error here; there is simply nothing to remove.
            if (image.exists()) {
                image.delete();
            }
        } catch (Exception e) {
            DebugLog.d(e.getMessage());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both requests are handled only on RESULT_OK, so a cancelled camera or crop leaves the
        // screen as it was.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CAMERA_REQUEST) {
                try {
                    // Null when the camera wrote no file; new File(null) in performCrop then
                    // throws and the exception is only logged.
                    String filePath = getImagePath();
                    Log.d("aaaaaaa", "value " + filePath);
                    // Starts a second round trip whose result comes back here under
                    // CROP_IMAGE_ACTIVITY_REQUEST_CODE.
                    performCrop(filePath);
                } catch (Exception e) {
                    DebugLog.d(e.getMessage());
                }
            } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                // Pulls the cropped image's Uri, or its error, out of the crop result intent.
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        resultUri = result.getUri();
                        // Decodes the whole cropped image at full size through the content
                        // resolver.
                        InputStream stream = getActivity().getContentResolver().openInputStream(resultUri);
                        Bitmap bitmap = BitmapFactory.decodeStream(stream);
                        stream.close();
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, bytes);
                        imageResultTakePic2.setImageBitmap(bitmap);
                        // Swaps the camera placeholder for the result and reveals Next; tapping
                        // the container again retakes and re-crops.
                        imageCameraTakePic2.setVisibility(View.GONE);
                        btnNextTakePic2.setVisibility(View.VISIBLE);
                        layoutInputInfoTakePic2.setVisibility(View.VISIBLE);

                    } catch (Exception e) {
                        DebugLog.d(e.getMessage());
                    }
                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    DebugLog.d(result.getError().getMessage());
                }
            }


        }
    }

    /**
     * Returns the absolute path only when the camera has written the file, otherwise null.
     */
    private String getImagePath() {
        try {
            File storageDir = Environment
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            File image = new File(storageDir, PICTURE_2_NAME);
            if (image.exists()) {
                return image.getAbsolutePath();
            }
        } catch (Exception e) {
            DebugLog.d(e.getMessage());
        }
        return null;
    }

    /**
     * Takes a filesystem path and builds a file Uri by prefixing the scheme, e.g. /a/b.jpg becomes
     * file:/a/b.jpg.
     */
    private void performCrop(String picUri) {
        try {
            File file = new File(picUri);
            if (file.exists()) {
                // Launching from the fragment routes the crop result back to this fragment's
                // onActivityResult.
                startActivityForResult(CropImage.activity(Uri.parse("file:" + picUri)).getIntent(getActivity()),
                        CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE);

            }
        } catch (Exception e) {
            DebugLog.d(e.getMessage());
        }
    }



    @Override
    protected int getLayout() {
        return R.layout.fragment_take_picture_2_customer;
    }
}
