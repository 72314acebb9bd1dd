/*
 * Shows a fixed-broadband menu screen. It sets a custom action bar, builds Manager rows from the
 * menu permissions in MainActivity.lstMenuVSA, and hands them to a FixBroadbandAdapter inside a
 * RecyclerView. Row taps reach the clickAsignTo handler, which maps the row's key to a target
 * fragment and swaps it in through ReplaceFragment. onItemClick holds a similar mapping for
 * AdapterView clicks and also sets MainActivity.mLevelMenu to 1.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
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
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.adapter.CustomerManagementFragment;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.adapter.FixBroadbandAdapter;
import com.jalrolix.bss.viettelpos.vtc.commons.ReplaceFragment;
import com.jalrolix.bss.viettelpos.vtc.login.object.Manager;

import java.util.ArrayList;

public class FixBroadbandFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private View mView;
    private Activity act;
    private RecyclerView recyclerView;
    private FixBroadbandAdapter mAdapter;
    private ArrayList<Manager> arrayListManager;
    /**
     * Receives row clicks from FixBroadbandAdapter and uses message.arg1 as an index into
     * arrayListManager, so the sender must put a valid position there. A key with no match leaves
     * fragment null, and nothing is replaced. It always returns true, so the message counts as
     * handled.
     */
    private Handler clickAsignTo = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            Fragment fragment = null;
            // Each key compared below matches the fourth argument of a Manager built in
            // addManagerList.
            String keyMenuType = arrayListManager.get(message.arg1).getKeyMenuName();
            if (keyMenuType.equals("REGISTER_SUB")) {
                fragment = new CustomerManagementFragment();
            } else if (keyMenuType.equals("TASK_MANAGEMENT")) {
                fragment = new TaskManagementFragment();
            } else if (keyMenuType.equals("CUSTOMER_CARE")) {
                fragment = new CustomerCareFragment();
            } else if (keyMenuType.equals("UPDATE_INFRASTRUCTURE")) {
                fragment = new UpdateInfrastructureFragment();
            }
            if (fragment != null)
                ReplaceFragment.replaceFragment(act, fragment, false);

            return true;
        }
    });

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("ManagerCustomerFragment", "onCreateView ManagerCustomerFragment");
        changeActionBar();
        // The inflated view is kept across calls, so act is set only on first inflation. The list
        // and adapter below are rebuilt every time, which keeps rows from piling up when the view
        // is reused.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_fix_broadband, container, false);
            act = getActivity();
        }

        recyclerView = (RecyclerView) mView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(act));

        // The list must exist before addManagerList, which appends to it and attaches the adapter
        // to the recyclerView set just above.
        arrayListManager = new ArrayList<>();
        addManagerList();
        return mView;
    }

    /**
     * Replaces the action bar with a custom layout titled for fixed broadband and hides the
     * address line. The back area triggers the activity's back press, and the home button goes to
     * the home screen through ReplaceFragment.
     */
    private void changeActionBar() {
        final ActionBar actionBar = getActivity().getActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.layout_actionbar_channel);
        LinearLayout relaBackHome = (LinearLayout) actionBar
                .getCustomView().findViewById(R.id.relaBackHome);
        TextView txtAddressActionbar = (TextView) actionBar.getCustomView()
                .findViewById(R.id.txtAddressActionbar);
        txtAddressActionbar.setVisibility(View.GONE);
        TextView txtNameActionbar = (TextView) actionBar.getCustomView()
                .findViewById(R.id.txtNameActionbar);
        txtNameActionbar.setText(getResources().getString(
                R.string.fix_broadband_string_name));
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        relaBackHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                act.onBackPressed();
            }
        });
        Button btnHome = (Button) actionBar.getCustomView().findViewById(
                R.id.btnHome);
        btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ReplaceFragment.replaceFragmentToHome(act, false);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(
            MenuItem item) {
        // The up button closes the hosting activity. False is returned for every item, including
        // this one, so the selection is not reported as consumed here.
        if (item.getItemId() == android.R.id.home) {
            getActivity().finish();
        }
        return false;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        Log.d("ManagerCustomerFragment", "onActivityCreated");
        // The action bar is set again here, after onCreateView already did so, once the activity
        // is fully created.
        changeActionBar();
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Each optional row is added only when lstMenuVSA contains its '>SP_BRCD.<key><' marker, in
     * the order register, task management, customer care. The update-infrastructure row is always
     * appended last. For example, with only the task-management marker, task management sits at
     * position 0 and update infrastructure at position 1, so positions depend on the permissions
     * held.
     */
    private void addManagerList() {
        String textName;
        int id;
        if (MainActivity.lstMenuVSA.contains(">SP_BRCD.REGISTER_SUB<")) {
            id = R.drawable.icon_receive_management;
            textName = getResources().getString(R.string.fix_broadband_register_sub);
            arrayListManager.add(new Manager(id, textName, 0, "REGISTER_SUB", true, "REGISTER_SUB"));
        }

        if (MainActivity.lstMenuVSA.contains(">SP_BRCD.TASK_MANAGEMENT<")) {
            id = R.drawable.icon_task_management;
            textName = getResources().getString(R.string.fix_broadband_task_management);
            arrayListManager.add(new Manager(id, textName, 1, "TASK_MANAGEMENT", true, "TASK_MANAGE"));
        }

        if (MainActivity.lstMenuVSA.contains(">SP_BRCD.CUSTOMER_CARE<")) {
            id = R.drawable.icon_customer_care;
            textName = getResources().getString(R.string.fix_broadband_customer_care);
            arrayListManager.add(new Manager(id, textName, 1, "CUSTOMER_CARE"));
        }

        id = R.drawable.icon_customer_care;
        textName = getResources().getString(R.string.fix_broadband_update_infrastructure);
        arrayListManager.add(new Manager(id, textName, 1, "UPDATE_INFRASTRUCTURE"));

        // The adapter gets clickAsignTo, so its row clicks come back through that handler.
        mAdapter = new FixBroadbandAdapter(act, arrayListManager, clickAsignTo);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.relaBackHome) {
            getActivity().onBackPressed();
        }
    }


    /**
     * Maps the row at mLevel the same way as clickAsignTo, except that there is no
     * UPDATE_INFRASTRUCTURE case, so that key opens nothing from this path.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int mLevel, long id) {
        Fragment fragment = null;
        String keyMenuType = arrayListManager.get(mLevel).getKeyMenuName();
        MainActivity.mLevelMenu = 1;
        if (keyMenuType.equals("REGISTER_SUB")) {
            fragment = new CustomerManagementFragment();
        } else if (keyMenuType.equals("TASK_MANAGEMENT")) {
            fragment = new TaskManagementFragment();
        } else if (keyMenuType.equals("CUSTOMER_CARE")) {
            fragment = new CustomerCareFragment();
        }
        if (fragment != null)
            ReplaceFragment.replaceFragment(act, fragment, false);
    }
}
