/*
 * Shows member items in a table-like RecyclerView whose first row is a fixed header and whose
 * later rows each show one item. setData swaps in the list and redraws all rows. getItemCount and
 * onBindViewHolder both offset by one for the header, so row n shows list item n-1. Taps on a
 * row's status cell go to the callback set through setOnItemClickLestenner, with the item's
 * regMemId, its row position and its error text.
 */
package com.jalrolix.bss.viettelpos.vtc.fragment.addMembersSabay.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.fragment.addMembersSabay.model.ActiveItems;
import com.jalrolix.bss.viettelpos.vtc.fragment.addMembersSabay.model.AddMembersSabayItems;

import java.util.ArrayList;
import java.util.List;

public class AddMembersSabayAdapter extends RecyclerView.Adapter<AddMembersSabayAdapter.ViewHodel> {
    Activity context;

    private List<ActiveItems> listIsActive;
    private List<AddMembersSabayItems> list;
    private OnItemClickAddMemberSabay onItemClickAddMemberSabay;
    private boolean flawAdded = false;

    public AddMembersSabayAdapter(Activity context) {
        this.context = context;
        // The list starts empty, so getItemCount returns 1 and only the header row is drawn until
        // setData is called.
        if (list == null) {
            list = new ArrayList<>();
        }
    }

    /**
     * Keeps the caller's list reference rather than copying it, then redraws every row; changes
     * made to that list later are not shown until the adapter is notified again.
     */
    public void setData(List<AddMembersSabayItems> list) {
        this.list = list;
        this.notifyDataSetChanged();

    }

    @NonNull
    @Override
    public ViewHodel onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment_add_members_sabay_item, viewGroup, false);
        return new ViewHodel(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHodel viewHodel, int position) {
        // Holders are recycled between rows, so the underline that some item rows add is cleared
        // first; otherwise a row reusing such a holder would stay underlined.
        viewHodel.tvStatusAddGroup.setPaintFlags(viewHodel.tvStatusAddGroup.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
        // Position 0 is the header row; items start at position 1
        if (position == 0) {
            viewHodel.tvNoAddGroup.setText(context.getString(R.string.row_number));
            viewHodel.tvNoAddGroup.setTextColor(context.getResources().getColor(R.color.white));
            viewHodel.tvNoAddGroup.setGravity(Gravity.CENTER);

            viewHodel.tvAddMemberSabayItem.setText(context.getString(R.string.members));
            viewHodel.tvAddMemberSabayItem.setTextColor(context.getResources().getColor(R.color.white));
            viewHodel.tvAddMemberSabayItem.setGravity(Gravity.CENTER);

            viewHodel.tvStatusAddGroup.setText(context.getString(R.string.status));
            viewHodel.tvStatusAddGroup.setTextColor(context.getResources().getColor(R.color.white));
            viewHodel.tvStatusAddGroup.setGravity(Gravity.CENTER);

            viewHodel.llAddmeberAdapter.setBackgroundColor(context.getResources().getColor(R.color.bg_green));
            viewHodel.vAddSabay.setBackgroundColor(context.getResources().getColor(R.color.white));
            viewHodel.vAddNo.setBackgroundColor(context.getResources().getColor(R.color.white));

        } else {
            // The row number is the adapter position itself, so the first item (list index 0) is
            // shown as 1.
            viewHodel.tvNoAddGroup.setText(String.valueOf(position));
            viewHodel.tvNoAddGroup.setTextColor(context.getResources().getColor(R.color.color_text_black));
            viewHodel.tvNoAddGroup.setGravity(Gravity.CENTER);

            viewHodel.tvAddMemberSabayItem.setText(list.get(position - 1).getIsdn());
            viewHodel.tvAddMemberSabayItem.setTextColor(context.getResources().getColor(R.color.color_text_black));
            viewHodel.tvAddMemberSabayItem.setGravity(Gravity.CENTER);

            viewHodel.llAddmeberAdapter.setBackgroundColor(context.getResources().getColor(R.color.white));
            viewHodel.vAddSabay.setBackgroundColor(context.getResources().getColor(R.color.white));
            viewHodel.vAddNo.setBackgroundColor(context.getResources().getColor(R.color.white));

            // Active with regMemId "-1" shows no_error, underlined in blue; active with any other
            // or a null regMemId shows no_active; inactive shows added.
            if (list.get(position - 1).isActive()) {
                if (list.get(position - 1).getRegMemId() != null && list.get(position - 1).getRegMemId().equals("-1")) {
                    viewHodel.tvStatusAddGroup.setText(context.getString(R.string.no_error));
                    viewHodel.tvStatusAddGroup.setPaintFlags(viewHodel.tvStatusAddGroup.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    viewHodel.tvStatusAddGroup.setGravity(Gravity.CENTER);
                    viewHodel.tvStatusAddGroup.setTextColor(context.getResources().getColor(R.color.blue));
                } else {
                    viewHodel.tvStatusAddGroup.setText(context.getString(R.string.no_active));
                    viewHodel.tvStatusAddGroup.setGravity(Gravity.CENTER);
                    viewHodel.tvStatusAddGroup.setTextColor(context.getResources().getColor(R.color.color_text_black));
                }

            } else {
                viewHodel.tvStatusAddGroup.setText(context.getString(R.string.added));
                viewHodel.tvStatusAddGroup.setGravity(Gravity.CENTER);
                viewHodel.tvStatusAddGroup.setTextColor(context.getResources().getColor(R.color.color_text_black));
            }
        }

    }

    @Override
    public int getItemCount() {
        // One extra row for the header, so an empty list gives a count of 1.
        return list.size() + 1;
    }

    /**
     * The views are looked up once per holder, and the click listener reads the position at click
     * time, because a recycled holder may be bound to a different row later.
     */
    public class ViewHodel extends RecyclerView.ViewHolder {
        private TextView tvAddMemberSabayItem, tvNoAddGroup, tvStatusAddGroup;
        private LinearLayout llAddmeberAdapter;
        private View vAddSabay,vAddNo;

        public ViewHodel(@NonNull View itemView) {
            super(itemView);

            tvAddMemberSabayItem = itemView.findViewById(R.id.tvAddMemberSabayItem);
            tvNoAddGroup = itemView.findViewById(R.id.tvNoAddGroup);
            tvStatusAddGroup = itemView.findViewById(R.id.tvStatusAddGroup);
            llAddmeberAdapter = itemView.findViewById(R.id.llAddmeberAdapter);
            vAddSabay = itemView.findViewById(R.id.vAddSabay);
            vAddNo = itemView.findViewById(R.id.vAddNo);


            tvStatusAddGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition returns -1 (NO_POSITION) while the row is being removed
                    // or not yet laid out, and the check below rejects that too.
                    int position = getAdapterPosition();
                    // The header row has no item behind it
                    if (position < 1) {
                        return;
                    }
                    AddMembersSabayItems item = list.get(position - 1);
                    // Every item row reacts, not only the underlined ones. The listener must be
                    // set before any tap, and the position passed is one more than the list index.
                    onItemClickAddMemberSabay.onItemShowDialog(item.getRegMemId(), position, item.getError());
                }
            });
        }
    }

    /**
     * Holds a single receiver for status taps; a later call replaces the earlier one.
     */
    public void setOnItemClickLestenner(OnItemClickAddMemberSabay onItemClickAddMemberSabay) {
        this.onItemClickAddMemberSabay = onItemClickAddMemberSabay;
    }
}
