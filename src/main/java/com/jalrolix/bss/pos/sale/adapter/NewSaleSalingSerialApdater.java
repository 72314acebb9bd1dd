package com.jalrolix.bss.pos.sale.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.jalrolix.bss.pos.sale.action.main.NewSaleSalingChooseSerial;
import com.jalrolix.bss.pos.sale.object.SaleSerialArrange;

import java.util.List;

/**
 * Lists the serial ranges still available. The row button makes the range the current parent of
 * NewSaleSalingChooseSerial and opens its choose-serial dialog.
 */
public class NewSaleSalingSerialApdater extends SaleOriginalSerialAdapter {

    public NewSaleSalingSerialApdater(Context context, int layoutId, List<SaleSerialArrange> serialList) {
        super(context, layoutId, serialList);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        ((RowHolder) row.getTag()).btnSelectSerial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((NewSaleSalingChooseSerial) context).setCurrentParentSerial(serialList.get(position));
                ((NewSaleSalingChooseSerial) context).showDialog(NewSaleSalingChooseSerial.CHOOSE_SERIAL_DIA_ID);
            }
        });
        return row;
    }
}
