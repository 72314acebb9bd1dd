/*
 * Shows goods that can be retrieved, each row with a checkbox and the item's name, code and saling
 * quantity. A fresh row is inflated on every getView call, with no recycling, and the checkbox
 * state always comes from the item's checked flag. Unchecking clears that flag directly. Checking
 * calls SaleRetrieveGoodsActivity with the row position.
 */
package com.jalrolix.bss.pos.sale.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jalrolix.bss.pos.sale.action.main.SaleRetrieveGoodsActivity;
import com.jalrolix.bss.pos.sale.object.SaleItem;
import com.jalrolix.bss.viettelpos.vtc.R;

import java.util.ArrayList;
import java.util.List;

public class SaleRetrieveGoodsAdapter extends BaseAdapter {
    /**
     * The constructor replaces this initial list with its argument.
     */
    List<SaleItem> data = new ArrayList<SaleItem>();
    Context context;

    public SaleRetrieveGoodsAdapter(Context context, List<SaleItem> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list throws inside the try and is reported as zero rows.
        try {
            return data.size();
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // Null data or an out-of-range position gives null.
        try {
            return data.get(position);
        } catch (Exception e) {
            return null;
        }

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final SaleItem saleItem = data.get(position);
        View row = ((Activity) context).getLayoutInflater().inflate(
                R.layout.sale_retrieve_goods_row, parent, false);
        final CheckBox cb1 = (CheckBox) row.findViewById(R.id.cb1);
        TextView amount = (TextView) row.findViewById(R.id.amount);
        TextView code = (TextView) row.findViewById(R.id.code);
        TextView name = (TextView) row.findViewById(R.id.name);
        cb1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checking does not set the item's flag here; only the activity call is made.
                if (!cb1.isChecked()) {
                    saleItem.setChecked(false);
                } else {
                    ((SaleRetrieveGoodsActivity) context).showInputSerial(position);
                }
            }
        });

        name.setText(saleItem.getName());
        // A missing or empty quantity shows "0": a quantity of "" displays 0, while "3" displays
        // 3.
        if (saleItem.getSalingQuantity() == null || saleItem.getSalingQuantity().isEmpty()) {
            amount.setText("0");
        }
        else {
            amount.setText(saleItem.getSalingQuantity());
        }

        code.setText(saleItem.getCode());
        // setChecked does not fire an OnClickListener, so restoring the state here does not run
        // the handler.
        cb1.setChecked(saleItem.isChecked());
        return row;
    }
}
