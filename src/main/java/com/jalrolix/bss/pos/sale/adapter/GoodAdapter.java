package com.jalrolix.bss.pos.sale.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrolix.bss.pos.sale.object.Good;
import com.jalrolix.bss.viettelpos.vtc.R;

import java.util.List;

/**
 * Read-only list of the goods of a sale transaction: name, code, quantity, price and amount.
 */
public class GoodAdapter extends BaseAdapter {

    List<Good> data;
    Context context;

    public GoodAdapter(Context context, List<Good> data) {
        this.data = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.sale_good_row,
                    viewGroup, false);
        }
        Good good = data.get(i);
        ((TextView) convertView.findViewById(R.id.tv_good_name)).setText(good.getName());
        ((TextView) convertView.findViewById(R.id.tv_good_code)).setText(good.getCode());
        ((TextView) convertView.findViewById(R.id.tv_good_quantity)).setText(good.getQuantity());
        ((TextView) convertView.findViewById(R.id.tv_good_price)).setText(good.getPrice());
        ((TextView) convertView.findViewById(R.id.tv_good_amount)).setText(good.getAmount());
        return convertView;
    }
}
