/*
 * Lists serial ranges as rows with a begin value, an end value and a choose button. A click hands
 * the row's SaleSerialArrange to the host activity as its current parent serial, then asks it to
 * show the choose-serial dialog. The adapter therefore works only inside that activity. The fields
 * are package-visible and are reused by SaleSelectedSerialAdapter, which overrides getView.
 */
package com.jalrolix.bss.pos.sale.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.jalrolix.bss.pos.sale.action.main.SaleOriginalSerialListActivity;
import com.jalrolix.bss.pos.sale.object.SaleSerialArrange;
import com.jalrolix.bss.viettelpos.vtc.R;

import java.util.List;

public class SaleOriginalSerialAdapter extends ArrayAdapter<SaleSerialArrange> {
    int layoutId;
    List<SaleSerialArrange> serialList;
    /**
     * The entry bound in the current getView call; the subclass writes to it as well.
     */
    SaleSerialArrange serial;
    Context context;

    public SaleOriginalSerialAdapter(Context context, int layoutId, List<SaleSerialArrange> serialList) {
        super(context, layoutId, serialList);
        this.layoutId = layoutId;
        this.serialList = serialList;
        this.context = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        RowHolder holder;
        serial = serialList.get(position);

        if (convertView == null) {
            convertView = ((Activity) context).getLayoutInflater().inflate(layoutId, parent, false);
            holder = new RowHolder();
            holder.tvBegin = convertView.findViewById(R.id.tv_sale_saling_serial_begin);
            holder.tvEnd = convertView.findViewById(R.id.tv_sale_saling_serial_end);
            holder.btnSelectSerial = convertView.findViewById(R.id.btn_sale_saling_choose_serial);
            convertView.setTag(holder);
        } else {
            holder = (RowHolder) convertView.getTag();
        }

        // Bound on every call so a recycled row selects its current serial
        holder.btnSelectSerial.setOnClickListener(new View.OnClickListener() {

            // The list is read at click time through the captured position, so the entry used is
            // whatever sits at that position when the button is pressed. The parent serial is set
            // before the dialog is requested.
            @Override
            public void onClick(View v) {
                ((SaleOriginalSerialListActivity) context).setCurrentParentSerial(serialList.get(position));
                ((SaleOriginalSerialListActivity) context).showDialog(SaleOriginalSerialListActivity.CHOOSE_SERIAL_DIA_ID);
            }
        });

        holder.tvBegin.setText(serial.getBegin());
        holder.tvEnd.setText(serial.getEnd());
        return convertView;
    }

    static class RowHolder {
        TextView tvBegin;
        TextView tvEnd;
        Button btnSelectSerial;
    }
}
