/*
 * Lets the user take goods back from a sales channel: it loads the channel's stock models, lets
 * the user set a quantity, state and serial ranges per item, and sends the checked items to a
 * gateway as one receive note. Each gateway call runs on a ProcessThread, which posts the action
 * id, a result code and a progress dialog id to the handler, and the handler updates the UI on the
 * main thread. Showing DIA_ID_PROGRESS is what starts the call for the current actionId, in
 * onPrepareDialog, so actionId and progressMessage must be set before showDialog. Two lookups, one
 * for a transaction code (idNo) and one for the reason list, run next to the stock load without a
 * progress dialog. Items with serials are confirmed only after a serial check on the gateway, and
 * the retrieve button needs a checked item, an idNo and a reason before it asks for confirmation.
 */
package com.jalrolix.bss.pos.sale.action.main;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalrolix.bss.pos.commons.CommonActivity;
import com.jalrolix.bss.pos.commons.CommonInput;
import com.jalrolix.bss.pos.commons.CommonOutput;
import com.jalrolix.bss.pos.instance.POSUser;
import com.jalrolix.bss.pos.payment.parseXML.StaffHandler;
import com.jalrolix.bss.pos.sale.adapter.SaleRetrieveGoodsAdapter;
import com.jalrolix.bss.pos.sale.adapter.SaleSelectedSerialAdapter;
import com.jalrolix.bss.pos.sale.object.ReasonRetrieveGood;
import com.jalrolix.bss.pos.sale.object.SaleChannel;
import com.jalrolix.bss.pos.sale.object.SaleItem;
import com.jalrolix.bss.pos.sale.object.SaleSerialArrange;
import com.jalrolix.bss.pos.sale.parsexml.ListInvoiceHandler;
import com.jalrolix.bss.pos.sale.parsexml.ReasonRetrieveGoodHandler;
import com.jalrolix.bss.pos.sale.parsexml.SaleItemXMLHandler;
import com.jalrolix.bss.viettelpos.vtc.R;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.conn.ConnectTimeoutException;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class SaleRetrieveGoodsActivity extends CommonActivity implements
		View.OnClickListener {
	/**
	 * Channel read from the intent extra "channel"; its code is sent as staffCode in the stock and
	 * serial calls and as fromOwnerCode in the receive note.
	 */
	SaleChannel channel;
	private ListView lvGoods;
	/**
	 * Action ids choose which gateway method a ProcessThread runs, and they come back in the
	 * message's "action" key so the handler knows which result arrived.
	 */
	private final int ACTION_VIEW_STORE = 1;
	private final int ACTION_RETRIEVE = 2;
	private final int ACTION_CHECK_SERIAL = 3;
	private final int ACTION_GET_ID_NO = 4;
	private final int ACTION_GET_REASON = 5;
	/**
	 * Dialog ids for showDialog; the thread sends DIA_ID_PROGRESS back as progress_id so the
	 * handler can dismiss that dialog.
	 */
	private final int DIA_ID_ALERT = 1;
	private final int DIA_ID_PROGRESS = 2;
	private final int DIA_ID_INPUT_ITEM_INFO = 3;

	/**
	 * Values for clickId, which tells the next alert's OK button what to do; -1 means it only
	 * closes the alert.
	 */
	private final int CLICK_RESET_ITEM = 1;
	private final int CLICK_CONFIRM_RETRIEVE = 2;

	/**
	 * Set by background methods and validators before an alert is shown, and cleared to "" after
	 * OK; the handler's failure branches use a generic text only while it is still empty.
	 */
	private String alertMessage = "";
	private int actionId = -1;
	private String progressMessage = "";
	private ProgressDialog progressDialog;
	/**
	 * Index into lstGoods of the item whose input dialog is open; most dialog, validator and
	 * serial methods read lstGoods at this index.
	 */
	private int selectedItem = -1;

	private Button btnRetreive;
	private List<SaleItem> lstGoods;
	private SaleRetrieveGoodsAdapter retrieveGoodsAdapter;
	private EditText edtAmount;
	private LinearLayout lnSerial;
	private EditText edtFromSerial;
	private EditText edtToSerial;
	private Button btnAddSerial;
	private Button btnOK, btnOKAddSerial, btnCancel;
	private Spinner spiState;
	private ListView lvSerial;
	private SaleSelectedSerialAdapter serialAdapter;
	/**
	 * Serial ranges being edited in the item dialog; it backs serialAdapter and is what the serial
	 * check request sends.
	 */
	private List<SaleSerialArrange> lstSerialTmp = null;
	private int clickId = -1;
	private TextView tvIdNo;
	/**
	 * Code returned by getTransCodeImpFromColl; retrieving is refused while it is null or empty,
	 * and it is sent as noteImpCode.
	 */
	private String idNo;
	private ProgressBar prbIdNo;
	private ProgressBar prbReason;
	/**
	 * Kept so the handler can ignore results from a lookup thread that has been replaced or
	 * stopped.
	 */
	private ProcessThread getIdNoThread;
	private ProcessThread getReasonThread;
	/**
	 * STATE value picked in the item dialog's state spinner; it is copied into the item when the
	 * item is confirmed.
	 */
	private String state = "";
	private List<ReasonRetrieveGood> lstReason;
	private ReasonRetrieveGood selectedReason;
	Spinner spiReason;

	/**
	 * Maps state spinner positions to stateId values: position 0 (new good) gives "1" and position
	 * 1 (old good) gives "3".
	 */
	static final String[] STATE = new String[] { "1", "3" };

	/**
	 * Binds the views and starts three loads at once: the stock list through the progress dialog,
	 * and the idNo and reason lookups on their own threads.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sale_retrieve_goods_layout);
		lvGoods = (ListView) findViewById(R.id.lvGoods);
		channel = (SaleChannel) getIntent().getExtras().getSerializable(
				"channel");
		// Must be set before showDialog below, because onPrepareDialog reads actionId to decide
		// which thread to start.
		actionId = ACTION_VIEW_STORE;
		btnRetreive = (Button) findViewById(R.id.btn_retrieve);
		prbReason = (ProgressBar) findViewById(R.id.prb_reason);
		prbIdNo = (ProgressBar) findViewById(R.id.prbIdNo);
		progressMessage = getResources()
				.getString(R.string.getting_list_goods);
		showDialog(DIA_ID_PROGRESS);

		lvGoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				selectedItem = position;
				showDialog(DIA_ID_INPUT_ITEM_INFO);
			}
		});

		tvIdNo = (TextView) findViewById(R.id.idNo);
		// Checks, in this order, that an item is checked, that idNo has arrived and that a reason
		// is selected; when all pass, the confirming OK (clickId CLICK_CONFIRM_RETRIEVE) starts
		// ACTION_RETRIEVE.
		btnRetreive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!checkLstGoods()) {
					alertMessage = getResources().getString(R.string.input_good);
					showDialog(DIA_ID_ALERT);
					return;
				} else if (idNo == null || idNo.isEmpty()) {
					alertMessage = getResources().getString(
							R.string.error_get_id_no);
					showDialog(DIA_ID_ALERT);
					return;
				} else if (selectedReason == null) {
					alertMessage = getResources().getString(
							R.string.error_get_reason_no);
					showDialog(DIA_ID_ALERT);
					return;
				}
				clickId = CLICK_CONFIRM_RETRIEVE;
				alertMessage = getResources().getString(
						R.string.confirm_retreive)
						+ " " + idNo + "?";
				showDialog(DIA_ID_ALERT);
			}
		});

		spiReason = (Spinner) findViewById(R.id.spi_reason);

		// A progress id of -1 means no dialog to dismiss; these lookups report only through
		// prbIdNo and prbReason, which the handler hides on success.
		getIdNoThread = new ProcessThread(ACTION_GET_ID_NO, handler, -1);
		getIdNoThread.start();

		getReasonThread = new ProcessThread(ACTION_GET_REASON, handler, -1);
		getReasonThread.start();

		spiReason
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> arg0, View view,
							int pos, long id) {
						// Spinner positions match lstReason indices because fillReason builds the
						// adapter from lstReason in order.
						selectedReason = lstReason.get(pos);
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});
	}

	// result: 0 success, 1 error (stops background loads), 2 failure, 9 session timeout
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int result = msg.getData().getInt("result");
			int progressId = msg.getData().getInt("progress_id");
			int action = msg.getData().getInt("action");
			// A lookup result is dropped unless msg.obj is the thread currently held in its field,
			// so results from threads that stopThread nulled, or from an idNo thread that a later
			// one replaced, change nothing.
			if ((action == ACTION_GET_ID_NO && msg.obj != getIdNoThread)
					|| (action == ACTION_GET_REASON && msg.obj != getReasonThread)) {
				return;
			}
			// -1 marks a call that ran without a progress dialog.
			if (-1 != progressId) {
				dismissDialog(progressId);
			}
			switch (result) {
			case 0:
				switch (action) {
				case ACTION_VIEW_STORE:
					fillGoods();
					break;
				case ACTION_RETRIEVE:
					resetItem();
					alertMessage = getResources().getString(
							R.string.sale_retrieve_success);
					clickId = CLICK_RESET_ITEM;
					showDialog(DIA_ID_ALERT);
					break;
				// The serial check passed, so the dialog's values are written into the selected
				// item: the state, the checked flag, the lstSerialTmp list itself and the typed
				// quantity text.
				case ACTION_CHECK_SERIAL:
					dismissDialog(DIA_ID_INPUT_ITEM_INFO);
					lstGoods.get(selectedItem).setStateId(state);
					lstGoods.get(selectedItem).setChecked(true);
					lstGoods.get(selectedItem).setSerialList(lstSerialTmp);
					lstGoods.get(selectedItem).setSalingQuantity(
							edtAmount.getText().toString());
					lstGoods.get(selectedItem).setStateId(state);
					retrieveGoodsAdapter.notifyDataSetChanged();
					break;
				case ACTION_GET_ID_NO:
					prbIdNo.setVisibility(View.GONE);
					tvIdNo.setText(idNo);
					break;
				case ACTION_GET_REASON:
					prbReason.setVisibility(View.GONE);
					fillReason();
					break;
				}
				break;
			// The failing call's own text, set before it returned, is shown when there is one.
			case 1:
				stopThread();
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
			// The background method has already called setResult(999) and finish(); this repeats
			// both on the main thread.
			case 9:
				setResult(999);
				finish();
				break;
			}
		}
	};

	/**
	 * Feeds the XML string through a SAX reader into the given handler and returns that same
	 * handler, so callers can cast it and read what it collected; parse errors propagate to the
	 * caller's catch.
	 */
	@Override
	protected DefaultHandler parseXMLHandler(DefaultHandler handler, String xml)
			throws Exception {
		SAXParserFactory spf = SAXParserFactory.newInstance();
		SAXParser sp = spf.newSAXParser();
		XMLReader xr = sp.getXMLReader();
		xr.setContentHandler(handler);
		InputSource inputSource = new InputSource();
		inputSource.setCharacterStream(new StringReader(xml));
		xr.parse(inputSource);
		return handler;
	}

	/**
	 * Same SAX parse as parseXMLHandler, fixed to a new StaffHandler.
	 */
	private StaffHandler parseStaffOriginal(String original) throws Exception {
		StaffHandler handler = new StaffHandler();
		SAXParserFactory spf = SAXParserFactory.newInstance();
		SAXParser sp = spf.newSAXParser();
		XMLReader xr = sp.getXMLReader();
		xr.setContentHandler(handler);
		InputSource inputSource = new InputSource();
		inputSource.setCharacterStream(new StringReader(original));
		xr.parse(inputSource);
		return handler;
	}

	/**
	 * Same SAX parse as parseXMLHandler, fixed to a new ReasonRetrieveGoodHandler.
	 */
	private ReasonRetrieveGoodHandler parseReasonRetrieveGoodOriginal(
			String original) throws Exception {
		ReasonRetrieveGoodHandler handler = new ReasonRetrieveGoodHandler();
		SAXParserFactory spf = SAXParserFactory.newInstance();
		SAXParser sp = spf.newSAXParser();
		XMLReader xr = sp.getXMLReader();
		xr.setContentHandler(handler);
		InputSource inputSource = new InputSource();
		inputSource.setCharacterStream(new StringReader(original));
		xr.parse(inputSource);
		return handler;
	}

	/**
	 * Runs on a ProcessThread. It checks the session, asks the gateway for a code for the current
	 * user, and stores the payload's description in idNo when the payload error code is "0". It
	 * returns the 0/1/9 codes the handler switches on.
	 */
	private int getTransCodeImpFromColl() {
		String original = "";
		try {
			if (checkTimeout(true) != 0) {
				setResult(999);
				finish();
				return 9;
			}
			POSUser mUser = POSUser.getInstance(null, null);
			CommonInput mInput = new CommonInput();
			mInput.addValidateGateway("username", "1dd54a3a8a09bd77c380604c3d4a06d4");
			mInput.addValidateGateway("password", "00501ef2b1883030d8418d19e9f9fab0");
			mInput.addValidateGateway("wscode", "pos_getTransCodeImpFromColl");
			mInput.addParam("User", "9fc6a322bf5447f9");
			mInput.addParam("Pass", "b189386b165f8e724687ccba21e07165");
			mInput.addParam("userCode", mUser.getUser());
			String envelope = mInput.buildInputGateway();
			String response = mInput.sendRequest(envelope,
					getResources().getString(R.string.bccs_gateway));
			Log.e("RESPONSE", response);
			CommonOutput output = mInput.parseGWResponse(response);
			// Gateway-level error, checked before the error code carried inside the payload.
			if (!output.getError().equals("0")) {
				alertMessage = output.getError() + " - "
						+ output.getDescription();
				return 1;
			}
			original = output.getOriginal();
			StaffHandler handler = parseStaffOriginal(original);
			if ("0".equals(handler.getItem().getErrorCode())) {
				idNo = handler.getItem().getDescription();
				return 0;
			} else {
				alertMessage = getResources().getString(
						R.string.error_getTransCodeImpFromColl)
						+ " "
						+ handler.getItem().getErrorCode()
						+ " - "
						+ handler.getItem().getDescription();
				return 1;
			}
		} catch (ConnectTimeoutException e) {
			alertMessage = getResources().getString(
					R.string.alert_error_connection);
			return 1;
		} catch (Exception e) {
			alertMessage = getResources().getString(
					R.string.work_msg_common_error)
					+ " " + e.getMessage();
			return 1;
		}
	}

	/**
	 * Fetches the stock models held by the channel's code; on success it replaces lstGoods with
	 * the parsed list, which fillGoods then binds to the list view.
	 */
	private int lstStockModelByUserCode() {
		String original = "";
		try {
			if (checkTimeout(true) != 0) {
				setResult(999);
				finish();
				return 9;
			}
			CommonInput mInput = new CommonInput();
			mInput.addValidateGateway("username", "1dd54a3a8a09bd77c380604c3d4a06d4");
			mInput.addValidateGateway("password", "00501ef2b1883030d8418d19e9f9fab0");
			mInput.addValidateGateway("wscode", "pos_lstStockModelByUserCode");
			mInput.addParam("User", "9fc6a322bf5447f9");
			mInput.addParam("Pass", "b189386b165f8e724687ccba21e07165");
			mInput.addParam("staffCode", channel.getCode());
			String envelope = mInput.buildInputGateway();
			String response = mInput.sendRequest(envelope,
					getResources().getString(R.string.bccs_gateway));
			Log.e("RESPONSE lstStockModelByUserCode", response);
			CommonOutput output = mInput.parseGWResponse(response);
			if (!output.getError().equals("0")) {
				alertMessage = output.getError() + " - "
						+ output.getDescription();
				return 1;
			}
			original = output.getOriginal();
			SaleItemXMLHandler handler = (SaleItemXMLHandler) parseXMLHandler(
					new SaleItemXMLHandler(), original);
			if ("0".equals(handler.getItem().getErrorCode())) {
				lstGoods = handler.getSaleItemList();
				return 0;
			} else {
				alertMessage = handler.getItem().getErrorCode() + " - "
						+ handler.getItem().getDescription();
				return 1;
			}
		} catch (Exception e) {
			alertMessage = getResources()
					.getString(R.string.work_msg_common_error);
			return 1;
		}
	}

	/**
	 * Builds the raw body for the serial check from the channel code, the selected item's id, the
	 * chosen state and one fromToSerialLst element per range in lstSerialTmp; it needs a valid
	 * selectedItem and a non-null lstSerialTmp.
	 */
	private String buildCheckSerialXML() throws Exception {
		POSUser mUser = POSUser.getInstance(null, null);
		StringBuilder builder = new StringBuilder();
		builder.append("<imin:checkSerialImpFromColl>");
		builder.append("<User>");
		builder.append("1dd54a3a8a09bd77c380604c3d4a06d4");
		builder.append("</User>");
		builder.append("<Pass>");
		builder.append("00501ef2b1883030d8418d19e9f9fab0");
		builder.append("</Pass>");
		builder.append("<staffCode>");
		builder.append(xmlText(channel.getCode()));
		builder.append("</staffCode>");
		builder.append("<stockModelID>");
		builder.append(xmlText(lstGoods.get(selectedItem).getId()));
		builder.append("</stockModelID>");
		builder.append("<stateId>");
		builder.append(xmlText(state));
		builder.append("</stateId>");
		for (SaleSerialArrange serialArrange : lstSerialTmp) {
			builder.append("<fromToSerialLst>");
			builder.append("<beginSerial>");
			builder.append(xmlText(serialArrange.getBegin()));
			builder.append("</beginSerial>");
			builder.append("<endSerial>");
			builder.append(xmlText(serialArrange.getEnd()));
			builder.append("</endSerial>");
			builder.append("</fromToSerialLst>");
		}
		builder.append("<prefixKey>");
		builder.append(xmlText(mUser.getLanguage()));
		builder.append("</prefixKey>");
		builder.append("</imin:checkSerialImpFromColl>");
		return builder.toString();
	}

	/**
	 * Builds the receive-note body. Only items whose checked flag is set are sent, and serial
	 * elements are added only for items with a non-empty list. For example, two checked items, the
	 * first with ranges 100–105 and 200–200, give two lstGoods elements, the first holding two
	 * lstSerial children.
	 */
	private String buildCreateBillXML() throws Exception {
		POSUser mUser = POSUser.getInstance(null, null);
		StringBuilder builder = new StringBuilder();
		builder.append("<imin:createReceiveNoteCTV>");
		builder.append("<User>");
		builder.append("9fc6a322bf5447f9");
		builder.append("</User>");
		builder.append("<Pass>");
		builder.append("b189386b165f8e724687ccba21e07165");
		builder.append("</Pass>");
		builder.append("<noteImpCode>");
		builder.append(xmlText(idNo));
		builder.append("</noteImpCode>");
		builder.append("<toOwnerCode>");
		builder.append(xmlText(mUser.getUser()));
		builder.append("</toOwnerCode>");
		builder.append("<fromOwnerCode>");
		builder.append(xmlText(channel.getCode()));
		builder.append("</fromOwnerCode>");
		builder.append("<reasonId>");
		builder.append(xmlText(selectedReason.getReasonId()));
		builder.append("</reasonId>");
		for (SaleItem saleItem : lstGoods) {
			if (saleItem.isChecked()) {
				builder.append("<lstGoods>");
				builder.append("<stockModelId>");
				builder.append(xmlText(saleItem.getId()));
				builder.append("</stockModelId>");
				builder.append("<stockModelName>");
				builder.append(xmlText(saleItem.getName()));
				builder.append("</stockModelName>");
				builder.append("<stateId>");
				builder.append(xmlText(saleItem.getStateId()));
				builder.append("</stateId>");
				builder.append("<quantity>");
				builder.append(xmlText(saleItem.getSalingQuantity()));
				builder.append("</quantity>");
				if (saleItem.getSerialList() != null
						&& !saleItem.getSerialList().isEmpty())
					for (SaleSerialArrange serialArrange : saleItem
							.getSerialList()) {
						builder.append("<lstSerial>");
						builder.append("<beginSerial>");
						builder.append(xmlText(serialArrange.getBegin()));
						builder.append("</beginSerial>");
						builder.append("<endSerial>");
						builder.append(xmlText(serialArrange.getEnd()));
						builder.append("</endSerial>");
						builder.append("</lstSerial>");
					}
				builder.append("</lstGoods>");
			}
		}
		builder.append("</imin:createReceiveNoteCTV>");
		return builder.toString();
	}

	/**
	 * String.valueOf turns null into the text "null", so a null field is sent as that word;
	 * htmlEncode turns &, <, >, ' and " into entities so values cannot change the element
	 * structure.
	 */
	private static String xmlText(Object value) {
		return TextUtils.htmlEncode(String.valueOf(value));
	}

	/**
	 * Sends the serial check; success carries no data, and the handler commits the dialog's values
	 * to the item only when this returns 0.
	 */
	private int checkSerialImpFromColl() {
		String original = "";
		try {
			if (checkTimeout(true) != 0) {
				setResult(999);
				finish();
				return 9;
			}
			CommonInput mInput = new CommonInput();
			mInput.addValidateGateway("username", "1dd54a3a8a09bd77c380604c3d4a06d4");
			mInput.addValidateGateway("password", "00501ef2b1883030d8418d19e9f9fab0");
			mInput.addValidateGateway("wscode", "pos_checkSerialImpFromColl");
			String envelope = mInput.buildInputGatewayWithRawData(buildCheckSerialXML());
			String response = mInput.sendRequest(envelope,
					getResources().getString(R.string.bccs_gateway));
			Log.e("RESPONSE checkSerialImpFromColl", response);
			CommonOutput output = mInput.parseGWResponse(response);
			if (!output.getError().equals("0")) {
				alertMessage = output.getError() + " - "
						+ output.getDescription();
				return 1;
			}
			original = output.getOriginal();
			ListInvoiceHandler handler = (ListInvoiceHandler) parseXMLHandler(
					new ListInvoiceHandler(), original);
			if ("0".equals(handler.getItem().getErrorCode())) {
				return 0;
			} else {
				alertMessage = getResources().getString(R.string.error) + " "
						+ handler.getItem().getErrorCode() + " - "
						+ handler.getItem().getDescription();
				return 1;
			}
		} catch (ConnectTimeoutException e) {
			alertMessage = getResources().getString(
					R.string.alert_error_connection);
			return 1;
		} catch (Exception e) {
			e.printStackTrace();
			alertMessage = getResources().getString(
					R.string.work_msg_common_error);
			return 1;
		}
	}

	/**
	 * Fetches the reason list into lstReason; fillReason reads it only after this returns 0.
	 */
	private int getReasonLstImpFromColl() {
		String original = "";
		try {
			if (checkTimeout(true) != 0) {
				setResult(999);
				finish();
				return 9;
			}
			CommonInput mInput = new CommonInput();
			mInput.addValidateGateway("username", "1dd54a3a8a09bd77c380604c3d4a06d4");
			mInput.addValidateGateway("password", "00501ef2b1883030d8418d19e9f9fab0");
			mInput.addValidateGateway("wscode", "pos_getReasonLstImpFromColl");
			mInput.addParam("User", "9fc6a322bf5447f9");
			mInput.addParam("Pass", "b189386b165f8e724687ccba21e07165");
			String envelope = mInput.buildInputGateway();
			String response = mInput.sendRequest(envelope,
					getResources().getString(R.string.bccs_gateway));
			Log.e("RESPONSE getReasonLstImpFromColl", response);
			CommonOutput output = mInput.parseGWResponse(response);
			if (!output.getError().equals("0")) {
				alertMessage = output.getError() + " - "
						+ output.getDescription();
				return 1;
			}
			original = output.getOriginal();
			ReasonRetrieveGoodHandler handler = parseReasonRetrieveGoodOriginal(original);
			if ("0".equals(handler.getItem().getErrorCode())) {
				lstReason = handler.getResult();
				return 0;
			} else {
				alertMessage = getResources().getString(
						R.string.error_getReasonLstImpFromColl)
						+ " "
						+ handler.getItem().getErrorCode()
						+ " - "
						+ handler.getItem().getDescription();
				return 1;
			}
		} catch (ConnectTimeoutException e) {
			alertMessage = getResources().getString(
					R.string.alert_error_connection);
			return 1;
		} catch (Exception e) {
			alertMessage = getResources().getString(
					R.string.work_msg_common_error)
					+ " " + e.getMessage();
			return 1;
		}
	}

	/**
	 * Submits the note built by buildCreateBillXML; on 0 the handler clears the screen and shows a
	 * success alert whose OK reloads everything.
	 */
	private int createReceiveNoteCTV() {
		String original = "";
		try {
			if (checkTimeout(true) != 0) {
				setResult(999);
				finish();
				return 9;
			}
			CommonInput mInput = new CommonInput();
			mInput.addValidateGateway("username", "1dd54a3a8a09bd77c380604c3d4a06d4");
			mInput.addValidateGateway("password", "00501ef2b1883030d8418d19e9f9fab0");
			mInput.addValidateGateway("wscode", "pos_createReceiveNoteCTV");
			String envelope = mInput.buildInputGatewayWithRawData(buildCreateBillXML());
			String response = mInput.sendRequest(envelope,
					getResources().getString(R.string.bccs_gateway));
			Log.e("RESPONSE createReceiveNoteCTV", response);
			CommonOutput output = mInput.parseGWResponse(response);
			if (!output.getError().equals("0")) {
				alertMessage = output.getError() + " - "
						+ output.getDescription();
				return 1;
			}
			original = output.getOriginal();
			ListInvoiceHandler handler = (ListInvoiceHandler) parseXMLHandler(
					new ListInvoiceHandler(), original);
			if ("0".equals(handler.getItem().getErrorCode())) {
				return 0;
			} else {
				alertMessage = getResources().getString(R.string.error) + " "
						+ handler.getItem().getErrorCode() + " - "
						+ handler.getItem().getDescription();
				return 1;
			}
		} catch (ConnectTimeoutException e) {
			alertMessage = getResources().getString(
					R.string.alert_error_connection);
			return 1;
		} catch (Exception e) {
			alertMessage = getResources().getString(
					R.string.work_msg_common_error);
			return 1;
		}
	}

	/**
	 * Runs on every showDialog, after onCreateDialog the first time, so per-showing content is set
	 * here.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		switch (id) {
		case DIA_ID_ALERT:
			((AlertDialog) dialog).setMessage(alertMessage);
			break;
		// Starting the thread here means each showing of the progress dialog runs exactly one
		// call, for whatever actionId holds at that moment, and passes the dialog id so the
		// handler dismisses it.
		case DIA_ID_PROGRESS:
			((ProgressDialog) dialog).setMessage(progressMessage);
			Thread thread = new ProcessThread(actionId, handler, id);
			thread.start();
			break;
		// Refills the reused item dialog from the selected item: its own serial list (or a new
		// empty one), its quantity and its state. It also hides the serial entry row and shows the
		// add-serial button only for items that have serials.
		case DIA_ID_INPUT_ITEM_INFO:
			lstSerialTmp = new ArrayList<SaleSerialArrange>();
			if (lstGoods.get(selectedItem).getSerialList() != null) {
				lstSerialTmp = lstGoods.get(selectedItem).getSerialList();
			}
			if (lstGoods.get(selectedItem).getSalingQuantity() != null) {
				edtAmount.setText(lstGoods.get(selectedItem)
						.getSalingQuantity());
			}

			if (lstGoods.get(selectedItem).getStateId() != null
					&& !lstGoods.get(selectedItem).getStateId().isEmpty()) {
				// Any stored stateId other than STATE[0] selects position 1.
				if (lstGoods.get(selectedItem).getStateId().equals(STATE[0])) {
					spiState.setSelection(0);
				} else {
					spiState.setSelection(1);
				}
			}
			lnSerial.setVisibility(View.GONE);
			if (lstGoods.get(selectedItem).isHaveSerial()) {
				btnAddSerial.setVisibility(View.VISIBLE);
			} else {
				btnAddSerial.setVisibility(View.GONE);
			}
			serialAdapter = new SaleSelectedSerialAdapter(context,
					R.layout.sale_selected_serial_row, lstSerialTmp);
			serialAdapter.setContextType(SaleSelectedSerialAdapter.RETRIEVE_GOODS);
			lvSerial.setAdapter(serialAdapter);
			dialog.setTitle(lstGoods.get(selectedItem).getName());
			break;
		}
	}

	/**
	 * Each dialog is built once; fields assigned here keep pointing at that single instance's
	 * views for the rest of the activity's life.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DIA_ID_ALERT:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(alertMessage);
			builder.setCancelable(false);
			builder.setPositiveButton(
					getResources().getString(R.string.ok),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							// clickId picks what OK does: after a successful retrieve it fetches a
							// new idNo and reloads the stock list, and after the confirmation it
							// starts the retrieve.
							switch (clickId) {
							case CLICK_RESET_ITEM:
								prbIdNo.setVisibility(View.VISIBLE);
								getIdNoThread = new ProcessThread(
										ACTION_GET_ID_NO, handler, -1);
								getIdNoThread.start();
								progressMessage = getResources().getString(
										R.string.getting_list_goods);
								actionId = ACTION_VIEW_STORE;
								showDialog(DIA_ID_PROGRESS);
								break;
							case CLICK_CONFIRM_RETRIEVE:
								actionId = ACTION_RETRIEVE;
								progressMessage = getResources().getString(
										R.string.dialog);
								showDialog(DIA_ID_PROGRESS);
								break;
							}
							// Reset so that a later plain alert's OK only closes, and so that the
							// handler's failure branches can tell whether a new message was set.
							clickId = -1;
							alertMessage = "";
							dismissDialog(DIA_ID_ALERT);
						}
					});
			// Title text comes from the app_name string in the com.downloader R class, not from
			// this app's R.
			builder.setTitle(com.downloader.R.string.app_name);
			return builder.create();
		case DIA_ID_PROGRESS:
			progressDialog = ProgressDialog.show(context, "", progressMessage,
					true, false);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			return progressDialog;
		// Item input dialog; its views are stored in fields so onClick and the validators can read
		// them.
		case DIA_ID_INPUT_ITEM_INFO:
			final Dialog imeiDialog = new Dialog(this);
			imeiDialog.setTitle(lstGoods.get(selectedItem).getName());
			imeiDialog.setCancelable(false);
			imeiDialog.setContentView(R.layout.sale_retrieve_goods_input_item);
			edtAmount = (EditText) imeiDialog.findViewById(R.id.edt_amount);
			edtFromSerial = (EditText) imeiDialog
					.findViewById(R.id.edt_serial_begin);
			edtToSerial = (EditText) imeiDialog
					.findViewById(R.id.edt_serial_end);
			edtToSerial.setOnClickListener(this);
			lnSerial = (LinearLayout) imeiDialog.findViewById(R.id.lnSerial);
			lvSerial = (ListView) imeiDialog.findViewById(R.id.lvSerial);
			btnAddSerial = (Button) imeiDialog.findViewById(R.id.btn_add_serial);
			btnOKAddSerial = (Button) imeiDialog
					.findViewById(R.id.btn_ok_add_serial);
			btnOK = (Button) imeiDialog.findViewById(R.id.btn_ok_check);
			btnCancel = (Button) imeiDialog.findViewById(R.id.btn_cancel);
			spiState = (Spinner) imeiDialog.findViewById(R.id.spiState);
			lnSerial.setVisibility(View.GONE);
			btnAddSerial.setOnClickListener(this);
			btnOK.setOnClickListener(this);
			btnOKAddSerial.setOnClickListener(this);
			btnCancel.setOnClickListener(this);

			List<String> stateList = new ArrayList<String>();
			stateList.add(getResources().getString(R.string.new_good));
			stateList.add(getResources().getString(R.string.old_good));
			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
					context, R.layout.size_sipner_item,
					stateList);
			spiState.setAdapter(dataAdapter);
			spiState
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> arg0,
								View view, int pos, long id) {
							// Every selection change writes the matching STATE value, so state
							// holds the spinner's current position when OK is pressed.
							state = STATE[pos];
						}

						@Override
						public void onNothingSelected(AdapterView<?> arg0) {
						}
					});
			return imeiDialog;
		}
		return null;
	}

	/**
	 * Runs one gateway method chosen by threadId and posts a message whose bundle holds
	 * progress_id, result and action, with obj set to the thread itself for the handler's
	 * stale-result check.
	 */
	private class ProcessThread extends Thread {
		private int threadId;
		private Handler threadHandler;
		private int progId;

		public ProcessThread(int id, Handler handler, int progressId) {
			threadId = id;
			threadHandler = handler;
			progId = progressId;
		}

		@Override
		public void run() {
			Message msg = threadHandler.obtainMessage();
			Bundle b = new Bundle();
			b.putInt("progress_id", progId);
			try {
				switch (threadId) {
				case ACTION_VIEW_STORE:
					b.putInt("result", lstStockModelByUserCode());
					b.putInt("action", ACTION_VIEW_STORE);
					break;
				case ACTION_RETRIEVE:
					b.putInt("result", createReceiveNoteCTV());
					b.putInt("action", ACTION_RETRIEVE);
					break;
				case ACTION_CHECK_SERIAL:
					b.putInt("result", checkSerialImpFromColl());
					b.putInt("action", ACTION_CHECK_SERIAL);
					break;
				case ACTION_GET_ID_NO:
					b.putInt("result", getTransCodeImpFromColl());
					b.putInt("action", ACTION_GET_ID_NO);
					break;
				case ACTION_GET_REASON:
					b.putInt("result", getReasonLstImpFromColl());
					b.putInt("action", ACTION_GET_REASON);
					break;
				}
			} catch (Exception e) {
			}
			msg.setData(b);
			msg.obj = this;
			threadHandler.sendMessage(msg);
		}
	}

	/**
	 * Clears the selection, the goods list and idNo after a successful retrieve, so checkLstGoods
	 * and the idNo check block a second submit until the reload finishes.
	 */
	private void resetItem() {
		selectedItem = -1;
		lstGoods = new ArrayList<SaleItem>();
		idNo = "";
		retrieveGoodsAdapter.notifyDataSetChanged();
		tvIdNo.setText("");
	}

	/**
	 * Copies the item's serial ranges into a fresh list and opens the input dialog for that
	 * position.
	 */
	public void showInputSerial(int position) {
		lstSerialTmp = new ArrayList<SaleSerialArrange>();
		if (lstGoods.get(position).getSerialList() != null) {
			lstSerialTmp.addAll(lstGoods.get(position).getSerialList());
		}
		selectedItem = position;
		showDialog(DIA_ID_INPUT_ITEM_INFO);
	}

	/**
	 * Rebinds the list view to the current lstGoods through a new adapter.
	 */
	private void fillGoods() {
		retrieveGoodsAdapter = new SaleRetrieveGoodsAdapter(this, lstGoods);
		lvGoods.setAdapter(retrieveGoodsAdapter);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Tapping an empty end field copies the begin serial, so a single-serial range needs only
		// one entry.
		case R.id.edt_serial_end:
			if (edtToSerial.getText().toString().isEmpty()) {
				edtToSerial.setText(edtFromSerial.getText().toString());
			}
			break;
		// The serial entry row toggles only when a non-zero amount is typed; opening it clears the
		// end field so the copy above can fire again.
		case R.id.btn_add_serial:
			if (edtAmount.getText().toString().isEmpty()) {
				alertMessage = getResources().getString(R.string.input_amount);
				showDialog(DIA_ID_ALERT);
				return;
			} else if (Long.parseLong(edtAmount.getText().toString()) == 0) {
				alertMessage = getResources().getString(R.string.input_amount);
				showDialog(DIA_ID_ALERT);
				return;
			}

			if (lnSerial.getVisibility() == View.VISIBLE) {
				lnSerial.setVisibility(View.GONE);
			} else {
				lnSerial.setVisibility(View.VISIBLE);
				edtToSerial.setText(""); // reset to field
			}
			break;
		// validateSerialToAdd has already raised the item's serial count, so here the range is
		// only appended and shown.
		case R.id.btn_ok_add_serial:
			if (validateSerialToAdd() != 0) {
				showDialog(DIA_ID_ALERT);
				return;
			} else {
				SaleSerialArrange serialArrange = new SaleSerialArrange();
				serialArrange.setBegin(edtFromSerial.getText().toString());
				serialArrange.setEnd(edtToSerial.getText().toString());
				lstSerialTmp.add(serialArrange);
				serialAdapter.notifyDataSetChanged();
				lnSerial.setVisibility(View.GONE);
			}
			break;
		// Closes without committing; the goods list is refreshed to show serial count changes made
		// while the dialog was open.
		case R.id.btn_cancel:
			retrieveGoodsAdapter.notifyDataSetChanged();
			dismissDialog(DIA_ID_INPUT_ITEM_INFO);
			break;
		// Items without serials are committed locally with no server call; serial items must pass
		// validateSerialToCheck and then the gateway check, and the handler commits them on
		// success.
		case R.id.btn_ok_check:
			if (!lstGoods.get(selectedItem).isHaveSerial()) { // mang khong co
				// serial
				dismissDialog(DIA_ID_INPUT_ITEM_INFO);
				lstGoods.get(selectedItem).setStateId(state);
				lstGoods.get(selectedItem).setChecked(true);
				lstGoods.get(selectedItem).setSalingQuantity(
						edtAmount.getText().toString());
				lstGoods.get(selectedItem).setStateId(state);
				retrieveGoodsAdapter.notifyDataSetChanged();
			} else { // mang co serial
				if (validateSerialToCheck() != 0) {
					showDialog(DIA_ID_ALERT);
					return;
				} else {
					actionId = ACTION_CHECK_SERIAL;
					progressMessage = getResources().getString(
							R.string.checkking_serial);
					showDialog(DIA_ID_PROGRESS);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Validates a new range in order: amount, both ends, endpoint duplicates, overlap, begin ≤
	 * end, and total count. On success it stores the new serial count in the item. For example,
	 * amount 10, current count 3 and range 100–105 give 3 + 6 = 9 ≤ 10, so it is accepted and "9"
	 * is stored, while range 100–107 gives 11 > 10 and is rejected.
	 */
	private int validateSerialToAdd() {
		try {
			if (edtAmount.getText().toString().isEmpty()) {
				alertMessage = getResources().getString(R.string.input_amount);
				edtAmount.requestFocus();
				return 1;
			}
			long saleQuantity = Long.parseLong(edtAmount.getText().toString());
			if (saleQuantity == 0) {
				alertMessage = getResources().getString(R.string.input_amount);
				edtAmount.requestFocus();
				return 1;
			} else if (edtFromSerial.getText().toString().isEmpty()) {
				alertMessage = getResources().getString(
						R.string.input_from_serial);
				edtFromSerial.requestFocus();
				return 1;
			} else if (edtToSerial.getText().toString().isEmpty()) {
				alertMessage = getResources()
						.getString(R.string.input_to_serial);
				edtToSerial.requestFocus();
				return 1;
			}
			String beginSerial = edtFromSerial.getText().toString();
			String endSerial = edtToSerial.getText().toString();
			// Rejects a range sharing any endpoint with an existing one; checkSerialNotSame below
			// uses strict comparisons and would miss these.
			if (lstSerialTmp != null && !lstSerialTmp.isEmpty()) {
				for (SaleSerialArrange serialArrange : lstSerialTmp) {
					if (serialArrange.getBegin().equals(endSerial)
							|| serialArrange.getEnd().equals(endSerial)
							|| serialArrange.getBegin().equals(beginSerial)
							|| serialArrange.getEnd().equals(beginSerial)) {
						alertMessage = getResources().getString(
								R.string.serial_same);
						edtFromSerial.requestFocus();
						return 1;
					}
				}
			}
			if (!checkSerialNotSame(beginSerial, endSerial)) {
				alertMessage = getResources().getString(R.string.serial_same);
				edtFromSerial.requestFocus();
				return 1;
			}
			// A non-numeric serial throws here and falls to the catch, which reports the generic
			// error.
			Long begin = Long.parseLong(edtFromSerial.getText().toString());
			Long end = Long.parseLong(edtToSerial.getText().toString());
			if (begin > end) {
				alertMessage = getResources().getString(
						R.string.serial_form_greater_than_to);
				edtFromSerial.requestFocus();
				return 1;
			}
			long remainSerialAlreadySet = 0;
			if (lstGoods.get(selectedItem).getSalingQuantity() == null
					|| lstGoods.get(selectedItem).getSalingQuantity().isEmpty()) {
			} else {
				remainSerialAlreadySet = Long.parseLong(lstGoods
						.get(selectedItem).getSalingQuantity());
			}
			long saleInputQuantity = remainSerialAlreadySet
					+ (end - begin + 1);
			if (saleInputQuantity > saleQuantity) {
				alertMessage = getResources().getString(
						R.string.serial_over_flows);
				edtFromSerial.requestFocus();
				return 1;
			}
			lstGoods.get(selectedItem).setSalingQuantity(saleInputQuantity + "");
			return 0;
		} catch (Exception e) {
			e.printStackTrace();
			alertMessage = getResources().getString(
					R.string.work_msg_common_error);
			return 1;
		}
	}

	/**
	 * Requires at least one range and a serial count equal to the typed amount. For example,
	 * amount 9 with count 9 passes, count 10 gives serial_over_flows and count 8 gives
	 * serial_not_enough.
	 */
	private int validateSerialToCheck() {
		try {
			if (edtAmount.getText().toString().isEmpty()) {
				alertMessage = getResources().getString(R.string.input_amount);
				edtAmount.requestFocus();
				return 1;
			}
			long saleQuantity = Long.parseLong(edtAmount.getText().toString());
			if (saleQuantity == 0) {
				alertMessage = getResources().getString(R.string.input_amount);
				edtAmount.requestFocus();
				return 1;
			}
			if (lstSerialTmp != null && !lstSerialTmp.isEmpty()) {
				long remainSerialAlreadySet = 0;
				if (lstGoods.get(selectedItem).getSalingQuantity() != null
						|| !lstGoods.get(selectedItem).getSalingQuantity()
								.isEmpty()) {
					remainSerialAlreadySet = Long.parseLong(lstGoods
							.get(selectedItem).getSalingQuantity());
				}
				if (remainSerialAlreadySet > saleQuantity) {
					alertMessage = getResources().getString(
							R.string.serial_over_flows);
					edtFromSerial.requestFocus();
					return 1;
				} else if (remainSerialAlreadySet < saleQuantity) {
					alertMessage = getResources().getString(
							R.string.serial_not_enough);
					edtFromSerial.requestFocus();
					return 1;
				}
				return 0;
			} else {
				alertMessage = getResources()
						.getString(R.string.input_serial);
				edtFromSerial.requestFocus();
				return 1;
			}
		} catch (Exception e) {
			e.printStackTrace();
			alertMessage = getResources().getString(
					R.string.work_msg_common_error);
			return 1;
		}
	}

	/**
	 * Removes the range at that position and lowers the item's serial count by its size; failures
	 * are only logged.
	 */
	public void removeSerial(int position) {
		try {
			SaleSerialArrange serialArrange = lstSerialTmp.get(position);
			lstSerialTmp.remove(position);
			serialAdapter.notifyDataSetChanged();
			discountQuantity(serialArrange);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Subtracts the range's size from the stored count. For example, count 9 minus range 100–105
	 * (6 serials) stores "3"; non-numeric values throw to the caller.
	 */
	public void discountQuantity(SaleSerialArrange serialArrange)
			throws Exception {
		long finalSerial = Long.parseLong(lstGoods.get(selectedItem)
				.getSalingQuantity())
				- (Long.parseLong(serialArrange.getEnd()) - Long
						.parseLong(serialArrange.getBegin()) + 1);
		lstGoods.get(selectedItem).setSalingQuantity(finalSerial + "");
	}

	/**
	 * True when any item is checked; a null lstGoods throws inside the try and gives false.
	 */
	private boolean checkLstGoods() {
		try {
			for (SaleItem saleItem : lstGoods) {
				if (saleItem.isChecked()) {
					return true;
				}
			}
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * Compares the new range with each existing one using three strict overlap tests. For example,
	 * existing 100–110 and new 105–120 fail the third test because 105 lies between 100 and 110.
	 * Non-numeric input gives false.
	 */
	private boolean checkSerialNotSame(String begin, String end) {
		try {
			if (lstSerialTmp != null && !lstSerialTmp.isEmpty()) {
				Long beginInput = Long.parseLong(begin);
				Long endInput = Long.parseLong(end);
				for (SaleSerialArrange serial : lstSerialTmp) {
					Long beginExist = Long.parseLong(serial.getBegin());
					Long endExist = Long.parseLong(serial.getEnd());
					if (beginInput < beginExist && endInput > beginExist) {
						return false;
					} else if (endExist > beginInput && endExist < endInput) {
						return false;
					} else if (beginInput > beginExist && beginInput < endExist) {
						return false;
					}
				}
			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	/**
	 * Builds the reason spinner from lstReason names in list order, which keeps the positions in
	 * line with onItemSelected's lookup.
	 */
	private void fillReason() {
		List<String> reasonList = new ArrayList<String>();
		for (ReasonRetrieveGood reason : lstReason) {
			reasonList.add(reason.getReasonName());
		}
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				R.layout.sale_channel_type_spinner,
				R.id.tv_sale_saling_channel_type_name, reasonList);
		spiReason.setAdapter(dataAdapter);
	}

	/**
	 * Interrupts any running lookup threads and nulls both fields, so the handler's identity check
	 * drops their later results; the progress bars are hidden even if this fails.
	 */
	private void stopThread() {
		try {
			if (getIdNoThread != null && getIdNoThread.isAlive()) {
				getIdNoThread.interrupt();
			}
			getIdNoThread = null;
			if (getReasonThread != null && getReasonThread.isAlive()) {
				getReasonThread.interrupt();
			}
			getReasonThread = null;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			prbIdNo.setVisibility(View.GONE);
			prbReason.setVisibility(View.GONE);
		}
	}
}
