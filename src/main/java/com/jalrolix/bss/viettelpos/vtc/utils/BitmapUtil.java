package com.jalrolix.bss.viettelpos.vtc.utils;

import android.graphics.Bitmap;

public class BitmapUtil {

    /**
     * Halves the bitmap's size until it fits maxWidth x maxHeight. recycle frees the source when a
     * new bitmap was made.
     */
    public static Bitmap compressBySampleSize(Bitmap src, int maxWidth, int maxHeight, boolean recycle) {
        if (src == null) {
            return null;
        }
        int sample = 1;
        while (src.getWidth() / sample > maxWidth || src.getHeight() / sample > maxHeight) {
            sample *= 2;
        }
        if (sample == 1) {
            return src;
        }
        Bitmap result = Bitmap.createScaledBitmap(src, Math.max(1, src.getWidth() / sample),
                Math.max(1, src.getHeight() / sample), true);
        if (recycle && result != src) {
            src.recycle();
        }
        return result;
    }
}
