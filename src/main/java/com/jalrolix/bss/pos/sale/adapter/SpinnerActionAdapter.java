package com.jalrolix.bss.pos.sale.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrolix.bss.pos.sale.object.Action;

import java.util.List;

/**
 * Spinner adapter that shows the name of each check-in action, in the closed spinner and in the
 * drop-down. The position is the index into the list passed in.
 */
public class SpinnerActionAdapter extends BaseAdapter {

    private List<Action> actionList;
    private Context context;

    public SpinnerActionAdapter(List<Action> actionList, Context context) {
        this.actionList = actionList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return actionList == null ? 0 : actionList.size();
    }

    @Override
    public Object getItem(int position) {
        return actionList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return actionList.get(position).getActionId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bind(position, convertView, parent, android.R.layout.simple_spinner_item);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bind(position, convertView, parent, android.R.layout.simple_spinner_dropdown_item);
    }

    private View bind(int position, View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(actionList.get(position).getName());
        return convertView;
    }
}
