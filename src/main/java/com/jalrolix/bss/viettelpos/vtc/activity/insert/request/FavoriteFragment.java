/*
 * Lets the user mark five home features as favorites. Each button flips a boolean, swaps its icon
 * between favorite and unfavorite, and writes the flag straight away to a private preferences file
 * under a fixed key. Each time the view is created, the flags are read back from that file and the
 * icons set to match. It also installs a custom action bar whose back and home buttons go back or
 * to the home screen.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.commons.ReplaceFragment;

public class FavoriteFragment  extends Fragment implements View.OnClickListener {
	private Activity act;
	private View mView;
	private Button connectSub,saleMag,chanMag,taskMag,regMag;
	/**
	 * Name of the preferences file; the keys stored in it are CONNECT_SUB, SALE_MANAGE,
	 * CHANNEL_MANAGE, TASK_MANAGE and REGISTER_SUB.
	 */
	private String MY_FAVORITE="MBCCS_SETTING_FAVORITE";
	/**
	 * In-memory copies of the stored flags, loaded in getSharedPreferences and kept in step by
	 * onClick before each write.
	 */
	private boolean cbConnectSub=false;
	private boolean cbSaleMag=false;
	private boolean cbChanMag=false;
	private boolean cbTaskMag=false;
	private boolean cbRegMag=false;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onResume() {
		Log.d("ManagerCustomerFragment", "onCreateView onResume");
		super.onResume();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d("ManagerCustomerFragment", "onCreateView ManagerCustomerFragment");
		// Runs before act is set below; its click listeners use act only when tapped, and by then
		// act is set.
		changeActionBar();
		// The inflated view is kept in mView and reused when the fragment's view is created again,
		// and act is set only on the first inflation. The buttons and their listeners are looked
		// up and wired again every time.
		if (mView == null) {
			mView = inflater.inflate(R.layout.layout_favorite_fragment,
					container, false);
			act = getActivity();
		}
		connectSub=(Button)mView.findViewById(R.id.bt_favorite_connect_sub);
		saleMag=(Button)mView.findViewById(R.id.bt_favorite_sale_mag);
		chanMag=(Button)mView.findViewById(R.id.bt_favorite_chan_mag);
		taskMag=(Button)mView.findViewById(R.id.bt_favorite_task_mag);
		regMag=(Button)mView.findViewById(R.id.bt_favorite_reg_sub);
		
		connectSub.setOnClickListener(this);
		saleMag.setOnClickListener(this);
		chanMag.setOnClickListener(this);
		taskMag.setOnClickListener(this);
		regMag.setOnClickListener(this);
		
		// Needs act and the buttons set above; it restores the flags and icons from storage, so
		// earlier choices show again.
		getSharedPreferences();
		
		return mView;
	}

	private void changeActionBar() {
		ActionBar actionBar = getActivity().getActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(R.layout.layout_actionbar_channel);
		LinearLayout lnBack = (LinearLayout) actionBar.getCustomView()
				.findViewById(R.id.relaBackHome);
		TextView address = (TextView) actionBar.getCustomView()
				.findViewById(R.id.txtAddressActionbar);
		address.setVisibility(View.GONE);

		TextView txtNameActionbar = (TextView) actionBar.getCustomView()
				.findViewById(R.id.txtNameActionbar);
		txtNameActionbar.setText(getResources().getString(R.string.home_favorite));

		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);

		lnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				act.onBackPressed();
			}
		});

		Button buttonBackhome = (Button) actionBar.getCustomView().findViewById(R.id.btnHome);
		buttonBackhome.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				ReplaceFragment.replaceFragmentToHome(act, false);
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		/** Call to finish method **/
		if (itemId == android.R.id.home) {
			// Only the home item finishes the host activity; false is returned in every case.
			getActivity().finish();
		}
		return false;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Log.d("ManagerCustomerFragment", "onActivityCreated");
		// The bar is set up again here, after the activity is created, as well as in onCreateView.
		changeActionBar();
		super.onActivityCreated(savedInstanceState);
	}
	private void putSharedPreferences(String key, boolean value){
		// commit writes synchronously, so the flag is stored before the click handler returns.
		SharedPreferences pre=act.getSharedPreferences(MY_FAVORITE, Activity.MODE_PRIVATE);
		SharedPreferences.Editor ed=pre.edit();
		ed.putBoolean(key, value);
		ed.commit();
		
	}
	private void getSharedPreferences(){
		// Missing keys read as false, so every button starts as unfavorite until it is first
		// tapped.
		SharedPreferences pre=act.getSharedPreferences(MY_FAVORITE, Activity.MODE_PRIVATE);
		cbConnectSub=pre.getBoolean("CONNECT_SUB", false);
		cbSaleMag=pre.getBoolean("SALE_MANAGE", false);
		cbChanMag=pre.getBoolean("CHANNEL_MANAGE", false);
		cbTaskMag=pre.getBoolean("TASK_MANAGE", false);
		cbRegMag=pre.getBoolean("REGISTER_SUB", false);
		if(cbConnectSub){
			connectSub.setBackgroundResource(R.drawable.icon_favorite);
		}else {
			connectSub.setBackgroundResource(R.drawable.icon_unfavorite);
		}
		if(cbSaleMag){
			saleMag.setBackgroundResource(R.drawable.icon_favorite);
		}else {
			saleMag.setBackgroundResource(R.drawable.icon_unfavorite);
		}
		if(cbChanMag){
			chanMag.setBackgroundResource(R.drawable.icon_favorite);
		}else {
			chanMag.setBackgroundResource(R.drawable.icon_unfavorite);
		}
		if(cbTaskMag){
			taskMag.setBackgroundResource(R.drawable.icon_favorite);
		}else {
			taskMag.setBackgroundResource(R.drawable.icon_unfavorite);
		}
		if(cbRegMag){
			regMag.setBackgroundResource(R.drawable.icon_favorite);
		}else {
			regMag.setBackgroundResource(R.drawable.icon_unfavorite);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relaBackHome:
			getActivity().onBackPressed();
			break;
		case R.id.bt_favorite_connect_sub:
			// Each case follows the same pattern: flip the flag, swap the icon to match the new
			// state and store the flag under that feature's key. Example: with cbConnectSub false,
			// a tap shows icon_favorite and stores CONNECT_SUB as true.
			if(cbConnectSub){
				connectSub.setBackgroundResource(R.drawable.icon_unfavorite);
				cbConnectSub=false;
			}else {
				connectSub.setBackgroundResource(R.drawable.icon_favorite);
				cbConnectSub=true;
			}
			putSharedPreferences("CONNECT_SUB", cbConnectSub);
			break;
		case R.id.bt_favorite_sale_mag:
			if(cbSaleMag){
				saleMag.setBackgroundResource(R.drawable.icon_unfavorite);
				cbSaleMag=false;
			}else {
				saleMag.setBackgroundResource(R.drawable.icon_favorite);
				cbSaleMag=true;
			}
			putSharedPreferences("SALE_MANAGE", cbSaleMag);
			break;
		case R.id.bt_favorite_chan_mag:
			if(cbChanMag){
				chanMag.setBackgroundResource(R.drawable.icon_unfavorite);
				cbChanMag=false;
			}else {
				chanMag.setBackgroundResource(R.drawable.icon_favorite);
				cbChanMag=true;
			}
			putSharedPreferences("CHANNEL_MANAGE", cbChanMag);
			break;
		case R.id.bt_favorite_task_mag:
			if(cbTaskMag){
				taskMag.setBackgroundResource(R.drawable.icon_unfavorite);
				cbTaskMag=false;
			}else {
				taskMag.setBackgroundResource(R.drawable.icon_favorite);
				cbTaskMag=true;
			}
			putSharedPreferences("TASK_MANAGE", cbTaskMag);
			break;
		case R.id.bt_favorite_reg_sub:
			if(cbRegMag){
				regMag.setBackgroundResource(R.drawable.icon_unfavorite);
				cbRegMag=false;
			}else {
				regMag.setBackgroundResource(R.drawable.icon_favorite);
				cbRegMag=true;
			}
			putSharedPreferences("REGISTER_SUB", cbRegMag);
			break;
		}
	}
}
