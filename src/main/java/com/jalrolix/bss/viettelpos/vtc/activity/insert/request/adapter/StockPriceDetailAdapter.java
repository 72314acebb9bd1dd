/*
 * Shows StockDetail entries as rows of item_stock_price_detail. The multiplier, money and value
 * fields each fill their own line, which is shown only when the field is non-null and set to GONE
 * otherwise, so the row collapses around missing data. A fourth line, tvTBQD, appears only when
 * value and multiplier are both present and shows their product. The title is always set.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.StockDetail;

import java.util.ArrayList;

public class StockPriceDetailAdapter extends RecyclerView.Adapter<StockPriceDetailAdapter.ViewHolder> {
    private ArrayList<StockDetail> items;
    private Activity activity;


    public StockPriceDetailAdapter( ArrayList<StockDetail> items, Activity activity) {
        this.items = items;
        this.activity = activity;
        // Calling size here means a null list fails at construction rather than at the first bind.
        Log.d("StockPricer: ", items.size()+"");
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_stock_price_detail,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if(items.get(position).getMultiplier()!=null){
            holder.tvHS.setText(""+items.get(position).getMultiplier());
            holder.lnHs.setVisibility(View.VISIBLE);
        }else{
            // Every field sets visibility in both branches, since a reused holder may still have
            // lines shown or hidden for an earlier item.
            holder.lnHs.setVisibility(View.GONE);
        }
        if(items.get(position).getMoney()!=null){
            holder.tvMoney.setText(items.get(position).getMoney());
            holder.lnMoney.setVisibility(View.VISIBLE);
        }else{
            holder.lnMoney.setVisibility(View.GONE);
        }
        if(items.get(position).getValue()!=null){
            holder.tvTb.setText(""+items.get(position).getValue());
            holder.lnTb.setVisibility(View.VISIBLE);

        }else{
            holder.lnTb.setVisibility(View.GONE);
        }

        if(items.get(position).getMultiplier()!=null && items.get(position).getValue()!=null){
            // The multiplier string is parsed as a float, so value 2 with multiplier "1.5" shows
            // "3.0". A multiplier that is not a number throws NumberFormatException out of this
            // method.
            holder.tvTBQD.setText((items.get(position).getValue() *(Float.parseFloat(items.get(position).getMultiplier())))+"");
            holder.lnTBQD.setVisibility(View.VISIBLE);
        }else{
            holder.lnTBQD.setVisibility(View.GONE);
        }

        holder.tvTitle.setText(items.get(position).getTitle());
        Log.d( "sssssssssssssssssss: ", items.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the title, the four value texts and the four lines that wrap them, once per
     * inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView tvTb,tvHS,tvTBQD,tvMoney,tvTitle;
        LinearLayout lnTb,lnHs,lnTBQD,lnMoney;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvMoney = itemView.findViewById(R.id.tvMoney);
            tvTBQD = itemView.findViewById(R.id.tvTBQD);
            tvHS = itemView.findViewById(R.id.tvHS);
            tvTb = itemView.findViewById(R.id.tvTb);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            lnMoney = itemView.findViewById(R.id.lnMoney);
            lnTBQD = itemView.findViewById(R.id.lnTBQD);
            lnHs = itemView.findViewById(R.id.lnHs);
            lnTb = itemView.findViewById(R.id.lnTb);

        }
    }
}
