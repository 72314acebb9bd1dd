/*
 * Lists SyncData entries in an AdapterView, one row per entry with the station's province code and
 * name and the entry's total. Each getView call inflates a new row and points the public tvTotal,
 * tvDone and imv fields at that row's views before returning it.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.SyncData;

import java.util.List;

public class SyncDataAdapter extends BaseAdapter {
    private List<SyncData> listData;
    private LayoutInflater layoutInflater;
    /**
     * These always point at the views of the last row built by getView.
     */
    public TextView tvTotal, tvDone;
    public ImageView imv;

    public SyncDataAdapter(List<SyncData> listData, LayoutInflater layoutInflater) {
        this.listData = listData;
        this.layoutInflater = layoutInflater;
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    /**
     * Items are not exposed through the adapter: getItem always gives null and getItemId always 0.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null root drops the layout parameters of the row's root, and convertView is not
        // reused.
        View layout = layoutInflater.inflate(R.layout.item_sync_data,
                null);

        TextView tvCode = layout.findViewById(R.id.tvCode);
        tvTotal = layout.findViewById(R.id.tvTotal);
        tvDone = layout.findViewById(R.id.tvSync);
        imv = layout.findViewById(R.id.loading);

        tvDone.setVisibility(View.VISIBLE);

        tvCode.setText(listData.get(position).getStation().getProvinceCode() + " - " + listData.get(position).getStation().getProvinceName());
        // The total_item text is followed directly by the total, with no separator added here.
        tvTotal.setText(layout.getResources().getString(R.string.total_item) + listData.get(position).getTotal());

        return layout;
    }
}
