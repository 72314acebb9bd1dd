/*
 * Shows a read-only list of SaleTrans records, each in a freshly inflated view_sale_trans_row. The
 * header line joins a 1-based position counter, the transaction code and a localized status label.
 * The other lines show date, staff, type, customer, contract, invoice number, ISDN, amount with
 * tax and service. A null list counts as empty, and a null entry yields no view.
 */
package com.jalrolix.bss.pos.sale.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrolix.bss.pos.sale.object.SaleTrans;
import com.jalrolix.bss.viettelpos.vtc.R;

import java.util.List;

public class ViewSaleTransAdapter extends BaseAdapter {

    List<SaleTrans> data;
    Context context;

    public ViewSaleTransAdapter(Context context, List<SaleTrans> data) {
        this.data = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int i) {
        // A null or empty list gives null, and any other index is passed to get unchecked.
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

        final SaleTrans saleTrans = data.get(i);
        // A new row is inflated on each call, so recycled views are not reused.
        convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.view_sale_trans_row, viewGroup,
                false);

        TextView tvSaleTransCode = (TextView) convertView.findViewById(R.id.tv_sale_trans_code);
        TextView tvSaleTransDate = (TextView) convertView.findViewById(R.id.tv_sale_trans_date);
        TextView tvCreateStaff = (TextView) convertView.findViewById(R.id.tv_create_staff);
        TextView tvSaleTransType = (TextView) convertView.findViewById(R.id.tv_sale_trans_type);
        TextView tvCustomerName = (TextView) convertView.findViewById(R.id.tv_customer_name);
        TextView tvContractNo = (TextView) convertView.findViewById(R.id.tv_contract_no);
        TextView tvInvoiceNo = (TextView) convertView.findViewById(R.id.tv_invoice_no);
        TextView tvIsdn = (TextView) convertView.findViewById(R.id.tv_isdn);
        TextView tvServiceType = (TextView) convertView.findViewById(R.id.tv_service_type);
        TextView tvAmount = (TextView) convertView.findViewById(R.id.tv_amount);

        // Status codes "1", "2" and "3" pick a localized label, and any other code or null leaves
        // the status empty.
        String saleTransStatus;
        if("1".equals(saleTrans.getSaleTransStatus())){
            saleTransStatus = context.getResources().getString(R.string.not_pay);
        } else if("2".equals(saleTrans.getSaleTransStatus())){
            saleTransStatus = context.getResources().getString(R.string.paid);
        } else if("3".equals(saleTrans.getSaleTransStatus())){
            saleTransStatus = context.getResources().getString(R.string.create_bill);
        } else if("3".equals(saleTrans.getSaleTransStatus())){
            saleTransStatus = context.getResources().getString(R.string.Canceled);
        } else{
            saleTransStatus = "";
        }
        // For example, the first of two records with code ST01 and status "2" shows "(1/2)ST01 - "
        // followed by the paid label.
        tvSaleTransCode.setText("(" + (i + 1) + "/" + data.size() + ")" + saleTrans.getSaleTransCode() + " -" +
                " " + saleTransStatus);
        tvSaleTransDate.setText(saleTrans.getSaleTransDate());
        tvCreateStaff.setText(": " + saleTrans.getStaffName());
        tvSaleTransType.setText(": " + saleTrans.getSaleTransTypeName());
        // Customer name, contract, invoice number and ISDN become an empty string when null.
        // Staff, type, amount and service are joined directly, so a null there shows as "null".
        tvCustomerName.setText(": " + (saleTrans.getCustName() == null ? "" : saleTrans.getCustName()));
        tvContractNo.setText(": " + (saleTrans.getContractNo() == null ? "" : saleTrans.getContractNo()));
        tvInvoiceNo.setText(": " + (saleTrans.getInvoiceNumber() == null ? "" : saleTrans.getInvoiceNumber()));
        tvIsdn.setText(": " + (saleTrans.getIsdn() == null ? "" : saleTrans.getIsdn()));
        tvAmount.setText(": " + saleTrans.getAmountTax());
        tvServiceType.setText(": " + saleTrans.getServiceName());

        return convertView;
    }
}
