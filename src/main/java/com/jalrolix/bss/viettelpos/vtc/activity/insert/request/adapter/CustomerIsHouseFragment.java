/*
 * Shows a list of customer-at-home rows in a RecyclerView, with three period tabs (today,
 * yesterday, last 30 days) that act as a single-choice selector, with today chosen at start.
 * initView finds the views, fills the list with five fixed rows, wires click handling to this
 * fragment, and then adjusts the action bar that the activity already shows. The today and
 * yesterday tabs each build a new list, layout manager and adapter, and store that adapter in
 * mAdapter. The action-bar search icon passes mAdapter's list to a search fragment, so the search
 * always gets the list of whichever tab was built last. act must be set before the back button is
 * used, because its handler calls act.onBackPressed().
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.adapter;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrolix.bss.viettelpos.vtc.Model.SearchCustomerHomeItems;
import com.jalrolix.bss.viettelpos.vtc.Model.SearchingItems;
import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.adapter.SearchCustomerHomeAdapter;
import com.jalrolix.bss.viettelpos.vtc.commons.ReplaceFragment;
import com.jalrolix.bss.viettelpos.vtc.fragment.BaseFragment;
import com.jalrolix.bss.viettelpos.vtc.fragment.set_image_customer.SearchItemsCustomerFragment;

import java.util.ArrayList;

public class CustomerIsHouseFragment extends BaseFragment implements View.OnClickListener {
    private LinearLayout LinearToday, linearYesterday, linearIn30day;
    private EditText editCustomerIsHouseAccount;
    private EditText editCustomerIsHouseRequest;
    private TextView txtSearchResultCustomerIsHouse;
    private Button btnSearchCustomerIsHouse;
    private Activity act;

    /**
     * Replaced on each today or yesterday tap. The search case in onClick reads its list, so this
     * field ties the search screen to the tab that was built last.
     */
    SearchCustomerHomeAdapter mAdapter;
    private RecyclerView recycSearchCustomer;

    /**
     * Only looks up views in the action bar's current custom view and never installs one. It
     * therefore needs a screen that ran earlier, such as CustomerManagementFragment, to have set a
     * custom view containing these ids.
     */
    private void changeActionBar() {
        ActionBar mActionBar = getActivity().getActionBar();

        final ImageView img = (ImageView) mActionBar.getCustomView().findViewById(R.id.imgSearchActionBar);
        img.setVisibility(View.VISIBLE);

        TextView txtName = (TextView) mActionBar.getCustomView().findViewById(
                R.id.txtNameActionbar);
        txtName.setText(getResources().getString(R.string.uploadImageTaskStrTitleBar));
        LinearLayout laybackHome = (LinearLayout) mActionBar.getCustomView().findViewById(
                R.id.relaBackHome);
        laybackHome.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Clears the static request object on MainActivity before handing control to the
                // activity's own back handling.
                MainActivity.cusInforReq = null;
                act.onBackPressed();
            }
        });
        // Sends icon taps to this fragment's onClick, where the imgSearchActionBar case handles
        // them.
        img.setOnClickListener(this);
    }

    /**
     * Handles the search icon and the three tabs. Each tab case marks its own view as selected and
     * the other two as not selected, so exactly one tab stays highlighted.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgSearchActionBar:
                // Pass the currently displayed items to the search screen
                Bundle bundle = new Bundle();
                SearchingItems values = new SearchingItems();
                // Shares the adapter's list reference rather than building a new list. The search
                // screen receives the rows shown by the last adapter assigned to mAdapter.
                values.list = mAdapter.list;
                bundle.putSerializable("values", values);
                SearchItemsCustomerFragment searchItemsFragment = new SearchItemsCustomerFragment();
                searchItemsFragment.setArguments(bundle);
                ReplaceFragment.replaceFragment(mActivity, searchItemsFragment, false);

                break;
            // The yesterday tab builds six identical rows, then a new vertical layout manager and
            // a new adapter. Tapping it again repeats the whole rebuild.
            case R.id.linearYesterday:
                linearYesterday.setSelected(true);
                LinearToday.setSelected(false);
                linearIn30day.setSelected(false);
                ArrayList<SearchCustomerHomeItems> array = new ArrayList<>();
                array.add(new SearchCustomerHomeItems("2", "1", "2", "3", "4", "5", "6", "7"));
                array.add(new SearchCustomerHomeItems("2", "1", "2", "3", "4", "5", "6", "7"));
                array.add(new SearchCustomerHomeItems("2", "1", "2", "3", "4", "5", "6", "7"));
                array.add(new SearchCustomerHomeItems("2", "1", "2", "3", "4", "5", "6", "7"));
                array.add(new SearchCustomerHomeItems("2", "1", "2", "3", "4", "5", "6", "7"));
                array.add(new SearchCustomerHomeItems("2", "1", "2", "3", "4", "5", "6", "7"));

                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                recycSearchCustomer.setLayoutManager(linearLayoutManager);
                mAdapter = new SearchCustomerHomeAdapter(array);

                // Passes the same list the constructor has just received, before the adapter is
                // attached to the RecyclerView.
                mAdapter.changeData(array);
                recycSearchCustomer.setAdapter(mAdapter);

                break;
            // The today tab rebuilds the same five rows that initView loads. Switching back from
            // yesterday therefore restores the first view of the list.
            case R.id.LinearToday:
                LinearToday.setSelected(true);
                linearYesterday.setSelected(false);
                linearIn30day.setSelected(false);
                ArrayList<SearchCustomerHomeItems> array2 = new ArrayList<>();
                array2.add(new SearchCustomerHomeItems("0900000001", "Staff processing", "[BCCS] Survey for request code 200505555", "Sample Customer", "0900000002", "A001, Sample commune, Sample district", "17/11/2017 16:50:23", "NO"));
                array2.add(new SearchCustomerHomeItems("0900000001", "Staff processing", "[BCCS] Survey for request code 200505555", "Sample Customer", "0900000002", "A001, Sample commune, Sample district", "17/11/2017 16:50:23", "NO"));
                array2.add(new SearchCustomerHomeItems("0900000001", "Staff processing", "[BCCS] Survey for request code 200505555", "Sample Customer", "0900000002", "A001, Sample commune, Sample district", "17/11/2017 16:50:23", "NO"));
                array2.add(new SearchCustomerHomeItems("0900000001", "Staff processing", "[BCCS] Survey for request code 200505555", "Sample Customer", "0900000002", "A001, Sample commune, Sample district", "17/11/2017 16:50:23", "NO"));
                array2.add(new SearchCustomerHomeItems("0900000001", "Staff processing", "[BCCS] Survey for request code 200505555", "Sample Customer", "0900000002", "A001, Sample commune, Sample district", "17/11/2017 16:50:23", "NO"));

                LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getActivity());
                linearLayoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
                recycSearchCustomer.setLayoutManager(linearLayoutManager2);
                // No item click listener is set on this new adapter. Only the adapter made in
                // initView has one, so row taps show no toast after a tab switch.
                mAdapter = new SearchCustomerHomeAdapter(array2);
                recycSearchCustomer.setAdapter(mAdapter);


                break;
            // The 30-day tab changes only the highlight. The list and mAdapter keep whatever the
            // previous tab loaded.
            case R.id.linearIn30day:
                linearIn30day.setSelected(true);
                LinearToday.setSelected(false);
                linearYesterday.setSelected(false);

                break;

            default:

                break;
        }

    }


    /**
     * The tabs get their listeners before the list is built. The action bar is changed last, after
     * act is captured, because its back handler uses act.
     */
    @Override
    protected void initView(View v) {
        recycSearchCustomer = (RecyclerView) v.findViewById(R.id.recycSearchCustomer);
        LinearToday = (LinearLayout) v.findViewById(R.id.LinearToday);
        linearYesterday = (LinearLayout) v.findViewById(R.id.linearYesterday);
        linearIn30day = (LinearLayout) v.findViewById(R.id.linearIn30day);
        // Today starts selected, which matches the five rows loaded below.
        LinearToday.setSelected(true);

        LinearToday.setOnClickListener(this);
        linearYesterday.setOnClickListener(this);
        linearIn30day.setOnClickListener(this);

        ArrayList<SearchCustomerHomeItems> array = new ArrayList<>();
        array.add(new SearchCustomerHomeItems("0900000001", "Staff processing", "[BCCS] Survey for request code 200505555", "Sample Customer", "0900000002", "A001, Sample commune, Sample district", "17/11/2017 16:50:23", "NO"));
        array.add(new SearchCustomerHomeItems("0900000001", "Staff processing", "[BCCS] Survey for request code 200505555", "Sample Customer", "0900000002", "A001, Sample commune, Sample district", "17/11/2017 16:50:23", "NO"));
        array.add(new SearchCustomerHomeItems("0900000001", "Staff processing", "[BCCS] Survey for request code 200505555", "Sample Customer", "0900000002", "A001, Sample commune, Sample district", "17/11/2017 16:50:23", "NO"));
        array.add(new SearchCustomerHomeItems("0900000001", "Staff processing", "[BCCS] Survey for request code 200505555", "Sample Customer", "0900000002", "A001, Sample commune, Sample district", "17/11/2017 16:50:23", "NO"));
        array.add(new SearchCustomerHomeItems("0900000001", "Staff processing", "[BCCS] Survey for request code 200505555", "Sample Customer", "0900000002", "A001, Sample commune, Sample district", "17/11/2017 16:50:23", "NO"));

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycSearchCustomer.setLayoutManager(linearLayoutManager);
        mAdapter = new SearchCustomerHomeAdapter(array);

        recycSearchCustomer.setAdapter(mAdapter);
        // This listener is on the RecyclerView itself. Row taps arrive through the adapter
        // listener set next.
        recycSearchCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getActivity(), "clicked ", Toast.LENGTH_SHORT).show();
            }
        });

        // Each row tap only shows a short toast. The position argument is not used.
        mAdapter.setOnItemClickListener(new SearchCustomerHomeAdapter.ClickListener() {
            @Override
            public void onClick(int position, View v) {
                Toast.makeText(getActivity(), "clicked ", Toast.LENGTH_SHORT).show();
            }
        });
        // Captured here for the back handler that changeActionBar registers in the next call.
        act = getActivity();
        changeActionBar();

    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_search_customer_home;
    }

    /**
     * Left empty. All setup for this fragment happens in initView.
     */
    @Override
    protected void init() {
    }
}
