package com.jalrolix.bss.pos.sale.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.jalrolix.bss.pos.sale.object.SaleChannel;

import java.util.List;

/**
 * Spinner adapter over sale channels.
 */
public class SpinnerSaleChannelAdapter extends ArrayAdapter<SaleChannel> {

    public SpinnerSaleChannelAdapter(Context context, List<SaleChannel> channelList) {
        super(context, android.R.layout.simple_spinner_item, channelList);
    }
}
