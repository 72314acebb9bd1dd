/*
 * Feeds a spinner with Connector rows, filling each row of spinner_item_layout from the connector
 * code alone: it is the title text, the title's tag and, when non-empty, the second line. The
 * constructor's list is kept by reference, and updateList refills it in place before asking the
 * spinner to redraw.
 */
package com.jalrolix.bss.viettelpos.vtc.updateService.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.updateService.model.Connector;

import java.util.ArrayList;

public class SpinnerConnectorAdapter extends BaseAdapter {
    /**
     * Shared with the caller, because updateList mutates this object rather than swapping it.
     */
    private ArrayList<Connector> connectorModels;
    private Activity act;

    public SpinnerConnectorAdapter(ArrayList<Connector> connectorModels, Activity act) {
        this.connectorModels = connectorModels;
        this.act = act;
    }

    /**
     * Clears first so rows do not pile up across calls, and a null argument leaves the spinner
     * empty. For example, three old connectors followed by a null argument gives a getCount of
     * zero.
     */
    public void updateList(ArrayList<Connector> connectorModels) {
        if(this.connectorModels != null){
            this.connectorModels.clear();
        }
        if(connectorModels!=null) {
            this.connectorModels.addAll(connectorModels);
        }
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return connectorModels.size();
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
        // A recycled row is reused as it is, so only the texts set below change for each position.
        if (convertView == null)
            convertView = act.getLayoutInflater().inflate(
                    R.layout.spinner_item_layout, parent, false);
        TextView texTitle = (TextView) convertView.findViewById(R.id.tv_spin_item);
        TextView textId = (TextView) convertView.findViewById(R.id.tv_spin_id);
        texTitle.setTextColor(Color.BLACK);
        texTitle.setText(connectorModels.get(position).getConnectorCode());
        texTitle.setTag(connectorModels.get(position).getConnectorCode());
        if (connectorModels.get(position).getConnectorCode() != null && !connectorModels.get(position).getConnectorCode().equals("")) {
            textId.setText(connectorModels.get(position).getConnectorCode() + "");
        }
        return convertView;
    }
}
