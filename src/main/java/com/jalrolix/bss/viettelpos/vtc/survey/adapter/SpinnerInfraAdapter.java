package com.jalrolix.bss.viettelpos.vtc.survey.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.survey.object.SpinnerInfraItems;

import java.util.ArrayList;

/**
 * Spinner rows of infrastructure types: the name is shown, the type is kept as the row's tag.
 */
public class SpinnerInfraAdapter extends BaseAdapter {

    private Activity act;
    private ArrayList<SpinnerInfraItems> lstObj;

    public SpinnerInfraAdapter(Activity act, ArrayList<SpinnerInfraItems> lstObj) {
        this.act = act;
        this.lstObj = lstObj;
    }

    @Override
    public int getCount() {
        return lstObj != null ? lstObj.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return lstObj.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            LayoutInflater vi = act.getLayoutInflater();
            v = vi.inflate(R.layout.spinner_item_layout, parent, false);
        }
        TextView tv = (TextView) v.findViewById(R.id.tv_spin_item);
        tv.setTextColor(Color.BLACK);
        tv.setText(lstObj.get(position).getName());
        tv.setTag(lstObj.get(position).getType());
        return v;
    }
}
