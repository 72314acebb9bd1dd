/*
 * Renders each BocDataObject as a row showing its name, percent complete, and day and month
 * values, with labels from string resources. Rows reuse convertView when one is passed in.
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

import java.util.ArrayList;

public class BocListTasksPercentDataAdapter extends BaseAdapter {
	/**
	 * The constructor replaces this empty list with the caller's list and keeps it by reference,
	 * so getCount and getView read that list directly.
	 */
	ArrayList<BocDataObject> data = new ArrayList<BocDataObject>();
	Context context;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The context must be an Activity; any other Context fails this cast.
		LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.boc_tasks_percent_listview_row, null);
		}

		BocDataObject bdo = data.get(position);

		TextView txtName = (TextView) convertView.findViewById(R.id.txtName);
		TextView txtPercentComplete = (TextView) convertView.findViewById(R.id.txtPercentComplete);
		TextView txtValueDay = (TextView) convertView.findViewById(R.id.txtValueDay);
		TextView txtValueMonth = (TextView) convertView.findViewById(R.id.txtValueMonth);

		txtName.setText(bdo.getName().trim());
		// For example, a percent of "80" is shown as the finish label, ": 80: ", and then the
		// percent label.
		String percentComplete = context.getResources().getString(R.string.boc_percent_finish_string) + ": "
				+ bdo.getPercentComplete() + ": " + context.getResources().getString(R.string.boc_percent_string);
		String valueDay = context.getResources().getString(R.string.boc_value_day_string) + ": "
				+ bdo.getValueDay();
		String valueMonth = context.getResources().getString(R.string.boc_value_month_string) + ": "
				+ bdo.getValueMonth();

		txtPercentComplete.setText(percentComplete);
		txtValueDay.setText(valueDay);
		txtValueMonth.setText(valueMonth);

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		return convertView;
	}

	public BocListTasksPercentDataAdapter(Context context, ArrayList<BocDataObject> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
