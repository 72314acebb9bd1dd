/*
 * Captures a selfie through a CameraView and hands it back to the caller through the shared
 * OcrData singleton. On each resume it checks the camera permission and asks only once. With the
 * permission granted, it builds a CameraView inside the frame layout and starts it. After 800 ms
 * it switches the camera, enables the shutter and hides the processing dialog. Results arrive
 * through the CameraListener callbacks: a non-empty base64 string finishes the activity with
 * RESULT_OK, and anything else shows an error and resumes the preview.
 */
package com.jalrolix.bss.viettelpos.vtc.ocr.activity;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v13.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;
import com.jalrolix.bss.viettelpos.vtc.ocr.data.OcrData;
import com.jalrolix.bss.viettelpos.vtc.ocr.dialog.OcrProcessingDialog;
import com.jalrolix.bss.viettelpos.vtc.utils.PermissionUtil;
import com.jalrolix.bss.viettelpos.vtc.utils.camera.CameraListener;
import com.jalrolix.bss.viettelpos.vtc.utils.camera.CameraView;

public class OcrFaceActivity extends CommonActivity implements Camera.PreviewCallback, CameraListener {

    /**
     * Only the camera permission is needed; this array is used both for the check and for the
     * request.
     */
    private final String[] PERMISSIONS_PHOTO = new String[]{Manifest.permission.CAMERA};
    private static final String TAG = OcrFaceActivity.class.getSimpleName();
    private static final int CAMERA_REQUEST = 100;
    /**
     * Kept so the delayed camera switch can be cancelled when the camera is rebuilt or the
     * activity is destroyed.
     */
    private Handler handlerStartCameraFront;
    private CameraView cameraView;
    private FrameLayout viewCamera;
    private RelativeLayout btnBack;
    private ImageView ivFlash, ivTakePhoto, ivFlipCamera;
    private OcrProcessingDialog ocrProcessingDialog;
    /**
     * Set once the user refuses; nothing in this class clears it, so later resumes stop prompting.
     */
    private boolean permissionDenied;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ocr_face);
        initViews();
        listeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the camera is rebuilt each time and starts once the permission
        // has been granted outside the app.
        requestPermissionCamera();
    }

    @Override
    protected void onDestroy() {
        // The dialog and the pending switch are cleared before the camera stops, so the delayed
        // runnable cannot act on a stopped camera.
        hideDialogProcessing();
        if (handlerStartCameraFront != null) {
            handlerStartCameraFront.removeCallbacksAndMessages(null);
        }
        stopCamera();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void initViews() {
        btnBack = findViewById(R.id.btnBack);
        viewCamera = findViewById(R.id.viewCamera);
        ivFlash = findViewById(R.id.ivFlash);
        ivTakePhoto = findViewById(R.id.ivTakePhoto);
        ivFlipCamera = findViewById(R.id.ivFlipCamera);

        // The shutter stays disabled until the delayed switch in initCamera has run.
        setEnableButtonTakePhoto(false);
    }

    private void listeners() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        ivFlash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleFlash();
            }
        });

        ivTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                takePhoto();
            }
        });

        ivFlipCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchCamera();
            }
        });
    }

    private void requestPermissionCamera() {
        if (!PermissionUtil.hasPermissions(this, PERMISSIONS_PHOTO)) {
            // After a refusal, resuming neither asks again nor starts the camera.
            if (!permissionDenied) {
                ActivityCompat.requestPermissions(OcrFaceActivity.this, PERMISSIONS_PHOTO, CAMERA_REQUEST);
            }
        } else {
            initCamera();
        }
    }

    private void initCamera() {
        // On re-entry, such as a second resume, the old view is stopped and removed so only one
        // CameraView sits in the frame.
        if (cameraView != null) {
            stopCamera();
            if (viewCamera != null) {
                viewCamera.removeView(cameraView);
            }
        }
        cameraView = new CameraView(this, this, viewCamera, false, null, CameraView.UI.FullUI);
        if (viewCamera != null) {
            // The dialog covers the 800 ms wait and is hidden by the delayed runnable.
            showDialogProcessing("");
            viewCamera.addView(cameraView);
            cameraView.startCamera();
            // Cancels any earlier pending switch so two switches cannot both run and flip the
            // camera back.
            if (handlerStartCameraFront != null) {
                handlerStartCameraFront.removeCallbacksAndMessages(null);
            }
            // Switch to the front camera shortly after the preview has started
            handlerStartCameraFront = new Handler(Looper.getMainLooper());
            // Posted on the main looper, so the camera switch, the button update and the dialog
            // dismissal all run on the UI thread.
            handlerStartCameraFront.postDelayed(new Runnable() {
                @Override
                public void run() {
                    switchCamera();
                    setEnableButtonTakePhoto(true);
                    hideDialogProcessing();
                }
            }, 800);
        }
    }

    private void takePhoto() {
        if (cameraView != null) {
            cameraView.takePhotoSelfie();
        }
    }

    private void switchCamera() {
        if (cameraView != null) {
            cameraView.switchCamera();
        }
    }

    private void toggleFlash() {
        if (cameraView != null) {
            cameraView.toggleFlash();
        }
    }

    private void resumeCameraPreview() {
        if (cameraView != null) {
            cameraView.resumeCameraPreview();
        }
    }

    private void stopCamera() {
        if (cameraView != null) {
            cameraView.stopCamera();
        }
    }

    private void setEnableButtonTakePhoto(boolean enable) {
        ivTakePhoto.setEnabled(enable);
        ivTakePhoto.setClickable(enable);
        if (enable) {
            ivTakePhoto.setAlpha(1f);
        } else {
            // A disabled shutter is drawn at 40% opacity; an enabled one at full opacity.
            ivTakePhoto.setAlpha(0.4f);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only this activity's request code is handled; an empty result array counts as a refusal.
        if (CAMERA_REQUEST == requestCode && grantResults != null) {
            if (grantResults.length > 0 && PackageManager.PERMISSION_GRANTED == grantResults[0]) {
                initCamera();
            } else {
                permissionDenied = true;
            }
        }
    }

    private void showDialogProcessing(String message) {
        // Any current dialog is dismissed first so one reference is kept; the new dialog is not
        // shown on a finishing or destroyed activity.
        hideDialogProcessing();
        ocrProcessingDialog = new OcrProcessingDialog(this, getString(R.string.ocr_processing), message);
        if (!this.isDestroyed() && !this.isFinishing()) {
            ocrProcessingDialog.show();
        }
    }

    private void hideDialogProcessing() {
        if (ocrProcessingDialog != null) {
            ocrProcessingDialog.dismiss();
        }
    }

    /**
     * Preview frames are ignored; capture goes through takePhotoSelfie instead.
     */
    @Override
    public void onPreviewFrame(byte[] bytes, Camera camera) {

    }

    @Override
    public void showLoadingTakePhoto(boolean isShow) {
        if (isShow) {
            showDialogProcessing("");
        } else {
            hideDialogProcessing();
        }
    }

    @Override
    public void onTakePictureSuccess(Bitmap bitmapFace, String base64Face) {
        // The bitmap is stored even when the base64 string is empty.
        OcrData.getInstance().bitmapFace = bitmapFace;
        if (!TextUtils.isEmpty(base64Face)) {
            OcrData.getInstance().base64Face = base64Face;
            // The caller gets its own intent back and reads the photo from OcrData, not from the
            // intent.
            setResult(Activity.RESULT_OK, getIntent());
            finish();
        } else {
            // A null or empty base64 string is treated as a failed capture, so the user sees a
            // generic error and can shoot again.
            showDialogLCommon(getString(R.string.error_common));
            resumeCameraPreview();
        }
    }
}
