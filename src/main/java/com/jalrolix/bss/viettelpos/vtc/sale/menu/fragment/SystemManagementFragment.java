/*
 * Shows a two-entry system menu, data sync and the network-error log, and starts the matching
 * activity with request code 999 when one is tapped. The action bar is titled
 * sale_string_system_manager, the layout is inflated only on the first onCreateView, and the entry
 * list is rebuilt and bound to the grid each time. Each tap also sets the shared
 * MainActivity.mLevelMenu to 1. If a started activity returns result code 999, a dialog with the
 * session-timeout text leads back to login.
 */
package com.jalrolix.bss.viettelpos.vtc.sale.menu.fragment;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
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

import com.jalrolix.bss.pos.sync.Synchronized;
import com.jalrolix.bss.pos.updateLocationNetworkError.activity.UpdateLocationNetworkErrorActivity;
import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.ReplaceFragment;
import com.jalrolix.bss.viettelpos.vtc.login.object.Manager;
import com.jalrolix.bss.viettelpos.vtc.sale.adapter.GridMenuAdapter;

import java.util.ArrayList;

public class SystemManagementFragment extends Fragment implements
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
	 * Cached root view; it and act are set only on the first onCreateView and reused afterwards.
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
		// A new list every call, because addManagerList appends; reusing the old one would double
		// the two entries.
		arrayListManager = new ArrayList<Manager>();
		addManagerList();
		return mView;
	}


	/**
	 * Puts layout_actionbar_channel in the action bar and hides the address text; the back and
	 * home listeners read act at click time, so the call in onCreateView before act is assigned
	 * still works.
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
				R.string.sale_string_system_manager));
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

	/**
	 * Reapplies the action bar once the activity exists, before the superclass call.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Log.d("ManagerCustomerFragment", "onActivityCreated");
		changeActionBar();
		super.onActivityCreated(savedInstanceState);
	}

	private void addManagerList() {
		// The sync entry takes its label as a plain string while the network-error entry uses a
		// string resource; both pass 0 as the int value. Position 0 is sync and position 1 is the
		// network-error log.
		arrayListManager.add(new Manager(R.drawable.icon_sync_data, "Sync Data", 0,
				"FUNC_SYNC_DATA"));
		arrayListManager.add(new Manager(R.drawable.icon_location_purple,
				getResources().getString(R.string.network_error_log), 0, "NETWORK_ERROR"));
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
	 * Looks up the key at the tapped position and starts Synchronized or
	 * UpdateLocationNetworkErrorActivity with request code 999.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String ketMenuName = arrayListManager.get(position).getKeyMenuName();
		// Set before the key is matched, so it changes even for a key with no branch.
		MainActivity.mLevelMenu = 1;
		if (ketMenuName.equals("FUNC_SYNC_DATA")) {
			startActivityForResult(new Intent(act, Synchronized.class), 999);
		} else if (ketMenuName.equals("NETWORK_ERROR")) {
			startActivityForResult(new Intent(act, UpdateLocationNetworkErrorActivity.class), 999);
		}
	}

	/**
	 * Only request 999 together with result 999 shows the timeout dialog, whose button calls
	 * MainActivity.backToLogin; other results are ignored.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (requestCode == 999 && resultCode == 999) {
			CommonActivity.createAlertDialog(act,
					act.getResources().getString(R.string.sessionTimeOut),
					act.getResources().getString(R.string.app_name),
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							MainActivity.backToLogin(act);
						}
					}).show();
		}

	}
}
