/*
 * Fills a list view with one row per bank, showing its code and its name after a localized label.
 * Rows are inflated once and then recycled through a ViewHolder stored in the view's tag.
 */
package com.jalrolix.bss.viettelpos.vtc.create.contract;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;

import java.util.ArrayList;

public class BanksAdapter extends BaseAdapter {

	/**
	 * Held by reference, so changes to the caller's list show up after the adapter is notified.
	 */
	private ArrayList<Banks> list;
	private Activity act;
	private String strName;

	public BanksAdapter(Activity act, ArrayList<Banks> list) {
		this.act = act;
		this.list = list;
		// The label is read once at construction, and each row shows it as "label : name".
		strName = act.getResources().getString(R.string.createContractBankName);
	}

	static class ViewHolder {
		TextView txtBankCode, txtBankName;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns no item here, and getItemId returns 0 for every row, so click handlers must look
		// up the bank in their own list by position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			LayoutInflater inflator = act.getLayoutInflater();
			convertView = inflator.inflate(R.layout.bank_result_item_layout,
					parent, false);
			holder = new ViewHolder();
			holder.txtBankCode = (TextView) convertView
					.findViewById(R.id.custom_item_tv_bankCode);
			holder.txtBankName = (TextView) convertView
					.findViewById(R.id.custom_item_tv_bankName);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.txtBankCode.setText(list.get(position).getBankCode());
		holder.txtBankName.setText(strName + " : " + list.get(position).getName());
		return convertView;
	}

}
