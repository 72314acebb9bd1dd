package com.jalrolix.bss.pos.uploadImage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;

import java.util.List;

/**
 * Spinner adapter over parallel lists of names and codes. Each row shows the name in txtSpinItem
 * and keeps the code as that view's tag, where the screen reads it back.
 */
public class SpinAdapter extends BaseAdapter {
	private Context context;
	private List<String> names;
	private List<String> codes;

	public SpinAdapter(Context context, List<String> names, List<String> codes) {
		this.context = context;
		this.names = names;
		this.codes = codes;
	}

	@Override
	public int getCount() {
		return codes.size();
	}

	@Override
	public Object getItem(int position) {
		return codes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.upload_image_spin_item,
					parent, false);
		}
		TextView txtSpinItem = (TextView) convertView.findViewById(R.id.txtSpinItem);
		txtSpinItem.setText(position < names.size() ? names.get(position) : codes.get(position));
		txtSpinItem.setTag(codes.get(position));
		return convertView;
	}
}
