/*
 * Builds the view-information menu screen. On creation it swaps the action bar for a custom one
 * with its own title, inflates the grid layout once and keeps it, then fills the grid with six
 * menu entries, each carrying a key string. A grid tap reads the tapped entry's key and either
 * starts one of the view activities or swaps in the target fragment. The action bar's back area
 * and home button lead back or to the home screen through the host activity.
 */
package com.jalrolix.bss.pos.salemanagement.activities;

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

import com.jalrolix.bss.pos.boc.activity.BocTasksPercentActivity;
import com.jalrolix.bss.pos.boc.activity.ViewTargetFragment;
import com.jalrolix.bss.pos.commons.CommonUtils;
import com.jalrolix.bss.pos.sale.action.main.ViewBTSActivity;
import com.jalrolix.bss.pos.sale.action.main.ViewInvoiceActitivy;
import com.jalrolix.bss.pos.sale.action.main.ViewSaleTransActivity;
import com.jalrolix.bss.pos.sale.action.main.ViewStockInforActivity;
import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.ReplaceFragment;
import com.jalrolix.bss.viettelpos.vtc.login.object.Manager;
import com.jalrolix.bss.viettelpos.vtc.sale.adapter.GridMenuAdapter;

import java.util.ArrayList;
import java.util.Date;

/**
 * Fragment showing a grid of view menus. Tapping an item opens an activity chosen by the
 * item's key string, not by its position.
 */
public class ViewInfomation extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Inflated only on the first onCreateView and reused on later calls, so the same view tree is
     * returned whenever the fragment's view is recreated.
     */
    private View mView;
    /**
     * Menu entries in grid order; onItemClick indexes it by the tapped position, so it must hold
     * exactly what the adapter shows.
     */
    private ArrayList<Manager> arrayListManager;
    private GridMenuAdapter mAdapterManager;
    private GridView grid;
    /**
     * Host activity, captured only when the view is first inflated; the action bar click handlers
     * and onItemClick all use it, so they rely on that first capture.
     */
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.d("ManagerCustomerFragment", "onCreateView ManagerCustomerFragment");
        // Runs before the inflate check so the action bar is styled even when the cached view is
        // reused.
        changeActionBar();
        if (mView == null) {
            mView = inflater.inflate(R.layout.layout_customer_management,
                    container, false);
            act = getActivity();
        }
        grid = (GridView) mView.findViewById(R.id.gridView_cus);

        // Rebuilt on every call, so coming back to the fragment does not append a second set of
        // six entries to the grid.
        arrayListManager = new ArrayList<Manager>();
        addManagerList();
        return mView;
    }

    private void changeActionBar() {
        // change ActionBar
        final ActionBar actionBar = getActivity().getActionBar();
        // Passing DISPLAY_SHOW_CUSTOM alone as the options drops the standard title and icon in
        // favour of the custom view set next.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.layout_actionbar_channel);
        LinearLayout linearLeft = (LinearLayout) actionBar.getCustomView()
                .findViewById(R.id.relaBackHome);
        TextView txtAddress = (TextView) actionBar.getCustomView()
                .findViewById(R.id.txtAddressActionbar);
        txtAddress.setVisibility(View.GONE);
        TextView txtName = (TextView) actionBar.getCustomView().findViewById(
                R.id.txtNameActionbar);
        txtName.setText(getResources().getString(R.string.sale_string_view_info));
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        linearLeft.setOnClickListener(new View.OnClickListener() {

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
        int id = item.getItemId();
        if (id == android.R.id.home) {
            getActivity().finish();
        }
        // Returns false even after finishing the activity, so the event is not reported as
        // consumed here.
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Log.d("ManagerCustomerFragment", "onActivityCreated");
        // Applied again once the host activity exists, setting the same custom bar and title a
        // second time.
        changeActionBar();
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Adds six entries in a fixed order, stock at position 0 through task percent at 5; the key
     * string, not the position, picks the action, so entries can be reordered without touching
     * onItemClick. Only the first entry passes 0 as the third argument; the others pass 1.
     */
    private void addManagerList() {
        arrayListManager.add(new Manager(R.drawable.icon_goods_management,
                getResources().getString(R.string.view_stock), 0, "VIEW_STOCK"));
        arrayListManager.add(new Manager(R.drawable.icon_import_invoice,
                getResources().getString(R.string.view_invoice), 1, "VIEW_INVOICE"));
        arrayListManager.add(new Manager(R.drawable.report_icon,
                getResources().getString(R.string.view_transaction_item), 1, "VIEW_TRANSACTION"));
        arrayListManager.add(new Manager(R.drawable.icon_report,
                getResources().getString(R.string.home_target), 1, "VIEW_TARGET"));
        arrayListManager.add(new Manager(R.drawable.icon_channel_manager,
                getResources().getString(R.string.bts), 1, "VIEW_BTS"));
        arrayListManager.add(new Manager(R.drawable.report_icon,
                getResources().getString(R.string.boc_percent_string), 1, "VIEW_TASK_PERCENT"));
        mAdapterManager = new GridMenuAdapter(arrayListManager, getActivity());
        grid.setAdapter(mAdapterManager);
        grid.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the back area id is handled; any other id falls to the default branch and does
        // nothing.
        switch (view.getId()) {
            case R.id.relaBackHome:
                getActivity().onBackPressed();
                break;
            default:
                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int position,
                            long arg3) {
        String menuName = arrayListManager.get(position).getKeyMenuName();
        Intent intent;
        // Set before the key is checked, so it becomes 1 even for a key that launches nothing.
        MainActivity.mLevelMenu = 1;
        // A key matching none of the branches launches nothing.
        if (menuName.equals("VIEW_STOCK")) {
            intent = new Intent(act,
                    ViewStockInforActivity.class);
            startActivity(intent);
        } else if (menuName.equals("VIEW_INVOICE")) {
            intent = new Intent(act,
                    ViewInvoiceActitivy.class);
            startActivity(intent);
        } else if (menuName.equals("VIEW_TRANSACTION")) {
            intent = new Intent(act,
                    ViewSaleTransActivity.class);
            startActivity(intent);
        } else if (menuName.equals("VIEW_TARGET")) {
            // Unlike the other keys, this replaces the fragment inside the host activity instead
            // of starting a new activity.
            ReplaceFragment.replaceFragment(act, new ViewTargetFragment(), false);
        } else if (menuName.equals("VIEW_BTS")) {
            startActivity(new Intent(act, ViewBTSActivity.class));
        } else if (menuName.equals("VIEW_TASK_PERCENT")) {
            // one day's task percentages: today's
            startActivity(new Intent(act, BocTasksPercentActivity.class)
                    .putExtra("day", CommonUtils.convertDateToString(new Date())));
        }
    }

}
