/*
 * Feeds a spinner with BranchModel rows. The list passed to the constructor is held by reference,
 * and updateList refills that same list in place and tells the spinner to redraw. getView inflates
 * spinner_item_layout, or reuses the given view, to show each row's shop code in black with its
 * name beneath.
 */
package com.jalrolix.bss.viettelpos.vtc.updateService.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.updateService.model.BranchModel;

import java.util.ArrayList;

public class SpinnerBranchAdapter extends BaseAdapter {
    /**
     * updateList clears and refills this same object, so a caller sharing it sees every change.
     */
    private ArrayList<BranchModel> branchModels;
    private Activity act;

    public SpinnerBranchAdapter(ArrayList<BranchModel> branchModels, Activity act) {
        this.branchModels = branchModels;
        this.act = act;
    }

    /**
     * Replaces the contents rather than the reference, and a null argument leaves the list empty.
     * notifyDataSetChanged then makes the spinner call getCount and getView again.
     */
    public void updateList(ArrayList<BranchModel> branchModels) {
        if(this.branchModels != null){
            this.branchModels.clear();
        }
        if(branchModels!=null) {
            this.branchModels.addAll(branchModels);
        }
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return branchModels.size();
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
        texTitle.setText(branchModels.get(position).getShopCode());
        // The tag stores the channel type id beside the shown shop code.
        texTitle.setTag(branchModels.get(position).getChannelTypeId());
        if (branchModels.get(position).getName() != null && !branchModels.get(position).getName().equals("")) {
            textId.setText(branchModels.get(position).getName() + "");
        }
        return convertView;
    }
}
