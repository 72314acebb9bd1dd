/*
 * Shows a grid of policy menu entries and opens the policy screen for the entry the user taps.
 * Each time the view is created, the action bar is restyled with a custom title and back and home
 * buttons. The entry list is also rebuilt from scratch, keeping only entries whose menu key is
 * found in MainActivity.lstMenuVSA. A tap maps the chosen entry's key to an object type and a
 * service type, which are passed as extras to PolicyActivity.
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

public class PolicyFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	/**
	 * Rebuilt on each onCreateView call, and grid positions index into it directly, so its order
	 * must match the adapter's.
	 */
	private ArrayList<Manager> arrayListManager;
	private GridMenuAdapter mAdapterManager;
	private Activity act;

	public PolicyFragment() {
	}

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
	 * Inflated only once and kept across onCreateView calls, so returning to this fragment reuses
	 * the same view tree instead of inflating it again.
	 */
	private View mView;
	private GridView grid;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d("ManagerCustomerFragment", "onCreateView ManagerCustomerFragment");
		changeActionBar();
		if (mView == null) {
			mView = inflater.inflate(R.layout.layout_customer_management,
					container, false);
			// act is stored only on the first inflation; the back and home listeners set in
			// changeActionBar read it when clicked, not when they are registered.
			act = getActivity();
		}
		grid = (GridView) mView.findViewById(R.id.gridView_cus);
		// A fresh list each time keeps entries from piling up when the view is reused.
		arrayListManager = new ArrayList<Manager>();
		addManagerList();
		return mView;
	}

	/**
	 * Replaces the action bar content with a custom layout, hides the address line and shows the
	 * policy title. It sends the back area to the activity's back handling and the home button to
	 * ReplaceFragment.replaceFragmentToHome.
	 */
	private void changeActionBar() {

		ActionBar actionbar = getActivity().getActionBar();
		actionbar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionbar.setCustomView(R.layout.layout_actionbar_channel);
		LinearLayout relaBackHome = (LinearLayout) actionbar.getCustomView()
				.findViewById(R.id.relaBackHome);
		TextView tvAddressTitle = (TextView) actionbar.getCustomView()
				.findViewById(R.id.txtAddressActionbar);
		tvAddressTitle.setVisibility(View.GONE);
		TextView tvTitle = (TextView) actionbar.getCustomView().findViewById(
				R.id.txtNameActionbar);
		tvTitle.setText(getResources().getString(R.string.policy_string_name));
		actionbar.setDisplayShowCustomEnabled(true);
		actionbar.setDisplayHomeAsUpEnabled(true);

		relaBackHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				act.onBackPressed();
			}
		});
		Button btnHome = (Button) actionbar.getCustomView().findViewById(
				R.id.btnHome);
		btnHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ReplaceFragment.replaceFragmentToHome(act, false);
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the up button is handled, by finishing the whole activity; returning false lets
		// other handlers still see the item.
		if (item.getItemId() == android.R.id.home) {
			getActivity().finish();
		}
		return false;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Log.d("ManagerCustomerFragment", "onActivityCreated");
		// The action bar is set up here as well as in onCreateView, and each call rebuilds the
		// custom view and re-registers its listeners.
		changeActionBar();
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Checks the four menu keys in a fixed order, so entries always appear in that order whatever
	 * the order of lstMenuVSA. Each key is matched as written, including the > and < around it.
	 * The key string stored in each Manager is what onItemClick branches on.
	 */
	private void addManagerList() {
		if (MainActivity.lstMenuVSA.contains(">SP_BRCD.STAFF_POLICY_MOBILE<")) {
			arrayListManager.add(new Manager(R.drawable.icon_phone_policy,
					getResources().getString(R.string.policyForStaffMobileStr),
					0, "STAFF_POLICY_MOBILE"));
		}
		if (MainActivity.lstMenuVSA.contains(">SP_BRCD.STAFF_POLICY_FIX<")) {
			arrayListManager.add(new Manager(R.drawable.icon_fix_broadband,
					getResources().getString(R.string.policyForStaffFixBroadStr),
							1, "STAFF_POLICY_FIX"));
		}
		if (MainActivity.lstMenuVSA.contains(">SP_BRCD.CUSTOMER_POLICY_FIX<")) {
			arrayListManager.add(new Manager(R.drawable.icon_fix_broadband,
					getResources().getString(R.string.policyForCustomerStrFixBroad),
					1, "CUSTOMER_POLICY_FIX"));
		}
		if (MainActivity.lstMenuVSA.contains(">SP_BRCD.CUSTOMER_POLICY_MOBILE<")) {
			arrayListManager.add(new Manager(R.drawable.icon_phone_policy,
					getResources().getString(R.string.policyForCustomerStrMobile),
					1, "CUSTOMER_POLICY_MOBILE"));
		}
		mAdapterManager = new GridMenuAdapter(arrayListManager, getActivity());
		grid.setAdapter(mAdapterManager);
		// Taps are handled by this fragment's own onItemClick.
		grid.setOnItemClickListener(PolicyFragment.this);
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
		// position indexes arrayListManager, which lines up with the grid because the adapter was
		// built from this same list.
		String key = arrayListManager.get(position).getKeyMenuName().toString();
		MainActivity.mLevelMenu = 1;
		String objectType = "";
		String serviceType = "2";
		// Staff keys give object type 1 and customer keys give 2; mobile keys give service type 1
		// and fixed keys give 2. For example, CUSTOMER_POLICY_MOBILE yields object type 2 and
		// service type 1.
		if (key.equals("STAFF_POLICY_MOBILE")) {
			objectType = "1";
			serviceType = "1";
		} else if (key.equals("STAFF_POLICY_FIX")) {
			objectType = "1";
			serviceType = "2";
		} else if (key.equals("CUSTOMER_POLICY_MOBILE")) {
			objectType = "2";
			serviceType = "1";
		} else if (key.equals("CUSTOMER_POLICY_FIX")) {
			objectType = "2";
			serviceType = "2";
		} else {
			// An unrecognised key still launches PolicyActivity, with both extras empty.
			serviceType = "";
		}
		Intent i = new Intent(act, PolicyActivity.class);
		i.putExtra("OBJECT_TYPE", objectType);
		i.putExtra("SERVICE_TYPE", serviceType);
		startActivity(i);
	}
}
