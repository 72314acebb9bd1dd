/*
 * Binds a list of TaskLookFor records into RecyclerView rows, showing account, a progress label
 * from ConvertUtil, task name and a distance. A row tap first calls the registered item listener
 * with the bound position, then posts a Message whose arg1 is the item's index to the Handler
 * given at construction. A tap on the distance area opens MapViewActivity with the first two
 * coordinates as string extras, or shows an alert when fewer than two exist. The row click calls
 * the listener without a null check, so setOnItemClickListener has to run before any tap.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.MapViewActivity;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.TaskLookFor;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;
import com.jalrolix.bss.viettelpos.vtc.utils.ConvertUtil;
import com.jalrolix.bss.viettelpos.vtc.utils.FormatUtil;

import java.util.ArrayList;

public class TaskSearchAdapter extends RecyclerView.Adapter<TaskSearchAdapter.ViewHolder> {
    public Activity activity;
    /**
     * Held by reference, not copied, so changes made by the caller show on the next bind;
     * getItemCount reads its size, so it must not be null.
     */
    public ArrayList<TaskLookFor> items;
    /**
     * Receives the index messages posted by updateTo.
     */
    private Handler clickAsignTo;
    /**
     * Typed with TaskUpdateAdapter's listener interface, so one listener implementation can serve
     * both adapters.
     */
    private TaskUpdateAdapter.OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void setOnItemClickListener(View view, int pos);
    }

    public TaskSearchAdapter(Activity activity, Handler clickAsignTo, ArrayList<TaskLookFor> items) {
        this.activity = activity;
        this.items = items;
        this.clickAsignTo = clickAsignTo;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so layout params resolve.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_task_cancel_layout, parent, false);
        return new ViewHolder(v);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvAccountNo, tvDistance, tvProgress, tvTask, tvKmCustomer;
        LinearLayout lnDistance;

        public ViewHolder(View v) {
            super(v);
            tvAccountNo = (TextView) v.findViewById(R.id.tvAccountNo);
            tvDistance = (TextView) v.findViewById(R.id.tvDistance);
            tvProgress = (TextView) v.findViewById(R.id.tvProgress);
            tvTask = (TextView) v.findViewById(R.id.tvTask);
            tvKmCustomer = (TextView) v.findViewById(R.id.tvKmCustomer);
            lnDistance = (LinearLayout) v.findViewById(R.id.lnDistance);
            // The holder registers itself here, but each bind replaces the itemView listener with
            // its own.
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        if (items != null && items.size() > 0) {
            holder.tvAccountNo.setText(items.get(position).getAccount());
            holder.tvProgress.setText(ConvertUtil.progressTaskSearch(activity, items.get(position).getProgress()));
            holder.tvTask.setText(items.get(position).getTaskName());
            String tmpDis = items.get(position).getDistanceToInfra();

            // The parsed value is divided by 1000 before formatting, e.g. "2500" gives 2.5 and the
            // tvKmCustomer label is shown; any other text is shown unchanged, and INVISIBLE hides
            // the label while keeping its space.
            if (isParsableAsDouble(tmpDis)) {
                double dis = Double.parseDouble(tmpDis);
                dis = dis / 1000;
                holder.tvDistance.setText(FormatUtil.formatDistance(dis));
                holder.tvKmCustomer.setVisibility(View.VISIBLE);
            } else {
                holder.tvDistance.setText(items.get(position).getDistanceToInfra());
                holder.tvKmCustomer.setVisibility(View.INVISIBLE);
            }

        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets the position captured at bind time; updateTo then finds the
                // index again by equality.
                mOnItemClickListener.setOnItemClickListener(v, position);
                TaskLookFor tlf = items.get(position);
                updateTo(tlf, items);
            }
        });

        holder.lnDistance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // At least two coordinates are needed because the first two become the two
                // endpoints passed to the map.
                if (items.get(position).getCoordinates() != null && items.get(position).getCoordinates().size() >= 2) {
                    Intent intent = new Intent(view.getContext(), MapViewActivity.class);
                    intent.putExtra("locationlat1", "" + items.get(position).getCoordinates().get(0).getLat());
                    intent.putExtra("locationlng1", "" + items.get(position).getCoordinates().get(0).getLng());
                    intent.putExtra("locationlat2", "" + items.get(position).getCoordinates().get(1).getLat());
                    intent.putExtra("locationlng2", "" + items.get(position).getCoordinates().get(1).getLng());
                    view.getContext().startActivity(intent);
                } else {
                    CommonActivity.createAlertDialog(activity, "Can not access to the map !",
                            activity.getResources().getString(R.string.app_name)).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemClickListener(TaskUpdateAdapter.OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * indexOf matches by equals, so arg1 is the first equal element's index, or -1 if the item is
     * no longer in the list.
     */
    public void updateTo(TaskLookFor tlf, ArrayList<TaskLookFor> items) {
        Message message = new Message();
        message.arg1 = items.indexOf(tlf);
        clickAsignTo.sendMessage(message);
    }

    /**
     * Double.valueOf ignores surrounding whitespace and also accepts forms such as "NaN" and
     * "Infinity", so " 12 " is true while "" and "abc" are false.
     */
    private static boolean isParsableAsDouble(String value) {
        if (value == null) {
            return false;
        }
        try {
            Double.valueOf(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
