package com.jalrolix.bss.viettelpos.vtc.utils.camera;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.List;

/**
 * The camera's live picture for CameraView. Frames go to the preview callback; autofocus, when
 * on, is kept going with continuous focus where the camera offers it. fullCamera fills the parent,
 * otherwise the view keeps the preview's aspect ratio.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    private Camera camera;
    private Camera.PreviewCallback previewCallback;
    private final boolean fullCamera;
    private boolean surfaceCreated;
    private boolean previewing;
    private boolean autoFocus = true;

    public CameraPreview(Context context, Camera camera, boolean fullCamera,
                         Camera.PreviewCallback previewCallback) {
        super(context);
        this.fullCamera = fullCamera;
        setCamera(camera, previewCallback);
        getHolder().addCallback(this);
    }

    public void setCamera(Camera camera, Camera.PreviewCallback previewCallback) {
        this.camera = camera;
        this.previewCallback = previewCallback;
    }

    public void setAutoFocus(boolean state) {
        autoFocus = state;
        if (camera != null && previewing) {
            applyFocus();
        }
    }

    public void showCameraPreview() {
        if (camera == null || !surfaceCreated) {
            return;
        }
        try {
            camera.setPreviewDisplay(getHolder());
            camera.setPreviewCallback(previewCallback);
            camera.startPreview();
            previewing = true;
            applyFocus();
        } catch (Exception e) {
            previewing = false;
        }
    }

    public void stopCameraPreview() {
        if (camera == null) {
            return;
        }
        try {
            previewing = false;
            camera.cancelAutoFocus();
            camera.setPreviewCallback(null);
            camera.stopPreview();
        } catch (Exception ignored) {
        }
    }

    private void applyFocus() {
        try {
            Camera.Parameters parameters = camera.getParameters();
            List<String> modes = parameters.getSupportedFocusModes();
            String mode = autoFocus ? Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE
                    : Camera.Parameters.FOCUS_MODE_FIXED;
            if (modes != null && modes.contains(mode)) {
                parameters.setFocusMode(mode);
                camera.setParameters(parameters);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (fullCamera || camera == null) {
            return;
        }
        try {
            Camera.Size size = camera.getParameters().getPreviewSize();
            int width = getMeasuredWidth();
            // The sensor is landscape and the screen portrait, so width and height swap.
            int height = width * size.width / size.height;
            setMeasuredDimension(width, height);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceCreated = true;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (holder.getSurface() == null) {
            return;
        }
        stopCameraPreview();
        showCameraPreview();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceCreated = false;
        stopCameraPreview();
    }
}
