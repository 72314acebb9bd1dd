/*
 * Builds a grid menu of salary account entries and sets up the activity's action bar around it.
 * onCreateView inflates the layout once per fragment instance, then rebuilds the entry list from
 * the permission string in MainActivity.lstMenuVSA and binds it to the grid through
 * GridMenuAdapter. onItemClick maps the tapped position back to that list to decide what to open.
 * changeActionBar runs from both onCreateView and onActivityCreated; its listeners read act only
 * when clicked.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request;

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

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.ReplaceFragment;
import com.jalrolix.bss.viettelpos.vtc.login.object.Manager;
import com.jalrolix.bss.viettelpos.vtc.sale.adapter.GridMenuAdapter;

import java.util.ArrayList;

public class SalaryFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Kept across onCreateView calls, so a recreated view reuses the first inflated layout; act is
	 * assigned in the same block.
	 */
	private View mView;
	private Activity act;
	private GridView grid;
	private GridMenuAdapter mAdapterManager;
	/**
	 * Grid positions index straight into this list, so the adapter must be built from it and left
	 * unchanged between display and click.
	 */
	private ArrayList<Manager> arrayListManager;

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


		// At first creation this runs before act is set below, which is fine because the back and
		// home listeners only dereference act when tapped.
		changeActionBar();
		if (mView == null) {
			mView = inflater.inflate(R.layout.layout_customer_management, container, false);
			act = getActivity();
		}

		grid = (GridView) mView.findViewById(R.id.gridView_cus);

		// A fresh list on each view creation keeps entries from piling up when the cached mView is
		// returned again.
		arrayListManager = new ArrayList<Manager>();
		addManagerList();
		return mView;
	}

	/**
	 * Replaces the action bar content with a custom layout, hides its address text and shows the
	 * salary title. The back area calls onBackPressed and the home button calls
	 * ReplaceFragment.replaceFragmentToHome with false.
	 */
	private void changeActionBar() {
		ActionBar mActionBar = getActivity().getActionBar();
		mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		mActionBar.setCustomView(R.layout.layout_actionbar_channel);
		LinearLayout relaBack = (LinearLayout) mActionBar.getCustomView().findViewById(R.id.relaBackHome);
		TextView txtAddres = (TextView) mActionBar.getCustomView().findViewById(R.id.txtAddressActionbar);
		TextView txtNameActionbar = (TextView) mActionBar.getCustomView().findViewById(R.id.txtNameActionbar);
		txtAddres.setVisibility(View.GONE);
		txtNameActionbar.setText(getResources().getString(R.string.salary_string_name));
		mActionBar.setDisplayShowCustomEnabled(true);
		mActionBar.setDisplayHomeAsUpEnabled(true);

		relaBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				act.onBackPressed();
			}
		});
		((Button) mActionBar.getCustomView().findViewById(R.id.btnHome)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ReplaceFragment.replaceFragmentToHome(act, false);
			}
		});

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home item finishes the hosting activity, and the method returns false on every path.
		switch (item.getItemId()) {
		case android.R.id.home: {
			getActivity().finish();
		}
		}
		return false;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Log.d("ManagerCustomerFragment", "onActivityCreated");
		changeActionBar();
		super.onActivityCreated(savedInstanceState);
	}

	private void addManagerList() {

		// Entries are added only when the delimited code occurs as a substring of lstMenuVSA. With
		// only ">INFRASTRUCTURE_MANAGER<" present, the grid holds one entry, EMONY_ACCOUNT, at
		// position 0; with neither present, the grid is empty.
		if (MainActivity.lstMenuVSA.contains(">CUSTOMER_MANAGER<")) {
			arrayListManager.add(new Manager(R.drawable.icon_anypay_account, getResources().getString(R.string.salary_anypay_account), 0,
					"ANYPAY_ACCOUNT"));
		}
		if (MainActivity.lstMenuVSA.contains(">INFRASTRUCTURE_MANAGER<")) {
			arrayListManager.add(new Manager(R.drawable.icon_emoney_account, getResources().getString(R.string.salary_emoney_account), 1,
					"EMONY_ACCOUNT"));
		}

		// The adapter is created only after the list is filled, so it sees the final entry order.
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

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The key strings compared here must match those given to Manager in addManagerList. For
		// example, tapping position 1 with both permissions present yields EMONY_ACCOUNT and
		// starts SalaryActivity.
		String keyName = arrayListManager.get(position).getKeyMenuName();
		if (keyName.equals("ANYPAY_ACCOUNT")) {
			// this entry opens nothing
		} else if (keyName.equals("EMONY_ACCOUNT")) {
			startActivity(new Intent(getActivity(), SalaryActivity.class));
		}

	}
}
