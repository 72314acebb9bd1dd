/*
 * Shows each SaleService as a single name row, in both the closed spinner and its dropdown. The
 * row layout must contain the sale channel name id, which is looked up once per inflated row and
 * kept in a RowHolder tag.
 */
package com.jalrolix.bss.pos.sale.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalrolix.bss.pos.sale.object.SaleService;
import com.jalrolix.bss.viettelpos.vtc.R;

import java.util.List;

public class SaleServiceAdapter extends ArrayAdapter<SaleService> {
    int layoutId;
    List<SaleService> serviceList;
    /**
     * Set to the entry bound in the current getView call.
     */
    SaleService service;
    Context context;

    public SaleServiceAdapter(Context context, int layoutId, List<SaleService> serviceList) {
        super(context, layoutId, serviceList);
        this.layoutId = layoutId;
        this.serviceList = serviceList;
        this.context = context;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RowHolder holder;
        service = serviceList.get(position);

        if (convertView == null) {
            // The context is cast to Activity for its inflater, so it must be an Activity.
            convertView = ((Activity) context).getLayoutInflater().inflate(layoutId, parent, false);
            holder = new RowHolder();
            holder.tvName = convertView.findViewById(R.id.tv_sale_saling_channel_name);
            convertView.setTag(holder);
        } else {
            holder = (RowHolder) convertView.getTag();
        }

        holder.tvName.setText(service.getName());
        return convertView;
    }

    static class RowHolder {
        TextView tvName;
    }
}
