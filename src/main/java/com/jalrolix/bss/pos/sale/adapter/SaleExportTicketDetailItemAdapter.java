/*
 * Shows the items of one export ticket, with five text fields per row: type, name, status, amount
 * and unit. Rows come from a fixed layout, and the five views are cached in a ViewHolder tag on
 * first inflation. Every bind first blanks all five fields and then writes only the non-null ones,
 * so a recycled row never shows values left from the item it displayed before.
 */
package com.jalrolix.bss.pos.sale.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrolix.bss.pos.sale.object.SaleExportTicketItem;
import com.jalrolix.bss.viettelpos.vtc.R;

import java.util.List;

public class SaleExportTicketDetailItemAdapter extends BaseAdapter {
    private List<SaleExportTicketItem> data;
    private Context context;

    public SaleExportTicketDetailItemAdapter(Context context, List<SaleExportTicketItem> data) {
        this.data = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows.
        if (data != null)
            return data.size();
        else
            return 0;
    }

    @Override
    public Object getItem(int position) {
        // Null or empty data gives null rather than an exception.
        if (data != null && !data.isEmpty())
            return data.get(position);
        else
            return null;
    }

    @Override
    public long getItemId(int position) {
        // The row index serves as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            ViewHolder holder;
            if (convertView == null) {
                // The inflater comes from the system service, so the context need not be an
                // Activity.
                LayoutInflater inflater = (LayoutInflater) context.
                        getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                convertView = inflater.inflate(R.layout.sale_export_ticket_item_detail_row, parent, false);
                holder = new ViewHolder();
                holder.tvType = convertView.findViewById(R.id.tvSaleExportTicketItemDetailType);
                holder.tvName = convertView.findViewById(R.id.tvSaleExportTicketItemDetailName);
                holder.tvStatus = convertView.findViewById(R.id.tvSaleExportTicketItemDetailStatus);
                holder.tvAmount = convertView.findViewById(R.id.tvSaleExportTicketItemDetailAmount);
                holder.tvUnit = convertView.findViewById(R.id.tvSaleExportTicketItemDetailUnit);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // A position past the end of the list throws here, inside the try, and is rethrown
            // wrapped.
            SaleExportTicketItem item = data.get(position);

            // Each field is written only when it is non-null, prefixed with a space: an amount of
            // 5 shows as " 5". A null field leaves the view empty.
            holder.tvType.setText("");
            holder.tvName.setText("");
            holder.tvStatus.setText("");
            holder.tvAmount.setText("");
            holder.tvUnit.setText("");
            // A null item keeps all five fields blank after the reset above.
            if (item != null) {
                if (item.getType() != null) {
                    holder.tvType.setText(" " + item.getType());
                }

                if (item.getName() != null) {
                    holder.tvName.setText(" " + item.getName());
                }

                if (item.getStatus() != null) {
                    holder.tvStatus.setText(" " + item.getStatus());
                }

                if (item.getAmount() != null) {
                    holder.tvAmount.setText(" " + item.getAmount());
                }

                if (item.getUnit() != null) {
                    holder.tvUnit.setText(" " + item.getUnit());
                }

            }

            return convertView;
        } catch (Exception e) {
            // Exceptions from the view lookup or from binding are wrapped unchecked, keeping the
            // cause.
            throw new RuntimeException(e);
        }
    }

    static class ViewHolder {
        /**
         * The five views map one-to-one to the ids looked up at inflation.
         */
        TextView tvType, tvName, tvStatus, tvAmount, tvUnit;
    }
}
