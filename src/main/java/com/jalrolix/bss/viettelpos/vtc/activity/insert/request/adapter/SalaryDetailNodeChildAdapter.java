/*
 * Shows one row per StockPriceObject with its title, an optional money line, a "+"/"-" toggle and
 * a nested vertical list of its leaf StockDetail entries drawn by StockPriceDetailAdapter. On each
 * bind the row is collapsed, and the toggle is wired only when the object has a node or a leaf.
 * The header columns for multiplier, money, value and their combination are shown only if some
 * leaf carries those values. Expanded state is held in the view, so scrolling a row away and back
 * collapses it again.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.adapter;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.StockDetail;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.StockPriceObject;

import java.util.ArrayList;

public class SalaryDetailNodeChildAdapter extends RecyclerView.Adapter<SalaryDetailNodeChildAdapter.ViewHolder> {
    /**
     * Rows to show, kept by reference; getItemCount reads its size, so it must be non-null.
     */
    private ArrayList<StockPriceObject> items;
    /**
     * Used to build each nested list's layout manager and adapter.
     */
    private Activity activity;

    public SalaryDetailNodeChildAdapter(Activity activity, ArrayList<StockPriceObject> items) {
        this.items = items;
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_node_detail, viewGroup, false);
        return new SalaryDetailNodeChildAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int i) {
        Log.d("onBindViewHolder: ", items.get(i).getValue()+"");


        // Collapsing first keeps a recycled holder that was expanded for an earlier row from
        // showing this row's details already open.
        viewHolder.lnShowExpand.setVisibility(View.GONE);
        // With no node and no leaf there is nothing to expand, so "-" is shown and the click
        // listener is cleared in this branch.
        if (items.get(i).getNode() == null && items.get(i).getLeaf() == null) {
            viewHolder.tvIsExpand.setText("-");
            viewHolder.lnBtnExpand.setOnClickListener(null);
        } else {
            viewHolder.tvIsExpand.setText("+");
            // A new listener is set on each bind and captures this holder, so a toggle affects
            // only the row currently bound to it.
            viewHolder.lnBtnExpand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The expanded state lives only in the view's visibility, not in the data, so
                    // it is reset to collapsed on each bind.
                    if (viewHolder.lnShowExpand.getVisibility() == View.GONE) {
                        viewHolder.tvIsExpand.setText("-");
                        viewHolder.lnShowExpand.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.tvIsExpand.setText("+");
                        viewHolder.lnShowExpand.setVisibility(View.GONE);
                    }
                }
            });
        }

        // The money row is shown only when the node has money.
        viewHolder.tvNodeMoney.setText(items.get(i).getMoney());
        if (items.get(i).getMoney() != null) {
            viewHolder.lnMoneyTitle.setVisibility(View.VISIBLE);
        } else {
            viewHolder.lnMoneyTitle.setVisibility(View.GONE);
        }

        viewHolder.idTitle.setText(items.get(i).getTitle());
        Log.d("sssssssssssssssssss: ", items.get(i).getTitle());

        // Same list as getLeaf(); it is read only inside the non-null branch below.
        ArrayList<StockDetail> stockDetails = items.get(i).getLeaf();

        viewHolder.lnHs.setVisibility(View.GONE);
        viewHolder.lnMoney.setVisibility(View.GONE);
        viewHolder.lnTb.setVisibility(View.GONE);
        viewHolder.lnTBQD.setVisibility(View.GONE);

        // A node with no leaf still shows "+" and can be toggled, but it gets no nested list in
        // the else branch.
        if (items.get(i).getLeaf() != null) {
            // A new layout manager and adapter are built on every bind, so the nested list always
            // shows this row's leaves and never those of the row the holder showed before.
            viewHolder.linearLayoutManager = new LinearLayoutManager(activity);
            viewHolder.linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            viewHolder.recyclerStockPriceDetail.setLayoutManager(viewHolder.linearLayoutManager);
            viewHolder.adapter = new StockPriceDetailAdapter(items.get(i).getLeaf(), activity);
            viewHolder.recyclerStockPriceDetail.setAdapter(viewHolder.adapter);
            viewHolder.adapter.notifyDataSetChanged();

            // A column is shown if any leaf has that value; columns start hidden on each bind.
            // lnTBQD needs multiplier and value on the same leaf. For example, leaves {multiplier
            // only} and {value only} show lnHs and lnTb but not lnTBQD.
            for (int j = 0; j<stockDetails.size();j++){
                StockDetail stockDetail = stockDetails.get(j);
                if (stockDetail.getMultiplier() != null) {
                    viewHolder.lnHs.setVisibility(View.VISIBLE);
                }
                if (stockDetail.getMoney() != null) {
                    viewHolder.lnMoney.setVisibility(View.VISIBLE);
                }
                if (stockDetail.getValue() != null) {
                    viewHolder.lnTb.setVisibility(View.VISIBLE);

                }
                if (stockDetail.getMultiplier() != null && stockDetail.getValue() != null) {
                    viewHolder.lnTBQD.setVisibility(View.VISIBLE);

                }
            }

        } else {
            // Detaching the adapter stops a recycled holder from still listing the previous row's
            // leaves.
            viewHolder.recyclerStockPriceDetail.setAdapter(null);
            viewHolder.adapter = null;
        }
    }

    /**
     * Only the outer objects count as rows; leaves live in each row's own nested list.
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds every row view, looked up once per inflated row. adapter and linearLayoutManager hold
     * the nested list's current adapter and layout manager and are replaced or cleared on each
     * bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout lnBtnExpand,
                lnTb, lnHs, lnTBQD, lnMoney, lnShowExpand, lnLeaf,
                lnTbTitleNode, lnHsTitleNode, lnTBQDTitleNode, lnMoneyTitleNode,
                lnTbTitle, lnHsTitle, lnTBQDTitle, lnMoneyTitle;


        RecyclerView recyclerStockPriceDetail;
        TextView tvIsExpand,
                tvNodeQuantity, tvNodeMulti, tvNodeTBQD, tvNodeMoney, idTitle;

        StockPriceDetailAdapter adapter;
        LinearLayoutManager linearLayoutManager;

        public ViewHolder(View itemView) {
            super(itemView);

            lnBtnExpand = itemView.findViewById(R.id.lnBtnExpand);
            tvIsExpand = itemView.findViewById(R.id.tvIsExpand);

            lnTb = itemView.findViewById(R.id.lnTb);
            lnHs = itemView.findViewById(R.id.lnHs);
            lnTBQD = itemView.findViewById(R.id.lnTBQD);
            lnMoney = itemView.findViewById(R.id.lnMoney);

            recyclerStockPriceDetail = itemView.findViewById(R.id.recyclerStockPriceDetail);

            lnShowExpand = itemView.findViewById(R.id.lnShowExpand);


            lnLeaf = itemView.findViewById(R.id.lnLeaf);

            tvNodeQuantity = itemView.findViewById(R.id.tvNodeQuantity);
            tvNodeMulti = itemView.findViewById(R.id.tvNodeMulti);
            tvNodeTBQD = itemView.findViewById(R.id.tvNodeTBQD);
            tvNodeMoney = itemView.findViewById(R.id.tvNodeMoney);
            idTitle = itemView.findViewById(R.id.idTitle);

            lnTbTitleNode = itemView.findViewById(R.id.lnTbTitleNode);
            lnHsTitleNode = itemView.findViewById(R.id.lnHsTitleNode);
            lnTBQDTitleNode = itemView.findViewById(R.id.lnTBQDTitleNode);
            lnMoneyTitleNode = itemView.findViewById(R.id.lnMoneyTitleNode);

            lnTbTitle = itemView.findViewById(R.id.lnTbTitle);
            lnHsTitle = itemView.findViewById(R.id.lnHsTitle);
            lnTBQDTitle = itemView.findViewById(R.id.lnTBQDTitle);
            lnMoneyTitle = itemView.findViewById(R.id.lnMoneyTitle);


        }


    }
}
