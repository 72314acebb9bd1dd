/*
 * Chart marker that, on each highlight, shows two strings taken from the dataLast and dataCrt
 * arrays at the entry's x index, and draws itself centered horizontally above the touched point.
 */
package com.jalrolix.bss.viettelpos.vtc.fragment.target;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.jalrolix.bss.viettelpos.vtc.R;

/**
 * Custom implementation of the MarkerView.
 */
public class MyMarkerView extends MarkerView {
	private TextView tvLast, tvCrt;
	private LinearLayout llLast, llCrt;
	private String[] mDataCrt;
	private String[] mDataLast;

	public MyMarkerView(Context context, int layoutResource, String[] dataLast, String[] dataCrt) {
		super(context, layoutResource);
		mDataCrt = dataCrt;
		mDataLast = dataLast;
		tvCrt = (TextView) findViewById(R.id.tv_crt_result);
		tvLast = (TextView) findViewById(R.id.tv_last_result);
		llCrt = (LinearLayout) findViewById(R.id.ll_crt_result);
		llLast = (LinearLayout) findViewById(R.id.ll_last_result);
	}

	// callbacks every time the MarkerView is redrawn, can be used to update the
	// content (user-interface)
	@Override
	public void refreshContent(Entry e, Highlight highlight) {

		// The x value is cast to int and used directly as an index into both arrays, so each array
		// needs a slot for every x the chart can highlight; a null slot shows "0".
		if (mDataLast[(int) e.getX()] != null) {
			tvLast.setText(mDataLast[(int) e.getX()]);
		} else {
			tvLast.setText("0");
		}
		if (mDataCrt[(int) e.getX()] != null) {
			tvCrt.setText(mDataCrt[(int) e.getX()]);
		} else {
			tvCrt.setText("0");
		}

		super.refreshContent(e, highlight);
	}

	@Override
	public MPPointF getOffset() {
		// Negative half width and negative full height shift the marker so its bottom center sits
		// on the highlighted point.
		return new MPPointF(-(getWidth() / 2), -getHeight());
	}
}
