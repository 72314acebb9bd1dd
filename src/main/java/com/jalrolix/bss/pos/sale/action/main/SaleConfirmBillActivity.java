/*
 * Lets the user pick a date range, fetch the invoices waiting for confirmation, tick some of them
 * and send the ticked ones back as received. Every network step follows the same path: a click
 * sets progressMessage and actionId and shows the progress dialog. onPrepareDialog then starts a
 * ProcessThread, which runs the request off the UI thread. The handler dismisses the progress
 * dialog and fills the list or shows an alert. The worker and the UI thread share lstInvoice,
 * alertMessage and clickId. After a successful confirm, the alert's OK button runs the search
 * again so the list is refreshed.
 */
package com.jalrolix.bss.pos.sale.action.main;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrolix.bss.pos.commons.CommonActivity;
import com.jalrolix.bss.pos.commons.CommonInput;
import com.jalrolix.bss.pos.commons.CommonOutput;
import com.jalrolix.bss.pos.commons.CommonUtils;
import com.jalrolix.bss.pos.instance.POSUser;
import com.jalrolix.bss.pos.sale.adapter.ConfirmInvoiceAdapter;
import com.jalrolix.bss.pos.sale.object.Invoice;
import com.jalrolix.bss.pos.sale.parsexml.ListInvoiceHandler;
import com.jalrolix.bss.viettelpos.vtc.R;

import java.io.StringReader;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.conn.ConnectTimeoutException;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class SaleConfirmBillActivity extends CommonActivity implements
		View.OnClickListener {

	/**
	 * Sent to ProcessThread, which returns them under the "action" key so the handler knows which
	 * request finished.
	 */
	private final int ACTION_SEARCH_BILL = 1, ACTION_CONFIRM_BILL = 2;

	/**
	 * Ids for the activity's managed dialogs; DIA_ID_PROGRESS is also the value ProcessThread
	 * returns as "progress_id" for the handler to dismiss.
	 */
	private final int DIA_ID_ALERT = 1, DIA_ID_PROGRESS = 2, DIA_ID_CONFIRM = 3,
			DIA_ID_PICK_FROM_DATE = 4, DIA_ID_PICK_TO_DATE = 5;

	/**
	 * When clickId holds this value, pressing OK on the alert starts a fresh search; it is set
	 * only after a successful confirm.
	 */
	private final int CLICK_SEARCH_DATA = 1;

	/**
	 * These calendars only seed and track the date pickers; the search request reads the dates
	 * from the button labels instead.
	 */
	private Calendar calFromDate, calToDate;
	private Button btnFromDate, btnToDate, btnSearch, btnConfirm;
	TextView img_From_calender, img_To_calender;
	private CheckBox cbCheckAll;
	private ListView lvBill;

	/**
	 * Assigned on the worker thread by a successful search, then read on the UI thread by the
	 * adapter, the item click, check-all and the confirm body.
	 */
	private List<Invoice> lstInvoice;
	private ConfirmInvoiceAdapter invoiceAdapter;
	/**
	 * Must be set before the matching showDialog call, because onPrepareDialog copies them into
	 * the reused dialog.
	 */
	private String progressMessage = "", alertMessage = "";
	private ProgressDialog progressDialog;
	/**
	 * actionId is read in onPrepareDialog to choose the request; -1 means no request has been
	 * chosen.
	 */
	private int actionId = -1, clickId = -1;

	/**
	 * Replaces the action bar with a custom view that hides the address text and shows the invoice
	 * title.
	 */
	private void changeActionBar() {
		getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getActionBar().setCustomView(R.layout.layout_actionbar_channel);

		// get view
		LinearLayout imgBack = (LinearLayout) getActionBar().getCustomView()
				.findViewById(R.id.relaBackHome);

		TextView txt = (TextView) getActionBar().getCustomView().findViewById(
				R.id.txtAddressActionbar);
		txt.setVisibility(View.GONE);
		TextView txtName = (TextView) getActionBar().getCustomView()
				.findViewById(R.id.txtNameActionbar);

		txtName.setText(getResources()
				.getString(R.string.sale_string_import_invoice));
		getActionBar().setDisplayShowCustomEnabled(true);
		getActionBar().setDisplayHomeAsUpEnabled(true);

		// event button BACK
		imgBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The custom back area closes the activity without setting a result.
				finish();
			}
		});

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		changeActionBar();
		setContentView(R.layout.sale_confirm_bill_layout);
		getActionBar().setDisplayHomeAsUpEnabled(false);
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setDisplayShowTitleEnabled(true);
		getActionBar().setBackgroundDrawable(
				new ColorDrawable(Color.rgb(20, 78, 80)));
		img_From_calender = (TextView) findViewById(R.id.img_From_calender);
		img_To_calender = (TextView) findViewById(R.id.img_To_calender);

		btnFromDate = (Button) findViewById(R.id.btn_from_date);
		btnFromDate.setOnClickListener(this);
		btnToDate = (Button) findViewById(R.id.btn_to_date);
		btnToDate.setOnClickListener(this);

		// Both buttons start out showing today's date, so searching at once asks for a single-day
		// range.
		btnFromDate.setText(CommonUtils.convertDateToString(new Date()));
		btnToDate.setText(CommonUtils.convertDateToString(new Date()));

		calFromDate = Calendar.getInstance();
		calToDate = Calendar.getInstance();

		btnSearch = (Button) findViewById(R.id.btn_search);
		btnSearch.setOnClickListener(this);
		cbCheckAll = (CheckBox) findViewById(R.id.sale_checkbox);
		cbCheckAll.setOnClickListener(this);
		btnConfirm = (Button) findViewById(R.id.btn_confirm);
		btnConfirm.setOnClickListener(this);
		lvBill = (ListView) findViewById(R.id.sale_listView);
		lvBill.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row position indexes lstInvoice directly, which is the same list the adapter
				// was built from in fillBill.
				Invoice invoice = lstInvoice.get(position);
				String title1 = getResources().getString(
						R.string.payment_debt_dialog_invoice_no);
				String value1 = invoice.getSerialNo();
				String title2 = getResources().getString(
						R.string.payment_label_invoice_block_no);
				String value2 = invoice.getBlockNo();
				String title3 = getResources().getString(
						R.string.from_to_invoice);
				String value3 = invoice.getFromToInvoice();
				String title4 = getResources().getString(R.string.assign_user);
				String value4 = invoice.getAssignUser();
				String title5 = getResources().getString(R.string.assign_date);
				String value5 = invoice.getAssignDate();
				// Builds five "label value" lines, one per invoice field, and shows them in the
				// shared alert dialog.
				alertMessage = title1 + " " + value1 + "\n" + title2 + " "
						+ value2 + "\n" + title3 + " " + value3 + "\n" + title4
						+ " " + value4 + "\n" + title5 + " " + value5 + "\n";
				showDialog(DIA_ID_ALERT);
			}
		});

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_search:
			// The message and action must be stored before showDialog, since preparing the
			// progress dialog starts the worker at once.
			progressMessage = getResources()
					.getString(R.string.getting_bill);
			actionId = ACTION_SEARCH_BILL;
			showDialog(DIA_ID_PROGRESS);
			break;
		case R.id.btn_from_date:
			showDialog(DIA_ID_PICK_FROM_DATE);
			break;
		case R.id.btn_to_date:
			showDialog(DIA_ID_PICK_TO_DATE);
			break;
		case R.id.sale_checkbox:
			// Copies the checkbox state to every loaded invoice and redraws the list; with no list
			// loaded the click only toggles the box.
			if (lstInvoice != null && !lstInvoice.isEmpty()) {
				for (Invoice invoice : lstInvoice) {
					invoice.setChecked(cbCheckAll.isChecked());
				}
				invoiceAdapter.notifyDataSetChanged();
			}
			break;
		case R.id.btn_confirm:
			// Confirmation is offered only when at least one invoice is ticked; otherwise an error
			// alert is shown instead.
			if (checkInput()) {
				alertMessage = getResources().getString(
						R.string.sale_confirm_confirm_bill);
				showDialog(DIA_ID_CONFIRM);
			} else {
				alertMessage = getResources().getString(
						R.string.error_sale_no_invoice_choose);
				showDialog(DIA_ID_ALERT);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Android builds each id's dialog once and reuses it on later shows, so state that changes
		// per show is applied in onPrepareDialog. If building throws, the case falls through to
		// return null.
		switch (id) {
		case DIA_ID_ALERT:
			try {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						SaleConfirmBillActivity.this);
				builder.setMessage(alertMessage);
				builder.setCancelable(false);
				builder.setPositiveButton(getResources().getString(R.string.ok),
						new Dialog.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// After a successful confirm, OK chains into a new search so the
								// list reflects the bills that were just confirmed.
								if (clickId == CLICK_SEARCH_DATA) {
									progressMessage = getResources().getString(
											R.string.getting_bill);
									actionId = ACTION_SEARCH_BILL;
									showDialog(DIA_ID_PROGRESS);
								}
								clickId = -1;

								alertMessage = "";
								dismissDialog(DIA_ID_ALERT);

							}
						}
				);

				builder.setTitle(com.downloader.R.string.app_name);
				return builder.create();
			} catch (Exception e) {
			}
			break;
		case DIA_ID_PROGRESS:
			try {
				// Indeterminate and not cancelable, so the user cannot leave it before the handler
				// dismisses it.
				progressDialog = ProgressDialog.show(context, "",
						progressMessage, true, false);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				return progressDialog;
			} catch (Exception e) {
			}
			break;
		case DIA_ID_CONFIRM:
			try {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						SaleConfirmBillActivity.this);
				builder.setMessage(alertMessage);
				builder.setCancelable(false);
				builder.setPositiveButton(getResources().getString(R.string.ok),
						new Dialog.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Starts the confirm request through the progress dialog and
								// clears alertMessage, so a later failure can fall back to the
								// generic text if nothing else is stored.
								progressMessage = getResources().getString(
										R.string.dialog);
								actionId = ACTION_CONFIRM_BILL;
								showDialog(DIA_ID_PROGRESS);
								alertMessage = "";
								dismissDialog(DIA_ID_CONFIRM);
							}
						}
				);

				// Cancel has no listener, so the dialog just closes and nothing is sent.
				builder.setNegativeButton(getResources().getString(R.string.cancel),
						null);

				builder.setTitle(com.downloader.R.string.app_name);
				return builder.create();
			} catch (Exception e) {
			}
			break;
		case DIA_ID_PICK_FROM_DATE:
			try {
				// The picker opens on the calendar's current date; after the first build the same
				// dialog instance is reused.
				return new DatePickerDialog(this, fromDatePicker,
						calFromDate.get(Calendar.YEAR),
						calFromDate.get(Calendar.MONTH),
						calFromDate.get(Calendar.DAY_OF_MONTH));
			} catch (Exception e) {
			}
			break;
		case DIA_ID_PICK_TO_DATE:
			try {
				return new DatePickerDialog(this, toDatePicker,
						calToDate.get(Calendar.YEAR),
						calToDate.get(Calendar.MONTH),
						calToDate.get(Calendar.DAY_OF_MONTH));
			} catch (Exception e) {
			}
			break;
		default:
			break;
		}
		return null;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		switch (id) {
		case DIA_ID_ALERT:
			((AlertDialog) dialog).setMessage(alertMessage);
			break;
		case DIA_ID_PROGRESS:
			((ProgressDialog) dialog).setMessage(progressMessage);
			// A new worker starts every time the progress dialog is shown, using the actionId of
			// that moment.
			new ProcessThread(actionId, handler, id).start();
			break;
		default:
			break;
		}
	}

	/**
	 * Created with the activity on the main thread, so handleMessage runs on the UI thread and may
	 * touch views and dialogs.
	 */
	final Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			int result = msg.getData().getInt("result");
			int progressId = msg.getData().getInt("progress_id");
			int action = msg.getData().getInt("action");

			dismissDialog(progressId);
			// A result of 9 (session timeout) matches no case; the activity has already been
			// finished by the worker.
			switch (result) {
			case 0:// success
				switch (action) {
				case ACTION_SEARCH_BILL:
					fillBill();
					break;
				case ACTION_CONFIRM_BILL:
					// resetData clears clickId, so clickId must be set after this call or the
					// follow-up search would be lost.
					resetData();
					clickId = CLICK_SEARCH_DATA;
					alertMessage = getResources().getString(
							R.string.confirm_success);
					showDialog(DIA_ID_ALERT);
					break;
				default:
					break;
				}
				break;
			case 1:// fail
				// Results 1 and 2 are handled alike: they show the worker's message, or a generic
				// failure text when the message is empty.
				if ("".equals(alertMessage)) {
					alertMessage = getResources()
							.getString(R.string.alert_fail);
				}
				showDialog(DIA_ID_ALERT);
				break;
			case 2:
				if ("".equals(alertMessage)) {
					alertMessage = getResources()
							.getString(R.string.alert_fail);
				}
				showDialog(DIA_ID_ALERT);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Returns 0 when a non-empty list is loaded, 9 on session timeout, and 1 for any other outcome
	 * with alertMessage set for the handler.
	 */
	private int searchInvoiceListForConfirm() {

		try {
			// When checkTimeout reports a problem, the activity finishes with result 999 and
			// returns 9, which the handler ignores.
			if (this.checkTimeout(true) != 0) {
				setResult(999);
				finish();
				return 9;
			}

			POSUser posUser = POSUser.getInstance(null, null);
			CommonInput input = new CommonInput();
			input.addValidateGateway("username",
					"1dd54a3a8a09bd77c380604c3d4a06d4");
			input.addValidateGateway("password",
					"00d1fb1ab0c4d66af7d5f797cbcb600d");
			input.addValidateGateway("wscode",
					"pos_searchInvoiceListForConfirm");
			input.addParam("User", "9fc6a322bf5447f9");
			input.addParam("Pass", "b189386b165f8e724687ccba21e07165");
			input.addParam("staffCode", posUser.getUser());
			// The dates go out exactly as CommonUtils formatted them on the buttons.
			input.addParam("fromDate", btnFromDate.getText().toString());
			input.addParam("toDate", btnToDate.getText().toString());

			String inputString = input.buildInputGateway();
			String response = input.sendRequest(
					inputString,
					getResources().getString(R.string.bccs_gateway));
			Log.e("RESPONSE", response);

			CommonOutput output = input.parseGWResponse(response);
			// Errors are checked at two levels: first the gateway's error code, then the error
			// code inside the parsed original payload.
			if (output.getError().equals("0")) {
				ListInvoiceHandler handler = parseListInvoiceOriginal(output
						.getOriginal());
				// An empty or missing list counts as failure with a "no data" message, so the
				// handler never builds an empty adapter.
				if ("0".equals(handler.getItem().getErrorCode())) {
					if (handler.getListInvoice() == null
							|| handler.getListInvoice().isEmpty()) {
						alertMessage = getResources().getString(
								R.string.no_data);
					} else {
						// Written from the worker thread; the handler reads it afterwards when it
						// calls fillBill.
						lstInvoice = handler.getListInvoice();
						return 0;
					}
				} else {
					alertMessage = getResources().getString(R.string.error)
							+ " " + handler.getItem().getErrorCode() + " - "
							+ handler.getItem().getDescription();
				}

			} else {
				alertMessage = output.getError() + " - "
						+ output.getDescription();
			}
		} catch (ConnectTimeoutException e) {
			alertMessage = getResources().getString(
					R.string.alert_error_connection);
		} catch (Exception e) {
			alertMessage = getResources().getString(
					R.string.work_msg_common_error)
					+ " " + e.getMessage();

		}

		return 1;
	}

	/**
	 * Same return codes and error handling as the search, except that success loads no data.
	 */
	private int confirmReceived() {
		try {
			if (this.checkTimeout(true) != 0) {
				setResult(999);
				finish();
				return 9;
			}

			POSUser posUser = POSUser.getInstance(null, null);
			CommonInput input = new CommonInput();
			input.addValidateGateway("username",
					"1dd54a3a8a09bd77c380604c3d4a06d4");
			input.addValidateGateway("password",
					"00d1fb1ab0c4d66af7d5f797cbcb600d");
			input.addValidateGateway("wscode", "pos_confirmReceived");
			input.addParam("User", "9fc6a322bf5447f9");
			input.addParam("Pass", "b189386b165f8e724687ccba21e07165");
			input.addParam("userCode", posUser.getUser());

			// The request body is built from the raw XML below instead of from addParam values
			// alone.
			String inputString = input
					.buildInputGatewayWithRawData(buildRawDataForConfirm());

			String response = input.sendRequest(
					inputString,
					getResources().getString(R.string.bccs_gateway));
			Log.e("RESPONSE", response);

			CommonOutput output = input.parseGWResponse(response);
			if (output.getError().equals("0")) {
				ListInvoiceHandler handler = parseListInvoiceOriginal(output
						.getOriginal());
				// The invoice-list parser is reused here only to read the error code and
				// description.
				if ("0".equals(handler.getItem().getErrorCode())) {
					clickId = 0;
					return 0;
				} else {
					alertMessage = getResources().getString(R.string.error)
							+ " " + handler.getItem().getErrorCode() + " - "
							+ handler.getItem().getDescription();
				}

			} else {
				alertMessage = output.getError() + " - "
						+ output.getDescription();
			}
		} catch (ConnectTimeoutException e) {
			alertMessage = getResources().getString(
					R.string.alert_error_connection);
		} catch (Exception e) {
			alertMessage = getResources().getString(
					R.string.work_msg_common_error)
					+ " " + e.getMessage();

		}

		return 1;
	}

	/**
	 * Writes one receivedBillsId element per ticked invoice, for example two elements when two of
	 * three loaded invoices are ticked. checkInput has already made sure at least one is ticked.
	 */
	private String buildRawDataForConfirm() throws Exception {
		POSUser posUser = POSUser.getInstance(null, null);
		StringBuilder sb = new StringBuilder();
		sb.append("<imin:confirmReceived>");
		sb.append("<User>9fc6a322bf5447f9</User>");
		sb.append("<Pass>b189386b165f8e724687ccba21e07165</Pass>");
		sb.append("<userCode>").append(posUser.getUser()).append("</userCode>");
		for (Invoice invoice : lstInvoice) {
			if (invoice.isChecked()) {
				sb.append("<receivedBillsId>").append(invoice.getInvoiceListId())
						.append("</receivedBillsId>");
			}
		}
		// prefixKey carries the user's language setting.
		sb.append("<prefixKey>").append(posUser.getLanguage()).append("</prefixKey>");

		sb.append("</imin:confirmReceived>");

		return sb.toString();
	}

	/**
	 * SAX-parses the original payload into a ListInvoiceHandler, which gathers the error item and
	 * the invoice list.
	 */
	private ListInvoiceHandler parseListInvoiceOriginal(String original)
			throws Exception {
		ListInvoiceHandler handler = new ListInvoiceHandler();
		SAXParserFactory factory = SAXParserFactory.newInstance();

		SAXParser parser = factory.newSAXParser();

		XMLReader reader = parser.getXMLReader();

		reader.setContentHandler(handler);
		// external entities in the server response are resolved to nothing
		reader.setEntityResolver(new EntityResolver() {

			@Override
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		});

		InputSource is = new InputSource();
		is.setCharacterStream(new StringReader(original));

		// Parsing problems throw out to the caller's generic catch, which turns them into a
		// failure message.
		reader.parse(is);
		return handler;
	}

	/**
	 * Returns true as soon as one ticked invoice is found; a null or empty list gives false.
	 */
	private boolean checkInput() {
		if (lstInvoice != null && !lstInvoice.isEmpty()) {
			for (Invoice invoice : lstInvoice) {
				if (invoice.isChecked()) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Drops the loaded list and adapter and hides the list area, so a confirm cannot be sent again
	 * with stale data.
	 */
	private void resetData() {
		lstInvoice = null;

		invoiceAdapter = null;
		findViewById(R.id.sale_linearlayout).setVisibility(View.INVISIBLE);
		clickId = -1;
	}

	/**
	 * Shows the list area and binds a new adapter to the lstInvoice set by the last successful
	 * search.
	 */
	private void fillBill() {
		findViewById(R.id.sale_linearlayout).setVisibility(View.VISIBLE);
		invoiceAdapter = new ConfirmInvoiceAdapter(context, lstInvoice);
		lvBill.setAdapter(invoiceAdapter);
	}

	/**
	 * Runs the network call off the UI thread and posts the outcome to the handler. With an
	 * unknown actionId, "result" and "action" are never put, so the handler reads 0 for both: the
	 * success branch runs but matches no action.
	 */
	private class ProcessThread extends Thread {

		/**
		 * Captured when the thread is built, so changes to the activity's actionId during the
		 * request do not affect this run.
		 */
		private int actionId;
		private Handler threadHandler;
		private int progId;

		public ProcessThread(int actionId, Handler handler, int progId) {
			this.actionId = actionId;
			this.threadHandler = handler;
			this.progId = progId;
		}

		@Override
		public void run() {
			Message msg = threadHandler.obtainMessage();
			Bundle bundle = new Bundle();
			int result = -1;
			bundle.putInt("progress_id", progId);

			// Only the two known actions run a request; the chosen method's result is sent back
			// along with the action id.
			switch (actionId) {
			case ACTION_SEARCH_BILL:
				result = searchInvoiceListForConfirm();
				bundle.putInt("result", result);
				bundle.putInt("action", actionId);
				break;
			case ACTION_CONFIRM_BILL:
				result = confirmReceived();
				bundle.putInt("result", result);
				bundle.putInt("action", actionId);
				break;
			default:
				break;
			}

			msg.setData(bundle);
			threadHandler.sendMessage(msg);
		}
	}

	private DatePickerDialog.OnDateSetListener fromDatePicker = new DatePickerDialog.OnDateSetListener() {

		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// Stores the picked date and shows it on the button, where the next search request
			// reads it.
			calFromDate.set(year, monthOfYear, dayOfMonth);
			btnFromDate.setText(CommonUtils.convertDateToString(calFromDate
					.getTime()));
		}
	};

	private DatePickerDialog.OnDateSetListener toDatePicker = new DatePickerDialog.OnDateSetListener() {

		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			calToDate.set(year, monthOfYear, dayOfMonth);
			btnToDate.setText(CommonUtils.convertDateToString(calToDate
					.getTime()));
		}
	};

}
