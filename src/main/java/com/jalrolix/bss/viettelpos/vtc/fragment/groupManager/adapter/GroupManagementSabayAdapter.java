/*
 * Shows a table of group owners in a RecyclerView, with one fixed header row at adapter position 0
 * followed by one row per ListOwnerItems entry. Every data position is shifted by one: the count
 * is list size plus one, position p binds list entry p-1, and clicks resolve the entry the same
 * way. setData swaps the whole backing list and redraws, and a tap on a data row passes that row's
 * isdn to the listener registered through setOnItemClickListener. Holders are recycled between
 * header and data rows, so each holder keeps its layout's original text colors to undo the
 * header's white text.
 */
package com.jalrolix.bss.viettelpos.vtc.fragment.groupManager.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.fragment.groupManager.model.ListOwnerItems;

import java.util.ArrayList;
import java.util.List;

public class GroupManagementSabayAdapter extends RecyclerView.Adapter<GroupManagementSabayAdapter.ViewHolder> {
    Context context;
    /**
     * Holds the caller's list reference as given; setData replaces it wholesale.
     */
    List<ListOwnerItems> list;

    private OnItemClickListener mListener;

    public GroupManagementSabayAdapter(Context context) {
        this.context = context;
        // The field has no initializer, so at construction this always takes the else branch and
        // starts with an empty list, letting getItemCount return 1 (header only) before setData is
        // called.
        if (list != null) {
        } else {
            list = new ArrayList<>();
        }

    }

    public void setData(List<ListOwnerItems> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_group_management_sabay_items, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Position 0 is the header: fixed column titles in white on a green background, set
        // explicitly because any recycled holder can land here.
        if (position == 0) {
            holder.tvNoPhone.setText(R.string.no_phone_);
            holder.tvNoPhone.setTextColor(context.getResources().getColor(R.color.white));
            holder.tvMembers.setText(R.string.members);
            holder.tvMembers.setTextColor(context.getResources().getColor(R.color.white));
            holder.tvDate.setText(R.string.date_time);
            holder.tvDate.setTextColor(context.getResources().getColor(R.color.white));
            holder.llGroupManament.setBackgroundResource(R.color.bg_green);

            holder.llNoPhone.setGravity(Gravity.CENTER);
            holder.llMembers.setGravity(Gravity.CENTER);
            holder.llDate.setGravity(Gravity.CENTER);

        } else {
            // Data rows map to list entry position-1, e.g. with three owners, positions 1..3 show
            // entries 0..2; text colors come back from the values captured in the holder so one
            // previously used as header loses its white text.
            ListOwnerItems items = list.get(position - 1);
            holder.tvNoPhone.setText(items.getIsdn());
            holder.tvNoPhone.setTextColor(holder.noPhoneTextColors);
            holder.tvMembers.setTextColor(holder.membersTextColors);
            holder.tvDate.setTextColor(holder.dateTextColors);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins are in pixels; only the phone column gets a 16px left inset.
            params.setMargins(16, 0, 0, 0);
            holder.tvNoPhone.setLayoutParams(params);
            holder.tvMembers.setText(items.getNumberMember());
            holder.tvDate.setText(items.getInsertDate());
            holder.llGroupManament.setBackgroundResource(R.color.white);

            holder.llNoPhone.setGravity(Gravity.CENTER);
            holder.llMembers.setGravity(Gravity.CENTER);
            holder.llDate.setGravity(Gravity.CENTER);

        }
    }


    @Override
    public int getItemCount() {
        // One extra row for the header, so an empty list still yields a count of 1.
        return list.size() + 1;
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        LinearLayout llGroupManament,llNoPhone,llMembers,llDate;
        TextView tvNoPhone, tvMembers, tvDate;
        ColorStateList noPhoneTextColors, membersTextColors, dateTextColors;

        public ViewHolder(View view) {
            super(view);

            llGroupManament = (LinearLayout) view.findViewById(R.id.llGroupManament);
            llNoPhone = (LinearLayout) view.findViewById(R.id.llNoPhone);
            llMembers = (LinearLayout) view.findViewById(R.id.llMembers);
            llDate = (LinearLayout) view.findViewById(R.id.llDate);
            tvNoPhone = (TextView) view.findViewById(R.id.tvNoPhone);
            tvMembers = (TextView) view.findViewById(R.id.tvMembers);
            tvDate = (TextView) view.findViewById(R.id.tvDate);
            // Captured before any bind, so these are the layout's own colors, used later to reset
            // data rows.
            noPhoneTextColors = tvNoPhone.getTextColors();
            membersTextColors = tvMembers.getTextColors();
            dateTextColors = tvDate.getTextColors();


            llGroupManament.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.llGroupManament:
                    // Skips the header at 0 and NO_POSITION (-1); the callback gets the adapter
                    // position, not the list index, e.g. a tap on position 3 reports entry 2's
                    // isdn together with 3.
                    if (getAdapterPosition() > 0) {
                        ListOwnerItems items = list.get(getAdapterPosition() - 1);
                        mListener.onItemClick(items.getIsdn(),getAdapterPosition());

                    }

                    break;
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

}
