/*
 * Adapts a list of SpinnerObject rows for a spinner, with an optional replacement row layout and a
 * disabled look. Each row shows the object's name, keeps its code as the name view's tag, and
 * shows its id in a second view; getSelectedTag reads that tag back from a spinner's selected row.
 * A null list counts as empty.
 */
package com.jalrolix.bss.viettelpos.vtc.survey;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;

import java.util.ArrayList;

public class SpinnerTaskAdapter extends BaseAdapter {

	private Activity act;
	private ArrayList<SpinnerObject> lstObj;
	private boolean customSpinner;
	/**
	 * -1 means use spinner_item_task_layout. A layout given through setLayout must contain
	 * tv_spin_task_item and tv_spin_task_id, and it affects only rows inflated after the call.
	 */
	private int layout = -1;

	public SpinnerTaskAdapter(Activity act, ArrayList<SpinnerObject> lstObj) {
		this.lstObj = lstObj;
		this.act = act;
	}

	public SpinnerTaskAdapter(Activity act,
			ArrayList<SpinnerObject> lstObj, boolean customSpinner) {
		this.lstObj = lstObj;
		this.act = act;
		this.customSpinner = customSpinner;
	}

	public void setLayout(int layout){
		this.layout = layout;
	}

	@Override
	public int getCount() {
		return lstObj != null ? lstObj.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * The code that getView tags on the spinner's selected row, or "-1" when the spinner has no
	 * selected row yet, such as one whose list is not loaded.
	 */
	public static String getSelectedTag(Spinner spinner) {
		View selected = spinner.getSelectedView();
		return selected == null ? "-1" : selected.findViewById(R.id.tv_spin_task_item).getTag().toString();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			LayoutInflater vi = act.getLayoutInflater();
			v = vi.inflate(layout == -1 ? R.layout.spinner_item_task_layout : layout, parent, false);
		}
		TextView tv = (TextView) v.findViewById(R.id.tv_spin_task_item);
		TextView tvId = (TextView) v.findViewById(R.id.tv_spin_task_id);
		tv.setTextColor(Color.BLACK);
		tv.setText(lstObj.get(position).getObjName());
		tv.setTag(lstObj.get(position).getObjCode());
		// Both branches set the enabled state and the colour because rows are recycled, so a row
		// drawn disabled is reset when the flag is false. Disabled rows use the hint text colour.
		if (customSpinner){
			v.setEnabled(false);
			tv.setEnabled(false);
			tv.setTextColor(tv.getHintTextColors());
		} else{
			v.setEnabled(true);
			tv.setEnabled(true);
			tv.setTextColor(Color.BLACK);
		}
		if (lstObj.get(position).getObjId() != null && !lstObj.get(position).getObjId().equals("")) {
			tvId.setText("" + lstObj.get(position).getObjId());
		} else {
			tvId.setText("");
		}
		return v;
	}

	/**
	 * Stores whatever value is passed; it affects rows drawn from the next getView call on.
	 */
	public void setCustomSpinnerFalse(boolean customSpinner){
		this.customSpinner = customSpinner;
	}
}
