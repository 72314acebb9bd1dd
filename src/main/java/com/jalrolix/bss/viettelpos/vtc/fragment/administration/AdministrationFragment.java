/*
 * Builds the administration menu screen, where each entry is shown or hidden depending on whether
 * a permission string appears in MainActivity.lstMenuVSA. onCreateView first replaces the action
 * bar with a custom title and back and home buttons. It then inflates the layout once, reuses that
 * view on later calls, and wires the clicks. Two entries open fragments through the shared
 * onClick, which swaps them in with ReplaceFragment; the other two start activities directly.
 */
package com.jalrolix.bss.viettelpos.vtc.fragment.administration;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.ftth.ListReportFTTHActivity;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.ReplaceFragment;
import com.jalrolix.bss.viettelpos.vtc.fragment.BaseFragment;
import com.jalrolix.bss.viettelpos.vtc.fragment.RequestUpdateLocation.RequestUpdateLocationFragment;
import com.jalrolix.bss.viettelpos.vtc.fragment.requestFBB.RequestFBBFragment;
import com.jalrolix.bss.viettelpos.vtc.updateService.ApproveUpdateServiceActivity;

public class AdministrationFragment extends Fragment implements View.OnClickListener {
	private ViewGroup layoutUpdateLocation;
	private ViewGroup layoutRequestFBB;
	private ViewGroup layoutFTTH;
	private View mView;
	private Activity act;
	private ViewGroup layout_request_update_service;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        changeActionBar();

        // The view is inflated only on the first call and kept in mView, so returning to this
        // fragment reuses the same view. act is captured at the same time and is used by the back,
        // home and fragment-switch handlers.
        if(mView == null) {
            mView = inflater.inflate(R.layout.fragment_adminstration, container, false);
            act = getActivity();
        }


		// The location entry needs the exact token, including the angle brackets; without it the
		// row is set to GONE, so it is removed from the layout rather than only hidden.
		layoutUpdateLocation = (ViewGroup) mView.findViewById(R.id.layoutUpdateLocation);
		if (MainActivity.lstMenuVSA.contains(">SP_BRCD.APPROVE_REQUEST_LOCATION<")) {
			layoutUpdateLocation.setOnClickListener(this);
		} else {
			layoutUpdateLocation.setVisibility(View.GONE);
		}

		layoutRequestFBB = (ViewGroup) mView.findViewById(R.id.layoutRequestFBB);
		layoutFTTH = (ViewGroup) mView.findViewById(R.id.layoutFTTH);
		layout_request_update_service = (ViewGroup)mView.findViewById(R.id.layout_request_update_service);
		// This listener is attached before the permission check, so it exists even when the row
		// ends up GONE; a GONE row cannot be tapped.
		layoutFTTH.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), ListReportFTTHActivity.class);
				startActivity(intent);
			}
		});

		if (MainActivity.lstMenuVSA.contains(">SP_BRCD.CONFIG_CONNECT_IMT<")) {
			layoutRequestFBB.setOnClickListener(this);
		}else {
			layoutRequestFBB.setVisibility(View.GONE);
		}

		// These two tokens have no angle brackets, and each branch sets the visibility both ways,
		// so a reused mView gets its visibility set again on every call.
		if (MainActivity.lstMenuVSA.contains("ADM_APPROVE_REJECT_REG_FTTH_ONL")) {
			layoutFTTH.setVisibility(View.VISIBLE);
		}else {
			layoutFTTH.setVisibility(View.GONE);
		}

		if (MainActivity.lstMenuVSA.contains("SP_BRCD.SUBSCRIBER_INTERRUPT_APPROVE")) {
			layout_request_update_service.setVisibility(View.VISIBLE);
		}else {
			layout_request_update_service.setVisibility(View.GONE);
		}

		layout_request_update_service.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getActivity(), ApproveUpdateServiceActivity.class);
				startActivity(intent);
			}
		});
		// Stores a fixed screen name in the static MainActivity.key_check_screen each time the
		// view is created.
		MainActivity.key_check_screen = "Administration";

		return mView;
    }

	@Override
	public void onResume() {
		super.onResume();
	}
	
    /**
     * Runs on every onCreateView, before the view is touched, and needs getActivity() to be
     * non-null with an action bar present. Back and home both make the same call to the home
     * screen rather than stepping back one screen.
     */
    private void changeActionBar() {
		ActionBar actionBar = getActivity().getActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.layout_actionbar_channel);
        LinearLayout btnBack = (LinearLayout) actionBar.getCustomView().findViewById(R.id.relaBackHome);
        TextView title = (TextView) actionBar.getCustomView().findViewById(R.id.txtNameActionbar);
        TextView tvAddress = (TextView) actionBar.getCustomView().findViewById(R.id.txtAddressActionbar);
        tvAddress.setVisibility(View.GONE);
        title.setText(getResources().getString(R.string.administrator));
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        
		btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReplaceFragment.replaceFragmentToHome(act, false);
            }
        });

        Button btnHome = (Button) actionBar.getCustomView().findViewById(R.id.btnHome);
        btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReplaceFragment.replaceFragmentToHome(act, false);
            }
        });
	}


	/**
	 * Shared by the two permission-gated rows; any other id leaves fragment null, and nothing
	 * happens.
	 */
	@Override
	public void onClick(View view) {
		BaseFragment fragment = null;
		switch (view.getId()) {
			case R.id.layoutUpdateLocation:
				fragment = new RequestUpdateLocationFragment();
				break;

			case R.id.layoutRequestFBB:
				fragment = new RequestFBBFragment();
			break;

		}
		if (fragment != null) {
			ReplaceFragment.replaceFragment(act,fragment, false);
		}
	}

	/**
	 * Opens the FBB request fragment only when the stored flag under KEY_SHAREPREFERCES_CHECK
	 * equals "OK", ignoring case; a missing key reads as an empty string and does nothing. act
	 * must already have been set by onCreateView.
	 */
	public void goToRequestUpdate() {
		SharedPreferences prefs = act.getSharedPreferences(MainActivity.SHAREPREFERENCES_CLICK_REQUEST_CONFIG,
				Context.MODE_PRIVATE);
		Log.d("goToRequestUpdate: ",prefs.getString(MainActivity.KEY_SHAREPREFERCES_CHECK, ""));
		if (prefs.getString(MainActivity.KEY_SHAREPREFERCES_CHECK, "").equalsIgnoreCase("OK")) {
			RequestFBBFragment fragment = new RequestFBBFragment();
			ReplaceFragment.replaceFragment(act,fragment, false);
		}
	}
}
