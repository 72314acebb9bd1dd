/*
 * Shows the breakdown of one salary item, received as a StockPriceObject in the "salaryDetail"
 * intent extra. Its title and money fill the header. Child nodes, if present, are listed in one
 * RecyclerView through SalaryDetailNodeChildAdapter. Leaf StockDetail rows, if present, go into a
 * second RecyclerView, with each column header section shown only when at least one row has that
 * field. The class implements ActionBar.TabListener but adds no tabs.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request;

import android.app.ActionBar;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.adapter.SalaryDetailNodeChildAdapter;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.adapter.StockPriceDetailAdapter;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.StockDetail;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.StockPriceObject;

import java.util.ArrayList;

public class SalaryDetailActivity extends FragmentActivity implements ActionBar.TabListener {
    private Activity act;
    private ActionBar actionBar;
    private RecyclerView recyclerNodeDetail, recyclerStockPriceDetail;
    private LinearLayout lnTb, lnHs, lnTBQD, lnMoney, lnLeaf;
    private Intent intent;
    private LinearLayout titleLeaf, lnTitleNode;
    private TextView txtMoney, txtTitle, txtTitles, txtMoneyNode;
    private LinearLayoutManager linearLayoutManager;
    private SalaryDetailNodeChildAdapter adapter;
    private StockPriceDetailAdapter adapterDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_salary_detail);
        act = this;
        // init must run after setContentView so findViewById can locate the views. Every view is
        // looked up before the intent data is applied.
        init();
        addActionBar();

        intent = getIntent();
        if (intent != null) {
            // The extra must be present and be a StockPriceObject, because price is used below
            // with no null check.
            StockPriceObject price = (StockPriceObject) intent.getSerializableExtra("salaryDetail");
            Log.d("onCreate: ", price.toString());
            // The node branch hides txtTitles, yet still sets its text, and fills the header.
            if (price.getNode() != null) {
                txtTitles.setVisibility(View.GONE);
                txtTitle.setText(price.getTitle());
                txtMoney.setText(price.getMoney());
                txtTitles.setText(price.getTitle());
                // Each branch creates its own LinearLayoutManager, because a layout manager can be
                // attached to only one RecyclerView.
                linearLayoutManager = new LinearLayoutManager(act);
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerNodeDetail.setLayoutManager(linearLayoutManager);

                adapter = new SalaryDetailNodeChildAdapter(act, price.getNode());
                recyclerNodeDetail.setAdapter(adapter);

                adapter.notifyDataSetChanged();


            }
            ArrayList<StockDetail> listDetail = price.getLeaf();
            // This check is independent of the node branch, so both sections can show. When both
            // exist, the header is written twice with the same values.
            if (price.getLeaf() != null) {
                titleLeaf.setVisibility(View.VISIBLE);
                lnLeaf.setVisibility(View.VISIBLE);
                txtTitles.setVisibility(View.GONE);
                txtTitle.setText(price.getTitle());
                txtMoney.setText(price.getMoney());
                linearLayoutManager = new LinearLayoutManager(act);
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerStockPriceDetail.setLayoutManager(linearLayoutManager);

                adapterDetail = new StockPriceDetailAdapter(price.getLeaf(), act);
                recyclerStockPriceDetail.setAdapter(adapterDetail);
                adapterDetail.notifyDataSetChanged();
                adapterDetail.notifyDataSetChanged();
                // Header sections are only ever switched to VISIBLE here, never hidden, so a
                // single row carrying a field is enough. For example, rows {multiplier 2, value
                // null} and {multiplier null, value 5} show lnHs and lnTb but not lnTBQD, since no
                // one row has both.
                for (int k = 0; k < listDetail.size(); k++) {
                    StockDetail detail = listDetail.get(k);
                    if (detail.getMultiplier() != null) {
                        lnHs.setVisibility(View.VISIBLE);
                    }
                    if (detail.getMoney() != null) {

                        lnMoney.setVisibility(View.VISIBLE);
                    }
                    if (detail.getValue() != null) {

                        lnTb.setVisibility(View.VISIBLE);
                    }
                    // lnTBQD needs the multiplier and the value in the same row.
                    if (detail.getMultiplier() != null && detail.getValue() != null) {

                        lnTBQD.setVisibility(View.VISIBLE);

                    }


                }
            } else {
                // With no leaf rows, the whole leaf section is hidden. titleLeaf keeps its layout
                // visibility.
                lnLeaf.setVisibility(View.GONE);
            }


        }
    }

    private void init() {
        recyclerNodeDetail = (RecyclerView) findViewById(R.id.recyclerNodeDetail);
        recyclerStockPriceDetail = (RecyclerView) findViewById(R.id.recyclerStockPriceDetail);
        lnTb = (LinearLayout) findViewById(R.id.lnTb);
        lnHs = (LinearLayout) findViewById(R.id.lnHs);
        lnTBQD = (LinearLayout) findViewById(R.id.lnTBQD);
        lnMoney = (LinearLayout) findViewById(R.id.lnMoney);
        lnLeaf = (LinearLayout) findViewById(R.id.lnLeaf);
        txtMoney = (TextView) findViewById(R.id.txtMoney);
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtTitles = (TextView) findViewById(R.id.txtTitles);
        titleLeaf = (LinearLayout) findViewById(R.id.titleLeaf);
        lnTitleNode = (LinearLayout) findViewById(R.id.lnTitleNode);
        txtMoneyNode = (TextView) findViewById(R.id.txtMoneyNode);

    }

    /**
     * Sets up a custom action bar whose back area runs onBackPressed and whose name line shows the
     * detail title. The address line is hidden.
     */
    private void addActionBar() {
        actionBar = getActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.layout_actionbar_channel);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayUseLogoEnabled(true);
        LinearLayout relaBackHome = (LinearLayout) actionBar.getCustomView().findViewById(R.id.relaBackHome);

        relaBackHome.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                act.onBackPressed();
            }
        });
        TextView tvName = (TextView) actionBar.getCustomView().findViewById(R.id.txtNameActionbar);
        tvName.setText(getString(R.string.salary_detail_string_name));
        TextView tvAddress = (TextView) actionBar.getCustomView().findViewById(R.id.txtAddressActionbar);
        tvAddress.setVisibility(View.GONE);


    }

    /**
     * All three tab callbacks are empty, since this activity adds no tabs.
     */
    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {

    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {

    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {

    }
}
