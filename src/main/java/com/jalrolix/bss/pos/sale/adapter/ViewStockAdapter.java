/*
 * Shows a read-only list of SaleItem stock entries, each in a freshly inflated view_stock_row. A
 * row shows a 1-based position counter before the model code, then the model name, the stock type
 * and three quantity fields. A missing or empty quantity is shown as zero. A null list counts as
 * empty, and a null entry produces no view.
 */
package com.jalrolix.bss.pos.sale.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrolix.bss.pos.sale.object.SaleItem;
import com.jalrolix.bss.viettelpos.vtc.R;

import java.util.List;

public class ViewStockAdapter extends BaseAdapter {

    List<SaleItem> itemList;
    Context context;

    public ViewStockAdapter(Context context, List<SaleItem> itemList) {
        this.itemList = itemList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return itemList == null ? 0 : itemList.size();
    }

    @Override
    public Object getItem(int i) {
        // A null or empty list gives null, and other indexes go unchecked to get.
        return itemList == null || itemList.isEmpty() ? null : itemList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        // For a null list, an empty list or a null entry, null is returned instead of a row.
        if (itemList == null || itemList.isEmpty() || itemList.get(i) == null) {
            return null;
        }

        final SaleItem saleItem = itemList.get(i);
        // Every call inflates a new row and discards the convertView passed in.
        convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.view_stock_row, viewGroup,
                false);

        TextView tvStockModelCode = (TextView) convertView.findViewById(R.id.tv_stock_model_code);
        TextView tvStockModelName = (TextView) convertView.findViewById(R.id.tv_stock_model_name);
        TextView tvStockTypeName = (TextView) convertView.findViewById(R.id.tv_stock_type_name);
        TextView tvQuantityIssue = (TextView) convertView.findViewById(R.id.tv_quantity_issue);
        TextView tvQuantity = (TextView) convertView.findViewById(R.id.tv_quantity);
        TextView tvQuantityDial = (TextView) convertView.findViewById(R.id.tv_quantity_dial);

        // For example, the second of four items with code M1 shows "(2/4)M1".
        tvStockModelCode.setText("(" + (i + 1) + "/" + itemList.size() + ")" + saleItem.getCode());
        tvStockModelName.setText(saleItem.getName());
        tvStockTypeName.setText(": " + saleItem.getStockTypeName());
        // Each quantity string that is null or empty shows as ": 0", and any other value is shown
        // as it is, so "" shows ": 0" and "12" shows ": 12".
        tvQuantityIssue.setText(saleItem.getQuantityIssue() == null || saleItem.getQuantityIssue().isEmpty() ? ": 0" :
                ": " + saleItem.getQuantityIssue());
        tvQuantity.setText(saleItem.getQuantity() == null || saleItem.getQuantity().isEmpty() ? ": 0" :
                ": " + saleItem.getQuantity());
        tvQuantityDial.setText(saleItem.getQuantityDial() == null || saleItem.getQuantityDial().isEmpty() ? ": 0" :
                ": " + saleItem.getQuantityDial());

        return convertView;
    }
}
