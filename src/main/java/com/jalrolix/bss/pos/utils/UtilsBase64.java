package com.jalrolix.bss.pos.utils;

import android.util.Base64;

public class UtilsBase64 {

    public static byte[] decode(String base64) {
        return Base64.decode(base64, Base64.DEFAULT);
    }

    public static String encodeBytes(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }
}
