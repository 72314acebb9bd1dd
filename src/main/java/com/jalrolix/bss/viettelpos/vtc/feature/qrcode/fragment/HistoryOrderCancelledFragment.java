/*
 * Lists the history entries of a cancelled order in a RecyclerView with a back button. The list
 * arrives through the static orderHistoryList, which the caller assigns before adding this
 * fragment. init reads it once and onDestroyView sets it back to null.
 */
package com.jalrolix.bss.viettelpos.vtc.feature.qrcode.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.feature.qrcode.activity.OrderManagementActivity;
import com.jalrolix.bss.viettelpos.vtc.feature.qrcode.adapter.HistoryOrderCancelledAdapter;
import com.jalrolix.bss.viettelpos.vtc.feature.qrcode.model.OrderHistory;
import com.jalrolix.bss.viettelpos.vtc.fragment.BaseFragment;

import java.util.List;

public class HistoryOrderCancelledFragment extends BaseFragment {
    public static final String TAG = "HistoryOCFragment";
    private ImageView btnBack;
    private RecyclerView rvData;
    private OrderManagementActivity orderManagementActivity;
    /**
     * Shared with DetailOrderManagementFragment. A null or empty list leaves rvData without an
     * adapter, so the screen shows only the back button.
     */
    public static List<OrderHistory> orderHistoryList;
    private HistoryOrderCancelledAdapter adapter;
    public static HistoryOrderCancelledFragment newInstance() {
        HistoryOrderCancelledFragment fragment = new HistoryOrderCancelledFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException unless hosted by an OrderManagementActivity.
        orderManagementActivity = (OrderManagementActivity) context;
    }

    @Override
    public void onDestroyView() {
        // Clearing here means a recreated view finds null and shows no entries unless the field is
        // assigned again.
        orderHistoryList = null;
        super.onDestroyView();
    }

    @Override
    protected void initView(View v) {
        btnBack = (ImageView) v.findViewById(R.id.btnBack);
        rvData = (RecyclerView) v.findViewById(R.id.rvData);
    }

    @Override
    protected void init() {
        btnBack.setOnClickListener(view -> popBackStackFM());
        if(orderHistoryList != null && !orderHistoryList.isEmpty() && getContext() != null){
            adapter = new HistoryOrderCancelledAdapter(getContext(),orderHistoryList);
            rvData.setHasFixedSize(true);
            rvData.setLayoutManager(new LinearLayoutManager(getContext()));
            rvData.setAdapter(adapter);
        }

    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_history_order_cancelled;
    }
}
