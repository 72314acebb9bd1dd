/*
 * Shows a list of phone-number items in a RecyclerView, one row per item with a single text view.
 * A caller passes the whole list through setData, which swaps the held reference and redraws every
 * row. Binding then reads the phone number of the item at each position.
 */
package com.jalrolix.bss.viettelpos.vtc.fragment.addNoPhoneToGroup.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.fragment.addNoPhoneToGroup.model.AddNoPhoneToGroupItems;

import java.util.ArrayList;
import java.util.List;

public class AddNoPhoneToGroupAdapter extends RecyclerView.Adapter<AddNoPhoneToGroupAdapter.ViewHodel> {

    List<AddNoPhoneToGroupItems> list;
    Context context;

    /**
     * Starts with an empty list, so getItemCount returns 0 until setData is called.
     */
    public AddNoPhoneToGroupAdapter(Context context) {
        this.context = context;
        if (list == null) {
            list = new ArrayList<>();
        }
    }

    /**
     * The given list is kept by reference, not copied, so later changes made by the caller appear
     * only after another notify call.
     */
    public void setData(List<AddNoPhoneToGroupItems> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHodel onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_add_no_phone_to_group_item, parent, false);
        return new ViewHodel(mView);
    }
    @Override
    public void onBindViewHolder(ViewHodel holder, final int position) {
        holder.tvAddNoPhone.setText(list.get(position).getNoPhone());

    }
    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Finds the row's text view once, at creation, so that binding only has to set the text.
     */
    public class ViewHodel extends RecyclerView.ViewHolder {

        TextView tvAddNoPhone;

        public ViewHodel(View itemView) {
            super(itemView);
            tvAddNoPhone = (TextView) itemView.findViewById(R.id.tvAddNoPhone);
        }
    }

}
