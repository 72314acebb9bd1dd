/*
 * Collects a subscriber's customer identity, addresses and, for customer type "1", contract and
 * billing choices, then sends them to the gateway as one XML update. The subscriber and customer
 * type arrive in the launching Intent. City, district and village spinners cascade from the local
 * SaleDBAdapter. Street blocks and the print, pay and notice catalogs are fetched by ProcessThread
 * workers, which report through the handler with "result" and "action" codes in the message
 * Bundle. Picking an existing customer in onActivityResult clears isNewCust and locks the customer
 * fields. An update runs button, validateInput, confirm dialog, progress dialog, worker, and then
 * a handler alert.
 */
package com.jalrolix.bss.pos.cm.activity;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalrolix.bss.pos.cm.parsexml.FormBeanHandler;
import com.jalrolix.bss.pos.commons.CommonActivity;
import com.jalrolix.bss.pos.commons.CommonInput;
import com.jalrolix.bss.pos.commons.CommonOutput;
import com.jalrolix.bss.pos.commons.CommonUtils;
import com.jalrolix.bss.pos.instance.POSUser;
import com.jalrolix.bss.pos.sale.adapter.SaleAreaListAdapter;
import com.jalrolix.bss.pos.sale.localdb.SaleDBAdapter;
import com.jalrolix.bss.pos.sale.object.City;
import com.jalrolix.bss.pos.sale.object.Customer;
import com.jalrolix.bss.pos.sale.object.District;
import com.jalrolix.bss.pos.sale.object.Village;
import com.jalrolix.bss.pos.sale.parsexml.CustomerHandler;
import com.jalrolix.bss.viettelpos.vtc.R;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * Implements OnClickListener so that every clickable view registered in onCreate is routed to
 * onClick, which switches on the view id.
 */
public class CMCompleteInfoActivity extends CommonActivity implements
		OnClickListener {

	/**
	 * Sent as the "function" extra to CMFindCustomerByIdNo, which is opened both to pick a
	 * customer and to pick a bank code; this value tells that screen which list to serve.
	 */
	public static final String FUNCTION_CHOOSE_CUSTOMER = "customer";
	public static final String FUNCTION_CHOOSE_BANK = "bank";

	/**
	 * Request codes passed to startActivityForResult in onClick and matched again in
	 * onActivityResult to tell a chosen customer from a chosen bank.
	 */
	public final int REQUEST_CHOOSE_CUS = 1;
	public final int REQUEST_CHOOSE_BANK_CODE = 2;

	/**
	 * Dialog ids for showDialog. DIA_ID_ALERT is one dialog reused for every message; its text
	 * comes from alertMessage, which onPrepareDialog copies in each time it is shown.
	 */
	private final int DIA_ID_ALERT = 1;
	private final int DIA_ID_BIRTHDAY_PICKER = 2;
	private final int DIA_ID_DATE_ISSUE_PICKER = 3;
	private final int DIA_ID_CONFIRM = 4;
	private final int DIA_ID_PROGRESS = 5;

	/**
	 * getStreetThread is shared by the customer, subscriber and contract street-block lookups.
	 * Each village listener interrupts the running one before storing a new thread here, so
	 * stopThread only sees the last lookup started.
	 */
	private ProcessThread getStreetThread;
	private ProcessThread getPrintMethodThread;
	private ProcessThread getPayMethodThread;
	private ProcessThread getNoticeChargeThread;

	/**
	 * Action codes double as ProcessThread's actionId and as the "action" value the worker puts in
	 * its reply Bundle, which the handler uses to decide which spinner or dialog to update.
	 */
	private final int ACTION_GET_STREET_BLOCK_CUSTOMER = 1;
	private final int ACTION_GET_STREET_BLOCK_SUB = 2;
	private final int ACTION_COMPLETE_SUB_INFO = 3;
	private final int ACTION_GET_STREET_BLOCK_CONTRACT = 4;
	private final int ACTION_GET_PRINT_METHOD = 5;
	private final int ACTION_GET_PAY_METHOD = 6;
	private final int ACTION_GET_NOTICE_CHARGE = 7;
	private final int ACTION_GET_BANK_CODE = 8;

	/**
	 * Written by validateInput and by the worker methods before they report a failure, and shown
	 * by the alert dialogs. The handler substitutes alert_fail when it is blank.
	 */
	private String alertMessage = "";
	private SaleDBAdapter database;
	/**
	 * Street-block lists cached by joined area code. Worker threads put into it and the UI thread
	 * reads it, so it is created as a ConcurrentHashMap in onCreate. An area is fetched from the
	 * gateway only when its entry is missing or empty.
	 */
	private Map<String, List<City>> mapStreetBlock;

	// UI
	private EditText edtCusName;
	private TextView tvBirthDay;
	private TextView tvIdDateIssue;
	private RadioButton rbtMale;
	private RadioButton rbtFemale;
	private EditText edtIdNo;
	private Spinner spiIdType;
	private EditText edtIdPlace;
	private Spinner spiCity;
	private Spinner spiDistrict;
	private Spinner spiVillage;
	private Spinner spiStreet;
	private EditText edtStreet;
	private EditText edtHome;
	private EditText edtCountry;
	private TextView tvISDN;
	private TextView tvServiceType;
	private TextView tvBank;

	private Spinner spiCitySub;
	private Spinner spiDistrictSub;
	private Spinner spiVillageSub;
	private Spinner spiStreetSub;
	private EditText edtStreetSub;
	private EditText edtHomeSub;

	private Spinner spiContractType;
	private Spinner spiContractCity;
	private Spinner spiContractDistrict;
	private Spinner spiContractVillage;
	private Spinner spiContractStreet;
	private EditText edtContractStreet;
	private EditText edtContractHome;

	private Spinner spiPrintMethod;
	private Spinner spiPayMethod;
	private Spinner spiNoticeCharge;
	private EditText edtAccount;
	private EditText edtAccountName;
	private EditText edtTel;
	private EditText edtEmail;

	/**
	 * Replaced in onCreate by the "customer" extra. Its service type decides whether the
	 * subscriber address section is shown and sent, and its id number prefills the form and the
	 * customer search.
	 */
	private Customer customer = new Customer();
	/**
	 * Filled only when an existing customer is chosen; buildRawDataUpdateInfo then reads the
	 * customer fields from here instead of the form.
	 */
	private Customer customerOld = new Customer();
	private String cusType = "";
	/**
	 * Sent as the sex of a new customer; it changes only when one of the two radio buttons is
	 * clicked.
	 */
	private String sex = "M";

	private List<City> cityList;
	private List<City> districtList;
	private List<City> villageList;
	private List<City> lstPrintMethods;
	private List<City> lstPayMethod;
	private List<City> lstNoticeCharges;

	/**
	 * Current spinner selections, written by the item listeners and read by validateInput, the
	 * address builders, the area-code helpers and buildRawDataUpdateInfo. A null value means that
	 * spinner has not reported a selection yet.
	 */
	private City city;
	private District district;
	private City village;
	private City citySub;
	private District districtSub;
	private City villageSub;
	private City contractCity;
	private District contractDistrict;
	private City contractVillage;

	private City streetBlock;
	private City streetBlockSub;
	private City contractStreetBlock;

	private City printMethod;
	private City payMethod;
	private City noticeCharge;
	private City bank;

	/**
	 * True until a customer is chosen, and never set back. While false, the customer-address
	 * listeners return early, so the single-item locked spinners do not trigger reloads.
	 */
	private boolean isNewCust = true;
	/**
	 * calBirthDay starts in year 1990 so the birthday picker opens there; calIDDateIssue starts at
	 * the current date. Each picker writes its chosen date back into its calendar.
	 */
	private Calendar calBirthDay;
	private Calendar calIDDateIssue;

	/**
	 * Labels in the same order as the codes in ID_TYPE: the label at index i stands for
	 * ID_TYPE[i]. For example, the passport label at index 1 pairs with code "3".
	 */
	private ArrayList<String> idTypeList = new ArrayList<String>();
	private final String[] ID_TYPE = new String[] { "1", "3", "4" };
	private String idType = "";

	/**
	 * The contract-type spinner position as text, for example position 2 gives "2". It stays null
	 * until the spinner reports a selection.
	 */
	private String contractType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any exception during setup, such as a missing "customer" or "cusType" extra, ends in the
		// shared alert, whose OK button finishes the screen.
		try {
			setContentView(R.layout.cm_complete_info_input_layout);
			// Init default value
			mapStreetBlock = new ConcurrentHashMap<String, List<City>>();
			database = new SaleDBAdapter(context);

			// Init UI
			edtCusName = (EditText) findViewById(R.id.edt_cus_name);
			tvBirthDay = (TextView) findViewById(R.id.edt_birth_day);
			tvIdDateIssue = (TextView) findViewById(R.id.tv_id_no_date_issue);
			spiCity = (Spinner) findViewById(R.id.spi_city);
			spiDistrict = (Spinner) findViewById(R.id.spi_district);
			spiVillage = (Spinner) findViewById(R.id.spi_village);
			spiStreet = (Spinner) findViewById(R.id.spi_street);
			spiIdType = (Spinner) findViewById(R.id.spi_id_type);
			tvISDN = (TextView) findViewById(R.id.tv_isdn);
			tvServiceType = (TextView) findViewById(R.id.tv_service_type);
			edtIdNo = (EditText) findViewById(R.id.edt_id_no);
			edtStreet = (EditText) findViewById(R.id.edt_street);
			edtHome = (EditText) findViewById(R.id.edt_home);
			edtIdPlace = (EditText) findViewById(R.id.edt_id_no_place);
			edtCountry = (EditText) findViewById(R.id.edt_country);
			spiCitySub = (Spinner) findViewById(R.id.spi_sub_province);
			spiDistrictSub = (Spinner) findViewById(R.id.spi_sub_district);
			spiVillageSub = (Spinner) findViewById(R.id.spi_sub_village);
			spiStreetSub = (Spinner) findViewById(R.id.spi_sub_street);
			edtStreetSub = (EditText) findViewById(R.id.edt_sub_street);
			edtHomeSub = (EditText) findViewById(R.id.edt_sub_home);
			edtContractStreet = (EditText) findViewById(R.id.edt_contract_street);
			edtContractHome = (EditText) findViewById(R.id.edt_contract_home);
			spiContractCity = (Spinner) findViewById(R.id.spi_contract_city);
			spiContractDistrict = (Spinner) findViewById(R.id.spi_contract_district);
			spiContractVillage = (Spinner) findViewById(R.id.spi_contract_village);
			spiPayMethod = (Spinner) findViewById(R.id.spi_pay_type);
			spiNoticeCharge = (Spinner) findViewById(R.id.spi_notice_charge);
			spiPrintMethod = (Spinner) findViewById(R.id.spi_print_method);
			edtAccount = (EditText) findViewById(R.id.edt_account);
			edtAccountName = (EditText) findViewById(R.id.edt_account_name);
			spiContractType = (Spinner) findViewById(R.id.spi_contract_type);
			spiContractStreet = (Spinner) findViewById(R.id.spi_contract_street);
			edtTel = (EditText) findViewById(R.id.edt_tel);
			edtEmail = (EditText) findViewById(R.id.edt_email);
			tvBank = (TextView) findViewById(R.id.tv_bank_code);
			tvBank.setOnClickListener(this);

			tvBirthDay.setOnClickListener(this);
			tvIdDateIssue.setOnClickListener(this);
			calBirthDay = Calendar.getInstance();
			// default
			calBirthDay.set(Calendar.YEAR, 1990);
			calIDDateIssue = Calendar.getInstance();

			// Init data
			customer = (Customer) getIntent().getExtras().getSerializable(
					"customer");

			// Hide the subscriber address section for mobile service
			if ("M".equals(customer.getServiceType())) {
				findViewById(R.id.ln_sub_info).setVisibility(View.GONE);
			}

			// cusType.equals throws NullPointerException when the "cusType" extra is absent, which
			// lands in the catch at the end of onCreate.
			cusType = getIntent().getExtras().getString("cusType");
			// Hide the contract section for customer type "2"
			if (cusType.equals("2")) {
				findViewById(R.id.ln_contract).setVisibility(View.GONE);
			}
			// Init Event
			rbtMale = (RadioButton) findViewById(R.id.rbt_male);
			rbtMale.setOnClickListener(this);
			rbtFemale = (RadioButton) findViewById(R.id.rbt_female);
			rbtFemale.setOnClickListener(this);
			findViewById(R.id.btn_update).setOnClickListener(this);
			findViewById(R.id.tv_choose_cus).setOnClickListener(this);

			// Only customer type "1" needs the contract catalogs. The three loaders run in
			// parallel and each posts its own reply, so the catalog spinners fill in whatever
			// order the replies arrive.
			if ("1".equals(cusType)) {
				getPayMethodThread = new ProcessThread(ACTION_GET_PAY_METHOD,
						handler);
				getPayMethodThread.start();

				getPrintMethodThread = new ProcessThread(
						ACTION_GET_PRINT_METHOD, handler);
				getPrintMethodThread.start();

				getNoticeChargeThread = new ProcessThread(
						ACTION_GET_NOTICE_CHARGE, handler);
				getNoticeChargeThread.start();
			}

			// initSpinners must run first because it builds the adapters and listeners; initValue
			// then only sets the ISDN, the service type label and the id number text.
			initSpinners();
			initValue();

		} catch (Exception ex) {
			alertMessage = getResources().getString(R.string.error_common);
			showDialog(DIA_ID_ALERT);
		}
	}

	/**
	 * Gives each spinner an adapter, then attaches the listeners that drive the city, district,
	 * village, street cascade. A Spinner reports its first item as selected once an adapter with
	 * items is set, so each level loads the next one without user action. If loading cities fails,
	 * the method returns before any listener is attached.
	 */
	private void initSpinners() {

		try {

			idTypeList.add(getResources().getString(R.string.sale_info_id_no));
			idTypeList.add(getResources().getString(R.string.sale_info_passport));
			idTypeList.add(getResources().getString(
					R.string.sale_info_id_military_ca));
			ArrayAdapter<String> idTypeAdapter = new ArrayAdapter<String>(
					context, R.layout.size_sipner_item, idTypeList);
			spiIdType.setAdapter(idTypeAdapter);
			spiIdType.setEnabled(true);

			// Init City
			cityList = getCity();
			SaleAreaListAdapter cityAdapter = new SaleAreaListAdapter(context,
					R.layout.sale_city_row, cityList);
			spiCity.setAdapter(cityAdapter);
			// The contract city spinner gets its own adapter only for customer type "1", and the
			// subscriber city spinner only for service "H", matching the sections that stay
			// visible.
			if (cusType.equals("1")) {
				cityAdapter = new SaleAreaListAdapter(context,
						R.layout.sale_city_row, cityList);
				spiContractCity.setAdapter(cityAdapter);
			}

			if ("H".equalsIgnoreCase(customer.getServiceType())) {
				cityAdapter = new SaleAreaListAdapter(context,
						R.layout.sale_city_row, cityList);
				spiCitySub.setAdapter(cityAdapter);

			}

		} catch (Exception ex) {
			ex.printStackTrace();
			alertMessage = getResources()
					.getString(R.string.syn_require_message);
			showDialog(DIA_ID_ALERT);
			return;
		}

		spiCity.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// After a customer is chosen, the city spinner holds one locked entry and the
				// district must not be reloaded from it.
				if (!isNewCust) {
					return;
				}
				city = (City) spiCity.getSelectedItem();
				try {
					// districtList is shared by the three district loaders; each call replaces it,
					// and it only serves as the source of the adapter built on the next line.
					districtList = getDistrictByCity(city);
					SaleAreaListAdapter districtAdapter = new SaleAreaListAdapter(
							context, R.layout.sale_city_row, districtList);
					spiDistrict.setAdapter(districtAdapter);
				} catch (Exception ex) {
					alertMessage = getResources().getString(
							R.string.syn_require_message);
					showDialog(DIA_ID_ALERT);
					return;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		spiCitySub.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				citySub = (City) spiCitySub.getSelectedItem();
				try {
					districtList = getDistrictByCity(citySub);
					SaleAreaListAdapter districtAdapter = new SaleAreaListAdapter(
							context, R.layout.sale_city_row, districtList);
					spiDistrictSub.setAdapter(districtAdapter);
				} catch (Exception ex) {
					alertMessage = getResources().getString(
							R.string.syn_require_message);
					showDialog(DIA_ID_ALERT);
					return;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		spiContractCity.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				try {
					contractCity = (City) spiContractCity.getSelectedItem();
					districtList = getDistrictByCity(contractCity);
					SaleAreaListAdapter districtAdapter = new SaleAreaListAdapter(
							context, R.layout.sale_city_row, districtList);
					spiContractDistrict.setAdapter(districtAdapter);
				} catch (Exception ex) {
					alertMessage = getResources().getString(
							R.string.syn_require_message);
					showDialog(DIA_ID_ALERT);
					return;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		spiDistrict.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				if (!isNewCust) {
					return;
				}
				district = (District) spiDistrict.getSelectedItem();

				try {
					villageList = getVillageByDistrict(district);
			
					// The null guard ensures the placeholder insert after the catch always has a
					// list to write into.
					if (villageList == null) {
						villageList = new ArrayList<City>();

					}
				} catch (Exception ex) {
					alertMessage = getResources().getString(
							R.string.syn_require_message);
					showDialog(DIA_ID_ALERT);
					return;
				}
				// The blank-code entry at index 0 becomes the initial selection, so a village
				// stays unchosen until the user picks one. validateInput rejects a village whose
				// code is empty.
				villageList.add(0, new City("", getResources().getString(
						R.string.sale_village_code)));
				SaleAreaListAdapter villageAdapter = new SaleAreaListAdapter(
						context, R.layout.sale_city_row, villageList);
				spiVillage.setAdapter(villageAdapter);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		spiContractDistrict
				.setOnItemSelectedListener(new OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						contractDistrict = (District) spiContractDistrict
								.getSelectedItem();
						try {
							villageList = getVillageByDistrict(contractDistrict);
							if (villageList == null) {
								villageList = new ArrayList<City>();

							}
						} catch (Exception ex) {
							alertMessage = getResources().getString(
									R.string.syn_require_message);
							showDialog(DIA_ID_ALERT);
							return;
						}
						villageList.add(0, new City("", getResources()
								.getString(R.string.sale_village_code)));
						SaleAreaListAdapter villageAdapter = new SaleAreaListAdapter(
								context, R.layout.sale_city_row, villageList);
						spiContractVillage.setAdapter(villageAdapter);
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {

					}
				});
		spiDistrictSub.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				districtSub = (District) spiDistrictSub.getSelectedItem();
				try {
					villageList = getVillageByDistrict(districtSub);

					if (villageList == null) {
						villageList = new ArrayList<City>();

					}
				} catch (Exception ex) {
					alertMessage = getResources().getString(
							R.string.syn_require_message);
					showDialog(DIA_ID_ALERT);
					return;
				}
				villageList.add(0, new City("", getResources().getString(
						R.string.sale_village_code)));
				SaleAreaListAdapter villageAdapter = new SaleAreaListAdapter(
						context, R.layout.sale_city_row, villageList);
				spiVillageSub.setAdapter(villageAdapter);

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		spiVillage.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				if (!isNewCust) {
					return;
				}
				village = (City) spiVillage.getSelectedItem();
				// An empty code means the placeholder is selected: the street-block choice is
				// cleared and the street spinner emptied. Otherwise a cached list for the current
				// area is shown at once, or a worker fetches it while the progress bar is visible.
				if (!village.getCode().isEmpty()) {
					if (mapStreetBlock.get(getCusAreaCode()) != null
							&& !mapStreetBlock.get(getCusAreaCode()).isEmpty()) {
						fillStreet(village);
					} else {
						if (getStreetThread != null && getStreetThread.isAlive()) {
							getStreetThread.interrupt();
						}
						findViewById(R.id.prb_street).setVisibility(View.VISIBLE);
						getStreetThread = new ProcessThread(
								ACTION_GET_STREET_BLOCK_CUSTOMER, handler);
						getStreetThread.start();
					}
				} else {
					streetBlock = null;
					fillStreet(null);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		// Same flow as the customer village listener, but keyed by the subscriber area and with no
		// isNewCust guard, since the subscriber address is always entered by hand.
		spiVillageSub.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				villageSub = (City) spiVillageSub.getSelectedItem();
				if (!villageSub.getCode().isEmpty()) {
					if (mapStreetBlock.get(getSubAreaCode()) != null
							&& !mapStreetBlock.get(getSubAreaCode()).isEmpty()) {
						fillStreetSub(villageSub);
					} else {
						if (getStreetThread != null && getStreetThread.isAlive()) {
							getStreetThread.interrupt();
						}
						findViewById(R.id.prb_street_sub).setVisibility(View.VISIBLE);
						getStreetThread = new ProcessThread(
								ACTION_GET_STREET_BLOCK_SUB, handler);
						getStreetThread.start();
					}
				} else {
					streetBlockSub = null;
					fillStreetSub(null);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		// Contract version of the village flow. Its street list gets no placeholder in
		// getListStreetBlock, so the first real street block is selected as soon as the list
		// arrives.
		spiContractVillage
				.setOnItemSelectedListener(new OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						contractVillage = (City) spiContractVillage
								.getSelectedItem();
						if (!contractVillage.getCode().isEmpty()) {
							if (mapStreetBlock.get(getContractAreaCode()) != null
									&& !mapStreetBlock.get(
											getContractAreaCode()).isEmpty()) {
								fillStreetContract(contractVillage);
							} else {
								if (getStreetThread != null
										&& getStreetThread.isAlive()) {
									getStreetThread.interrupt();
								}
								findViewById(R.id.prb_street_contract).setVisibility(
										View.VISIBLE);
								getStreetThread = new ProcessThread(
										ACTION_GET_STREET_BLOCK_CONTRACT,
										handler);
								getStreetThread.start();
							}
						} else {
							contractStreetBlock = null;
							fillStreetContract(null);
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {

					}
				});

		// Replaces the id-type adapter set at the start of this method with one holding the same
		// three labels in the same order, and adds the listener that turns the chosen position
		// into a code.
		ArrayList<String> lstIdTypes = new ArrayList<String>();
		lstIdTypes.add(getResources().getString(R.string.sale_info_id_no));
		lstIdTypes.add(getResources().getString(R.string.sale_info_passport));
		lstIdTypes.add(getResources().getString(
				R.string.sale_info_id_military_ca));
		ArrayAdapter<String> idTypeAdapter = new ArrayAdapter<String>(context,
				R.layout.size_sipner_item, lstIdTypes);
		spiIdType.setAdapter(idTypeAdapter);
		spiIdType.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Maps the position to the code sent as idType, for example position 2 gives "4".
				// The labels and ID_TYPE must stay the same length and order, or this lookup goes
				// out of bounds or picks the wrong code.
				idType = ID_TYPE[position];
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		// The contract-type labels come from the arr_contract_type array resource; only the
		// selected position is kept.
		String[] arrContractType = getResources().getStringArray(
				R.array.arr_contract_type);
		ArrayAdapter<String> conTypeAdapter = new ArrayAdapter<String>(context,
				R.layout.size_sipner_item, arrContractType);
		spiContractType.setAdapter(conTypeAdapter);
		spiContractType.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				contractType = position + "";

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		// The street spinners can report the blank-code placeholder. Code that sends or prints a
		// street block skips any entry whose code is empty.
		spiStreet.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View view,
					int position, long id) {
				streetBlock = (City) spiStreet.getSelectedItem();

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		spiStreetSub.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View view,
					int position, long id) {
				streetBlockSub = (City) spiStreetSub.getSelectedItem();

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		spiContractStreet.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View view,
					int position, long id) {
				contractStreetBlock = (City) spiContractStreet.getSelectedItem();

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		// The catalog spinners only get items after their loaders reply, so printMethod, payMethod
		// and noticeCharge stay null until the handler fills the matching spinner.
		spiPrintMethod.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View view,
					int position, long id) {
				printMethod = (City) spiPrintMethod.getSelectedItem();

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		spiPayMethod.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View view,
					int position, long id) {
				payMethod = (City) spiPayMethod.getSelectedItem();

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		spiNoticeCharge.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View view,
					int position, long id) {
				noticeCharge = (City) spiNoticeCharge.getSelectedItem();

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
	}

	/**
	 * Runs on every showDialog, not only the first. Preparing the progress dialog is what starts
	 * the update worker, so each show of DIA_ID_PROGRESS sends one update request.
	 */
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case DIA_ID_ALERT: {
			((AlertDialog) dialog).setMessage(alertMessage);
			break;
		}
		case DIA_ID_PROGRESS: {
			new ProcessThread(ACTION_COMPLETE_SUB_INFO, handler).start();
			break;
		}
		}
		super.onPrepareDialog(id, dialog);
	}

	/**
	 * Builds each dialog the first time its id is shown; the Activity keeps and reuses it later,
	 * which is why the alert's text is set again in onPrepareDialog.
	 */
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DIA_ID_ALERT: {
			Builder build = new Builder(this);
			build.setMessage(alertMessage);
			build.setCancelable(false);
			build.setPositiveButton(getResources().getString(R.string.ok),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// This alert closes the screen on OK: load errors and the update's
							// success.
							dismissDialog(DIA_ID_ALERT);
							finish();
						}
					});
			build.setTitle(com.downloader.R.string.app_name);
			return build.create();
		}
		case DIA_ID_CONFIRM: {
			Builder build = new Builder(this);
			build.setMessage(getResources().getString(
					R.string.sale_info_confirm_msg));
			build.setCancelable(true);
			build.setPositiveButton(getResources().getString(R.string.ok),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dismissDialog(DIA_ID_CONFIRM);

							// The confirm dialog's OK leads to the progress dialog, whose
							// preparation starts the update request.
							alertMessage = getResources().getString(
									R.string.dialog);
							showDialog(DIA_ID_PROGRESS);

						}
					});
			build.setTitle(com.downloader.R.string.app_name);
			return build.create();
		}
		case DIA_ID_PROGRESS: {
			ProgressDialog dialog = ProgressDialog.show(this, "",
					getResources().getString(R.string.dialog), true);
			dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			return dialog;
		}
		case DIA_ID_BIRTHDAY_PICKER: {
			return new DatePickerDialog(this, birthDayPicker,
					calBirthDay.get(Calendar.YEAR),
					calBirthDay.get(Calendar.MONTH),
					calBirthDay.get(Calendar.DAY_OF_MONTH));
		}
		case DIA_ID_DATE_ISSUE_PICKER: {
			return new DatePickerDialog(this, idDateIssuePicker,
					calIDDateIssue.get(Calendar.YEAR),
					calIDDateIssue.get(Calendar.MONTH),
					calIDDateIssue.get(Calendar.DAY_OF_MONTH));
		}
		default:
			break;
		}
		return null;
	}

	/**
	 * Built while the Activity is constructed on the main thread, so handleMessage runs there and
	 * may touch views. Result 0 applies the reply for the action and 1 shows a failure. Any other
	 * result, such as 9 after a session timeout in which the worker already finished the screen,
	 * is ignored.
	 */
	final Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Bundle b = msg.getData();
			// Bundle.getInt returns 0 for a missing key. If the worker threw before filling the
			// Bundle, result and action both read 0 and no action case matches.
			int result = b.getInt("result");
			int action = b.getInt("action");
			switch (result) {
			case 0: {
				switch (action) {
				case ACTION_GET_STREET_BLOCK_CUSTOMER: {
					findViewById(R.id.prb_street).setVisibility(View.GONE);
					// A reply for an area the user has since left is only kept for that area.
					if (mapStreetBlock.get(getCusAreaCode()) != null) {
						fillStreet(village);
					}
					break;
				}
				case ACTION_GET_STREET_BLOCK_SUB: {
					findViewById(R.id.prb_street_sub).setVisibility(View.GONE);
					if (mapStreetBlock.get(getSubAreaCode()) != null) {
						fillStreetSub(villageSub);
					}
					break;
				}
				case ACTION_GET_STREET_BLOCK_CONTRACT: {
					findViewById(R.id.prb_street_contract).setVisibility(View.GONE);
					if (mapStreetBlock.get(getContractAreaCode()) != null) {
						fillStreetContract(contractVillage);
					}
					break;
				}
				// The three catalog replies only clear their progress bar and bind the list that
				// getListCatalog stored in the matching field.
				case ACTION_GET_PRINT_METHOD: {
					findViewById(R.id.prb_print_method).setVisibility(View.GONE);
					fillPrintMethod();
					break;
				}
				case ACTION_GET_PAY_METHOD: {
					findViewById(R.id.prb_pay_method).setVisibility(View.GONE);
					fillPayMethod();
					break;
				}
				case ACTION_GET_NOTICE_CHARGE: {
					findViewById(R.id.prb_notice_charge).setVisibility(View.GONE);
					fillNoticeCharge();
					break;
				}
				// On success the progress dialog is closed and the shared alert is shown; its OK
				// button finishes the screen.
				case ACTION_COMPLETE_SUB_INFO: {
					dismissDialog(DIA_ID_PROGRESS);
					alertMessage = getResources().getString(
							R.string.update_sub_info_success);
					showDialog(DIA_ID_ALERT);
					break;
				}

				}
				break;
			}
			case 1: {
				// Any failure stops every loader still running and hides their progress bars. A
				// lookup that is still running is therefore dropped too, even if it was not the
				// one that failed.
				stopThread();
				if (action == ACTION_COMPLETE_SUB_INFO) {
					dismissDialog(DIA_ID_PROGRESS);
				}
				if (alertMessage.trim().isEmpty()) {
					alertMessage = getResources().getString(
							R.string.alert_fail);
				}
				// A failed update keeps the screen and its entered data, so the user can send
				// it again.
				if (action == ACTION_COMPLETE_SUB_INFO)
					alertDialog(alertMessage, CMCompleteInfoActivity.this);
				else
					showDialog(DIA_ID_ALERT);
				break;
			}
			default:
				break;
			}

		}

	};

	/**
	 * Stores the picked date in calBirthDay, which is sent as a new customer's birthDate, and
	 * shows it in tvBirthDay, whose text validateInput requires. DatePicker months are 0-based, as
	 * Calendar.set expects.
	 */
	private DatePickerDialog.OnDateSetListener birthDayPicker = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker arg0, int year, int month, int day) {
			calBirthDay.set(year, month, day);
			tvBirthDay.setText(CommonUtils.convertDateToString(calBirthDay
					.getTime()));
		}
	};

	private DatePickerDialog.OnDateSetListener idDateIssuePicker = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker arg0, int year, int month, int day) {
			calIDDateIssue.set(year, month, day);
			tvIdDateIssue.setText(CommonUtils.convertDateToString(calIDDateIssue
					.getTime()));
		}
	};

	/**
	 * Runs one network action off the UI thread and reports its result code and action id to the
	 * handler. The message is sent even when the action throws, with an empty Bundle in that case.
	 */
	private class ProcessThread extends Thread {
		private int actionId;
		private Handler threadHandler;

		public ProcessThread(int actionId, Handler handler) {
			this.actionId = actionId;
			this.threadHandler = handler;
		}

		public void run() {
			// The message comes from the handler, so sendMessage delivers it to that handler's
			// thread.
			Message msg = threadHandler.obtainMessage();
			Bundle b = new Bundle();
			int res;
			try {
				switch (actionId) {

				case ACTION_GET_STREET_BLOCK_CUSTOMER: {
					res = getListStreetBlock(ACTION_GET_STREET_BLOCK_CUSTOMER);
					b.putInt("result", res);
					b.putInt("action", ACTION_GET_STREET_BLOCK_CUSTOMER);
					break;
				}
				case ACTION_GET_STREET_BLOCK_SUB: {
					res = getListStreetBlock(ACTION_GET_STREET_BLOCK_SUB);
					b.putInt("result", res);
					b.putInt("action", ACTION_GET_STREET_BLOCK_SUB);

					break;
				}
				case ACTION_COMPLETE_SUB_INFO: {
					res = updateCustomerInfoIncompleted();
					b.putInt("result", res);
					b.putInt("action", ACTION_COMPLETE_SUB_INFO);
					break;
				}
				case ACTION_GET_STREET_BLOCK_CONTRACT: {
					res = getListStreetBlock(ACTION_GET_STREET_BLOCK_CONTRACT);
					b.putInt("result", res);
					b.putInt("action", ACTION_GET_STREET_BLOCK_CONTRACT);
					break;
				}
				case ACTION_GET_PRINT_METHOD: {
					res = getListCatalog(ACTION_GET_PRINT_METHOD);
					b.putInt("result", res);
					b.putInt("action", ACTION_GET_PRINT_METHOD);
					break;
				}
				case ACTION_GET_PAY_METHOD: {
					res = getListCatalog(ACTION_GET_PAY_METHOD);
					b.putInt("result", res);
					b.putInt("action", ACTION_GET_PAY_METHOD);
					break;
				}
				case ACTION_GET_NOTICE_CHARGE: {
					res = getListCatalog(ACTION_GET_NOTICE_CHARGE);
					b.putInt("result", res);
					b.putInt("action", ACTION_GET_NOTICE_CHARGE);
					break;
				}
				case ACTION_GET_BANK_CODE: {
					res = getListCatalog(ACTION_GET_BANK_CODE);
					b.putInt("result", res);
					b.putInt("action", ACTION_GET_BANK_CODE);
					break;
				}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			msg.setData(b);

			threadHandler.sendMessage(msg);
		}
	}

	/**
	 * Assembles the XML payload for the update. The customer part comes from the form for a new
	 * customer or from customerOld for a chosen one. The subscriber address is added only for
	 * service "H", and the contract and billing part only for customer type "1". Free text goes
	 * through escapeXml and codes are appended as they are; optional elements are left out when
	 * blank.
	 */
	private String buildRawDataUpdateInfo() throws Exception {
		// Supplies the user name sent as both userInput and userName.
		POSUser user = POSUser.getInstance(null, null);

		StringBuilder result = new StringBuilder();
		result.append("<cmin:updateCustomerInfoIncompleted>");
		// The type element carries cusType, which also decides below whether custId and the
		// contract section are included.
		result.append("<User>")
				.append("9fc6a322bf5447f9")
				.append("</User>")
				.append("<Pass>")
				.append("b189386b165f8e724687ccba21e07165")
				.append("</Pass>")
				.append("<type>").append(cusType).append("</type>")
				.append("<userInput>").append(user.getUser())
				.append("</userInput>").append("<input>");
		// The existing customer's id is sent only for customer type "2".
		if (!isNewCust && "2".equals(cusType)) {
			result.append("<custId>").append(customerOld.getCustId())
					.append("</custId>");
		}

		result.append("<serviceType>").append(customer.getServiceType())
				.append("</serviceType>");
		// New customer: customer data comes from the input form
		if (isNewCust) {

			// birthDate comes from calBirthDay, which the picker sets with tvBirthDay's text.
			result.append("<birthDate>")
					.append(CommonUtils.convertDateToString(
							calBirthDay.getTime(),
							"yyyy-MM-dd")).append("</birthDate>")
					.append("<custAddress>").append(escapeXml(buildCustAddress()))
					.append("</custAddress>")
					.append("<custDistrict>").append(district.getCode())
					.append("</custDistrict>");
			if(!edtHome.getText().toString().trim().isEmpty()){
				result.append("<custHome>").append(escapeXml(edtHome.getText().toString().trim()))
				.append("</custHome>");
			}
			result.append("<custName>")
					.append(escapeXml(edtCusName.getText().toString().trim()))
					.append("</custName>").append("<custPrecinct>")
					.append(village.getCode()).append("</custPrecinct>")
					.append("<custProvince>").append(city.getCode())
					.append("</custProvince>");
			// A null street block or the blank-code placeholder leaves custStreetBlock out
			// entirely.
			if(streetBlock != null && !streetBlock.getCode().isEmpty()){
				result.append("<custStreetBlock>")
				.append(streetBlock.getCode()).append("</custStreetBlock>");
			}
			if(!edtStreet.getText().toString().trim().isEmpty()){
				result.append("<custStreetName>")
				.append(escapeXml(edtStreet.getText().toString().trim()))
				.append("</custStreetName>");
			}
			// For a new customer validateInput requires tvIdDateIssue text, which only the picker
			// sets, so calIDDateIssue holds a picked date rather than its default.
			result.append("<idIssueDate>")
					.append(CommonUtils.convertDateToString(
							calIDDateIssue.getTime(),
							"yyyy-MM-dd"))
					.append("</idIssueDate>")
					.append("<idIssuePlace>").append(escapeXml(edtIdPlace.getText().toString()))
					.append("</idIssuePlace>")
					.append("<idNo>").append(escapeXml(edtIdNo.getText().toString())).append("</idNo>")
					.append("<idType>").append(idType).append("</idType>")
					.append("<ip>").append(getIPAddress()).append("</ip>")
					.append("<isdn>").append(escapeXml(tvISDN.getText().toString())).append("</isdn>")
					.append("<nationality>").append(escapeXml(edtCountry.getText().toString().trim()))
					.append("</nationality>").append("<sex>").append(sex)
					.append("</sex>");
		} else {

			// Choosing an existing customer sets only tvBirthDay's text, so the date shown is sent.
			result.append("<birthDate>")
			.append(CommonUtils.convertDateToString(
					CommonUtils.convertStringToDate(tvBirthDay.getText().toString(), "dd/MM/yyyy"),
					"yyyy-MM-dd")).append("</birthDate>")
			.append("<custAddress>").append(escapeXml(buildCustAddress()))
			.append("</custAddress>")
			.append("<custDistrict>")
			.append(customerOld.getDistrictCode()).append("</custDistrict>");
			// edtHome was filled from customerOld's home and locked, so when that home is present
			// the trimmed field text equals it.
			if (customerOld.getHome() != null && !customerOld.getHome().isEmpty()) {
				result.append("<custHome>").append(escapeXml(edtHome.getText().toString().trim()))
				.append("</custHome>");
				
			}
			result.append("<custName>")
			.append(escapeXml(customerOld.getName())).append("</custName>")
					.append("<custPrecinct>").append(customerOld.getVillageCode())
					.append("</custPrecinct>")
					.append("<custProvince>").append(customerOld.getCityCode())
					.append("</custProvince>");
			if (customerOld.getStreetBlock() != null && !customerOld.getStreetBlock().isEmpty()) {
				result.append("<custStreetBlock>").append(customerOld.getStreetBlock())
				.append("</custStreetBlock>");
				
			}
			if (customerOld.getStreetName() != null && !customerOld.getStreetName().isEmpty()) {
				result.append("<custStreetName>").append(escapeXml(customerOld.getStreetName()))
				.append("</custStreetName>");
				
			}
		
			// The stored issue date is parsed as dd/MM/yyyy and re-emitted, for example
			// "05/03/2010" becomes "2010-03-05".
			Date idDateIssue = CommonUtils.convertStringToDate(customerOld.getIdDAte(), "dd/MM/yyyy");
			result.append("<idIssueDate>").append(CommonUtils.convertDateToString(idDateIssue, "yyyy-MM-dd")).append("</idIssueDate>")
					.append("<idIssuePlace>").append(escapeXml(customerOld.getIdPlace())).append("</idIssuePlace>")
					.append("<idNo>").append(escapeXml(customerOld.getIdNo())).append("</idNo>")
					.append("<idType>").append(customerOld.getIdType()).append("</idType>")
					.append("<ip>").append(getIPAddress()).append("</ip>")
					.append("<isdn>").append(escapeXml(tvISDN.getText().toString())).append("</isdn>")
					.append("<nationality>").append(escapeXml(customerOld.getNation())).append("</nationality>")
					.append("<sex>").append(customerOld.getSex()).append("</sex>");
		}
		result.append("<userName>").append(user.getUser()).append("</userName>");
		// Subscriber address fields are only built for service "H", where validateInput has
		// already made sure citySub, districtSub and villageSub are set.
		if ("H".equals(customer.getServiceType())) {
			result.append("<subAddress>").append(escapeXml(buildSubAddress()))
					.append("</subAddress>")
					.append("<subDistrict>").append(districtSub.getCode())
					.append("</subDistrict>")
					.append("<subPrecinct>").append(villageSub.getCode())
					.append("</subPrecinct>");
			if(!edtHomeSub.getText().toString().trim().isEmpty()){
				result.append("<subHome>").append(escapeXml(edtHomeSub.getText().toString().trim()))
				.append("</subHome>");
			}
			result.append("<subProvince>").append(citySub.getCode())
					.append("</subProvince>");
			if(streetBlockSub != null && !streetBlockSub.getCode().isEmpty()){
				result.append("<subStreetBlock>")
				.append(streetBlockSub.getCode()).append("</subStreetBlock>");
			}
			if(!edtStreetSub.getText().toString().trim().isEmpty()){
				result.append("<subStreetName>")
				.append(escapeXml(edtStreetSub.getText().toString().trim()))
				.append("</subStreetName>");
			}

		}

		// The contract section reads contractCity, contractDistrict and contractVillage, which
		// validateInput requires for customer type "1".
		if ("1".equals(cusType)) {
			result.append("<conAddress>").append(escapeXml(buildContractAddress()))
					.append("</conAddress>")
					.append("<conDistrict>").append(contractDistrict.getCode())
					.append("</conDistrict>");
			if(!edtContractHome.getText().toString().trim().isEmpty()){
				result.append("<conHome>").append(escapeXml(edtContractHome.getText().toString().trim()))
				.append("</conHome>");
			}

			result.append("<conPrecinct>").append(contractVillage.getCode())
					.append("</conPrecinct>")
					.append("<conProvince>").append(contractCity.getCode())
					.append("</conProvince>");
			if(contractStreetBlock != null && !contractStreetBlock.getCode().isEmpty()){
				result.append("<conStreetBlock>")
				.append(contractStreetBlock.getCode()).append("</conStreetBlock>");
			}
			if(!edtContractStreet.getText().toString().trim().isEmpty()){
				result.append("<conStreetName>")
				.append(escapeXml(edtContractStreet.getText().toString().trim()))
				.append("</conStreetName>");
			}

			// Contract info
			result.append("<contractType>").append(contractType);
			// validateInput checks noticeCharge and payMethod for null; printMethod is read as the
			// spinner last reported it.
			result.append("</contractType>").append("<noticeCharge>")
					.append(noticeCharge.getCode()).append("</noticeCharge>")
					.append("<paymentMethod>").append(payMethod.getCode())
					.append("</paymentMethod>")
					.append("<printMethod>").append(printMethod.getCode())
					.append("</printMethod>");
			if(!edtAccount.getText().toString().trim().isEmpty()){
				result.append("<account>")
				.append(escapeXml(edtAccount.getText().toString().trim()))
				.append("</account>");
			}
			if(!edtAccountName.getText().toString().trim().isEmpty()){
				result.append("<accountName>")
				.append(escapeXml(edtAccountName.getText().toString().trim()))
				.append("</accountName>");
			}
			// The bank chosen on the lookup screen is added only when it has a non-empty code.
			if(bank != null && !bank.getCode().isEmpty()){
				result.append("<bankCode>").append(bank.getCode())
				.append("</bankCode>");
			}

			if(!edtEmail.getText().toString().trim().isEmpty()){
				result.append("<email>")
				.append(escapeXml(edtEmail.getText().toString().trim()))
				.append("</email>");
			}
			if(!edtTel.getText().toString().trim().isEmpty()){
				result.append("<telMobile>")
				.append(escapeXml(edtTel.getText().toString().trim()))
				.append("</telMobile>");
			}


		}
		result.append("</input>");
		result.append("</cmin:updateCustomerInfoIncompleted>");

		return result.toString();
	}

	/**
	 * Returns 0 when a street-block list was cached, 1 on failure with alertMessage set, and 9
	 * when the session check failed, after the screen was finished with result 999. The parent
	 * code is the joined area code of the section named by actionCode at the moment of the call.
	 */
	private int getListStreetBlock(int actionCode) {
		int return_value = 1;

		String methodName = "pos_getListStreetBlock";
		try {
			if (checkTimeout(true) != 0) {
				setResult(999);
				finish();
				return 9;
			}
			CommonInput input = new CommonInput();
			input.addValidateGateway("username", "1dd54a3a8a09bd77c380604c3d4a06d4");
			input.addValidateGateway("password", "00501ef2b1883030d8418d19e9f9fab0");
			input.addValidateGateway("wscode", methodName);
			input.addParam("User", "9fc6a322bf5447f9");
			input.addParam("Pass", "b189386b165f8e724687ccba21e07165");
			// "-1" stays as the parent code only if actionCode is none of the three street-block
			// actions.
			String parentCode = "-1";
			switch (actionCode) {
			case ACTION_GET_STREET_BLOCK_CUSTOMER:
				parentCode = getCusAreaCode();
				break;
			case ACTION_GET_STREET_BLOCK_SUB:
				parentCode = getSubAreaCode();
				break;
			case ACTION_GET_STREET_BLOCK_CONTRACT:
				parentCode = getContractAreaCode();
				break;
			}
			input.addParam("parentCode", parentCode);

			String envelop = input.buildInputGateway();
			String rawData = input.sendRequest(envelop,
					getResources().getString(R.string.bccs_gateway));
			Log.e("RESPONSE getListStreetBlock", rawData);
			CommonOutput output = input.parseGWResponse(rawData);

			// An error code of "0" from the gateway means success; any other code is shown
			// together with its description.
			if (!output.getError().equals("0")) {
				alertMessage = output.getError() + " - "
						+ output.getDescription();
				return 1;
			}

			rawData = output.getOriginal();

			FormBeanHandler handler = (FormBeanHandler) parseXMLHandler(
					new FormBeanHandler(), rawData);

			// An empty list counts as a failure, so the handler shows no_data and no cache entry
			// is written. The next village selection for that area fetches again.
			if (handler.getFormBeanList() == null
					|| handler.getFormBeanList().isEmpty()) {
				alertMessage = getResources().getString(R.string.no_data);
				return 1;
			}

			// put data
			switch (actionCode) {
			case ACTION_GET_STREET_BLOCK_CUSTOMER:
				// Cached under city, district and village codes joined together, e.g. codes "A",
				// "B", "C" give key "ABC". The key is the area the request was sent for, even if
				// the user has since changed it. The blank-code entry at index 0 lets the street
				// block stay unset.
				handler.getFormBeanList().add(
						0,
						new City("", getResources().getString(
								R.string.street_block_code)));
				mapStreetBlock.put(parentCode, handler.getFormBeanList());
				break;
			case ACTION_GET_STREET_BLOCK_SUB:
				// The subscriber list gets the blank placeholder except when service is "H" and
				// customer type is "1". validateInput demands a real subscriber street block in
				// that case, so without a placeholder the first real block is selected by default.
				if(!"H".equals(customer.getServiceType()) || !"1".equals(cusType)){
					handler.getFormBeanList().add(
							0,
							new City("", getResources().getString(
									R.string.street_block_code)));
				}
				mapStreetBlock.put(parentCode, handler.getFormBeanList());
				break;
			// The contract list is cached without a placeholder, so a real block is always
			// selected first.
			case ACTION_GET_STREET_BLOCK_CONTRACT:
				mapStreetBlock.put(parentCode,
						handler.getFormBeanList());
				break;
			}
			return 0;
		} catch (ConnectTimeoutException e) {
			alertMessage = getResources().getString(
					R.string.alert_error_connection);
			return return_value;
		} catch (Exception e) {
			alertMessage = getResources().getString(R.string.error_common);
			return return_value;
		}

	}

	/**
	 * Fetches one catalog, chosen by the type parameter: "3" for print method, "1" for pay method
	 * and "2" for notice charge. The list is stored in its field for the handler to bind. Return
	 * codes match getListStreetBlock: 0, 1 or 9.
	 */
	private int getListCatalog(int actionCode) {
		int return_value = 1;

		String methodName = "pos_getListCatalog";
		try {
			if (checkTimeout(true) != 0) {
				setResult(999);
				finish();
				return 9;
			}
			CommonInput input = new CommonInput();
			input.addValidateGateway("username", "1dd54a3a8a09bd77c380604c3d4a06d4");
			input.addValidateGateway("password", "00501ef2b1883030d8418d19e9f9fab0");
			input.addValidateGateway("wscode", methodName);
			input.addParam("User", "9fc6a322bf5447f9");
			input.addParam("Pass", "b189386b165f8e724687ccba21e07165");
			String type = "-1";
			switch (actionCode) {
			case ACTION_GET_PRINT_METHOD:
				type = "3";
				break;
			case ACTION_GET_PAY_METHOD:
				type = "1";
				break;
			case ACTION_GET_NOTICE_CHARGE:
				type = "2";
				break;
			}
			input.addParam("type", type);

			String envelop = input.buildInputGateway();
			String rawData = input.sendRequest(envelop,
					getResources().getString(R.string.bccs_gateway));
			Log.e("RESPONSE getListCatalog", rawData);
			CommonOutput output = input.parseGWResponse(rawData);

			if (!output.getError().equals("0")) {
				alertMessage = output.getError() + " - "
						+ output.getDescription();
				return 1;
			}

			rawData = output.getOriginal();

			FormBeanHandler handler = (FormBeanHandler) parseXMLHandler(
					new FormBeanHandler(), rawData);

			if (handler.getFormBeanList() == null
					|| handler.getFormBeanList().isEmpty()) {
				alertMessage = getResources().getString(R.string.no_data);
				return 1;
			}

			// put data
			switch (actionCode) {
			case ACTION_GET_PRINT_METHOD:
				lstPrintMethods = handler.getFormBeanList();
				break;
			case ACTION_GET_PAY_METHOD:
				lstPayMethod = handler.getFormBeanList();
				break;
			case ACTION_GET_NOTICE_CHARGE:
				lstNoticeCharges = handler.getFormBeanList();
				break;
			}
			return 0;
		} catch (ConnectTimeoutException e) {
			alertMessage = getResources().getString(
					R.string.alert_error_connection);
			return return_value;
		} catch (Exception e) {
			e.printStackTrace();
			alertMessage = getResources().getString(R.string.error_common);
			return return_value;
		}

	}

	/**
	 * Sends the update built by buildRawDataUpdateInfo. Success needs two checks: the gateway
	 * error must be "0", and then the errorCode parsed by CustomerHandler must also be "0". Either
	 * failure sets alertMessage and returns 1.
	 */
	private int updateCustomerInfoIncompleted() {
		int return_value = 1;

		String methodName = "pos_updateCustomerInfoIncompleted";
		try {
			if (checkTimeout(true) != 0) {
				setResult(999);
				finish();
				return 9;
			}
			CommonInput input = new CommonInput();
			input.addValidateGateway("username", "1dd54a3a8a09bd77c380604c3d4a06d4");
			input.addValidateGateway("password", "00501ef2b1883030d8418d19e9f9fab0");
			input.addValidateGateway("wscode", methodName);

			// The payload is built at send time, so it reflects the fields as they are when the
			// worker runs.
			String envelop = input.buildInputGatewayWithRawData(buildRawDataUpdateInfo());
			String rawData = input.sendRequest(envelop,
					getResources().getString(R.string.bccs_gateway));
			Log.e("RESPONSE updateCustomerInfoIncompleted", rawData);
			CommonOutput output = input.parseGWResponse(rawData);

			if (!output.getError().equals("0")) {
				alertMessage = output.getError() + " - "
						+ output.getDescription();
				return 1;
			}

			rawData = output.getOriginal();

			CustomerHandler handler = (CustomerHandler) parseXMLHandler(
					new CustomerHandler(), rawData);

			if (!handler.getItem().getErrorCode().equals("0")) {
				alertMessage = handler.getItem().getDescription();
				return 1;
			}

			return 0;
		} catch (ConnectTimeoutException e) {
			alertMessage = getResources().getString(
					R.string.alert_error_connection);
			return return_value;
		} catch (Exception e) {
			alertMessage = getResources().getString(R.string.error_common);
			e.printStackTrace();
			return return_value;
		}

	}

	/**
	 * Handles the two lookups opened from onClick. Exceptions are only printed, so a failed
	 * customer fill can leave the form partly locked.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			switch (requestCode) {
			case REQUEST_CHOOSE_CUS: {
				if (resultCode == RESULT_OK) {
					// Cleared before the spinners get new adapters, so the item events those
					// adapters cause hit the isNewCust guards and do not reload districts,
					// villages or streets.
					isNewCust = false;
					customerOld = (Customer) data.getExtras().getSerializable(
							"result");
					edtCusName.setText(customerOld.getName());
					edtCusName.setEnabled(false);
					edtCountry.setText(customerOld.getNation());
					edtCountry.setEnabled(false);
					tvBirthDay.setText(customerOld.getBirthDate());
					rbtMale.setEnabled(false);
					rbtFemale.setEnabled(false);
					if ("M".equals(customerOld.getSex())) {
						rbtMale.setChecked(true);
					} else {
						rbtFemale.setChecked(true);
					}
					edtIdNo.setText(customerOld.getIdNo());
					edtIdNo.setEnabled(false);
					String idType = "";
					String idTypeNumber = customerOld.getIdType();
					// Reverse of the ID_TYPE lookup: the stored code finds its label, for example
					// "4" gives the label at index 2. If no code matches, the locked spinner shows
					// one blank entry.
					for (int i = 0; i < ID_TYPE.length; i++) {
						Log.e("ERROR: ",
								"idTypeNumber: |ID_TYPE " + i + ID_TYPE[i]);
						if (ID_TYPE[i].equals(idTypeNumber)) {
							idType = idTypeList.get(i);
							break;
						}
					}
					List<String> idTypeLabel = new ArrayList<String>();
					idTypeLabel.add(idType);
					ArrayAdapter<String> idTypeAdapter = new ArrayAdapter<String>(
							context, R.layout.size_sipner_item, idTypeLabel);
					spiIdType.setAdapter(idTypeAdapter);
					spiIdType.setEnabled(false);
					edtIdPlace.setText(customerOld.getIdPlace());
					edtIdPlace.setEnabled(false);
					tvIdDateIssue.setText(customerOld.getIdDAte());
					// The database stays open while the city, district and village of the stored
					// customer are read, and is closed once the street and home fields are filled.
					database.open();

					cityList = new ArrayList<City>();
					city = database.getCity(customerOld.getCityCode());
					Log.e("CITY", city.getCode());
					cityList.add(city);

					SaleAreaListAdapter tmpadapter = new SaleAreaListAdapter(
							context, R.layout.sale_city_row, cityList);
					spiCity.setAdapter(tmpadapter);
					spiCity.setEnabled(false);

					districtList = new ArrayList<City>();

					district = database.getDistrict(
							customerOld.getDistrictCode(),
							customerOld.getCityCode());
					Log.e("DISTRICT", district.getCode());
					districtList.add(district);
					tmpadapter = new SaleAreaListAdapter(context,
							R.layout.sale_city_row, districtList);
					spiDistrict.setAdapter(tmpadapter);
					spiDistrict.setEnabled(false);

					villageList = new ArrayList<City>();

					village = database.getVillage(
							customerOld.getVillageCode(),
							customerOld.getDistrictCode(),
							customerOld.getCityCode());
					villageList.add(village);
					Log.e("VILLAGE", village.getCode());
					tmpadapter = new SaleAreaListAdapter(context,
							R.layout.sale_city_row, villageList);
					spiVillage.setAdapter(tmpadapter);
					spiVillage.setEnabled(false);

					// The street block is shown as one locked item built from the stored code and
					// name, even when that code is blank.
					List<City> streetBlockList = new ArrayList<City>();
					streetBlockList.add(new City(customerOld.getStreetBlock(),
							customerOld.getStreetBlockName()));
					tmpadapter = new SaleAreaListAdapter(context,
							R.layout.sale_city_row, streetBlockList);
					spiStreet.setAdapter(tmpadapter);
					spiStreet.setEnabled(false);

					edtStreet.setText(customerOld.getStreetName());
					edtStreet.setEnabled(false);

					edtHome.setText(customerOld.getHome());
					edtHome.setEnabled(false);
					database.close();
				}
				break;
			}
			// Keeps the chosen bank for validateInput and the payload, and shows it as code and
			// name.
			case REQUEST_CHOOSE_BANK_CODE: {
				if (resultCode == RESULT_OK) {
					bank = (City) data.getExtras().getSerializable("result");
					tvBank.setText(bank.getCode() + " - " + bank.getName());
				}
				break;
			}
			default:
				break;
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.tv_choose_cus: {
			Intent intent = new Intent(this, CMFindCustomerByIdNo.class);
			// Passes the subscriber's id number on so the search screen can start from it.
			if (customer.getIdNo() != null) {
				intent.putExtra("idNo", customer.getIdNo());
			}
			intent.putExtra("cusType", cusType);
			intent.putExtra("function", FUNCTION_CHOOSE_CUSTOMER);
			startActivityForResult(intent, REQUEST_CHOOSE_CUS);
			break;
		}
		case R.id.btn_update: {
			// validateInput sets alertMessage before returning 1. Its alert only closes, so the
			// entered data stays for the user to correct.
			if (validateInput() == 0) {
				showDialog(DIA_ID_CONFIRM);
			} else {
				alertDialog(alertMessage, this);
			}
			break;
		}
		// Radio clicks only record the code; the buttons' checked state is left to the
		// RadioButtons themselves.
		case R.id.rbt_male: {
			sex = "M";
			break;
		}
		case R.id.rbt_female: {
			sex = "F";
			break;
		}
		case R.id.edt_birth_day: {
			showDialog(DIA_ID_BIRTHDAY_PICKER);
			break;
		}
		case R.id.tv_id_no_date_issue: {
			showDialog(DIA_ID_DATE_ISSUE_PICKER);
			break;
		}
		// Opens the same lookup screen as the customer search, but asks it for a bank code.
		case R.id.tv_bank_code: {
			Intent intent = new Intent(this, CMFindCustomerByIdNo.class);
			intent.putExtra("function", FUNCTION_CHOOSE_BANK);
			startActivityForResult(intent, REQUEST_CHOOSE_BANK_CODE);
			break;
		}
		default:
			break;

		}

	}

	/**
	 * The service type label is set only for "H" or "M" in any letter case; any other value leaves
	 * the label unchanged.
	 */
	private void initValue() throws Exception {
		tvISDN.setText(customer.getIsdn());
		if ("H".equalsIgnoreCase(customer.getServiceType())) {

			tvServiceType.setText(getResources()
					.getString(R.string.homephone));
		} else if ("M".equalsIgnoreCase(customer
				.getServiceType())) {
			tvServiceType.setText(getResources().getString(R.string.mobile));
		}

		edtIdNo.setText(customer.getIdNo());
	}

	/**
	 * Opens the database only for the one query and closes it before returning the list.
	 */
	private List<City> getCity() throws Exception {
		database.open();
		List<City> cityList = database.getAllCity();
		database.close();
		return cityList;

	}

	/**
	 * District can be assigned to City, so the loop copies the districts into a List<City> that
	 * SaleAreaListAdapter accepts.
	 */
	private List<City> getDistrictByCity(City city) throws Exception {
		database.open();
		List<City> lst = new ArrayList<City>();
		List<District> districtList = database.getDistrict(city);
		for (City item : districtList) {
			lst.add(item);
		}
		database.close();
		return lst;
	}

	/**
	 * Same conversion as getDistrictByCity, from Village to City.
	 */
	private List<City> getVillageByDistrict(District district) throws Exception {
		database.open();
		List<City> lst = new ArrayList<City>();
		List<Village> villageList = database.getVillage(district);
		for (City item : villageList) {
			lst.add(item);
		}
		database.close();
		return lst;
	}

	/**
	 * A null village empties the street spinner. Otherwise it shows the cached list for the
	 * current customer area, which the callers have checked is present.
	 */
	private void fillStreet(City village) {
		if (village == null) {
			SaleAreaListAdapter streetAdapter = new SaleAreaListAdapter(
					context, R.layout.sale_city_row, new ArrayList<City>());
			spiStreet.setAdapter(streetAdapter);
		} else {
			SaleAreaListAdapter streetAdapter = new SaleAreaListAdapter(
					context, R.layout.sale_city_row,
					mapStreetBlock.get(getCusAreaCode()));
			spiStreet.setAdapter(streetAdapter);
		}
	}

	private void fillStreetSub(City village) {
		if (village == null) {
			SaleAreaListAdapter streetAdapter = new SaleAreaListAdapter(
					context, R.layout.sale_city_row, new ArrayList<City>());
			spiStreetSub.setAdapter(streetAdapter);
		} else {
			SaleAreaListAdapter streetAdapter = new SaleAreaListAdapter(
					context, R.layout.sale_city_row,
					mapStreetBlock.get(getSubAreaCode()));
			spiStreetSub.setAdapter(streetAdapter);
		}
	}

	/**
	 * The fill methods bind the list that getListCatalog stored in the matching field; the handler
	 * calls each one only after its loader reported success.
	 */
	private void fillPrintMethod() {
		SaleAreaListAdapter printMethodAdapter = new SaleAreaListAdapter(
				context, R.layout.sale_city_row, lstPrintMethods);
		spiPrintMethod.setAdapter(printMethodAdapter);
	}

	private void fillPayMethod() {
		SaleAreaListAdapter payMethodAdapter = new SaleAreaListAdapter(context,
				R.layout.sale_city_row, lstPayMethod);
		spiPayMethod.setAdapter(payMethodAdapter);
	}

	private void fillNoticeCharge() {
		SaleAreaListAdapter noticeChargeAdapter = new SaleAreaListAdapter(
				context, R.layout.sale_city_row, lstNoticeCharges);
		spiNoticeCharge.setAdapter(noticeChargeAdapter);
	}

	private void fillStreetContract(City village) {
		if (village == null) {
			SaleAreaListAdapter streetAdapter = new SaleAreaListAdapter(
					context, R.layout.sale_city_row, new ArrayList<City>());
			spiContractStreet.setAdapter(streetAdapter);
		} else {
			SaleAreaListAdapter streetAdapter = new SaleAreaListAdapter(
					context, R.layout.sale_city_row,
					mapStreetBlock.get(getContractAreaCode()));
			spiContractStreet.setAdapter(streetAdapter);
		}
	}

	/**
	 * Checks fields in a fixed order and stops at the first problem, returning 1 with alertMessage
	 * set, or 0 when all pass. Customer fields are checked only for a new customer, subscriber
	 * address only for service "H", and contract and billing only for customer type "1". Any
	 * exception also gives 1.
	 */
	private int validateInput() {
		try {

			if (isNewCust) {
				if (edtCusName.getText().toString().trim().isEmpty()) {

					alertMessage = getResources().getString(
							R.string.alert_input_cus_name);
					edtCusName.requestFocus();
					return 1;
				}
				if (edtCountry.getText().toString().trim().isEmpty()) {

					alertMessage = getResources().getString(
							R.string.input_country);
					edtCountry.requestFocus();
					return 1;
				}
				if (tvBirthDay.getText().toString().isEmpty()) {

					alertMessage = getResources().getString(
							R.string.input_cust_birthday);
					return 1;
				}
				if (edtIdNo.getText().toString().trim().isEmpty()) {

					alertMessage = getResources().getString(
							R.string.insert_id_no);
					edtIdNo.requestFocus();
					return 1;
				}
				if (edtIdPlace.getText().toString().trim().isEmpty()) {

					alertMessage = getResources().getString(
							R.string.input_cust_id_place);
					edtIdPlace.requestFocus();
					return 1;
				}
				if (tvIdDateIssue.getText().toString().isEmpty()) {

					alertMessage = getResources().getString(
							R.string.input_id_date_issue);
					return 1;
				}
				if (city == null) {

					alertMessage = getResources().getString(
							R.string.insert_city_code_cus);
					return 1;
				}
				if (district == null) {

					alertMessage = getResources().getString(
							R.string.insert_district_code_cus);
					return 1;
				}
				if (village == null || village.getCode().isEmpty()) {

					alertMessage = getResources().getString(
							R.string.insert_village_code_cus);
					return 1;
				}
			}
			if ("H".equals(customer.getServiceType())) {

				if (citySub == null) {

					alertMessage = getResources().getString(
							R.string.insert_city_code_sub);
					return 1;
				}
				if (districtSub == null) {

					alertMessage = getResources().getString(
							R.string.insert_district_code_sub);
					return 1;
				}
				if (villageSub == null || villageSub.getCode().isEmpty()) {

					alertMessage = getResources().getString(
							R.string.insert_village_code_sub);
					return 1;
				}
				// A subscriber street block is required only for customer type "1"; for other
				// types the blank placeholder is accepted.
				if ((streetBlockSub == null || streetBlockSub.getCode().isEmpty()) && "1".equals(cusType)) {

					alertMessage = getResources().getString(
							R.string.insert_street_code_sub);
					return 1;
				}

			}

			// Contract info
			if ("1".equals(cusType)) {
				if (payMethod == null) {

					alertMessage = getResources().getString(
							R.string.insert_pay_method);
					return 1;
				}
				// Pay method codes "02" and "03" additionally require an account number, an
				// account name and a bank code.
				if (payMethod.getCode().equals("02")
						|| payMethod.getCode().equals("03")) {

					if (edtAccount.getText().toString().trim().isEmpty()) {

						alertMessage = getResources().getString(
								R.string.insert_account);
						edtAccount.requestFocus();
						return 1;
					}
					if (edtAccountName.getText().toString().trim().isEmpty()) {

						alertMessage = getResources().getString(
								R.string.insert_account_name);
						edtAccountName.requestFocus();
						return 1;
					}
					if (bank == null || bank.getCode().isEmpty()) {

						alertMessage = getResources().getString(
								R.string.insert_bank_code);
						return 1;
					}
				}
				if (noticeCharge == null) {

					alertMessage = getResources().getString(
							R.string.insert_notice_charge);
					return 1;
				}
				// A phone number is required for notice codes "2" and "4", or when the customer's
				// isDcom is "true"; an email is required for codes "1" and "4". Code "4" thus
				// needs both, tel first.
				if ((noticeCharge.getCode().equals("2")
						|| noticeCharge.getCode().equals("4") || customer
						.getIsDcom().equals("true"))
						&& edtTel.getText().toString().trim().isEmpty()) {

					alertMessage = getResources()
							.getString(R.string.insert_tel);
					edtTel.requestFocus();
					return 1;
				}
				if ((noticeCharge.getCode().equals("1") || noticeCharge
						.getCode().equals("4"))
						&& edtEmail.getText().toString().trim().isEmpty()) {

					alertMessage = getResources().getString(
							R.string.insert_email);
					edtEmail.requestFocus();
					return 1;
				}
				if (contractCity == null) {

					alertMessage = getResources().getString(
							R.string.insert_city_code_contract);
					return 1;
				}
				if (contractDistrict == null) {

					alertMessage = getResources().getString(
							R.string.insert_district_code_contract);
					return 1;
				}
				if (contractVillage == null || contractVillage.getCode().isEmpty()) {

					alertMessage = getResources().getString(
							R.string.insert_village_code_contract);
					return 1;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			alertMessage = getResources().getString(R.string.error_common);
			return 1;
		}
		return 0;
	}

	/**
	 * Joins the non-blank parts with " - ", ending with village, district and city names. For
	 * example, home "12", blank street, no block, village "V", district "D" and city "C" give "12
	 * - V - D - C". If an area selection is null, the exception is printed and the partial text is
	 * returned.
	 */
	private String buildCustAddress() {
		StringBuilder result = new StringBuilder();
		try {
			if(!edtHome.getText().toString().trim().isEmpty()){
				result.append(edtHome.getText().toString().trim()).append(" - ");
			}
			if(!edtStreet.getText().toString().trim().isEmpty()){
				result.append(edtStreet.getText().toString().trim()).append(" - ");
			}
			if(streetBlock != null && streetBlock.getCode() != null && !streetBlock.getCode().isEmpty()){
				result.append(streetBlock.getName()).append(" - ");
			}
			result.append(village.getName() + " - "
					+ district.getName() + " - "
					+ city.getName());

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result.toString();
	}

	/**
	 * Same shape as buildCustAddress for the subscriber address. An exception from a missing
	 * selection is dropped and the partial text returned.
	 */
	private String buildSubAddress() {
		StringBuilder result = new StringBuilder();
		try {
			if(!edtHomeSub.getText().toString().trim().isEmpty()){
				result.append(edtHomeSub.getText().toString().trim()).append(" - ");
			}
			if(!edtStreetSub.getText().toString().trim().isEmpty()){
				result.append(edtStreetSub.getText().toString().trim()).append(" - ");
			}
			if(streetBlockSub != null && !streetBlockSub.getCode().isEmpty()){
				result.append(streetBlockSub.getName()).append(" - ");
			}
			result.append(villageSub.getName() + " - "
					+ districtSub.getName() + " - "
					+ citySub.getName());

		} catch (Exception ex) {
		}
		return result.toString();
	}

	/**
	 * Same shape again for the contract address, built from the contract spinners and fields.
	 */
	private String buildContractAddress() {
		StringBuilder result = new StringBuilder();
		try {
			if(!edtContractHome.getText().toString().trim().isEmpty()){
				result.append(edtContractHome.getText().toString().trim()).append(" - ");
			}
			if(!edtContractStreet.getText().toString().trim().isEmpty()){
				result.append(edtContractStreet.getText().toString().trim()).append(" - ");
			}
			if(contractStreetBlock != null && !contractStreetBlock.getCode().isEmpty()){
				result.append(contractStreetBlock.getName()).append(" - ");
			}
			result.append(contractVillage.getName() + " - "
					+ contractDistrict.getName() + " - "
					+ contractCity.getName());

		} catch (Exception ex) {
		}
		return result.toString();
	}

	/**
	 * Escapes the five XML special characters, e.g. "A&B <C>" becomes "A&amp;B &lt;C&gt;". A null
	 * value is returned as null, which StringBuilder.append writes as the text "null".
	 */
	private static String escapeXml(String value) {
		if (value == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&apos;"); break;
			default: sb.append(c); break;
			}
		}
		return sb.toString();
	}

	private String getIPAddress() {
		String ip = "127.0.0.1";
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						ip = inetAddress.getHostAddress().toString();
					}
				}
			}
		} catch (Exception ignored) {
		}
		return ip;
	}

	/**
	 * Hides the progress bar of each loader still running and interrupts it. All three street
	 * progress bars are hidden because the shared street thread may belong to any section.
	 */
	private void stopThread() {
		try {
			if (getStreetThread != null && getStreetThread.isAlive()) {
				findViewById(R.id.prb_street).setVisibility(View.INVISIBLE);
				findViewById(R.id.prb_street_sub).setVisibility(View.INVISIBLE);
				findViewById(R.id.prb_street_contract).setVisibility(View.INVISIBLE);
				getStreetThread.interrupt();

			}
			if (getPayMethodThread != null && getPayMethodThread.isAlive()) {
				findViewById(R.id.prb_pay_method).setVisibility(View.INVISIBLE);
				getPayMethodThread.interrupt();

			}
			if (getPrintMethodThread != null && getPrintMethodThread.isAlive()) {
				findViewById(R.id.prb_print_method).setVisibility(View.INVISIBLE);
				getPrintMethodThread.interrupt();

			}
			if (getNoticeChargeThread != null
					&& getNoticeChargeThread.isAlive()) {
				findViewById(R.id.prb_notice_charge).setVisibility(View.INVISIBLE);
				getNoticeChargeThread.interrupt();

			}
		} catch (Exception e) {

		}
	}

	/**
	 * Joins the customer city, district and village codes into the mapStreetBlock key, for example
	 * "01", "002" and "" give "01002". Any null selection makes it return "".
	 */
	private String getCusAreaCode() {
		String areaCode = "";
		try {
			areaCode = city.getCode() + district.getCode()
					+ village.getCode();
		} catch (Exception e) {

		}
		return areaCode;
	}

	/**
	 * Subscriber counterpart of getCusAreaCode; a null selection again yields "".
	 */
	private String getSubAreaCode() {
		String areaCode = "";
		try {
			areaCode = citySub.getCode() + districtSub.getCode()
					+ villageSub.getCode();
		} catch (Exception e) {

		}
		return areaCode;
	}

	/**
	 * Contract counterpart of getCusAreaCode; used both as the parent code sent to the gateway and
	 * as the cache key.
	 */
	private String getContractAreaCode() {
		String areaCode = "";
		try {
			areaCode = contractCity.getCode() + contractDistrict.getCode()
					+ contractVillage.getCode();
		} catch (Exception e) {

		}
		return areaCode;
	}

}
