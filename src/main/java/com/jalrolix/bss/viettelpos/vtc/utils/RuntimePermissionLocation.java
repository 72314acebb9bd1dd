package com.jalrolix.bss.viettelpos.vtc.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Runtime permission checks and requests. Request codes, as the callers' onRequestPermissionsResult
 * read them: location 6, phone state 7, phone call 8.
 */
public class RuntimePermissionLocation {

    public static final int REQUEST_LOCATION = 6;
    public static final int REQUEST_PHONE_STATE = 7;
    public static final int REQUEST_PHONE_CALL = 8;
    /**
     * The permission that the GPS provider needs: before Android 12 fine location, as coarse covers
     * only the network provider there; from Android 12 coarse.
     */
    public static final String GPS_LOCATION = Build.VERSION.SDK_INT < Build.VERSION_CODES.S
            ? Manifest.permission.ACCESS_FINE_LOCATION : Manifest.permission.ACCESS_COARSE_LOCATION;

    public static boolean CheckingPermissionIsEnabledOrNot(Context context) {
        return granted(context, Manifest.permission.ACCESS_FINE_LOCATION)
                && granted(context, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public static void requestReadAndPermission(Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION);
    }

    public static boolean CheckingPermissionPhoneState(Context context) {
        return granted(context, Manifest.permission.READ_PHONE_STATE);
    }

    public static void requestPhoneState(Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{
                Manifest.permission.READ_PHONE_STATE}, REQUEST_PHONE_STATE);
    }

    public static boolean checkingPermissionPhoneCall(Context context) {
        return granted(context, Manifest.permission.CALL_PHONE);
    }

    public static void requestPhoneCall(Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{
                Manifest.permission.CALL_PHONE}, REQUEST_PHONE_CALL);
    }

    private static boolean granted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
