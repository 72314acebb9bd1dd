/*
 * Binds each notification's alias, creation date and message into a row, and reports taps on the
 * row's lnNoti area to an OnItemClickListener as the row position. The list is kept by reference,
 * so callers that change it must notify the adapter themselves.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.Notification;

import java.util.ArrayList;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {
    private ArrayList<Notification> items;
    private Activity act;
    private OnItemClickListener mOnItemClickListener;

    /**
     * Holds only the most recently inflated row, because each onCreateViewHolder call overwrites
     * it.
     */
    View view;

    public NotificationAdapter(Activity activity, ArrayList<Notification> listNotification) {
        this.act = activity;
        this.items = listNotification;
    }



    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_notification, viewGroup, false);
        return new ViewHolder(this.view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        Log.d("onBindViewHolder: ", items.get(position).toString());
        viewHolder.tvTitle.setText(items.get(position).getAlias());
        viewHolder.tvTime.setText(items.get(position).getCreateDate());
        viewHolder.tvMessage.setText(items.get(position).getMessage());

        // The position is the one captured at bind time, so it identifies the row as it was when
        // last bound. The listener is called as is, so it must be set before any row can be
        // tapped.
        viewHolder.lnNoti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.setOnItemClickListener(v,position);
            }
        });
    }

    /**
     * The list must be non-null, because its size is the row count.
     */
    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * Looks up the row's text views and the tappable container once per inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle, tvTime, tvMessage;
        LinearLayout lnNoti;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvTime = itemView.findViewById(R.id.tvTime);
            tvMessage = itemView.findViewById(R.id.tvMessage);
            lnNoti = itemView.findViewById(R.id.lnNoti);

        }


    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void setOnItemClickListener(View view, int position);

    }
}
