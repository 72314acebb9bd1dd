package com.jalrolix.bss.viettelpos.vtc.utils.camera;

import android.hardware.Camera;

import java.util.List;

public class CameraUtils {

    /** The camera with the given id, or null when it cannot be opened. */
    public static Camera getCameraInstance(int cameraId) {
        try {
            return Camera.open(cameraId);
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isFlashSupported(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        if (parameters.getFlashMode() == null) {
            return false;
        }
        List<String> modes = parameters.getSupportedFlashModes();
        return modes != null && !modes.isEmpty()
                && !(modes.size() == 1 && Camera.Parameters.FLASH_MODE_OFF.equals(modes.get(0)));
    }
}
