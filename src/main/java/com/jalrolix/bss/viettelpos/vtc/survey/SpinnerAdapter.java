/*
 * Feeds a spinner with SpinnerObject rows. Each row shows the name in black, keeps the object's
 * code as the name view's tag, and shows the id in a second view. The adapter keeps the caller's
 * list itself rather than a copy, so updateList clears and refills that same list object and the
 * caller sees the change.
 */
package com.jalrolix.bss.viettelpos.vtc.survey;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;

import java.util.ArrayList;

public class SpinnerAdapter extends BaseAdapter {

	private Activity act;
	private ArrayList<SpinnerObject> lstObj;

	public SpinnerAdapter(Activity act, ArrayList<SpinnerObject> lstObj) {
		this.lstObj = lstObj;
		this.act = act;
	}

	@Override
	public int getCount() {
		return lstObj.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public void updateList(ArrayList<SpinnerObject> lst) {
		// Copies the list before clearing, so passing the adapter's own list back in does not
		// empty it before addAll. A null argument leaves the list empty.
		lst = lst != null ? new ArrayList<SpinnerObject>(lst) : null;
		if (this.lstObj != null) {
			this.lstObj.clear();
		}
		if (lst != null) {
			this.lstObj.addAll(lst);
		}
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			LayoutInflater vi = act.getLayoutInflater();
			v = vi.inflate(R.layout.spinner_item_layout, parent, false);
		}
		TextView tv = (TextView) v.findViewById(R.id.tv_spin_item);
		TextView tvId = (TextView) v.findViewById(R.id.tv_spin_id);
		tv.setTextColor(Color.BLACK);
		tv.setText(lstObj.get(position).getObjName());
		tv.setTag(lstObj.get(position).getObjCode());
		// The id column shows only a non-null, non-empty id.
		if (lstObj.get(position).getObjId() != null && !lstObj.get(position).getObjId().equals("")) {
			tvId.setText("" + lstObj.get(position).getObjId());
		} else {
			tvId.setText("");
		}
		return v;
	}
}
