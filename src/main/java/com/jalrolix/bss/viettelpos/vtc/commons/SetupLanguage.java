package com.jalrolix.bss.viettelpos.vtc.commons;

import android.content.Context;

import com.jalrolix.bss.pos.utils.SharePreferenceUtils;

/** Reads the language the user chose: "en" or "kh". */
public class SetupLanguage {

    public String readFromFile(Context context) {
        return new SharePreferenceUtils(context).getLanguage();
    }
}
