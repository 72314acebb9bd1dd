/*
 * Shows a list of Detail entries as rows, each with a tinted icon and a label of the form
 * description, colon, total. The rows follow the order of the caller's list. Each Detail's color
 * string is parsed into the tint of its icon at bind time.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.ftth.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.ftth.model.Detail;

import java.util.List;

public class TypeQuantityAdapter extends RecyclerView.Adapter<TypeQuantityAdapter.ViewHolder> {
    Context context;
    /**
     * Kept as given, not copied; getItemCount reads its size directly.
     */
    List<Detail> list;

    public TypeQuantityAdapter(Context context, List<Detail> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public TypeQuantityAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_type_quantity, parent, false);
        return new TypeQuantityAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TypeQuantityAdapter.ViewHolder holder, int position) {
        final Detail item = list.get(position);
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so #FF0000
        // tints the icon red while FF0000 without the # would throw during the bind.
        holder.ivOneType.setColorFilter(Color.parseColor(item.getColor()));
        // A description Fast with total 3 shows as Fast: 3; a null description or total prints as
        // null.
        holder.tvOnType.setText(item.getDescription() + ": " + item.getTotal());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout lnOneType;
        ImageView ivOneType;
        TextView tvOnType;


        /**
         * Looks up the row's views once per inflated layout so that each bind can use them
         * directly.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            ivOneType = itemView.findViewById(R.id.ivOneType);
            lnOneType = itemView.findViewById(R.id.lnOneType);
            tvOnType = itemView.findViewById(R.id.tvOnType);
        }
    }
}
