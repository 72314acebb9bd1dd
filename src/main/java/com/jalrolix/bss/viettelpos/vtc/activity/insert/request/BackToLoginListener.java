/*
 * Click listener that keeps the activity it was built with and, on each click, hands that activity
 * to MainActivity.backToLogin.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;

import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;

class BackToLoginListener implements OnClickListener {

	private final Activity activity;

	BackToLoginListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		MainActivity.backToLogin(activity);
	}

}
