package com.jalrolix.bss.pos.sale.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jalrolix.bss.pos.sale.action.main.NewSaleSalingAddItemActivity;
import com.jalrolix.bss.pos.sale.action.main.NewSaleSalingChooseSerial;
import com.jalrolix.bss.pos.sale.object.SaleItem;
import com.jalrolix.bss.pos.sale.object.SaleTranferObject;
import com.jalrolix.bss.viettelpos.vtc.R;

import java.util.List;

/**
 * The items of the sale screen: name, code, stock and picked quantity, and a check box that shows
 * whether the item is picked. Tapping a row (or its check box) opens NewSaleSalingChooseSerial for
 * the item, for the sale screen's REQUEST_CODE_SALE_SALING_ADD_ITEM; a serial item is passed with
 * haveSerial 15.
 */
public class NewSaleSalingItemAdapter extends BaseAdapter {

    public static final int HAVE_SERIAL = 15;

    List<SaleItem> data;
    Context context;

    public NewSaleSalingItemAdapter(Context context, List<SaleItem> data) {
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
                    R.layout.sale_saling_item_row_new, viewGroup, false);
        }
        final SaleItem item = data.get(i);
        ((TextView) convertView.findViewById(R.id.tv_sale_saling_item_name)).setText(item.getName());
        ((TextView) convertView.findViewById(R.id.tv_sale_saling_item_code)).setText(item.getCode());
        ((TextView) convertView.findViewById(R.id.tv_sale_saling_item_quantity)).setText(item.getQuantity());
        ((TextView) convertView.findViewById(R.id.tv_sale_saling_item_saling_quantity)).setText(
                item.isChecked() ? item.getSalingQuantity() : "0");
        CheckBox cbItem = (CheckBox) convertView.findViewById(R.id.cb_sale_saling_item);
        cbItem.setChecked(item.isChecked());
        View.OnClickListener openSerial = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v instanceof CheckBox) ((CheckBox) v).setChecked(item.isChecked());
                chooseSerial(item);
            }
        };
        cbItem.setOnClickListener(openSerial);
        convertView.setOnClickListener(openSerial);
        return convertView;
    }

    private void chooseSerial(SaleItem item) {
        SaleTranferObject transfer = new SaleTranferObject();
        transfer.setOriginalSerialList(item.getOriginalSerialList());
        transfer.setSerialList(item.getSerialList());
        Intent intent = new Intent(context, NewSaleSalingChooseSerial.class);
        intent.putExtra("code", item.getCode());
        intent.putExtra("name", item.getName());
        intent.putExtra("stockQuantity", item.getQuantity());
        intent.putExtra("haveSerial", item.isHaveSerial() ? HAVE_SERIAL : 0);
        intent.putExtra("salingQuantity", item.getSalingQuantity());
        intent.putExtra("tranfer_data", transfer);
        ((Activity) context).startActivityForResult(intent,
                NewSaleSalingAddItemActivity.REQUEST_CODE_SALE_SALING_ADD_ITEM);
    }
}
