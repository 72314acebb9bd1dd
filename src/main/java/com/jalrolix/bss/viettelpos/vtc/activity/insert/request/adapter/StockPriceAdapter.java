/*
 * Shows StockPriceObject entries as rows of item_stock_price, each with its title and money value.
 * Rows whose item has neither node nor leaf data are drawn gray with a "-" marker and cannot be
 * tapped. All other rows show "+" and open SalaryDetailActivity for that item when the expand area
 * is tapped. Because RecyclerView reuses holders, each bind sets the marker, all three text
 * colours and the click listener in both branches, restoring the colours the holder saved when its
 * row was inflated.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.SalaryDetailActivity;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.StockPriceObject;

import java.util.ArrayList;

public class StockPriceAdapter  extends  RecyclerView.Adapter<StockPriceAdapter.ViewHolder>{
    private Activity activity;
    private ArrayList<StockPriceObject> items;

    public StockPriceAdapter(Activity activity, ArrayList<StockPriceObject> items) {
        this.activity = activity;
        this.items = items;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false keeps the row's layout parameters
        // while leaving RecyclerView to add the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_stock_price,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.tvTitleNode.setText(items.get(position).getTitle());
        holder.tvPriceNodeFather.setText(items.get(position).getMoney());
        Log.d( "onBindViewHolder: ", items.get(position).toString());

        if(items.get(position).getNode()==null && items.get(position).getLeaf()==null){
            int grayColor = ContextCompat.getColor(activity, R.color.color_text_gray);
            holder.tvIsExpand.setText("-");
            holder.tvIsExpand.setTextColor(grayColor);
            holder.tvPriceNodeFather.setTextColor(grayColor);
            holder.tvTitleNode.setTextColor(grayColor);
            // Clearing the listener matters for reused holders: one last bound to an expandable
            // row would otherwise still open that row's item.
            holder.lnBtnExpand.setOnClickListener(null);
        }else {
            holder.tvIsExpand.setText("+");
            // Colours are reset from the saved defaults because this holder may have been grayed
            // for an earlier row.
            holder.tvIsExpand.setTextColor(holder.defaultExpandColor);
            holder.tvPriceNodeFather.setTextColor(holder.defaultPriceColor);
            holder.tvTitleNode.setTextColor(holder.defaultTitleColor);
            holder.lnBtnExpand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, SalaryDetailActivity.class);
                    // The whole item goes into the intent under the key "salaryDetail", looked up
                    // with the position captured when this row was bound.
                    intent.putExtra("salaryDetail",items.get(position));
                    activity.startActivity(intent);
                }
            });
        }


    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        RecyclerView recyclerStockPrice;
        StockPriceAdapter adapterStock;
        RecyclerView recyclerStockPriceDetail;
        LinearLayoutManager linearLayoutManager;
        StockPriceDetailAdapter adapter;
        LinearLayout lnShowExpand,lnTb,lnHs,lnTBQD,lnMoney,lnBtnExpand;
        TextView tvTitleNode,tvPriceNodeFather,tvIsExpand;
        ColorStateList defaultExpandColor,defaultPriceColor,defaultTitleColor;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvIsExpand = itemView.findViewById(R.id.tvIsExpand);
            tvTitleNode = itemView.findViewById(R.id.tvTitleNode);
            tvPriceNodeFather = itemView.findViewById(R.id.tvPriceNodeFather);
            lnTb = itemView.findViewById(R.id.lnTb);
            lnHs = itemView.findViewById(R.id.lnHs);
            lnTBQD = itemView.findViewById(R.id.lnTBQD);
            lnMoney = itemView.findViewById(R.id.lnMoney);
            lnBtnExpand = itemView.findViewById(R.id.lnBtnExpand);
            // These are read before any bind recolours the views, so they hold the layout's own
            // colour state lists, including any state-based colours.
            defaultExpandColor = tvIsExpand.getTextColors();
            defaultPriceColor = tvPriceNodeFather.getTextColors();
            defaultTitleColor = tvTitleNode.getTextColors();
        }
    }
}
