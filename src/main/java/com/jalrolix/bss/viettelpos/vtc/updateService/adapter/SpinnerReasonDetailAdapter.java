/*
 * Feeds a spinner with ReasonDetailModel rows, showing each reason's name in black on
 * spinner_item_layout and storing its id as the title's tag, so the shown label and its key stay
 * together. The list from the constructor is kept by reference, and updateList refills it in place
 * and triggers a redraw.
 */
package com.jalrolix.bss.viettelpos.vtc.updateService.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.updateService.model.ReasonDetailModel;

import java.util.ArrayList;

public class SpinnerReasonDetailAdapter extends BaseAdapter {
    private ArrayList<ReasonDetailModel> reasonDetailModels;
    private Activity act;

    public SpinnerReasonDetailAdapter(ArrayList<ReasonDetailModel> reasonDetailModels, Activity act) {
        this.reasonDetailModels = reasonDetailModels;
        this.act = act;
    }

    /**
     * Empties and then appends, keeping the same list object the constructor received; with a null
     * argument the spinner ends with no rows.
     */
    public void updateList(ArrayList<ReasonDetailModel> reasonDetailModels) {
        if(this.reasonDetailModels != null){
            this.reasonDetailModels.clear();
        }
        if(reasonDetailModels!=null) {
            this.reasonDetailModels.addAll(reasonDetailModels);
        }
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return reasonDetailModels.size();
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
        // Inflation happens only when the spinner has no view to recycle. Passing false keeps the
        // new view out of parent, because the spinner attaches it itself.
        if (convertView == null)
            convertView = act.getLayoutInflater().inflate(
                    R.layout.spinner_item_layout, parent, false);
        TextView texTitle = (TextView) convertView.findViewById(R.id.tv_spin_item);
        TextView textId = (TextView) convertView.findViewById(R.id.tv_spin_id);
        texTitle.setTextColor(Color.BLACK);
        texTitle.setText(reasonDetailModels.get(position).getName());
        texTitle.setTag(reasonDetailModels.get(position).getId());
        if (reasonDetailModels.get(position).getName() != null && !reasonDetailModels.get(position).getName().equals("")) {
            textId.setText(reasonDetailModels.get(position).getName() + "");
        }
        return convertView;
    }
}
