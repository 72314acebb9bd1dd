/*
 * Shows a grid of subscriber functions and swaps in the fragment that matches a tapped entry. The
 * action bar is titled mobile_customer_management, the layout is inflated only on the first
 * onCreateView, and the entry list is rebuilt and bound to the grid each time. The RESTORE_NUMBER
 * entry appears only when MainActivity.lstMenuVSA holds SP_BRCD.RECOVER_CHANGESIM_MOBILE, so the
 * grid has three or four entries. There is no timeout check and no activity result handling here.
 */
package com.jalrolix.bss.viettelpos.vtc.sale.menu.fragment;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrolix.bss.pos.CommonFragment;
import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.ReplaceFragment;
import com.jalrolix.bss.viettelpos.vtc.login.object.Manager;
import com.jalrolix.bss.viettelpos.vtc.sale.adapter.GridMenuAdapter;

import java.util.ArrayList;

public class SubcriberManagementFragment extends Fragment implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onResume() {
		Log.d("ManagerCustomerFragment", "onCreateView onResume");
		super.onResume();


	}

	/**
	 * Cached root view; together with act it is set only on the first onCreateView, so later calls
	 * reuse both.
	 */
	private View mView;
	private Activity act;
	private GridView grid;
	private ArrayList<Manager> arrayListManager;
	private GridMenuAdapter mAdapterManager;



	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d("ManagerCustomerFragment", "onCreateView ManagerCustomerFragment");
		changeActionBar();
		if (mView == null) {
			mView = inflater.inflate(R.layout.layout_customer_management,
					container, false);
			act = getActivity();
		}
		grid = (GridView) mView.findViewById(R.id.gridView_cus);
		// New list per call, since addManagerList appends and would otherwise duplicate entries on
		// a second onCreateView.
		arrayListManager = new ArrayList<Manager>();
		addManagerList();
		return mView;
	}

	/**
	 * Puts layout_actionbar_channel in the action bar, hides the address text and wires the back
	 * area to act.onBackPressed and the home button to the home fragment. Called from onCreateView
	 * and again from onActivityCreated; the listeners read act only on click, after onCreateView
	 * has set it.
	 */
	private void changeActionBar() {
		ActionBar mActionBar = getActivity().getActionBar();
		mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		mActionBar.setCustomView(R.layout.layout_actionbar_channel);
		LinearLayout mRelaBackHome = (LinearLayout) mActionBar.getCustomView()
				.findViewById(R.id.relaBackHome);
		TextView ttHomeTab = (TextView) mActionBar.getCustomView()
				.findViewById(R.id.txtAddressActionbar);
		TextView ttHomNamTab = (TextView) mActionBar.getCustomView()
				.findViewById(R.id.txtNameActionbar);
		ttHomeTab.setVisibility(View.GONE);
		ttHomNamTab.setText(getResources().getString(
				R.string.mobile_customer_management));
		mActionBar.setDisplayShowCustomEnabled(true);
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mRelaBackHome.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				act.onBackPressed();
			}
		});

		Button btHome = (Button) mActionBar.getCustomView().findViewById(
				R.id.btnHome);
		btHome.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ReplaceFragment.replaceFragmentToHome(act, false);

			}
		});
		return;
	}

	/**
	 * Up/home finishes the hosting activity; false is returned for every item.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			getActivity().finish();
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Log.d("ManagerCustomerFragment", "onActivityCreated");
		changeActionBar();
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Adds three fixed entries and, when permitted, a fourth; the key strings are what onItemClick
	 * matches, so a new entry needs a branch there.
	 */
	private void addManagerList() {
		arrayListManager.add(new Manager(R.drawable.icon_connect_sub,
				getResources().getString(R.string.home_register_sub), 0,
				"CONNECT_ISDN"));
		arrayListManager.add(new Manager(R.drawable.icon_change_sim,
				getResources().getString(R.string.strChangeSim), 1,
				"CHANGE_SIM"));
		arrayListManager.add(new Manager(R.drawable.icon_create_invoice,
				getResources().getString(R.string.strChangeInformation), 2,
				"CHANGE_INFO"));
		// Example: if lstMenuVSA lacks this key, positions 0 to 2 are the only taps possible and
		// RESTORE_NUMBER can never be chosen.
		if(MainActivity.lstMenuVSA.contains("SP_BRCD.RECOVER_CHANGESIM_MOBILE")){
			arrayListManager.add(new Manager(R.drawable.icon_revoke_task,
				    getResources().getString(R.string.strRestoreNumber), 3,
				    "RESTORE_NUMBER"));
		}

		// Gan gia tri va load data trong list Manager vao apdater
		mAdapterManager = new GridMenuAdapter(arrayListManager, getActivity());
		grid.setAdapter(mAdapterManager);
		grid.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relaBackHome:
			getActivity().onBackPressed();
			break;
		default:
			break;
		}

	}

	/**
	 * Picks a CommonFragment from the tapped entry's key and replaces the current fragment with
	 * it; a key with no branch leaves lastFragment null, and nothing happens.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String ketMenuName = arrayListManager.get(position).getKeyMenuName();
		CommonFragment lastFragment = null;

		if (ketMenuName.equals("CONNECT_ISDN")) {
			lastFragment = new ConnectIsdnFragment();
		} else if (ketMenuName.equals("CHANGE_SIM")) {
			lastFragment = new ChangeIsdnFragment();
		}  else if (ketMenuName.equals("CHANGE_INFO")) {
			lastFragment = new ChangeInformationFragment();
		}else if (ketMenuName.equals("RESTORE_NUMBER")) {
			lastFragment = new RestoreNumberFragment();
		}
		if (lastFragment != null) {
			ReplaceFragment.replaceFragment(act, lastFragment, false);
		}

	}



}
