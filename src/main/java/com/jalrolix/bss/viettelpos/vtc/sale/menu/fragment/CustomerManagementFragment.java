/*
 * Shows a grid menu of customer-management actions and sends each tap to a matching screen. When
 * the view is created, the fragment sets a custom action bar with back and home buttons, inflates
 * its layout once, and fills the grid from a fixed list of Manager entries, each carrying a key
 * string. A tap reads the key at the tapped position. Some keys open a new activity with request
 * code 999; others swap in a fragment through ReplaceFragment. If an activity returns result 999
 * for that request, a session-timeout dialog appears that leads back to login.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrolix.bss.pos.cm.activity.CMFunctionActivity;
import com.jalrolix.bss.pos.sale.action.main.SaleCheckIDNoActivity;
import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.ReplaceFragment;
import com.jalrolix.bss.viettelpos.vtc.confirmIsdn.fragment.ConfirmIsdnCustomerFragment;
import com.jalrolix.bss.viettelpos.vtc.login.object.Manager;
import com.jalrolix.bss.viettelpos.vtc.sale.adapter.GridMenuAdapter;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class CustomerManagementFragment extends Fragment implements OnClickListener, OnItemClickListener {

	private GridView grid;
	private View mView;
	private GridMenuAdapter mAdapterManager;
	private ArrayList<Manager> arrayListManager;
	private Activity act;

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
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.d("ManagerCustomerFragment", "onCreateView ManagerCustomerFragment");
		changeActionBar();
		// The inflated view is kept in mView and reused when the view is created again, so act is
		// only set on the first pass. The grid lookup and list rebuild below still run on every
		// call.
		if (mView == null) {
			mView = inflater.inflate(R.layout.layout_customer_management, container, false);
			act = getActivity();
		}

		grid = (GridView) mView.findViewById(R.id.gridView_cus);

		// A new list is made on every call so that re-creating the view does not add the seven
		// menu entries a second time.
		arrayListManager = new ArrayList<Manager>();
		addManagerList();

		return mView;
	}

	private void changeActionBar() {

		// This runs from both onCreateView and onActivityCreated, so the custom bar is set up
		// twice on first display. getActivity() must already be attached at that point.
		ActionBar actionBar = getActivity().getActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(R.layout.layout_actionbar_channel);

		LinearLayout relaBackHome = (LinearLayout) actionBar.getCustomView().findViewById(R.id.relaBackHome);
		TextView txtAddressActionbar = (TextView) actionBar.getCustomView().findViewById(R.id.txtAddressActionbar);
		txtAddressActionbar.setVisibility(View.GONE);

		TextView txtTitleChannel = (TextView) actionBar.getCustomView().findViewById(R.id.txtNameActionbar);

		txtTitleChannel.setText(getResources().getString(R.string.mobile_customer_management));

		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);

		// act is read only when the button is clicked. On the very first onCreateView this
		// listener is set before act is assigned, but act is filled in before any click can
		// happen.
		relaBackHome.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				act.onBackPressed();
			}
		});

		Button btnLichSuThongBao = (Button) actionBar.getCustomView().findViewById(R.id.btnHome);
		btnLichSuThongBao.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ReplaceFragment.replaceFragmentToHome(act, false);
			}
		});

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returning false even for the home item leaves the event unconsumed, so other handlers
		// may still see it.
		if (item.getItemId() == android.R.id.home) {
			getActivity().finish();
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
	 * The order of entries decides grid positions, and onItemClick relies on that order because it
	 * indexes this same list by position. The key strings must match the branches in onItemClick
	 * exactly.
	 */
	private void addManagerList() {
		arrayListManager.add(new Manager(R.drawable.icon_connect_sub,
				getResources().getString(R.string.connect_subscriber), 0, "CONNECT_ISDN"));
		arrayListManager.add(new Manager(R.drawable.icon_change_sim, getResources().getString(R.string.strChangeSim), 1,
				"CHANGE_SIM"));
		arrayListManager.add(new Manager(R.drawable.icon_create_invoice,
				getResources().getString(R.string.strChangeInformation), 2, "CHANGE_INFO"));
		arrayListManager.add(new Manager(R.drawable.icon_revoke_task,
				getResources().getString(R.string.strRestoreNumberNew), 3, "RESTORE_NUMBER_NEW"));
		arrayListManager.add(new Manager(R.drawable.icon_receive_management,
				getResources().getString(R.string.register_subscriber), 1, "REGISTER_CUS"));
		arrayListManager.add(new Manager(R.drawable.ic_confirm_isdn_of_customer,
				getResources().getString(R.string.confirm_isdn_of_customer), 4, "CONFIRM_ISDN"));
		arrayListManager.add(new Manager(R.drawable.icon_infomation_update,
				getResources().getString(R.string.cm_complete_info), 1, "CM_FUNCTION"));
		// The adapter gets the same list that onItemClick reads, which keeps positions and keys in
		// step.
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
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// For example, tapping position 1 reads "CHANGE_SIM" and opens ChangeIsdnFragment.
		String txt = arrayListManager.get(position).getKeyMenuName();

		Fragment fragment = null;

		// This shared static is set before any branch runs, even for activity launches and keys
		// that match no branch.
		MainActivity.mLevelMenu = 1;

		if (txt.equals("REGISTER_CUS")) {
			// Request code 999 is the value onActivityResult checks for.
			startActivityForResult(new Intent(getActivity(), SaleCheckIDNoActivity.class), 999);
		} else if (txt.equals("CONNECT_ISDN")) {
			fragment = new ConnectIsdnFragment();
		} else if (txt.equals("CHANGE_SIM")) {
			fragment = new ChangeIsdnFragment();
		} else if (txt.equals("CHANGE_INFO")) {
			fragment = new ChangeInformationFragment();
		} else if (txt.equals("RESTORE_NUMBER")) {
			fragment = new RestoreNumberFragment();
		} else if (txt.equals("RESTORE_NUMBER_NEW")) {
			fragment = new RestoreNumberNewFragment();
		} else if ("CONFIRM_ISDN".equals(txt)) {
			fragment = new ConfirmIsdnCustomerFragment();
		} else if (txt.equals("CM_FUNCTION")) {
			startActivityForResult(new Intent(getActivity(), CMFunctionActivity.class), 999);
		}

		// The branches that start an activity leave fragment null, so no fragment replacement
		// happens for them.
		if (fragment != null) {
			ReplaceFragment.replaceFragment(act, fragment, false);
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 999 from the ID check screen means the session has expired
		if (requestCode == 999 && resultCode == 999) {

			// The alert uses act's resources, and its button calls MainActivity.backToLogin with
			// the same activity.
			CommonActivity.createAlertDialog(act,
					act.getResources().getString(R.string.sessionTimeOut),
					act.getResources().getString(R.string.app_name), new OnClickListener() {

						@Override
						public void onClick(View v) {
							MainActivity.backToLogin(act);
						}
					}).show();
		}
	}

}
