package com.jalrolix.bss.pos.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.util.regex.Pattern;

/** The saved login (LOGIN_NAME, LOGIN_PASS, LOGIN_PIN, CHECK_PIN) and small text helpers. */
public class Utils {

    private static final String PREFERENCE_NAME = "LOGIN_SETTING";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static String getStringSharedPreferences(Context context, String key, String def) {
        return preferences(context).getString(key, def);
    }

    public static void setStringSharedPreferences(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).commit();
    }

    public static void setBooleanSharedPreferences(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).commit();
    }

    /** Forgets the saved login, so Login asks for user and password again. */
    public static void clearSharePreference(Context context) {
        preferences(context).edit().clear().commit();
    }

    /**
     * The password in the form sent to doLoginEncryptRSA and kept as LOGIN_PASS. The gateway's
     * RSA key is not part of this code, so the password travels Base64-encoded (UTF-8, no wrap).
     */
    public static String encryptPassword(Context context, String plain) {
        return Base64.encodeToString(plain.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** True when s holds a character the gateway refuses in a password. */
    public static boolean checkSpecialCharacter(String s) {
        return Pattern.compile("[$&?@#|'<>^*%!]").matcher(s).find();
    }

    /** "1234567.5" gives "1,234,567.5"; text that is not a number is returned as it is. */
    public static String moneyFormatString(String amount) {
        try {
            return new DecimalFormat("#,##0.##").format(Double.parseDouble(amount));
        } catch (Exception e) {
            return amount;
        }
    }
}
