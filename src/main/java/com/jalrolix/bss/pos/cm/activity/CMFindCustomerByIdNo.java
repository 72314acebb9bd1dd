/*
 * Lets the user search either customers by ID number or bank entries by code and name, chosen by
 * the "function" intent extra, and hands the picked item back to the caller as the "result" extra.
 * Pressing search checks the input, then shows the progress dialog. Preparing that dialog starts a
 * worker thread that calls the gateway web service. The thread posts a result code to a UI-thread
 * handler, which fills the list or shows an alert. The fields alertMessage, customerList, lstBanks
 * and start carry data from the worker thread to the handler.
 */
package com.jalrolix.bss.pos.cm.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.jalrolix.bss.pos.cm.parsexml.FormBeanHandler;
import com.jalrolix.bss.pos.commons.CommonActivity;
import com.jalrolix.bss.pos.commons.CommonInput;
import com.jalrolix.bss.pos.commons.CommonOutput;
import com.jalrolix.bss.pos.sale.adapter.SaleInfoIDListAdapter;
import com.jalrolix.bss.pos.sale.object.City;
import com.jalrolix.bss.pos.sale.object.Customer;
import com.jalrolix.bss.pos.sale.parsexml.CustomerHandler;
import com.jalrolix.bss.viettelpos.vtc.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;

public class CMFindCustomerByIdNo extends CommonActivity {

	/**
	 * Set by findCustForCompleteInfo on the worker thread and read by fillCustomer only after the
	 * handler reports success.
	 */
	private List<Customer> customerList;
	private ListView listView;
	private EditText edtIdNo;
	private EditText edtName;

	/**
	 * Holds only the current page of bank rows, replaced on each successful search; list click
	 * positions index into it.
	 */
	private List<City> lstBanks;
	/**
	 * Last submitted bank criteria, compared on the next search to decide whether paging starts
	 * over.
	 */
	private String bankCode;
	private String bankName;

	/**
	 * Ids for the managed showDialog, onCreateDialog and onPrepareDialog calls.
	 */
	private final int DIA_ID_ALERT = 1;
	private final int DIA_ID_PROGRESS = 2;
	/**
	 * Written before each alert is shown and applied again in onPrepareDialog, because a managed
	 * dialog is built once and then reused.
	 */
	private String alertMessage = "";

	private String cusType;

	private String idNo = "";

	private String funcType = "";
	/**
	 * Offset sent to the catalog service. It grows by the rows received, so repeating identical
	 * criteria fetches the next page.
	 */
	private int start = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cm_choose_customer);

		Bundle bundle = getIntent().getExtras();
		funcType = bundle.getString("function");

		edtIdNo = (EditText) findViewById(R.id.edt_id_no);
		edtName = (EditText) findViewById(R.id.edt_name);
		listView = (ListView) findViewById(R.id.lv_customer);

		if("customer".equals(funcType)) {
		
			// "1" selects the pos_findCustomerPosByIdNo service in findCustForCompleteInfo; any
			// other value, null included, selects pos_findCustomerPreByIdNo.
			cusType = getIntent().getExtras().getString("cusType");
			idNo = getIntent().getExtras().getString("idNo");
	
			if(idNo != null) {
				edtIdNo.setText(idNo);
			}
	
			findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
	
				@Override
				public void onClick(View v) {
					// The OK button of the alert finishes the activity, so an empty ID closes this
					// screen.
					if(edtIdNo.getText().toString().trim().isEmpty()) {
						alertMessage = getResources().getString(R.string.insert_id_no);
						showDialog(DIA_ID_ALERT);
						edtIdNo.requestFocus();
					} else {
						// Showing the progress dialog is what triggers the search, through
						// onPrepareDialog.
						showDialog(DIA_ID_PROGRESS);
					}
				}
			});
		
			edtName.setVisibility(View.GONE);
		} else if ("bank".equals(funcType)) {
			edtIdNo.setHint(R.string.bank_code);
			edtName.setHint(R.string.bank_name);
			edtName.setVisibility(View.VISIBLE);
			
			findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// At least one of code or name is required.
					if(edtIdNo.getText().toString().trim().isEmpty() && edtName.getText().toString().trim().isEmpty()) {
						alertMessage = getResources().getString(R.string.insert_condition);
						showDialog(DIA_ID_ALERT);
						edtIdNo.requestFocus();
					} else {
						// Example: searching code "AB" returns 50 rows, so start becomes 50, and
						// the same search again asks from 50. Changing either field resets start
						// to 0. On the first search bankCode is null, so the comparison always
						// resets.
						if(!edtIdNo.getText().toString().trim().equals(bankCode)
								|| !edtName.getText().toString().trim().equals(bankName)) {
							start = 0;
						}
						bankCode = edtIdNo.getText().toString().trim();
						bankName = edtName.getText().toString().trim();

						showDialog(DIA_ID_PROGRESS);
					}
				}
			});
			
			// Returns the City at the clicked position with RESULT_OK. Only bank mode registers an
			// item listener here.
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent = new Intent();
					intent.putExtra("result", lstBanks.get(position));
					setResult(RESULT_OK, intent);
					finish();
				}
			});
		}
		
		// Cancel returns RESULT_CANCELED with no extras, in either mode.
		findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				setResult(RESULT_CANCELED, intent);
				finish();
			}
		});
	}

	@SuppressWarnings("unchecked")
	private int getListCatalog() {
		try {
			if (checkTimeout(true) != 0) {
				setResult(999);
				finish();
				return 9;
			}

			CommonInput wsRequest = new CommonInput();
			wsRequest.addValidateGateway("username", "1dd54a3a8a09bd77c380604c3d4a06d4");
			wsRequest.addValidateGateway("password", "00501ef2b1883030d8418d19e9f9fab0");
			wsRequest.addValidateGateway("wscode", "pos_getListCatalog");
			wsRequest.addParam("User", "9fc6a322bf5447f9");
			wsRequest.addParam("Pass", "b189386b165f8e724687ccba21e07165");
			wsRequest.addParam("type", "4");
			wsRequest.addParam("code", edtIdNo.getText().toString().trim());
			wsRequest.addParam("name", edtName.getText().toString().trim());
			// Page size: at most this many rows are requested per call.
			final String INPUT_COUNT = "50";
			wsRequest.addParam("count", INPUT_COUNT);
			// Offset of the first row to return, so repeated identical searches page forward.
			wsRequest.addParam("start", start + "");

			String rawData = wsRequest.buildInputGateway();

			String response = wsRequest.sendRequest(rawData,
					getResources().getString(R.string.bccs_gateway));
			Log.e("RESPONSE getListCatalog", response);
			CommonOutput output = wsRequest.parseGWResponse(response);

			String original = "";
			// Error code "0" means success. Otherwise the alert reads "code - description".
			if (output.getError().equals("0")) {
				original = output.getOriginal();
			} else {
				alertMessage = output.getError() + " - "
						+ output.getDescription();
				return 1;
			}

			// parser results

			FormBeanHandler formBeanHandler = (FormBeanHandler) parseXMLHandler(
					new FormBeanHandler(), original);

			if (formBeanHandler.getFormBeanList() != null
					&& !formBeanHandler.getFormBeanList().isEmpty()) {
				lstBanks = formBeanHandler.getFormBeanList();
				// Example: start 50 plus a 30-row page gives 80 for the next request.
				start += lstBanks.size();
				return 0;
			} else {
				alertMessage = getResources().getString(R.string.no_data);
				return 1;
			}
		} catch (ConnectTimeoutException ex) {
			alertMessage = getResources().getString(
					R.string.alert_error_connection);
			return 1;
		} catch (Exception e) {
			e.printStackTrace();
			alertMessage = getResources().getString(R.string.error_common);
			return 1;
		}
	}

	@SuppressWarnings("unchecked")
	private int findCustForCompleteInfo() {
		try {
			if (checkTimeout(true) != 0) {
				setResult(999);
				finish();
				return 9;
			}

			CommonInput wsRequest = new CommonInput();
			wsRequest.addValidateGateway("username", "1dd54a3a8a09bd77c380604c3d4a06d4");
			wsRequest.addValidateGateway("password", "00501ef2b1883030d8418d19e9f9fab0");
			if ("1".equals(cusType)) {
				wsRequest.addValidateGateway("wscode",
						"pos_findCustomerPosByIdNo");
			} else {
				wsRequest.addValidateGateway("wscode",
						"pos_findCustomerPreByIdNo");
			}
			wsRequest.addParam("User", "9fc6a322bf5447f9");
			wsRequest.addParam("Pass", "b189386b165f8e724687ccba21e07165");
			wsRequest.addParam("idNo", edtIdNo.getText().toString().trim());

			String rawData = wsRequest.buildInputGateway();

			String response = wsRequest.sendRequest(rawData,
					getResources().getString(R.string.bccs_gateway));
			Log.e("RESPONSE", response);
			CommonOutput output = wsRequest.parseGWResponse(response);

			String original = "";
			if (output.getError().equals("0")) {
				original = output.getOriginal();
			} else {
				alertMessage = output.getError() + " - "
						+ output.getDescription();
				return 1;
			}

			// parser results

			CustomerHandler customerHandler = (CustomerHandler) parseXMLHandler(
					new CustomerHandler(), original);

			if (customerHandler.getCustomerList() != null
					&& !customerHandler.getCustomerList().isEmpty()) {
				// Replaced on each successful lookup; there is no paging here.
				customerList = customerHandler.getCustomerList();
				return 0;
			} else {
				alertMessage = getResources().getString(R.string.no_data);
				return 1;
			}
		} catch (ConnectTimeoutException ex) {
			alertMessage = getResources().getString(
					R.string.alert_error_connection);
			return 1;
		} catch (Exception e) {
			e.printStackTrace();
			alertMessage = getResources().getString(R.string.error_common);
			return 1;
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Called once per id. Later shows reuse the dialog and pass through onPrepareDialog.
		switch (id) {
		case DIA_ID_ALERT:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(alertMessage);
			builder.setCancelable(false)
					.setPositiveButton(
							getResources().getString(R.string.ok),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int id) {
									// Dismissing and then finishing means every alert, validation
									// ones included, ends this screen.
									dismissDialog(DIA_ID_ALERT);
									finish();
								}
							});
			builder.setTitle(com.downloader.R.string.app_name);
			return builder.create();

		// The progress text depends on the mode. Any other mode falls into default and returns
		// null.
		case DIA_ID_PROGRESS:
			if("customer".equals(funcType)) {
				ProgressDialog progress = ProgressDialog
				.show(this,
						"",
						getResources().getString(R.string.getting_cus_info)
								+ getResources().getString(R.string.three_point),
						true);
				progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				return progress;
			} else if ("bank".equals(funcType)) {
				ProgressDialog progress = ProgressDialog
				.show(this,
						"",
						getResources().getString(R.string.getting_bank_code)
								+ getResources().getString(R.string.three_point),
						true);
				progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				return progress;
			}
		default:
			break;
		}

		return null;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case DIA_ID_ALERT:
			((AlertDialog) dialog).setMessage(alertMessage);
			break;

		case DIA_ID_PROGRESS:
			// onPrepareDialog also runs after first creation, so each showDialog(DIA_ID_PROGRESS)
			// starts exactly one request.
			new ProgressThread().start();
			break;

		default:
			break;
		}

		super.onPrepareDialog(id, dialog);
	}

	/**
	 * Created on the UI thread, so list updates and dialogs happen there. The "result" value is
	 * the code returned by the worker method.
	 */
	final Handler threadHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dismissDialog(DIA_ID_PROGRESS);

			int rs = msg.getData().getInt("result");
			if (rs == 0) {
				if("customer".equals(funcType)) {
					fillCustomer();
				} else if ("bank".equals(funcType)) {
					fillBankList();
				}
			} else {
				showDialog(DIA_ID_ALERT);
			}
		}
	};

	private class ProgressThread extends Thread {
		@Override
		public void run() {
			// The message goes to threadHandler, so the worker touches no views itself.
			Message msg = threadHandler.obtainMessage();
			Bundle bundle = new Bundle();

			if("customer".equals(funcType)) {
				bundle.putInt("result", findCustForCompleteInfo());
			} else if ("bank".equals(funcType)) {
				bundle.putInt("result", getListCatalog());
			}

			msg.setData(bundle);

			threadHandler.sendMessage(msg);
		}
	}

	private void fillCustomer() {
		// Uses the context field inherited from CommonActivity together with the last fetched
		// customerList.
		SaleInfoIDListAdapter adapter = new SaleInfoIDListAdapter(context,
				R.layout.sale_info_id_row, customerList);
		listView.setAdapter(adapter);
	}
	
	private void fillBankList() {
		// Each City becomes a map with "code" and "name" keys, which SimpleAdapter binds to the
		// row's two text views.
		List<Map<String, String>> dataRow = new ArrayList<Map<String, String>>();

		Map<String, String> map;
		for (City c : lstBanks) {
			map = new HashMap<String, String>();
			map.put("code", c.getCode());
			map.put("name", c.getName());
			dataRow.add(map);
		}

		final String[] from = new String[] { "code", "name" };
		final int[] to = new int[] { R.id.tv_city_code, R.id.tv_city_name };
		SimpleAdapter dataAdapter = new SimpleAdapter(this, dataRow, R.layout.sale_city_row,
				from, to);
		listView.setAdapter(dataAdapter);
	}

	/**
	 * Returns the customer with RESULT_OK only when every required field is present. Otherwise the
	 * alert is shown, which then closes the screen.
	 */
	public void chooseCustomer(Customer customer) {
		if (1 == validateCustomer(customer)) {
			alertMessage = getResources().getString(
					R.string.customer_info_not_enough);
			showDialog(DIA_ID_ALERT);
			return;
		}
		Intent intent = new Intent();
		intent.putExtra("result", customer);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * Fields are checked in a fixed order. The first missing one is logged and stops validation
	 * with 1, and 0 means all fields are present.
	 */
	private int validateCustomer(Customer customer) {
		if (isInvalidate(customer.getName())) {
			Log.e("ERROR", "CUST_NAME");
			return 1;
		}

		if (isInvalidate(customer.getBirthDate())) {
			Log.e("ERROR", "CUST_BIRTHDATE");
			return 1;
		}

		if (isInvalidate(customer.getSex())) {
			Log.e("ERROR", "SEX");
			return 1;
		}

		if (isInvalidate(customer.getIdDAte())) {
			Log.e("ERROR", "ID_DATE");
			return 1;
		}

		if (isInvalidate(customer.getIdPlace())) {
			Log.e("ERROR", "ID_PLACE");
			return 1;
		}

		if (isInvalidate(customer.getCityCode())) {
			Log.e("ERROR", "PROVINCE");
			return 1;
		}

		if (isInvalidate(customer.getDistrictCode())) {
			Log.e("ERROR", "DISTRICT");
			return 1;
		}

		if (isInvalidate(customer.getVillageCode())) {
			Log.e("ERROR", "PRECINCT");
			return 1;
		}

		if (isInvalidate(customer.getAddress())) {
			Log.e("ERROR", "ADDRESS");
			return 1;
		}

		return 0;
	}

	private boolean isInvalidate(String s) {
		// Only null or empty strings fail; whitespace-only values pass.
		return s == null || s.isEmpty() ? true : false;
	}
}
