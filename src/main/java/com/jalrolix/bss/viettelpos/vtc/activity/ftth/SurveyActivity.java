/*
 * Hosts the survey flow. It sets up a custom action bar, loads the layout and puts
 * SurveyChooseFragment in place through ReplaceFragment. Leaving through the bar's back area, or
 * pressing back until the fragment back stack is empty, sets RESULT_OK and finishes. The home
 * button asks ReplaceFragment to return to the home fragment.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.ftth;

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
import com.jalrolix.bss.viettelpos.vtc.survey.SurveyChooseFragment;

public class SurveyActivity extends FragmentActivity {
	private Activity act;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// act is set first because the action bar listeners use it to finish or navigate.
		act = this;
		// The custom action bar is configured before setContentView.
		addActionBar();
		setContentView(R.layout.activity_survey_again);
		ReplaceFragment.replaceFragment(this, new SurveyChooseFragment(), true);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The count is read after super has handled the back press, and it comes from
		// getFragmentManager rather than a support manager. Below 1, the activity closes with
		// RESULT_OK.
		int count = getFragmentManager().getBackStackEntryCount();
		if(count < 1){
			setResult(RESULT_OK);
			act.finish();
		}
	}

	private void addActionBar() {
		final ActionBar action = getActionBar();
		action.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		action.setCustomView(R.layout.layout_actionbar_channel);

		LinearLayout layout = (LinearLayout) action.getCustomView().findViewById(R.id.relaBackHome);
		TextView txtAddress = (TextView) action.getCustomView().findViewById(R.id.txtAddressActionbar);
		// The address line of this shared bar layout is hidden, so only the title shows.
		txtAddress.setVisibility(View.GONE);
		TextView txtNameActionbar = (TextView) action.getCustomView().findViewById(R.id.txtNameActionbar);
		txtNameActionbar.setText(getResources().getString(R.string.butt_SurveyByMap));
		layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_OK);
				act.finish();
			}
		});
		Button btnHome = (Button) action.getCustomView().findViewById(R.id.btnHome);
		btnHome.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ReplaceFragment.replaceFragmentToHome(act, false);
			}
		});
	}
}
