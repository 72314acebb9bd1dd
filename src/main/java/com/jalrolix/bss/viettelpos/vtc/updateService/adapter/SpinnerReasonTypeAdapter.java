/*
 * Feeds a spinner with ReasonTypeModel rows: each row of spinner_item_layout shows the type's name
 * in black and keeps its id in the title's tag, and the name is repeated on the second line when
 * present. The constructor's list is held by reference, and updateList refills it in place before
 * notifying the spinner.
 */
package com.jalrolix.bss.viettelpos.vtc.updateService.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.updateService.model.ReasonTypeModel;

import java.util.ArrayList;

public class SpinnerReasonTypeAdapter extends BaseAdapter {
    /**
     * updateList mutates this object, so a caller that passed it in sees the same contents.
     */
    private ArrayList<ReasonTypeModel> reasonTypeModels;
    private Activity act;

    public SpinnerReasonTypeAdapter(ArrayList<ReasonTypeModel> reasonTypeModels, Activity act) {
        this.reasonTypeModels = reasonTypeModels;
        this.act = act;
    }

    /**
     * Runs clear, then addAll, then notifyDataSetChanged, so getCount and getView work against the
     * new contents; a null argument yields zero rows.
     */
    public void updateList(ArrayList<ReasonTypeModel> reasonTypeModels) {
        if(this.reasonTypeModels != null){
            this.reasonTypeModels.clear();
        }
        if(reasonTypeModels!=null) {
            this.reasonTypeModels.addAll(reasonTypeModels);
        }
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // The spinner asks getView for rows 0 up to this size minus one.
        return reasonTypeModels.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = act.getLayoutInflater().inflate(
                    R.layout.spinner_item_layout, parent, false);
        TextView texTitle = (TextView) convertView.findViewById(R.id.tv_spin_item);
        TextView textId = (TextView) convertView.findViewById(R.id.tv_spin_id);
        texTitle.setTextColor(Color.BLACK);
        texTitle.setText(reasonTypeModels.get(position).getName());
        texTitle.setTag(reasonTypeModels.get(position).getId());
        if (reasonTypeModels.get(position).getName() != null && !reasonTypeModels.get(position).getName().equals("")) {
            textId.setText(reasonTypeModels.get(position).getName() + "");
        }
        return convertView;
    }
}
