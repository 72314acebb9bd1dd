/*
 * Builds a grid menu for the payment area and routes each tapped cell to a screen. The grid gets
 * four cells only when the user's menu rights contain ">SP_BRCD.PAYMENT<"; otherwise it stays
 * empty. Each cell carries one of the ITEM_ keys, and onItemClick maps that key either to a
 * fragment that ReplaceFragment swaps in or, for reports, to a separate activity. The action bar
 * is reset to a custom layout both when the view is created and when the host activity is created,
 * with its back and home buttons wired to the host activity.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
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
import com.jalrolix.bss.viettelpos.vtc.activity.report.GridMenuPaymentAdapter;
import com.jalrolix.bss.viettelpos.vtc.activity.report.listreport.StaffPaymentReportActivity;
import com.jalrolix.bss.viettelpos.vtc.activity.report.listreport.TotalReportActivity;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.ReplaceFragment;
import com.jalrolix.bss.viettelpos.vtc.fragment.BaseFragment;
import com.jalrolix.bss.viettelpos.vtc.fragment.payment.DebitContainerFragment;
import com.jalrolix.bss.viettelpos.vtc.fragment.payment.PaymentContainerFragment;
import com.jalrolix.bss.viettelpos.vtc.fragment.payment.PrintInvoiceFragment;
import com.jalrolix.bss.viettelpos.vtc.login.object.Manager;

import java.util.ArrayList;

/**
 * Màn hình Menu Thanh toán
 */

public class PaymentFragmentMenu extends Fragment implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    /**
     * Keys stored in each grid cell's Manager by addManagerList and matched case-insensitively in
     * onItemClick.
     */
    public static final String ITEM_REPORT = "REPORT";
    public static final String ITEM_DEBIT = "DEBIT";
    public static final String ITEM_PAYMENT = "PAYMENT";
    public static final String ITEM_INVOICE = "INVOICE";

    private Activity act;
    private GridView grid;
    private GridMenuPaymentAdapter mAdapterManager;
    private ArrayList<Manager> arrayListManager;
    private View mView;

    @Override
    public void onAttach(Context mContext) {
        super.onAttach(mContext);
        // The context must be an Activity, or the cast throws ClassCastException; act is used
        // later for strings, the adapter and fragment replacement.
        this.act = (Activity) mContext;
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
        // The inflated view is kept in mView and reused when the fragment's view is created again,
        // but the grid lookup and the menu list are rebuilt on each call.
        if (mView == null) {
            mView = inflater.inflate(R.layout.layout_customer_management,
                    container, false);
        }
        grid = (GridView) mView.findViewById(R.id.gridView_cus);
        arrayListManager = new ArrayList<>();
        addManagerList();
        return mView;
    }

    /**
     * Runs from both onCreateView and onActivityCreated, so it must tolerate running twice; each
     * call sets the custom view again and rewires the back and home buttons.
     */
    private void changeActionBar() {
        ActionBar actionBar = getActivity().getActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        actionBar.setCustomView(R.layout.layout_actionbar_channel);
        LinearLayout btnBack = (LinearLayout) actionBar
                .getCustomView()
                .findViewById(R.id.relaBackHome);

        TextView txtAddress = (TextView) actionBar
                .getCustomView()
                .findViewById(R.id.txtAddressActionbar);
        txtAddress.setVisibility(View.GONE);
        TextView txtTitle = (TextView) actionBar
                .getCustomView()
                .findViewById(R.id.txtNameActionbar);
        txtTitle.setText(act.getString(R.string.deleteDebitStr));
        actionBar.setDisplayShowCustomEnabled(true);

        actionBar.setDisplayHomeAsUpEnabled(true);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                act.onBackPressed();
            }
        });

        Button btnHome = (Button) actionBar
                .getCustomView()
                .findViewById(R.id.btnHome);
        btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReplaceFragment
                        .replaceFragmentToHome(act, false);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Finishes the host activity for the home button but still returns false, so the event is
        // not marked as consumed.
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

    private void addManagerList() {
        // The order of the adds fixes the grid positions: 0 payment, 1 debit, 2 report, 3 invoice.
        // Without the rights marker no cells are added, so the grid is empty and onItemClick never
        // fires.
        if (MainActivity.lstMenuVSA.contains(">SP_BRCD.PAYMENT<")) {
            arrayListManager.add(new Manager(R.drawable.icon_payment_sub, act
                    .getString(R.string.deleteDebitStr), 0, ITEM_PAYMENT));
            arrayListManager.add(new Manager(R.drawable.icon_debit, act
                    .getString(R.string.string_debit), 0, ITEM_DEBIT));
            arrayListManager.add(new Manager(R.drawable.icon_report, act
                    .getString(R.string.report), 0, ITEM_REPORT));
            arrayListManager.add(new Manager(R.drawable.ic_printer, act
                    .getString(R.string.print_invoice), 0, ITEM_INVOICE));
        }

        mAdapterManager = new GridMenuPaymentAdapter(arrayListManager, act);
        grid.setAdapter(mAdapterManager);
        grid.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Only the back layout id is handled; any other view id is ignored.
        switch (v.getId()) {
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
        String key = arrayListManager.get(position).getKeyMenuName();
        BaseFragment fragment = null;
        // Set before the key is checked, so it becomes 1 after any tap, including report taps that
        // open an activity rather than a fragment.
        MainActivity.mLevelMenu = 1;
        if (ITEM_PAYMENT.equalsIgnoreCase(key)) {
            fragment = new PaymentContainerFragment();
        } else if (ITEM_DEBIT.equalsIgnoreCase(key)) {
            fragment = new DebitContainerFragment();
        } else if (ITEM_REPORT.equalsIgnoreCase(key)) {
            // Example: shopType "3" with isChiefCenter() returning the string "false" opens the
            // staff report for this staff code; shopType "3" with "true", or any other shop type,
            // opens the total report.
            if ("3".equals(MainActivity.shopType) && MainActivity.isChiefCenter().equals(String.valueOf(false))) {
                Intent intent = new Intent(getContext(), StaffPaymentReportActivity.class);
                intent.putExtra("codeReport", MainActivity.staffCode);
                getActivity().startActivity(intent);

            } else {

                Intent i = new Intent(getActivity(), TotalReportActivity.class);
                getActivity().startActivity(i);
            }
        } else if (ITEM_INVOICE.equalsIgnoreCase(key)) {
            fragment = new PrintInvoiceFragment();
        }

        // Report taps leave fragment null, so nothing is replaced; a null act, as before onAttach,
        // also skips the swap.
        if (fragment != null && act != null) {
            ReplaceFragment.replaceFragment(act, fragment, false);
        }
    }
}
