/*
 * Renders customer counts per service type for a connector: each row maps a one-letter customer
 * type to a service label and shows the count next to it. The adapter has no click handling and
 * only reads the list it was given.
 */
package com.jalrolix.bss.viettelpos.vtc.updateService.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.updateService.model.DetailConnectorModel;

import java.util.ArrayList;

public class DetailConnectorAdapter extends RecyclerView.Adapter<DetailConnectorAdapter.ViewHolder> {
    private Context context;
    private ArrayList<DetailConnectorModel> arrayList;

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txt_service;
        private TextView txt_customer;
        private ImageButton img_more;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            txt_service = itemView.findViewById(R.id.txt_service);
            txt_customer = itemView.findViewById(R.id.txt_customer);
        }
    }

    /**
     * Holds the caller's list object; the owner changes rows by mutating it and then notifying
     * this adapter.
     */
    public DetailConnectorAdapter(Context context, ArrayList<DetailConnectorModel> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated unattached, because RecyclerView adds the row to the parent itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_detail_connector, parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DetailConnectorModel model = arrayList.get(position);
        // Letters are compared case-insensitively: A sets title_check_box_adsl, F
        // title_check_box_ftth_aon, G title_check_box_ftth_gpon, P title_check_box_pstn and L
        // title_check_box_leasedline. Any other letter sets no label.
        if (model.getCustomerType().equalsIgnoreCase("A")) {
            holder.txt_service.setText(context.getString(R.string.title_check_box_adsl));
        }
        if (model.getCustomerType().equalsIgnoreCase("F")) {
            holder.txt_service.setText(context.getString(R.string.title_check_box_ftth_aon));
        }
        if (model.getCustomerType().equalsIgnoreCase("G")) {
            holder.txt_service.setText(context.getString(R.string.title_check_box_ftth_gpon));
        }
        if (model.getCustomerType().equalsIgnoreCase("P")) {
            holder.txt_service.setText(context.getString(R.string.title_check_box_pstn));
        }
        if (model.getCustomerType().equalsIgnoreCase("L")) {
            holder.txt_service.setText(context.getString(R.string.title_check_box_leasedline));
        }
        // The count goes into the view exactly as getCount returns it, with no formatting or empty
        // check.
        holder.txt_customer.setText(model.getCount());
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }
}
