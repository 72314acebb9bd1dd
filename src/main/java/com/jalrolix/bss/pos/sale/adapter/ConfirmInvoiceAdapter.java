package com.jalrolix.bss.pos.sale.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.jalrolix.bss.pos.sale.object.Invoice;
import com.jalrolix.bss.viettelpos.vtc.R;

import java.util.List;

/**
 * Invoice blocks waiting for receipt: serial, block and invoice range, each with a check box that
 * sets the invoice's checked flag.
 */
public class ConfirmInvoiceAdapter extends BaseAdapter {

    List<Invoice> data;
    Context context;

    public ConfirmInvoiceAdapter(Context context, List<Invoice> data) {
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
            convertView = ((Activity) context).getLayoutInflater().inflate(
                    R.layout.sale_confirm_invoice_row, viewGroup, false);
        }
        final Invoice invoice = data.get(i);
        ((TextView) convertView.findViewById(R.id.tv_serial_no)).setText(invoice.getSerialNo());
        ((TextView) convertView.findViewById(R.id.tv_block_no)).setText(invoice.getBlockNo());
        ((TextView) convertView.findViewById(R.id.tv_from_to_invoice)).setText(invoice.getFromToInvoice());
        CheckBox cbChecked = (CheckBox) convertView.findViewById(R.id.cb_invoice_checked);
        // The check box must not take the row's tap, which opens the invoice detail.
        cbChecked.setFocusable(false);
        cbChecked.setOnCheckedChangeListener(null);
        cbChecked.setChecked(invoice.isChecked());
        cbChecked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                invoice.setChecked(isChecked);
            }
        });
        return convertView;
    }
}
