/*
 * Spinner adapter that shows each SaleTrans by its sale transaction name in one TextView,
 * sale_create_bill_single_row, which the layout passed as layoutId must contain. Open drop-down
 * rows are built by the same getView, so they look like the closed spinner. Recycled rows get
 * their TextView back from the RowHolder in the tag.
 */
package com.jalrolix.bss.pos.sale.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalrolix.bss.pos.sale.object.SaleTrans;
import com.jalrolix.bss.viettelpos.vtc.R;

import java.util.List;

public class SaleTransTypeAdapter extends ArrayAdapter<SaleTrans> {

    /**
     * Holds the item bound most recently, and is overwritten on every getView call.
     */
    SaleTrans saleTrans;
    int layoutId;
    List<SaleTrans> data;
    Context context;

    public SaleTransTypeAdapter(Context context, int layoutId, List<SaleTrans> data) {
        super(context, layoutId, data);
        this.layoutId = layoutId;
        this.data = data;
        this.context = context;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Reusing getView means the drop-down list uses the same layout as the selected item.
        return getView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        saleTrans = data.get(position);
        RowHolder holder;
        if (convertView == null) {
            // The context is cast to Activity to reach its layout inflater, so any other Context
            // type fails here.
            convertView = ((Activity) context).getLayoutInflater().inflate(layoutId, parent, false);
            holder = new RowHolder();
            holder.tvName = (TextView) convertView.findViewById(R.id.sale_create_bill_single_row);
            convertView.setTag(holder);
        } else {
            holder = (RowHolder) convertView.getTag();
        }
        holder.tvName.setText(saleTrans.getSaleTransName());
        return convertView;

    }

    static class RowHolder {

        TextView tvName;

    }
}
