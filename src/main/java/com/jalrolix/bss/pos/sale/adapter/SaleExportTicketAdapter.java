/*
 * Lists export tickets, each row showing the ticket code and creation date from a fixed row
 * layout. The adapter holds the list by reference, so changes to it appear once the adapter is
 * notified. A null list is treated as empty by the count.
 */
package com.jalrolix.bss.pos.sale.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrolix.bss.pos.sale.object.SaleExportTicket;
import com.jalrolix.bss.viettelpos.vtc.R;

import java.util.List;

public class SaleExportTicketAdapter extends BaseAdapter {
    private List<SaleExportTicket> data;
    private Context context;

    public SaleExportTicketAdapter(Context context, List<SaleExportTicket> data) {
        this.data = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the list view has nothing to ask getView for.
        if (data != null)
            return data.size();
        else
            return 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null or empty list instead of indexing into it.
        if (data != null && !data.isEmpty())
            return data.get(position);
        else
            return null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes if items before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            ViewHolder holder;
            if (convertView == null) {
                // Using the system inflater service means any Context works here, not only an
                // Activity.
                LayoutInflater inflater = (LayoutInflater) context.
                        getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                convertView = inflater.inflate(R.layout.sale_export_ticket_row, parent, false);
                holder = new ViewHolder();
                holder.tvId = convertView.findViewById(R.id.tvSaleExportTicketDetailId);
                holder.tvDateCreate = convertView.findViewById(R.id.tvSaleExportTicketDetailDate);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            SaleExportTicket ticket = data.get(position);

            // A null entry leaves the row's texts as they were last set.
            if (ticket != null) {
                holder.tvId.setText(ticket.getCode());
                holder.tvDateCreate.setText(ticket.getDateCreate());
            }

            return convertView;
        } catch (Exception e) {
            // Any failure while binding is rethrown unchecked, with the original exception as its
            // cause.
            throw new RuntimeException(e);
        }
    }

    static class ViewHolder {
        TextView tvId, tvDateCreate;
    }
}
