// Stand-in for the support-v13 library's ActivityCompat (support-v13 is not served): asks for runtime permissions.
package android.support.v13.app;

import android.app.Activity;

public class ActivityCompat extends android.support.v4.app.ActivityCompat {
    protected ActivityCompat() {
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        android.support.v4.app.ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
