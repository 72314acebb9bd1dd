/*
 * Shows a RecyclerView of OrderListGoodMC rows, each with four texts: a package with its quantity
 * and another service with a second quantity. Each row is inflated from item_good_om_mc and its
 * views are cached in the ViewHolder. On bind, the item's getters are copied into those views
 * unchanged. getItemCount treats a null list as empty.
 */
package com.jalrolix.bss.viettelpos.vtc.feature.qrcode.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.feature.qrcode.model.OrderListGoodMC;

import java.util.List;

public class OrderGoodMCAdapter extends RecyclerView.Adapter<OrderGoodMCAdapter.ViewHolder> {

    private Context context;
    private List<OrderListGoodMC> listData;


    public OrderGoodMCAdapter(Context context, List<OrderListGoodMC> listData) {
        this.context = context;
        this.listData = listData;
    }


    static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * tvQuantity1 is filled from getQuantityFTTH and tvQuantity2 from getQuantityTV360 in
         * onBindViewHolder, so their order in the layout decides which label each quantity sits
         * under.
         */
        private TextView tvPackage, tvQuantity1, tvOtherService, tvQuantity2;


        public ViewHolder(View itemView) {
            super(itemView);
            tvPackage = itemView.findViewById(R.id.tvPackage);
            tvQuantity1 = itemView.findViewById(R.id.tvQuantity1);
            tvOtherService = itemView.findViewById(R.id.tvOtherService);
            tvQuantity2 = itemView.findViewById(R.id.tvQuantity2);
        }
    }


    @Override
    public OrderGoodMCAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_good_om_mc, parent, false);
        return new OrderGoodMCAdapter.ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(OrderGoodMCAdapter.ViewHolder holder, int position) {
        // Skips binding for a null or empty list or a null item, which leaves a recycled row with
        // its previous texts.
        if (listData != null && !listData.isEmpty()) {
            OrderListGoodMC item = listData.get(position);
            if (item != null) {
                holder.tvPackage.setText(item.getPackageFTTH());
                // Quantities are set exactly as the item returns them, with no formatting done
                // here.
                holder.tvQuantity1.setText(item.getQuantityFTTH());
                holder.tvOtherService.setText(item.getOtherService());
                holder.tvQuantity2.setText(item.getQuantityTV360());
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
