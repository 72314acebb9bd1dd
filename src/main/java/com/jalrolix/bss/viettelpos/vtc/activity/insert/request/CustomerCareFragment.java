/*
 * Shows a grid menu of customer-care actions and opens the matching fragment when an entry is
 * tapped. onCreateView inflates the layout once per fragment instance, then rebuilds the menu list
 * and attaches a GridMenuAdapter on every call. onActivityCreated, which runs after it, installs a
 * custom action bar whose back and home buttons navigate away. Each menu entry carries a key
 * string that onItemClick compares to pick the fragment, so keys added in addManagerList must
 * match those comparisons exactly.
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
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.FixBroadband.FixBroadBandFragmentEmployee;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.FixBroadband.FixBroadBandFragmentManager;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.ReplaceFragment;
import com.jalrolix.bss.viettelpos.vtc.fragment.BaseFragment;
import com.jalrolix.bss.viettelpos.vtc.login.object.Manager;
import com.jalrolix.bss.viettelpos.vtc.sale.adapter.GridMenuAdapter;
import com.jalrolix.bss.viettelpos.vtc.utils.UIHelper;

import java.util.ArrayList;

public class CustomerCareFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private Activity act;
    private View mView;

    private GridMenuAdapter mAdapterManager;
    private ArrayList<Manager> arrayListManager;
    private GridView grid;

    @Override
    public void onResume() {
        Log.d("ManagerCustomerFragment", "onCreateView onResume");
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("ManagerCustomerFragment", "onCreateView ManagerCustomerFragment");

        // The inflated view is kept in mView and returned on later calls, so the layout is
        // inflated and act is assigned only the first time.
        if (mView == null) {
            mView = inflater.inflate(R.layout.layout_customer_care, container, false);

            act = getActivity();
        }
        grid = (GridView) mView.findViewById(R.id.gridView_cus_care);

        // A new list on each call keeps repeated onCreateView calls from adding the same entries
        // twice.
        arrayListManager = new ArrayList<Manager>();

        //get list manager menu
        addManagerList();

        return mView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home item is handled, by finishing the host activity; false is returned in
        // every case.
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            getActivity().finish();
        }
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Log.d("ManagerCustomerFragment", "onActivityCreated");
        addActionBar();
        super.onActivityCreated(savedInstanceState);
    }

    private void addManagerList() {

        // The location entry appears only when MainActivity.lstMenuVSA contains the bracketed key;
        // the find-customer entry is always added, so the grid holds one or two items.
        if (MainActivity.lstMenuVSA.contains(">CUSTOMER_LOCATION_MANAGER<"))
            arrayListManager.add(new Manager(R.drawable.update_location, getResources().getString(R.string.updateCustomerLocation), 1, "CUSTOMER_LOCATION_MANAGER"));
        arrayListManager.add(new Manager(R.drawable.icon_customer_care, getResources().getString(R.string.findCustomer), 1, "FIND_CUSTOMER"));

        // Relies on grid, found in onCreateView before this runs; the adapter gets the same list
        // that onItemClick indexes, so grid positions and list positions match.
        mAdapterManager = new GridMenuAdapter(arrayListManager, getActivity());
        grid.setAdapter(mAdapterManager);
        grid.setOnItemClickListener(this);
    }

    private void addActionBar() {
        ActionBar actionBar = getActivity().getActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.layout_actionbar_channel);
        LinearLayout btnBack = (LinearLayout) actionBar.getCustomView().findViewById(R.id.relaBackHome);

        TextView txtAddress = (TextView) actionBar.getCustomView().findViewById(R.id.txtAddressActionbar);

        txtAddress.setVisibility(View.GONE);
        TextView title = (TextView) actionBar.getCustomView().findViewById(R.id.txtNameActionbar);
        title.setText(getResources().getString(R.string.assignTaskStrTitleBarTaskManager));
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.hideKeyboard(getActivity());
                // Back opens the fixed-broadband manager screen for manager accounts and the
                // employee screen otherwise, after hiding the keyboard.
                BaseFragment baseFragment;
                if (MainActivity.isManagerAccount) {
                    baseFragment = new FixBroadBandFragmentManager();
                } else {
                    baseFragment = new FixBroadBandFragmentEmployee();
                }
                ReplaceFragment.replaceFragmentFromMain(getActivity(), baseFragment, true);
            }
        });
        Button btnHome = (Button) actionBar.getCustomView().findViewById(R.id.btnHome);
        btnHome.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Uses act, which onCreateView assigned before the action bar was built in
                // onActivityCreated.
                ReplaceFragment.replaceFragmentToHome(act, false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.relaBackHome) {
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String keyMenuName = arrayListManager.get(position).getKeyMenuName();
        // The menu level is set to 1 before navigation, even when the key matches no fragment.
        MainActivity.mLevelMenu = 1;
        Fragment mFragment = null;
        if (keyMenuName.equals("CUSTOMER_LOCATION_MANAGER")) {
            mFragment = new UpdateCustomLocationFragment();

        }
        if (keyMenuName.equals("FIND_CUSTOMER")) {
            mFragment = new CustomerFragmentShowMap();
        }
        // A key matching neither branch leaves mFragment null, and the tap does nothing.
        if (mFragment != null) {
            ReplaceFragment.replaceFragment(act, mFragment, false);
        }

    }
}
