/*
 * Shows a RecyclerView of OrderListGoodSC rows, each with a goods name, code and quantity. Each
 * row is inflated from item_good_om_sc and its three text views are cached in the ViewHolder. On
 * bind, the item's getters are copied into those views unchanged. getItemCount treats a null list
 * as empty, so nothing is shown.
 */
package com.jalrolix.bss.viettelpos.vtc.feature.qrcode.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.feature.qrcode.model.OrderListGoodSC;

import java.util.List;

public class OrderGoodSCAdapter extends RecyclerView.Adapter<OrderGoodSCAdapter.ViewHolder> {

    private Context context;
    private List<OrderListGoodSC> listData;


    public OrderGoodSCAdapter(Context context, List<OrderListGoodSC> listData) {
        this.context = context;
        this.listData = listData;
    }


    static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvGoodName, tvGoodCode, tvQuantity;


        /**
         * Looks up the views once per inflated row so binding does not repeat findViewById.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            tvGoodName = itemView.findViewById(R.id.tvGoodName);
            tvGoodCode = itemView.findViewById(R.id.tvGoodCode);
            tvQuantity = itemView.findViewById(R.id.tvQuantity);
        }
    }


    @Override
    public OrderGoodSCAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_good_om_sc, parent, false);
        return new OrderGoodSCAdapter.ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(OrderGoodSCAdapter.ViewHolder holder, int position) {
        // Skips binding for a null or empty list or a null item. A skipped recycled row keeps the
        // texts it had before.
        if (listData != null && !listData.isEmpty()) {
            OrderListGoodSC item = listData.get(position);
            if (item != null) {
                holder.tvGoodName.setText(item.getGoodName());
                holder.tvGoodCode.setText(item.getGoodCode());
                // The quantity is shown exactly as the item returns it, with no formatting here.
                holder.tvQuantity.setText(item.getQuantity());
            }
        }
    }


    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        if (listData != null) {
            return listData.size();
        }
        return 0;
    }
}
