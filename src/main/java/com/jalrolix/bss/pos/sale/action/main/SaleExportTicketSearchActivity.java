/*
 * Searches export tickets over a date range and an optional ticket code, lists them, and opens a
 * tapped ticket in SaleExportTicketCreateActivity. The search button checks the range, then shows
 * the progress dialog. onPrepareDialog starts a SaleExportTicketThread, which runs doSearch to
 * build the request, send it through the gateway and parse the reply. The thread posts a result
 * code to the UI-thread handler, which closes the progress dialog and shows either an alert or the
 * list. The worker thread writes message and lstSaleExportTicket, and the handler reads them after
 * the message arrives, so the handler must not read them sooner.
 */
package com.jalrolix.bss.pos.sale.action.main;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrolix.bss.pos.commons.CommonActivity;
import com.jalrolix.bss.pos.commons.CommonInput;
import com.jalrolix.bss.pos.commons.CommonOutput;
import com.jalrolix.bss.pos.instance.POSUser;
import com.jalrolix.bss.pos.sale.adapter.SaleExportTicketAdapter;
import com.jalrolix.bss.pos.sale.object.SaleExportTicket;
import com.jalrolix.bss.pos.sale.parsexml.ExportTicketHandler;
import com.jalrolix.bss.pos.utils.DateTimeUtils;
import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.security.PassTranformer;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class SaleExportTicketSearchActivity extends CommonActivity {

	TextView tvFromDate;
	TextView tvToDate;
	ImageView img_From_calender;
	ImageView img_To_calender;
	/**
	 * Dialog ids for showDialog; each must differ from PROGRESS_DIA_ID and ALERT_DIA_ID so
	 * onCreateDialog picks the right case.
	 */
	private final int DIALOG_DATE_PIKER_FROM_DATE = 1;
	private final int DIALOG_DATE_PIKER_TO_DATE = 2;
	/**
	 * The chosen search range. Months are 0-based as in Calendar, and both ends start at today in
	 * onCreate.
	 */
	private int yearEnd;
	private int monthEnd;
	private int dayEnd;
	private int yearBegin;
	private int monthBegin;
	private int dayBegin;

	static final int PROGRESS_DIA_ID = 3;

	private EditText edtExportCode;

	private Button btnSearch;

	private ProgressDialog progressDialog;
	private PopupWindow popup;

	/**
	 * Filled only by a successful search; the item click and onActivityResult rely on it being
	 * non-null by then.
	 */
	List<SaleExportTicket> lstSaleExportTicket;
	private ListView lvExportTicket;
	ExportTicketHandler ticketHandler;
	
	/**
	 * Puts a custom action bar layout with a title and a back area that closes the activity.
	 */
	private void changeActionBar() {
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(R.layout.layout_actionbar_channel);
		LinearLayout relaBackHome = (LinearLayout) actionBar.getCustomView()
				.findViewById(R.id.relaBackHome);
		((TextView) actionBar.getCustomView().findViewById(
				R.id.txtAddressActionbar)).setVisibility(View.GONE);
		((TextView) actionBar.getCustomView().findViewById(
				R.id.txtNameActionbar)).setText(getResources().getString(
				R.string.sale_string_import_goods));
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		relaBackHome.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		changeActionBar();
		setContentView(R.layout.sale_export_ticket_search);

		// These calls come after changeActionBar, so they override its home-as-up setting.
		getActionBar().setDisplayHomeAsUpEnabled(false);
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setDisplayShowTitleEnabled(true);

		getActionBar().setBackgroundDrawable(
				new ColorDrawable(Color.rgb(20, 78, 80)));

		tvFromDate = (TextView) findViewById(R.id.tvSaleExportTicketSearchFromDate);
		tvToDate = (TextView) findViewById(R.id.tvSaleExportTicketSearchToDate);
		img_From_calender = (ImageView) findViewById(R.id.img_From_calender);
		img_To_calender = (ImageView) findViewById(R.id.img_To_calender);

		Calendar cal = Calendar.getInstance();
		yearEnd = cal.get(Calendar.YEAR);
		monthEnd = cal.get(Calendar.MONTH);
		dayEnd = cal.get(Calendar.DAY_OF_MONTH);

		yearBegin = cal.get(Calendar.YEAR);
		monthBegin = cal.get(Calendar.MONTH);
		dayBegin = cal.get(Calendar.DAY_OF_MONTH);

		// The month is 0-based, so it is shown as monthBegin + 1, and the zero pad applies while
		// monthBegin < 9. Example: day 5 with month index 2 gives "05/03/" plus the year and a
		// trailing space.
		StringBuilder strFromDate = new StringBuilder();

		if (dayBegin < 10) {
			strFromDate.append("0");
		}
		strFromDate.append(dayBegin);
		strFromDate.append("/");
		if (monthBegin < 9) {
			strFromDate.append("0");
		}
		strFromDate.append((monthBegin + 1)).append("/").append(yearBegin)
				.append(" ");
		tvFromDate.setText(strFromDate);

		StringBuilder strToDate = new StringBuilder();
		if (dayEnd < 10) {
			strToDate.append("0");
		}
		strToDate.append(dayEnd);
		strToDate.append("/");
		if (monthEnd < 9) {
			strToDate.append("0");
		}
		strToDate.append((monthEnd + 1)).append("/").append(yearEnd)
				.append(" ");
		tvToDate.setText(strToDate);

		// The text and the calendar icon of each end open the same picker dialog.
		tvFromDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog(DIALOG_DATE_PIKER_FROM_DATE);
			}

		});

		tvToDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog(DIALOG_DATE_PIKER_TO_DATE);
			}

		});

		img_From_calender.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog(DIALOG_DATE_PIKER_FROM_DATE);
			}

		});

		img_To_calender.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog(DIALOG_DATE_PIKER_TO_DATE);
			}

		});

		lvExportTicket = (ListView) findViewById(R.id.lvSaleExportTicketSearchList);
		// A row's ticket goes to the create activity; REQUEST_CODE lets onActivityResult know the
		// result belongs to this launch.
		lvExportTicket.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				SaleExportTicket handoverNote = (SaleExportTicket) parent
						.getItemAtPosition(position);

				Intent i = new Intent(SaleExportTicketSearchActivity.this,
						SaleExportTicketCreateActivity.class);
				i.putExtra("exportTicket", handoverNote);
				startActivityForResult(i, REQUEST_CODE);

			}

		});
		btnSearch = (Button) findViewById(R.id.btnSaleExportTicketSearch);
		btnSearch.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// An tu dong khi nhan btnSearch
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

				// A wrong range is rejected before any network work, so no progress dialog or
				// thread starts.
				if (!DateTimeUtils.checkDateBefore(yearBegin, monthBegin,
						dayBegin, yearEnd, monthEnd, dayEnd)) {
					Toast.makeText(getApplicationContext(),
							R.string.work_alert_search_date_wrong,
							Toast.LENGTH_LONG).show();
					return;
				}

				// Showing the progress dialog starts the search, because onPrepareDialog starts
				// the worker thread.
				showDialog(PROGRESS_DIA_ID);

			}
		});

		edtExportCode = (EditText) findViewById(R.id.edtSaleExportTicketSearchId);
		edtExportCode
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					public boolean onEditorAction(TextView textView,
							int actionId, KeyEvent keyEvent) {
						// Done on the keyboard runs the same path as tapping the search button.
						if (actionId == EditorInfo.IME_ACTION_DONE) {
							btnSearch.performClick();
						}
						// Returning false leaves the event to the default editor handling.
						return false;
					}
				});

	}

	/**
	 * Builds the XML body sent inside the gateway envelope; the outer element is named after ws.
	 */
	private String buildSearchRawData(String ws) throws Exception {
		POSUser posUser = POSUser.getInstance(null, null);

		StringBuilder rawData = new StringBuilder();
		rawData.append("<imin:").append(ws).append(">");
		rawData.append("<User>9fc6a322bf5447f9</User>");
		rawData.append("<Pass>b189386b165f8e724687ccba21e07165</Pass>");
		// The dates are sent exactly as the views show them, in dd/MM/yyyy form with the trailing
		// space.
		rawData.append("<fromDate>").append(tvFromDate.getText().toString())
				.append("</fromDate>");
		rawData.append("<toDate>").append(tvToDate.getText().toString())
				.append("</toDate>");
		rawData.append("<ticketCode>");
		if (edtExportCode.getText().toString() != null)
			rawData.append(edtExportCode.getText().toString().trim());
		rawData.append("</ticketCode>");
		// The staff code comes from the POSUser singleton, and staffId is always sent empty.
		rawData.append("<staffCode>").append(posUser.getUser())
				.append("</staffCode>");
		rawData.append("<staffId>").append("</staffId>");
		rawData.append("</imin:").append(ws).append(">");

		return rawData.toString();
	}

	/**
	 * Returns 0 on success or 1 on failure, with message set for the alert. Errors are checked
	 * twice: first the gateway's own error field, then the error code inside the parsed reply.
	 */
	private int doSearch(String wscode, String ws) throws Exception {
		POSUser posUser = POSUser.getInstance(null, null);
		String user = PassTranformer.encrypt(posUser.getUser());
		String pass = PassTranformer.encrypt(posUser.getPass());

		CommonInput commonInput = new CommonInput();

		// The gateway checks these values and wscode, while the User and Pass params carry the
		// current user's encrypted credentials.
		commonInput.addValidateGateway("username",
				"1dd54a3a8a09bd77c380604c3d4a06d4");
		commonInput.addValidateGateway("password",
				"00d1fb1ab0c4d66af7d5f797cbcb600d");
		commonInput.addValidateGateway("wscode", wscode);
		commonInput.addParam("User", user);
		commonInput.addParam("Pass", pass);
		commonInput.addParam("userInput", posUser.getUser());

		String rawData = buildSearchRawData(ws);

		String envelop = commonInput.buildInputGatewayWithRawData(rawData);

		Log.e("ENVELOP", wscode);

		String response = commonInput.sendRequest(envelop,
				getResources().getString(R.string.bccs_gateway));

		Log.e("RESPONSE", response);

		CommonOutput output = commonInput.parseGWResponse(response);

		// Any gateway error other than "0" stops here, before the original payload is parsed.
		if (!output.getError().equals("0")) {
			message = getResources().getString(R.string.gateway_error_msg);
			return 1;
		}

		String original = output.getOriginal();

		Log.e("ORIGINAL", original);

		// Parser.
		ticketHandler = parseViewStoreOriginal(original);
		output = ticketHandler.getItem();

		if (!output.getErrorCode().equals("0")) {
			message = output.getDescription();
			return 1;
		}

		lstSaleExportTicket = ticketHandler.getSaleExportList();

		return 0;
	}

	/**
	 * Runs on the worker thread. Any exception is swallowed, leaving rc at 1, so the handler shows
	 * its generic failure unless message was already set.
	 */
	private int doSearch() {
		int rc = 1;
		// Cleared so that a message from an earlier search does not carry over into this one's
		// alert.
		message = "";
		try {
			// process time out!
			if (checkTimeout(true) != 0) {
				this.setResult(999);
				this.finish();
				return 9;
			}

			rc = doSearch(
					getResources()
							.getString(R.string.pos_saleSearchExportTicket),
					"saleSearchExportTicket");
		} catch (Exception e) {
		}
		return rc;
	}

	/**
	 * SAX-parses the payload with ExportTicketHandler and returns it, holding both the result item
	 * and the ticket list.
	 */
	private ExportTicketHandler parseViewStoreOriginal(String original)
			throws Exception {
		ExportTicketHandler handler = new ExportTicketHandler();
		SAXParserFactory spf = SAXParserFactory.newInstance();
		SAXParser sp = spf.newSAXParser();
		XMLReader xr = sp.getXMLReader();
		xr.setContentHandler(handler);
		// External entities resolve to empty content
		xr.setEntityResolver(new EntityResolver() {
			@Override
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		});
		InputSource is = new InputSource();
		is.setCharacterStream(new StringReader(original));
		xr.parse(is);
		return handler;
	}

	/**
	 * showDialog creates each id once and reuses it. Per-showing work therefore belongs in
	 * onPrepareDialog, not here.
	 */
	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {

		// The pickers open at today's date, not at the range already chosen.
		Calendar cal = Calendar.getInstance();

		switch (id) {
		case DIALOG_DATE_PIKER_FROM_DATE:
			return new DatePickerDialog(this, datePickerListenerFromDate,
					cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
					cal.get(Calendar.DAY_OF_MONTH));
		case DIALOG_DATE_PIKER_TO_DATE:
			return new DatePickerDialog(this, datePickerListenerToDate,
					cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
					cal.get(Calendar.DAY_OF_MONTH));
		case PROGRESS_DIA_ID:
			progressDialog = ProgressDialog.show(this, "", getResources()
					.getString(R.string.sale_search_export_ticket), true);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			return progressDialog;

		// The text is set again in onPrepareDialog, because a reused alert would otherwise keep
		// its first message.
		case ALERT_DIA_ID:
			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
			dialogBuilder.setMessage(message);
			dialogBuilder.setCancelable(false);
			dialogBuilder.setPositiveButton(
					getResources().getString(R.string.ok),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dismissDialog(ALERT_DIA_ID);
						}
					});
			dialogBuilder.setTitle(com.downloader.R.string.app_name);
			return dialogBuilder.create();
		}
		return null;
	}

	@Override
	protected void onPrepareDialog(int id, final Dialog dialog) {
		super.onPrepareDialog(id, dialog);

		switch (id) {
		case ALERT_DIA_ID:
			((AlertDialog) dialog).setMessage(message);
			break;
		case PROGRESS_DIA_ID:
			// Runs every time the progress dialog is shown, so each tap of search starts a new
			// thread even though the dialog itself is reused.
			new SaleExportTicketThread(id, handler).start();
		}
	}

	static final int ALERT_DIA_ID = 4;

	/**
	 * Saves the picked start date and shows it in the same padded format as onCreate.
	 */
	private DatePickerDialog.OnDateSetListener datePickerListenerFromDate = new DatePickerDialog.OnDateSetListener() {

		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			yearBegin = selectedYear;
			monthBegin = selectedMonth;
			dayBegin = selectedDay;

			StringBuilder strFromDate = new StringBuilder();

			if (dayBegin < 10) {
				strFromDate.append("0");
			}
			strFromDate.append(dayBegin);
			strFromDate.append("/");
			if (monthBegin < 9) {
				strFromDate.append("0");
			}
			strFromDate.append((monthBegin + 1)).append("/")
					.append(yearBegin);

			strFromDate.append(" ");
			tvFromDate.setText(strFromDate);
		}
	};

	/**
	 * Same as the start-date listener, but for the end of the range.
	 */
	private DatePickerDialog.OnDateSetListener datePickerListenerToDate = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			yearEnd = selectedYear;
			monthEnd = selectedMonth;
			dayEnd = selectedDay;

			StringBuilder strToDate = new StringBuilder();

			if (dayEnd < 10) {
				strToDate.append("0");
			}
			strToDate.append(dayEnd);
			strToDate.append("/");
			if (monthEnd < 9) {
				strToDate.append("0");
			}
			strToDate.append((monthEnd + 1)).append("/").append(yearEnd);

			strToDate.append(" ");
			tvToDate.setText(strToDate);

		}
	};

	/**
	 * Runs the search off the UI thread and reports back through the given Handler.
	 */
	private class SaleExportTicketThread extends Thread {

		int proId;
		Handler proHandler;

		public SaleExportTicketThread(int id, Handler handler) {
			proHandler = handler;
			proId = id;
		}

		/**
		 * The bundle carries the dialog id to dismiss and the result code. An uncaught exception
		 * is reported as 2.
		 */
		public void run() {

			Message msg = proHandler.obtainMessage();
			Bundle bundle = new Bundle();
			bundle.putInt("progress_id", proId);
			int rc;
			try {
				rc = doSearch();
				bundle.putInt("result", rc);
			} catch (Exception e) {
				bundle.putInt("result", 2);
				bundle.putString("exception", e.toString());
			}
			msg.setData(bundle);
			proHandler.sendMessage(msg);
		}
	}

	/**
	 * The alert text, shared between the worker thread and the UI thread.
	 */
	String message = "";

	/**
	 * Handles the worker's message on the UI thread; the progress dialog is dismissed first,
	 * whatever the result.
	 */
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			Bundle data = msg.getData();
			int result = data.getInt("result");
			int proId = data.getInt("progress_id");
			dismissDialog(proId);

			// Result codes: 0 shows the list, 1 shows message or a generic failure, 2 shows a
			// common error, and 15 shows a search-failure alert.
			switch (result) {
			case 15: {

				message = getResources()
						.getString(R.string.sale_search_export_ticket_fail_alert);
				showDialog(ALERT_DIA_ID);
			}

				break;

			case 1:
				if ("".equals(message)) {
					message = getResources().getString(R.string.alert_fail);
				}
				showDialog(ALERT_DIA_ID);
				break;
			case 2:
				message = getResources().getString(R.string.work_msg_common_error);
				showDialog(ALERT_DIA_ID);
				break;
			// A new adapter is built over the list the worker just stored.
			case 0:

				SaleExportTicketAdapter adapter = new SaleExportTicketAdapter(
						SaleExportTicketSearchActivity.this,
						lstSaleExportTicket);
				lvExportTicket.setAdapter(adapter);
				break;
			}

		}
	};

	private final int REQUEST_CODE = 1000;

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only a RESULT_OK reply to the ticket launch changes the list.
		if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
			Bundle bd = data.getExtras();
			SaleExportTicket ticket = (SaleExportTicket) bd
					.getSerializable("exportTicket");

			if (ticket != null) {

				// Only the first ticket with a matching code is removed. The loop breaks at once,
				// so removing during the for-each does not go on iterating.
				for (SaleExportTicket t : lstSaleExportTicket) {
					if (t.getCode().equals(ticket.getCode())) {
						lstSaleExportTicket.remove(t);
						break;
					}
				}
			}

			// The list is rebuilt with a new adapter even when no ticket came back.
			SaleExportTicketAdapter adapter = new SaleExportTicketAdapter(this,
					lstSaleExportTicket);
			lvExportTicket.setAdapter(adapter);

		}

	}

	private List<SaleExportTicket> createData() {
		List<SaleExportTicket> list = new ArrayList<SaleExportTicket>();
		try {
			for (int i = 0; i < 100; i++) {
				SaleExportTicket t = new SaleExportTicket();
				list.add(t);
			}
		} catch (Exception e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}
}
