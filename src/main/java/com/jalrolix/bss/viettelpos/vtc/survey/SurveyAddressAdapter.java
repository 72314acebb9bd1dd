/*
 * Lists Return records as result rows. Each row shows the connector code, then the resource
 * connector, resource device and address, each of these three after a label string resource and a
 * space. getItem returns null and getItemId 0, so an item is reached only through lst by position.
 */
package com.jalrolix.bss.viettelpos.vtc.survey;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.survey.mkc.res.Return;

import java.util.ArrayList;

public class SurveyAddressAdapter extends BaseAdapter {
    private ArrayList<Return> lst;
    private Activity act;

    public SurveyAddressAdapter(ArrayList<Return> lst, Activity act) {
        this.lst = lst;
        this.act = act;
    }

    @Override
    public int getCount() {
        return lst.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View v = view;
        // A recycled row is reused as it is; every text view is overwritten below, so no value
        // from its earlier item remains.
        if (v == null) {
            LayoutInflater vi = act.getLayoutInflater();
            v = vi.inflate(R.layout.survey_address_result_item_layout, viewGroup, false);
        }
        Return mkc = lst.get(i);
        ((TextView) v.findViewById(R.id.survey_address_lv_mkcCode)).setText(mkc.getConnectorCode());
        ((TextView) v.findViewById(R.id.survey_address_lv_mkcResConnector)).setText(act.getResources().getString(R.string.surveyAddressResultResConnector) + " " + mkc.getResourceConnector());
        ((TextView) v.findViewById(R.id.survey_address_lv_mkcResDevice)).setText(act.getResources().getString(R.string.surveyAddressResultResDevice) + " " + mkc.getResourceDevice());
        ((TextView) v.findViewById(R.id.survey_address_lv_mkcAddress)).setText(act.getResources().getString(R.string.surveyAddressResultAddress) + " " + mkc.getAddress());
        return v;
    }
}
