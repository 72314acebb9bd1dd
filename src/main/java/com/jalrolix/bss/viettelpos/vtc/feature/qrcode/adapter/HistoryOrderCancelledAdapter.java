/*
 * Lists OrderHistory entries in a RecyclerView, one row each with date, user, action and reason.
 * Rows are inflated from item_history_order_cancelled, and their four text views are looked up
 * once in the ViewHolder. On bind, each text comes from a format method on the item that takes the
 * stored context, and is applied through UIHelper.setTextHtml instead of plain setText. A null
 * list gives zero rows.
 */
package com.jalrolix.bss.viettelpos.vtc.feature.qrcode.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.feature.qrcode.model.OrderHistory;
import com.jalrolix.bss.viettelpos.vtc.utils.UIHelper;

import java.util.List;

public class HistoryOrderCancelledAdapter extends RecyclerView.Adapter<HistoryOrderCancelledAdapter.ViewHolder> {

    /**
     * Passed to every OrderHistory format method during binding.
     */
    private Context context;
    private List<OrderHistory> listData;


    public HistoryOrderCancelledAdapter(Context context, List<OrderHistory> history) {
        this.context = context;
        this.listData = history;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvDate, tvUser, tvAction, tvReason;


        public ViewHolder(View itemView) {
            super(itemView);
            tvDate = itemView.findViewById(R.id.tvDate);
            tvUser = itemView.findViewById(R.id.tvUser);
            tvAction = itemView.findViewById(R.id.tvAction);
            tvReason = itemView.findViewById(R.id.tvReason);
        }
    }


    @Override
    public HistoryOrderCancelledAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history_order_cancelled, parent, false);
        return new HistoryOrderCancelledAdapter.ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(HistoryOrderCancelledAdapter.ViewHolder holder, int position) {
        // Skips binding for a null or empty list or a null item. A skipped recycled row keeps the
        // texts it had before.
        if (listData != null && !listData.isEmpty()) {
            OrderHistory item = listData.get(position);
            if (item != null) {
                // The same context-taking format pattern is used for all four fields, so a new
                // field should follow it to render the same way.
                UIHelper.setTextHtml(holder.tvDate, item.getCreateDateFormat(context));
                UIHelper.setTextHtml(holder.tvUser, item.getUserFormat(context));
                UIHelper.setTextHtml(holder.tvAction, item.getActionFormat(context));
                UIHelper.setTextHtml(holder.tvReason, item.getReasonFormat(context));
            }
        }
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows.
        if (listData != null) {
            return listData.size();
        }
        return 0;
    }
}
