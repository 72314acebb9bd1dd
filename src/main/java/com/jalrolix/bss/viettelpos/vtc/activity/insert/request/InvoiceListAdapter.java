/*
 * Backs a list view of invoice ranges: each row shows one Invoice's serial number, block number
 * and its from, to and current invoice numbers. A tap on a row sends that invoice's position in
 * the list to the Handler given at construction, in Message.arg1. Rows are inflated from the
 * supplied layout once and then recycled through a ViewHolder kept in the row's tag.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.Invoice;

import java.util.ArrayList;

public class InvoiceListAdapter extends BaseAdapter {
    int layoutResourceId;
    int selectTask = -10;
    private Activity act;
    private ArrayList<Invoice> list;

    private Handler chooseInvoice;

    /**
     * Keeps the caller's list itself, not a copy, so getCount and getView always read whatever the
     * caller has put in it.
     */
    public InvoiceListAdapter(Activity act, int layoutResourceId, Handler chooseInvoice, ArrayList<Invoice> list) {
        super();
        this.act = act;
        this.list = list;
        this.chooseInvoice = chooseInvoice;
        this.layoutResourceId = layoutResourceId;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View row, ViewGroup parent) {
        // A null row means there is nothing to recycle, so the layout is inflated without
        // attaching it and its five TextViews are cached in a ViewHolder set as the tag; a
        // recycled row hands back that holder instead of repeating the lookups.
        ViewHolder holder = null;
        if (row == null) {
            LayoutInflater inflater = act.getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.txtSerialNo = (TextView) row.findViewById(R.id.invoice_serialNo);
            holder.txtBlockNumber = (TextView) row.findViewById(R.id.invoice_blockNumber);

            holder.txtInvoiceFrom = (TextView) row.findViewById(R.id.invoice_fromInvoice);
            holder.txtInvoiceTo = (TextView) row.findViewById(R.id.invoice_toInvoice);
            holder.txtCrrurent = (TextView) row.findViewById(R.id.invoice_currentInvoice);

            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }


        // Each value is shown with two leading spaces.
        if (list != null && list.size() > 0) {
            holder.txtSerialNo.setText("  " + list.get(position).getSerialNo());
            holder.txtBlockNumber.setText("  " + list.get(position).getBlockNo());

            holder.txtInvoiceFrom.setText("  " + list.get(position).getFromInvoice());
            holder.txtInvoiceTo.setText("  " + list.get(position).getToInvoice());
            holder.txtCrrurent.setText("  " + list.get(position).getCurrInvoice());

        }

        // The listener is set again on every bind, recycled rows included, so a tap reports the
        // position this row shows now rather than one it showed earlier.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseInvoice(list.get(position), list);
            }
        });
        return row;
    }

    public void chooseInvoice(Invoice inv, ArrayList<Invoice> list) {
        Message msg = new Message();
        // indexOf matches by equals and returns the first match, so if the list holds two equal
        // invoices the earlier index is sent.
        Integer index = list.indexOf(inv);
        Log.e("log------------------------->List", index + "");
        msg.arg1 = index;
        // The receiving Handler gets the chosen index only in arg1; what and obj are left unset.
        chooseInvoice.sendMessage(msg);
    }

    class ViewHolder {

        TextView txtSerialNo;
        TextView txtBlockNumber;
        TextView txtInvoiceFrom;
        TextView txtInvoiceTo;
        TextView txtCrrurent;

    }

}
