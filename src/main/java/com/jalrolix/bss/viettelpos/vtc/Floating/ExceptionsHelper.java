package com.jalrolix.bss.viettelpos.vtc.Floating;

import android.app.Activity;
import android.util.Log;

/**
 * Reports an exception raised while a floating button was set up: it is logged, and the screen
 * goes on without the button.
 */
public class ExceptionsHelper {

    public static void manage(Activity activity, Exception e) {
        Log.e(activity != null ? activity.getClass().getSimpleName() : "ExceptionsHelper", "floating view", e);
    }
}
