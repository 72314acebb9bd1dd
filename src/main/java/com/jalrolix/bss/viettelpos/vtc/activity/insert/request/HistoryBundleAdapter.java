/*
 * Binds a list of HistoryBundle records to RecyclerView rows showing the number, the creating
 * user, the creation date and an added-or-removed status. The list can be swapped through
 * updateData, which redraws every row.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.HistoryBundle;

import java.util.List;

public class HistoryBundleAdapter extends RecyclerView.Adapter<HistoryBundleAdapter.ViewHolder> {

    private final Context mContext;
    private List<HistoryBundle> listHistory;

    public HistoryBundleAdapter(Context mContext, List<HistoryBundle> listHistory) {
        this.mContext = mContext;
        this.listHistory = listHistory;
    }

    /**
     * Keeps the given list reference itself and calls notifyDataSetChanged, so all visible rows
     * are rebound from the new list.
     */
    public void updateData(List<HistoryBundle> list) {
        this.listHistory = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_action_history, viewGroup, false);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        HistoryBundle bundle = listHistory.get(position);

        viewHolder.tvIsdn.setText(bundle.getIsdn());
        // User and date go through format strings, each taking the value as its one argument.
        viewHolder.tvUser.setText(mContext.getString(R.string.user, bundle.getCreateUser()));
        viewHolder.tvDate.setText(mContext.getString(R.string.date_p, bundle.getCreateDate()));
        // Only an action equal to ADDED, in any letter case, shows the added label in the primary
        // colour. Every other value is shown as removed in red.
        if (bundle.getAction().equalsIgnoreCase("ADDED")) {
            viewHolder.tvStatus.setText(mContext.getString(R.string.added_p));
            viewHolder.tvStatus.setTextColor(mContext.getColor(R.color.colorPrimary));
        } else {
            viewHolder.tvStatus.setText(mContext.getString(R.string.removed));
            viewHolder.tvStatus.setTextColor(mContext.getColor(R.color.red));
        }

    }

    @Override
    public int getItemCount() {
        return listHistory.size();
    }

    /**
     * Holds the four text views found once per inflated row; the number view comes from the
     * tvPhone id.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvIsdn;
        TextView tvUser;
        TextView tvDate;
        TextView tvStatus;

        public ViewHolder(View itemView) {
            super(itemView);

            tvIsdn = itemView.findViewById(R.id.tvPhone);
            tvDate = itemView.findViewById(R.id.tvDate);
            tvUser = itemView.findViewById(R.id.tvUser);
            tvStatus = itemView.findViewById(R.id.tvStatus);
        }
    }
}
