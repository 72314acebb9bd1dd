/*
 * Binds a list of Return records to list rows using survey_address_result_item_layout and four
 * text views: the connector code as is, then the resource connector, the resource device and the
 * address, each after a localized label and a space. getView inflates a row only when none is
 * recycled and rewrites all four texts each time, so a reused row keeps no stale values. getItem
 * always returns null and getItemId always 0.
 */
package com.jalrolix.bss.viettelpos.vtc.report.object;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.survey.mkc.res.Return;

import java.util.ArrayList;

public class ReportEfficiencyAdapter extends BaseAdapter {

    private ArrayList<Return> lst;
    private Activity act;

    public ReportEfficiencyAdapter(ArrayList<Return> lst, Activity act) {
        this.lst = lst;
        this.act = act;
    }

    @Override
    public int getCount() {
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
            convertView = inflater.inflate(R.layout.survey_address_result_item_layout, parent, false);
        }

        // position indexes the list directly; getCount keeps it within 0 to size - 1.
        Return item = lst.get(position);

        TextView txtMkcCode = (TextView) convertView.findViewById(R.id.survey_address_lv_mkcCode);
        txtMkcCode.setText(item.getConnectorCode());

        TextView txtResConnector = (TextView) convertView.findViewById(R.id.survey_address_lv_mkcResConnector);
        // A null field prints as "null" after its label, because Java string concatenation
        // converts it.
        txtResConnector.setText(act.getResources().getString(R.string.surveyAddressResultResConnector) + " " + item.getResourceConnector());

        TextView txtResDevice = (TextView) convertView.findViewById(R.id.survey_address_lv_mkcResDevice);
        txtResDevice.setText(act.getResources().getString(R.string.surveyAddressResultResDevice) + " " + item.getResourceDevice());

        TextView txtAddress = (TextView) convertView.findViewById(R.id.survey_address_lv_mkcAddress);
        txtAddress.setText(act.getResources().getString(R.string.surveyAddressResultAddress) + " " + item.getAddress());

        return convertView;
    }
}
