package com.jalrolix.bss.viettelpos.vtc.start;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.theartofdev.edmodo.cropper.CropImage;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The device's camera app, and the crop screen, answering the app's photo requests as a user would. */
public final class CameraApp {
    private CameraApp() {
    }

    /**
     * Lets ACTION_IMAGE_CAPTURE resolve, as on a device with a camera app, and puts the public
     * picture folders under the external storage root, where a device has them.
     */
    public static void install() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        root.mkdirs();
        ShadowEnvironment.setExternalStoragePublicDirectory(root.toPath());
        // FileProvider keeps the roots it read in a static map, which outlives a test's folders.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "camera.app";
        info.activityInfo.name = "camera.app.Capture";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), info);
    }

    /**
     * Answers the camera that host started last: a 40 x height photo written where its EXTRA_OUTPUT
     * Uri points, then RESULT_OK; the crop screen then hands the picture back uncut.
     */
    public static void shoot(Activity host, int height) throws Exception {
        Intent camera = shadowOf(host).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File file = "file".equals(out.getScheme()) ? new File(out.getPath()) : fileOf(host, out);
        file.getParentFile().mkdirs();
        try (OutputStream o = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        shadowOf(host).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(host).getNextStartedActivity();
        Uri picture = crop.getParcelableExtra("CROP_IMAGE_EXTRA_SOURCE");
        shadowOf(host).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("CROP_IMAGE_EXTRA_RESULT",
                new CropImage.ActivityResult(picture, picture, null)));
    }

    /**
     * The file FileProvider maps this content Uri to, by its own path mapping (under Robolectric on
     * Java 17 a provider's output stream can't be closed).
     */
    private static File fileOf(Context context, Uri uri) throws Exception {
        Method paths = FileProvider.class.getDeclaredMethod("getPathStrategy", Context.class, String.class);
        paths.setAccessible(true);
        Object strategy = paths.invoke(null, context, uri.getAuthority());
        Method file = strategy.getClass().getDeclaredMethod("getFileForUri", Uri.class);
        file.setAccessible(true);
        return (File) file.invoke(strategy, uri);
    }
}
