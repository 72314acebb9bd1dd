package com.jalrolix.bss.viettelpos.vtc;

import android.app.Application;

public class MyApplication extends Application {

    /** The running application, for code that has no Context of its own. */
    public static MyApplication sInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }
}
