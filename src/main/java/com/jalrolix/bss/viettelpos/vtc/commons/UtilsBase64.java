package com.jalrolix.bss.viettelpos.vtc.commons;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/** Bitmap <-> Base64 text for the images sent to the gateway. */
public class UtilsBase64 {

    /** Scales bitmap down so its longer side is at most maxSize, then JPEG (90) + Base64. */
    public static String optimizeAndConvertToBase64(Bitmap bitmap, int maxSize) {
        return toBase64(scale(bitmap, maxSize), 90, Base64.DEFAULT);
    }

    public static String optimizeAndConvertToBase64NoWrap(Bitmap bitmap, int maxSize) {
        return toBase64(scale(bitmap, maxSize), 90, Base64.NO_WRAP);
    }

    public static String convertBitmapToBase64Quality(Bitmap bitmap, int quality) {
        return toBase64(bitmap, quality, Base64.DEFAULT);
    }

    /** The decoded bitmap, or null when the text is not a Base64 image. */
    public static Bitmap convertBase64ToBitmap(String base64) {
        try {
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            return null;
        }
    }

    private static Bitmap scale(Bitmap bitmap, int maxSize) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width <= maxSize && height <= maxSize) {
            return bitmap;
        }
        float ratio = (float) width / height;
        if (ratio > 1) {
            width = maxSize;
            height = (int) (maxSize / ratio);
        } else {
            height = maxSize;
            width = (int) (maxSize * ratio);
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    private static String toBase64(Bitmap bitmap, int quality, int flags) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return Base64.encodeToString(out.toByteArray(), flags);
    }
}
