/*
 * Lists per-province request summaries, one item_list_request row per Request, and passes row taps
 * to a listener supplied by the caller. onBindViewHolder draws the position number and the
 * quantity label smaller than their values. It then picks one of two layouts for the request's
 * detail list: a single tinted line when the list holds exactly one entry, or a nested
 * three-column grid backed by a TypeQuantityAdapter otherwise. Each bind replaces the row's click
 * listener, so a tap reports the position used in that bind.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.ftth.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.ftth.model.Request;

import java.util.List;

public class RequestDetailAdapter extends RecyclerView.Adapter<RequestDetailAdapter.ViewHolder> {
    Context context;
    List<Request> list;
    /**
     * Gets itemClick with the row position from the click handler set in onBindViewHolder.
     */
    IClickItemListener iClickItemListener;

    public RequestDetailAdapter(Context context, List<Request> list, IClickItemListener iClickItemListener) {
        this.context = context;
        this.iClickItemListener = iClickItemListener;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_list_request, viewGroup, false);
        return new ViewHolder(view);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvBranch, tvQuantity, tvOnType;
        RecyclerView rcvTypeData;
        LinearLayout lnOneType;
        ImageView ivOneType;
        public ViewHolder(View itemView) {
            super(itemView);
            ivOneType = itemView.findViewById(R.id.ivOneType);
            lnOneType = itemView.findViewById(R.id.lnOneType);
            tvBranch = itemView.findViewById(R.id.tvBranch);
            tvQuantity = itemView.findViewById(R.id.tvQuantity);
            tvOnType = itemView.findViewById(R.id.tvOnType);
            rcvTypeData = itemView.findViewById(R.id.rcvTypeData);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int i) {
        Request request = list.get(i);
        // Builds text such as "1.Name" from the 1-based position, a dot and the province.
        // (i+1+".") adds the numbers first and then joins the dot, so for i = 9 the prefix is
        // "10.", of length 3, and the small span ends there and the normal span starts.
        SpannableString branchStr = new SpannableString((i + 1) + "." + request.getProvince());
        SpannableString quantityStr = new SpannableString(context.getString(R.string.quantity) +": " + request.getTotal());
        RelativeSizeSpan smallSize =  new RelativeSizeSpan(0.8f);
        RelativeSizeSpan normalSize =  new RelativeSizeSpan(1f);
        branchStr.setSpan(smallSize, 0, (i+1+".").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        branchStr.setSpan(normalSize, (i+1+".").length(), branchStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The "quantity: " label is drawn at 80 percent and the total after it at normal size; the
        // label string is rebuilt here only to measure its length.
        quantityStr.setSpan(smallSize, 0, (context.getString(R.string.quantity) +": ").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        quantityStr.setSpan(normalSize, (context.getString(R.string.quantity) +": ").length(), quantityStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.tvBranch.setText(branchStr);
        viewHolder.tvQuantity.setText(quantityStr);
        // Exactly one detail entry uses the inline row, and zero or several entries use the grid.
        // Both branches set both visibilities because a recycled holder keeps whatever the
        // previous bind left.
        if (request.getDetail().size() == 1) {
            viewHolder.lnOneType.setVisibility(View.VISIBLE);
            viewHolder.rcvTypeData.setVisibility(View.GONE);
            // The entry's color string must be in a form Color.parseColor accepts, such as
            // #RRGGBB; it tints the icon.
            viewHolder.ivOneType.setColorFilter(Color.parseColor(request.getDetail().get(0).getColor()));
            viewHolder.tvOnType.setText(request.getDetail().get(0).getDescription() +": "+request.getDetail().get(0).getTotal());
        } else {
            TypeQuantityAdapter typeQuantityAdapter = new TypeQuantityAdapter(context, request.getDetail());
            // A new adapter and layout manager are made on every bind. Nested scrolling is off so
            // the inner grid moves with the outer list instead of scrolling on its own.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
            viewHolder.rcvTypeData.setLayoutManager(gridLayoutManager);
            viewHolder.rcvTypeData.setAdapter(typeQuantityAdapter);
            viewHolder.rcvTypeData.setNestedScrollingEnabled(false);
            viewHolder.rcvTypeData.setHasFixedSize(true);
            viewHolder.lnOneType.setVisibility(View.GONE);
            viewHolder.rcvTypeData.setVisibility(View.VISIBLE);
        }
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iClickItemListener.itemClick(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface IClickItemListener {
        void itemClick(int i);
    }
}
