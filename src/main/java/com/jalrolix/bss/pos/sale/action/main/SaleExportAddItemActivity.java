/*
 * Lets a user pick a telecom service and a stock item for it, collect serial ranges from a
 * separate picker activity, and then price, check or export the selection through gateway web
 * service calls. On first start it loads the item list for the channel passed in the intent. The
 * service spinner filters that list into the item spinner, and each new item choice starts an
 * empty serial selection. Network work runs in SalingThread, which is started from onPrepareDialog
 * each time the progress dialog is shown; the actionId field chooses which job it runs. The thread
 * posts a result code to handler, which dismisses the progress dialog and shows the outcome.
 * Fields such as item, serialList, salingQuantity, error and actionId are shared by the UI
 * callbacks, the worker thread and the handler.
 */
package com.jalrolix.bss.pos.sale.action.main;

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
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrolix.bss.pos.commons.CommonActivity;
import com.jalrolix.bss.pos.commons.CommonInput;
import com.jalrolix.bss.pos.commons.CommonOutput;
import com.jalrolix.bss.pos.instance.POSUser;
import com.jalrolix.bss.pos.sale.adapter.SaleItemAdapter;
import com.jalrolix.bss.pos.sale.adapter.SaleSelectedSerialAdapter;
import com.jalrolix.bss.pos.sale.adapter.SaleServiceAdapter;
import com.jalrolix.bss.pos.sale.localdb.SaleDBAdapter;
import com.jalrolix.bss.pos.sale.object.SaleItem;
import com.jalrolix.bss.pos.sale.object.SaleMoneyCouting;
import com.jalrolix.bss.pos.sale.object.SaleSerialArrange;
import com.jalrolix.bss.pos.sale.object.SaleService;
import com.jalrolix.bss.pos.sale.object.SaleTranferObject;
import com.jalrolix.bss.pos.sale.parsexml.OutputActionHandler;
import com.jalrolix.bss.pos.sale.parsexml.SaleItemXMLHandler;
import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.security.PassTranformer;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.SAXParserFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class SaleExportAddItemActivity extends CommonActivity {
	
	// dialog ids + request code
	final static int PROGRESS_DIA_ID = 1;
	final static int ALERT_DIA_ID = 4;
	final static int COMFIRM_DIA_ID = 5;
	final static int COUNTING_DIA_ID = 6;
	final static int VIEW_ACCT_DIA_ID = 7;
	/**
	 * Request code for SaleOriginalSerialListActivity; onActivityResult only accepts a result that
	 * carries this code together with RESULT_OK.
	 */
	final static int REQUEST_CODE = 1;
	
	// actions
	final static int ACTION_VIEW_STORE = 1;
	/**
	 * Action ids choose the job that SalingThread runs and the success branch in handler. The
	 * pending action is kept in the actionId field.
	 */
	final static int ACTION_DO_SALE = 2;
	final static int ACTION_DO_COUNT = 3;
	final static int ACTION_VIEW_MONEY = 4;
	/**
	 * Sent as the actionId parameter by insertAction, as a string rather than as one of the int
	 * action constants above.
	 */
	final static String ACTION_ID= "5";

	
	// result code
	final static int ERROR_VIEW_STORE = 202;
	/**
	 * Result codes switched on in handler. Besides these, 0 means success, 1 a failure whose text
	 * is in error, 2 an exception or an unexpected reply, and 9 a session timeout that closes the
	 * activity.
	 */
	final static int ERROR_DO_SALE = 201;
	final static int ERROR_DO_COUNT = 204;
	// input data error
	final static int ERROR_SERIAL_CONFLICT = 203;
	final static int ERROR_EXCEED_QUANTITY = 205;
	final static int ERROR_NO_SELECTED_ITEM = 206;
	final static int ERROR_ITEM_IS_FULL = 207;
	final static int ERROR_NO_ITEM = 208;
	
	ProgressDialog progDialog;
	/**
	 * Message filled by insertAction for AsyncInsertAction to show. It is kept apart from error,
	 * which the dialog flow uses.
	 */
	String alertMessage = "";
	/**
	 * True until a result comes back from the serial picker. onStart and onResume only queue and
	 * run the store load while it is true, so returning from the picker does not reload the item
	 * list and clear the selection.
	 */
	boolean isStart = true;
	
	// data
	SaleItemXMLHandler saleHandler;
	List<SaleService> serviceList;
	/**
	 * Currently selected service; resetItem filters itemList by this service's telecom service id.
	 */
	SaleService serivce;
	/**
	 * Full item list from the last successful viewStore. viewStore replaces it; resetItem builds a
	 * filtered copy and does not change it in place.
	 */
	List<SaleItem> itemList = new ArrayList<SaleItem>();
	/**
	 * Item chosen in spiItem, or null when none is chosen. The button handlers and doSale check
	 * for null before using it.
	 */
	SaleItem item;
	/**
	 * Serial ranges chosen for the current item. It is replaced with a new list whenever the item
	 * changes or resetData runs.
	 */
	List<SaleSerialArrange> serialList = new ArrayList<SaleSerialArrange>();
	Intent intent;
	SaleDBAdapter database;
	SaleMoneyCouting money;
	/**
	 * Running count of serials in serialList. countItems and disCountItems keep it in step, and it
	 * is mirrored into item and etAmount.
	 */
	Double salingQuantity = 0d;
	/**
	 * Set by viewAcctMoney on the worker thread; the account dialog reads it in onPrepareDialog.
	 */
	Double acctMoney = 0d;
	/**
	 * Set by doCount and shown by the counting dialog.
	 */
	Double countingMoney = 0d;
	/**
	 * Read from the intent extra channel_id in onStart. It is sent as the channel code to every
	 * service, and inside the sale XML as collCode.
	 */
	String channelId = ""; // collcode
	/**
	 * Read from the intent extra sale_id and sent inside the sale XML as collId.
	 */
	String saleId = ""; // saleId
	// view item
	SaleItemAdapter itemAdapter;
	SaleServiceAdapter serviceAdapter;
	SaleSelectedSerialAdapter serialAdapter;
	
	// error
	String error = "";
	/**
	 * Job for the next progress dialog; it must be set before each showDialog(PROGRESS_DIA_ID).
	 * The alert's OK button also reads it to decide whether to reload the store.
	 */
	int actionId = 0;
	/**
	 * Code from the last worker run, stored by handler. The alert's OK button reloads the store
	 * only when the last action was a sale and this is 0.
	 */
	int returnCode = 0;

	// view Item
	Spinner spiItem;
	Spinner spiService;
	TextView etAmount;
	ListView lvSerialArrange;
	Button btnChooseSerial;

	// bottom
	TextView tvAmount;
	TextView tvDiscount;
	TextView tvTax;
	TextView tvAmountNoTax;
	Button btnViewAcct;
	Button btnConfirm;
	Button btnCounting;
	
	// other
	Context context = this;
	/**
	 * False when the last range returned by the picker was rejected by checkFull. onResume then
	 * shows the alert and sets this back to true.
	 */
	boolean isResult = true;
	
	// global parameter

	private String x = "";
	private String y = "";
	private String address = "";
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sale_export_add_item_layout);

		getActionBar().setDisplayHomeAsUpEnabled(false);
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setDisplayShowTitleEnabled(false);
		getActionBar().setBackgroundDrawable(new ColorDrawable(Color.rgb(20, 78, 80)));

		spiService = (Spinner) findViewById(R.id.spi_sale_export_item_service);
		// Changing the service refilters the item spinner only once itemList holds items; before
		// that the chosen item is simply cleared.
		spiService.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				serivce = (SaleService) spiService.getSelectedItem();
				if (itemList != null && !itemList.isEmpty()) {
					resetItem();
				} else {
					item = null;
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				item = null;
			}
		});

		spiItem = (Spinner) findViewById(R.id.spi_sale_export_item_value);
		spiItem.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				item = (SaleItem) spiItem.getSelectedItem();

				// re-new data
				serialList = new ArrayList<SaleSerialArrange>();
				item.setSerialList(serialList);
				serialAdapter = new SaleSelectedSerialAdapter(context, R.layout.sale_selected_serial_row, serialList, 1);
				lvSerialArrange.setAdapter(serialAdapter);
				salingQuantity = 0d;
				etAmount.setText("");

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				item = null;
			}
		});
		// The item spinner stays disabled until resetItem fills it, which first happens after the
		// store has loaded.
		spiItem.setEnabled(false);

		etAmount = (TextView) findViewById(R.id.et_sale_export_item_amount_value);
		lvSerialArrange = (ListView) findViewById(R.id.lv_sale_export_serial_list);

		btnChooseSerial = (Button) findViewById(R.id.btn_sale_export_add_item);
		btnChooseSerial.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (item == null) {
					error = getResources().getString(R.string.sale_no_item_found);
					showDialog(ALERT_DIA_ID);
				} else {
					
					// The picker opens only when the item has source serials to choose from. It
					// returns one chosen range, which onActivityResult handles.
					if (item.getOriginalSerialList() != null && !item.getOriginalSerialList().isEmpty()) {
						Intent i = new Intent(SaleExportAddItemActivity.this, SaleOriginalSerialListActivity.class);
						SaleTranferObject so = new SaleTranferObject();
						so.setSerialList(item.getOriginalSerialList());
						i.putExtra("tranfer_data", so);
						startActivityForResult(i, REQUEST_CODE);
					} else {
						error = getResources().getString(R.string.sale_no_item_serial_found);
						showDialog(ALERT_DIA_ID);
					}
				}

			}
		});

		

		

		btnViewAcct = (Button) findViewById(R.id.btn_sale_export_view_money);
		btnViewAcct.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The progress dialog starts the worker through onPrepareDialog, so the action
				// must be set before showDialog.
				actionId = ACTION_VIEW_MONEY;
				showDialog(PROGRESS_DIA_ID);
			}
		});

		btnConfirm = (Button) findViewById(R.id.btn_sale_export_confirm);
		btnConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The sale itself starts only from the OK button of the confirm dialog.
				showDialog(COMFIRM_DIA_ID);

			}
		});

		btnCounting = (Button) findViewById(R.id.btn_sale_export_counting);
		btnCounting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (item == null) {
					error = getResources().getString(R.string.sale_no_item_found);
					showDialog(ALERT_DIA_ID);
				} else {
					// Same guard as the serial picker. doCount does not check item itself, so this
					// check keeps a null item away from it.
					if (item.getOriginalSerialList() != null && !item.getOriginalSerialList().isEmpty()) {
						actionId = ACTION_DO_COUNT;
						showDialog(PROGRESS_DIA_ID);
					} else {
						error = getResources().getString(R.string.sale_no_item_serial_found);
						showDialog(ALERT_DIA_ID);
					}
				}

			}
		});

		database = new SaleDBAdapter(context);

		// The service list is fixed in createServiceList, not loaded from the server, and it must
		// exist before the adapter is built.
		createServiceList();

		serviceAdapter = new SaleServiceAdapter(context, R.layout.sale_saling_channel_row, serviceList);
		spiService.setAdapter(serviceAdapter);

	}

	

	protected void onStart() {
		

		intent = this.getIntent();
		// While isStart is true, it reads the channel and sale ids from the intent and queues the
		// store load that onResume runs.
		if (isStart) {
			actionId = ACTION_VIEW_STORE;
			this.channelId = intent.getStringExtra("channel_id");
			this.saleId = intent.getStringExtra("sale_id");
		}
		super.onStart();
	}

	protected void onResume() {
		super.onResume();

		// Both conditions are checked: isStart turns false once a picker result has arrived, so a
		// resume after picking does not start a reload.
		if (actionId == ACTION_VIEW_STORE && isStart) {
			showDialog(PROGRESS_DIA_ID);
		}

		// The alert for a rejected range is deferred to here because onActivityResult runs before
		// the activity resumes.
		if (!isResult) {
			showDialog(ALERT_DIA_ID);
			isResult = true;
		}

	}

	

	protected void onFinish() {
		isStart = true;
	}

	/**
	 * Managed dialogs are built once per id. The messages set here are only first values, since
	 * onPrepareDialog refreshes them before each show.
	 */
	protected Dialog onCreateDialog(int id) {

		switch (id) {

		case PROGRESS_DIA_ID:
			progDialog = ProgressDialog.show(this, "", getResources().getString(R.string.dialog), true);
			progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			return progDialog;

		case ALERT_DIA_ID:
			AlertDialog.Builder msgAlertBuilder = new AlertDialog.Builder(this);
			msgAlertBuilder.setMessage(error);
			msgAlertBuilder.setCancelable(false);
			msgAlertBuilder.setPositiveButton(getResources().getString(R.string.ok),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dismissDialog(ALERT_DIA_ID);
							// After a successful sale, OK reloads the item list so that stock
							// figures are fetched again; other alerts just close.
							if (actionId == ACTION_DO_SALE && returnCode == 0) {
								actionId = ACTION_VIEW_STORE;
								showDialog(PROGRESS_DIA_ID);// reload item list
							}
						}
					});
			msgAlertBuilder.setTitle(R.string.app_name);
			return msgAlertBuilder.create();

		
		case COMFIRM_DIA_ID:
			AlertDialog.Builder confirmBuilder = new AlertDialog.Builder(this);
			confirmBuilder.setMessage(getResources().getString(R.string.sale_export_comfirm_msg));
			confirmBuilder.setCancelable(true);
			confirmBuilder.setPositiveButton(getResources().getString(R.string.ok),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// actionId is set before showDialog because onPrepareDialog reads it
							// to start the worker.
							actionId = ACTION_DO_SALE;
							dismissDialog(COMFIRM_DIA_ID);
							showDialog(PROGRESS_DIA_ID);
						}
					});
			confirmBuilder.setTitle(R.string.app_name);
			return confirmBuilder.create();

	
		case COUNTING_DIA_ID:
			AlertDialog.Builder countingBuilder = new AlertDialog.Builder(this);
			countingBuilder.setMessage(error);
			countingBuilder.setCancelable(false);
			countingBuilder.setPositiveButton(getResources().getString(R.string.ok),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dismissDialog(COUNTING_DIA_ID);
						}
					});
			countingBuilder.setTitle(R.string.app_name);
			return countingBuilder.create();

		case VIEW_ACCT_DIA_ID:
			AlertDialog.Builder msgViewAcctBuilder = new AlertDialog.Builder(this);
			msgViewAcctBuilder.setMessage(error);
			msgViewAcctBuilder.setCancelable(false);
			msgViewAcctBuilder.setPositiveButton(getResources().getString(R.string.ok),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dismissDialog(VIEW_ACCT_DIA_ID);
						}
					});
			msgViewAcctBuilder.setTitle(R.string.app_name);
			return msgViewAcctBuilder.create();
		}
		return null;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		
		super.onPrepareDialog(id, dialog);
		
		switch (id) {
		case PROGRESS_DIA_ID:
			// A new worker thread starts each time the progress dialog is shown. The thread takes
			// its own copy of actionId, so later changes to the field do not affect a run already
			// in progress.
			new SalingThread(id, actionId, handler).start();
			break;

		case ALERT_DIA_ID:
			((AlertDialog) dialog).setMessage(error);
			break;

		// The counting and account dialogs build their text from countingMoney and acctMoney, not
		// from error, so they show the latest worker values.
		case COUNTING_DIA_ID:
			((AlertDialog) dialog).setMessage(getResources().getString(R.string.sale_export_money) + " "
					+ countingMoney);
			break;
			
		case VIEW_ACCT_DIA_ID:
			((AlertDialog) dialog).setMessage(getResources().getString(R.string.sale_export_account_money) + " "
					+ acctMoney);
			break;
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// isStart is cleared before the result is checked, so the following onStart and onResume
		// skip the store reload even when the picker was cancelled.
		isStart = false;
		if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
			try {
				SaleTranferObject returnObj = (SaleTranferObject) data.getSerializableExtra("tranfer_data");
				SaleSerialArrange newSerial = returnObj.getSerial();
				if (newSerial != null) {
					// check whether the item is full

					isResult = item.checkFull(newSerial);
					if (!isResult) {
						error = getResources().getString(R.string.sale_full_serial_alert);
					} else {
						// add serial into selected list
						serialList.add(newSerial);
						// The adapter is rebuilt rather than notified after each change, and
						// countItems then adds the size of the range to the running quantity.
						serialAdapter = new SaleSelectedSerialAdapter(context, R.layout.sale_selected_serial_row,
								serialList, 1);
						lvSerialArrange.setAdapter(serialAdapter);

						// count items
						countItems(newSerial);
					}
				}
			} catch (Exception ex) {
				// Any exception here, for example a missing extra, is shown as a toast and logged
				// instead of ending the activity.
				Toast.makeText(getApplicationContext(), "Internal error", Toast.LENGTH_LONG).show();
				Log.e(ex.getClass().getName(), ex.getMessage(), ex);
			}
		}

	}

	// thread
	private class SalingThread extends Thread {
		int progId;
		Handler progHandler;
		int actionId;

		SalingThread(int id, int action, Handler handler) {
			this.progId = id;
			this.progHandler = handler;
			this.actionId = action;
		}

		/**
		 * Runs one worker method off the UI thread and posts a single message to handler with the
		 * action, the id of the progress dialog to dismiss, and the result code. An action outside
		 * the four cases leaves no result key, and handler reads that as 0.
		 */
		public void run() {

			Message msg = progHandler.obtainMessage();
			Bundle bunde = new Bundle();
			bunde.putInt("action", actionId);
			bunde.putInt("progress_id", progId);
			int check;
			try {
				switch (this.actionId) {
				case ACTION_VIEW_STORE:
					check = viewStore();
					bunde.putInt("result", check);
					break;

				case ACTION_DO_SALE:
					check = doSale();
					bunde.putInt("result", check);
					break;

				case ACTION_DO_COUNT:
					check = doCount();
					bunde.putInt("result", check);
					break;
					
				case ACTION_VIEW_MONEY:
					check = viewAcctMoney();
					bunde.putInt("result", check);
					break;
				}
			} catch (Exception ex) {
				// An exception becomes result 2, which handler shows as the common error text. The
				// exception string is added to the bundle, but handler does not read it.
				bunde.putInt("result", 2);
				bunde.putString("exception", ex.toString());
				ex.printStackTrace();
			}

			msg.setData(bunde);
			progHandler.sendMessage(msg);
		}
	}

	private void countItems(SaleSerialArrange newSerial) {
		// Adds the size of the range, end - begin + 1, to the total. For example, begin 100 and
		// end 149 add 50. Both bounds must parse as long values or parseLong throws. The Double is
		// shown as text, so 50 appears as 50.0.
		Double quantity = salingQuantity + (Long.parseLong(newSerial.getEnd()) - Long.parseLong(newSerial.getBegin()) + 1);
		salingQuantity = quantity;
		item.setSalingQuantity(salingQuantity + "");// add for
														// validation check
		etAmount.setText(quantity + "");
	}
	
	private void disCountItems(SaleSerialArrange removeSerial) {
		// Subtracts the same range size that countItems added. For example, removing 100..149 from
		// a total of 80.0 leaves 30.0.
		Double quantity = salingQuantity - (Long.parseLong(removeSerial.getEnd()) - Long.parseLong(removeSerial.getBegin()) + 1);
		salingQuantity = quantity;
		item.setSalingQuantity(salingQuantity + "");// add for
													// validation check
		etAmount.setText(quantity + "");
	}

	private void resetData() {
		// Clears the selection after a successful sale. The amount field shows 0.0 because the
		// Double is formatted directly.
		item = null;
		salingQuantity = 0d;
		serialList = new ArrayList<SaleSerialArrange>();
		serialAdapter = new SaleSelectedSerialAdapter(context, R.layout.sale_selected_serial_row, serialList, 1);
		lvSerialArrange.setAdapter(serialAdapter);
		etAmount.setText(salingQuantity + "");
	}

	private void resetItem() {

		// Keeps only the items whose telecom service id equals that of the selected service, so
		// serivce must already be set. When nothing matches, item becomes null. Either way the
		// item spinner gets a new adapter and is enabled.
		List<SaleItem> newItemList = new ArrayList<SaleItem>();
		for (SaleItem tmpItem : itemList) {
			if (tmpItem.getTelecomServiceId().equals(serivce.getTelecomServiceId())) {
				newItemList.add(tmpItem);
			}
		}
		if (newItemList.isEmpty()) {
			item = null;
		}
		itemAdapter = new SaleItemAdapter(context, R.layout.sale_saling_channel_row, newItemList);
		spiItem.setAdapter(itemAdapter);
		spiItem.setEnabled(true);
	}


	private int viewStore() throws Exception {
		
		// A nonzero timeout check sets result 999, finishes the activity and returns 9. handler
		// also closes the activity on 9.
		if (checkTimeout(true) != 0) {
			
			setResult(999);
			finish();
			return 9;
		}
		POSUser user = POSUser.getInstance(null, null);
		String encryptUser = PassTranformer.encrypt(user.getUser());
		String encryptPass = PassTranformer.encrypt(user.getPass());
		CommonInput commonInput = new CommonInput();
		commonInput.addValidateGateway("username", "1dd54a3a8a09bd77c380604c3d4a06d4");
		commonInput.addValidateGateway("password", "00501ef2b1883030d8418d19e9f9fab0");
		commonInput.addValidateGateway("wscode", getResources().getString(R.string.pos_saleViewStoreExport));
		commonInput.addParam("User", encryptUser);
		commonInput.addParam("Pass", encryptPass);
		commonInput.addParam("userInput", user.getUser());
		commonInput.addParam("collCode", channelId);

		String rawData = commonInput.buildInputGateway();
		String originalResult = commonInput.sendRequest(rawData, getResources().getString(R.string.bccs_gateway));
		CommonOutput output = commonInput.parseGWResponse(originalResult);
		// A gateway error code other than "0" sets a generic gateway message. A business error
		// code other than "0" in the parsed payload passes its description through instead. Both
		// return 1.
		if (output.getError().equals("0")) {

			SaleItemXMLHandler handler = parseViewStoreOriginal(output.getOriginal());
			CommonOutput result = handler.getItem();
			if (!result.getErrorCode().equals("0")) {
				error = result.getDescription();
				return 1;
			}
			// Only a fully successful reply replaces itemList; handler then calls resetItem to
			// refill the spinner.
			itemList = handler.getSaleItemList();
			return 0;
		}
		error = getResources().getString(R.string.gateway_error_msg);
		return 1;
	}

	private int viewAcctMoney() throws Exception {
		
		if (checkTimeout(true) != 0) {
			
			setResult(999);
			finish();
			return 9;
		}
		POSUser user = POSUser.getInstance(null, null);
		String encryptUser = PassTranformer.encrypt(user.getUser());
		String encryptPass = PassTranformer.encrypt(user.getPass());
		CommonInput commonInput = new CommonInput();
		commonInput.addValidateGateway("username", "1dd54a3a8a09bd77c380604c3d4a06d4");
		commonInput.addValidateGateway("password", "00501ef2b1883030d8418d19e9f9fab0");
		commonInput.addValidateGateway("wscode", getResources().getString(R.string.pos_saleViewAccount));
		commonInput.addParam("User", encryptUser);
		commonInput.addParam("Pass", encryptPass);
		commonInput.addParam("userInput", user.getUser());
		// A gateway failure returns 1 here without setting error, so handler shows the previous
		// message, or the generic failure text when error is empty.
		commonInput.addParam("collcode", channelId);
		
		String rawData = commonInput.buildInputGateway();
		String originalResult = commonInput.sendRequest(rawData,getResources().getString(R.string.bccs_gateway));
		Log.v("RES _ ACCT", originalResult);
		CommonOutput output = commonInput.parseGWResponse(originalResult);
		if (output.getError().equals("0")) {
			String originalXML = output.getOriginal();
			Log.v("ACCT _ ORG", originalXML);
			
			DocumentBuilderFactory fac = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = fac.newDocumentBuilder();
			Document doc = builder.parse(new InputSource(new StringReader(originalXML)));
			// normalize merges adjacent text nodes, so getFirstChild below returns the whole text
			// of each element.
			doc.getDocumentElement().normalize();

			NodeList nodeErrCode = doc.getElementsByTagName("errorCode");
			if (nodeErrCode != null && nodeErrCode.getLength() != 0) {
				// neu ko thanh cong
				if (!"0".equals(nodeErrCode.item(0).getFirstChild().getNodeValue())) {
					NodeList nodeResult = doc.getElementsByTagName("description");
					if (nodeResult != null && nodeResult.getLength() != 0) {
						error = nodeResult.item(0).getFirstChild().getNodeValue();
					}
					return 1;
				} else {
					// thanh cong
					NodeList nodeResult = doc.getElementsByTagName("result");
					if (nodeResult != null && nodeResult.getLength() != 0) {
						// The result text is parsed as a double. For example, "1500" is stored as
						// 1500.0 and shown as 1500.0 in the account dialog.
						acctMoney = Double.parseDouble(nodeResult.item(0).getFirstChild().getNodeValue());
						return 0;
					}
				}
			}
		} else {
			return 1;
		}
		// Reached when the reply has no errorCode, or has errorCode 0 but no result element;
		// handler shows 2 as the common error.
		return 2;
	}

	private SaleItemXMLHandler parseViewStoreOriginal(String rawData) throws Exception {

		// Used by both viewStore and doSaleBusiness. The local variable shadows the saleHandler
		// field, which only doSaleBusiness assigns from the returned handler. Parse errors
		// propagate, and SalingThread turns them into result 2.
		SaleItemXMLHandler saleHandler = new SaleItemXMLHandler();
		XMLReader xr = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
		xr.setContentHandler(saleHandler);
		InputSource is = new InputSource();
		is.setCharacterStream(new StringReader(rawData));
		xr.parse(is);
		
		return saleHandler;
	}

	/**
	 * Wraps the XML from buildSalingRawData into a gateway request for wsName, sends it, and
	 * checks first the gateway code and then the business code in the parsed reply. It returns 0
	 * on success, or 1 with error set. The channel travels inside the raw XML, not as a separate
	 * parameter.
	 */
	private int doSaleBusiness(String wsName, String elementName) throws Exception{
		POSUser user = POSUser.getInstance(null, null);
		String encryptUser = PassTranformer.encrypt(user.getUser());
		String encryptPass = PassTranformer.encrypt(user.getPass());
		CommonInput commonInput = new CommonInput();
		commonInput.addValidateGateway("username", "1dd54a3a8a09bd77c380604c3d4a06d4");
		commonInput.addValidateGateway("password", "00501ef2b1883030d8418d19e9f9fab0");
		commonInput.addValidateGateway("wscode", wsName);
		commonInput.addParam("User", encryptUser);
		commonInput.addParam("Pass", encryptPass);
		commonInput.addParam("UserInput", user.getUser());

		String rawData = buildSalingRawData(elementName);
		rawData = commonInput.buildInputGatewayWithRawData(rawData);
		rawData = commonInput.sendRequest(rawData, getResources().getString(R.string.bccs_gateway));
		CommonOutput output = commonInput.parseGWResponse(rawData);
		if (output.getError().equals("0")) {
			saleHandler = parseViewStoreOriginal(output.getOriginal());
			CommonOutput result = saleHandler.getItem();
			if (!result.getErrorCode().equals("0")) {
				error = result.getDescription();
				return 1;
			}
		} else {
			error = getResources().getString(R.string.gateway_error_msg);
			return 1;
		}

		return 0;
	}

	/**
	 * Checks, in order, that an item is chosen, that at least one range is selected, that
	 * item.checkSerial reports no conflict, and that the quantity is within stock. Only then does
	 * it call the export service. Each failed check returns its own code for handler.
	 */
	private int doSale() throws Exception {
		
		if (checkTimeout(true) != 0) {
			
			setResult(999);
			finish();
			return 9;
		}
		if (item == null) {
			return ERROR_NO_ITEM;
		}
		if (item.getSerialList().isEmpty()) {
			return ERROR_NO_SELECTED_ITEM;
		}
		int checkRes = item.checkSerial();
		if (checkRes != 0) {
			return ERROR_SERIAL_CONFLICT;
		}
		// The boolean from checkQuantity is turned into 0 or 1 so that checkRes can be reused.
		checkRes = checkQuantity() ? 0 : 1;
		if (checkRes != 0) {
			return ERROR_EXCEED_QUANTITY;
		}

		checkRes = doSaleBusiness(getResources().getString(R.string.pos_saleExporting),"exportStockCollaborator");
		if (checkRes != 0) {
			return checkRes;
		}
		
		return 0;
	}

	private int doCount() throws Exception {
		if (!checkQuantity()) {
			return ERROR_EXCEED_QUANTITY;
		}

		// The quantity and price are both stored as strings. For example, a quantity of 50.0 at
		// price 10000 gives 500000.0. No session check is made for counting.
		countingMoney = Double.parseDouble(item.getSalingQuantity()) * Double.parseDouble(item.getPrice());
		return 0;
	}

	private boolean checkQuantity() {
		double quantity = item.getRealQuantity();
		double sellingQuantity = Double.parseDouble(item.getSalingQuantity());
		// Fails only when the requested amount exceeds the real quantity; equal amounts pass. For
		// example, with a real quantity of 50, selling 50 is allowed and 51 is not.
		if (quantity < sellingQuantity) {
			return false;
		}
		return true;
	}


	@SuppressWarnings("static-access")
	private String buildSalingRawData(String elementName) throws Exception {

		POSUser user = POSUser.getInstance(null, null);
		PassTranformer.encrypt(user.getUser());
		PassTranformer.encrypt(user.getPass());
		

		// The export note code is the user name plus the current time in milliseconds. For
		// example, user ab at 1000 ms gives ab_1000, so two sales get distinct codes unless they
		// fall in the same millisecond.
		String expCode = user.getUser() + "_" + (new Date()).getTime();
		SharedPreferences preferences = getSharedPreferences("POS_SHARE_PREFERNCE", Context.MODE_PRIVATE);
		// Both values default to the string "0" when the keys are absent. They are kept in the
		// fields so that insertAction sends the same values.
		x = preferences.getString("POS_X_KEY", "0");
		y = preferences.getString("POS_Y_KEY", "0");
		String rawData = "<imin:" + elementName + ">" + "<User>9fc6a322bf5447f9</User>" + "<Pass>b189386b165f8e724687ccba21e07165"
				+ "</Pass>" + "<saleColInput> " + "<collCode>" + this.channelId + "</collCode>" + "<expNoteCode>" + expCode
				+ "</expNoteCode>" + "<collId>" + this.saleId + "</collId>" + "<address>" + address + "</address>"+"<x>" + x + "</x>" + "<y>" + y + "</y>";

		// get serial
		for (SaleSerialArrange arr : item.getSerialList()) {
			// One lstSerial block is written per selected range, in the order the ranges were
			// added.
			rawData += "<lstSerial>";
			rawData += "<fromSerial>" + arr.getBegin() + "</fromSerial>";
			rawData += "<toSerial>" + arr.getEnd() + "</toSerial>";
			rawData += "</lstSerial>";
		}

		// The quantity is the string written by countItems, for example 50.0, and the price is the
		// item's stored price text.
		rawData += "<price>" + item.getPrice() + "</price>"
				+ "<quantity>" + item.getSalingQuantity() + "</quantity>"
				+ "<staffCode>" + user.getUser() + "</staffCode>" + "<staffId></staffId>" + "<stateId>"
				+ item.getStateId() + "</stateId>" + "<stockModelCode>" + item.getCode() + "</stockModelCode>"
				+ "<telecomServiceId>" + item.getTelecomServiceId() + "</telecomServiceId>" + "</saleColInput>"
				+ "<prefixKey>" + user.getLanguage() + "</prefixKey>" + "</imin:" + elementName + ">";
		return rawData;
	}

	public void removeSerial(SaleSerialArrange removeSerial) {
		// Removes one selected range from serialList, rebuilds the list view adapter, and
		// subtracts the size of the range from the running quantity and the amount field.
		serialList.remove(removeSerial);
		serialAdapter = new SaleSelectedSerialAdapter(context, R.layout.sale_selected_serial_row, serialList, 1);
		lvSerialArrange.setAdapter(serialAdapter);
		disCountItems(removeSerial);
	}

	Button btnCountingDia;

	private void createServiceList() {

		serviceList = new ArrayList<SaleService>();
		serviceList.add(new SaleService("1", "1", "Mobile"));
		serviceList.add(new SaleService("2", "2", "MetHome"));
		serviceList.add(new SaleService("3", "3", "PSTN"));
		serviceList.add(new SaleService("4", "4", "ADSL"));
		serviceList.add(new SaleService("5", "5", "IPLL"));
		serviceList.add(new SaleService("12", "12", "LeasedLine"));
		serviceList.add(new SaleService("18", "18", "Multi services"));
	}
	
public int insertAction(){		
		
		try {

			if (checkTimeout(true) != 0) {
				
				setResult(999);
				finish();
				return 9;
			}

			POSUser user = POSUser.getInstance(null, null);
			String encryptUser = PassTranformer.encrypt(user.getUser());
			String encryptPass = PassTranformer.encrypt(user.getPass());

			CommonInput commonInput = new CommonInput();
			commonInput.addValidateGateway("username", "1dd54a3a8a09bd77c380604c3d4a06d4");
			commonInput.addValidateGateway("password", "00501ef2b1883030d8418d19e9f9fab0");
			commonInput.addValidateGateway("wscode", getResources().getString(R.string.pos_insertAction));
			commonInput.addParam("User", encryptUser);
			commonInput.addParam("Pass", encryptPass);
			commonInput.addParam("actionId", ACTION_ID);
			commonInput.addParam("detailAction", getResources().getString(R.string.func_consign));
			commonInput.addParam("codeId", channelId);
			commonInput.addParam("createUser", user.getUser());
			commonInput.addParam("x", x);
			commonInput.addParam("y", y);

			String rawData = commonInput.buildInputGateway();
			rawData = commonInput.sendRequest(rawData, getResources().getString(R.string.bccs_gateway));
			Log.e("RESPONSE insert CheckIn", rawData);

			CommonOutput output = commonInput.parseGWResponse(rawData);

			if (output.getError().equals("0")) {

				// The original payload is parsed into an OutputActionHandler, whose item carries
				// the business error code and description.
				OutputActionHandler handler = (OutputActionHandler) parseXMLHandler(new OutputActionHandler(),
						output.getOriginal());
				if ("0".equals(handler.getItem().getErrorCode())) {
					
					return 0;
				}else{
					alertMessage = handler.getItem().getErrorCode() + " - " + handler.getItem().getDescription();
					return 1;
				}
				

			} else {
				alertMessage = output.getError() + " - " + output.getDescription();
				return 1;
			}

		} catch (Exception ex) {
			alertMessage = getResources().getString(R.string.work_msg_common_error);
			ex.printStackTrace();
		}
		return 1;
	}

	private class AsyncInsertAction extends AsyncTask<String, String, Integer>{
		
		@Override
		protected void onPreExecute() {

			createCustomDialog("");
		}

		@Override
		protected Integer doInBackground(String... params) {

			// insertAction runs on the background thread, and its code is handled in onPostExecute
			// on the UI thread.
			return insertAction();
		}

		@Override
		protected void onPostExecute(Integer result) {

			super.onPostExecute(result);
			// 0 shows the success text and 1 shows alertMessage. The timeout code 9 falls to
			// default, since insertAction has already finished the activity.
			switch (result) {

			case 0:
				alertDialog(getResources().getString(R.string.channel_common_add_success), SaleExportAddItemActivity.this);				
				break;
			case 1:
				alertDialog(alertMessage, SaleExportAddItemActivity.this);
				break;			
			default: 
				break;
			}
			
			

			// Any exception from closing dialogSend is ignored, so the result alert above still
			// stands.
			try {
				if (dialogSend.isShowing()) {
					dialogSend.dismiss();
				}
			} catch (Exception e) {
				
			}

		}

	}
	
	// handler
	final Handler handler = new Handler() {

		// Runs on the UI thread that created the handler and is the only place where worker
		// results reach the views. It first dismisses the progress dialog named in the message,
		// then stores the code in returnCode for the alert's OK button.
		public void handleMessage(Message msg) {

			
			int code = msg.getData().getInt("result");
			int progressId = msg.getData().getInt("progress_id");
			int action = msg.getData().getInt("action");
			// dong progress
			dismissDialog(progressId);
			// xử lý theo action
			returnCode = code;
			switch (code) {
			
			// On success it dispatches on the action: a loaded store refills the item spinner, a
			// sale clears the selection and reports success, and counting and account show their
			// result dialogs.
			case 0:
				switch (action) {
				case ACTION_VIEW_STORE:
					resetItem();
					break;

				case ACTION_DO_SALE:
					resetData();
					error = getResources().getString(R.string.sale_export_alert_success);
					showDialog(ALERT_DIA_ID);
					break;

				case ACTION_DO_COUNT:
					showDialog(COUNTING_DIA_ID);
					break;
					
				case ACTION_VIEW_MONEY:
					showDialog(VIEW_ACCT_DIA_ID);
					break;
				}
				break;
			case 1:
				// Code 1 keeps the message the worker set and falls back to a generic failure text
				// only when error is empty.
				if ("".equals(error)) {
					error = getResources().getString(R.string.alert_fail);
				}
				showDialog(ALERT_DIA_ID);
				break;
			case ERROR_DO_SALE:
				error = getResources().getString(R.string.sale_saling_fail_alert);
				showDialog(ALERT_DIA_ID);
				break;
			case ERROR_VIEW_STORE:
				error = getResources().getString(R.string.sale_view_store_fail_alert);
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
				
			// Code 2 comes from an exception caught in SalingThread, or from viewAcctMoney when
			// the reply lacks the expected elements.
			case 2:				
				error = getResources().getString(R.string.work_msg_common_error);
				showDialog(ALERT_DIA_ID);
				break;

			case ERROR_NO_ITEM:
				error = getResources().getString(R.string.sale_no_item_found);
				showDialog(ALERT_DIA_ID);
				// falls through: the activity is then closed as on a timeout

			case 9:
				
				// On a timeout the activity sets result 999 and closes, as the worker method
				// already did before returning 9.
				setResult(999);
					finish();
					
				break;
			
			}
		}
	};
	
}
