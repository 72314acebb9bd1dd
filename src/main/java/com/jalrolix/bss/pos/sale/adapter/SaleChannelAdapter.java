/*
 * Shows SaleChannel entries as name-and-code rows, and the dropdown list reuses the same row view
 * as the selected item. Each new row is inflated from the caller's layout, which must contain the
 * two channel text view ids. The found views are kept in a RowHolder tag so recycled rows skip the
 * lookups.
 */
package com.jalrolix.bss.pos.sale.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalrolix.bss.pos.sale.object.SaleChannel;
import com.jalrolix.bss.viettelpos.vtc.R;

import java.util.List;

public class SaleChannelAdapter extends ArrayAdapter<SaleChannel> {
    int layoutId;
    List<SaleChannel> channelList;
    SaleChannel channel;
    Context context;

    public SaleChannelAdapter(Context context, int layoutId, List<SaleChannel> channelList) {
        super(context, layoutId, channelList);
        this.layoutId = layoutId;
        this.channelList = channelList;
        this.context = context;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Delegating here makes dropdown rows use layoutId rather than a separate dropdown
        // resource.
        return getView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RowHolder holder;
        channel = channelList.get(position);

        if (convertView == null) {
            convertView = ((Activity) context).getLayoutInflater().inflate(layoutId, parent, false);
            holder = new RowHolder();
            holder.tvCode = convertView.findViewById(R.id.tv_sale_saling_channel_code);
            holder.tvName = convertView.findViewById(R.id.tv_sale_saling_channel_name);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries the holder that was set when it was first inflated.
            holder = (RowHolder) convertView.getTag();
        }

        holder.tvName.setText(channel.getName());
        holder.tvCode.setText(channel.getCode());
        return convertView;
    }

    static class RowHolder {
        TextView tvCode;
        TextView tvName;
    }
}
