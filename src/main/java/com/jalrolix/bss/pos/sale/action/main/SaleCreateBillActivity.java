/*
 * Drives an invoice-creation screen. The user picks a service, a transaction type, a date and
 * channel filters, and the screen asks a remote gateway for the money totals of the matching sale
 * transactions. From there the user can page through those transactions and open each one's goods,
 * then pick one of the staff's current invoices, enter customer data and submit the invoice
 * request. Each click stores an action id and a progress message, then shows the progress dialog.
 * onPrepareDialog starts a CreateBillThread that runs the network method for that action and posts
 * an int result to the handler: 0 means success, 1 an error whose text is in error, 2 an
 * exception, and 9 a timeout. The handler dismisses the progress dialog and opens the next dialog.
 * Loaded transactions, invoices, selections and the customer live in fields that resetData clears
 * whenever a filter changes.
 */
package com.jalrolix.bss.pos.sale.action.main;

import android.app.ActionBar;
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
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrolix.bss.pos.commons.CommonActivity;
import com.jalrolix.bss.pos.commons.CommonInput;
import com.jalrolix.bss.pos.commons.CommonOutput;
import com.jalrolix.bss.pos.commons.CommonQuery;
import com.jalrolix.bss.pos.instance.POSUser;
import com.jalrolix.bss.pos.sale.adapter.GoodAdapter;
import com.jalrolix.bss.pos.sale.adapter.InvoiceAdapter;
import com.jalrolix.bss.pos.sale.adapter.SaleChannelAdapter;
import com.jalrolix.bss.pos.sale.adapter.SaleChannelTypeAdatper;
import com.jalrolix.bss.pos.sale.adapter.SaleTransAdapter;
import com.jalrolix.bss.pos.sale.adapter.SaleTransTypeAdapter;
import com.jalrolix.bss.pos.sale.adapter.ServiceCodeAdapter;
import com.jalrolix.bss.pos.sale.localdb.SaleDBAdapter;
import com.jalrolix.bss.pos.sale.object.Customer;
import com.jalrolix.bss.pos.sale.object.Invoice;
import com.jalrolix.bss.pos.sale.object.SaleChannel;
import com.jalrolix.bss.pos.sale.object.SaleChannelType;
import com.jalrolix.bss.pos.sale.object.SaleService;
import com.jalrolix.bss.pos.sale.object.SaleTrans;
import com.jalrolix.bss.pos.sale.object.TotalMoneyBill;
import com.jalrolix.bss.pos.sale.parsexml.ChannelHandler;
import com.jalrolix.bss.pos.sale.parsexml.GoodHandler;
import com.jalrolix.bss.pos.sale.parsexml.ListInvoiceHandler;
import com.jalrolix.bss.pos.sale.parsexml.ListSaleTransHandler;
import com.jalrolix.bss.pos.sale.parsexml.TotalMoneyBillHanlder;
import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.security.PassTranformer;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Implements View.OnClickListener, so a single onClick handles the buttons of the main layout and
 * of the dialogs built in onCreateDialog, switching on the view id.
 */
public class SaleCreateBillActivity extends CommonActivity implements View.OnClickListener {

	/**
	 * Goods list inside the sale-transaction detail dialog, bound when that dialog is first
	 * created and refilled by fillSaleTransDetail.
	 */
	ListView lvGoods;

	private TextView tvDate;

	private ProgressDialog progressDialog;

	/**
	 * Ids for the managed dialog API. onCreateDialog builds each dialog once, and onPrepareDialog
	 * refreshes it every time showDialog is called with the same id.
	 */
	private final int CHOOSE_DATE_DIA_ID = 1;

	private final int LIST_SALE_TRANS_DIA_ID = 2;

	private final int PROGRESS_DIA_ID = 3;

	private final int ALERT_DIA_ID = 4;

	private final int SELECT_INVOICE_DIA_ID = 5;

	private final int INPUT_CUS_INFO_DIA_ID = 6;

	private final int SALE_TRANS_DETAIL_DIA_ID = 7;

	private final int CONFIRM_DIA_ID = 8;

	/**
	 * Action ids kept in actionId. CreateBillThread switches on them to choose the network call,
	 * and the handler switches on them again to choose the follow-up dialog; they are a separate
	 * number space from the dialog ids.
	 */
	private final int ACTION_GET_TOTAL_MONEY = 1;

	private final int ACTION_GET_LIST_SALE_TRANS = 2;

	private final int ACTION_GET_LIST_INVOICE = 3;

	private final int ACTION_GET_SALE_TRANS_DETAIL = 4;

	private final int ACTION_MAKE_BILL = 5;

	private final int ACTION_GET_STAFF = 6;

	/**
	 * Must be set before showDialog(PROGRESS_DIA_ID), because onPrepareDialog reads it at that
	 * moment to decide which background action to start.
	 */
	private int actionId = -1;

	/**
	 * Result code of the most recent background action, as delivered to the handler; the alert's
	 * OK button checks it together with actionId.
	 */
	private int returnCode = -1;

	/**
	 * Text for the alert dialog. Background methods write it before returning 1, and
	 * onPrepareDialog copies it into the reused alert on every show.
	 */
	String error = "";

	/**
	 * Text of the progress dialog, applied both when the dialog is created and on every later
	 * show.
	 */
	String progressMessage = "";

	/**
	 * Fixed services and transaction types from createData; the spinners are bound to these lists
	 * in initData, so createData must run first.
	 */
	private List<SaleService> serviceList;

	private List<SaleTrans> transTypeList;

	/**
	 * Current transaction-type filter. The spinner listener compares by code so that picking the
	 * same type again keeps the loaded results.
	 */
	private SaleTrans selectedTransType = null;

	/**
	 * Current service filter, compared by telecom service id in the same way as the transaction
	 * type.
	 */
	private SaleService saleService = null;

	private Context context = this;

	private Spinner spiSaleService;

	private Spinner spiTransType;

	/**
	 * Totals returned by getSumSaleTrans. When it is null, fillTotalMoney hides the result panel;
	 * fillSaleTransDetail reads its VAT value.
	 */
	private TotalMoneyBill totalMoneyBill;

	private Button btnSearch;

	/**
	 * Channel groups read from the local database, with a placeholder entry inserted at index 0 by
	 * initData.
	 */
	private List<SaleChannelType> channelGroupList;

	/**
	 * Channels for the current group and type. It is replaced by the type listener and searched by
	 * onActivityResult to move the channel spinner.
	 */
	private List<SaleChannel> channelList;

	/**
	 * Channel types for the current group; the type spinner's adapter wraps this same list, so
	 * spinner positions index into it directly.
	 */
	private List<SaleChannelType> channelTypeList;

	/**
	 * Set only from the search activity's result. When its code is non-empty, requests carry a
	 * channelId and the invoice flow looks up staff data before the customer form opens.
	 */
	private SaleChannel selectedChannel = null;

	private SaleChannelType selectedChannelGroup = null;

	private SaleChannelType selectedChannelType = null;

	private Spinner spiChannel;

	private Spinner spiChannelGroup;

	private Spinner spiChannelType;

	/**
	 * Local database adapter, shared by CommonQuery and getChannelByType.
	 */
	private SaleDBAdapter database;

	private TextView tvAmount, tvMoneyAfterTax, tvMoneyDiscount,
			tvMoneyPreTax, tvMoneyTax, tvTax;

	private Button btnViewDetail, btnSelectInvoice;

	private LinearLayout lnResult;

	/**
	 * Date filter. month is zero-based as returned by Calendar and by the date picker, and
	 * initDateString adds one when formatting.
	 */
	private int year = 0, month = 0, day = 0;

	/**
	 * Index into lstSaleTrans of the transaction whose detail is requested or shown; -1 means
	 * none.
	 */
	private int selectedSaleTransPosition = -1;

	/**
	 * Sale transactions loaded so far, accumulated page by page; null after resetData. Its size
	 * becomes the paging start of the next request.
	 */
	private List<SaleTrans> lstSaleTrans;

	/**
	 * True when the last list fetch was a continuation page. fillListBill then refreshes the
	 * existing adapter instead of creating a new one.
	 */
	private boolean isAddListSaleTrans = false;

	private Button btnListBillDialogChooseInvoice, btnListbillDialogCancel;

	private Button btnInvoiceDialogOK, btnInvoiceDialogCancel;

	private ListView lvListbillDialog, lvInvoiceList;

	private InvoiceAdapter invoiceAdapter;

	/**
	 * Index into lstInvoice of the ticked invoice; -1 until the user taps a row in the invoice
	 * dialog.
	 */
	private int selectedInvoicePosition = -1;

	/**
	 * Current invoices returned by getListInvoice. Each fetch replaces the whole list.
	 */
	private List<Invoice> lstInvoice;

	/**
	 * Select-all checkbox of the transaction-list dialog; clicking it copies its state onto every
	 * loaded transaction.
	 */
	private CheckBox cbListBillDialog;

	private SaleTransAdapter saleTransAdapter;

	/**
	 * Customer data for the bill. It is prefilled from the staff lookup or built from the form
	 * when the bill is confirmed, and read by buildMakeBillRawData.
	 */
	Customer customer;

	Button btnCreatebill, btnCusInfoDialogCancel;

	EditText edtCusName;

	EditText edtCusAddress;

	EditText edtCusTaxNo;

	TextView tvSelectedInvoice;

	private PopupWindow popup;

	TextView tvSaleTransDetailCode, tvSaleTransDetailCus, tvSaleTransDetailType,
			tvSaleTransDetailPreTax, tvSaleTransDetailMoneyTax,
			tvSaleTransDetailDiscount, tvSaleTransDetailMoneyTotal,
			tvSaleTransDetailTax;

	TextView img_sale_calender;

	/**
	 * True when the invoice flow was started from the transaction list with at least one row
	 * ticked. The bill is then made only for the ticked ids; otherwise it covers every transaction
	 * matching the filters.
	 */
	private boolean isSaleTransChecked;

	/**
	 * Request code for the channel search activity, checked in onActivityResult.
	 */
	private static final int SEARCH_REQUEST = 1;

	/**
	 * Replaces the action bar with a custom layout that shows only this screen's title. The
	 * layout's back area finishes the activity.
	 */
	private void changeActionBar() {
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(R.layout.layout_actionbar_channel);

		LinearLayout relaHome = (LinearLayout) actionBar.getCustomView()
				.findViewById(R.id.relaBackHome);

		TextView txtAddressActionbar = (TextView) actionBar.getCustomView()
				.findViewById(R.id.txtAddressActionbar);
		txtAddressActionbar.setVisibility(View.GONE);

		TextView txtNameActionbar = (TextView) actionBar.getCustomView()
				.findViewById(R.id.txtNameActionbar);
		txtNameActionbar.setText(getResources().getString(
				R.string.sale_string_create_invoice));

		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);

		// add touch event cho action bar
		relaHome.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * The order matters here. createData must fill the service and type lists before initData
	 * binds the spinners, and database must exist before initData builds its CommonQuery.
	 * Exceptions are only logged, so a failure leaves the screen partly set up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			changeActionBar();

			setContentView(R.layout.sale_create_bill_layout);

			createData();

			// Adjusts the flags set in changeActionBar: the up arrow is turned off and the home
			// button and title are turned on.
			getActionBar().setDisplayHomeAsUpEnabled(false);
			getActionBar().setHomeButtonEnabled(true);
			getActionBar().setDisplayShowTitleEnabled(true);
			getActionBar().setBackgroundDrawable(
					new ColorDrawable(Color.rgb(20, 78, 80)));

			img_sale_calender = (TextView) findViewById(R.id.img_sale_calender);

			database = new SaleDBAdapter(context);

			initData();

			// The search opens only once both a group and a type are selected, and passes their
			// codes to the search activity. The chosen channel comes back through
			// onActivityResult.
			Button btnSearchingChannel = (Button) findViewById(R.id.btn_sale_channel_searching);
			btnSearchingChannel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (selectedChannelGroup == null) {
						error = getResources().getString(
								R.string.select_channel_group_required);
						showDialog(ALERT_DIA_ID);
					} else if (selectedChannelType == null) {
						error = getResources().getString(
								R.string.select_channel_group_required);
						showDialog(ALERT_DIA_ID);

					} else {
						Intent intent = new Intent(SaleCreateBillActivity.this,
								SaleSearchChannelActivity.class);
						intent.putExtra("channel_type",
								selectedChannelType.getCode());
						intent.putExtra("channel_group",
								selectedChannelGroup.getCode());
						startActivityForResult(intent, SEARCH_REQUEST);
					}
				}
			});
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Opens the local database for one query and closes it again afterwards; the second argument
	 * of the query is passed as null.
	 */
	List<SaleChannel> getChannelByType(String channelType) throws Exception {
		List<SaleChannel> channels = null;

		database.open();
		channels = database.getChannelByType(channelType, null);
		database.close();

		return channels;
	}

	/**
	 * Sets the date to today, binds the spinners and their listeners, loads the channel groups and
	 * hides the result area until totals arrive.
	 */
	private void initData() {
		try {
			Calendar c = Calendar.getInstance();
			year = c.get(Calendar.YEAR);
			month = c.get(Calendar.MONTH);
			day = c.get(Calendar.DAY_OF_MONTH);

			spiSaleService = (Spinner) findViewById(R.id.sale_create_bill_spi_service_code);

			spiChannelGroup = (Spinner) findViewById(R.id.spi_channel_group);
			spiChannelType = (Spinner) findViewById(R.id.spi_channel_type);
			spiChannel = (Spinner) findViewById(R.id.sale_create_bill_spi_channel_code);

			spiTransType = (Spinner) findViewById(R.id.sale_create_bill_spi_tran_type);

			btnSearch = (Button) findViewById(R.id.sale_create_bill_btn_search);
			btnSearch.setOnClickListener(this);

			// onItemSelected also fires for the spinner's first selection; since saleService is
			// still null then, that call seeds the field and resets.
			spiSaleService
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						@Override
						public void onItemSelected(AdapterView<?> parent,
								View view, int position, long id) {

							SaleService selected = (SaleService) parent
									.getSelectedItem();

							// Reselecting the same service id returns early, so results that are
							// already loaded are not cleared.
							if (saleService != null && selected != null
									&& selected.getTelecomServiceId().equals(
											saleService.getTelecomServiceId())) {
								return;
							}

							saleService = (SaleService) parent.getSelectedItem();

							resetData();

						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {
						}
					});

			// Same pattern as the service spinner, keyed on the transaction code; the first
			// reported selection seeds selectedTransType.
			spiTransType
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						@Override
						public void onItemSelected(AdapterView<?> parent,
								View view, int position, long id) {

							SaleTrans selected = (SaleTrans) parent
									.getSelectedItem();

							if (selectedTransType != null
									&& selected.getSaleTransCode().equals(
											selectedTransType.getSaleTransCode())) {
								return;
							}

							selectedTransType = (SaleTrans) parent
									.getSelectedItem();

							resetData();
						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {
						}
					});

			// The adapters are attached after the listeners, so the spinner's initial selection
			// reaches them and fills saleService and selectedTransType before any request is
			// built.
			spiSaleService
					.setAdapter(new ServiceCodeAdapter(this,
							R.layout.sale_create_bill_single_row, serviceList));
			spiTransType.setAdapter(new SaleTransTypeAdapter(context,
					R.layout.sale_create_bill_single_row, transTypeList));

			// Declared final so the anonymous spinner listeners below can keep using it to load
			// channel types and channels.
			final CommonQuery commonQuery = new CommonQuery(database);

			channelGroupList = commonQuery.getLstChannelGroup();

			tvDate = (TextView) findViewById(R.id.create_bill_tv_date);
			tvDate.setText(initDateString());
			tvDate.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showDialog(CHOOSE_DATE_DIA_ID);
				}
			});

			tvAmount = (TextView) findViewById(R.id.sale_create_bill_result_money_amount);

			tvMoneyAfterTax = (TextView) findViewById(R.id.sale_create_bill_result_money_after_tax);

			tvMoneyDiscount = (TextView) findViewById(R.id.sale_create_bill_result_money_discount);

			tvMoneyPreTax = (TextView) findViewById(R.id.sale_create_bill_result_money_pre_tax);

			tvMoneyTax = (TextView) findViewById(R.id.sale_create_bill_result_money_tax);

			tvTax = (TextView) findViewById(R.id.sale_create_bill_result_tax);

			lnResult = (LinearLayout) findViewById(R.id.create_bill_ln_result);
			lnResult.setVisibility(View.INVISIBLE);

			btnViewDetail = (Button) findViewById(R.id.sale_create_bill_btn_view_detail);

			btnViewDetail.setVisibility(View.INVISIBLE);
			btnViewDetail.setOnClickListener(this);

			btnSelectInvoice = (Button) findViewById(R.id.sale_create_bill_btn_choose_invoice);
			btnSelectInvoice.setEnabled(false);

			btnSelectInvoice.setOnClickListener(this);

			// With no channel groups the screen shows an alert and stops here, leaving the group,
			// type and channel spinners without adapters.
			if (channelGroupList == null || channelGroupList.isEmpty()) {
				error = getResources()
						.getString(R.string.sale_saling_init_spinner);
				showDialog(ALERT_DIA_ID);
				return;
			}

			// The placeholder has an empty code. Selecting it leaves selectedChannelGroup
			// non-null, but requests then omit channelTypeId because they check for an empty code.
			channelGroupList
					.add(0, new SaleChannelType(
							getResources()
									.getString(
											R.string.sale_create_bill_hint_choose_channelGroup),
							""));

			spiChannelGroup.setAdapter(new SaleChannelTypeAdatper(context,
					R.layout.sale_channel_type_spinner, channelGroupList));

			// A group change clears the chosen type and channel, reloads the types for the new
			// group and empties the channel spinner until a type is chosen.
			spiChannelGroup
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						@Override
						public void onItemSelected(AdapterView<?> parent,
								View view, int position, long id) {
							resetData();
							selectedChannelGroup = (SaleChannelType) spiChannelGroup
									.getSelectedItem();

							selectedChannel = null;
							selectedChannelType = null;

							channelList = new ArrayList<SaleChannel>();

							channelTypeList = commonQuery
									.getLstChannelType(selectedChannelGroup
											.getCode());

							fillChannelType();

							fillChannel();
						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {
						}
					});

			// position indexes channelTypeList directly, which holds because fillChannelType
			// builds the adapter over that same list. A null result from getAllChannel becomes an
			// empty list.
			spiChannelType
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						@Override
						public void onItemSelected(AdapterView<?> parent,
								View view, int position, long id) {

							resetData();
							selectedChannelType = channelTypeList
									.get(position);

							selectedChannel = null;
							channelList = commonQuery.getAllChannel(
									selectedChannelGroup.getCode(),
									selectedChannelType.getCode());
							if (channelList == null) {
								channelList = new ArrayList<SaleChannel>();
							}

							fillChannel();
						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {
						}
					});

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Formats the date as two-digit day, two-digit month and year separated by slashes, followed
	 * by a space; readers trim the text before sending it. The month check is against 9 because
	 * the printed value is month + 1: month 8 prints "09", and month 9 prints "10" with no
	 * padding.
	 */
	private String initDateString() {
		try {
			StringBuilder sb = new StringBuilder();

			if (day < 10)
				sb.append("0");

			sb.append(day);
			sb.append("/");

			if (month < 9)
				sb.append("0");

			sb.append(month + 1).append("/").append(year).append(" ");

			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Shows the totals panel. The select-invoice button and the detail button are made available
	 * only when the money-after-tax value is non-empty; with no totals the panel is hidden and
	 * invoice selection is disabled.
	 */
	private void fillTotalMoney() {
		try {

			if (totalMoneyBill != null) {

				if (lnResult != null)
					lnResult.setVisibility(View.VISIBLE);
				tvAmount.setText(totalMoneyBill.getAmount());

				tvMoneyAfterTax.setText(totalMoneyBill.getMoneyAfterTax());

				tvMoneyDiscount.setText(totalMoneyBill.getDiscount());

				tvMoneyPreTax.setText(totalMoneyBill.getMoneyPreTax());

				tvMoneyTax.setText(totalMoneyBill.getTax());

				tvTax.setText(totalMoneyBill.getVat());

				if (totalMoneyBill.getMoneyAfterTax() != null
						&& !totalMoneyBill.getMoneyAfterTax().isEmpty()) {
					btnSelectInvoice.setEnabled(true);
					btnViewDetail.setVisibility(View.VISIBLE);
				} else {
					btnSelectInvoice.setEnabled(false);
					btnViewDetail.setVisibility(View.INVISIBLE);
				}
			} else {
				lnResult.setVisibility(View.INVISIBLE);
				btnSelectInvoice.setEnabled(false);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs a SAX parse of the gateway's inner XML, with the handler collecting the status item and
	 * the payload. Parse errors propagate to the caller, which turns them into result 1. The four
	 * parse methods below follow the same pattern with a different handler.
	 */
	private TotalMoneyBillHanlder parseTotalMoneyBillOriginal(String original)
			throws Exception {

		TotalMoneyBillHanlder handler = new TotalMoneyBillHanlder();

		SAXParserFactory factory = SAXParserFactory.newInstance();
		SAXParser parser = factory.newSAXParser();
		XMLReader xmlReader = parser.getXMLReader();
		xmlReader.setContentHandler(handler);

		InputSource inStream = new InputSource();
		inStream.setCharacterStream(new StringReader(original));
		xmlReader.parse(inStream);

		return handler;

	}

	private ListSaleTransHandler parseListSaleTransOriginal(String original)
			throws Exception {
		ListSaleTransHandler handler = new ListSaleTransHandler();

		SAXParserFactory factory = SAXParserFactory.newInstance();
		SAXParser parser = factory.newSAXParser();
		XMLReader xmlReader = parser.getXMLReader();
		xmlReader.setContentHandler(handler);

		InputSource inStream = new InputSource();
		inStream.setCharacterStream(new StringReader(original));
		xmlReader.parse(inStream);

		return handler;
	}

	private ListInvoiceHandler parseListInvoiceOriginal(String original)
			throws Exception {
		ListInvoiceHandler handler = new ListInvoiceHandler();

		SAXParserFactory factory = SAXParserFactory.newInstance();
		SAXParser parser = factory.newSAXParser();
		XMLReader xmlReader = parser.getXMLReader();
		xmlReader.setContentHandler(handler);

		InputSource inStream = new InputSource();
		inStream.setCharacterStream(new StringReader(original));
		xmlReader.parse(inStream);

		return handler;
	}

	private ChannelHandler parseStaffOriginal(String original) throws Exception {
		ChannelHandler handler = new ChannelHandler();

		SAXParserFactory factory = SAXParserFactory.newInstance();
		SAXParser parser = factory.newSAXParser();
		XMLReader xmlReader = parser.getXMLReader();
		xmlReader.setContentHandler(handler);

		InputSource inStream = new InputSource();
		inStream.setCharacterStream(new StringReader(original));
		xmlReader.parse(inStream);

		return handler;
	}

	private GoodHandler parseGoodOriginal(String original) throws Exception {
		GoodHandler handler = new GoodHandler();

		SAXParserFactory factory = SAXParserFactory.newInstance();
		SAXParser parser = factory.newSAXParser();
		XMLReader xmlReader = parser.getXMLReader();
		xmlReader.setContentHandler(handler);

		InputSource inStream = new InputSource();
		inStream.setCharacterStream(new StringReader(original));
		xmlReader.parse(inStream);

		return handler;
	}

	/**
	 * Builds the request body shared by the totals query and the transaction-list query; wscode
	 * becomes the element name. It needs selectedTransType and saleService to be non-null, and
	 * sends the date exactly as shown in tvDate, trimmed.
	 */
	private String buildRawGateWayGetSaleTrans(String wscode) throws Exception {
		POSUser user = POSUser.getInstance(null, null);

		StringBuilder sb = new StringBuilder();

		sb.append("<imin:").append(wscode).append(">");

		sb.append("<User>").append("YOUR_WS_USER").append("</User>");

		sb.append("<Pass>").append("YOUR_WS_PASS")
				.append("</Pass>");

		sb.append("<staffCode>").append(user.getUser()).append("</staffCode>");

		sb.append("<saleTransDate>").append(tvDate.getText().toString().trim())
				.append("</saleTransDate>");

		sb.append("<saleTransType>").append(selectedTransType.getSaleTransCode())
				.append("</saleTransType>");

		sb.append("<telecomServiceId>").append(saleService.getTelecomServiceId())
				.append("</telecomServiceId>");

		// paging: continue after the transactions already loaded
		if (lstSaleTrans != null && !lstSaleTrans.isEmpty())
			sb.append("<start>").append(lstSaleTrans.size()).append("</start>");
		else
			sb.append("<start>").append("0").append("</start>");

		// Each page asks for 20 rows from start. For example, after two full pages lstSaleTrans
		// holds 40, so the next request sends start 40 and count 20.
		sb.append("<count>").append("20").append("</count>");

		// The group's code is sent as channelTypeId, and only when non-empty; the channel is sent
		// by its sale id, but its presence is tested on its code.
		if (selectedChannelGroup != null && selectedChannelGroup.getCode() != null
				&& !selectedChannelGroup.getCode().isEmpty())
			sb.append("<channelTypeId>").append(selectedChannelGroup.getCode())
					.append("</channelTypeId>");

		if (selectedChannel != null && selectedChannel.getCode() != null
				&& !selectedChannel.getCode().isEmpty())
			sb.append("<channelId>").append(selectedChannel.getSaleId())
					.append("</channelId>");

		sb.append("<status>").append("2").append("</status>");

		sb.append("</imin:").append(wscode).append(">");

		return sb.toString();
	}

	/**
	 * Body for the invoice-list query, which carries only the logged-in staff code apart from the
	 * fixed credentials.
	 */
	private String buildRawGateWayGetListInvoice() throws Exception {
		POSUser user = POSUser.getInstance(null, null);

		StringBuilder sb = new StringBuilder();

		sb.append("<imin:getCurrentInvoiceList>");

		sb.append("<User>").append("YOUR_WS_USER").append("</User>");

		sb.append("<Pass>").append("YOUR_WS_PASS")
				.append("</Pass>");

		sb.append("<staffCode>").append(user.getUser()).append("</staffCode>");

		sb.append("</imin:getCurrentInvoiceList>");

		return sb.toString();
	}

	/**
	 * Body for a single transaction's detail. selectedSaleTransPosition must be a valid index into
	 * lstSaleTrans, since both date and id come from that entry.
	 */
	private String buildRawGateWayGetSaleTransDetail() throws Exception {
		POSUser.getInstance(null, null);

		StringBuilder sb = new StringBuilder();

		sb.append("<imin:getListSaleTransDetail>");

		sb.append("<User>").append("YOUR_WS_USER").append("</User>");

		sb.append("<Pass>").append("YOUR_WS_PASS")
				.append("</Pass>");

		sb.append("<saleTransDate>")
				.append(lstSaleTrans.get(selectedSaleTransPosition)
						.getSaleTransDate()).append("</saleTransDate>");

		sb.append("<saleTransId>")
				.append(lstSaleTrans.get(selectedSaleTransPosition)
						.getSaleTransId()).append("</saleTransId>");

		sb.append("<status>").append("2").append("</status>");

		sb.append("</imin:getListSaleTransDetail>");

		return sb.toString();
	}

	/**
	 * Body for the staff lookup, which sends the chosen channel's code as the user input; it
	 * requires selectedChannel to be non-null.
	 */
	private String buildGetStaffRawData() throws Exception {
		POSUser.getInstance(null, null);
		StringBuilder sb = new StringBuilder();

		sb.append("<xdb:getStaffByStaffCode>");
		sb.append("<User>").append("YOUR_WS_USER").append("</User>");
		sb.append("<Pass>").append("YOUR_WS_PASS")
				.append("</Pass>");
		sb.append("<userInput>").append(selectedChannel.getCode())
				.append("</userInput>");
		sb.append("</xdb:getStaffByStaffCode>");

		return sb.toString();

	}

	/**
	 * Builds the bill request in one of two shapes, chosen by isSaleTransChecked. The ticked shape
	 * lists the ticked transaction ids; the other shape repeats the current filters and date so
	 * the server can cover every matching transaction. Both shapes append the selected invoice and
	 * the customer, so selectedInvoicePosition must be valid and customer non-null.
	 */
	private String buildMakeBillRawData() throws Exception {
		POSUser user = POSUser.getInstance(null, null);
		String wsCode;
		if (isSaleTransChecked)
			wsCode = "createInvoice";
		else
			wsCode = "createInvoiceForAll";

		StringBuilder sb = new StringBuilder();

		sb.append("<imin:").append(wsCode).append(">");

		sb.append("<User>").append("YOUR_WS_USER").append("</User>");

		sb.append("<Pass>").append("YOUR_WS_PASS")
				.append("</Pass>");

		sb.append("<staffCode>").append(user.getUser()).append("</staffCode>");

		if (isSaleTransChecked) {

			// One lstSaleTransId element is written per ticked row; for example, ticking 2 of 5
			// loaded rows produces two elements.
			for (SaleTrans saleTrans : lstSaleTrans) {

				if (saleTrans.isChecked()) {
					sb.append("<lstSaleTransId>").append(saleTrans.getSaleTransId())
							.append("</lstSaleTransId>");
				}

			}

		} else {

			sb.append("<saleTrans>");

			sb.append("<saleTransDate>")
					.append(tvDate.getText().toString().trim())
					.append("</saleTransDate>");

			sb.append("<saleTransType>")
					.append(selectedTransType.getSaleTransCode())
					.append("</saleTransType>");

			sb.append("<telecomServiceId>")
					.append(saleService.getTelecomServiceId())
					.append("</telecomServiceId>");

			if (selectedChannelGroup != null
					&& selectedChannelGroup.getCode() != null &&

					!selectedChannelGroup.getCode().isEmpty())

				sb.append("<channelTypeId>")
						.append(selectedChannelGroup.getCode())
						.append("</channelTypeId>");

			if (selectedChannel != null && selectedChannel.getCode() != null &&
					!selectedChannel.getCode().isEmpty())

				sb.append("<channelId>").append(selectedChannel.getSaleId())
						.append("</channelId>");

			sb.append("<status>").append("2").append("</status>");

			sb.append("</saleTrans>");

			sb.append("<saleTransDate>")
					.append(tvDate.getText().toString().trim())
					.append("</saleTransDate>");
		}

		// The invoice's current number is sent as invoiceId, alongside its list id and serial.
		Invoice invoice = lstInvoice.get(selectedInvoicePosition);

		sb.append("<invoiceUsed>");

		sb.append("<invoiceListId>").append(invoice.getInvoiceListId())
				.append("</invoiceListId>");

		sb.append("<serialNo>").append(invoice.getSerialNo())
				.append("</serialNo>");

		sb.append("<invoiceId>").append(invoice.getCurrInvoiceNo())
				.append("</invoiceId>");

		// Free-text customer fields are escaped so that characters like < or & cannot break the
		// XML body. Address and tax number are left out entirely when they are empty.
		sb.append("<custName>").append(escapeXml(customer.getName())).append("</custName>");

		if (customer.getAddress() != null && !customer.getAddress().isEmpty())
			sb.append("<address>").append(escapeXml(customer.getAddress()))
					.append("</address>");

		if (customer.getTaxNo() != null && !customer.getTaxNo().isEmpty())
			sb.append("<tin>").append(escapeXml(customer.getTaxNo())).append("</tin>");

		sb.append("</invoiceUsed>");

		// The user's language is sent as prefixKey.
		sb.append("<prefixKey>").append(user.getLanguage()).append("</prefixKey>");

		sb.append("</imin:").append(wsCode).append(">");

		return sb.toString();
	}

	/**
	 * Escapes XML-special characters through TextUtils.htmlEncode; a null value is returned as
	 * null.
	 */
	private static String escapeXml(String value) {
		return value == null ? null : TextUtils.htmlEncode(value);
	}

	/**
	 * Runs on the worker thread. It returns 9 after finishing the activity when checkTimeout
	 * reports nonzero, 1 with error set on any failure, and 0 after storing the totals. Failures
	 * are checked at two levels: first the gateway envelope's error, then the error code inside
	 * the parsed response.
	 */
	private int getSumSaleTrans() throws Exception {

		if (checkTimeout(true) != 0) {
			this.setResult(999);
			finish();
			return 9;
		}
		try {
			POSUser user = POSUser.getInstance(null, null);

			PassTranformer.encrypt(user.getUser());
			PassTranformer.encrypt(user.getPass());

			CommonInput input = new CommonInput();
			input.addValidateGateway("username",
					"YOUR_GATEWAY_USERNAME");
			input.addValidateGateway("password",
					"YOUR_GATEWAY_PASSWORD");
			input.addValidateGateway("wscode", "pos_getSumSaleTrans");

			// The inner body is built first and then wrapped by CommonInput into the gateway
			// envelope together with the username, password and wscode parameters added above.
			String rawData = buildRawGateWayGetSaleTrans("getSumSaleTrans");
			rawData = input.buildInputGatewayWithRawData(rawData);

			String responseData = input.sendRequest(rawData, getResources()
					.getString(R.string.bccs_gateway));

			Log.e("RESPONSE", responseData);

			CommonOutput output = input.parseGWResponse(responseData);

			if (!output.getError().equals("0")) {

				error = getResources().getString(R.string.error) + " "
						+ output.getErrorCode();

				if (output.getDescription() != null) {
					error += " - " + output.getDescription();
				}

				return 1;
			}

			TotalMoneyBillHanlder handler = parseTotalMoneyBillOriginal(output
					.getOriginal());

			CommonOutput commonOutput = handler.getItem();

			if (!commonOutput.getErrorCode().equals("0")) {

				error = getResources().getString(R.string.error) + " "
						+ commonOutput.getErrorCode();

				if (commonOutput.getDescription() != null) {
					error += " - "+commonOutput.getDescription();
				}

				return 1;
			}

			// Totals are stored only when the handler produced them; a missing result becomes a
			// no-data error, and the previous totals stay in place.
			if (handler.getTotalMoneyBill() != null)
				totalMoneyBill = handler.getTotalMoneyBill();
			else if (handler.getTotalMoneyBill() == null
					|| handler.getTotalMoneyBill().getMoneyPreTax() == null
					|| handler.getTotalMoneyBill().getMoneyPreTax().trim()
							.isEmpty()) {
				error = getResources().getString(R.string.no_data);
				return 1;
			}

			return 0;
		} catch (Exception ex) {
			error = getResources().getString(R.string.error_exception);
			ex.printStackTrace();
			return 1;
		}

	}

	/**
	 * Fetches one page of transactions for the current filters and appends it to lstSaleTrans,
	 * creating the list on the first page. An empty page returns 1 with a no-data message, so
	 * pressing continue at the end shows an alert and keeps the rows already loaded.
	 */
	private int getListSaleTrans() throws Exception {
		try {
			if (checkTimeout(true) != 0) {
				this.setResult(999);
				finish();
				return 9;
			}

			POSUser user = POSUser.getInstance(null, null);

			PassTranformer.encrypt(user.getUser());
			PassTranformer.encrypt(user.getPass());

			CommonInput input = new CommonInput();
			input.addValidateGateway("username",
					"YOUR_GATEWAY_USERNAME");
			input.addValidateGateway("password",
					"YOUR_GATEWAY_PASSWORD");
			input.addValidateGateway("wscode", "pos_getListSaleTrans");

			String rawData = buildRawGateWayGetSaleTrans("getListSaleTrans");
			rawData = input.buildInputGatewayWithRawData(rawData);

			String responseData = input.sendRequest(rawData, getResources()
					.getString(R.string.bccs_gateway));

			Log.e("RESPONSE", responseData);

			CommonOutput output = input.parseGWResponse(responseData);

			if (!output.getError().equals("0")) {

				error = output.getError() + " - " + output.getDescription();

				return 1;
			}

			ListSaleTransHandler handler = parseListSaleTransOriginal(output
					.getOriginal());

			CommonOutput commOut = handler.getItem();

			if (!commOut.getErrorCode().equals("0")) {

				error = " " + getResources().getString(R.string.error)
						+ commOut.getErrorCode();

				if (commOut.getDescription() != null) {
					error += " - " + commOut.getDescription();
				}

				return 1;
			}

			if (handler.getListSaleTrans() == null
					|| handler.getListSaleTrans().isEmpty()) {
				error = getResources().getString(R.string.no_data);
				return 1;
			} else {
				if (lstSaleTrans == null) {
					lstSaleTrans = new ArrayList<SaleTrans>();
				}

				lstSaleTrans.addAll(handler.getListSaleTrans());
			}

		} catch (Exception ex) {
			error = getResources().getString(R.string.error_exception);
			ex.printStackTrace();
			return 1;
		}

		return 0;

	}

	/**
	 * Fetches the staff's current invoices and replaces lstInvoice with them. An empty list is
	 * reported as a no-data error, so the invoice dialog never opens with nothing in it.
	 */
	private int getListInvoice() throws Exception {

		try {
			if (checkTimeout(true) != 0) {
				this.setResult(999);
				finish();
				return 9;
			}

			POSUser user = POSUser.getInstance(null, null);

			PassTranformer.encrypt(user.getUser());
			PassTranformer.encrypt(user.getPass());

			CommonInput input = new CommonInput();

			input.addValidateGateway("username",
					"YOUR_GATEWAY_USERNAME");
			input.addValidateGateway("password",
					"YOUR_GATEWAY_PASSWORD");
			input.addValidateGateway("wscode", "pos_getCurrentInvoiceList");

			String rawData = buildRawGateWayGetListInvoice();
			rawData = input.buildInputGatewayWithRawData(rawData);

			String responseData = input.sendRequest(rawData, getResources()
					.getString(R.string.bccs_gateway));

			Log.e("RESPONSE getListInvoice", responseData);

			CommonOutput output = input.parseGWResponse(responseData);

			if (!output.getError().equals("0")) {

				error = getResources().getString(R.string.error) + " "
						+ output.getErrorCode();

				if (output.getDescription() != null) {
					error += " - " + output.getDescription();
				}

				return 1;
			}

			ListInvoiceHandler handler = parseListInvoiceOriginal(output
					.getOriginal());

			CommonOutput commOutput = handler.getItem();

			if (!commOutput.getErrorCode().equals("0")) {

				error = getResources().getString(R.string.error) + " "
						+ commOutput.getErrorCode();

				if (commOutput.getDescription() != null) {
					error += " - " + commOutput.getDescription();
				}

				return 1;
			}

			if (handler.getListInvoice() == null
					|| handler.getListInvoice().isEmpty()) {
				error = getResources().getString(R.string.no_data);
				return 1;
			} else {
				lstInvoice = handler.getListInvoice();
			}

		} catch (Exception ex) {
			error = getResources()
					.getString(R.string.error_exception);
			ex.printStackTrace();
			return 1;
		}

		return 0;
	}

	/**
	 * Looks up the staff behind the chosen channel code and, when the parsed response contains a
	 * customer, keeps it to prefill the customer form. A response without a customer still returns
	 * 0, and the form then opens with whatever customer is already stored.
	 */
	private int getStaffInfo() {

		try {
			if (checkTimeout(true) != 0) {
				finish();
				this.setResult(999);
				return 9;
			}

			CommonInput input = new CommonInput();
			input.addValidateGateway("username",
					"YOUR_GATEWAY_USERNAME");
			input.addValidateGateway("password",
					"YOUR_GATEWAY_PASSWORD");
			input.addValidateGateway("wscode", "pos_getStaffByStaffCode");

			String rawData = buildGetStaffRawData();
			rawData = input.buildInputGatewayWithRawData(rawData);

			String responseData = input.sendRequest(rawData, getResources()
					.getString(R.string.bccs_gateway));

			Log.e("RESPONSE GET STAFF", responseData);

			CommonOutput output = input.parseGWResponse(responseData);

			if (!output.getError().equals("0")) {

				error = getResources().getString(R.string.error) + " "
						+ output.getErrorCode();

				if (output.getDescription() != null) {
					error += " - " + output.getDescription();
				}

				return 1;
			}

			String original = output.getOriginal();

			Log.e("make bill Original", original);

			ChannelHandler handler = parseStaffOriginal(original);

			handler.getItem();

			if (handler.getCustomer() != null)

				customer = handler.getCustomer();

		} catch (Exception e) {
			error = getResources()
					.getString(R.string.error_exception);
			e.printStackTrace();
			return 1;
		}

		return 0;

	}

	/**
	 * Submits the bill. The gateway wscode follows isSaleTransChecked so that it matches the body
	 * shape built by buildMakeBillRawData. An exception returns 2, which the handler's switch does
	 * not handle beyond dismissing the progress dialog.
	 */
	private int createInvoice() {

		try {
			if (checkTimeout(true) != 0) {
				this.setResult(999);
				finish();
				return 9;
			}

			POSUser user = POSUser.getInstance(null, null);

			PassTranformer.encrypt(user.getUser());
			PassTranformer.encrypt(user.getPass());

			CommonInput input = new CommonInput();
			input.addValidateGateway("username",
					"YOUR_GATEWAY_USERNAME");
			input.addValidateGateway("password",
					"YOUR_GATEWAY_PASSWORD");

			String rawData = null;

			if (isSaleTransChecked) {
				input.addValidateGateway("wscode", "pos_createInvoice");

				rawData = buildMakeBillRawData();
				rawData = input.buildInputGatewayWithRawData(rawData);
			} else {
				input.addValidateGateway("wscode", "pos_createInvoiceForAll");

				rawData = buildMakeBillRawData();
				rawData = input.buildInputGatewayWithRawData(rawData);
			}

			String responseData = input.sendRequest(rawData, getResources()
					.getString(R.string.bccs_gateway));

			Log.e("RESPONSE MAKE BILL", responseData);

			CommonOutput output = input.parseGWResponse(responseData);

			if (!output.getError().equals("0")) {

				error = getResources().getString(R.string.error) + " "
						+ output.getErrorCode();

				if (output.getDescription() != null) {
					error += " - " + output.getDescription();
				}

				return 1;
			}

			String original = output.getOriginal();

			Log.e("make bill Original", original);

			GoodHandler handler = parseGoodOriginal(original);

			CommonOutput commOut = handler.getItem();

			// A null inner error code counts as success here, unlike the other calls, which
			// compare the code directly.
			if (commOut.getErrorCode() != null
					&& !commOut.getErrorCode().equals("0")) {

				// A description starting with that prefix first closes the customer, invoice and
				// (when ticked rows were used) list dialogs before the error alert is shown.
				if (commOut.getDescription() != null
						&& commOut.getDescription().startsWith("E.00007")) {
					backToSearch();
				}

				error = getResources().getString(R.string.error) + " "
						+ commOut.getErrorCode();

				if (commOut.getDescription() != null) {
					error += " - " + commOut.getDescription();
				}

				return 1;
			}

		} catch (Exception ex) {
			error = getResources()
					.getString(R.string.error_exception);
			ex.printStackTrace();
			return 2;
		}

		return 0;
	}

	/**
	 * Fetches the goods of the selected transaction and stores them on that SaleTrans. Later taps
	 * on the same row then open the detail dialog without another request.
	 */
	private int getSaleTransDetail() throws Exception {

		try {
			if (checkTimeout(true) != 0) {
				this.setResult(999);
				finish();
				return 9;
			}

			CommonInput input = new CommonInput();
			input.addValidateGateway("username",
					"YOUR_GATEWAY_USERNAME");
			input.addValidateGateway("password",
					"YOUR_GATEWAY_PASSWORD");
			input.addValidateGateway("wscode", "pos_getListSaleTransDetail");

			String rawData = buildRawGateWayGetSaleTransDetail();
			rawData = input.buildInputGatewayWithRawData(rawData);

			String responseData = input.sendRequest(rawData, getResources().getString(R.string.bccs_gateway));

			Log.e("RESPONSE", responseData);

			CommonOutput output = input.parseGWResponse(responseData);

			if (!output.getError().equals("0")) {

				error = output.getError() + " - " + output.getDescription();

				return 1;
			}

			GoodHandler handler = parseGoodOriginal(output.getOriginal());

			CommonOutput commonOutput = handler.getItem();

			if (!commonOutput.getErrorCode().equals("0")) {

				error = commonOutput.getDescription();

				return 1;
			}

			if (handler.getListGood() == null || handler.getListGood().isEmpty()) {
				error = getResources().getString(R.string.no_data);
				return 1;
			} else {
				lstSaleTrans.get(selectedSaleTransPosition).setLstGoods(
						handler.getListGood());
			}
		} catch (Exception ex) {
			error = getResources()
					.getString(R.string.error_exception);
			ex.printStackTrace();
			return 1;
		}

		return 0;
	}

	/**
	 * One switch over view ids. Most branches set actionId and progressMessage before showing the
	 * progress dialog, because onPrepareDialog reads both when it starts the worker.
	 */
	@Override
	public void onClick(View v) {

		try {

			switch (v.getId()) {
				case R.id.sale_create_bill_dialog_list_bill_btn_cancel:
					dismissDialog(LIST_SALE_TRANS_DIA_ID);

					break;

				// Clears earlier results before asking for totals, so the new list request pages
				// from zero.
				case R.id.sale_create_bill_btn_search:

					resetData();

					actionId = ACTION_GET_TOTAL_MONEY;

					progressMessage = getResources().getString(
							R.string.sale_create_bill_alert_getting_total_money);

					showDialog(PROGRESS_DIA_ID);

					break;

				// The list is fetched only when nothing is cached; otherwise the dialog is shown
				// again over the rows already loaded.
				case R.id.sale_create_bill_btn_view_detail:

					isAddListSaleTrans = false;

					if (lstSaleTrans == null || lstSaleTrans.isEmpty()) {
						actionId = ACTION_GET_LIST_SALE_TRANS;

						progressMessage = getResources().getString(
								R.string.sale_create_bill_alert_getting_list_sale_trans);

						showDialog(PROGRESS_DIA_ID);

					} else {

						showDialog(LIST_SALE_TRANS_DIA_ID);
					}

					break;

				// Starting from the main screen always means a bill for every matching
				// transaction, so the ticked-rows mode is turned off.
				case R.id.sale_create_bill_btn_choose_invoice:

					actionId = ACTION_GET_LIST_INVOICE;
					selectedInvoicePosition = -1;
					isSaleTransChecked = false;
					progressMessage = getResources().getString(
							R.string.sale_create_bill_alert_getting_list_invoice);
					showDialog(PROGRESS_DIA_ID);

					break;

				// Starting from the list dialog uses ticked-rows mode only when at least one row
				// is ticked; with none ticked, it falls back to the all-transactions shape.
				case R.id.sale_create_bill_list_bill_dialog_btn_select_invoice:

					isSaleTransChecked = checkSaleTransIsSelected();

					actionId = ACTION_GET_LIST_INVOICE;
					selectedInvoicePosition = -1;
					progressMessage = getResources().getString(
							R.string.sale_create_bill_alert_getting_list_invoice);

					showDialog(PROGRESS_DIA_ID);

					break;

				// Without a chosen channel the customer form opens at once. With one, the staff
				// lookup runs first, and the handler opens the form when it finishes.
				case R.id.sale_create_bill_select_invoice_btn_ok:

					if (selectedChannel == null
							|| selectedChannel.getCode().trim().isEmpty()) {
						showDialog(INPUT_CUS_INFO_DIA_ID);
					} else {
						actionId = ACTION_GET_STAFF;

						progressMessage = getResources().getString(
								R.string.sale_create_bill_alert_getting_staff_info);

						showDialog(PROGRESS_DIA_ID);
					}

					break;

				case R.id.sale_create_bill_select_invoice_btn_cancel:
					dismissDialog(SELECT_INVOICE_DIA_ID);
					break;

				case R.id.sale_create_bill_input_cus_info_btn_cancel:
					dismissDialog(INPUT_CUS_INFO_DIA_ID);
					break;

				// The customer name is required. An empty or blank name shows a toast and keeps
				// focus in that field instead of moving on to the confirmation.
				case R.id.sale_create_bill_input_cus_info_btn_create_bill:

					if (edtCusName.getText() == null ||

					edtCusName.getText().toString().trim().isEmpty()) {
						Toast.makeText(
								context,
								getResources().getString(
										R.string.alert_input_cus_name),
								Toast.LENGTH_LONG).show();
						edtCusName.requestFocus();
						break;
					}

					showDialog(CONFIRM_DIA_ID);

					break;

				// Loads the next page; the flag makes fillListBill refresh the existing adapter
				// once the handler reopens the list dialog.
				case R.id.sale_create_bill_btn_view_continue:

					isAddListSaleTrans = true;

					actionId = ACTION_GET_LIST_SALE_TRANS;

					progressMessage = getResources()
							.getString(
									R.string.sale_create_bill_alert_getting_list_sale_trans_continue);

					showDialog(PROGRESS_DIA_ID);

					break;

				// Copies the checkbox state onto every loaded transaction, then redraws the list.
				case R.id.sale_create_bill_dialog_list_bill_cb_select_all:

					for (SaleTrans saleTrans : lstSaleTrans) {
						if (cbListBillDialog.isChecked()) {
							saleTrans.setChecked(true);
						} else {
							saleTrans.setChecked(false);
						}
					}

					saleTransAdapter.notifyDataSetChanged();

					break;

				default:
					break;

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Each case builds its dialog once and stores its views in fields, so onClick and
	 * onPrepareDialog can reach them later. null is returned for unknown ids or when building
	 * throws.
	 */
	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {

		Dialog dialog = null;
		AlertDialog.Builder builder = null;
		switch (id) {
			case CHOOSE_DATE_DIA_ID:

				try {
					// Seeded with the current date fields when the dialog is first created; later
					// shows reuse the same picker.
					return new DatePickerDialog(this, datePicker, year, month, day);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				break;

			case LIST_SALE_TRANS_DIA_ID:

				try {
					dialog = new Dialog(this);
					dialog.setContentView(R.layout.sale_create_bill_list_bill_dialog);
					btnListBillDialogChooseInvoice = (Button) dialog
							.findViewById(R.id.sale_create_bill_list_bill_dialog_btn_select_invoice);
					btnListBillDialogChooseInvoice.setOnClickListener(this);

					btnListbillDialogCancel = (Button) dialog
							.findViewById(R.id.sale_create_bill_dialog_list_bill_btn_cancel);
					btnListbillDialogCancel.setOnClickListener(this);
					btnListbillDialogCancel.setOnClickListener(this);

					lvListbillDialog = (ListView) dialog
							.findViewById(R.id.sale_create_bill_lv_list_bill);

					// The footer row holds the continue button that loads the next page into the
					// same list.
					View v = getLayoutInflater().inflate(
							R.layout.sale_create_bill_list_bill_footer_row, null);
					Button btnViewContinue = (Button) v
							.findViewById(R.id.sale_create_bill_btn_view_continue);
					btnViewContinue.setOnClickListener(this);
					lvListbillDialog.addFooterView(v);

					lvListbillDialog
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent,
														View view, int position, long itemId) {

									// position indexes lstSaleTrans. If goods are already cached
									// the detail opens directly; otherwise they are fetched first
									// and the handler opens the detail afterwards.
									selectedSaleTransPosition = position;

									SaleTrans saleTrans = lstSaleTrans
											.get(position);

									if (saleTrans.getLstGoods() == null
											|| saleTrans.getLstGoods().isEmpty()) {
										actionId = ACTION_GET_SALE_TRANS_DETAIL;

										progressMessage = getResources()
												.getString(
														R.string.sale_create_bill_alert_getting_sale_trans_detail);

										showDialog(PROGRESS_DIA_ID);
									} else {
										showDialog(SALE_TRANS_DETAIL_DIA_ID);
									}
								}
							});

					cbListBillDialog = (CheckBox) dialog
							.findViewById(R.id.sale_create_bill_dialog_list_bill_cb_select_all);
					cbListBillDialog.setOnClickListener(this);

					return dialog;

				} catch (Exception e1) {
					e1.printStackTrace();
				}

				break;

			case PROGRESS_DIA_ID:

				try {
					// Indeterminate and not cancelable, so the user cannot dismiss it while the
					// worker thread runs; the handler dismisses it when the result arrives.
					progressDialog = ProgressDialog.show(this, "",
							progressMessage, true, false);

					progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

					return progressDialog;
				} catch (Exception e1) {
					e1.printStackTrace();
				}

				break;

			case ALERT_DIA_ID:

				try {

					builder = new AlertDialog.Builder(this);
					builder.setMessage(error);
					builder.setCancelable(false);
					builder.setPositiveButton(
							getResources().getString(R.string.ok),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dismissDialog(ALERT_DIA_ID);
									// After a successful bill, pressing OK clears the loaded
									// results once more.
									if (actionId == ACTION_MAKE_BILL
											&& returnCode == 0) {
										resetData();
									}
								}
							});

					builder.setTitle(R.string.app_name);

					return builder.create();
				} catch (Exception e1) {
					e1.printStackTrace();
				}

				break;

			case SELECT_INVOICE_DIA_ID:

				try {
					// The invoice list behaves as single-choice. Tapping a row unticks the
					// previous one and ticks the new one; for example, with row 0 chosen, tapping
					// row 2 unticks 0, ticks 2 and stores position 2. OK becomes enabled only
					// after a tap, because onPrepareDialog disables it on every show.
					dialog = new Dialog(this);
					dialog.setContentView(R.layout.sale_create_bill_select_invoice_dialog);

					btnInvoiceDialogOK = (Button) dialog
							.findViewById(R.id.sale_create_bill_select_invoice_btn_ok);
					btnInvoiceDialogOK.setOnClickListener(this);

					btnInvoiceDialogCancel = (Button) dialog
							.findViewById(R.id.sale_create_bill_select_invoice_btn_cancel);
					btnInvoiceDialogCancel.setOnClickListener(this);

					lvInvoiceList = (ListView) dialog
							.findViewById(R.id.list_view);

					lvInvoiceList
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent,
														View view, int position, long itemId) {

									// Tapping the already chosen row changes nothing.
									if (position == selectedInvoicePosition) {
										return;
									}

									Invoice selectedInvoice = null;

									if (selectedInvoicePosition != -1) {

										selectedInvoice = lstInvoice
												.get(selectedInvoicePosition);
									}

									if (selectedInvoice != null) {
										selectedInvoice.setChecked(false);
									}

									selectedInvoicePosition = position;

									lstInvoice.get(position).setChecked(true);

									invoiceAdapter.notifyDataSetChanged();

									btnInvoiceDialogOK.setEnabled(true);

								}

							});

					return dialog;
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				break;

			case INPUT_CUS_INFO_DIA_ID:

				try {
					// Customer form. Its fields are prefilled in onPrepareDialog and read by the
					// confirm dialog's OK button.
					dialog = new Dialog(this);
					dialog.setContentView(R.layout.sale_create_bill_input_cus_info_dialog);

					edtCusName = (EditText) dialog
							.findViewById(R.id.edt_cus_name);
					edtCusAddress = (EditText) dialog
							.findViewById(R.id.edt_cus_address);
					edtCusTaxNo = (EditText) dialog
							.findViewById(R.id.edt_cus_tax_no);

					btnCreatebill = (Button) dialog
							.findViewById(R.id.sale_create_bill_input_cus_info_btn_create_bill);
					btnCreatebill.setOnClickListener(this);

					btnCusInfoDialogCancel = (Button) dialog
							.findViewById(R.id.sale_create_bill_input_cus_info_btn_cancel);
					btnCusInfoDialogCancel.setOnClickListener(this);

					tvSelectedInvoice = (TextView) dialog
							.findViewById(R.id.sale_create_bill_input_cus_info_invoice);

					return dialog;
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				break;

			case SALE_TRANS_DETAIL_DIA_ID:

				try {

					dialog = new Dialog(this);
					dialog.setContentView(R.layout.sale_create_bill_sale_trans_detail_dialog);

					tvSaleTransDetailCode = (TextView) dialog
							.findViewById(R.id.sale_create_bill_sale_trans_detail_tv_code);

					tvSaleTransDetailCus = (TextView) dialog
							.findViewById(R.id.sale_create_bill_sale_trans_detail_tv_cus);

					tvSaleTransDetailType = (TextView) dialog
							.findViewById(R.id.sale_create_bill_sale_trans_detail_tv_type);

					tvSaleTransDetailPreTax = (TextView) dialog
							.findViewById(R.id.sale_create_bill_sale_trans_detail_tv_pre_tax);

					tvSaleTransDetailTax = (TextView) dialog
							.findViewById(R.id.sale_create_bill_sale_trans_detail_tv_tax);

					tvSaleTransDetailMoneyTax = (TextView) dialog
							.findViewById(R.id.sale_create_bill_sale_trans_detail_tv_money_tax);

					tvSaleTransDetailDiscount = (TextView) dialog
							.findViewById(R.id.sale_create_bill_sale_trans_detail_tv_discount);

					tvSaleTransDetailMoneyTotal = (TextView) dialog
							.findViewById(R.id.sale_create_bill_sale_trans_detail_tv_money_total);

					lvGoods = (ListView) dialog
							.findViewById(R.id.sale_create_bill_sale_trans_detail_lv_goods);

					return dialog;
				} catch (Exception e1) {
					e1.printStackTrace();
				}

				break;

			// The confirmation text names how many ticked transactions the bill covers, or the
			// all-transactions wording when none are ticked or ticked-rows mode is off. For
			// example, 3 ticked rows give confirm_1, " 3 ", confirm_3. onPrepareDialog rebuilds
			// the same text, because the dialog is reused.
			case CONFIRM_DIA_ID:

				try {

					builder = new AlertDialog.Builder(this);

					StringBuilder sb = new StringBuilder(getResources()
							.getString(R.string.sale_create_bill_confirm_1));
					sb.append(" ");

					if (isSaleTransChecked) {
						int count = countLstSaleTrans();

						if (count == 0) {
							sb.append(getResources().getString(R.string.sale_create_bill_confirm_2));
							sb.append(" ");
						} else {
							sb.append(count);
							sb.append(" ");
						}

					} else {
						sb.append(getResources().getString(R.string.sale_create_bill_confirm_2));
						sb.append(" ");
					}

					sb.append(getResources().getString(R.string.sale_create_bill_confirm_3));

					builder.setMessage(sb);
					builder.setCancelable(true);
					builder.setPositiveButton(
							getResources().getString(R.string.ok),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									// Builds the customer from the form, replacing any
									// staff-prefilled customer, and then starts the bill
									// submission.
									customer = new Customer();

									customer.setAddress(edtCusAddress.getText()
											.toString());
									customer.setName(edtCusName.getText()
											.toString());
									customer.setTaxNo(edtCusTaxNo.getText()
											.toString());

									actionId = ACTION_MAKE_BILL;

									progressMessage = getResources()
											.getString(
													R.string.sale_create_bill_alert_making_bill);

									showDialog(PROGRESS_DIA_ID);
								}
							});

					builder.setNegativeButton(
							getResources().getString(R.string.cancel),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dismissDialog(CONFIRM_DIA_ID);
								}
							});

					builder.setTitle(R.string.app_name);

					return builder.create();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				break;

			default:
				return null;

		}

		return null;
	}

	/**
	 * Runs on every showDialog call, so it refreshes the reused dialogs with current state.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {

		super.onPrepareDialog(id, dialog);

		switch (id) {
			case PROGRESS_DIA_ID:

				try {
					((ProgressDialog) dialog).setMessage(progressMessage);

					// Starting the worker here gives each showing of the progress dialog exactly
					// one background action, using the current actionId. The dialog id goes with
					// it so the handler can dismiss the right dialog.
					new CreateBillThread(actionId, handler, id).start();
				} catch (Exception e1) {
					e1.printStackTrace();
				}

				break;

			case ALERT_DIA_ID:

				try {
					((AlertDialog) dialog).setMessage(error);
				} catch (Exception e1) {
					e1.printStackTrace();
				}

				break;

			case LIST_SALE_TRANS_DIA_ID:

				try {
					dialog.setTitle(getResources().getString(
							R.string.sale_create_bill_list_bill_dialog_title));
					fillListBill(isAddListSaleTrans);
				} catch (Exception e1) {
					e1.printStackTrace();
				}

				break;

			case SELECT_INVOICE_DIA_ID:

				try {
					btnInvoiceDialogOK.setEnabled(false);

					dialog.setTitle(getResources().getString(
							R.string.payment_debt_label_choose_invoice));

					// A new adapter is built over lstInvoice on every show, so the list reflects
					// the latest fetch.
					invoiceAdapter = new InvoiceAdapter(context, lstInvoice);
					lvInvoiceList.setAdapter(invoiceAdapter);
				} catch (Exception e1) {
					e1.printStackTrace();
				}

				break;

			case INPUT_CUS_INFO_DIA_ID:

				try {

					dialog.setTitle(getResources()
							.getString(
									R.string.sale_create_bill_input_cus_info_dialog_title));

					// The label joins serial, block and current number without separators;
					// selectedInvoicePosition must already point at a ticked row.
					Invoice invoice = lstInvoice.get(selectedInvoicePosition);
					String invoiceNo = invoice.getSerialNo()
							+ invoice.getBlockNo() + invoice.getCurrInvoiceNo();
					tvSelectedInvoice.setText(invoiceNo);

					// Fields are prefilled from the stored customer, which comes from the staff
					// lookup or an earlier form; without one they are cleared.
					if (customer != null) {
						if (customer.getName() != null)
							edtCusName.setText(customer.getName());
						else
							edtCusName.setText("");

						if (customer.getAddress() != null)
							edtCusAddress.setText(customer.getAddress());
						else
							edtCusAddress.setText("");

						if (customer.getTaxNo() != null)
							edtCusTaxNo.setText(customer.getTaxNo());
						else
							edtCusTaxNo.setText("");

					} else {
						edtCusName.setText("");
						edtCusAddress.setText("");
						edtCusTaxNo.setText("");
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}

				break;

			case SALE_TRANS_DETAIL_DIA_ID:

				try {
					dialog.setTitle(getResources()
							.getString(
									R.string.sale_create_bill_sale_trans_detail_dialog_title));
					fillSaleTransDetail();
				} catch (Exception e1) {
					e1.printStackTrace();
				}

				break;

			case CONFIRM_DIA_ID:

				try {
					StringBuilder sb = new StringBuilder(getResources()
							.getString(R.string.sale_create_bill_confirm_1));
					sb.append(" ");

					if (isSaleTransChecked) {
						int count = countLstSaleTrans();

						if (count == 0) {
							sb.append(getResources().getString(R.string.sale_create_bill_confirm_2));
							sb.append(" ");
						} else {
							sb.append(count);
							sb.append(" ");
						}

					} else {
						sb.append(getResources().getString(R.string.sale_create_bill_confirm_2));
						sb.append(" ");
					}

					sb.append(getResources().getString(R.string.sale_create_bill_confirm_3));

					((AlertDialog) dialog).setMessage(sb);
				} catch (Exception e1) {
					e1.printStackTrace();
				}

				break;

		}
	}

	/**
	 * On a first load it binds a new adapter over lstSaleTrans. After a continuation page it only
	 * notifies the adapter, because the new rows were appended to that same list. A null or empty
	 * list leaves the dialog unchanged.
	 */
	private void fillListBill(boolean isAddListSaleTrans) {

		try {
			if (lstSaleTrans != null && !lstSaleTrans.isEmpty()) {
				if (!isAddListSaleTrans) {

					saleTransAdapter = new SaleTransAdapter(context,
							lstSaleTrans);
					lvListbillDialog.setAdapter(saleTransAdapter);

				} else {

					saleTransAdapter.notifyDataSetChanged();

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Fills the detail labels from the selected transaction, showing null values as empty text.
	 * The type label comes from the current type filter and the VAT label from the totals, not
	 * from the transaction itself.
	 */
	private void fillSaleTransDetail() {

		try {
			if (selectedSaleTransPosition != -1) {

				SaleTrans saleTrans = lstSaleTrans.get(selectedSaleTransPosition);

				if (saleTrans != null) {
					if (saleTrans.getSaleTransCode() != null)
						tvSaleTransDetailCode.setText(saleTrans.getSaleTransCode());
					else
						tvSaleTransDetailCode.setText("");

					if (saleTrans.getCustName() != null)
						tvSaleTransDetailCus.setText(saleTrans.getCustName());
					else
						tvSaleTransDetailCus.setText("");

					if (selectedTransType != null
							&& !selectedTransType.getSaleTransName().isEmpty())
						tvSaleTransDetailType.setText(selectedTransType.getSaleTransName());
					else
						tvSaleTransDetailType.setText("");

					if (saleTrans.getLstGoods() != null
							&& !saleTrans.getLstGoods().isEmpty()) {
						GoodAdapter goodAdapter = new GoodAdapter(context,
								saleTrans.getLstGoods());
						lvGoods.setAdapter(goodAdapter);

					} else {
						GoodAdapter goodAdapter = new GoodAdapter(context,
								new ArrayList<>());
						lvGoods.setAdapter(goodAdapter);

					}

					if (saleTrans.getAmountNotTax() != null)
						tvSaleTransDetailPreTax.setText(saleTrans
								.getAmountNotTax());
					else
						tvSaleTransDetailPreTax.setText("");

					if (saleTrans.getTax() != null)
						tvSaleTransDetailMoneyTax.setText(saleTrans.getTax());
					else
						tvSaleTransDetailMoneyTax.setText("");

					if (saleTrans.getDiscount() != null)
						tvSaleTransDetailDiscount.setText(saleTrans.getDiscount());
					else
						tvSaleTransDetailDiscount.setText("");

					if (saleTrans.getAmountTax() != null)
						tvSaleTransDetailMoneyTotal.setText(saleTrans
								.getAmountTax());
					else
						tvSaleTransDetailMoneyTotal.setText("");

					if (totalMoneyBill.getVat() != null)
						tvSaleTransDetailTax.setText(totalMoneyBill.getVat());
					else
						tvSaleTransDetailTax.setText("");

				} else {
					tvSaleTransDetailMoneyTotal.setText("");

					tvSaleTransDetailDiscount.setText("");

					tvSaleTransDetailTax.setText("");

					tvSaleTransDetailPreTax.setText("");

					GoodAdapter goodAdapter = new GoodAdapter(context,
							new ArrayList<>());
					lvGoods.setAdapter(goodAdapter);

					tvSaleTransDetailType.setText("");

					tvSaleTransDetailCode.setText("");

					tvSaleTransDetailCus.setText("");

					tvSaleTransDetailMoneyTax.setText("");

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Counts ticked transactions; it returns 0 for a null or empty list.
	 */
	private int countLstSaleTrans() {

		try {
			if (lstSaleTrans == null || lstSaleTrans.isEmpty())
				return 0;
			else {
				int count = 0;
				Iterator<SaleTrans> iter = lstSaleTrans.iterator();

				while (iter.hasNext()) {
					if (iter.next().isChecked())
						count++;
				}

				return count;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return 0;
	}

	/**
	 * Compares the picked date with the stored one before overwriting it, so a reset happens only
	 * when the date actually changed.
	 */
	private DatePickerDialog.OnDateSetListener datePicker = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int selectedYear,
				int monthOfYear, int dayOfMonth) {

			// Another date makes the loaded totals and transactions stale, as a changed filter does.
			if (selectedYear != year || monthOfYear != month || dayOfMonth != day)
				resetData();

			year = selectedYear;
			month = monthOfYear;
			day = dayOfMonth;

			tvDate.setText(initDateString());
		}

	};

	/**
	 * Clears everything tied to the previous filter result: the transaction list and its adapter,
	 * invoices, customer and both selection positions. It also hides the totals panel and disables
	 * invoice selection, but keeps the filter choices, the date and totalMoneyBill.
	 */
	private void resetData() {

		try {
			saleTransAdapter = null;

			lstSaleTrans = null;
			selectedSaleTransPosition = -1;

			lstInvoice = null;
			customer = null;
			selectedInvoicePosition = -1;
			lnResult.setVisibility(View.INVISIBLE);

			isAddListSaleTrans = false;

			btnSelectInvoice.setEnabled(false);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Closes the customer form and invoice dialog, and the list dialog too when the bill used
	 * ticked rows. dismissDialog throws for a dialog that was never shown, which the catch logs.
	 */
	private void backToSearch() {

		try {
			dismissDialog(INPUT_CUS_INFO_DIA_ID);
			dismissDialog(SELECT_INVOICE_DIA_ID);

			if (isSaleTransChecked)
				dismissDialog(LIST_SALE_TRANS_DIA_ID);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Public entry with the same logic as a list-row tap: it fetches goods when none are cached
	 * and otherwise opens the detail dialog directly.
	 */
	public void showSaleTransDetail(int selectedSaleTransPosition) {

		try {
			this.selectedSaleTransPosition = selectedSaleTransPosition;

			SaleTrans saleTrans = lstSaleTrans.get(selectedSaleTransPosition);

			if (saleTrans.getLstGoods() == null
					|| saleTrans.getLstGoods().isEmpty()) {
				actionId = ACTION_GET_SALE_TRANS_DETAIL;

				progressMessage = getResources()
						.getString(
								R.string.sale_create_bill_alert_getting_sale_trans_detail);

				showDialog(PROGRESS_DIA_ID);
			} else {
				showDialog(SALE_TRANS_DETAIL_DIA_ID);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns true as soon as one loaded transaction is ticked, and false for a null or empty
	 * list.
	 */
	private boolean checkSaleTransIsSelected() throws Exception {

		if (lstSaleTrans != null && !lstSaleTrans.isEmpty()) {
			for (SaleTrans saleTrans : lstSaleTrans) {
				if (saleTrans.isChecked())
					return true;
			}
		}

		return false;
	}

	/**
	 * Runs one network action off the UI thread and reports the result to the handler in a Bundle
	 * with the keys action, progress_id and result.
	 */
	private class CreateBillThread extends Thread {
		private int threadId;

		private Handler threadHandler;

		private int progId;

		public CreateBillThread(int threadId, Handler threadHandler, int progId) {
			this.threadId = threadId;
			this.threadHandler = threadHandler;
			this.progId = progId;

		}

		@Override
		public void run() {
			// The message comes from the handler itself, so it is delivered on the thread that
			// owns that handler.
			Message message = threadHandler.obtainMessage();
			Bundle bundle = new Bundle();

			bundle.putInt("action", threadId);

			bundle.putInt("progress_id", progId);

			try {

				switch (threadId) {

					case ACTION_GET_TOTAL_MONEY:
						bundle.putInt("result", getSumSaleTrans());
						break;

					case ACTION_GET_LIST_SALE_TRANS:
						bundle.putInt("result", getListSaleTrans());
						break;

					case ACTION_GET_LIST_INVOICE:
						bundle.putInt("result", getListInvoice());
						break;

					case ACTION_GET_SALE_TRANS_DETAIL:
						bundle.putInt("result", getSaleTransDetail());
						break;

					case ACTION_MAKE_BILL:
						bundle.putInt("result", createInvoice());
						break;

					case ACTION_GET_STAFF:
						bundle.putInt("result", getStaffInfo());
						break;
				}

			} catch (Exception e) {
				e.printStackTrace();
				bundle.putInt("result", 2);
				bundle.putString("exception", e.toString());

			}

			message.setData(bundle);
			threadHandler.sendMessage(message);
		}
	}

	/**
	 * Receives worker results on the thread that created it and dismisses the progress dialog
	 * first. Result 0 opens the next step for the action, 1 shows the error alert, and 9 finishes
	 * with result 999. On a failed totals query the old totals are also cleared and the panel
	 * hidden.
	 */
	private final Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			int resultReceive = msg.getData().getInt("result");
			int progId = msg.getData().getInt("progress_id");
			int action = msg.getData().getInt("action");
			returnCode = resultReceive;

			try {
				dismissDialog(progId);
			} catch (Exception e) {
				e.printStackTrace();
			}

			switch (resultReceive) {

				case 0:

					switch (action) {

						case ACTION_GET_TOTAL_MONEY:
							fillTotalMoney();
							break;

						case ACTION_GET_LIST_SALE_TRANS:
							showDialog(LIST_SALE_TRANS_DIA_ID);
							break;

						case ACTION_GET_LIST_INVOICE:
							showDialog(SELECT_INVOICE_DIA_ID);
							break;

						case ACTION_GET_SALE_TRANS_DETAIL:
							showDialog(SALE_TRANS_DETAIL_DIA_ID);
							break;

						case ACTION_MAKE_BILL:

							error = getResources()
									.getString(
											R.string.sale_create_bill_alert_create_success);

							// A successful bill closes the chain of dialogs that led to it, clears
							// the results and then shows the success message in the alert.
							dismissDialog(INPUT_CUS_INFO_DIA_ID);
							dismissDialog(SELECT_INVOICE_DIA_ID);
							try {
								if (isSaleTransChecked)
									dismissDialog(LIST_SALE_TRANS_DIA_ID);
							} catch (Exception e) {
								e.printStackTrace();
							}

							resetData();

							showDialog(ALERT_DIA_ID);
							break;

						case ACTION_GET_STAFF:
							showDialog(INPUT_CUS_INFO_DIA_ID);
							break;

					}
					break;

				case 1:
					if (action == ACTION_GET_TOTAL_MONEY) {
						totalMoneyBill = null;
						fillTotalMoney();
					}
					showDialog(ALERT_DIA_ID);
					break;

				case 9:
					setResult(999);
					finish();
					break;
			}
		}
	};

	/**
	 * Takes the channel chosen in the search screen and moves the channel spinner to the entry
	 * with the same code. It needs channelList to be non-null, which the type listener ensures; if
	 * no code matches, the spinner is left as it was.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (requestCode == SEARCH_REQUEST && resultCode == RESULT_OK) {
			resetData();
			selectedChannel = (SaleChannel) data.getSerializableExtra("selection");

			int i = 0;
			for (SaleChannel channel : channelList) {
				if (channel.getCode().equals(selectedChannel.getCode())) {
					spiChannel.setSelection(i);
					break;
				}
				i++;
			}
		}
	}

	/**
	 * Fixed lists. Each service's first value is sent as telecomServiceId, and the type codes 1, 3
	 * and 7 are sent as saleTransType, with labels read from resources.
	 */
	private void createData() {
		serviceList = new ArrayList<SaleService>();

		serviceList.add(new SaleService("1", "1", "Mobile"));
		serviceList.add(new SaleService("2", "2", "MetHome"));
		serviceList.add(new SaleService("3", "3", "PSTN"));
		serviceList.add(new SaleService("4", "4", "ADSL"));

		serviceList.add(new SaleService("5", "5", "IPLL"));
		serviceList.add(new SaleService("12", "12", "LeasedLine"));
		serviceList.add(new SaleService("18", "18", "Multi services"));

		transTypeList = new ArrayList<SaleTrans>();
		transTypeList.add(new SaleTrans("1", getResources().getString(R.string.sale_for_retail)));
		transTypeList.add(new SaleTrans("3", getResources().getString(R.string.sale_for_channel)));
		transTypeList.add(new SaleTrans("7", getResources().getString(R.string.service)));
	}

	/**
	 * Wraps channelTypeList itself, so a spinner position matches an index in that list.
	 */
	private void fillChannelType() {
		SaleChannelTypeAdatper channelTypeAdapter = new SaleChannelTypeAdatper(
				context, R.layout.sale_channel_type_spinner, channelTypeList);
		spiChannelType.setAdapter(channelTypeAdapter);
		spiChannelType.setEnabled(true);
	}

	/**
	 * A null list becomes empty, so the adapter and the loop in onActivityResult always have a
	 * list to work with. The spinner has no listener; selectedChannel is set only from the search
	 * result.
	 */
	private void fillChannel() {

		if (channelList == null) {
			channelList = new ArrayList<SaleChannel>();
		}

		SaleChannelAdapter channelAdapter = new SaleChannelAdapter(
				context, R.layout.sale_saling_channel_row, channelList);
		spiChannel.setAdapter(channelAdapter);
		spiChannel.setEnabled(true);
	}
}
