/*
 * Supplies the rows for ViewTargetFragment's list. Each row shows the code with its monthly rate,
 * the name, the target value and the day and month values, and its background is colored by the
 * parsed monthly rate. A null or empty list gives zero rows.
 */
package com.jalrolix.bss.pos.boc.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrolix.bss.pos.boc.object.BocDataObject;
import com.jalrolix.bss.viettelpos.vtc.R;

import java.util.List;

public class ViewTargetAdapter extends BaseAdapter {

	Context context;

	List<BocDataObject> data;

	public ViewTargetAdapter(Context context, List<BocDataObject> data) {
		this.data = data;
		this.context = context;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		// For a non-empty list, a position out of range makes data.get throw.
		return (data == null || data.isEmpty()) ? null : data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		Double ratePercentMonth;

		View rootView;

		if (data == null || data.isEmpty() || data.get(position) == null) {
			return null;
		}

		BocDataObject obj = data.get(position);

		LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		// A new row is inflated on every call and convertView is ignored, so row views are never
		// reused.
		rootView = inflater.inflate(R.layout.view_target_row, parent, false);
		TextView targetCode = (TextView) rootView.findViewById(R.id.tv_target_code);
		TextView targetName = (TextView) rootView.findViewById(R.id.tv_target_name);
		TextView targetValue = (TextView) rootView.findViewById(R.id.tv_target_value);
		TextView targetValueDay = (TextView) rootView.findViewById(R.id.tv_value_day);
		TextView targetValueMonth = (TextView) rootView.findViewById(R.id.tv_value_month);

		targetCode.setText(obj.getCode() + " - " + obj.getRateMonth() + "%");
		targetName.setText(obj.getName());
		targetValue.setText(": " + obj.getTargetValue());
		targetValueDay.setText(": " + obj.getValueDay());
		targetValueMonth.setText(": " + obj.getValueMonth());

		try {
			// A null or non-numeric rate, for which parseDouble throws, leaves ratePercentMonth
			// null.
			ratePercentMonth = Double.parseDouble(obj.getRateMonth());
		} catch (Exception e) {
			ratePercentMonth = null;
		}

		// background color by monthly completion rate
		if (ratePercentMonth == null) {
			rootView.setBackgroundColor(context.getResources().getColor(R.color.white));
			targetCode.setText(obj.getCode() + " - " + " -1%");

		} else if (ratePercentMonth > 75) {
			rootView.setBackgroundColor(context.getResources().getColor(R.color.func_background));
		} else if (ratePercentMonth > 50) {
			rootView.setBackgroundColor(context.getResources().getColor(R.color.yellow));
		} else if (ratePercentMonth > 25) {
			rootView.setBackgroundColor(context.getResources().getColor(R.color.red_normal));
		} else if (ratePercentMonth >= 0) {
			rootView.setBackgroundColor(context.getResources().getColor(R.color.grey));
		}

		return rootView;
	}
}
