/*
 * Lists serial ranges that are already selected and lets the user remove one, reusing the parent's
 * row ids and holder. Each getView inflates a new row instead of reusing convertView. It binds the
 * button to a removal call whose target depends on contextType. The three constants pick which
 * activity the context is cast to, so the context must be that activity for the chosen type.
 */
package com.jalrolix.bss.pos.sale.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.jalrolix.bss.pos.sale.action.main.SaleExportAddItemActivity;
import com.jalrolix.bss.pos.sale.action.main.SaleRetrieveGoodsActivity;
import com.jalrolix.bss.pos.sale.action.main.SaleSalingAddItemActivity;
import com.jalrolix.bss.pos.sale.object.SaleSerialArrange;
import com.jalrolix.bss.viettelpos.vtc.R;

import java.util.List;

public class SaleSelectedSerialAdapter extends SaleOriginalSerialAdapter {
    public static final int EXPORT = 1;
    public static final int SALING = 2;
    public static final int RETRIEVE_GOODS = 3;
    /**
     * -1 matches none of the three types, so the button does nothing until a type is set through
     * the four-argument constructor or setContextType.
     */
    private int contextType = -1;

    public SaleSelectedSerialAdapter(Context context, int layoutId, List<SaleSerialArrange> serialList) {
        super(context, layoutId, serialList);
    }

    public SaleSelectedSerialAdapter(Context context, int layoutId, List<SaleSerialArrange> serialList, int contextType) {
        super(context, layoutId, serialList);
        this.contextType = contextType;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        RowHolder holder;
        serial = serialList.get(position);

        // convertView is ignored and replaced, so no holder tag is set or read.
        convertView = ((Activity) context).getLayoutInflater().inflate(
                layoutId, parent, false);
        holder = new RowHolder();
        holder.tvBegin = (TextView) convertView
                .findViewById(R.id.tv_sale_saling_serial_begin);
        holder.tvEnd = (TextView) convertView
                .findViewById(R.id.tv_sale_saling_serial_end);
        holder.btnSelectSerial = (Button) convertView
                .findViewById(R.id.btn_sale_saling_choose_serial);
        holder.btnSelectSerial.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // contextType is read when the button is clicked, so a later setContextType also
                // changes rows already on screen.
                switch (contextType) {
                    case SALING:
                        ((SaleSalingAddItemActivity) context)
                                .removeSerial(serialList.get(position));
                        break;
                    case (EXPORT):
                        ((SaleExportAddItemActivity) context)
                                .removeSerial(serialList.get(position));
                        break;
                    // This activity receives the position, while the other two receive the serial
                    // object taken from the list.
                    case (RETRIEVE_GOODS):
                        ((SaleRetrieveGoodsActivity) context)
                                .removeSerial(position);
                        break;
                    default:
                        break;
                }

            }
        });

        holder.tvBegin.setText(serial.getBegin());
        holder.tvEnd.setText(serial.getEnd());
        return convertView;
    }

    public void setContextType(int contextType) {
        this.contextType = contextType;

    }

    public int getContextType() {
        return contextType;

    }
}
