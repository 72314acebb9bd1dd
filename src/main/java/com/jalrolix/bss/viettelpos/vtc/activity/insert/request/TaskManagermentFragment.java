/*
 * Shows a grid of task-management entries, one for each task right found in the shared rights
 * string MainActivity.lstMenuVSA, and opens the matching screen when an entry is tapped.
 * onCreateView inflates the layout only once, but rebuilds the entry list and grid adapter on
 * every call. onActivityCreated then installs a custom action bar whose back and home controls act
 * on the host activity. The list filled in addManagerList is the same list that onItemClick
 * indexes by grid position.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request;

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

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.ReplaceFragment;
import com.jalrolix.bss.viettelpos.vtc.login.object.Manager;
import com.jalrolix.bss.viettelpos.vtc.sale.adapter.GridMenuAdapter;

import java.util.ArrayList;

public class TaskManagermentFragment extends Fragment implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private GridView grid;
	private Activity act;
	private GridMenuAdapter mAdapterManager;
	private ArrayList<Manager> arrayListManager;
	/**
	 * Inflated once and kept, so coming back to this fragment reuses the same view tree. The grid
	 * contents are still rebuilt each time.
	 */
	private View mView;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	};

	@Override
	public void onResume() {
		Log.d("ManagerCustomerFragment", "onCreateView onResume");
		super.onResume();
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d("ManagerCustomerFragment", "onCreateView ManagerCustomerFragment");
		if (mView == null) {
			mView = (View) inflater.inflate(R.layout.layout_customer_management,
					container, false);
		}
		act = getActivity();
		grid = (GridView) mView.findViewById(R.id.gridView_cus);
		// A fresh list keeps entries from piling up when onCreateView runs again on the cached
		// view. grid must be looked up before addManagerList runs, because that method sets the
		// adapter on it.
		arrayListManager = new ArrayList<Manager>();
		addManagerList();
		return mView;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId())

		{
		case android.R.id.home: {
			getActivity().finish();
		}
		}
		// Returns false even for home, so the event is reported as unhandled after the activity
		// has been finished.
		return false;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Log.d("ManagerCustomerFragment", "onActivityCreated");
		// Runs here because the action bar belongs to the activity, which has finished creating by
		// this point.
		addActionBar();
		super.onActivityCreated(savedInstanceState);

	}

	// Adds a menu entry for each task function granted in the user's menu rights
	private void addManagerList() {

		// Each check looks for a right name between > and < inside the rights string, and the
		// order of the checks fixes the grid order. Example: with only the update and search
		// rights present, the list holds UPDATE_TASK at position 0 and SEARCH_TASK at position 1.
		if (MainActivity.lstMenuVSA
				.contains(">ASSIGN_TASK_MANAGEMENT<")) {
			arrayListManager.add(new Manager(R.drawable.assign_task_view,
					getResources().getString(R.string.assignTaskStrTitleBarAsign),
					0, "ASSIGN_TASK"));
		}

		if (MainActivity.lstMenuVSA
				.contains(">UPDATE_TASK_MANAGEMENT<")) {
			arrayListManager.add(new Manager(R.drawable.update_task_view,
					getResources().getString(R.string.updateTaskStrTitleBar),
					1, "UPDATE_TASK"));
		}
		if (MainActivity.lstMenuVSA
				.contains(">REVOKE_TASK_MANAGEMENT<")) {
			arrayListManager.add(new Manager(R.drawable.icon_revoke_task,
					getResources().getString(R.string.revokeTaskStr), 1,
					"REVOKE_TASK"));
		}
		if (MainActivity.lstMenuVSA
				.contains(">SEARCH_TASK_MANAGEMENT<")) {
			arrayListManager.add(new Manager(R.drawable.icon_search_task,
					getResources().getString(R.string.searchTaskStr), 1,
					"SEARCH_TASK"));
		}

		mAdapterManager = new GridMenuAdapter(arrayListManager, getActivity());
		grid.setAdapter(mAdapterManager);
		grid.setOnItemClickListener(this);
	}

	private void addActionBar() {
		ActionBar actionBar = getActivity().getActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(R.layout.layout_actionbar_channel);
		LinearLayout rlBack = (LinearLayout) actionBar.getCustomView()
				.findViewById(R.id.relaBackHome);
		TextView txtAddressActionbar = (TextView) actionBar.getCustomView()
				.findViewById(R.id.txtAddressActionbar);
		// The address line is hidden, so the custom bar shows only the title text.
		txtAddressActionbar.setVisibility(View.GONE);
		TextView txtNameActionbar = (TextView) actionBar.getCustomView()
				.findViewById(R.id.txtNameActionbar);
		txtNameActionbar.setText(getResources().getString(
				R.string.assignTaskStrTitleBarTaskManager));

		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		rlBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Back goes through the activity's own back handling, while the home button below
				// replaces the content with the home screen.
				act.onBackPressed();
			}
		});
		Button btHome = (Button) actionBar.getCustomView().findViewById(
				R.id.btnHome);
		btHome.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				ReplaceFragment.replaceFragmentToHome(act, false);
			}
		});

	}

	@Override
	public void onClick(View v) {
		// Only relaBackHome is handled here. It goes home with true as the flag, unlike the false
		// passed by the action bar's home button.
		switch (v.getId()) {
		case R.id.relaBackHome:
			ReplaceFragment.replaceFragmentToHome(getActivity(), true);
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// position indexes arrayListManager directly. This works because the same list backs the
		// grid adapter, so positions line up.
		String keyMenu = arrayListManager.get(position).getKeyMenuName();

		Fragment mFragment = null;
		// The menu level is set to 1 before the key is checked, even when no key matches.
		MainActivity.mLevelMenu = 1;

		if (keyMenu.equals("ASSIGN_TASK")) {
			mFragment = new SearchTaskAssignFragment();
		} else if (keyMenu.equals("UPDATE_TASK")) {
			mFragment = new SearchTaskUpdateFragment();
		} else if (keyMenu.equals("REVOKE_TASK")) {
			mFragment = new SearchTaskRevokeFragment();
		}
		else if (keyMenu.equals("SEARCH_TASK")) {
			mFragment = new SearchTaskCancelFragment();
		}

		// An unmatched key leaves mFragment null, so the screen is not replaced.
		if (mFragment != null) {
			ReplaceFragment.replaceFragment(act, mFragment, false);
		}
	}

}
