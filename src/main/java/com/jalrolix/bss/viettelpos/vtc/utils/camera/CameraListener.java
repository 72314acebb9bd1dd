/*
 * Callback contract for receiving a captured bitmap with its Base64 string, and for showing or
 * hiding a loading state during capture.
 */
package com.jalrolix.bss.viettelpos.vtc.utils.camera;

import android.graphics.Bitmap;

public interface CameraListener {
    void onTakePictureSuccess(final Bitmap bitmap, final String imageB64);
    void showLoadingTakePhoto(boolean isShow);
}
