package com.jalrolix.bss.pos.sale.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jalrolix.bss.pos.sale.object.Invoice;
import com.jalrolix.bss.viettelpos.vtc.R;

import java.util.List;

/**
 * Single-choice list of invoice blocks: serial, block and current invoice number, with a mark on
 * the invoice whose checked flag is set. The screen sets the flag when a row is tapped.
 */
public class InvoiceAdapter extends BaseAdapter {

    List<Invoice> data;
    Context context;

    public InvoiceAdapter(Context context, List<Invoice> data) {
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
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.sale_invoice_row,
                    viewGroup, false);
        }
        Invoice invoice = data.get(i);
        ((TextView) convertView.findViewById(R.id.tv_serial_no)).setText(invoice.getSerialNo());
        ((TextView) convertView.findViewById(R.id.tv_block_no)).setText(invoice.getBlockNo());
        ((TextView) convertView.findViewById(R.id.tv_current_invoice)).setText(invoice.getCurrInvoiceNo());
        RadioButton rbChecked = (RadioButton) convertView.findViewById(R.id.rb_invoice_checked);
        // The row itself takes the tap; the mark only shows the choice.
        rbChecked.setFocusable(false);
        rbChecked.setClickable(false);
        rbChecked.setChecked(invoice.isChecked());
        return convertView;
    }
}
