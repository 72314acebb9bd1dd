/*
 * Runs a background looper that opens the camera off the main thread and hands the result back to
 * the CameraView on the main thread. The constructor starts the thread, so getLooper returns a
 * ready looper when startCamera posts work.
 */
package com.jalrolix.bss.viettelpos.vtc.utils.camera;

import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class CameraViewHandlerThread extends HandlerThread {
    private static final String LOG_TAG = "CameraViewHandlerThread";

    private CameraView mScannerView;

    public CameraViewHandlerThread(CameraView scannerView) {
        super("CameraViewHandlerThread");
        this.mScannerView = scannerView;
        start();
    }

    /**
     * Each call posts one open request; the opened Camera, possibly null, is delivered to
     * setupCameraPreview through the main looper.
     */
    public void startCamera(final int cameraId) {
        Handler localHandler = new Handler(getLooper());
        localHandler.post(new Runnable() {
            @Override
            public void run() {
                final Camera camera = CameraUtils.getCameraInstance(cameraId);
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mScannerView.setupCameraPreview(camera);
                    }
                });
            }
        });
    }
}
