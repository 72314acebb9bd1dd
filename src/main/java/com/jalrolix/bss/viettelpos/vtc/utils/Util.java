package com.jalrolix.bss.viettelpos.vtc.utils;

import android.app.Activity;
import android.os.Environment;

import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Util {

    /** The gateway answered that the session expired: back to login. */
    public static void handleSessionTimeOut(Activity activity) {
        MainActivity.backToLogin(activity);
    }

    /** A new, empty JPEG file in the shared pictures folder for the camera to write into. */
    public static File createImageFileExternal() throws IOException {
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + "_";
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return File.createTempFile(name, ".jpg", dir);
    }
}
