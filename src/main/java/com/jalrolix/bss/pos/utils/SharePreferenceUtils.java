/*
 * Keeps two settings in separate private SharedPreferences files: a language code and an integer
 * sync-date value. Both editors are created once in the constructor and reused by every put.
 */
package com.jalrolix.bss.pos.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreferenceUtils {
	private Context context;
	private SharedPreferences mSharedPreferences;
	private SharedPreferences mSharedPreferencesLanguage;
	private SharedPreferences.Editor editor;
	private SharedPreferences.Editor editorLanguage;

	private final String SHAREDPREFERENCE_NAME = "MBCCS_SETTING";
	private final String SHAREDPREFERENCE_LANGUAGE = "MBCCS_SETTING_LANGUAGE";
	private final String SYNC_DATA = "LAST_SYNC_DATA_IN_DATE";
	private final String LANGUAGE = "VT_LANGUAGE";

	public SharePreferenceUtils(Context context) {
		this.context = context;
		mSharedPreferences = context.getSharedPreferences(SHAREDPREFERENCE_NAME, Context.MODE_PRIVATE);
		mSharedPreferencesLanguage = context.getSharedPreferences(SHAREDPREFERENCE_LANGUAGE, Context.MODE_PRIVATE);
		editor = mSharedPreferences.edit();
		editorLanguage = mSharedPreferencesLanguage.edit();
	}
	public void putLanguage(String language) {
		editorLanguage.putString(LANGUAGE, language);
		// commit writes synchronously, and its boolean result is ignored here.
		editorLanguage.commit();
	}
	public String getLanguage() {
		// Falls back to "kh" when no language has been stored.
		return mSharedPreferencesLanguage.getString(LANGUAGE, "kh");
	}
	public void putDate(int date) {
		// The remove is queued in the same editor as the putInt, so commit applies both together;
		// getDate returns 0 until a value is stored.
		editor.remove(SYNC_DATA);
		editor.putInt(SYNC_DATA, date);
		editor.commit();
	}
	public int getDate() {
		return mSharedPreferences.getInt(SYNC_DATA, 0);
	}
}
