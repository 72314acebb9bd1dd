/*
 * Binds a list of SaleTrans records to list rows that show the transaction code, customer name,
 * discount, money before and after tax, tax and a check box. A new row is inflated only when no
 * recycled view is passed in, and its child views are cached in a RowHolder kept in the view's
 * tag. Ticking a box writes the state into the SaleTrans object, so selection lives in the
 * caller's list, and each bind reads isChecked back so that recycled rows show the right state.
 * The context must be an Activity, because inflation casts it.
 */
package com.jalrolix.bss.pos.sale.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jalrolix.bss.pos.sale.object.SaleTrans;
import com.jalrolix.bss.viettelpos.vtc.R;

import java.util.ArrayList;
import java.util.List;

public class SaleTransAdapter extends BaseAdapter {

    /**
     * The empty list here is replaced by the constructor argument, so a null argument leaves data
     * null.
     */
    List<SaleTrans> data = new ArrayList();
    Context context;

    public SaleTransAdapter(Context context, List<SaleTrans> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list, or any other failure, is reported as zero rows.
        try {
            return data.size();
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public Object getItem(int i) {
        // An index out of range, or a null list, gives null instead of an exception.
        try {
            return data.get(i);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public long getItemId(int i) {
        // The row id is simply the position, so ids follow list order rather than the record.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        try {
            final SaleTrans saleTrans = data.get(i);
            RowHolder holder;
            if (convertView == null) {
                convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.sale_create_bill_sale_trans_row, viewGroup, false);
                holder = new RowHolder();
                holder.tvCusName = (TextView) convertView.findViewById(R.id.sale_create_bill_sale_trans_info_tv_cus_name);
                holder.tvCode = (TextView) convertView.findViewById(R.id.sale_create_bill_sale_trans_info_tv_code);
                holder.tvDiscount = (TextView) convertView.findViewById(R.id.sale_create_bill_sale_trans_info_tv_discount);
                holder.tvMoneyAfterTax = (TextView) convertView.findViewById(R.id.sale_create_bill_sale_trans_info_tv_money_apter_tax);
                holder.tvMoneyPreTax = (TextView) convertView.findViewById(R.id.sale_create_bill_sale_trans_info_tv_money_pre_tax);
                holder.tvTax = (TextView) convertView.findViewById(R.id.sale_create_bill_sale_trans_info_tv_tax);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.sale_create_bill_sale_trans_info_check_box);
                // The check box must not take the row's tap, which opens the transaction detail.
                holder.checkBox.setFocusable(false);
                convertView.setTag(holder);
            } else {
                holder = (RowHolder) convertView.getTag();
            }
            final RowHolder finalHolder = holder;
            // The listener is set again on every bind, so a recycled row's box writes to the
            // SaleTrans shown now and not to the one the row was first built for. The holder is
            // copied into a final local variable because the anonymous class can only capture
            // effectively final variables.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saleTrans.setChecked(finalHolder.checkBox.isChecked());
                }
            });
            holder.tvCode.setText(saleTrans.getSaleTransCode());
            holder.tvCusName.setText(saleTrans.getCustName());
            holder.tvDiscount.setText(saleTrans.getDiscount());
            holder.tvMoneyAfterTax.setText(saleTrans.getAmountTax());
            holder.tvMoneyPreTax.setText(saleTrans.getAmountNotTax());
            holder.tvTax.setText(saleTrans.getTax());
            // setChecked does not fire an OnClickListener, so restoring the saved state here does
            // not write it back.
            holder.checkBox.setChecked(saleTrans.isChecked());
            return convertView;
        } catch (Exception ex) {
            // Any binding failure is rethrown unchecked, so it reaches the list instead of leaving
            // a half-filled row.
            throw new RuntimeException(ex);
        }
    }

    /**
     * Caches the seven child views of one row, so findViewById runs once per inflated row.
     */
    static class RowHolder {

        TextView tvCode;
        TextView tvDiscount;
        TextView tvTax;
        TextView tvCusName;
        TextView tvMoneyPreTax;
        TextView tvMoneyAfterTax;
        CheckBox checkBox;
    }
}
