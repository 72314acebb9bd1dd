/*
 * Fills spinner rows with the name of each SaleChannelType, one text view per row, for both the
 * closed and dropdown views. The row layout passed in must contain the channel type name id. That
 * view is looked up once when a row is inflated and is reused through a RowHolder tag.
 */
package com.jalrolix.bss.pos.sale.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalrolix.bss.pos.sale.object.SaleChannelType;
import com.jalrolix.bss.viettelpos.vtc.R;

import java.util.List;

public class SaleChannelTypeAdatper extends ArrayAdapter<SaleChannelType> {
    int layoutId;
    List<SaleChannelType> channelTypeList;
    /**
     * Scratch reference to the entry being bound, replaced on each getView call.
     */
    SaleChannelType channelType;
    Context context;

    public SaleChannelTypeAdatper(Context context, int layoutId, List<SaleChannelType> channelTypeList) {
        super(context, layoutId, channelTypeList);
        this.layoutId = layoutId;
        this.channelTypeList = channelTypeList;
        this.context = context;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RowHolder holder;
        channelType = channelTypeList.get(position);

        if (convertView == null) {
            // Requires the context to be an Activity, since its layout inflater is used.
            convertView = ((Activity) context).getLayoutInflater().inflate(layoutId, parent, false);
            holder = new RowHolder();
            holder.tvName = convertView.findViewById(R.id.tv_sale_saling_channel_type_name);
            convertView.setTag(holder);
        } else {
            holder = (RowHolder) convertView.getTag();
        }

        holder.tvName.setText(channelType.getName());
        return convertView;
    }

    static class RowHolder {
        TextView tvName;
    }
}
