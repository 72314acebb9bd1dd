package com.jalrolix.bss.viettelpos.vtc.salecontract;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.jalrolix.bss.viettelpos.vtc.start.UserFlow;
import com.theartofdev.edmodo.cropper.CropImage;


import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The camera and the crop screen as the prepaid screens use them, answered as a user would. */
final class Photos {
    private Photos() {
    }

    /**
     * Taps trigger in the fragment's screen, writes a photo where the camera was told to, and
     * answers the camera and then the crop screen with that photo.
     */
    static void take(Activity host, Fragment fragment, View trigger) throws Exception {
        take(host, fragment, trigger, "photoFile");
    }

    /** As take, where the screen keeps the camera's file in the field named. */
    static void take(Activity host, Fragment fragment, View trigger, String fileField) throws Exception {
        UserFlow.tap(trigger);
        Intent camera = shadowOf(host).getNextStartedActivity();
        assertNotNull("camera not started", camera);
        Field f = field(fragment.getClass(), fileField);
        File photo = (File) f.get(fragment);
        photo.getParentFile().mkdirs();
        Bitmap bmp = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(host).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(host).getNextStartedActivity();
        assertNotNull("crop not started", crop);
        Intent result = new Intent().putExtra("CROP_IMAGE_EXTRA_RESULT",
                new CropImage.ActivityResult(Uri.fromFile(photo), Uri.fromFile(photo), null));
        shadowOf(host).receiveResult(crop, Activity.RESULT_OK, result);
        SaleContractLogin.idle();
    }

    private static Field field(Class<?> c, String name) throws NoSuchFieldException {
        for (; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }
}
