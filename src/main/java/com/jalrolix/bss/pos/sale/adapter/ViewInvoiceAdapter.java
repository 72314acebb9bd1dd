/*
 * Shows a read-only list of Invoice records, one view_invoice_row per entry, with a position
 * counter before the serial number, the assign date, block number, first, last and current invoice
 * numbers, and a localized invoice type. A null list is treated as empty by getCount and getItem.
 * Each row is inflated fresh from the Activity context, and no holder is cached.
 */
package com.jalrolix.bss.pos.sale.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrolix.bss.pos.sale.object.Invoice;
import com.jalrolix.bss.viettelpos.vtc.R;

import java.util.List;

public class ViewInvoiceAdapter extends BaseAdapter {

    List<Invoice> data;
    Context context;

    public ViewInvoiceAdapter(Context context, List<Invoice> data) {
        this.data = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int i) {
        // A null or empty list gives null, but any other index goes straight to get, so an index
        // out of range still throws.
        return data == null || data.isEmpty() ? null : data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        // For a null list, an empty list or a null entry, no row view is built and null is
        // returned.
        if (data == null || data.isEmpty() || data.get(i) == null) {
            return null;
        }

        final Invoice invoice = data.get(i);
        // A new row is inflated on every call, and the convertView passed in is ignored.
        convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.view_invoice_row, viewGroup,
                false);

        TextView tvSerialNo = (TextView) convertView.findViewById(R.id.tv_serial_no);
        TextView tvAssignDate = (TextView) convertView.findViewById(R.id.tv_assign_date);
        TextView tvBlockNo = (TextView) convertView.findViewById(R.id.tv_block_no);
        TextView tvFromInvoice = (TextView) convertView.findViewById(R.id.tv_from_invoice);
        TextView tvToInvoice = (TextView) convertView.findViewById(R.id.tv_to_invoice);
        TextView tvCurrentInvoice = (TextView) convertView.findViewById(R.id.tv_current_invoice);
        TextView tvInvoiceType = (TextView) convertView.findViewById(R.id.tv_invoice_type);

        String invoiceType = invoice.getInvoiceType();

        // Type code "2" picks the payment label and "1" the sale label. Any other code leaves the
        // type view with its layout text.
        if ("2".equals(invoiceType)) {
            tvInvoiceType.setText(": " + context.getResources().getString(R.string
                    .invoice_type_payment));
        } else if ("1".equals(invoiceType)) {
            tvInvoiceType.setText(": " + context.getResources().getString(R.string.invoice_type_sale));
        }
        // The counter is 1-based, so the third of five invoices with serial AB shows "(3/5)AB".
        tvSerialNo.setText("(" + (i + 1) + "/" + data.size() + ")" + invoice.getSerialNo());
        tvAssignDate.setText(invoice.getAssignDate());
        // These values are joined with string concatenation, so a null value shows as the text
        // "null".
        tvBlockNo.setText(": " + invoice.getBlockNo());
        tvFromInvoice.setText(": " + invoice.getFromInvoice());
        tvToInvoice.setText(": " + invoice.getToInvoice());
        tvCurrentInvoice.setText(": " + invoice.getCurrInvoiceNo());

        return convertView;
    }
}
