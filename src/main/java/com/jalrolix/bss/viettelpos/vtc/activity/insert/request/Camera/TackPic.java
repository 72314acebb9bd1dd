/*
 * Starts the device camera app so that it saves a full-size photo into a file obtained from
 * Util.createImageFileExternal, which is kept in a field. From Android N on, the camera gets a
 * FileProvider content URI; on older versions it gets a plain file URI. Two private helpers build
 * and delete a file with a fixed name in the public Pictures directory. Errors are logged, not
 * thrown.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.Camera;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.jalrolix.bss.viettelpos.vtc.utils.DebugLog;
import com.jalrolix.bss.viettelpos.vtc.utils.Util;

import java.io.File;

public class TackPic {
    private final static String PICTURE_2_NAME = "take_pictureSearchInfo.jpg";

    /**
     * Replaced on each takePhoto call, so it points at the file from the latest capture request.
     */
    private File pathImageLocal;

    public void takePhoto(Activity activity){
        try {
            pathImageLocal = Util.createImageFileExternal();

            Intent capturePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // With no app to handle image capture, nothing is launched and the caller gets no
            // signal.
            if (capturePictureIntent.resolveActivity(activity.getPackageManager()) != null) {
                if (pathImageLocal != null) {
                    // From N on, exposing a file URI to another app throws. The content URI's
                    // authority must match a FileProvider declared for the app.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Uri photoURI = FileProvider.getUriForFile(
                                activity,
                                "com.jalrolix.bss.viettelpos.vtc",
                                pathImageLocal);
                        capturePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                        capturePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }else {

                        capturePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(pathImageLocal));
                    }
                    // The result arrives in the activity's onActivityResult with request code
                    // 1888, and the image lands in pathImageLocal.
                    activity.startActivityForResult(capturePictureIntent, CAMERA_REQUEST);
                }
            }
        }catch (Exception e){
            DebugLog.d(e.getMessage());
        }
    }

    private static final int CAMERA_REQUEST = 1888;
    private void deletePhoto() {
        try {
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            File imagePictureSearchInfo = new File(dir, PICTURE_2_NAME);
            if (imagePictureSearchInfo != null && imagePictureSearchInfo.exists()) {
                imagePictureSearchInfo.delete();
            }
        }catch (Exception e){
            DebugLog.d(e.getMessage());
        }
    }

    private File createImageFile(){
        try {
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            // Builds only the path and creates nothing on disk.
            return new File(dir, PICTURE_2_NAME);
        }catch (Exception e){
            DebugLog.d(e.getMessage());
            return null;
        }
    }

}
