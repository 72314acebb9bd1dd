/*
 * Feeds a spinner with StaffModel rows: each row of spinner_item_layout shows the staff code in
 * black and keeps the channel type id in the title's tag. The list given to the constructor is
 * held by reference, and updateList refills that list in place before the spinner is told to
 * redraw.
 */
package com.jalrolix.bss.viettelpos.vtc.updateService.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.updateService.model.StaffModel;

import java.util.ArrayList;

public class SpinnerStaffAdapter extends BaseAdapter {
    /**
     * Shared with the caller, so the clear in updateList empties the caller's object too.
     */
    private ArrayList<StaffModel> staffModels;
    private Activity act;

    public SpinnerStaffAdapter(ArrayList<StaffModel> staffModels, Activity act) {
        this.staffModels = staffModels;
        this.act = act;
    }

    /**
     * A null argument only clears, so the spinner then shows no staff rows.
     */
    public void updateList(ArrayList<StaffModel> staffModels) {
        if(this.staffModels != null){
            this.staffModels.clear();
        }
        if(staffModels!=null) {
            this.staffModels.addAll(staffModels);
        }
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return staffModels.size();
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
        // Reuses a recycled row when one is given; inflating with false leaves attaching the view
        // to the spinner.
        if (convertView == null)
            convertView = act.getLayoutInflater().inflate(
                    R.layout.spinner_item_layout, parent, false);
        TextView texTitle = (TextView) convertView.findViewById(R.id.tv_spin_item);
        TextView textId = (TextView) convertView.findViewById(R.id.tv_spin_id);
        texTitle.setTextColor(Color.BLACK);
        texTitle.setText(staffModels.get(position).getStaffCode());
        texTitle.setTag(staffModels.get(position).getChannelTypeId());
        if (staffModels.get(position).getName() != null && !staffModels.get(position).getName().equals("")) {
            textId.setText(staffModels.get(position).getStaffCode() + "");
        }
        return convertView;
    }
}
