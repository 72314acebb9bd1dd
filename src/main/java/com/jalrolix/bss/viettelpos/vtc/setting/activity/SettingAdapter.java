/*
 * Backs the settings ListView with a fixed array of label strings, one row per label, each row
 * inflated from setting_item with its label shown in tvNameKH.
 */
package com.jalrolix.bss.viettelpos.vtc.setting.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;

public class SettingAdapter extends BaseAdapter {
	private final Activity mContext;
	private final String[] labels;

	public SettingAdapter(Activity mContext, String[] labels) {
		this.mContext = mContext;
		this.labels = labels;
	}

	@Override
	public int getCount() {
		return labels.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled: a view is inflated only when convertView is null, and the ViewHorder
		// stored as its tag avoids repeated findViewById on reuse.
		ViewHorder holder;
		if (convertView == null) {
			convertView = mContext.getLayoutInflater().inflate(
					R.layout.setting_item, parent, false);
			holder = new ViewHorder();
			holder.txtNameKH = (TextView) convertView
					.findViewById(R.id.tvNameKH);
			convertView.setTag(holder);

		} else {
			holder = (ViewHorder) convertView.getTag();
		}
		holder.txtNameKH.setText(labels[position]);

		return convertView;
	}

	static class ViewHorder {
		TextView txtNameKH;
		Button btnChon;
	}
}
