package com.jalrolix.bss.pos.sale.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.jalrolix.bss.pos.sale.action.main.NewSaleSalingChooseSerial;
import com.jalrolix.bss.pos.sale.object.SaleSerialArrange;

import java.util.List;

/**
 * Lists the serial ranges already chosen. The row button gives the range back to
 * NewSaleSalingChooseSerial.
 */
public class NewSaleSelectedSerialAdapter extends SaleOriginalSerialAdapter {

    public NewSaleSelectedSerialAdapter(Context context, int layoutId, List<SaleSerialArrange> serialList) {
        super(context, layoutId, serialList);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        ((RowHolder) row.getTag()).btnSelectSerial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    ((NewSaleSalingChooseSerial) context).removeSelectedSerial(serialList.get(position));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return row;
    }
}
