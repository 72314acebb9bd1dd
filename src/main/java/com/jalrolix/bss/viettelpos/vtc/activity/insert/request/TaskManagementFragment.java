/*
 * Shows a menu of task management entries in a RecyclerView and opens the fragment chosen.
 * onCreateView builds arrayListManager from the user's menu rights and hands it, with the
 * clickAssignTo handler, to TaskManagementAdapter. A message whose arg1 is an index into that list
 * makes the handler replace the screen with the matching fragment. onActivityCreated sets up a
 * custom action bar whose back area clears the notification preferences and opens a broadband
 * fragment picked by account type. goToUpdateTask reuses the same handler to open the update entry
 * from code.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.FixBroadband.FixBroadBandFragmentEmployee;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.FixBroadband.FixBroadBandFragmentManager;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.adapter.TaskManagementAdapter;
import com.jalrolix.bss.viettelpos.vtc.commons.ReplaceFragment;
import com.jalrolix.bss.viettelpos.vtc.fragment.BaseFragment;
import com.jalrolix.bss.viettelpos.vtc.fragment.upload_image.SearchAccountFragment;
import com.jalrolix.bss.viettelpos.vtc.login.object.Manager;

import java.util.ArrayList;

public class TaskManagementFragment extends Fragment implements OnClickListener {
	private View mView;
	private Activity act;
	private RecyclerView recyclerView;
	private ArrayList<Manager> arrayListManager;
	private TaskManagementAdapter mAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept in mView and reused if onCreateView runs again, but the list
		// and adapter are rebuilt each time, so entries follow the current rights.
		if (mView == null) {
			mView = inflater.inflate(R.layout.layout_task_managerment,
					container, false);
		}
		act = getActivity();
		recyclerView = (RecyclerView) mView.findViewById(R.id.recyclerView);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(act);
		recyclerView.setLayoutManager(linearLayoutManager);
		arrayListManager = new ArrayList<>();
		addManagerList();
		return mView;
	}

	private Handler clickAssignTo = new Handler(new Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// arg1 must be a valid index into arrayListManager as it stands now. mLevelMenu is set
			// to 1 even when the key matches no entry and nothing is opened.
			String keyMenu = arrayListManager.get(msg.arg1).getKeyMenuName();
			Fragment fragment = null;
			MainActivity.mLevelMenu = 1;
			if (keyMenu.equals("UPLOAD_IMAGE")) {
				fragment = new SearchAccountFragment();
			} else if (keyMenu.equals("ASSIGN_TASK")) {
				fragment = new AssignTaskFragment();
			} else if (keyMenu.equals("UPDATE_TASK")) {
				fragment = new SearchTaskUpdateFragment1();
			} else if (keyMenu.equals("REVOKE_TASK")) {
				fragment = new SearchTaskRevokeFragment();
			} else if (keyMenu.equals("SEARCH_TASK")){
				fragment= new SearchTaskCancelFragment();
			}
			if (fragment != null) {
				ReplaceFragment.replaceFragment(act, fragment, false);
			}
			// Returning true marks the message as handled whether or not a fragment was opened.
			return true;
		}
	});

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		if (item.getItemId() == android.R.id.home) {
			getActivity().finish();
		}
		// Always returns false, so normal menu processing continues even after the home item has
		// finished the activity.
		return false;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		addActionBar();
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Only the relaBackHome id is handled; this goes home with true, unlike the home button in
		// addActionBar, which passes false.
		if (id == R.id.relaBackHome) {
			ReplaceFragment.replaceFragmentToHome(getActivity(), true);
		}
	}

	private void addActionBar() {
		ActionBar mActionBar = getActivity().getActionBar();
		mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		mActionBar.setCustomView(R.layout.layout_actionbar_channel);
		final LinearLayout relaBackHome = (LinearLayout) mActionBar
				.getCustomView().findViewById(R.id.relaBackHome);
		TextView labelAddress = (TextView) mActionBar.getCustomView()
				.findViewById(R.id.txtAddressActionbar);
		labelAddress.setVisibility(View.GONE);
		TextView lableName = (TextView) mActionBar.getCustomView()
				.findViewById(R.id.txtNameActionbar);
		lableName.setText(getResources().getString(
				R.string.assignTaskStrTitleBarTaskManager));

        mActionBar.setDisplayShowCustomEnabled(true);
        // Custom view display and the up arrow are both turned on after setDisplayOptions, which
        // had set only the custom flag.
        mActionBar.setDisplayHomeAsUpEnabled(true);
		relaBackHome.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clear SharedPreferences
				SharedPreferences pre = act.getSharedPreferences(MainActivity.SHAREPREFERENCES_CLICK_NOTI_UPDATE, Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = pre.edit();
				// The whole preference file is cleared, including the check value read by
				// goToUpdateTask, so a later call to it opens nothing until the value is stored
				// again.
				editor.clear();
				editor.commit();
				Log.d("onClick: ", pre.getString(MainActivity.KEY_SHAREPREFERCES_CHECK,""));
				BaseFragment baseFragment;
                // Which fragment opens depends on the static MainActivity.isManagerAccount flag at
                // click time.
                if (MainActivity.isManagerAccount) {
                    baseFragment = new FixBroadBandFragmentManager();
                } else {
                    baseFragment = new FixBroadBandFragmentEmployee();
                }
                ReplaceFragment.replaceFragmentFromMain(getActivity(), baseFragment, true);
			}
		});
		Button btnHome = (Button) mActionBar.getCustomView().findViewById(
				R.id.btnHome);
		btnHome.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ReplaceFragment.replaceFragmentToHome(act, false);
			}
		});
	}

	private void addManagerList() {
		// The upload image entry is always first; the other four are added in a fixed order only
		// when lstMenuVSA contains their marker. With only the update marker present the list is
		// UPLOAD_IMAGE, UPDATE_TASK, so the update entry sits at index 1.
		Manager uploadImage = new Manager(R.drawable.assign_task_upload_image, getString(R.string.uploadImageTaskStrTitleBar), 0, "UPLOAD_IMAGE");
		uploadImage.setDescription(getString(R.string.des_upload_image));
		arrayListManager.add(uploadImage);
		if (MainActivity.lstMenuVSA.contains(">ASSIGN_TASK_MANAGEMENT<")) {
			Manager manager = new Manager(R.drawable.assign_task_view, getResources().getString(R.string.assignTaskStrTitleBarAsign), 0, "ASSIGN_TASK");
			manager.setDescription(getString(R.string.des_assign_task));
			arrayListManager.add(manager);
		}
		if (MainActivity.lstMenuVSA.contains(">UPDATE_TASK_MANAGEMENT<")) {
			Manager manager = new Manager(R.drawable.update_task_view, getResources().getString(R.string.updateTaskStrTitleBar), 1, "UPDATE_TASK");
			manager.setDescription(getString(R.string.des_update_task));
			arrayListManager.add(manager);
		}
		if (MainActivity.lstMenuVSA.contains(">REVOKE_TASK_MANAGEMENT<")) {
			Manager manager = new Manager(R.drawable.icon_revoke_task, getResources().getString(R.string.revokeTaskStr), 1, "REVOKE_TASK");
			manager.setDescription(getString(R.string.des_revoke_task));
			arrayListManager.add(manager);
		}
		if (MainActivity.lstMenuVSA.contains(">SEARCH_TASK_MANAGEMENT<")) {
			Manager manager = new Manager(R.drawable.icon_search_task, getResources().getString(R.string.searchTaskStr), 1, "SEARCH_TASK");
			manager.setDescription(getString(R.string.des_search_task));
			arrayListManager.add(manager);
		}
		// The adapter gets the same list object that clickAssignTo indexes by arg1, plus the
		// handler itself.
		mAdapter = new TaskManagementAdapter(act, arrayListManager, clickAssignTo);
		recyclerView.setAdapter(mAdapter);
	}

	/**
	 * Opens the update task entry when the stored check value equals "OK", ignoring case. Needs
	 * onCreateView to have run first, since act and the entry list are set there. Nothing opens
	 * when the user's rights did not add the update task entry.
	 */
	public void goToUpdateTask() {
		SharedPreferences pre = act.getSharedPreferences(MainActivity.SHAREPREFERENCES_CLICK_NOTI_UPDATE, Context.MODE_PRIVATE);
		pre.getString(MainActivity.KEY_SHAREPREFERCES_CHECK,null);
		Log.d("goToUpdateTask: ", pre.getString(MainActivity.KEY_SHAREPREFERCES_CHECK,""));
		// A missing key reads as "", which never matches, so only a stored "OK" in any letter case
		// starts the navigation.
		if(pre.getString(MainActivity.KEY_SHAREPREFERCES_CHECK,"").equalsIgnoreCase("OK")) {
			Message messageGoToUpdateTask = new Message();
			int updateIndex = -1;
			// The scan keeps the last match; addManagerList adds at most one UPDATE_TASK entry, so
			// it finds that one.
			for (int i = 0; i < arrayListManager.size(); i++) {
				if ("UPDATE_TASK".equals(arrayListManager.get(i).getKeyMenuName())) {
					updateIndex = i;
				}
			}
			if (updateIndex >= 0) {
				messageGoToUpdateTask.arg1 = updateIndex;
				// sendMessage queues the message, so the fragment replacement runs on a later pass
				// of the handler's looper rather than inside this call.
				clickAssignTo.sendMessage(messageGoToUpdateTask);
			}
		}
	}

}
