/*
 * Builds a grid of management sections for the current user, showing only those whose permission
 * tag appears in MainActivity.lstMenuVSA, and opens the matching fragment when an entry is tapped.
 * onCreateView customizes the action bar, inflates the layout once into mView and rebuilds the
 * entry list through addManagerList. It then checks the session timeout and offers a return to
 * login if the session has expired. Taps arrive through the clickAsignTo handler, which uses
 * msg.arg1 as an index into arrayListManager, so the order set in addManagerList also maps grid
 * positions to screens.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrolix.bss.pos.commons.CommonTimeoutManager;
import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.ReplaceFragment;
import com.jalrolix.bss.viettelpos.vtc.fragment.groupManager.GroupManagementSabayFragment;
import com.jalrolix.bss.viettelpos.vtc.login.object.Manager;
import com.jalrolix.bss.viettelpos.vtc.sale.adapter.GridMenuFavoriteAdapter;
import com.jalrolix.bss.viettelpos.vtc.sale.menu.fragment.ChannelManagementFragment;
import com.jalrolix.bss.viettelpos.vtc.sale.menu.fragment.CheckInFragment;
import com.jalrolix.bss.viettelpos.vtc.sale.menu.fragment.CustomerManagementFragment;
import com.jalrolix.bss.viettelpos.vtc.sale.menu.fragment.SaleManagementFragment;
import com.jalrolix.bss.viettelpos.vtc.sale.menu.fragment.SystemManagementFragment;

import java.util.ArrayList;

public class MobileFragment extends Fragment implements View.OnClickListener {
    /**
     * Set by checkTimeout; it becomes true when the timeout check reports an expired session.
     */
    protected boolean isTimeout = false;
    private Activity act;
    private GridView grid;
    private View mView;
    /**
     * Rebuilt on every onCreateView, so entries do not pile up when the cached view is reused.
     */
    private ArrayList<Manager> arrayListManager;
    private GridMenuFavoriteAdapter mAdapterManager;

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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.d("ManagerCustomerFragment", "onCreateView ManagerCustomerFragment");
        changeActionBar();
        // The view is inflated only once and reused when the fragment's view is created again. act
        // is captured only at that first inflation.
        if (mView == null) {
            mView = inflater.inflate(R.layout.layout_customer_management, container, false);
            act = getActivity();
        }
        // The grid and its adapter are set up again on every call, even when the cached view is
        // reused.
        grid = (GridView) mView.findViewById(R.id.gridView_cus);
        arrayListManager = new ArrayList<Manager>();
        addManagerList();

        // The timeout dialog is shown after the grid is filled, so the menu is built even when the
        // session has expired.
        if (checkTimeout(true) != 0) {
            timeOut();
        }

        return mView;
    }

    private void timeOut() {
        CommonActivity.createAlertDialog(act, act.getResources().getString(R.string.sessionTimeOut),
                act.getResources().getString(R.string.app_name),
                new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        MainActivity.backToLogin(act);

                    }
                }).show();
    }

    /**
     * Returns 9 when CommonTimeoutManager reports a timeout and 0 otherwise, keeping isTimeout in
     * step with the result. The flag is passed straight through to the manager.
     */
    protected int checkTimeout(boolean checkTimeout) {
        if (CommonTimeoutManager.getInstance().checkTimeout(checkTimeout)) {
            isTimeout = true;
            return 9;
        }
        isTimeout = false;
        return 0;
    }

    /**
     * Called from both onCreateView and onActivityCreated. It installs the custom bar, titles it
     * with the mobile string and hides the address. The back area calls onBackPressed, and the
     * home button replaces the content with the home fragment.
     */
    private void changeActionBar() {
        ActionBar actionBar = getActivity().getActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.layout_actionbar_channel);
        LinearLayout relaBackHome = (LinearLayout) actionBar.getCustomView().findViewById(R.id.relaBackHome);
        TextView txtAddressActionbar = (TextView) actionBar.getCustomView()
                .findViewById(R.id.txtAddressActionbar);
        txtAddressActionbar.setVisibility(View.GONE);
        TextView txtNameActionbar = (TextView) actionBar.getCustomView().findViewById(R.id.txtNameActionbar);
        txtNameActionbar.setText(getResources().getString(R.string.mobile_string_name));

        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        relaBackHome.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                act.onBackPressed();

            }
        });
        Button btnHome = (Button) actionBar.getCustomView().findViewById(R.id.btnHome);
        btnHome.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ReplaceFragment.replaceFragmentToHome(act, false);

            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home item closes the whole host activity, not only this fragment.
                getActivity().finish();
                break;

            default:
                break;
        }
        // Returning false for every item lets other menu handlers still process the selection.
        return false;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Log.d("ManagerCustomerFragment", "onActivityCreated");
        changeActionBar();
        super.onActivityCreated(savedInstanceState);
    }

    /*add chuc nang, hien tai neu duoc quyen nao thi add quyen do vao*/
    private void addManagerList() {

        // Each check looks for the permission text wrapped in > and <. Entries are appended in
        // this fixed order, which sets their grid positions.
        if (MainActivity.lstMenuVSA.contains(">SP_BRCD.CUSTOMER_MANAGER<")) {
            arrayListManager.add(new Manager(R.drawable.customer_management,
                    getResources().getString(R.string.mobile_customer_management), 1, "CUSTOMER_MANAGER"));
        }

        if (MainActivity.lstMenuVSA.contains(">SP_BRCD.SALE_MANAGER<")) {
            arrayListManager.add(new Manager(R.drawable.icon_task_management,
                    getResources().getString(R.string.mobile_goods_management), 1, "SALE_MANAGER", true, "SALE_MANAGE"));
        }
        // Group management and check-in are exclusive: check-in is offered only when the
        // SABAYN3_P3 permission is absent.
        if (MainActivity.lstMenuVSA.contains(">SP_BRCD.SABAYN3_P3<")) {
            arrayListManager.add(new Manager(R.drawable.icon_add_sabay,
                    getResources().getString(R.string.group_manager), 1, "GROUP_MANAGEMENT"));
        } else

            if (MainActivity.lstMenuVSA.contains(">SP_BRCD.CHECK_IN<")) {
                arrayListManager.add(new Manager(R.drawable.icon_check_in_manager,
                        getResources().getString(R.string.sale_string_check_in), 0, "CHECK_IN"));
            }

        if (MainActivity.lstMenuVSA.contains(">SP_BRCD.CHANNEL_MANAGER<")) {
            arrayListManager.add(new Manager(R.drawable.icon_channel_manager,
                    getResources().getString(R.string.sale_string_channel_manager), 1, "CHANNEL_MANAGER", true, "CHANNEL_MANAGE"));
        }
        if (MainActivity.lstMenuVSA.contains(">SP_BRCD.SYSTEM_MANAGER<")) {
            arrayListManager.add(new Manager(R.drawable.update_task_view,
                    getResources().getString(R.string.sale_string_system_manager), 1, "SYSTEM_MANAGER"));
        }

        // The adapter receives clickAsignTo so that taps on grid entries are reported through that
        // handler.
        mAdapterManager = new GridMenuFavoriteAdapter(arrayListManager, getActivity(), clickAsignTo);
        grid.setAdapter(mAdapterManager);
    }

    @Override
    public void onClick(View v) {
        // Only the relaBackHome id is handled, as a back press; clicks on other views are ignored.
        int id = v.getId();
        switch (id) {
            case R.id.relaBackHome:
                getActivity().onBackPressed();
                break;
            default:
                break;
        }

    }

    /**
     * Maps the tapped entry's key to a new fragment and replaces the current content with it. A
     * key with no match leaves fragment null, so nothing is replaced, and returning true marks the
     * message as handled.
     */
    private Handler clickAsignTo = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // msg.arg1 must be a valid position in the current arrayListManager; an index outside
            // the list would throw IndexOutOfBoundsException.
            String key = arrayListManager.get(msg.arg1).getKeyMenuName();

            Fragment fragment = null;
            if (key.equals("SALE_MANAGER")) {
                fragment = new SaleManagementFragment();
            } else if (key.equals("CUSTOMER_MANAGER")) {
                fragment = new CustomerManagementFragment();
            } else if (key.equals("CHECK_IN")) {
                fragment = new CheckInFragment();
            } else if (key.equals("CHANNEL_MANAGER")) {
                fragment = new ChannelManagementFragment();
            } else if (key.equals("SYSTEM_MANAGER")) {
                fragment = new SystemManagementFragment();
            } else if (key.equals("GROUP_MANAGEMENT")) {
                fragment = new GroupManagementSabayFragment();
            }
            if (fragment != null)
                ReplaceFragment.replaceFragment(act, fragment, false);
            return true;
        }
    });
}
