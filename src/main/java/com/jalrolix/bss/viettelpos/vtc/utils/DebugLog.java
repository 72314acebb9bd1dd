package com.jalrolix.bss.viettelpos.vtc.utils;

import android.util.Log;

public class DebugLog {
    private static final String TAG = "DebugLog";

    public static void d(String message) {
        Log.d(TAG, String.valueOf(message));
    }
}
