package com.jalrolix.bss.viettelpos.vtc.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;

/**
 * Reads a QR code: takes a camera picture, reads the code in it (as ScanBarcodeActivity does) and
 * returns its text under the extra "barcode" (RESULT_OK). Nothing read gives RESULT_CANCELED.
 */
public class ReadBarcodeActivity extends Activity {

    private static final int REQUEST_PICTURE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (capture.resolveActivity(getPackageManager()) == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        startActivityForResult(capture, REQUEST_PICTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String value = null;
        if (requestCode == REQUEST_PICTURE && resultCode == RESULT_OK && data != null
                && data.getExtras() != null) {
            value = ScanBarcodeActivity.decode((Bitmap) data.getExtras().get("data"));
        }
        if (value == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra("barcode", value));
        }
        finish();
    }
}
