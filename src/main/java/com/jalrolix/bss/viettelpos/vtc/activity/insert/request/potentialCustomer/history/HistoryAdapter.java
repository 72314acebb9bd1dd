/*
 * Fills a RecyclerView with one timeline row per History entry, in list order. The constructor
 * keeps the caller's context and list. onCreateViewHolder inflates item_time_line and caches its
 * views in a ViewHolder, and onBindViewHolder fills that row from the entry at its position. The
 * list is read on every bind and count, so changes to it appear only after the owner notifies the
 * adapter.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.potentialCustomer.history;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;

import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.ViewHolder> {

    Context context;
    /**
     * Kept by reference, not copied, so the owner can clear and refill it in place.
     */
    List<History> list;

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvColumn, tvUser, tvOldValue, tvNewValue, tvDate;
        View viewLine;
        public ViewHolder(View view) {
            super(view);

            tvDate = (TextView) view.findViewById(R.id.tvDate);
            tvColumn = (TextView) view.findViewById(R.id.tvColumn);
            tvUser = (TextView) view.findViewById(R.id.tvUser);
            tvOldValue = (TextView) view.findViewById(R.id.tvOldValue);
            tvNewValue = (TextView) view.findViewById(R.id.tvNewValue);
            viewLine = view.findViewById(R.id.view_line);
        }
    }

    public HistoryAdapter(Context context, List<History> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_time_line, parent, false);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        History history = list.get(position);
        holder.tvDate.setText(history.getCreateTime());
        // Each label is the localized title, a space, then the raw value, so a null value shows as
        // the text "null".
        holder.tvColumn.setText(context.getString(R.string.column_title) + " " + history.getColumn());
        holder.tvUser.setText(context.getString(R.string.impact_user_title) + " " + history.getUserImpacted());
        holder.tvOldValue.setText(context.getString(R.string.old_value_title) + " " + history.getOldValue());
        holder.tvNewValue.setText(context.getString(R.string.new_value_title) + " " + history.getNewValue());
        // The connecting line is hidden only on the last row. With 3 entries, positions 0 and 1
        // show it and position 2 does not. INVISIBLE keeps the row's layout space.
        holder.viewLine.setVisibility(position == list.size() - 1 ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
