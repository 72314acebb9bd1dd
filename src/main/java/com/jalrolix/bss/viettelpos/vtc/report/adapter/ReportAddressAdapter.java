/*
 * Binds a list of Return records to list rows, one row per element, filling three text views of
 * report_address_result_item_layout: the connector code as is, then the resource connector and the
 * address, each after a localized label. getView inflates a row only when no recycled one is
 * handed in, and it rewrites all three texts every time. getItem always returns null and getItemId
 * always 0, so callers cannot look items up through the adapter.
 */
package com.jalrolix.bss.viettelpos.vtc.report.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.survey.mkc.res.Return;

import java.util.ArrayList;

public class ReportAddressAdapter extends BaseAdapter {

    private ArrayList<Return> lst;
    private Activity act;

    public ReportAddressAdapter(ArrayList<Return> lst, Activity act) {
        this.lst = lst;
        this.act = act;
    }

    @Override
    public int getCount() {
        // The list given to the constructor must not be null; its size is the row count.
        return lst.size();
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
    public View getView(final int position, View convertView, final ViewGroup parent) {

        if(convertView == null) {
            LayoutInflater inflater = act.getLayoutInflater();
            convertView = inflater.inflate(R.layout.report_address_result_item_layout, parent, false);
        }

        Return item = lst.get(position);

        TextView txtMkcCode = (TextView) convertView.findViewById(R.id.report_address_lv_mkcCode);
        txtMkcCode.setText(item.getConnectorCode());

        TextView txtResConnector = (TextView) convertView.findViewById(R.id.report_address_lv_mkcResConnector);
        // Label and value are joined by one space; a null value prints as "null".
        txtResConnector.setText(act.getResources().getString(R.string.surveyAddressResultResConnector) + " " + item.getResourceConnector());

        TextView txtAddress = (TextView) convertView.findViewById(R.id.report_address_lv_mkcAddress);
        txtAddress.setText(act.getResources().getString(R.string.surveyAddressResultAddress) + " " + item.getAddress());

        return convertView;
    }
}
