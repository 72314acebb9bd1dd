/*
 * Shows the report menu as a grid of Manager entries and opens the matching report screen when an
 * entry is tapped. onCreateView reuses the inflated view but rebuilds the list and adapter each
 * time, and onActivityCreated installs the custom action bar. The grid and the action bar's back
 * area both send their clicks to this fragment's listeners. The only entry, keyed
 * "REPORT_EFFICIENCY", leads to ReportEfficiencyFragment.
 */
package com.jalrolix.bss.viettelpos.vtc.report;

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
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.ReplaceFragment;
import com.jalrolix.bss.viettelpos.vtc.login.object.Manager;
import com.jalrolix.bss.viettelpos.vtc.sale.adapter.GridMenuAdapter;

import java.util.ArrayList;

public class ReportFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private final static String LOG = ReportFragment.class.getName();
    private Activity act;
    private View mView;
    private GridView grid;

    private ArrayList<Manager> arrayListManager;
    private GridMenuAdapter mAdapterManager;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated once and kept, but the grid lookup and menu setup below run on
        // every call; creating a new list first keeps addManagerList from adding duplicate
        // entries.
        if (mView == null) {
            Log.i(LOG, "onCreateView");
            act = getActivity();
            mView = inflater.inflate(R.layout.layout_sale_manager, container,
                    false);
        }

        grid = (GridView) mView.findViewById(R.id.gridView);
        arrayListManager = new ArrayList<Manager>();
        addManagerList();

        return mView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:

                getActivity().finish();
                break;

            default:
                break;
        }

        // Returns false for every item, including after finishing the activity for the home item.
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Log.i(LOG, "onActivityCreated");

        addActionBar();

        super.onActivityCreated(savedInstanceState);
    }

    private void addManagerList() {

        // The key string stored with the entry is what onItemClick compares to pick the target
        // fragment.
        arrayListManager.add(new Manager(R.drawable.job_manager_staff, getResources().getString(R.string.task_management_deploy_report_efficiency), 0, "REPORT_EFFICIENCY"));

        mAdapterManager = new GridMenuAdapter(arrayListManager, getActivity());
        grid.setAdapter(mAdapterManager);

        grid.setOnItemClickListener(this);
    }

    private void addActionBar() {
        final ActionBar actionBar = getActivity().getActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.layout_actionbar_channel);
        LinearLayout lnBack = (LinearLayout) actionBar.getCustomView()
                .findViewById(R.id.relaBackHome);

        // The back area is handled by this fragment's onClick, which matches R.id.relaBackHome and
        // goes to the home fragment.
        lnBack.setOnClickListener(this);
        TextView txt = (TextView) actionBar.getCustomView().findViewById(R.id.txtAddressActionbar);
        txt.setVisibility(View.GONE);
        txt = (TextView) actionBar.getCustomView().findViewById(R.id.txtNameActionbar);
        txt.setText(getResources().getString(R.string.report));

        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.relaBackHome:
                ReplaceFragment.replaceFragmentToHome(getActivity(), true);
                break;

            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // position indexes arrayListManager directly, which works because the grid's adapter was
        // built from that same list.
        String key = arrayListManager.get(position).getKeyMenuName();

        Fragment fragment = null;
        // The menu level is set to 1 before the key is checked, so it changes even when no
        // fragment matches.
        MainActivity.mLevelMenu = 1;
        if (key.equals("REPORT_EFFICIENCY")) {
            fragment = new ReportEfficiencyFragment();
        }
        // An unmatched key leaves fragment null, and nothing is replaced.
        if (fragment != null)
            ReplaceFragment.replaceFragment(act, fragment, false);
    }

}
