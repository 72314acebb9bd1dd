/*
 * Shows a list of History records in a RecyclerView, one item_time_line row per record.
 * onCreateViewHolder inflates the row and the ViewHolder looks up its five text views once.
 * onBindViewHolder then fills them from the record at the bound position, putting a localized
 * title from the held Context in front of four of the values.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.ftth.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.ftth.model.History;

import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.ViewHolder> {
    Context context;
    /**
     * Holds the caller's list by reference without copying it, so getItemCount and
     * onBindViewHolder see the owner's later edits, but the RecyclerView redraws only after the
     * owner notifies the adapter.
     */
    List<History> list;

    public HistoryAdapter(Context context, List<History> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing the parent
        // still lets the layout's size parameters apply.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_time_line, viewGroup, false);
        return new ViewHolder(view);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvDate, tvColumn, tvUser, tvOldValue, tvNewValue;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvDate = itemView.findViewById(R.id.tvDate);
            tvColumn = itemView.findViewById(R.id.tvColumn);
            tvUser = itemView.findViewById(R.id.tvUser);
            tvOldValue = itemView.findViewById(R.id.tvOldValue);
            tvNewValue = itemView.findViewById(R.id.tvNewValue);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        History history = list.get(i);
        viewHolder.tvDate.setText(history.getDate());
        // Title and value are joined with no separator, so any spacing has to come from the string
        // resource, and a null value shows as the text null.
        viewHolder.tvColumn.setText(context.getString(R.string.column_title) + history.getColumn());
        viewHolder.tvUser.setText(context.getString(R.string.impact_user_title) + history.getUser());
        viewHolder.tvOldValue.setText(context.getString(R.string.old_value_title) + history.getOldValue());
        viewHolder.tvNewValue.setText(context.getString(R.string.new_value_title) + history.getNewValue());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
