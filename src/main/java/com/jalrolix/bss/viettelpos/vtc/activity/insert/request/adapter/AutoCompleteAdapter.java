/*
 * Shows each Station as a row with its code and id, and marks with a check image the one whose id
 * equals the stationId passed to the constructor.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.Station;

import java.util.List;

/**
 * Adapter for autocomplete text view, does not support filtering.
 *
 */
public class AutoCompleteAdapter extends BaseAdapter {

	private List<Station> listData;

	private LayoutInflater layoutInflater;
	private String stationId = "";

	public AutoCompleteAdapter(List<Station> list, LayoutInflater layoutInflater, String stationId) {
		listData = list;
		this.layoutInflater = layoutInflater;
		this.stationId = stationId;
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A new row is inflated on every call and convertView is not reused, so each row's views
		// are fresh and no earlier state needs resetting.
		convertView = layoutInflater.inflate(R.layout.item_autocomplete, null);
		TextView tvStationCode = (TextView) convertView.findViewById(R.id.tvStationCode);
		TextView tvStationId = (TextView) convertView.findViewById(R.id.tvStationId);
		ImageView ivSelected = (ImageView) convertView.findViewById(R.id.iv_selected_item);

		tvStationCode.setText(listData.get(position).getStationCode());
		tvStationId.setText(listData.get(position).getStationId());

		// Only an exact, case-sensitive match shows the check image; every other row hides it with
		// GONE so it takes no space.
		if (listData.get(position).getStationId().equals(stationId)) {
			ivSelected.setVisibility(View.VISIBLE);
		} else {
			ivSelected.setVisibility(View.GONE);
		}

		return convertView;
	}

}
