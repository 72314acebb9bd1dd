/*
 * Shows a list of bundle entries in a RecyclerView, one row per InfoBundle with its phone number
 * and a formatted creation date. ViewHolder looks up each row's views once, so binding only sets
 * text and listeners. Remove taps go out through Listener to the owner. The adapter changes its
 * list only when updateData swaps a new one in.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.InfoBundle;

import java.util.List;

public class InfoBundleAdapter
        extends RecyclerView.Adapter<InfoBundleAdapter.ViewHolder>{

    private final Context mContext;
    private List<InfoBundle> listInfo;
    private final Listener listener;
    private boolean isEnable = false;

    /**
     * isEnable is fixed here for the adapter's life and decides, at bind time, whether remove
     * buttons are live or dimmed.
     */
    public InfoBundleAdapter(Context context, List<InfoBundle> list, Listener listener, boolean isEnable) {
        this.mContext = context;
        this.listInfo = list;
        this.listener = listener;
        this.isEnable = isEnable;
    }

    /**
     * Replaces the list reference and redraws every row; getItemCount reads the new list's size
     * from then on.
     */
    public void updateData(List<InfoBundle> data) {
        this.listInfo = data;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_phone_bundle_service, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final InfoBundle info = listInfo.get(position);
        holder.tvIsdn.setText(info.getIsdn());
        // create_date is a format string, and the date is inserted as its argument.
        holder.tvCreateDate.setText(mContext.getString(R.string.create_date, info.getCreateDate()));
        if (isEnable) {
            // The click handler captures the InfoBundle bound here, so a tap reports that item.
            holder.btnRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onRemoveClick(info);
                }
            });
        } else {
            // Disabled mode shows the button at 60% opacity and ignores taps.
            holder.btnRemove.setAlpha(0.6f);
            holder.btnRemove.setEnabled(false);
        }
    }

    @Override
    public int getItemCount() {
        return listInfo.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvIsdn, tvCreateDate;
        ImageView btnRemove;

        public ViewHolder(View itemView) {
            super(itemView);
            tvIsdn = (TextView) itemView.findViewById(R.id.tvPhone);
            tvCreateDate = (TextView) itemView.findViewById(R.id.tvCreateDate);
            btnRemove = (ImageView) itemView.findViewById(R.id.btnRemove);
        }
    }

    interface Listener {
        void onRemoveClick(InfoBundle info);
    }
}
