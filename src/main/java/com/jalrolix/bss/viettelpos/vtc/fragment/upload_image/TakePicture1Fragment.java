/*
 * Runs one photo step of the upload flow, titled as step 2/3. Tapping the image area deletes any
 * earlier file, launches the camera to write to one fixed file in the public Pictures directory,
 * and on return sends that file to the CropImage activity; the cropped result is decoded and
 * shown, and only then does the Next button appear. onActivityResult tells the two returns apart
 * by request code, CAMERA_REQUEST for the camera and CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE
 * for the crop. The photo type comes from the fragment arguments, picks the title in init, and the
 * same arguments are forwarded unchanged to TakePicture2Fragment. Each step catches its own
 * exceptions and only logs them through DebugLog, so a failure leaves the screen as it was.
 */
package com.jalrolix.bss.viettelpos.vtc.fragment.upload_image;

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

public class TakePicture1Fragment extends BaseFragment implements View.OnClickListener{
    /**
     * Argument key shared with ChooseTakePhotoFragment, which stores one of the two type values
     * below under it.
     */
    public static final String TAKE_PHOTO_TYPE = "TAKE_PHOTO_TYPE";

    public static final String TAKE_PHOTO_TYPE_SN = "TAKE_PHOTO_TYPE_SN";
    public static final String TAKE_PHOTO_TYPE_CUSTOMER_HOME = "TAKE_PHOTO_TYPE_CUSTOMER_HOME";
    /**
     * Every capture uses this one file name, so createImageFile, deletePhoto and getImagePath all
     * resolve the same path and a new capture replaces the previous one.
     */
    private static final String PICTURE_1_NAME = "take_picture1.jpg";


    private RelativeLayout layoutImageContainer;
    private TextView txtTitle;
    private ImageView imageCamera;
    private ImageView imageResult;
    private Button btnNext;

    /**
     * Identifies the camera's return in onActivityResult and has to differ from
     * CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE for the two results to be told apart.
     */
    private static final int CAMERA_REQUEST = 1888;

    private String takePhotoType;

    @Override
    protected void init() {

        Bundle bundle = getArguments();
        if(bundle != null){
            // With a default given, getString returns TAKE_PHOTO_TYPE_SN when the key is missing
            // or maps to null, so the equals call below cannot meet null.
            takePhotoType = bundle.getString(TAKE_PHOTO_TYPE, TAKE_PHOTO_TYPE_SN);
            // Any value other than TAKE_PHOTO_TYPE_SN, including unexpected text, gets the
            // customer-home title.
            if(takePhotoType.equals(TAKE_PHOTO_TYPE_SN)){
                // The title is built as the step word followed by " 2/3: " and the photo-place
                // text, for example the step label, then 2/3, then the SN instruction.
                txtTitle.setText(getString(R.string.step) + " 2/3: " + getString(R.string.take_photo_at_sn));
            }else{
                txtTitle.setText(getString(R.string.step) + " 2/3: " + getString(R.string.take_photo_at_customer_home));
            }
        }else{
            // Without any arguments the photo type is unknown, so the screen is left at once.
            mActivity.onBackPressed();
        }
    }

    @Override
    protected void initView(View v) {
        txtTitle = (TextView) v.findViewById(R.id.txtTitle);
        layoutImageContainer = (RelativeLayout) v.findViewById(R.id.layoutImageContainer);
        imageCamera = (ImageView) v.findViewById(R.id.imageCamera);
        imageResult = (ImageView) v.findViewById(R.id.imageResult);
        btnNext = (Button) v.findViewById(R.id.btnNext);

        layoutImageContainer.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        // Next stays hidden until a cropped image has been shown.
        btnNext.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id){
            case R.id.layoutImageContainer:
                takePhoto();
                break;

            case R.id.btnNext:
                //Next Step
                TakePicture2Fragment fragment = new TakePicture2Fragment();
                // Passing the same Bundle on lets the next step see the same TAKE_PHOTO_TYPE.
                fragment.setArguments(getArguments());
                ReplaceFragment.replaceFragment(mActivity, fragment, false);
                break;
        }
    }

    /**
     * Path of the file the camera wrote, set on each successful camera return.
     */
    String imagePath;

    @Override
    public void onActivityResult(int requestcode, int respondecode, Intent intent) {
        /*
         * @Requestcode:
         * 			CAMERA_REQUEST: khi sư dung camera de chup hinh anh
         * 			CROP_IMAGE_ACTIVITY_REQUEST_CODE: ket qua cat anh
         */
        if (respondecode == Activity.RESULT_OK) {
            if (requestcode == CAMERA_REQUEST) {
                // khi su dung Camera
                try {

                    // The camera was told to write to the fixed file, so the path is read from
                    // disk rather than from the returned intent; it is null if no file exists.
                    imagePath = getImagePath();

                    // A null path makes the File constructor in performCrop throw, which its catch
                    // logs, so no crop starts.
                    performCrop(imagePath);

                } catch (Exception e) {
                    DebugLog.d(e.getMessage());
                }
            }else if(requestcode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE){
                // get the cropped bitmap
                CropImage.ActivityResult result = CropImage.getActivityResult(intent);

                if (respondecode == Activity.RESULT_OK) {
                    try {
                        // The cropped output is read through the ContentResolver, which opens it
                        // by its URI.
                        Uri resultUri = result.getUri();
                        InputStream stream = getActivity().getContentResolver().openInputStream(resultUri);
                        // If the data cannot be decoded, decodeStream returns null and the
                        // compress call throws, which the catch logs, leaving the camera icon and
                        // the hidden Next button as they were.
                        Bitmap bitmap = BitmapFactory.decodeStream(stream);
                        stream.close();
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, bytes);

                        // Shows the cropped image in place of the camera icon and lets the user
                        // move on.
                        imageResult.setImageBitmap(bitmap);
                        imageCamera.setVisibility(View.GONE);
                        btnNext.setVisibility(View.VISIBLE);

                    } catch (Exception e) {
                        DebugLog.d(e.getMessage());
                    }

                } else if (respondecode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    Exception error = result.getError();
                    DebugLog.d(error.getMessage());
                }

            }
        }
    }

    public void takePhoto() {
        try {

            // Removing the old file first means that if the camera saves nothing, getImagePath
            // finds no file instead of cropping an earlier picture.
            deletePhoto();

            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // resolveActivity returns null when no app can take the picture, and then nothing is
            // launched.
            if (cameraIntent.resolveActivity(mActivity.getPackageManager()) != null) {

                File photoFile = createImageFile();
                if (photoFile != null) {

                    // From Android N on, passing a file URI to another app throws
                    // FileUriExposedException, so a FileProvider content URI is used instead; its
                    // authority has to match a FileProvider the app declares.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Uri photoURI = FileProvider.getUriForFile(mActivity,
                                "com.jalrolix.bss.viettelpos.vtc",
                                photoFile);
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                        cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        // Before Android N a plain file URI can be handed to the camera app
                        // directly.
                        Uri photoURI = Uri.fromFile(photoFile);
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    }

                    // The camera's answer arrives in onActivityResult under CAMERA_REQUEST.
                    startActivityForResult(cameraIntent, CAMERA_REQUEST);
                }
            }
        } catch (Exception e) {
            DebugLog.d(e.getMessage());
        }

    }

    public void performCrop(String path) {
        try {

            File file = new File(path);
            // The crop is only started when the camera actually wrote the file.
            if (file.exists()) {
                // The path is turned into a file URI by prefixing the scheme, for example
                // Pictures/take_picture1.jpg becomes file: followed by that absolute path.
                Intent intent = CropImage.activity((Uri.parse("file:" + path)))
                        .getIntent(getActivity());

                // The cropper's answer arrives in onActivityResult under
                // CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
                startActivityForResult(intent, CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE);
            }

        } catch (Exception e) {
            DebugLog.d(e.getMessage());
        }
    }

    /**
     * Only builds the File object for the fixed path; nothing is created on disk here, and the
     * camera writes the file itself. It returns null only if an exception is caught.
     */
    private File createImageFile() {
        File imageFile = null;

        try {

            File sdCard = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            imageFile = new File(sdCard, PICTURE_1_NAME);

        } catch (Exception e) {
            DebugLog.d(e.getMessage());
        }

        return imageFile;
    }

    private void deletePhoto() {
        try {

            // Resolves the same fixed path as createImageFile and getImagePath.
            File sdCard = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            File imageFile = new File(sdCard, PICTURE_1_NAME);
            if(imageFile.exists())
                imageFile.delete();

        } catch (Exception e) {
            DebugLog.d(e.getMessage());
        }
    }

    /**
     * Returns the absolute path only when the fixed file exists on disk, and null otherwise or
     * when an exception is caught.
     */
    private String getImagePath() {
        String imagePath = null;

        try {
            File sdCard = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            File imageFile = new File(sdCard, PICTURE_1_NAME);
            if(imageFile.exists()){
                imagePath = imageFile.getAbsolutePath();
            }

        } catch (Exception e) {
            DebugLog.d(e.getMessage());
        }

        return imagePath;
    }


    @Override
    protected int getLayout() {
        // Layout that holds the title, the image container, the camera icon, the result image and
        // the Next button.
        return R.layout.fragment_take_picture_1;
    }
}
