/*
 * Shows a customer care menu as a RecyclerView list of Manager entries and opens the screen for
 * the entry tapped. onCreateView sets up a custom action bar, inflates the view once, builds the
 * entries according to MainActivity.lstMenuVSA and hands them to the adapter together with the
 * clickAsignTo handler. onActivityCreated, which runs after onCreateView, then installs a fresh
 * action bar whose back button calls onBackPressed. Taps reach the handler with a list position,
 * which selects either a fragment to swap in through ReplaceFragment or an activity to start.
 * Building and dispatch share arrayListManager, so positions depend on the order it was filled in.
 */
package com.jalrolix.bss.viettelpos.vtc.fragment.CustomerCare;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.ftth.CustomerRequestOnlineActivity;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.AddPhoneBundleActivity;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.CustomerCareFragment;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.FixBroadband.FixBroadBandFragmentEmployee;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.FixBroadband.FixBroadBandFragmentManager;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.SearchCustomInforFragment;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.TaskManagementFragment;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.UpdateCustomLocationFragment;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.adapter.CustomerManagementFragment;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.potentialCustomer.PotentialCustomerFragment;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.ReplaceFragment;
import com.jalrolix.bss.viettelpos.vtc.fragment.BaseFragment;
import com.jalrolix.bss.viettelpos.vtc.fragment.CustomerCare.Adapter.CustomerCareMenuFragmentAdapter;
import com.jalrolix.bss.viettelpos.vtc.login.object.Manager;

import java.util.ArrayList;

public class CustomerCareMenuFragment extends Fragment implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Captured the first time the view is inflated and reused by later callbacks and click
	 * listeners.
	 */
	private Activity act;
	/**
	 * Cached root view, inflated only once and returned again on later onCreateView calls.
	 */
	private View mView;
	private ArrayList<Manager> arrayListManager;
	private RecyclerView recyclerView;
	private CustomerCareMenuFragmentAdapter mAdapter;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		Log.d("ManagerCustomerFragment", "onCreateView ManagerCustomerFragment");
		// This action bar is replaced by changeActionBar in onActivityCreated, so its back-button
		// handler is only in place until then.
		addActionBar();
		if (mView == null) {
			mView = inflater.inflate(R.layout.fragment_fix_broadband, container, false);
			act = getActivity();
		}
		// Runs on every onCreateView, not only on first inflation, so the list and adapter are
		// rebuilt each time the view is created.
		recyclerView = (RecyclerView) mView.findViewById(R.id.recyclerView);
		RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(act);
		recyclerView.setLayoutManager(layoutManager);
		// A new list each time keeps entries from piling up as duplicates when the view is
		// recreated.
		arrayListManager = new ArrayList<>();
		addManagerList();

		return mView;
	}

	/**
	 * Sets a custom action bar titled with the customer care string. Its back button opens the
	 * fixed broadband fragment, and its home button goes to the home screen.
	 */
	private void addActionBar() {
		ActionBar actionBar = getActivity().getActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(R.layout.layout_actionbar_channel);

		LinearLayout relaBackHome = (LinearLayout) actionBar.getCustomView()
				.findViewById(R.id.relaBackHome);
		TextView txtAddressActionbar = (TextView) actionBar.getCustomView()
				.findViewById(R.id.txtAddressActionbar);
		txtAddressActionbar.setVisibility(View.GONE);
		TextView txtNameActionbar = (TextView) actionBar.getCustomView()
				.findViewById(R.id.txtNameActionbar);
		txtNameActionbar.setText(getResources().getString(R.string.customerCare));

		actionBar.setDisplayShowCustomEnabled(true);

		actionBar.setDisplayHomeAsUpEnabled(true);

		relaBackHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				BaseFragment mFragment;
				// The static isManagerAccount flag decides whether the manager or the employee
				// variant is shown.
				if (MainActivity.isManagerAccount) {
					mFragment = new FixBroadBandFragmentManager();
				} else {
					mFragment = new FixBroadBandFragmentEmployee();
				}
				ReplaceFragment.replaceFragmentFromMain(getActivity(), mFragment, true);
			}
		});

		Button btnHome = (Button) actionBar.getCustomView().findViewById(
				R.id.btnHome);
		btnHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ReplaceFragment.replaceFragmentToHome(act, false);
			}
		});
	}

	/**
	 * Same custom action bar as addActionBar, except that the back button delegates to the
	 * activity's onBackPressed.
	 */
	private void changeActionBar() {
		ActionBar actionBar = getActivity().getActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(R.layout.layout_actionbar_channel);

		LinearLayout relaBackHome = (LinearLayout) actionBar.getCustomView()
				.findViewById(R.id.relaBackHome);
		TextView txtAddressActionbar = (TextView) actionBar.getCustomView()
				.findViewById(R.id.txtAddressActionbar);
		txtAddressActionbar.setVisibility(View.GONE);
		TextView txtNameActionbar = (TextView) actionBar.getCustomView()
				.findViewById(R.id.txtNameActionbar);
		txtNameActionbar.setText(getResources().getString(R.string.customerCare));

		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);

		relaBackHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				act.onBackPressed();
			}
		});

		Button btnHome = (Button) actionBar.getCustomView().findViewById(
				R.id.btnHome);
		btnHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ReplaceFragment.replaceFragmentToHome(act, false);
			}
		});
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Tapping the up/home item closes the whole host activity. The method returns false in
		// every case, so the selection is not reported as consumed.
		if (item.getItemId() == android.R.id.home) {
			getActivity().finish();
		}
		return false;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Log.d("ManagerCustomerFragment", "onActivityCreated");
		// Called after onCreateView has already set an action bar, so this version is the one left
		// in place.
		changeActionBar();
		super.onActivityCreated(savedInstanceState);
	}
	/**
	 * Fills the list in display order: customer info only when lstMenuVSA contains
	 * ">CUSTOMER_LOCATION_MANAGER<", FTTH online only when it contains "REG_FTTH_ONLINE", then
	 * change deployment address and add phone bundle unconditionally. With neither permission,
	 * position 0 is change deployment address.
	 */
	private void addManagerList() {
		if (MainActivity.lstMenuVSA.contains(">CUSTOMER_LOCATION_MANAGER<"))
			arrayListManager.add(new Manager(R.drawable.icon_customer_care,     getResources().getString(R.string.fix_broadband_customer_care),        1, "CUSTOMER_INFO"));

		Manager ftthManager = new Manager(R.drawable.ic_menu_ftth_online, getResources().getString(R.string.title_menu_ftth), 3, "FTTH_ONLINE");
		ftthManager.setDescription(getString(R.string.description_menu_ftth));
		if (MainActivity.lstMenuVSA.contains("REG_FTTH_ONLINE"))
			arrayListManager.add(ftthManager);

		Manager changeDeploymentAddressManager = new Manager(R.drawable.ic_change_address, "Change deployment address", 4, "CHANGE_DEPLOYMENT_ADDRESS");
		changeDeploymentAddressManager.setDescription("You can survey location and change deployment address for current customer here");
		arrayListManager.add(changeDeploymentAddressManager);

		Manager addPhoneNumberForBundle = new Manager(R.drawable.ic_menu_ftth_online, act.getString(R.string.add_phone_number_for_bundle), 5, "ADD_PHONE_BUNDLE");
		arrayListManager.add(addPhoneNumberForBundle);

		// The adapter reports taps to clickAsignTo rather than through this fragment's
		// OnItemClickListener.
		mAdapter = new CustomerCareMenuFragmentAdapter(act, arrayListManager, clickAsignTo);
		recyclerView.setAdapter(mAdapter);
	}

	@Override
	public void onClick(View view) {
		// Only relaBackHome is handled here; taps on any other view are ignored.
		switch (view.getId()) {
		case R.id.relaBackHome:
			getActivity().onBackPressed();
			break;
		default:
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
		// Maps the tapped entry's key to a fragment. Keys that start an activity leave fm null,
		// and unknown keys do nothing beyond setting the level.
		Fragment fm = null;
		String keyMenuName = arrayListManager.get(position).getKeyMenuName();
		// Set before the key is checked, so it is updated even when no branch matches.
		MainActivity.mLevelMenu = 1;
		if (keyMenuName.equals("REGISTER_SUB")) {
			fm = new CustomerManagementFragment();
		} else if (keyMenuName.equals("TASK_MANAGEMENT")) {
			fm = new TaskManagementFragment();
		}else if (keyMenuName.equals("CUSTOMER_CARE")) {
			fm = new CustomerCareFragment();
		}else if (keyMenuName.equals("FTTH_ONLINE")) {
			this.startActivity(new Intent(getActivity(), CustomerRequestOnlineActivity.class));
		}else if (keyMenuName.equals("CHANGE_DEPLOYMENT_ADDRESS")) {
			// The flag in the arguments marks this search as the change-deployment-address flow;
			// the constructor itself receives only false, nulls and zeros.
			fm = new SearchCustomInforFragment(false, null, null,  null, 0.0F, 0L, null);
			Bundle bundle = new Bundle();
			bundle.putBoolean("IS_FROM_CHANGE_DEPLOYMENT_ADDRESS", true);
			fm.setArguments(bundle);
		}else if (keyMenuName.equals("ADD_PHONE_BUNDLE")) {
			this.startActivity(new Intent(getActivity(), AddPhoneBundleActivity.class));
		}

		if (fm != null) {
			ReplaceFragment.replaceFragment(act, fm, false);
		}
	}

	// Receives menu item clicks from the adapter; msg.arg1 is the item position
	private Handler clickAsignTo = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// CUSTOMER_INFO and POTENTIAL_CUSTOMER open fragments, FTTH_ONLINE and
			// ADD_PHONE_BUNDLE start activities, and any other key leaves fm null so nothing
			// happens.
			Fragment fm = null;
			// arg1 indexes the list as built by addManagerList; a position outside it throws
			// IndexOutOfBoundsException.
			Manager manager = arrayListManager.get(msg.arg1);
			String nameKey = manager.getKeyMenuName();
			if (nameKey.equals("CUSTOMER_INFO")) {
				fm = new UpdateCustomLocationFragment();
			}else if (nameKey.equals("POTENTIAL_CUSTOMER")) {
				fm = new PotentialCustomerFragment();
			}
			else if (nameKey.equals("FTTH_ONLINE")) {
				Intent intent = new Intent(getActivity(), CustomerRequestOnlineActivity.class);
				CustomerCareMenuFragment.this.startActivity(intent);
			}
			else if (nameKey.equals("CHANGE_DEPLOYMENT_ADDRESS")) {
				// Same setup as in onItemClick: a blank search fragment plus the
				// change-deployment-address flag in its arguments.
				fm = new SearchCustomInforFragment(false, null, null,  null, 0.0F, 0L, null);
				Bundle bundle = new Bundle();
				bundle.putBoolean("IS_FROM_CHANGE_DEPLOYMENT_ADDRESS", true);
				fm.setArguments(bundle);
			}
			else if (nameKey.equals("ADD_PHONE_BUNDLE")) {
				Intent intent = new Intent(getActivity(), AddPhoneBundleActivity.class);
				CustomerCareMenuFragment.this.startActivity(intent);
			}

			// Activity branches leave fm null, so they skip the fragment replacement.
			if (fm != null) {
				ReplaceFragment.replaceFragment(act, fm, false);
			}
			// Returning true marks the message as handled, so the Handler's own handleMessage is
			// not called.
			return true;
		}
	});
}
