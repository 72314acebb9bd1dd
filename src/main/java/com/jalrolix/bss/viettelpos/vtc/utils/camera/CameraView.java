/*
 * Hosts a live camera preview and turns a still capture into a rotated, optionally cropped bitmap
 * plus a Base64 string, which it hands to a CameraListener. Starting the camera opens it on a
 * CameraViewHandlerThread. That thread hands the Camera back on the main thread to
 * setupCameraPreview, which builds the preview view and reapplies the remembered flash and
 * autofocus settings. Each takePhoto variant shows a loading state and pairs takePicture with its
 * own JPEG callback: a fixed-margin crop of previewLayout, a centred crop or none, or the crop
 * rectangle from a RectangleView. The callbacks deliver a picture only when the display rotation
 * is 0, and each one clears the loading state when it finishes.
 */
package com.jalrolix.bss.viettelpos.vtc.utils.camera;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.jalrolix.bss.viettelpos.vtc.commons.UtilsBase64;
import com.jalrolix.bss.viettelpos.vtc.utils.RectangleView;
import com.jalrolix.bss.viettelpos.vtc.utils.UIHelper;

import java.io.ByteArrayOutputStream;

/**
 * There are two ways to get CameraView instance
 * First: with 4 parameters.
 * Second: with 6 parameters, adding the full camera mode, the crop rectangle used by takePhotoRectangle()
 * and the UI mode used by takePhotoSelfie().
 * */
@SuppressWarnings("deprecation")
public class CameraView extends FrameLayout implements Camera.PreviewCallback {
    public static final String TAG = "CameraView";

    public enum UI { FullUI, Normal }

    private Context context;
    private CameraListener cameraListener;
    private View previewLayout;
    private RectangleView rectangleView;
    private UI ui;

    private CameraPreview mPreview;
    private Camera mCamera;
    private CameraViewHandlerThread mCameraHandlerThread;
    /**
     * Null until setFlash is first called; once non-null, the value is reapplied to every newly
     * opened camera in setupCameraPreview.
     */
    private Boolean mFlashState;
    /**
     * Reapplied to each new preview; defaults to enabled.
     */
    private boolean mAutofocusState = true;
    /**
     * Holds the camera id requested last; switchCamera flips it and the no-crop callback reads it
     * to choose the rotation angle.
     */
    private int currentCameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
    private boolean isFront = false;
    /**
     * Passed to CameraPreview whenever the layout is built; only the six-argument constructor sets
     * it.
     */
    private boolean isShowFullCamera = false;
    Camera.ShutterCallback myShutterCallback = new Camera.ShutterCallback() {
        @Override
        public void onShutter() {
        }
    };

    Camera.PictureCallback myPictureCallback_RAW = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
        }
    };

    /**
     * Used by takePhoto. Rotates the JPEG 90 degrees, then crops a region derived from
     * previewLayout: left plus 15dp, top plus 100dp, layout width minus 30dp, and the full layout
     * height, each scaled by the bitmap-to-view ratio.
     */
    Camera.PictureCallback myPictureCallback_JPG = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            WindowManager window = (WindowManager) CameraView.this.context.getSystemService(Context.WINDOW_SERVICE);
            int rotation = window.getDefaultDisplay().getRotation();

            // For any other display rotation no bitmap is delivered; the listener only sees the
            // loading state cleared at the end.
            if (rotation == Surface.ROTATION_0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(90);

                Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

                float rotatedBitmapWidth = (float) rotatedBitmap.getWidth();
                float rotatedBitmapHeight = (float) rotatedBitmap.getHeight();

                // These ratios map view pixels to bitmap pixels; for example, a 1080x1920 rotated
                // image shown in a 540x960 view gives 2.0 on both axes.
                float aspectRatioHorizontal = rotatedBitmapWidth / (float) CameraView.this.getWidth();
                float aspectRatioVertical = rotatedBitmapHeight / (float) CameraView.this.getHeight();

                int x1 = CameraView.this.previewLayout.getLeft() + (int) UIHelper.convertDpToPixel(15, CameraView.this.context);
                int y1 = CameraView.this.previewLayout.getTop() + (int) UIHelper.convertDpToPixel(100, CameraView.this.context);
                int x2 = CameraView.this.previewLayout.getWidth() - (int) UIHelper.convertDpToPixel(30, CameraView.this.context);
                int y2 = CameraView.this.previewLayout.getHeight();

                int normalX1 = Math.round(x1 * aspectRatioHorizontal);
                int normalY1 = Math.round(y1 * aspectRatioVertical);
                int normalX2 = Math.round(x2 * aspectRatioHorizontal);
                int normalY2 = Math.round(y2 * aspectRatioVertical);

                Bitmap croppedBitmap = null;
                // The second pair is used as a width and height, so the check requires offset plus
                // size to fit inside the bitmap, as createBitmap demands. When it does not fit,
                // the listener receives no picture for this shot.
                if (normalX1 + normalX2 <= rotatedBitmap.getWidth() && normalY1 + normalY2 <= rotatedBitmap.getHeight()) {
                    croppedBitmap = Bitmap.createBitmap(rotatedBitmap, normalX1, normalY1, normalX2, normalY2);
                }

                String base64Image = null;
                if (croppedBitmap != null) {
                    Log.d("THANG_TEST", "croppedBitmap ok");
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    // Encodes at full JPEG quality, and NO_WRAP keeps the Base64 string on a
                    // single line.
                    croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);

                    byte[] b = out.toByteArray();
                    base64Image = Base64.encodeToString(b, Base64.NO_WRAP);

                    if (CameraView.this.cameraListener != null) {
                        CameraView.this.cameraListener.onTakePictureSuccess(croppedBitmap, base64Image);
                    }
                } else {
                    Log.d("THANG_TEST", "croppedBitmap null");
                }
            }

            // Runs on every path, including other rotations and failed crops, so the loading state
            // started by takePhoto ends here whenever this callback fires.
            if (CameraView.this.cameraListener != null) {
                CameraView.this.cameraListener.showLoadingTakePhoto(false);
            }
        }
    };

    /**
     * Used by takePhotoSelfie. Front-camera shots are rotated 270 degrees and back-camera shots
     * 90, chosen by currentCameraId.
     */
    Camera.PictureCallback myPictureCallback_NoCrop = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            WindowManager window = (WindowManager) CameraView.this.context.getSystemService(Context.WINDOW_SERVICE);
            int rotation = window.getDefaultDisplay().getRotation();

            if (rotation == Surface.ROTATION_0) {
                Matrix matrix = new Matrix();

                if (CameraView.this.currentCameraId == Camera.CameraInfo.CAMERA_FACING_FRONT ) {
                    matrix.postRotate(270);
                }
                else {
                    matrix.postRotate(90);
                }

                Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

                // FullUI keeps the whole rotated image. Any other value crops, including the null
                // that the four-argument constructor leaves in ui.
                if (!UI.FullUI.equals(CameraView.this.ui)) {
                    float rotatedBitmapWidth = (float) rotatedBitmap.getWidth();
                    float rotatedBitmapHeight = (float) rotatedBitmap.getHeight();

                    float aspectRatioHorizontal = rotatedBitmapWidth / (float) CameraView.this.getWidth();
                    float aspectRatioVertical = rotatedBitmapHeight / (float) CameraView.this.getHeight();

                    // Crops the middle half of the preview horizontally, with half its height,
                    // starting 50dp below its top. For example, a 720-pixel-wide preview at left 0
                    // gives x 180 and width 360 in view pixels, before scaling.
                    int x1 = CameraView.this.mPreview.getLeft() + CameraView.this.mPreview.getWidth() / 4;
                    int y1 = CameraView.this.mPreview.getTop() + (int) UIHelper.convertDpToPixel(50, CameraView.this.context);
                    int x2 = CameraView.this.mPreview.getWidth() / 2;
                    int y2 = CameraView.this.mPreview.getHeight() / 2;

                    int normalX1 = Math.round(x1 * aspectRatioHorizontal);
                    int normalY1 = Math.round(y1 * aspectRatioVertical);
                    int normalX2 = Math.round(x2 * aspectRatioHorizontal);
                    int normalY2 = Math.round(y2 * aspectRatioVertical);

                    Bitmap croppedBitmap = null;
                    // If the scaled box overflows the bitmap, the uncropped rotated image is
                    // delivered instead.
                    if (normalX1 + normalX2 <= rotatedBitmap.getWidth()  && normalY1 + normalY2 <= rotatedBitmap.getHeight()) {
                        croppedBitmap = Bitmap.createBitmap(rotatedBitmap, normalX1, normalY1, normalX2, normalY2);
                        rotatedBitmap = croppedBitmap;
                        Log.d("THANG_TEST", "croppedBitmap Selfie ok");
                    }
                    else {
                        Log.d("THANG_TEST", "croppedBitmap Selfie not ok");
                    }
                }

                String base64Image = null;
                if (rotatedBitmap != null) {
                    base64Image = UtilsBase64.optimizeAndConvertToBase64(rotatedBitmap, 1024);
                    if (CameraView.this.cameraListener != null) {
                        CameraView.this.cameraListener.onTakePictureSuccess(rotatedBitmap, base64Image);
                    }
                }
            }

            if (CameraView.this.cameraListener != null) {
                CameraView.this.cameraListener.showLoadingTakePhoto(false);
            }
        }
    };

    /**
     * Used by takePhotoRectangle. Crops to the RectangleView's rect, scaled from view pixels into
     * the rotated bitmap.
     */
    Camera.PictureCallback myPictureCallbackRectangle = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            WindowManager window = (WindowManager) CameraView.this.context.getSystemService(Context.WINDOW_SERVICE);
            int rotation = window.getDefaultDisplay().getRotation();

            if (rotation == Surface.ROTATION_0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(90);
                Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                        bitmap.getWidth(),
                        bitmap.getHeight(), matrix, true);

                float rotatedBitmapWidth = (float) rotatedBitmap.getWidth();
                float rotatedBitmapHeight = (float) rotatedBitmap.getHeight();

                float aspectRatioHorizontal = rotatedBitmapWidth / (float) CameraView.this.getWidth();
                float aspectRatioVertical = rotatedBitmapHeight / (float) CameraView.this.getHeight();

                Log.d(TAG, "Calculate aspect ratio: " + aspectRatioHorizontal + " | " + aspectRatioVertical);

                if (CameraView.this.mPreview != null) {
                    Log.d(TAG, "mPreview.getWidth(): " + CameraView.this.mPreview.getWidth() + " | mPreview.getHeight(): " + CameraView.this.mPreview.getHeight());
                }

                if (CameraView.this.previewLayout != null) {
                    Log.d(TAG, "previewLayout.getWidth(): " + CameraView.this.previewLayout.getWidth() + " | previewLayout.getHeight(): " + CameraView.this.previewLayout.getHeight());
                }

                if (rotatedBitmap != null) {
                    Log.d(TAG, "rotatedBitmap.getWidth(): " + rotatedBitmap.getWidth() + " | rotatedBitmap.getHeight(): " + rotatedBitmap.getHeight());
                }

                // With no RectangleView or no rect, all four values stay 0. The zero-size
                // createBitmap below then throws, the exception is caught, and the full rotated
                // image is sent instead.
                int x = 0, y = 0, width = 0, height = 0;

                if (CameraView.this.rectangleView != null && CameraView.this.rectangleView.getRect() != null) {
                    Rect rect = CameraView.this.rectangleView.getRect();
                    x = rect.left;
                    y = rect.top;
                    width = rect.width();
                    height = rect.height();
                }

                // Example: a rect at (20,100) of size 500x300, with ratio 2.0 on both axes,
                // becomes a crop at (40,200) of 1000x600, which fits inside a 1080x1920 bitmap.
                int normalX = Math.round(x * aspectRatioHorizontal);
                int normalY = Math.round(y * aspectRatioVertical);
                int normalWidth = Math.round(width * aspectRatioHorizontal);
                int normalHeight = Math.round(height * aspectRatioVertical);

                Log.d(TAG, "Coordinates ==> x1: " + normalX + " | y1: " + normalY + " | x2: " + normalWidth + " | y2: " + normalHeight);

                Bitmap croppedBitmap = null;
                String base64Image = null;
                // Boxes that exceed the bitmap skip the crop; unlike the takePhoto path, the
                // uncropped image is still delivered.
                if (normalX + normalWidth <= rotatedBitmap.getWidth() && normalY + normalHeight <= rotatedBitmap.getHeight()) {
                    Log.d(TAG, "Check limits and make crop");
                    try {
                        croppedBitmap = Bitmap.createBitmap(rotatedBitmap, normalX, normalY, normalWidth, normalHeight);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (croppedBitmap != null) {
                    Log.d(TAG, "Crop bitmap");
                    base64Image = UtilsBase64.optimizeAndConvertToBase64NoWrap(croppedBitmap, 1024);
                    rotatedBitmap = croppedBitmap;
                }
                else {
                    Log.d(TAG, "No crop bitmap");
                    base64Image = UtilsBase64.optimizeAndConvertToBase64NoWrap(rotatedBitmap, 1024);
                }

                if (CameraView.this.cameraListener != null) {
                    CameraView.this.cameraListener.onTakePictureSuccess(rotatedBitmap, base64Image);
                }
            }
            else {
                Log.d(TAG, "Rotation not 0");
            }

            if (CameraView.this.cameraListener != null) {
                CameraView.this.cameraListener.showLoadingTakePhoto(false);
            }
        }
    };

    /**
     * Short form: rectangleView and ui stay null and isShowFullCamera stays false, which drives
     * the crop choices in the callbacks.
     */
    public CameraView(Context context, CameraListener cameraListener, View previewLayout, boolean isFront) {
        super(context);
        this.context = context;
        this.cameraListener = cameraListener;
        this.previewLayout = previewLayout;
        this.isFront = isFront;
    }

    public CameraView(Context context, CameraListener cameraListener, View previewLayout, boolean isShowFullCamera, RectangleView rectangleView, UI ui) {
        super(context);
        this.context = context;
        this.cameraListener = cameraListener;
        this.previewLayout = previewLayout;
        this.isShowFullCamera = isShowFullCamera;
        this.rectangleView = rectangleView;
        this.ui = ui;
    }

    // Runs on the main thread, posted from CameraViewHandlerThread
    public final void setupLayout(Camera camera) {
        // Clears the previous preview, so a restart or camera switch replaces it instead of
        // stacking a second one.
        removeAllViews();
        mPreview = new CameraPreview(getContext(), camera, this.isShowFullCamera, this);
        RelativeLayout relativeLayout = new RelativeLayout(getContext());
        relativeLayout.setGravity(Gravity.CENTER);
        relativeLayout.addView(mPreview);
        addView(relativeLayout);
    }

    /**
     * Records the id first so the callbacks and switchCamera see it, then creates the handler
     * thread only if none exists. The thread opens the camera asynchronously and reports back
     * through setupCameraPreview.
     */
    public void startCamera(int cameraId) {
        currentCameraId = cameraId;
        if (mCameraHandlerThread == null) {
            mCameraHandlerThread = new CameraViewHandlerThread(this);
        }
        mCameraHandlerThread.startCamera(cameraId);
    }

    /**
     * Receives the opened camera on the main thread. A null camera builds nothing, and flash is
     * reapplied only if setFlash was called beforehand.
     */
    public void setupCameraPreview(Camera camera) {
        mCamera = camera;
        if (mCamera != null) {
            setupLayout(camera);
            if (mFlashState != null) {
                setFlash(mFlashState);
            }
            setAutoFocus(mAutofocusState);
        }
    }

    public void startCamera() {
        startCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    public void startCameraFront() {
        startCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    public void stopCamera() {
        if (mCamera != null) {
            // Stops the preview and detaches the camera before releasing it, so the preview no
            // longer refers to a released instance.
            mPreview.stopCameraPreview();
            mPreview.setCamera(null, null);
            mCamera.release();
            mCamera = null;
        }
        if (mCameraHandlerThread != null) {
            mCameraHandlerThread.quit();
            Looper looper = mCameraHandlerThread.getLooper();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && looper != null) {
                looper.quitSafely();
            }
            // Dropping the thread means the next startCamera creates a fresh one.
            mCameraHandlerThread = null;
        }
    }

    public void stopCameraPreview() {
        if (mPreview != null) {
            mPreview.stopCameraPreview();
        }
    }

    public void resumeCameraPreview() {
        if (mPreview != null) {
            mPreview.showCameraPreview();
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
    }

    public void switchCamera() {
        // Both the camera and the handler thread are released first, because startCamera recreates
        // them for the other camera id.
        stopCamera();
        if (currentCameraId == Camera.CameraInfo.CAMERA_FACING_BACK) {
            currentCameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
        } else {
            currentCameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
        }
        startCamera(currentCameraId);
    }

    /**
     * Stores the request even with no open camera, so setupCameraPreview can apply it later. "On"
     * means torch mode, and the method returns without calling setParameters when the mode already
     * matches.
     */
    public void setFlash(boolean flag) {
        mFlashState = flag;
        if (mCamera != null && CameraUtils.isFlashSupported(mCamera)) {
            Camera.Parameters parameters = mCamera.getParameters();
            if (flag) {
                if (parameters.getFlashMode().equals(Camera.Parameters.FLASH_MODE_TORCH)) {
                    return;
                }
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            } else {
                if (parameters.getFlashMode().equals(Camera.Parameters.FLASH_MODE_OFF)) {
                    return;
                }
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            }
            mCamera.setParameters(parameters);
        }
    }

    /**
     * Flips between torch and off on the live camera only. It does not update mFlashState, so a
     * later restart reapplies the last setFlash value.
     */
    public void toggleFlash() {
        if (mCamera != null && CameraUtils.isFlashSupported(mCamera)) {
            Camera.Parameters parameters = mCamera.getParameters();
            if (parameters.getFlashMode().equals(Camera.Parameters.FLASH_MODE_TORCH)) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            } else {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            }
            mCamera.setParameters(parameters);
        }
    }

    /**
     * Saved so it can be reapplied when a new preview is built; applied immediately if a preview
     * already exists.
     */
    public void setAutoFocus(boolean state) {
        mAutofocusState = state;
        if (mPreview != null) {
            mPreview.setAutoFocus(state);
        }
    }

    /**
     * Does nothing without an open camera. Loading is shown before takePicture; if takePicture
     * throws, it is hidden here, otherwise the JPEG callback hides it.
     */
    public void takePhoto() {
        if (mCamera != null) {
            try {
                if (this.cameraListener != null) {
                    this.cameraListener.showLoadingTakePhoto(true);
                }
                mCamera.takePicture(myShutterCallback, myPictureCallback_RAW, myPictureCallback_JPG);
            } catch (Exception e) {
                if (this.cameraListener != null) {
                    this.cameraListener.showLoadingTakePhoto(false);
                }
                Log.d(TAG, e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Same loading sequence as takePhoto, but the result goes to the RectangleView crop callback.
     */
    public void takePhotoRectangle() {
        if (mCamera != null) {
            try {
                if (this.cameraListener != null) {
                    this.cameraListener.showLoadingTakePhoto(true);
                }

                mCamera.takePicture(myShutterCallback, myPictureCallback_RAW, myPictureCallbackRectangle);
            }
            catch (Exception e) {
                if (this.cameraListener != null) {
                    this.cameraListener.showLoadingTakePhoto(false);
                }

                Log.d(TAG, e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Same sequence, except the loading state is shown outside the try; the no-crop callback
     * handles the result.
     */
    public void takePhotoSelfie() {
        if (mCamera != null) {
            if (this.cameraListener != null) {
                this.cameraListener.showLoadingTakePhoto(true);
            }
            try {
                mCamera.takePicture(myShutterCallback, myPictureCallback_RAW, myPictureCallback_NoCrop);
            } catch (Exception e) {
                if (this.cameraListener != null) {
                    this.cameraListener.showLoadingTakePhoto(false);
                }
                e.printStackTrace();
            }
        }
    }

    private int dp2px(float dp) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f) ;
    }
}
