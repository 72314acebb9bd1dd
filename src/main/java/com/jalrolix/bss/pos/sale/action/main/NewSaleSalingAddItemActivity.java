/*
 * Activity that sells stock items through a gateway, either to a channel or to a retail customer,
 * as chosen by the "function" extra. It loads the user's store in the background into lstSaleItem,
 * and narrows it into filterItemList when a telecom service is picked in the spinner. Quantities
 * and serials come back from another screen through onActivityResult. The user must then compute
 * the price, pass the transaction-lock check, and confirm the sale. Worker threads report through
 * handler with a Bundle holding "result" and, for some calls, "action". The fields error,
 * actionId, returnCode and mIsCheckPrice carry state between those threads, the handler and the
 * managed dialogs.
 */
package com.jalrolix.bss.pos.sale.action.main;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrolix.bss.pos.commons.CommonActivity;
import com.jalrolix.bss.pos.commons.CommonInput;
import com.jalrolix.bss.pos.commons.CommonOutput;
import com.jalrolix.bss.pos.commons.CommonUtils;
import com.jalrolix.bss.pos.instance.POSUser;
import com.jalrolix.bss.pos.sale.adapter.NewSaleSalingItemAdapter;
import com.jalrolix.bss.pos.sale.adapter.SaleServiceAdapter;
import com.jalrolix.bss.pos.sale.localdb.SaleDBAdapter;
import com.jalrolix.bss.pos.sale.object.Customer;
import com.jalrolix.bss.pos.sale.object.SaleItem;
import com.jalrolix.bss.pos.sale.object.SaleMoneyCouting;
import com.jalrolix.bss.pos.sale.object.SaleSerialArrange;
import com.jalrolix.bss.pos.sale.object.SaleService;
import com.jalrolix.bss.pos.sale.object.SaleTranferObject;
import com.jalrolix.bss.pos.sale.parsexml.OutputActionHandler;
import com.jalrolix.bss.pos.sale.parsexml.SaleItemXMLHandler;
import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.RequestGatewayWS;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.security.PassTranformer;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class NewSaleSalingAddItemActivity extends CommonActivity {
	public static boolean isStarted = false;
	static final int PROGRESS_DIA_ID = 1;
	static final int ALERT_DIA_ID = 4;
	static final int COMFIRM_SALE_DIA_ID = 5;
	static final int COUNTING_DIA_ID = 6;
	/**
	 * Dialog ids are passed to showDialog; the Activity builds each dialog once in onCreateDialog
	 * and refreshes it in onPrepareDialog before every show.
	 */
	static final int INPUT_SALE_TRAN_INFO = 7; // sale bill for retail
	static final int CONFIRM_RESET_DIA_ID = 8;
	/**
	 * Action ids go in the "action" key of handler messages and in actionId; they pick which
	 * success branch the handler runs.
	 */
	static final int ACTION_VIEW_STORE = 1;
	static final int ACTION_DO_SALE = 2;
	static final int ACTION_DO_COUNT = 3;
	static final int ACTION_RESET = 7;
	// alert id
	static final int ERROR_VIEW_STORE = 202;
	/**
	 * Result codes the handler maps to a localized message before showing the alert dialog.
	 */
	static final int ERROR_DO_SALE = 201;
	static final int ERROR_DO_COUNT = 204;
	static final int ERROR_SERIAL_CONFLICT = 203;
	static final int ERROR_EXCEED_QUANTITY = 205;
	static final int ERROR_NO_SELECTED_ITEM = 206;
	static final int ERROR_NO_ITEM = 208;
	static final int ERROR_ITEM_IS_FULL = 207;
	/**
	 * Sent as the "actionId" parameter of the insert-action request.
	 */
	static final String ACTION_ID = "5";
	public static final int VIEW_STORE_FAIL = -1000;
	public static final int VIEW_STORE_SUCCESS = 1000;
	/**
	 * Request code checked in onActivityResult to recognise results from the item-selection
	 * screen.
	 */
	public static final short REQUEST_CODE_SALE_SALING_ADD_ITEM = 0;

	final int VIEW_STORE_CHANNEL = 0;
	final int VIEW_STORE_RETAIL = 1;
	String alertMessage = "";
	/**
	 * Last background action started; after a successful sale, the alert's OK button reads it to
	 * decide whether to reload the store.
	 */
	int actionId=0;
	/**
	 * Result of the last handler message, kept so the alert's OK button knows whether the sale
	 * succeeded.
	 */
	int returnCode=0;

	/**
	 * Member
	 */
	ListView lvItem;
	SaleServiceAdapter serviceAdapter;
	Spinner spiService;
	ProgressDialog progressDialog;

	private TextView tvDate;
	/**
	 * Data
	 */
	String function;
	SaleService serivce;
	List<SaleService> serviceList;
	/**
	 * Full item list from the last view-store response; filterItemList holds the subset for the
	 * selected service and is what sale and count requests read.
	 */
	List<SaleItem> lstSaleItem = new ArrayList<>();
	String channelId = "";
	String saleId = "";
	SaleMoneyCouting money;
	SaleItem saleItem;
	/**
	 * Message shown by the alert dialog; the worker methods and the handler write it before
	 * ALERT_DIA_ID is shown.
	 */
	String error="";
	List<SaleItem> filterItemList=new ArrayList<>();
	/**
	 * Widget for counting dialog
	 */
	TextView tvAmount;
	TextView tvAmountNoTax;
	TextView tvTax;
	TextView tvDiscount;
	Button btnCountingDia;


	/**
	 * Widget for input customer info dialog
	 */
	private EditText edtCusCompany;
	private EditText edtCusName;

	private EditText edtCusTin;
	private Button btnDoSaleForRetail;
	private Button btnCancleDoSaleForRetail;
	/**
	 * Parser handler
	 */
	SaleItemXMLHandler saleHandler;
	/**
	 * SQL Lite type
	 */
	SaleDBAdapter database;
	Intent intent;
	/**
	 * Coordinates read from shared preferences when the sale request is built; insertAction sends
	 * whatever values they hold at that time.
	 */
	private String x="",y="",address="";
	/**
	 * Retail customer, set by the input dialog's sale button before the confirm dialog runs the
	 * sale.
	 */
	Customer cus;
	private Context mContext;
	/**
	 * Price-check state: -1 means the price has not been checked, 0 means the lock check did not
	 * report "false", and 1 means the sale may go ahead. Any reset, reselection or item change
	 * sets it back to -1.
	 */
	private int mIsCheckPrice = -1;

	@SuppressWarnings("deprecation")
	private void changeActionBar() {
		// Replaces the action bar with a custom view that shows only a title; tapping its back
		// area finishes the Activity.
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(R.layout.layout_actionbar_channel);
		LinearLayout lnBackHome = (LinearLayout) actionBar.getCustomView()
				.findViewById(R.id.relaBackHome);
		TextView txtAddress = (TextView) actionBar.getCustomView()
				.findViewById(R.id.txtAddressActionbar);
		txtAddress.setVisibility(View.GONE);
		TextView txtTitle = (TextView) actionBar.getCustomView().findViewById(
				R.id.txtNameActionbar);
		txtTitle.setText(getResources().getString(R.string.sale_string_sale_retail));

		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		lnBackHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Activity event block
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Any exception during setup is only logged, so a missing "function" extra leaves the
		// screen half built instead of crashing.
		try{
		super.onCreate(savedInstanceState);
		mContext = this;
		changeActionBar();
		setContentView(R.layout.sale_saling_add_item_layout_new);
		getActionBar().setDisplayHomeAsUpEnabled(false);
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setDisplayShowTitleEnabled(false);
		getActionBar().setBackgroundDrawable(
				new ColorDrawable(Color.rgb(20, 78, 80)));
		// get function
		function = getIntent().getExtras().getString("function");
		spiService = (Spinner) findViewById(R.id.spi_sale_saling_item_service);
		lvItem = (ListView) findViewById(R.id.lv_sale_saling_item);
		// Add event for service spinner
		spiService.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
									   int position, long id) {
				// Picking any service invalidates the earlier price check.
				mIsCheckPrice = -1;
				serivce = (SaleService) spiService.getSelectedItem();
				// Index 0 of the spinner is a placeholder with an empty service id, so choosing it
				// prompts the user instead of filtering the list.
				if (serivce.getServiceId().isEmpty()) {
					Toast.makeText(
							getApplicationContext(),
							getResources()
									.getString(
											R.string.sale_saling_message_choose_service),
							Toast.LENGTH_LONG).show();
					spiService.requestFocus();
				} else {

					resetItem();
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// The service list must exist before the adapter is set, since the adapter is built from
		// serviceList.
		createServiceList();
		spiService.setAdapter(new SaleServiceAdapter(this,R.layout.sale_saling_channel_row, serviceList));

		/**
		 * Event click on DO SALE
		 */

		Button btnSale = (Button) findViewById(R.id.btn_sale_saling_do_sale_new);
		btnSale.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The sale goes ahead only once CallWSAsyncTask has set mIsCheckPrice to 1; -1 and
				// 0 each show their own alert.
				if(mIsCheckPrice == -1) {
					com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity.createAlertDialog((Activity) mContext,
							mContext.getResources().getString(R.string.must_check_price),
							mContext.getResources().getString(com.downloader.R.string.app_name)).show();
				} else if(mIsCheckPrice == 0) {
					com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity.createAlertDialog((Activity) mContext,
							mContext.getResources().getString(R.string.must_send_money),
							mContext.getResources().getString(com.downloader.R.string.app_name)).show();
				} else {
					boolean isChoose = false;
					for (SaleItem item : filterItemList) {
						if (item.isChecked()) {
							isChoose = true;
							break;
						}
					}

					if (isChoose) {
						// Channel sales go straight to the confirmation dialog; retail sales first
						// collect customer details, and that dialog then opens the confirmation.
						if ("saleForChannel".equals(function)) {
							showDialog(COMFIRM_SALE_DIA_ID);
						} else if ("saleForRetail".equals(function)) {
							showDialog(INPUT_SALE_TRAN_INFO);
						}
					} else {
						Toast.makeText(getApplicationContext(), getResources().getString(R.string.sale_saling_alert_choose_one_item), Toast.LENGTH_LONG).show();
					}
				}
			}
		});

		Button btnCount = (Button) findViewById(R.id.btn_sale_saling_compute_new);
		btnCount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Counting needs at least one checked item in the filtered list; an empty or fully
				// unchecked list only shows a toast.
				if (filterItemList != null && !filterItemList.isEmpty()) {
					boolean isHasItemChecked = false;
					for (SaleItem item : filterItemList) {
						if (item.isChecked()) {
							isHasItemChecked = true;
							break;
						}
					}
					if (isHasItemChecked) {
						showDialog(PROGRESS_DIA_ID);
						Thread thread = new Thread(new Runnable() {
							@Override
							public void run() {
								Bundle bunde = new Bundle();
								Message msg = handler.obtainMessage();
								try {
									if (filterItemList != null
											&& !filterItemList.isEmpty()) {
										// On success the handler sees result 0 with
										// ACTION_DO_COUNT and opens the counting dialog; an
										// exception reports result 2 with no action.
										bunde.putInt("result", doCount());
										bunde.putInt("action", ACTION_DO_COUNT);
									}

								} catch (Exception e) {
									e.printStackTrace();
									Log.e("ERROR COMPUTE", String.valueOf(e.getMessage()));
									bunde.putInt("result", 2);
									bunde.putString("exception", e.toString());
								}
								dismissDialog(PROGRESS_DIA_ID);
								msg.setData(bunde);
								handler.sendMessage(msg);
								actionId = ACTION_DO_COUNT;
							}
						});
						thread.start();
					} else {
						Toast.makeText(getApplicationContext(), getResources().getString(R.string.sale_saling_alert_choose_one_item), Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.sale_saling_alert_choose_one_item), Toast.LENGTH_LONG).show();
				}
			}
		});

		Button btnReset = (Button) findViewById(R.id.btn_sale_saling_reset);
		btnReset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showDialog(CONFIRM_RESET_DIA_ID);
			}
		});
		// get channel id
		intent = getIntent();
		// channelId and saleId come from the launching intent; viewStore sends channelId only when
		// it is non-empty.
		channelId = intent.getStringExtra("channel_id");
		saleId = intent.getStringExtra("sale_id");
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getResources().getString(
				R.string.sale_saling_message_finding_item));
		progressDialog.setCancelable(false);
		progressDialog.show();
		// Initial store load. The bundle carries no "action" key, so the handler's success branch
		// matches no inner case; the loaded items appear only once a service is picked and
		// resetItem runs.
		Thread thread = new Thread(new Runnable() {
			public void run() {
				Bundle bundle = new Bundle();
				Message msg = handler.obtainMessage();
				try {
					int result = viewStore();
					progressDialog.dismiss();
					bundle.putInt("result", result);
				} catch (Exception e) {
					e.printStackTrace();
					bundle.putInt("result", 2);
					bundle.putString("exception", e.toString());
					progressDialog.dismiss();
				}
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
		});
		thread.start();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Returns how many filtered items are checked, or 0 when the list is null, empty, or iteration
	 * throws.
	 */
	public int countItemChecked(){
		try{
			if (filterItemList != null && !filterItemList.isEmpty()) {
				int count=0;
					for (SaleItem item : filterItemList) {
						if (item.isChecked()) {
							count++;
						}
					}
					return count;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return 0;
	}
	/**
	 * Read items per channel
	 */
	private int viewStore() throws Exception {
		// When the session has timed out, the Activity finishes with result 999 and the method
		// returns 9, which the handler also treats as a timeout.
		if (this.checkTimeout(true) != 0) {
			this.setResult(999);
			this.finish();
			return 9;
		}

		POSUser user = POSUser.getInstance(null, null);

		String enscriptUser = PassTranformer.encrypt(user.getUser());
		String enscriptPassword = PassTranformer.encrypt(user.getPass());
		CommonInput input = new CommonInput();

		input.addValidateGateway("username", "1dd54a3a8a09bd77c380604c3d4a06d4");
		input.addValidateGateway("password", "00501ef2b1883030d8418d19e9f9fab0");
		input.addValidateGateway("wscode",
				getResources().getString(R.string.pos_saleViewStore));

		input.addParam("User", enscriptUser);
		input.addParam("Pass", enscriptPassword);
		input.addParam("userInput", user.getUser());
		// Without a channel code the request carries no collCode.
		if (channelId != null && !channelId.isEmpty()) {
			input.addParam("collCode", channelId);
		}

		String envelope = input.buildInputGateway();
		String response = input.sendRequest(envelope,
				getResources().getString(R.string.bccs_gateway));

		Log.e("RESPONSE VIEW_STORE", response);
		CommonOutput output = input.parseGWResponse(response);

		// Success needs two levels: the gateway error must be "0", and so must the error code
		// inside the parsed original payload. Either failure returns 1 with error set.
		if (output.getError().equals("0")) {
			// parse item and status
			SaleItemXMLHandler handler = parseViewStoreOriginal(output
					.getOriginal());
			CommonOutput item = handler.getItem();

			if (item.getErrorCode().equals("0")) {
				lstSaleItem = handler.getSaleItemList();
				if (lstSaleItem != null) {
					for (SaleItem saleItem : lstSaleItem) {
						// Every loaded item is marked as having serials except those whose code
						// matches ANYPAY in any letter case; that flag later decides which items
						// onActivityResult keeps in the list.
						saleItem.setHaveSerial(!saleItem.getCode().equalsIgnoreCase("ANYPAY"));
					}
				}
				return 0;
			}
			error = item.getDescription();
			return 1;
		} else {
			error = getResources().getString(R.string.gateway_error_msg);
			return 1;
		}
	}

	/**
	 * Parser xml response
	 */
	private SaleItemXMLHandler parseViewStoreOriginal(String outputString)
			throws Exception {
		// Shared SAX parse for the view-store, sale and count responses. It returns the handler,
		// whose item, list and money values the callers read.
		SaleItemXMLHandler handler = new SaleItemXMLHandler();
		SAXParserFactory spf = SAXParserFactory.newInstance();
		SAXParser sp = spf.newSAXParser();
		XMLReader xr = sp.getXMLReader();
		// do not resolve external entities from the response
		try {
			xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		xr.setContentHandler(handler);
		InputSource inSource = new InputSource();
		inSource.setCharacterStream(new StringReader(outputString));
		xr.parse(inSource);
		return handler;
	}

	/**
	 * Builds the raw sale request body for tagName from the checked items in filterItemList. The
	 * channel fields are added only for channel sales, and the customer block only for retail
	 * sales.
	 */
	private String newBuildSalingGPSRawData(String tagName) throws Exception {
		POSUser user = POSUser.getInstance(null, null);
		SharedPreferences pre = getSharedPreferences( "POS_SHARE_PREFERNCE", CommonActivity.MODE_PRIVATE );
		// Coordinates fall back to "0" when no position has been stored in preferences.
		x =  pre.getString("POS_X_KEY", "0");
		y =  pre.getString("POS_Y_KEY", "0");
		StringBuilder s = new StringBuilder();
		s.append("<imin:").append(tagName).append(">");
		s.append("<User>9fc6a322bf5447f9</User>");
		s.append("<Pass>b189386b165f8e724687ccba21e07165</Pass>");
		// add sale col
		s.append("<saleColInput>");
		if ("saleForChannel".equals(function)) {
			s.append(" <collCode>").append(channelId).append("</collCode>");
			s.append("<collId>").append(saleId).append("</collId>");
		}
		s.append("<expNoteCode>");
		s.append("</expNoteCode>");
		s.append("<address>");
		s.append(address);
		s.append("</address>");
		s.append("<x>");
		s.append(x);
		s.append("</x>");
		s.append("<y>");
		s.append(y);
		s.append("</y>");
		// Each checked item becomes one lstStockModelBean with one lstGoods entry per serial
		// range; unchecked items are left out entirely.
		for (SaleItem item : filterItemList) {
			if (item.isChecked()) {
				s.append("<lstStockModelBean>");
				for (SaleSerialArrange serialLine : item.getSerialList()) {
					s.append("<lstGoods>");
					s.append("<fromSerial>").append(serialLine.getBegin())
							.append("</fromSerial>");
					s.append("<toSerial>").append(serialLine.getEnd())
							.append("</toSerial>");
					s.append("</lstGoods>");
				}
				s.append("<price>").append(item.getPrice()).append("</price>");
				s.append("<quantity>").append(item.getSalingQuantity())
						.append("</quantity>");
				s.append("<stockModelCode>").append(item.getCode())
						.append("</stockModelCode>");
				s.append("</lstStockModelBean>");
			}
		}
		s.append("<staffCode>").append(user.getUser()).append("</staffCode>");
		s.append("<staffId>").append("</staffId>");
		s.append("<stateId>").append("</stateId>");
		// Reads the first filtered item, so filterItemList must be non-empty; the sale button only
		// gets here after finding a checked item.
		s.append("<telecomServiceId>").append(filterItemList.get(0).getTelecomServiceId()).append("</telecomServiceId>");
		s.append("</saleColInput>");

		// Add customer info if function is sale for retail (user input is escaped)
		if ("saleForRetail".equals(function)) {
			s.append("<customer>");
			s.append("<name>").append(TextUtils.htmlEncode(cus.getName())).append("</name>");
			if(cus.getCompanyName() != null && !cus.getCompanyName().isEmpty()){
				s.append("<company>").append(TextUtils.htmlEncode(cus.getCompanyName())).append("</company>");
			}
			if (cus.getTaxNo() != null && !cus.getTaxNo().isEmpty()) {
				s.append("<tin>").append(TextUtils.htmlEncode(cus.getTaxNo())).append("</tin>");
			}
			s.append("</customer>");
		}
		// An optional "programId" intent extra is sent as recordWorkId.
		String programId = getIntent().getExtras().getString("programId");
		if (programId != null && !programId.isEmpty()) {
			s.append("<recordWorkId>").append(programId)
					.append("</recordWorkId>");
		}
		s.append("<prefixKey>").append(user.getLanguage()).append("</prefixKey>");
		s.append("</imin:").append(tagName).append(">");
		return s.toString();
	}

	/**
	 * Sends the sale request under wsCode and returns 0 on success or 1 on failure. On failure,
	 * error holds either the gateway message or the inner error code with its description.
	 */
	private int doSaleBusiness(String wsCode, String outputXml)
			throws Exception {
		POSUser user = POSUser.getInstance(null, null);
		String enscriptUser = "", enscriptPassword = "";

		enscriptUser = PassTranformer.encrypt(user.getUser());
		enscriptPassword = PassTranformer.encrypt(user.getPass());

		CommonInput input = new CommonInput();

		input.addValidateGateway("username", "1dd54a3a8a09bd77c380604c3d4a06d4");
		input.addValidateGateway("password", "00501ef2b1883030d8418d19e9f9fab0");
		input.addValidateGateway("wscode", wsCode);

		input.addParam("User", enscriptUser);
		input.addParam("Pass", enscriptPassword);
		input.addParam("UserInput", user.getUser());
		String envelope = input.buildInputGatewayWithRawData(newBuildSalingGPSRawData(outputXml));
		String response = input.sendRequest(envelope,
				getResources().getString(R.string.bccs_gateway));
		Log.e("RESPONSE SALE", response);

		CommonOutput output = input.parseGWResponse(response);

		if (output.getError().equals("0")) { // success
			SaleItemXMLHandler handler = parseViewStoreOriginal(output
					.getOriginal());
			// Kept so later code can read the parsed response; doCount reads the money values from
			// it the same way.
			saleHandler = handler;
			CommonOutput item = handler.getItem();
			if (item.getErrorCode().equals("0")) {
				return 0;
			}
			error = getResources().getString(R.string.error) + " "
					+ item.getErrorCode() + " - " + item.getDescription();
		} else {
			error = getResources().getString(R.string.gateway_error_msg);
		}
		return 1;
	}

	/**
	 * Runs the timeout check, then the sale; returns 9 on timeout, otherwise the result of
	 * doSaleBusiness.
	 */
	private int doSale() throws Exception {
		if (this.checkTimeout(true) != 0) {
			this.setResult(999);
			this.finish();
			return 9;
		}
		return doSaleBusiness(
				getResources().getString(R.string.pos_saleSaling_new),
				"saleToCollaboratorBySmartPhone");
	}

	/**
	 * Runs on the thread that created the Activity, so worker threads pass results here instead of
	 * touching dialogs themselves. The "result" key picks the case, and "action" is read only when
	 * the result is 0.
	 */
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int value = msg.getData().getInt("result");
			int action = msg.getData().getInt("action");
			returnCode = value;
			switch (value) {
				// Result 9 comes from the timeout checks in viewStore, doSale and doCount.
				case 9: // session timeout
					setResult(999);
					finish();
					break;
				case ERROR_VIEW_STORE:
					error = getResources().getString(R.string.sale_view_store_fail_alert);
					showDialog(ALERT_DIA_ID);
					break;
				case ERROR_DO_SALE:
					error = getResources().getString(R.string.sale_saling_fail_alert);
					showDialog(ALERT_DIA_ID);
					break;
				case ERROR_SERIAL_CONFLICT:
					error = getResources().getString(R.string.sale_wrong_serial_alert);
					showDialog(ALERT_DIA_ID);
					break;
				case ERROR_DO_COUNT:
					error = getResources().getString(R.string.sale_counting_fail_alert);
					showDialog(ALERT_DIA_ID);
					break;
				case ERROR_EXCEED_QUANTITY:
					error = getResources().getString(R.string.sale_quantity_exceed_alert);
					showDialog(ALERT_DIA_ID);
					break;
				case ERROR_NO_SELECTED_ITEM:
					error = getResources().getString(R.string.sale_no_item_serial_selected);
					showDialog(ALERT_DIA_ID);
					break;
				case ERROR_NO_ITEM:
					error = getResources().getString(R.string.sale_no_item_found);
					showDialog(ALERT_DIA_ID);
					break;
				case 0: // success
					// A missing "action" key reads as 0, which matches no inner case.
					switch (action) {
						case ACTION_VIEW_STORE:
							resetItem();
							break;
						case ACTION_DO_COUNT:
							showDialog(COUNTING_DIA_ID);
							break;
						case ACTION_DO_SALE:
							error = getResources().getString(R.string.sale_saling_alert_success);
							showDialog(ALERT_DIA_ID);
							break;
					}
					break;
				case 1:
					// Keeps the specific message set by the worker; falls back to a generic
					// failure text only when error is still empty.
					if ("".equals(error)) {
						error = getResources().getString(R.string.alert_fail);
					}
					showDialog(ALERT_DIA_ID);
					break;
				case 2:
					error = getResources().getString(R.string.work_msg_common_error);
					showDialog(ALERT_DIA_ID);
					break;
				default:
					break;
			}
		}
	};


	/**
	 * Rebuilds filterItemList from lstSaleItem for the selected service. Each item is unchecked,
	 * its quantity is set to "0", and any serials chosen earlier are moved back into its original
	 * list. For example, with service "1" selected, only items whose telecomServiceId is "1" stay;
	 * an item with a null telecomServiceId is always dropped. It also clears the price check.
	 */
	private void resetItem() {
		try {
			filterItemList = new ArrayList<>();
			for (SaleItem item : lstSaleItem) {
				item.setChecked(false);
				if(item.getOriginalSerialList() != null && item.getSerialList() != null && !item.getSerialList().isEmpty()) {
					item.getOriginalSerialList().addAll(item.getSerialList());
					item.setSerialList(new ArrayList<SaleSerialArrange>());
				}
				item.setSalingQuantity("0");
				if (item.getTelecomServiceId() != null && item.getTelecomServiceId().equals(serivce.getTelecomServiceId())) {
					filterItemList.add(item);
				}
			}
			lvItem.setAdapter(new NewSaleSalingItemAdapter(this, filterItemList));
			mIsCheckPrice = -1;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes items without serials from filterItemList in place. After each removal the index and
	 * bound step back so the next item is not skipped: for [A no-serial, B serial], A is removed
	 * at i=0, i goes back to 0, and B is checked and kept. Any exception is silently ignored.
	 */
	private void clearNoSerialItem() {
		try {
			int sumItem = filterItemList.size();
			if (sumItem > 0) {
				for (int i = 0; i < sumItem; i++) {
					if (!filterItemList.get(i).isHaveSerial()) {
						filterItemList.remove(i);
						i--;
						sumItem--;
					}
				}
			}
		} catch (Exception e) {

		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
			case CONFIRM_RESET_DIA_ID:
				// On confirmation the filtered list is rebuilt and all selections are cleared.
				AlertDialog.Builder resetBuilder = new AlertDialog.Builder(this);
				resetBuilder.setMessage(getResources().getString(R.string.sale_saling_alert_reset));
				resetBuilder.setCancelable(true);
				resetBuilder.setPositiveButton(
						getResources().getString(R.string.ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dismissDialog(CONFIRM_RESET_DIA_ID);
								resetItem();
							}
						});
				resetBuilder.setTitle(com.downloader.R.string.app_name);
				return resetBuilder.create();
			case PROGRESS_DIA_ID:
				// ProgressDialog.show already displays the dialog; the Activity caches it under
				// PROGRESS_DIA_ID.
				progressDialog = ProgressDialog.show(this, "", getResources()
						.getString(R.string.dialog), false);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				return progressDialog;
			case INPUT_SALE_TRAN_INFO:
				// Only the widgets are looked up here; onPrepareDialog attaches the button
				// listeners and date text on every show.
				Dialog dialog = new Dialog(this);
				dialog.setTitle(getResources().getString(R.string.sale_create_bill_input_cus_info_dialog_title));
				dialog.setContentView(R.layout.sale_for_rentail_input_info_layout);
				edtCusCompany = (EditText) dialog.findViewById(R.id.edt_cus_company);
				edtCusName = (EditText) dialog.findViewById(R.id.edt_cus_name);
				edtCusTin = (EditText) dialog.findViewById(R.id.edt_cus_tax_no);
				tvDate = (TextView) dialog.findViewById(R.id.tvSaleDate);
				btnDoSaleForRetail = (Button) dialog.findViewById(R.id.sale_do_sale);
				btnCancleDoSaleForRetail = (Button) dialog.findViewById(R.id.sale_cancel_sale);
				return dialog;
			case COMFIRM_SALE_DIA_ID:
				AlertDialog.Builder buildermes = new AlertDialog.Builder(this);
				buildermes.setMessage(getResources().getString(R.string.sale_saling_comfirm_msg));
				buildermes.setCancelable(true);
				buildermes.setPositiveButton(
						getResources().getString(R.string.ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dismissDialog(COMFIRM_SALE_DIA_ID);
								// In retail mode the customer dialog is still open under the
								// confirmation, so it is closed too.
								if("saleForRetail".equals(function)){
									dismissDialog(INPUT_SALE_TRAN_INFO);
								}
								progressDialog = new ProgressDialog(NewSaleSalingAddItemActivity.this);
								progressDialog.setMessage(getResources().getString(R.string.dialog));
								progressDialog.setCancelable(false);
								progressDialog.show();
								Thread thread = new Thread(new Runnable() {
									@Override
									public void run() {
										// actionId is set before the request so that, when the
										// alert's OK is pressed after the result, it knows a sale
										// was attempted.
										actionId = ACTION_DO_SALE;
										Bundle bundle = new Bundle();
										Message msg = handler.obtainMessage();
										try {
											bundle.putInt("result", doSale());
											bundle.putInt("action", ACTION_DO_SALE);
											progressDialog.dismiss();
										} catch (Exception e) {
											Log.e("ERROR SALE", String.valueOf(e.getMessage()));
											bundle.putInt("result", 2);
											bundle.putString("exception", e.toString());
											progressDialog.dismiss();
										}
										msg.setData(bundle);
										handler.sendMessage(msg);
									}
								});
								thread.start();
							}
						});
				buildermes.setTitle(com.downloader.R.string.app_name);
				return buildermes.create();

			case ALERT_DIA_ID:
				AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
				// Only the first message is set here, because the dialog is built once;
				// onPrepareDialog sets the current error each time it is shown.
				builder2.setMessage(error);
				builder2.setCancelable(false);
				builder2.setPositiveButton(getResources().getString(R.string.ok),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								dismissDialog(ALERT_DIA_ID);
								// reload the store after a successful sale
								if ((actionId == ACTION_DO_SALE && returnCode == 0 ) ) {
									actionId = ACTION_VIEW_STORE;
									progressDialog = new ProgressDialog(NewSaleSalingAddItemActivity.this);
									progressDialog.setMessage(getResources().getString(R.string.sale_saling_message_finding_item));
									progressDialog.setCancelable(false);
									progressDialog.show();
									Thread thread = new Thread(new Runnable() {
										@Override
										public void run() {
											Bundle bundle = new Bundle();
											Message msg = handler.obtainMessage();
											try {
												int result = viewStore();
												progressDialog.dismiss();
												bundle.putInt("result", result);
												bundle.putInt("action", ACTION_VIEW_STORE);
											} catch (Exception e) {
												bundle.putInt("result",	2);
												bundle.putString("exception", e.toString());
												progressDialog.dismiss();
											}
											msg.setData(bundle);
											handler.sendMessage(msg);
										}
									});
									thread.start();
								}
							}
						});
				builder2.setTitle(com.downloader.R.string.app_name);
				return builder2.create();
			// Shows the computed amounts; its OK button starts the lock check for the total
			// amount, which decides whether the sale button is enabled.
			case COUNTING_DIA_ID:
				Dialog counting = new Dialog(this);
				counting.setContentView(R.layout.sale_saling_counting_dialog);
				counting.setCancelable(true);
				tvAmount = (TextView) counting.findViewById(R.id.tv_sale_saling_amount_value);
				tvAmountNoTax = (TextView) counting.findViewById(R.id.tv_sale_saling_amount_no_tax_value);
				tvTax = (TextView) counting.findViewById(R.id.tv_sale_saling_tax_value);
				tvDiscount = (TextView) counting.findViewById(R.id.tv_sale_saling_discount_value);
				btnCountingDia = (Button) counting.findViewById(R.id.btn_sale_counting_ok);
				btnCountingDia.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						AsyncTask<String, Byte, Integer> callWSAsyncTask = new CallWSAsyncTask();
						// "1" is the transaction type CallWSAsyncTask checks; the amount is read
						// from the dialog's amount field.
						callWSAsyncTask.execute("1", tvAmount.getText().toString());
						dismissDialog(COUNTING_DIA_ID);
					}
				});
				return counting;
			default:
				break;
		}
		return null;
	}

	/**
	 * Build envelop string
	 */
	private String newBuildSalingRawData(String tagName) throws Exception {
		POSUser user = POSUser.getInstance(null, null);
		StringBuilder s = new StringBuilder();
		s.append("<imin:").append(tagName).append(">");
		s.append("<User>9fc6a322bf5447f9</User>");
		s.append("<Pass>b189386b165f8e724687ccba21e07165</Pass>");
		s.append("<prefixKey>").append(user.getLanguage()).append("</prefixKey>");
		s.append("<saleColInput>");
		if ("saleForChannel".equals(function)) {
			s.append(" <collCode>").append(channelId).append("</collCode>");
		}
		s.append("<expNoteCode>");
		s.append("</expNoteCode>");
		for (SaleItem item : filterItemList) {
			if (item.isChecked()) {
				s.append("<lstStockModelBean>");
				for (SaleSerialArrange serialLine : item.getSerialList()) {
					s.append("<lstGoods>");
					s.append("<fromSerial>").append(serialLine.getBegin()).append("</fromSerial>");
					s.append("<toSerial>").append(serialLine.getEnd()).append("</toSerial>");
					s.append("</lstGoods>");
				}
				s.append("<price>").append(item.getPrice()).append("</price>");
				s.append("<quantity>").append(item.getSalingQuantity()).append("</quantity>");
				s.append("<stockModelCode>").append(item.getCode()).append("</stockModelCode>");
				s.append("</lstStockModelBean>");
			}
		}
		s.append("<staffCode>").append(user.getUser()).append("</staffCode>");
		s.append("<staffId>").append("</staffId>");
		s.append("<stateId>").append(filterItemList.get(0).getStateId()).append("</stateId>");
		s.append("<telecomServiceId>").append(filterItemList.get(0).getTelecomServiceId()).append("</telecomServiceId>");
		s.append("</saleColInput>");
		s.append("</imin:").append(tagName).append(">");
		return s.toString();
	}

	/**
	 * Sends the count request and returns 0 or 1 like doSaleBusiness, except that on an inner
	 * failure error holds only the description.
	 */
	private int doCount(String wsCode, String outputXml) throws Exception {
		POSUser user = POSUser.getInstance(null, null);
		String enscriptUser = "", enscriptPassword = "";

		enscriptUser = PassTranformer.encrypt(user.getUser());
		enscriptPassword = PassTranformer.encrypt(user.getPass());

		CommonInput input = new CommonInput();

		input.addValidateGateway("username", "1dd54a3a8a09bd77c380604c3d4a06d4");
		input.addValidateGateway("password", "00501ef2b1883030d8418d19e9f9fab0");
		input.addValidateGateway("wscode", wsCode);

		input.addParam("User", enscriptUser);
		input.addParam("Pass", enscriptPassword);
		input.addParam("UserInput", user.getUser());
		String envelope = input.buildInputGatewayWithRawData(newBuildSalingRawData(outputXml));
		String response = input.sendRequest(envelope,
				getResources().getString(R.string.bccs_gateway));
		Log.e("RESPONSE COUNT", response);

		CommonOutput output = input.parseGWResponse(response);

		if (output.getError().equals("0")) { // success
			SaleItemXMLHandler handler = parseViewStoreOriginal(output
					.getOriginal());
			saleHandler = handler;
			CommonOutput item = handler.getItem();
			if (item.getErrorCode().equals("0")) {
				return 0;
			}
			error = item.getDescription();
		} else { // fail
			error = getResources().getString(R.string.gateway_error_msg);
		}
		return 1;
	}

	/**
	 * Runs the timeout check and the count; on success it copies the money totals from the parsed
	 * response into money, which onPrepareDialog shows in the counting dialog.
	 */
	private int doCount() throws Exception {
		if (this.checkTimeout(true) != 0) {
			this.setResult(999);
			this.finish();
			return 9;
		}
		int doCountResult = doCount(getResources().getString(R.string.pos_saleCounting_new),"calMoneyForSale");
		if (doCountResult == 0) {
			money = saleHandler.getMoneyCount();
			return 0;
		} else {
			return doCountResult;
		}
	}

	/**
	 * Prepare dialogs before showing
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);

		switch (id) {
			// Listeners are attached on every show, so they always read the current dialog
			// widgets.
			case INPUT_SALE_TRAN_INFO:
				dialog.setTitle(getResources().getString(R.string.sale_create_bill_input_cus_info_dialog_title));

				btnDoSaleForRetail.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A trimmed customer name is required; a blank name shows an alert and the
						// sale does not go ahead.
						if ((edtCusName.getText() != null)	&& !edtCusName.getText().toString().trim().isEmpty()) {
							cus = new Customer();
							cus.setName(edtCusName.getText().toString().trim());
							if (edtCusCompany.getText() != null && !edtCusName.getText().toString().trim().isEmpty()) {
								cus.setCompanyName(edtCusCompany.getText().toString().trim());
							}
							// The tax number is set only when its trimmed text is non-empty.
							if (edtCusTin.getText() != null && !edtCusTin.getText().toString().trim().isEmpty()) {
								cus.setTaxNo(edtCusTin.getText().toString().trim());
							}
							showDialog(COMFIRM_SALE_DIA_ID);
						} else {
							error = getResources().getString(R.string.alert_input_cus_name);
							showDialog(ALERT_DIA_ID);
						}
					}
				});

				btnCancleDoSaleForRetail.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						dismissDialog(INPUT_SALE_TRAN_INFO);
					}
				});
				tvDate.setText(getResources().getString(R.string.sale_create_bill_dialog_search_lable_date) + " "+CommonUtils.convertDateToString(new Date()));
				break;
			case ALERT_DIA_ID:
				((AlertDialog) dialog).setMessage(error);
				break;
			case COUNTING_DIA_ID:
				// Fields keep their earlier text when no count has succeeded; the amount including
				// tax is also left unchanged when that value is null.
				if (money != null) {
					if(money.getAmountTax() != null) {
						tvAmount.setText(money.getAmountTax());
					}

					tvAmountNoTax.setText(money.getAmountNoTax());
					tvTax.setText(money.getTax());
					tvDiscount.setText(money.getDiscountAmount());
				}
				break;
			default:
				break;
		}
	}

	/**
	 * clear serial item
	 */
	private void clearSerialItem(SaleItem itemSrc) {
		try {
			SaleItem saleItem = new SaleItem();
			saleItem.setChecked(itemSrc.isChecked());
			saleItem.setCode(itemSrc.getCode());
			saleItem.setId(itemSrc.getId());
			saleItem.setName(itemSrc.getName());
			saleItem.setOriginalSerialList(itemSrc.getOriginalSerialList());
			saleItem.setPrice(itemSrc.getPrice());
			saleItem.setQuantity(itemSrc.getQuantity());
			saleItem.setSalingQuantity(itemSrc.getSalingQuantity());
			saleItem.setSerialList(itemSrc.getSerialList());
			saleItem.setServiceId(itemSrc.getServiceId());
			saleItem.setStateId(itemSrc.getStateId());
			saleItem.setTelecomServiceId(itemSrc.getTelecomServiceId());
			filterItemList = new ArrayList<>();
			filterItemList.add(saleItem);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			// Result from the item-selection screen. Any change to the selection clears the price
			// check, so the price must be computed again.
			case REQUEST_CODE_SALE_SALING_ADD_ITEM:

				isStarted = true;
				mIsCheckPrice = -1;
				// Finds the item whose code matches the returned "code" and sets its quantity,
				// check flag and both serial lists from the returned transfer object. An item
				// without serials then becomes the only entry in the list; otherwise items without
				// serials are removed, so the two kinds never mix.
				if (resultCode == RESULT_OK) {
					int sumItem = filterItemList.size();
					for (int i = 0; i < sumItem; i++) {
						SaleItem saleItem = filterItemList.get(i);
						String code = data.getExtras().getString("code");
						SaleTranferObject tranferObject = (SaleTranferObject) data.getSerializableExtra("tranfer_data");
						String quantity = data.getExtras().getString("salingQuantity");
						if (saleItem.getCode().equals(code)) {
							saleItem.setSalingQuantity(quantity);
							saleItem.setChecked(true);
							saleItem.setSerialList(tranferObject.getSerialList());
							saleItem
									.setOriginalSerialList(tranferObject.getOriginalSerialList());
							if (!saleItem.isHaveSerial()) {
								clearSerialItem(saleItem);
							} else {
								clearNoSerialItem();
							}
							break;
						}
					}
					lvItem.setAdapter(new NewSaleSalingItemAdapter(this, filterItemList));
					mIsCheckPrice = -1;
				} else if (resultCode == RESULT_CANCELED) {
					String code = data.getExtras().getString("code");
					int sumItem = filterItemList.size();
					boolean isHasCheckedItem = false;
					for (int i = 0; i < sumItem; i++) {
						if (filterItemList.get(i).getCode().equals(code)) {
							if (filterItemList.get(i).isChecked()) {
								isHasCheckedItem = true;
								break;
							}
							filterItemList.get(i).setChecked(false);
						}
					}
					if (!isHasCheckedItem) {
						lvItem.setAdapter(new NewSaleSalingItemAdapter(this, filterItemList));
						mIsCheckPrice = -1;
					}
				}
				break;
		}
	}

	/**
	 * Lets other code, such as the item adapter, reset or set the price-check state.
	 */
	public void setIsCheckPrice(int isCheckPrice) {
		this.mIsCheckPrice = isCheckPrice;
	}

	/**
	 * Builds the spinner choices. Index 0 is the prompt with empty ids; each other entry uses the
	 * same value for its service id and telecom service id, which resetItem compares with
	 * item.getTelecomServiceId().
	 */
	private void createServiceList() {
		serviceList = new ArrayList<>();
		serviceList.add(0, new SaleService("", "", getResources().getString(R.string.sale_saling_choose_service)));
		serviceList.add(new SaleService("1", "1", "Mobile"));
		serviceList.add(new SaleService("2", "2", "MetHome"));
		serviceList.add(new SaleService("3", "3", "PSTN"));
		serviceList.add(new SaleService("4", "4", "ADSL"));
		serviceList.add(new SaleService("5", "5", "IPLL"));
		serviceList.add(new SaleService("12", "12", "LeasedLine"));
		serviceList.add(new SaleService("18", "18", "Multi services"));

	}

	/**
	 * Fills lstSaleItem with ten sample items that all share one serial list instance covering 10
	 * to 20, so a change to one item's original list affects them all.
	 */
	private void createListItemTest() {
		SaleItem item = new SaleItem("0", "MF110", "Position 0", "1");
		// add serial
		List<SaleSerialArrange> listSerial = new ArrayList<>();
		listSerial.add(new SaleSerialArrange("10", "20"));
		item.setOriginalSerialList(listSerial);
		lstSaleItem.add(item);

		item = new SaleItem("1", "TC020", "Position 1", "1");
		item.setOriginalSerialList(listSerial);
		lstSaleItem.add(item);

		item = new SaleItem("2", "E1750", "Position 2", "1");
		item.setOriginalSerialList(listSerial);
		lstSaleItem.add(item);

		item = new SaleItem("3", "TMT065", "Position 3", "1");
		item.setOriginalSerialList(listSerial);
		lstSaleItem.add(item);

		item = new SaleItem("4", "KITCTV", "Position 4", "1");
		item.setOriginalSerialList(listSerial);
		lstSaleItem.add(item);

		item = new SaleItem("5", "TC20", "Position 5", "1");
		item.setOriginalSerialList(listSerial);
		lstSaleItem.add(item);
		item = new SaleItem("6", "TC50", "Position 6", "1");
		item.setOriginalSerialList(listSerial);
		lstSaleItem.add(item);
		item = new SaleItem("7", "TC200", "Position 7", "1");
		item.setOriginalSerialList(listSerial);
		lstSaleItem.add(item);
		item = new SaleItem("8", "TC500", "Position 8", "1");
		lstSaleItem.add(item);
		item.setOriginalSerialList(listSerial);
		item = new SaleItem("9", "ECNM", "Position 9", "1");
		item.setOriginalSerialList(listSerial);
		lstSaleItem.add(item);
	}

	/**
	 * Records the user's action at the gateway and returns 0 on success, 9 on timeout, or 1 with
	 * alertMessage set. Any exception also gives 1 with a generic message.
	 */
	public int insertAction() {
		try {
			if (this.checkTimeout(true) != 0) {
				this.setResult(999);
				this.finish();
				return 9;
			}

			POSUser user = POSUser.getInstance(null, null);
			String enscriptUser = "", enscriptPassword = "";
			enscriptUser = PassTranformer.encrypt(user.getUser());
			enscriptPassword = PassTranformer.encrypt(user.getPass());
			CommonInput input = new CommonInput();

			input.addValidateGateway("username",
					"1dd54a3a8a09bd77c380604c3d4a06d4");
			input.addValidateGateway("password",
					"00501ef2b1883030d8418d19e9f9fab0");

			input.addValidateGateway("wscode",
					getResources().getString(R.string.pos_insertAction));

			input.addParam("User", enscriptUser);
			input.addParam("Pass", enscriptPassword);
			input.addParam("actionId", ACTION_ID);

			// Channel sales send the channel code as codeId; retail sales send an empty codeId.
			// Any other function sends neither parameter.
			if ("saleForChannel".equals(function)) {
				input.addParam("detailAction",
						getResources().getString(R.string.func_cus));
				input.addParam("codeId", channelId);
			} else if ("saleForRetail".equals(function)) {
				input.addParam("detailAction",
						getResources().getString(R.string.func_sys));
				input.addParam("codeId", "");
			}

			input.addParam("createUser", user.getUser());
			input.addParam("x", x);
			input.addParam("y", y);
			String envelope = input.buildInputGateway();

			String response = input.sendRequest(envelope,
					getResources().getString(R.string.bccs_gateway));
			Log.e("RESPONSE insert CheckIn", response);

			CommonOutput output = input.parseGWResponse(response);
			// As in the other requests, both the gateway error and the inner error code must be
			// "0".
			if (!output.getError().equals("0")) {
				alertMessage = output.getError()
						+ " - "
						+ output.getDescription();
				return 1;
			}

			String original = output.getOriginal();
			OutputActionHandler handler = (OutputActionHandler) parseXMLHandler(
					new OutputActionHandler(), original);
			if (!"0".equals(handler.getItem().getErrorCode())) {
				alertMessage = handler.getItem().getErrorCode()
						+ " - "
						+ handler.getItem().getDescription();
				return 1;
			}

			return 0;

		} catch (Exception e) {
			alertMessage = getResources().getString(R.string.work_msg_common_error);
			e.printStackTrace();
			return 1;
		}
	}

	/**
	 * Checks whether transactions are locked for the given amount and sets mIsCheckPrice from the
	 * reply. It takes the transaction type and the amount as arguments, and its progress dialog is
	 * shown as soon as the task is constructed.
	 */
	private class CallWSAsyncTask extends AsyncTask<String, Byte, Integer> {
		private RequestGatewayWS req = new RequestGatewayWS(mContext);
		private ProgressDialog progress = new ProgressDialog(mContext);

		public CallWSAsyncTask() {
			progress.setCanceledOnTouchOutside(false);
			progress.setCancelable(false);
			progress.setMessage(mContext.getResources().getString(R.string.waitting));
			progress.show();
		}

		@Override
		protected Integer doInBackground(String... args) {
			// The return value is isLock times the type. It stays 0 when there is no network or
			// the request throws, so the result then reads as a network error. With a network and
			// a type other than 1, it is -1 times the type, for example -2 for type 2, which shows
			// the request's error message.
			int TRANSACTION_TYPE = Integer.parseInt(args[0]);
			int isLock = 0;
			if (com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity.isNetworkConnected(mContext)) {
				if (TRANSACTION_TYPE == 1) {
					try {
						req.addParam("token", MainActivity.token);
						req.addParam("locale", RequestGatewayWS.getLanguageCode());
						req.addParam("staffId", MainActivity.staffId);
						req.addParam("amount",args[1]);
						String logInfo = "staffId:" + MainActivity.staffId + ",amount:" + args[1]
								+ ",token:" + MainActivity.token + ",locale:" + RequestGatewayWS.getLanguageCode();

						isLock = req.sendRequestWS("https://gateway.example/GatewayWS/GatewayWS?wsdl", "checkLockTransaction", "DebitContainer", "doInBackground", logInfo,
								(Activity) mContext);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					isLock = -1;
				}
			}
			return isLock * TRANSACTION_TYPE;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (result > 0) {
				String errorCode = req.getErrorCode();
				// Only a reply of 1 with error code "0" updates the price check: an isLock value
				// of exactly "false" allows the sale (1). Anything else, including a missing
				// value, gives 0, which makes the sale button ask the user to send money.
				if (result == 1 && errorCode != null
						&& errorCode.equals("0")) {
					String isLock = RequestGatewayWS.parseXMLToVal(
							req.getResultXML(), "isLock");
					if (isLock == null) {
						isLock = "";
					}
					if (isLock.equals("false")) {
						mIsCheckPrice = 1;
					} else {
						mIsCheckPrice = 0;
					}
				}
			} else if (result == 0) {
				com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity.createAlertDialog((Activity) mContext,
						mContext.getResources().getString(	R.string.errorNetworkAccess),
						mContext.getResources().getString(	com.downloader.R.string.app_name)).show();
			} else {
				com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity.createAlertDialog((Activity) mContext,
						req.getErrorMsg(),
						mContext.getResources().getString(com.downloader.R.string.app_name))
						.show();
			}
			progress.dismiss();
		}
	}

	/**
	 * Runs insertAction off the UI thread between a custom progress dialog and a result alert.
	 */
	private class AsyncInsertAction extends AsyncTask<String, String, Integer> {

		@Override
		protected void onPreExecute() {
			createCustomDialog("");
		}

		@Override
		protected Integer doInBackground(String... params) {

			return insertAction();
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);

			// Result 9 (timeout) shows no alert, since insertAction has already finished the
			// Activity.
			switch (result) {
				case 0:
					alertDialog(getResources().getString(R.string.channel_common_add_success),
							NewSaleSalingAddItemActivity.this);
					break;
				case 1:
					alertDialog(alertMessage, NewSaleSalingAddItemActivity.this);
					break;
			}
			// Dismisses dialogSend if it is showing and ignores any failure while doing so.
			try {
				if (dialogSend.isShowing()) {
					dialogSend.dismiss();
				}
			} catch (Exception ex) {

			}
		}
	}

}
