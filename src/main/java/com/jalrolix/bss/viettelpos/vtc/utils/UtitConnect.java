package com.jalrolix.bss.viettelpos.vtc.utils;

import android.content.Context;

import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;

public class UtitConnect {

    public static boolean hasConnection(Context context) {
        return CommonActivity.isNetworkConnected(context);
    }
}
