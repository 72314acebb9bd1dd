/*
 * Displays SaleItem entries as name-and-code rows for a spinner or list, reusing the sale channel
 * row's text view ids, so the layout passed in must define those two ids. Dropdown rows are built
 * by the same getView, and the two text views are cached in a RowHolder tag.
 */
package com.jalrolix.bss.pos.sale.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalrolix.bss.pos.sale.object.SaleItem;
import com.jalrolix.bss.viettelpos.vtc.R;

import java.util.List;

public class SaleItemAdapter extends ArrayAdapter<SaleItem> {
    int layoutId;
    List<SaleItem> itemList;
    /**
     * Last item bound by getView, set at the start of each call.
     */
    SaleItem item;
    Context context;

    public SaleItemAdapter(Context context, int layoutId, List<SaleItem> itemList) {
        super(context, layoutId, itemList);
        this.layoutId = layoutId;
        this.itemList = itemList;
        this.context = context;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RowHolder holder;
        item = itemList.get(position);

        if (convertView == null) {
            convertView = ((Activity) context).getLayoutInflater().inflate(layoutId, parent, false);
            holder = new RowHolder();
            holder.tvCode = convertView.findViewById(R.id.tv_sale_saling_channel_code);
            holder.tvName = convertView.findViewById(R.id.tv_sale_saling_channel_name);
            convertView.setTag(holder);
        } else {
            holder = (RowHolder) convertView.getTag();
        }

        // For a null entry the row keeps whatever text it had, which for a new row is the layout's
        // default.
        if (item != null) {
            holder.tvName.setText(item.getName());
            holder.tvCode.setText(item.getCode());
        }
        return convertView;
    }

    static class RowHolder {
        TextView tvCode;
        TextView tvName;
    }
}
