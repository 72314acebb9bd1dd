/*
 * Feeds a ListView with TaskHistory rows, showing each entry's action name, log time, description
 * and reason in views from the layout passed to the constructor.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.TaskHistory;

import java.util.ArrayList;

public class HistoryTaskAdapter extends BaseAdapter {
    private Activity act;
    private ArrayList<TaskHistory> list;
    int layoutResourceId;
    int selectCust = -10;
    int selectTask = -10;

    public HistoryTaskAdapter(Activity act, int layoutResourceId,
                              ArrayList<TaskHistory> list) {
        this.act = act;
        this.list = list;
        this.layoutResourceId = layoutResourceId;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * Returns null here, and getItemId returns 0 for every position; getView reads rows straight
     * from list instead.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Caches the four text views of one row so recycled rows skip the lookups.
     */
    class ViewHolder {
        TextView txtEventName, txtPerformingTime, txtDescription, txtReason;

    }

    /**
     * Reuses convertView when the ListView passes one back and takes its cached ViewHolder from
     * the tag. The four findViewById lookups therefore run only when a row view is first inflated.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            LayoutInflater mInflater = act.getLayoutInflater();
            convertView = mInflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.txtEventName = (TextView) convertView.findViewById(R.id.history_result_tv_event);
            holder.txtPerformingTime = (TextView) convertView.findViewById(R.id.history_result_tv_performingTime);
            holder.txtDescription = (TextView) convertView.findViewById(R.id.history_result_tv_description);
            holder.txtReason = (TextView) convertView.findViewById(R.id.history_result_tv_reason);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each value is shown with two leading spaces; for example, an action name X appears as '
        // X'.
        if (list != null && list.size() > 0) {
            holder.txtEventName.setText("  " + list.get(position).getActionName());
            holder.txtPerformingTime.setText("  " + list.get(position).getLogDateTime());
            holder.txtDescription.setText("  " + list.get(position).getDescription());
            holder.txtReason.setText("  " + list.get(position).getReasonName());
        }
        return convertView;
    }
}
