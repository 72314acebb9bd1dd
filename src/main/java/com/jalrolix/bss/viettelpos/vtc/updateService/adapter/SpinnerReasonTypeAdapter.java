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

/**
 * Spinner adapter for reason types: the name is the title and the id is in the tag. The list is
 * held by reference, not copied.
 */
public class SpinnerReasonTypeAdapter extends BaseAdapter {
    private ArrayList<ReasonTypeModel> branchModels;
    private Activity act;

    public SpinnerReasonTypeAdapter(ArrayList<ReasonTypeModel> branchModels, Activity act) {
        this.branchModels = branchModels;
        this.act = act;
    }

    /**
     * Works in place on the list from the constructor. Giving it that same list clears it to
     * empty. A null argument only clears.
     */
    public void updateList(ArrayList<ReasonTypeModel> branchModels) {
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
        texTitle.setText(branchModels.get(position).getName());
        // The id, not the shown name, is what the tag holds.
        texTitle.setTag(branchModels.get(position).getId());
        // A null or empty name leaves the second line untouched.
        if (branchModels.get(position).getName() != null && !branchModels.get(position).getName().equals("")) {
            textId.setText(branchModels.get(position).getName() + "");
        }
        return convertView;
    }
}
