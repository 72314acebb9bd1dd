/*
 * Lets the user set a sale quantity for one stock item, either by typing it or by picking
 * serial-number sub-ranges from the available ranges passed in the launching intent. Available
 * ranges live in serialList and picked ones in selectedSerialList; picking through the
 * choose-serial dialog splits the parent range and adds the range size to salingQuantity, while
 * removeSelectedSerial moves a range back and subtracts it. Validation messages reach one shared
 * alert dialog through the error and errorCode fields. OK checks the amount against stock and
 * returns both lists with RESULT_OK; Cancel returns only the code. setCurrentParentSerial must be
 * called before the choose-serial dialog is shown, because preparing that dialog reads the range.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrolix.bss.pos.commons.CommonActivity;
import com.jalrolix.bss.pos.sale.adapter.NewSaleSalingSerialApdater;
import com.jalrolix.bss.pos.sale.adapter.NewSaleSelectedSerialAdapter;
import com.jalrolix.bss.pos.sale.object.SaleSerialArrange;
import com.jalrolix.bss.pos.sale.object.SaleTranferObject;
import com.jalrolix.bss.viettelpos.vtc.R;

import java.util.ArrayList;
import java.util.List;

public class NewSaleSalingChooseSerial extends CommonActivity {

	EditText etSerialBegin;
	EditText etSerialEnd;
	public static final short ACTION_NONE = 1;

	EditText edtAmount;
	TextView tvStockQuantity;

	public static final int ALERT_DIA_ID = 4;
	public static final int CHOOSE_SERIAL_DIA_ID = 20;
	Dialog chooseSerialDialog;

	/**
	 * The sub-range being built from the choose-serial dialog inputs; it is added to
	 * selectedSerialList only after checkNewSerial returns 0.
	 */
	SaleSerialArrange childSerial;
	/**
	 * The available range the dialog works on; onPrepareDialog and checkNewSerial dereference it,
	 * so it must be non-null before CHOOSE_SERIAL_DIA_ID is shown.
	 */
	SaleSerialArrange currentParentSerial;

	List<SaleSerialArrange> originalSerialList;

	public static final int ERROR_EMPTY_BEGIN = 11;
	public static final int ERROR_EMPTY_END = 12;

	Button btnChooseSerial;
	TextView tvParentSerialArrange;
	String stockQuantity;
	int haveSerial;
	/**
	 * Running total of picked serials, kept as a Double, so writing it back to the amount field
	 * gives text such as "30.0".
	 */
	Double salingQuantity = 0D;

	ListView lvSerial;
	ListView lvSelectedSerial;

	/**
	 * Available ranges shared with the list adapter; getSerial, removeSelectedSerial and the OK
	 * handler all work on this same list.
	 */
	List<SaleSerialArrange> serialList;
	List<SaleSerialArrange> selectedSerialList = new ArrayList<>();
	NewSaleSalingSerialApdater adapter;
	SaleTranferObject transferObj;

	Context context = this;
	/**
	 * Message and code shared between the handlers that detect a problem and the alert dialog that
	 * shows it.
	 */
	String error = "";
	int errorCode = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		try {
			setContentView(R.layout.sale_saling_choose_serial);
			getActionBar().setDisplayHomeAsUpEnabled(false);
			getActionBar().setHomeButtonEnabled(true);
			getActionBar().setDisplayShowTitleEnabled(false);
			getActionBar().setBackgroundDrawable(new ColorDrawable(Color.rgb(20, 78, 80)));


			// If the intent has no extras, this throws, and the catch below ends the screen as
			// cancelled.
			final String code = getIntent().getExtras().getString("code");
			final String name = getIntent().getExtras().getString("name");
			stockQuantity = getIntent().getExtras().getString("stockQuantity");

			haveSerial = getIntent().getExtras().getInt("haveSerial");

			String savedAmount = getIntent().getExtras().getString("salingQuantity");

			Button btnOk = findViewById(R.id.btn_sale_saling_choose_serial_ok);
			edtAmount = findViewById(R.id.edt_sale_saling_serial_amount);
			TextView tvName = findViewById(R.id.tv_sale_saling_choose_seri_item_name);
			TextView tvCode = findViewById(R.id.tv_sale_saling_choose_seri_item_code);
			TextView tvSerialApplied = findViewById(R.id.tv_sale_saling_choose_seri_list_availabel);
			TextView tvChosenSerial = findViewById(R.id.tv_sale_saling_choose_seri_list_selected);

			tvStockQuantity = findViewById(R.id.tv_sale_saling_choose_seri_item_quantity);

			tvStockQuantity.setText(getResources().getString(R.string.sale_saling_choose_seri_item_stock_quantity) + " " + stockQuantity);
			tvName.setText(name);
			tvCode.setText(code);

			// When haveSerial equals 15, the amount can't be typed and only grows through picked
			// serial ranges; otherwise the serial captions are hidden.
			if (haveSerial == 15) {

				edtAmount.setEnabled(false);
				edtAmount.setClickable(false);
				edtAmount.setFocusable(false);
				edtAmount.setFocusableInTouchMode(false);
				edtAmount.setCursorVisible(false);
				edtAmount.setKeyListener(null);
				tvSerialApplied.setVisibility(View.VISIBLE);
				tvChosenSerial.setVisibility(View.VISIBLE);
				edtAmount.setText("0");
			} else {
				tvSerialApplied.setVisibility(View.INVISIBLE);
				tvChosenSerial.setVisibility(View.INVISIBLE);
				edtAmount.addTextChangedListener(new TextWatcher() {
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
					}

					@Override
					public void afterTextChanged(Editable editable) {
					}
				});
			}
			// A previous non-zero amount from the caller is restored, replacing the "0" set above.
			if (savedAmount != null && !savedAmount.isEmpty() && !savedAmount.equals("0")) {
				salingQuantity = Double.parseDouble(savedAmount);
				edtAmount.setText(savedAmount);
			}

			btnOk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (edtAmount.getText().toString() == null || edtAmount.getText().toString().trim().equals("0")
							|| edtAmount.getText().toString().trim().equals("0.0")
							|| edtAmount.getText().toString().trim().equals("")) {
						error = getResources().getString(R.string.sale_saling_alert_choose_item);
						showDialog(ALERT_DIA_ID);
					} else {

						// If the stock text doesn't parse, this stays 0, so any positive amount
						// fails the stock check below and shows the greater-than-stock alert.
						Double currentStockQuantity = 0D;
						try {
							currentStockQuantity = Double.parseDouble(stockQuantity);
						} catch (Exception e) {
							error = "Exception when parse stock quantity: " + stockQuantity + " " + e.getMessage();
						}

						try {
							// Commas are stripped before parsing, so "1,200" is read as 1200; an
							// unparseable amount becomes 0.
							salingQuantity = Double.parseDouble(edtAmount.getText().toString().replaceAll(",", ""));
						} catch (Exception e) {
							salingQuantity = 0D;
						}
						if (salingQuantity > currentStockQuantity) {
							error = getResources().getString(R.string.sale_saling_alert_saling_quantity_great_than_stock_quantity);
							showDialog(ALERT_DIA_ID);
						} else {

							// The launching intent is reused, so extras it carried go back to the
							// caller along with the values put here.
							Intent returnIntent = getIntent();
							returnIntent.putExtra("code", code);

							// The caller receives the picked ranges and the remaining available
							// ranges after all splits and returns.
							transferObj.setSerialList(selectedSerialList);
							transferObj.setOriginalSerialList(serialList);

							returnIntent.putExtra("tranfer_data", transferObj);

							returnIntent.putExtra("salingQuantity", edtAmount.getText().toString().replaceAll(",", ""));

							setResult(RESULT_OK, returnIntent);

							finish();
						}
					}
				}
			});

			Button btnCancel = findViewById(R.id.btn_sale_saling_choose_serial_cancel);
			btnCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent returnIntent = new Intent();
					returnIntent.putExtra("code", code);
					setResult(RESULT_CANCELED, returnIntent);
					finish();
				}
			});
		}catch (Exception e){
			e.printStackTrace();
			// The caller reads the code from the result, as after Cancel.
			setResult(RESULT_CANCELED, new Intent().putExtra("code", getIntent().getStringExtra("code")));
			finish();
			return;
		}

		// This runs only if the block above succeeded. The intent must carry "tranfer_data", or it
		// fails here.
		lvSerial = findViewById(R.id.lv_sale_saling_choose_serial);
		// The transfer object is required here; its original list becomes the live list of
		// available ranges.
		transferObj = (SaleTranferObject) getIntent().getSerializableExtra("tranfer_data");
		serialList = transferObj.getOriginalSerialList();

		adapter = new NewSaleSalingSerialApdater(context, R.layout.sale_saling_serial_row_new, serialList);

		lvSerial.setAdapter(adapter);

		lvSelectedSerial = findViewById(R.id.lv_sale_saling_chosen_serial);

		// Picks already stored in the transfer object are reused, so reopening the screen
		// continues from them; otherwise the empty list from the field stays in use.
		if (transferObj.getSerialList() != null && !transferObj.getSerialList().isEmpty()) {
			selectedSerialList = transferObj.getSerialList();
			lvSelectedSerial.setAdapter(new NewSaleSelectedSerialAdapter(context, R.layout.sale_saling_selected_serial_row_new, selectedSerialList));
		}
		super.onStart();
	}

	/**
	 * Sets which available range the choose-serial dialog will split; it must be called before
	 * that dialog is shown.
	 */
	public void setCurrentParentSerial(SaleSerialArrange currentParentSerial) {
		this.currentParentSerial = currentParentSerial;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
			case ALERT_DIA_ID:
				AlertDialog.Builder alBuilder = new AlertDialog.Builder(this);
				alBuilder.setMessage(error);
				alBuilder.setCancelable(false);
				alBuilder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dismissDialog(ALERT_DIA_ID);
						// Range errors use ACTION_NONE and need no focus change; an empty begin or
						// end moves focus back to that field.
						if (errorCode == ACTION_NONE) {
							return;
						}
						if (errorCode == ERROR_EMPTY_BEGIN) {
							etSerialBegin.requestFocusFromTouch();
						} else {
							if (errorCode == ERROR_EMPTY_END) {
								etSerialEnd.requestFocusFromTouch();
							}
						}
					}
				});
				alBuilder.setTitle(com.downloader.R.string.app_name);
				return alBuilder.create();
			case CHOOSE_SERIAL_DIA_ID:
				chooseSerialDialog = new Dialog(this);
				chooseSerialDialog.setContentView(R.layout.sale_saling_choose_serial_dialog);
				tvParentSerialArrange = chooseSerialDialog.findViewById(R.id.tv_sale_saling_parent_serial_value);
				etSerialBegin = chooseSerialDialog.findViewById(R.id.et_sale_saling_serial_begin_value);
				etSerialEnd = chooseSerialDialog.findViewById(R.id.et_sale_saling_serial_end_value);
				btnChooseSerial = chooseSerialDialog.findViewById(R.id.btn_sale_saling_choose_serial_from_parent);

				btnChooseSerial.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Trimmed begin and end texts are checked; the parent index is recorded
						// before getSerial removes the parent from serialList.
						childSerial = new SaleSerialArrange();
						childSerial.setBegin(etSerialBegin.getText().toString().trim());
						childSerial.setEnd(etSerialEnd.getText().toString().trim());
						childSerial.setParentSerial(serialList.indexOf(currentParentSerial));

						try {
							errorCode = checkNewSerial();
						} catch (NumberFormatException e) {
							error = getResources().getString(R.string.sale_out_range_serial_error_alert);
							errorCode = ACTION_NONE;
						}

						if (errorCode != 0) {
							showDialog(ALERT_DIA_ID);
						} else {
							dismissDialog(CHOOSE_SERIAL_DIA_ID);
							// Range size is end minus begin plus one, so picking 120 to 149 adds
							// 30.
							salingQuantity += Long.parseLong(childSerial.getEnd()) - Long.parseLong(childSerial.getBegin()) + 1;
							selectedSerialList.add(childSerial);
							lvSelectedSerial.setAdapter(new NewSaleSelectedSerialAdapter(context, R.layout.sale_saling_selected_serial_row_new, selectedSerialList));
							// remove selected serial and reordering other serial
							getSerial(childSerial, currentParentSerial);
							edtAmount.setText("" + salingQuantity);
						}
					}
				});

				return chooseSerialDialog;
			default:
				return null;
		}
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		switch (id) {
			case ALERT_DIA_ID:
				((AlertDialog) dialog).setMessage(error);
				break;
			case CHOOSE_SERIAL_DIA_ID:
				// The fields start filled with the whole parent range, so confirming without edits
				// takes all of it.
				tvParentSerialArrange.setText(currentParentSerial.getBegin() + "-" + currentParentSerial.getEnd());
				etSerialBegin.setText(currentParentSerial.getBegin());
				etSerialEnd.setText(currentParentSerial.getEnd());
				break;
			default:
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes every key press, so hardware keys such as Back do nothing on
		// this screen.
		return true;
	}

	/**
	 * Returns 0 when the sub-range is usable, otherwise sets error and returns a code; with parent
	 * 100 to 199, 90 to 120 is out of range and 150 to 140 fails the end-before-begin check.
	 */
	private int checkNewSerial() {
		if ((childSerial.getBegin() == null || "".equals(childSerial.getBegin()))) {
			error = getResources().getString(R.string.sale_serial_begin_empty_alert);
			return ERROR_EMPTY_BEGIN;
		} else if ((childSerial.getEnd() == null || "".equals(childSerial.getEnd()))) {
			error = getResources().getString(R.string.sale_serial_end_empty_alert);
			return ERROR_EMPTY_END;
		} else if (Long.parseLong(childSerial.getBegin()) < Long.parseLong(currentParentSerial.getBegin())
				|| Long.parseLong(childSerial.getEnd()) > Long.parseLong(currentParentSerial.getEnd())
				|| Long.parseLong(childSerial.getBegin()) > Long.parseLong(currentParentSerial.getEnd())
				|| Long.parseLong(childSerial.getEnd()) < Long.parseLong(currentParentSerial.getBegin())) {
			error = getResources().getString(R.string.sale_out_range_serial_error_alert);
			return ACTION_NONE;
		} else if (Long.parseLong(childSerial.getEnd()) < Long.parseLong(childSerial.getBegin())) {
			error = getResources().getString(R.string.sale_serial_error_alert);
			return ACTION_NONE;
		}
		return 0;
	}

	/**
	 * Puts a picked range back at the end of the available list without merging it with
	 * neighbours, then subtracts its size from the total.
	 */
	public void removeSelectedSerial(SaleSerialArrange selected) throws Exception {
		
		selectedSerialList.remove(selected);
		serialList.add(selected);
		adapter.notifyDataSetChanged();
		lvSerial.setAdapter(adapter);
		lvSelectedSerial.setAdapter(new NewSaleSelectedSerialAdapter(context, R.layout.sale_saling_selected_serial_row_new, selectedSerialList));
		
		disCountItems(selected);
	}

	private void disCountItems(SaleSerialArrange selected) {

		// With a removed range of 120 to 149, the total drops by 30.
		salingQuantity -= Long.parseLong(selected.getEnd()) - Long.parseLong(selected.getBegin()) + 1;
		edtAmount.setText("" + salingQuantity);

	}

	/**
	 * Replaces the parent range with what is left after the pick; picking the whole range leaves
	 * nothing in its place.
	 */
	private void getSerial(SaleSerialArrange newSerial, SaleSerialArrange oldSerial) {
		
		int position = serialList.indexOf(oldSerial);
		long newSerialBegin = Long.parseLong(newSerial.getBegin());
		long newSerialEnd = Long.parseLong(newSerial.getEnd());
		long oldSerialBegin = Long.parseLong(oldSerial.getBegin());
		long oldSerialEnd = Long.parseLong(oldSerial.getEnd());

		serialList.remove(oldSerial);

		// Pick from the start: parent 100 to 199 with pick 100 to 149 leaves 150 to 199.
		if (newSerialBegin == oldSerialBegin && newSerialEnd < oldSerialEnd) {

			serialList.add(position, new SaleSerialArrange(newSerialEnd + 1 + "", oldSerialEnd + ""));
		}
		// Pick at the end leaves the lower part; a pick in the middle such as 120 to 149 leaves
		// two parts, and because both are inserted at the same position, 150 to 199 ends up before
		// 100 to 119.
		if (newSerialBegin > oldSerialBegin) {
			if (newSerialEnd == oldSerialEnd) {
				serialList.add(position, new SaleSerialArrange(oldSerialBegin + "", newSerialBegin - 1 + ""));
			} else if (newSerialEnd < oldSerialEnd) {
				serialList.add(position, new SaleSerialArrange(oldSerialBegin + "", newSerialBegin - 1 + ""));
				serialList.add(position, new SaleSerialArrange(newSerialEnd + 1 + "", oldSerialEnd + ""));
			}
		}
		// The adapter field is replaced so that later notifyDataSetChanged calls in
		// removeSelectedSerial go to the adapter that is shown.
		adapter = new NewSaleSalingSerialApdater(context, R.layout.sale_saling_serial_row_new, serialList);
		lvSerial.setAdapter(adapter);
	}
}
