/*
 * Binds a list of City objects to rows showing each city's name and code, for both a spinner's
 * closed view and its dropdown. getView inflates the given layout once per row, keeps the two text
 * views in a RowHolder tag, and refills them from the list on every call.
 */
package com.jalrolix.bss.pos.sale.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalrolix.bss.pos.sale.object.City;
import com.jalrolix.bss.viettelpos.vtc.R;

import java.util.List;

public class SaleAreaListAdapter extends ArrayAdapter<City> {
    int layoutId;
    List<City> areaList;
    /**
     * Holds the item last bound by getView; each call overwrites it, and it is only read within
     * that call.
     */
    City area;
    Context context;

    public SaleAreaListAdapter(Context context, int layoutId, List<City> areaList) {
        super(context, layoutId, areaList);
        this.layoutId = layoutId;
        this.areaList = areaList;
        this.context = context;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RowHolder holder;
        area = areaList.get(position);

        if (convertView == null) {
            // The context is cast to Activity to reach its inflater, so the adapter must be built
            // with an Activity.
            convertView = ((Activity) context).getLayoutInflater().inflate(layoutId, parent, false);
            holder = new RowHolder();
            holder.tvName = convertView.findViewById(R.id.tv_city_name);
            holder.tvCode = convertView.findViewById(R.id.tv_city_code);
            convertView.setTag(holder);
        } else {
            holder = (RowHolder) convertView.getTag();
        }

        holder.tvName.setText(area.getName());
        holder.tvCode.setText(area.getCode());
        return convertView;
    }

    static class RowHolder {
        TextView tvCode;
        TextView tvName;
    }
}
