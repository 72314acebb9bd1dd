/*
 * Shows the serial ranges carried in the "tranfer_data" extra and lets the user cut a sub-range
 * out of one of them, then returns that sub-range to the caller. A parent range must be placed in
 * currentParentSerial through setCurrentParentSerial before the choose-serial dialog is shown,
 * because both preparing the dialog and validating its input read that field directly. The
 * dialog's button builds childSerial from the two trimmed text fields and the parent's index in
 * serialList, then checks it with checkNewSerial. On failure it shows the alert with the message
 * left in error; on success it writes the child into the transfer object, sets it as the OK result
 * with action "back" and finishes.
 */
package com.jalrolix.bss.pos.sale.action.main;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrolix.bss.pos.commons.CommonActivity;
import com.jalrolix.bss.pos.sale.adapter.SaleOriginalSerialAdapter;
import com.jalrolix.bss.pos.sale.object.SaleSerialArrange;
import com.jalrolix.bss.pos.sale.object.SaleTranferObject;
import com.jalrolix.bss.viettelpos.vtc.R;

import java.util.List;

public class SaleOriginalSerialListActivity extends CommonActivity {

	/**
	 * Dialog ids passed to showDialog; each id gets its dialog built once in onCreateDialog and
	 * refreshed in onPrepareDialog.
	 */
	public static final int ALERT_DIA_ID = 4;
	public static final int CHOOSE_SERIAL_DIA_ID = 20;
	/**
	 * These two values double as return codes of checkNewSerial and tell the alert's OK button
	 * which input field to refocus.
	 */
	public static final int ERROR_EMPTY_BEGIN = 11;
	public static final int ERROR_EMPTY_END = 12;
	Context context = this;
	ListView lvSerial;
	SaleOriginalSerialAdapter adapter;
	SaleTranferObject transferObj;
	SaleSerialArrange currentParentSerial;
	List<SaleSerialArrange> serialList;
	SaleSerialArrange childSerial;
	Dialog chooseSerialDialog;
	String error = "";
	/**
	 * Last result of checkNewSerial: 0 means valid, and any other code outside the two
	 * ERROR_EMPTY_* values, such as 1, moves no focus when the alert is dismissed.
	 */
	int errorCode = 0;
	int parentSeiralPosition;
	TextView tvParentSerialArrange;
	EditText etSerialBegin;
	EditText etSerialEnd;
	Button btnChooseSerial;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sale_saling_serial_list_layout);
		getActionBar().setDisplayHomeAsUpEnabled(false);
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setDisplayShowTitleEnabled(false);
		getActionBar().setBackgroundDrawable(new ColorDrawable(Color.rgb(20, 78, 80)));
		lvSerial = (ListView) findViewById(R.id.lv_sale_saling_original_serial);
	}

	@Override
	protected void onStart() {
		Intent intent = getIntent();
		// Read on every start, so the list is rebuilt from the intent each time the activity
		// returns to the foreground; this same object is later sent back as the result.
		transferObj = (SaleTranferObject) intent.getSerializableExtra("tranfer_data");
		serialList = transferObj.getSerialList();
		adapter = new SaleOriginalSerialAdapter(context, R.layout.sale_saling_original_serial_row, serialList);
		lvSerial.setAdapter(adapter);
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case ALERT_DIA_ID:

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(error);
			builder.setCancelable(false);
			builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dismissDialog(ALERT_DIA_ID);
					switch (errorCode) {
					case ERROR_EMPTY_BEGIN:
						etSerialBegin.requestFocusFromTouch();
						break;
					case ERROR_EMPTY_END:
						etSerialEnd.requestFocusFromTouch();
						break;
					}
				}
			});
			builder.setTitle(com.downloader.R.string.app_name);
			return builder.create();
		case CHOOSE_SERIAL_DIA_ID:
			// Built only the first time this id is shown; the views found here are kept in fields
			// so onPrepareDialog can refill them each time the dialog is shown again.
			chooseSerialDialog = new Dialog(this);
			chooseSerialDialog.setContentView(R.layout.sale_saling_choose_serial_dialog);
			tvParentSerialArrange = (TextView) chooseSerialDialog.findViewById(R.id.tv_sale_saling_parent_serial_value);
			etSerialBegin = (EditText) chooseSerialDialog.findViewById(R.id.et_sale_saling_serial_begin_value);
			etSerialEnd = (EditText) chooseSerialDialog.findViewById(R.id.et_sale_saling_serial_end_value);
			btnChooseSerial = (Button) chooseSerialDialog.findViewById(R.id.btn_sale_saling_choose_serial_from_parent);
			btnChooseSerial.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					childSerial = new SaleSerialArrange();

					childSerial.setBegin(etSerialBegin.getText().toString().trim());
					childSerial.setEnd(etSerialEnd.getText().toString().trim());
					// indexOf matches by equals and yields -1 if the parent is not in the list.
					childSerial.setParentSerial(serialList.indexOf(currentParentSerial));

					errorCode = checkNewSerial();
					if (errorCode != 0) {
						showDialog(ALERT_DIA_ID);
					} else {
						Intent intent = getIntent();
						// The intent that started this activity is reused as the result, carrying
						// the updated transfer object back.
						transferObj.setSerial(childSerial);
						intent.putExtra("tranfer_data", transferObj);
						intent.putExtra("action", "back");
						setResult(RESULT_OK, intent);
						finish();
					}
				}
			});
			return chooseSerialDialog;
		}
		return null;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		switch (id) {
		case ALERT_DIA_ID:
			AlertDialog alert = (AlertDialog) dialog;
			// The builder's message was fixed when the dialog was first created, so the current
			// error must be set again every time the alert is shown.
			alert.setMessage(error);
			break;
		case CHOOSE_SERIAL_DIA_ID:
			// Prefills both fields with the whole parent range, so confirming without edits
			// selects the entire parent; e.g. parent 1000–1999 gives begin 1000 and end 1999.
			tvParentSerialArrange.setText("    " + currentParentSerial.getBegin() + "\n-->" + currentParentSerial.getEnd());
			etSerialBegin.setText(currentParentSerial.getBegin());
			etSerialEnd.setText(currentParentSerial.getEnd());
			break;
		}

	}

	// Returns 0 when the child range is valid, an ERROR_EMPTY_* code for a
	// missing bound, or 1 for any other error; the message is left in error.
	private int checkNewSerial() {
		if (childSerial.getBegin() == null || "".equals(childSerial.getBegin())) {
			error = getResources().getString(R.string.sale_serial_begin_empty_alert);
			return ERROR_EMPTY_BEGIN;
		}
		if (childSerial.getEnd() == null || "".equals(childSerial.getEnd())) {
			error = getResources().getString(R.string.sale_serial_end_empty_alert);
			return ERROR_EMPTY_END;
		}

		try {
			// The child must lie inside the parent (begin >= parent begin and end <= parent end)
			// and also overlap it; e.g. with parent 1000–1999, child 1500–2100 fails because 2100
			// > 1999.
			if (!((Long.parseLong(childSerial.getBegin()) >= Long.parseLong(currentParentSerial.getBegin())
					&& Long.parseLong(childSerial.getEnd()) <= Long.parseLong(currentParentSerial.getEnd())))
					|| !((Long.parseLong(childSerial.getBegin()) <= Long.parseLong(currentParentSerial.getEnd()))
							&& (Long.parseLong(childSerial.getEnd()) >= Long.parseLong(currentParentSerial.getBegin())))) {
				error = getResources().getString(R.string.sale_out_range_serial_error_alert);
				return 1;
			}
		} catch (NumberFormatException e) {
			error = getResources().getString(R.string.sale_out_range_serial_error_alert);
			return 1;
		}
		// Reached only after all four values have parsed, so this cannot throw; reversed input
		// such as 1800–1500 inside parent 1000–1999 passes both range tests and is caught here.
		if (Long.parseLong(childSerial.getEnd()) < Long.parseLong(childSerial.getBegin())) {
			error = getResources().getString(R.string.sale_serial_error_alert);
			return 1;
		}
		return 0;
	}

	public void setCurrentParentSerial(SaleSerialArrange currentParentSerial) {
		this.currentParentSerial = currentParentSerial;
	}
}
