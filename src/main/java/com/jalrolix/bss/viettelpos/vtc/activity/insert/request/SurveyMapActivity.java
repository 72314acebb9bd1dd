/*
 * Hosts a SurveyAgainFragment under a custom action bar with a title and two buttons. onCreate
 * stores itself in act, sets up the action bar, loads the layout and then places the fragment. The
 * back area and the system back key both set RESULT_OK and finish, while the home button swaps to
 * the home fragment instead.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.commons.ReplaceFragment;

public class SurveyMapActivity extends FragmentActivity {

	private Activity act;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// act is read by the click listeners created in addActionBar, so it is assigned before
		// that call.
		act = this;
		addActionBar();
		setContentView(R.layout.activity_survey_again);
		ReplaceFragment.replaceFragment(this, new SurveyAgainFragment(), true); 
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		setResult(Activity.RESULT_OK);
		act.finish();
	}

	private void addActionBar(){
		ActionBar mActionBar = getActionBar();
		// Only the custom view is shown, so the layout's own labels replace the stock title; the
		// address label is hidden and the name label gets the survey title.
		mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		mActionBar.setCustomView(R.layout.layout_actionbar_channel);
		LinearLayout relaBackHome = (LinearLayout) mActionBar.getCustomView()
				.findViewById(R.id.relaBackHome);
		TextView labelAddress = (TextView) mActionBar.getCustomView()
				.findViewById(R.id.txtAddressActionbar);
		labelAddress.setVisibility(View.GONE);
		TextView lableName = (TextView) mActionBar.getCustomView()
				.findViewById(R.id.txtNameActionbar);
		lableName.setText(getResources().getString(R.string.createReqSurvey));

		relaBackHome.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(Activity.RESULT_OK);
				act.finish();
			}
		});
		Button btnHome = (Button) mActionBar.getCustomView().findViewById(
				R.id.btnHome);
		btnHome.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ReplaceFragment.replaceFragmentToHome(act, false);
			}
		});
	}

}
