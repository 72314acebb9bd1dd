/*
 * Shows a grid menu of five entries and opens the matching screen when an entry is tapped, by
 * reading the key string stored with that grid position. On each view creation it installs a
 * custom action bar whose back control goes to the manager or employee broadband screen, chosen by
 * MainActivity.isManagerAccount, and whose home button returns to the home screen. The inflated
 * view is cached in mView and reused, but the grid lookup and the menu list are rebuilt on every
 * onCreateView call. changeActionBar runs from both onCreateView and onActivityCreated, so the
 * custom view is installed twice each time the fragment is set up. Item taps also write static
 * navigation state on MainActivity before the fragment is replaced.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.adapter;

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
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.SearchCustomInforFragment;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.manager.ManagerRequestInputFragment;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.ReplaceFragment;
import com.jalrolix.bss.viettelpos.vtc.fragment.BaseFragment;
import com.jalrolix.bss.viettelpos.vtc.login.object.Manager;
import com.jalrolix.bss.viettelpos.vtc.report.ReportEfficiencyFragment;
import com.jalrolix.bss.viettelpos.vtc.sale.adapter.GridMenuAdapter;
import com.jalrolix.bss.viettelpos.vtc.survey.SurveyChooseFragment;

import java.util.ArrayList;

public class CustomerManagementFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Inflated only once and returned again when the view is recreated.
     */
    private View mView;
    private GridView grid;
    private GridMenuAdapter mAdapterManager;
    /**
     * Rebuilt on every onCreateView call. onItemClick indexes it by grid position, so its order
     * must match the adapter it feeds.
     */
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
        // act is assigned only on first inflation. Later calls keep the Activity captured then.
        if (mView == null) {
            mView = inflater.inflate(R.layout.layout_customer_management, container, false);
            act = getActivity();
        }
        grid = (GridView) mView.findViewById(R.id.gridView_cus);
        // Starts a fresh list before filling it, so repeated onCreateView calls do not append
        // duplicate entries. addManagerList needs grid to be set first, because it attaches the
        // adapter to grid.
        arrayListManager = new ArrayList<>();
        addManagerList();

        return mView;
    }

    /**
     * Installs layout_actionbar_channel as the custom action-bar view. CustomerIsHouseFragment
     * later looks up views inside this same custom view.
     */
    private void changeActionBar() {
        ActionBar mActionBar = getActivity().getActionBar();
        mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        mActionBar.setCustomView(R.layout.layout_actionbar_channel);
        LinearLayout laybackHome = (LinearLayout) mActionBar.getCustomView().findViewById(
                R.id.relaBackHome);

        TextView txtAdd = (TextView) mActionBar.getCustomView().findViewById(
                R.id.txtAddressActionbar);
        txtAdd.setVisibility(View.GONE);
        TextView txtNameActionbar = (TextView) mActionBar.getCustomView().findViewById(
                R.id.txtNameActionbar);
        txtNameActionbar.setText(getResources().getString(R.string.fix_broadband_register_sub));
        mActionBar.setDisplayShowCustomEnabled(true);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        laybackHome.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Manager accounts go back to the manager broadband screen, and all other accounts
                // go to the employee screen.
                BaseFragment fragment = MainActivity.isManagerAccount ? new FixBroadBandFragmentManager() : new FixBroadBandFragmentEmployee();
                ReplaceFragment.replaceFragmentFromMain(getActivity(), fragment, true);
            }
        });
        Button btnHome = (Button) mActionBar.getCustomView().findViewById(
                R.id.btnHome);
        btnHome.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Uses act, the Activity captured at first inflation, rather than getActivity().
                ReplaceFragment.replaceFragmentToHome(act, false);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up/home item finishes the whole activity. The method returns false for every item,
        // including this one.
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
     * Entry order sets grid positions, and each entry's last argument is the key that onItemClick
     * matches. Reordering these entries changes what each position opens, but each key still maps
     * to the same screen.
     */
    private void addManagerList() {
        arrayListManager.add(new Manager(R.drawable.customer_infomation, getResources()
                .getString(R.string.createReqCusInfor), 0, "CUSTOM_INFOR"));
        arrayListManager.add(new Manager(R.drawable.survey_infomation, getResources()
                .getString(R.string.createReqSurvey), 1, "SURVEY"));
        arrayListManager.add(new Manager(R.drawable.req_management, getResources()
                .getString(R.string.manager_request), 1, "REQUEST_MANAGER"));
        arrayListManager.add(new Manager(R.drawable.report_icon, getResources()
                .getString(R.string.report), 1, "REPORT"));
        arrayListManager.add(new Manager(R.drawable.username_icon, getResources()
                .getString(R.string.customerIsHome), 1, "CUSTOMER_IS_HOME"));


        mAdapterManager = new GridMenuAdapter(arrayListManager, getActivity());
        grid.setAdapter(mAdapterManager);

        grid.setOnItemClickListener(this);
    }

    /**
     * Applies the same back navigation as the relaBackHome listener set in changeActionBar.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {


            case R.id.relaBackHome:
                BaseFragment fragment = MainActivity.isManagerAccount ? new FixBroadBandFragmentManager() : new FixBroadBandFragmentEmployee();
                ReplaceFragment.replaceFragmentFromMain(getActivity(), fragment, true);
                break;

            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> a, View v, int p, long id) {
        // Looks up the key by tapped position. For example, p = 4 gives "CUSTOMER_IS_HOME", which
        // opens CustomerIsHouseFragment.
        String keyMenu = arrayListManager.get(p).getKeyMenuName();
        // Set to 1 on every tap, even when no key matches.
        MainActivity.mLevelMenu = 1;
        Fragment fragment = null;
        if (keyMenu.equals("CUSTOM_INFOR")) {
            fragment = new SearchCustomInforFragment(false, null, null, null, 0F, 0L, null);
        } else if (keyMenu.equals("SURVEY")) {
            // Opening the survey clears the shared request object and sets the request id to an
            // empty string first.
            MainActivity.cusInforReq = null;
            MainActivity.requestId = "";
            fragment = new SurveyChooseFragment();
        } else if (keyMenu.equals("REQUEST_MANAGER")) {
            fragment = new ManagerRequestInputFragment();
        } else if (keyMenu.equals("REPORT")) {
            fragment = new ReportEfficiencyFragment();
        } else if (keyMenu.equals("CUSTOMER_IS_HOME")) {
            fragment = new CustomerIsHouseFragment();
        }
        // A key with no matching branch leaves fragment null, so the current screen stays as it
        // is.
        if (null != fragment) {
            ReplaceFragment.replaceFragment(act, fragment, false);
        }
    }
}
