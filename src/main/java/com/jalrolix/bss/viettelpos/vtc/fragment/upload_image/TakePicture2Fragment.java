/*
 * Lets the user take a photo with the device camera, crop it and preview it as step 3 of 3, titled
 * by the photo type passed in the arguments. Tapping the image container runs takePhoto, which
 * removes any earlier photo and has the camera write to one fixed file in the public Pictures
 * directory. The camera result hands that file's path to performCrop, which opens the cropping
 * screen. The crop result is decoded and shown, and only then do the next button and the input
 * section appear. createImageFile, deletePhoto and getImagePath all build the same path, so they
 * always refer to the same single file.
 */
package com.jalrolix.bss.viettelpos.vtc.fragment.upload_image;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.theartofdev.edmodo.cropper.CropImage;
import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.fragment.BaseFragment;
import com.jalrolix.bss.viettelpos.vtc.utils.DebugLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

public class TakePicture2Fragment extends BaseFragment implements View.OnClickListener {

    /**
     * Fixed file name, so each new capture replaces the previous one rather than adding files.
     */
    private static final String PICTURE_2_NAME = "take_picture2.jpg";
    /**
     * Request code that tells the camera result apart from the cropper's request code in
     * onActivityResult.
     */
    private static final int CAMERA_REQUEST = 1888;
    private TextView txtTitle;
    private RelativeLayout layoutImageContainer;
    private ImageView imageCamera, imageResult;
    private Button btnNext;
    private LinearLayout layoutInputInfo;

    private String takePhotoType;

    @Override
    protected void initView(View v) {
        txtTitle = (TextView) v.findViewById(R.id.txtTitle);
        layoutImageContainer = (RelativeLayout) v.findViewById(R.id.layoutImageContainer);
        imageCamera = (ImageView) v.findViewById(R.id.imageCamera);
        imageResult = (ImageView) v.findViewById(R.id.imageResult);
        layoutInputInfo = (LinearLayout) v.findViewById(R.id.layoutInputInfo);
        btnNext = (Button) v.findViewById(R.id.btnNext);
        layoutImageContainer.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        // The input section and next button stay hidden until a cropped image has been shown.
        layoutInputInfo.setVisibility(View.GONE);
        btnNext.setVisibility(View.GONE);
    }

    @Override
    protected void init() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // An absent key falls back to the SN type, so only an explicit other value selects the
            // customer-home title.
            takePhotoType = bundle.getString("TAKE_PHOTO_TYPE", "TAKE_PHOTO_TYPE_SN");
            if (takePhotoType.equals("TAKE_PHOTO_TYPE_SN")){
                txtTitle.setText(getString(R.string.step)+" 3/3: "+getString(R.string.take_photo_at_sn));
            } else {
                txtTitle.setText(getString(R.string.step)+" 3/3: "+getString(R.string.take_photo_at_customer_home));
            }
        } else {
            // Without arguments there is no photo type to show, so the screen is left at once.
            mActivity.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the image container starts a capture; the next button's id reaches the default
            // branch.
            case R.id.layoutImageContainer:
                takePhoto();
                break;

            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CAMERA_REQUEST) {

                try {
                    // The camera wrote its image to the fixed file through EXTRA_OUTPUT, so the
                    // file path is read back here instead of from the result intent. If the file
                    // is missing, getImagePath returns null and new File(null) in performCrop
                    // throws, which is caught and logged there.
                    performCrop(getImagePath());

                } catch (Exception ex) {
                    DebugLog.d(ex.getMessage());
                }
            } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                if (resultCode == Activity.RESULT_OK) {

                    try {

                        // The cropper returns a content Uri, so the image is read through the
                        // content resolver rather than as a plain file path.
                        Uri resultUri = result.getUri();
                        InputStream stream = getActivity().getContentResolver().openInputStream(resultUri);
                        Bitmap bitmap = BitmapFactory.decodeStream(stream);
                        stream.close();
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, bytes);
                        // The camera placeholder is hidden once the cropped bitmap is on screen.
                        imageResult.setImageBitmap(bitmap);
                        imageCamera.setVisibility(View.GONE);
                        btnNext.setVisibility(View.VISIBLE);
                        layoutInputInfo.setVisibility(View.VISIBLE);

                    } catch (Exception e) {
                        DebugLog.d(e.getMessage());
                    }

                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    Exception errorException = result.getError();
                    DebugLog.d(errorException.getMessage());
                }


            }
        }
    }

    public void takePhoto() {
        try {
            // The old file is removed first, so a cancelled or failed capture cannot leave a stale
            // image to be cropped.
            deletePhoto();
            Intent cameraIntent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            // When no app can handle the capture intent, nothing is launched and the tap has no
            // effect.
            if (cameraIntent.resolveActivity(mActivity.getPackageManager()) != null) {
                File photoFile = createImageFile();
                if (photoFile != null) {
                    // createImageFile only builds the File object; the camera app creates the file
                    // itself.
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                    startActivityForResult(cameraIntent, CAMERA_REQUEST);
                }
            }
        } catch (Exception e) {
            DebugLog.d(e.getMessage());
        }
    }

    public void performCrop(String url) {
        try {
            File f = new File(url);
            // The cropper is only started when the capture really produced a file.
            if (f.exists()) {
                startActivityForResult(
                        CropImage.activity(Uri.parse("file:" + url))
                                .getIntent(getActivity()),
                        CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE
                );
            }
        } catch (Exception e) {
            DebugLog.d(e.getMessage());
        }

    }

    private File createImageFile() {
        try {
            File storageDir =
                    Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES);
            return new File(storageDir,
                    PICTURE_2_NAME
            );
        } catch (Exception e) {
            DebugLog.d(e.getMessage());
        }
        // Reached only when building the path threw; takePhoto then skips launching the camera.
        return null;
    }

    private void deletePhoto() {
        try {
            File storageDir =
                    Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES);
            File image = new File(storageDir,
                    PICTURE_2_NAME
            );
            if (image.exists()) {
                image.delete();
            }

        } catch (Exception e) {
            DebugLog.d(e.getMessage());
        }
    }

    private String getImagePath() {
        try {
            File storageDir =
                    Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES);
            File image = new File(storageDir,
                    PICTURE_2_NAME
            );
            if (image.exists()) {
                return image.getAbsolutePath();
            }

        } catch (Exception e) {
            DebugLog.d(e.getMessage());
        }
        // Null means the camera left no file at the fixed path.
        return null;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_take_picture_2;
    }
}
