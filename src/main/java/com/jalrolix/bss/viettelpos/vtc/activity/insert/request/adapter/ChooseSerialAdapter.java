/*
 * Shows Serial ranges as rows with from serial, to serial and quantity, and lets the user pick one
 * row by tapping. A tap sends the row's position to the Handler given to the constructor as
 * msg.arg1. It then toggles the highlighted row and calls notifyDataSetChanged so the rows redraw
 * with the new background.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.Serial;

import java.util.ArrayList;

public class ChooseSerialAdapter extends BaseAdapter {
    private Activity act;
    private Handler chooseSerial;
    int layoutResourceId;
    private ArrayList<Serial> list;
    /**
     * Index of the highlighted row: it starts at -10 and becomes -1 when the chosen row is tapped
     * again, and neither value matches a position.
     */
    int select = -10;

    class ViewHolder {
        LinearLayout llShowSerial;
        TextView tvFromSerial;
        TextView tvQuantity;
        TextView tvToSerial;

        ViewHolder() {
        }
    }

    public ChooseSerialAdapter(Activity act, int layoutResourceId, Handler chooseSerial, ArrayList<Serial> list) {
        this.act = act;
        this.list = list;
        this.chooseSerial = chooseSerial;
        this.layoutResourceId = layoutResourceId;
    }

    public int getCount() {
        return this.list.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(final int position, View row, ViewGroup parent) {
        ViewHolder holder;
        if (row == null) {
            row = this.act.getLayoutInflater().inflate(this.layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.tvFromSerial = (TextView) row.findViewById(R.id.tv_from_serial_goods);
            holder.tvToSerial = (TextView) row.findViewById(R.id.tv_to_serial_goods);
            holder.tvQuantity = (TextView) row.findViewById(R.id.tv_quantity_goods);
            holder.llShowSerial = (LinearLayout) row.findViewById(R.id.ll_show_serial);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }
        if (this.list != null && this.list.size() > 0) {
            holder.tvFromSerial.setText("  " + this.list.get(position).getFromSerial());
            holder.tvToSerial.setText("  " + this.list.get(position).getToSerial());
            holder.tvQuantity.setText("  " + this.list.get(position).getQuantity());
        }
        // The background is set on every bind in both branches, so a recycled view never keeps the
        // grey of the row it showed before.
        if (position == this.select) {
            holder.llShowSerial.setBackgroundResource(android.R.color.darker_gray);
        } else {
            holder.llShowSerial.setBackgroundResource(android.R.color.white);
        }
        row.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The handler is told first, before the toggle, so it receives the position even
                // when this tap clears the selection. For example, tapping row 2 twice sends 2
                // both times while select goes to 2 and then -1.
                ChooseSerialAdapter.this.assignTo(position);
                if (ChooseSerialAdapter.this.select == position) {
                    ChooseSerialAdapter.this.select = -1;
                } else {
                    ChooseSerialAdapter.this.select = position;
                }
                ChooseSerialAdapter.this.notifyDataSetChanged();
            }
        });
        return row;
    }

    /**
     * Wraps the position in a Message and queues it on the handler, which processes it later on
     * its Looper's thread, not inside this click.
     */
    public void assignTo(int position) {
        Message msg = new Message();
        Log.e("position", "" + position);
        msg.arg1 = position;
        this.chooseSerial.sendMessage(msg);
    }
}
