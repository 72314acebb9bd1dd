/*
 * Registers a phone number and SIM serial to a customer: either a new customer typed in, with
 * city, district and village picked from the local database, or an existing customer passed in the
 * intent and shown read-only. onCreate wires the views and onStart picks the path. The confirm
 * dialog leads to the progress dialog, and preparing that dialog starts a worker thread. The
 * worker validates the form, builds an XML request, sends it through the gateway and posts a
 * result code to a handler on the UI thread. The handler shows an alert, and closing it finishes
 * the screen or moves focus to the field to correct.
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
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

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
import com.jalrolix.bss.pos.utils.UtilsPhoto;
import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.security.PassTranformer;

import java.io.File;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class SaleRegisterInfoActivity extends CommonActivity {
	/**
	 * Lets the anonymous listeners and adapters pass the activity as a Context without qualifying
	 * this.
	 */
	Context context = this;

	// variables
	static final int REQUEST_CODE = 1;

	/**
	 * Separator used by updateDateText, so the date fields read day/month/year.
	 */
	final static String DATE_APPEND = "/";
	/**
	 * Set in onStart from the new_cust extra. registerInfo builds a Customer from the form only
	 * when this is true, and buildRawDataRegisInfo sends INDI as the bus type in that case.
	 */
	boolean isNewCust = true;
	/**
	 * Set by onActivityResult. The next onStart sees it, keeps the form as entered instead of
	 * reading the intent again, and clears it.
	 */
	boolean isBack = false;
	/**
	 * Id of the dialog last prepared in onPrepareDialog. The shared date listener reads it to know
	 * which date was picked, and for a run it is the progress id handed to the worker.
	 */
	int dialogId = 0;
	/**
	 * ID number from the intent for a new customer, shown in the locked etIdNo field. It is copied
	 * back from that field whenever an ID type is selected, and checkInput validates this copy.
	 */
	String idNo = "";

	/**
	 * Indexed by the sex spinner position; initSpinner adds the male entry first and the female
	 * entry second.
	 */
	final static String[] SEX_TYPE = { "M", "F" };
	String sex = "";

	/**
	 * Codes in the same order as the ID type spinner entries built in initSpinner: ID number,
	 * military, passport. Index 2, code 3, is the only type that enables the expiry date.
	 */
	final static String[] ID_TYPE = { "1", "4", "3" };
	String idType = "";
	City city;
	District district;
	/**
	 * Typed as City so it can hold either the placeholder row or a Village, since the village list
	 * holds both.
	 */
	City village;

	static final String REQUEST_FORM_TYPE = "HS";
	static final String SIDE_1_TYPE = "CMND1";
	static final String SIDE_2_TYPE = "CMND2";

	/**
	 * Numeric ID type codes that intiInfo maps to display names after parsing the stored
	 * customer's idType. Codes 1, 3 and 4 match the codes in ID_TYPE.
	 */
	static final int ID_PEOPLE = 1;
	static final int ID_VEHICLE_CERT = 2;
	static final int ID_PASSPORT = 3;
	static final int ID_MILITARY = 4;
	static final int ID_OTHER = 5;

	// dialog ids
	static final int PROGRESS_DIA_ID = 1;
	static final int BIRTH_DATE_DIA_ID = 2;
	static final int ID_DATE_DIA_ID = 3;
	static final int ALERT_DIA_ID = 4;
	static final int CONFIRM_DIA_ID = 5;
	static final int ID_DATE_EXPIRED_DIA_ID = 6;

	// result codes
	static final int ERROR_UPDATE_SUB = 100;
	/**
	 * Codes from 100 upward stay clear of 0, 2 and 9, which the worker uses for success, a thrown
	 * exception and the timeout check.
	 */
	static final int ERROR_UPDATE_ID_1 = 101;
	static final int ERROR_UPDATE_ID_2 = 102;
	static final int ERROR_UPDATE_FORM = 103;
	static final int ERROR_FILE_PATH_NULL = 104;

	/**
	 * Validation failures returned by registerInfo and checkInput. The handler gives each one its
	 * own message, and focusItem moves focus for the empty-field codes except the expiry date.
	 */
	static final int ERROR_ISDN_EMPTY = 105;
	static final int ERROR_SERIAL_EMPTY = 106;
	static final int ERROR_NAME_EMPTY = 107;
	static final int ERROR_ID_PLACE_EMPTY = 108;
	static final int ERROR_ID_DATE_EMPTY = 109;
	static final int ERROR_ADDRESS_EMPTY = 110;
	static final int ERROR_BIRTH_DATE_EMPTY = 111;
	static final int ERROR_AREA = 112;
	static final int ERROR_ID_EXPIRED_DATE_EMPTY = 113;
	static final int ERROR_ID_INVALID = 114;

	/**
	 * Alert text. The worker thread writes server descriptions into it, the UI thread writes the
	 * local messages, and closing the alert clears it. For the update codes, a non-empty value is
	 * shown instead of the default text.
	 */
	String error = "";

	// DB
	SaleDBAdapter database;
	/**
	 * Taken from the intent for an existing customer, or built by registerInfo from the form. The
	 * request builders read it afterwards, so it must be set before buildRawDataRegisInfo or
	 * buildRawDataImage runs.
	 */
	Customer customer;

	// Input
	EditText etIsdn;
	EditText etSerial;
	Spinner spiCity;
	Spinner spiDistrict;
	Spinner spiVillage;
	EditText etName;
	Spinner spiSex;
	TextView etBirthDate;
	Spinner spiIdType;
	EditText etIdNo;
	TextView etIdDate;
	TextView tvIdExpiredDate;
	EditText etIdPlace;
	EditText etAddress;
	Button btnSelectCard1;
	Button btnSelectCard2;
	ImageView ivCard1;
	ImageView ivCard2;
	Button btnConfirm;

	// spineer
	SaleAreaListAdapter cityAdapter;
	SaleAreaListAdapter districtAdapter;
	SaleAreaListAdapter villageAdapter;

	List<City> cityList;
	List<City> districtList;
	List<City> villageList;

	// date
	private int mYearBirthDate, mYearId, mYearExpiredId;
	/**
	 * Last picked day, month and year for each of the three date fields, all set to today in
	 * onCreate. Months are zero based, as Calendar and DatePicker give them.
	 */
	private int mMonthBirthDate, mMonthId, mMonthExpiredId;
	private int mDayBirthDate, mDayId, mDayExpiredId;

	/**
	 * -1 until the worker thread reports a result, and again once its alert is closed. Alerts
	 * raised outside a run therefore finish the activity.
	 */
	int actionResult = -1;
	boolean synDataRequire = false;
	
	/**
	 * Descriptions returned by successful image uploads. Each entry is sent as a lstFileUploaded
	 * element in every later register request, and nothing here removes entries while the activity
	 * lives.
	 */
	private List<String> fileUploaded = new ArrayList<>();

	/**
	 * Puts a custom bar in place showing the screen title and a back area that closes the
	 * activity; the address text is hidden.
	 */
	private void changeActionBar() {
		ActionBar actionBar = getActionBar();
		// Only the custom view set next is shown.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(R.layout.layout_actionbar_channel);
		LinearLayout btnBack = (LinearLayout) actionBar.getCustomView()
				.findViewById(R.id.relaBackHome);
		TextView txtAddress = (TextView) actionBar.getCustomView()
				.findViewById(R.id.txtAddressActionbar);
		txtAddress.setVisibility(View.GONE);
		TextView txtNameActionbar = (TextView) actionBar.getCustomView()
				.findViewById(R.id.txtNameActionbar);
		txtNameActionbar.setText(getResources().getString(
				R.string.sale_register_info));
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Binds views and listeners only. The form's content and which fields are editable are set in
	 * onStart, after the intent has been read.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sale_register_info_detail);
		changeActionBar();
		getActionBar().setDisplayHomeAsUpEnabled(false);
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setDisplayShowTitleEnabled(true);
		getActionBar()
				.setBackgroundDrawable(new ColorDrawable(Color.rgb(20, 78, 80)));
		// init component
		etIsdn = (EditText) findViewById(R.id.et_sale_info_isdn_value);
		etSerial = (EditText) findViewById(R.id.et_sale_info_serial_value);
		spiCity = (Spinner) findViewById(R.id.et_sale_info_city_value);
		spiDistrict = (Spinner) findViewById(R.id.et_sale_info_district_value);
		spiVillage = (Spinner) findViewById(R.id.et_sale_info_village_value);

		etName = (EditText) findViewById(R.id.et_sale_info_name_value);
		spiSex = (Spinner) findViewById(R.id.spi_sale_info_sex);

		etBirthDate = (TextView) findViewById(R.id.et_sale_info_birthdate_value);

		spiIdType = (Spinner) findViewById(R.id.spi_sale_info_id_type_value);
		etIdNo = (EditText) findViewById(R.id.et_sale_id_no_value);

		etIdDate = (TextView) findViewById(R.id.et_sale_info_id_date_value);
		tvIdExpiredDate = (TextView) findViewById(R.id.et_sale_info_id_expired_date_value);
		etIdPlace = (EditText) findViewById(R.id.et_sale_info_id_place_value);

		etAddress = (EditText) findViewById(R.id.et_sale_info_address_value);
		btnSelectCard1 = (Button) findViewById(R.id.btn_sale_info_id_card_1);
		btnSelectCard2 = (Button) findViewById(R.id.btn_sale_info_id_card_2);
		ivCard1 = (ImageView) findViewById(R.id.iv_sale_info_id_card_1_value);
		ivCard2 = (ImageView) findViewById(R.id.iv_sale_info_id_card_2_value);
		btnConfirm = (Button) findViewById(R.id.btn_sale_register_info_confirm);

		// Each date field opens its own managed dialog. onPrepareDialog records that dialog's id
		// in dialogId before the picker shows, so the single listener stores the date in the right
		// fields.
		etBirthDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog(BIRTH_DATE_DIA_ID);
			}
		});
		etIdDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog(ID_DATE_DIA_ID);
			}
		});
		tvIdExpiredDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				showDialog(ID_DATE_EXPIRED_DIA_ID);
			}
		});
		// The expiry date stays disabled unless the passport entry is chosen in the ID type
		// spinner.
		tvIdExpiredDate.setEnabled(false);
		// Both card buttons share REQUEST_CODE. The image_type extra, 1 or 2, is what tells the
		// two sides apart, and onActivityResult reads it back from the result.
		btnSelectCard1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SaleRegisterInfoActivity.this,
						SaleInfoChooseImageActivity.class);
				intent.putExtra("image_type", 1);
				startActivityForResult(intent, REQUEST_CODE);
			}
		});
		btnSelectCard2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SaleRegisterInfoActivity.this,
						SaleInfoChooseImageActivity.class);
				intent.putExtra("image_type", 2);
				startActivityForResult(intent, REQUEST_CODE);
			}
		});
		// Confirm only asks for confirmation. The request starts when the progress dialog is
		// prepared after the user taps OK.
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog(CONFIRM_DIA_ID);
			}
		});

		// get current date time
		Calendar cal = Calendar.getInstance();
		// The pickers open on today's date until a date has been chosen.
		cal.setTime(new Date());
		mYearBirthDate = cal.get(Calendar.YEAR);
		mMonthBirthDate = cal.get(Calendar.MONTH);
		mDayBirthDate = cal.get(Calendar.DAY_OF_MONTH);

		mYearId = cal.get(Calendar.YEAR);
		mMonthId = cal.get(Calendar.MONTH);
		mDayId = cal.get(Calendar.DAY_OF_MONTH);
		
		mYearExpiredId = cal.get(Calendar.YEAR);
		mMonthExpiredId = cal.get(Calendar.MONTH);
		mDayExpiredId = cal.get(Calendar.DAY_OF_MONTH);

		// These stay disabled until enableInfoEdit runs for a new customer; intiInfo keeps them
		// disabled for an existing one.
		etBirthDate.setEnabled(false);
		etIdDate.setEnabled(false);

		// The adapter is opened and closed around each lookup in getCity, the by-parent loaders
		// and intiInfo.
		database = new SaleDBAdapter(context);

		// The ID type and number come from the previous screen and are not edited here; the type
		// spinner is only preset.
		spiIdType.setEnabled(false);
		etIdNo.setEnabled(false);

	}

	/**
	 * Runs on the first start and again each time the activity comes back to the foreground, so
	 * the isBack flag decides whether the form is rebuilt.
	 */
	@Override
	protected void onStart() {
		try {
			
			// After a return from the image picker the form is kept. The flag is consumed, so a
			// later start rebuilds the form.
			if(isBack){
				
				isBack = false;
			}
			else{
			Intent intent = getIntent();
			// Only the exact string yes selects the new-customer path. Any other value, or no
			// extra at all, treats the intent's customer object as an existing customer.
			if ("yes".equals(intent.getStringExtra("new_cust"))) {
				isNewCust = true;
				idNo = intent.getStringExtra("id_no");
				idType = intent.getStringExtra("id_type");
				// A spinner setup failure shows an alert. actionResult is still -1 at that point,
				// so closing the alert finishes the activity.
				try {
					initSpinner();
					enableInfoEdit();
				} catch (Exception ex) {
					Log.v("Spinner init", ex.toString());
					ex.printStackTrace();
					error = getResources().getString(
							R.string.sale_info_init_spinner);
					showDialog(ALERT_DIA_ID);
				}
			} else {
				// intiInfo throws if the extra is missing or the stored idType is not a number.
				// The outer catch then shows the common error alert.
				customer = (Customer) intent.getSerializableExtra("customer");
				isNewCust = false;
				intiInfo();
			}
			}
		} catch (Exception ex) {
			Log.e("Register info init", ex.toString());
			error = getResources().getString(R.string.work_msg_common_error);
			showDialog(ALERT_DIA_ID);
		}
		// Sets RESULT_OK with the original intent on every start. A timeout in the worker later
		// replaces it with 999.
		initBackIntent();
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Set for every result, cancelled ones included, so the next onStart leaves the form as it
		// is.
		isBack = true;
		// Only an OK result from the picker is read. Its data intent carries the side as
		// image_type and the chosen file as file_path.
		if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
			int type = data.getIntExtra("image_type", 0);
			String filePath = data.getStringExtra("file_path");

			// INIT COFIG
			BitmapFactory.Options o = new BitmapFactory.Options();
			// With inJustDecodeBounds set, decodeFile fills in only outWidth and outHeight and
			// allocates no pixels.
			o.inJustDecodeBounds = true;
			// decode image size
			BitmapFactory.decodeFile(filePath, o);
			// find scale
			int imageSize = 1024;
			int scale = 1;
			int widthTmp = o.outWidth;
			int heightTmp = o.outHeight;
			// Halves both sides until each is under 1024, doubling scale each time. A 3000 by 2000
			// image becomes 1500 by 1000 at scale 2, then 750 by 500 at scale 4. An image already
			// under 1024 on both sides keeps scale 1.
			while (true) {
				if (widthTmp < imageSize && heightTmp < imageSize) {
					break;
				}

				widthTmp /= 2;
				heightTmp /= 2;
				scale *= 2;
			}
			
			// FIN SCALE AND BITMAP
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			// A sample size of 4 would make the decoder return about a quarter of the width and a
			// quarter of the height.
			o2.inSampleSize = scale;
		}
	}

	/**
	 * Builds each managed dialog the first time its id is shown. Later shows reuse it and only
	 * onPrepareDialog runs, so each date picker opens on the values held when it was first built.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		// All three pickers share mDateSetListener; dialogId tells it which date was picked.
		case ID_DATE_EXPIRED_DIA_ID:
			return new DatePickerDialog(this, mDateSetListener, mYearExpiredId,
					mMonthExpiredId, mDayExpiredId);
		case BIRTH_DATE_DIA_ID:
			return new DatePickerDialog(this, mDateSetListener,
					mYearBirthDate, mMonthBirthDate, mDayBirthDate);
		case ID_DATE_DIA_ID:
			return new DatePickerDialog(this, mDateSetListener, mYearId,
					mMonthId, mDayId);
		case PROGRESS_DIA_ID:
			ProgressDialog dia = ProgressDialog.show(this, "", getResources()
					.getString(R.string.dialog), true);
			dia.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			return dia;
		case ALERT_DIA_ID:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(error);
			// Not cancellable, so closing the alert always goes through the OK handler below,
			// which resets actionResult.
			builder.setCancelable(false);
			builder.setPositiveButton(getResources().getString(R.string.ok),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							// A success (zero) and a load error before any run (-1) finish the
							// activity, and a success returns to the ID check screen. A failed
							// run keeps the form as entered and only moves focus.
							dismissDialog(ALERT_DIA_ID);
							if (actionResult == 0 || actionResult == -1) {
								finish();
							}
							// Cleared so the next failed run falls back to its default message
							// unless the worker stores a server description first.
							error = "";
							if (actionResult == 0) {
								Intent checkIdNoActivity = new Intent(
										SaleRegisterInfoActivity.this,
										SaleCheckIDNoActivity.class);
								startActivity(checkIdNoActivity);
							} else {
								focusItem();
							}
							actionResult = -1;

						}

					});
			builder.setTitle(R.string.app_name);
			return builder.create();
		case CONFIRM_DIA_ID:
			AlertDialog.Builder builderConfirm = new AlertDialog.Builder(this);
			builderConfirm.setMessage(getResources().getString(
					R.string.sale_info_confirm_msg));
			// Cancelling only closes the dialog; no request is sent.
			builderConfirm.setCancelable(true);
			builderConfirm.setPositiveButton(
					getResources().getString(R.string.ok),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							// Showing the progress dialog is what starts the request, because
							// onPrepareDialog launches RegisterInfoTthread for PROGRESS_DIA_ID.
							dismissDialog(CONFIRM_DIA_ID);
							showDialog(PROGRESS_DIA_ID);
						}
					});
			builderConfirm.setTitle(R.string.app_name);
			return builderConfirm.create();
		default:
			return null;
		}
	}

	/**
	 * Created on the main thread together with the activity, so handleMessage runs on the UI
	 * thread and can touch the dialogs and views that the worker must not.
	 */
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Stored before any alert is shown, so the alert's OK handler and focusItem act on
			// this run's code.
			actionResult = msg.getData().getInt("result");
			int progId = msg.getData().getInt("progress_id");
			// The progress id travels in the message, so the dialog that started this run is the
			// one closed.
			dismissDialog(progId);

			switch (actionResult) {
			case 0:
				error = getResources().getString(
						R.string.sale_info_alert_success);
				showDialog(ALERT_DIA_ID);
				break;
			// For this code and the next three, a description the server put into error is shown
			// instead of the default text.
			case ERROR_UPDATE_SUB:
				if ("".equals(error)) {
					error = getResources()
							.getString(R.string.sale_info_alert_fail);
				}
				showDialog(ALERT_DIA_ID);
				break;
			case ERROR_UPDATE_ID_1:
				if ("".equals(error)) {
					error = getResources().getString(
							R.string.sale_info_alert_id_1_fail);
				}
				showDialog(ALERT_DIA_ID);
				break;
			case ERROR_UPDATE_ID_2:
				if ("".equals(error)) {
					error = getResources().getString(
							R.string.sale_info_alert_id_2_fail);
				}
				showDialog(ALERT_DIA_ID);
				break;
			case ERROR_UPDATE_FORM:
				if ("".equals(error)) {
					error = getResources().getString(
							R.string.sale_info_alert_request_form_fail);
				}

				showDialog(ALERT_DIA_ID);
				break;
			case 9:
				// session timed out
				setResult(999);
				finish();
				break;
			// Result 2 is what the worker sends when registerInfo throws. For example, a city
			// whose district list is empty leaves district null, and reading its code throws.
			case 2:
				error = getResources().getString(
						R.string.work_msg_common_error);
				showDialog(ALERT_DIA_ID);
				break;
			case ERROR_FILE_PATH_NULL:
				error = getResources().getString(
						R.string.sale_info_alert_file_path_null);
				showDialog(ALERT_DIA_ID);
				break;
			case ERROR_ISDN_EMPTY:
				error = getResources().getString(
						R.string.sale_info_alert_isdn_null);
				showDialog(ALERT_DIA_ID);
				break;
			case ERROR_SERIAL_EMPTY:
				error = getResources().getString(
						R.string.sale_info_alert_serial_null);
				showDialog(ALERT_DIA_ID);
				break;
			case ERROR_NAME_EMPTY:
				error = getResources().getString(
						R.string.sale_info_alert_name_null);
				showDialog(ALERT_DIA_ID);
				break;
			case ERROR_ID_PLACE_EMPTY:
				error = getResources().getString(
						R.string.sale_info_alert_idplace_null);
				showDialog(ALERT_DIA_ID);
				break;
			case ERROR_ID_DATE_EMPTY:
				error = getResources().getString(
						R.string.sale_info_alert_iddate_null);
				showDialog(ALERT_DIA_ID);
				break;
			case ERROR_ADDRESS_EMPTY:
				error = getResources().getString(
						R.string.sale_info_alert_address_null);
				showDialog(ALERT_DIA_ID);
				break;
			case ERROR_BIRTH_DATE_EMPTY:
				error = getResources().getString(
						R.string.sale_info_alert_birthdate_null);
				showDialog(ALERT_DIA_ID);
				break;
			case ERROR_AREA:
				error = getResources().getString(R.string.sale_info_alert_area);
				showDialog(ALERT_DIA_ID);
				break;
			case ERROR_ID_EXPIRED_DATE_EMPTY:
				error = getResources().getString(
						R.string.sale_info_alert_id_expired_date_null);
				showDialog(ALERT_DIA_ID);
				break;
			case ERROR_ID_INVALID:
				error = getResources().getString(
						R.string.idNo_invalid);
				showDialog(ALERT_DIA_ID);
				break;
			// Other codes show no alert, and actionResult keeps that value until a later run or
			// alert changes it.
			default:
				break;
			}
		}
	};

	/**
	 * Hands the starting intent back as an OK result to whichever activity started this one for a
	 * result.
	 */
	private void initBackIntent() {
		setResult(Activity.RESULT_OK, getIntent());
	}

	/**
	 * Runs registerInfo off the UI thread and sends one message back through the handler with the
	 * result code and the progress dialog id, whether registerInfo returns or throws an Exception.
	 */
	private class RegisterInfoTthread extends Thread {
		int progId;
		Handler progHandler;

		RegisterInfoTthread(int id, Handler h) {
			progId = id;
			progHandler = h;
		}

		public void run() {
			Message msg = progHandler.obtainMessage();
			Bundle b = new Bundle();
			b.putInt("progress_id", progId);
			try {
				b.putInt("result", registerInfo());

			} catch (Exception e) {
				e.printStackTrace();
				// Any exception becomes result 2. The handler shows the common error and does not
				// read the exception text.
				b.putInt("result", 2);
				b.putString("exception", e.toString());
			}
			msg.setData(b);
			progHandler.sendMessage(msg);
		}
	}

	/**
	 * Fills the new-customer pickers: sex, ID type preset from the intent, city from the local
	 * database, and district and village lists reloaded in a chain as each parent is chosen.
	 * District and village start disabled with a placeholder row.
	 */
	private void initSpinner() {
		// spi Sex
		List<String> sexList = new ArrayList<String>();
		sexList.add(getResources().getString(R.string.sale_info_sex_male));
		sexList.add(getResources().getString(R.string.sale_info_sex_female));
		ArrayAdapter<String> sexAdapter = new ArrayAdapter<String>(context,
				R.layout.size_sipner_item, sexList);
		spiSex.setAdapter(sexAdapter);
		spiSex.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> argo, View v, int index,
					long arg3) {
				// Spinner positions line up with SEX_TYPE, so position 1 gives F.
				sex = SEX_TYPE[index];
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		// spi idType
		List<String> idTypeList = new ArrayList<String>();
		idTypeList.add(getResources().getString(R.string.sale_info_id_no));
		idTypeList.add(getResources().getString(
				R.string.sale_info_id_military_ca));
		idTypeList.add(getResources().getString(R.string.sale_info_passport));
		ArrayAdapter<String> idTypeAdapter = new ArrayAdapter<String>(context,
				R.layout.size_sipner_item, idTypeList);
		spiIdType.setAdapter(idTypeAdapter);
		// Presets the spinner to the intent's type code. A code not in ID_TYPE, such as 2, leaves
		// the first entry selected.
		for (int i = 0; i < ID_TYPE.length; i++) {
			if (ID_TYPE[i].equals(idType)) {
				spiIdType.setSelection(i);
				break;
			}
		}
		// Android also calls this for the initial selection once laid out, so idType, idNo and the
		// expiry field's state follow the shown entry from the start.
		spiIdType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> argo, View v, int index,
					long arg3) {
				idType = ID_TYPE[index];
				// Copies the number shown in etIdNo, which enableInfoEdit filled from the intent,
				// back into idNo for checkInput.
				idNo = etIdNo.getText().toString();

				// Only passports, code 3, take an expiry date. Other types clear any picked date,
				// so checkInput and the request see it empty.
				if (ID_TYPE[2].equals(idType)) {

					tvIdExpiredDate.setEnabled(true);
				} else {
					tvIdExpiredDate.setText("");
					tvIdExpiredDate.setEnabled(false);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		// get City from DB
		try {
			// On a database failure the alert asks for a data sync and setup stops here, leaving
			// the district and village spinners without adapters or listeners.
			cityList = getCity();
		} catch (Exception ex) {
			error = getResources().getString(R.string.syn_require_message);
			showDialog(ALERT_DIA_ID);
			return;
		}
		cityAdapter = new SaleAreaListAdapter(context, R.layout.sale_city_row,
				cityList);
		spiCity.setAdapter(cityAdapter);

		// add listener to select district
		spiCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> argo, View v, int index,
					long arg3) {
				city = (City) spiCity.getSelectedItem();

				// get district by City
				try {
					districtList = getDistrictByCity(city);
				} catch (Exception ex) {
					error = getResources().getString(
							R.string.syn_require_message);
					showDialog(ALERT_DIA_ID);
					return;
				}
				if (districtList == null) {
					return;
				}
				districtAdapter = new SaleAreaListAdapter(context,
						R.layout.sale_city_row, districtList);
				spiDistrict.setAdapter(districtAdapter);
				spiDistrict.setEnabled(true);
				// With no districts for this city, district and village are cleared and the
				// village spinner gets an empty list, since no district can be picked to load
				// villages.
				if (districtList.isEmpty()) {
					district = null;
					village = null;
					villageList = new ArrayList<City>();
					villageAdapter = new SaleAreaListAdapter(context,
							R.layout.sale_city_row, villageList);
					spiVillage.setAdapter(villageAdapter);
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		// set default district and Village

		districtList = new ArrayList<City>();
		// Placeholder row built from string resources. It is a plain City, not a District, which
		// is how the district listener recognises and skips it.
		districtList.add(new City(getResources().getString(
				R.string.sale_district_code), getResources().getString(
				R.string.sale_district_name)));
		districtAdapter = new SaleAreaListAdapter(context,
				R.layout.sale_city_row, districtList);
		spiDistrict.setAdapter(districtAdapter);
		spiDistrict.setEnabled(false);

		// add listener to select Village
		spiDistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> argo, View v, int index,
					long arg3) {
				// District and Village are subtypes of City, since they are added to List<City>
				// lists, so this check is what separates a real district from the placeholder.
				if (!(spiDistrict.getSelectedItem() instanceof District)) {
					return;
				}
				district = (District) spiDistrict.getSelectedItem();

				// get Village by District
				try {
					villageList = getVillageByDistrict(district);
				} catch (Exception ex) {
					error = getResources().getString(
							R.string.syn_require_message);
					showDialog(ALERT_DIA_ID);
					return;
				}
				if (villageList == null) {
					return;
				}
				villageAdapter = new SaleAreaListAdapter(context,
						R.layout.sale_city_row, villageList);
				spiVillage.setAdapter(villageAdapter);
				spiVillage.setEnabled(true);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		// set default Village
		villageList = new ArrayList<City>();
		// The village placeholder can be selected and is stored in village like a real entry.
		villageList.add(new City(getResources().getString(
				R.string.sale_village_code), getResources().getString(
				R.string.sale_village_name)));
		villageAdapter = new SaleAreaListAdapter(context,
				R.layout.sale_city_row, villageList);
		spiVillage.setAdapter(villageAdapter);
		spiVillage.setEnabled(false);
		spiVillage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> argo, View v, int index,
					long arg3) {
				// Takes whatever row is shown, the placeholder included, since village is typed
				// City.
				village = (City) spiVillage.getSelectedItem();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}

	// date picker
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// dialogId still holds the id recorded when this picker was prepared, so the date
			// lands in the matching three fields and text view.
			switch (dialogId) {
			case BIRTH_DATE_DIA_ID:
				mYearBirthDate = year;
				mMonthBirthDate = monthOfYear;
				mDayBirthDate = dayOfMonth;
				break;
			case ID_DATE_DIA_ID:
				mYearId = year;
				mMonthId = monthOfYear;
				mDayId = dayOfMonth;
				break;
			case ID_DATE_EXPIRED_DIA_ID:
				mYearExpiredId = year;
				mMonthExpiredId = monthOfYear;
				mDayExpiredId = dayOfMonth;
				break;
			default:
				break;
			}

			updateDateText(dialogId);
		}
	};

	/**
	 * Formats one field's stored date as dd/mm/yyyy with zero padding. A day of 5 and a zero-based
	 * month of 2 give 05/03/ followed by the year. Month 8 gives 09, while month 9 gives 10 with
	 * no padding.
	 */
	private void updateDateText(int dialogId) {
		String m;
		String d;
		switch (dialogId) {
		case BIRTH_DATE_DIA_ID:
			// Month is 0 based so add 1
			m = mMonthBirthDate < 9 ? "0" + (mMonthBirthDate + 1) : ""
					+ (mMonthBirthDate + 1);
			d = mDayBirthDate < 10 ? "0" + mDayBirthDate : "" + mDayBirthDate;
			etBirthDate.setText(d + DATE_APPEND + m + DATE_APPEND
					+ mYearBirthDate);
			break;
		case ID_DATE_DIA_ID:
			// Month is 0 based so add 1
			m = mMonthId < 9 ? "0" + (mMonthId + 1) : "" + (mMonthId + 1);
			d = mDayId < 10 ? "0" + mDayId : "" + mDayId;
			etIdDate.setText(d + DATE_APPEND + m + DATE_APPEND + mYearId);
			break;
		case ID_DATE_EXPIRED_DIA_ID:
			// Month is 0 based so add 1
			m = mMonthExpiredId < 9 ? "0" + (mMonthExpiredId + 1) : "" + (mMonthExpiredId + 1);
			d = mDayExpiredId < 10 ? "0" + mDayExpiredId : "" + mDayExpiredId;
			tvIdExpiredDate.setText(d + DATE_APPEND + m + DATE_APPEND + mYearExpiredId);
			break;
		default:
			break;
		}

	}

	/**
	 * Opens the new-customer fields for input and shows the intent's ID number; etIdNo itself
	 * stays disabled as onCreate left it.
	 */
	private void enableInfoEdit() {
		etName.setEnabled(true);
		etIdNo.setText(idNo);
		etIdPlace.setEnabled(true);
		etAddress.setEnabled(true);
		etBirthDate.setEnabled(true);
		etIdDate.setEnabled(true);
		btnSelectCard1.setEnabled(true);
		btnSelectCard2.setEnabled(true);
		btnConfirm.setEnabled(true);
	}

	/**
	 * Shows an existing customer read-only. Each area spinner gets at most the one stored entry
	 * looked up by code, the sex and ID type spinners get one display entry each, and the text
	 * fields are filled and locked. A missing value raises the alert but loading goes on, and
	 * error keeps only the last message set.
	 */
	protected void intiInfo() throws Exception {
		database.open();
		try {
		cityList = new ArrayList<City>();
		// An empty or missing code skips the lookup, and the spinner gets an empty list.
		if (customer.getCityCode() == null
				|| "".equals(customer.getCityCode())) {
			error = getResources().getString(R.string.customer_not_area);
			showDialog(ALERT_DIA_ID);
		} else {
			try {
				City city = database.getCity(customer.getCityCode());
				if (city == null) {
					error = getResources().getString(R.string.customer_not_area);
					showDialog(ALERT_DIA_ID);
				}

				cityList.add(city);
			} catch (Exception ex) {
				error = getResources().getString(R.string.syn_require_message);
				showDialog(ALERT_DIA_ID);
			}
		}
		cityAdapter = new SaleAreaListAdapter(context, R.layout.sale_city_row,
				cityList);
		spiCity.setAdapter(cityAdapter);

		districtList = new ArrayList<>();

		if (customer.getDistrictCode() == null
				|| "".equals(customer.getDistrictCode())) {
			error = getResources().getString(R.string.customer_not_area);
			showDialog(ALERT_DIA_ID);
		} else {

			try {
				District district = database.getDistrict(
						customer.getDistrictCode(), customer.getCityCode());
				if (district == null) {
					error = getResources().getString(R.string.customer_not_area);
					showDialog(ALERT_DIA_ID);
				}
				districtList.add(district);
			} catch (Exception ex) {
				error = getResources().getString(R.string.syn_require_message);
				showDialog(ALERT_DIA_ID);
			}
		}
		districtAdapter = new SaleAreaListAdapter(context,
				R.layout.sale_city_row, districtList);
		spiDistrict.setAdapter(districtAdapter);

		villageList = new ArrayList<>();
		if (customer.getVillageCode() == null
				|| "".equals(customer.getVillageCode())) {
			error = getResources().getString(R.string.customer_not_area);
			showDialog(ALERT_DIA_ID);
		} else {
			try {
				Village village = database.getVillage(customer.getVillageCode(),
						customer.getDistrictCode(), customer.getCityCode());
				if (village == null) {
					error = getResources().getString(R.string.customer_not_area);
					showDialog(ALERT_DIA_ID);
				} else {
					villageList.add(village);
				}
			} catch (Exception ex) {
				error = getResources().getString(R.string.syn_require_message);
				showDialog(ALERT_DIA_ID);
			}
			Log.e("village", "" + customer.getVillageCode());
		}
		villageAdapter = new SaleAreaListAdapter(context,
				R.layout.sale_city_row, villageList);
		spiVillage.setAdapter(villageAdapter);

		// spi Sex
		List<String> sexList = new ArrayList<String>();
		if (customer.getSex() == null || customer.getSex().isEmpty()) {
			error = getResources().getString(R.string.customer_not_sex);
			showDialog(ALERT_DIA_ID);
		} else {

			// Any stored value other than M is shown as female.
			if ("M".equals(customer.getSex())) {
				sexList.add(getResources().getString(R.string.sale_info_sex_male));
			} else {
				sexList.add(getResources().getString(
						R.string.sale_info_sex_female));
			}
			ArrayAdapter<String> sexAdapter = new ArrayAdapter<String>(context,
					R.layout.size_sipner_item, sexList);
			spiSex.setAdapter(sexAdapter);
		}

		// spi idType
		List<String> idTypeList = new ArrayList<String>();
		// Stays 0 when the type is missing. 0 matches no case below, so the spinner shows a single
		// blank entry.
		int idTypeCode = 0;
		if (customer.getIdType() == null
				|| "".equals(customer.getIdType())) {
			error = getResources().getString(R.string.customer_not_idType);
			showDialog(ALERT_DIA_ID);
		} else {
			// A non-numeric type throws here. The finally closes the database, and onStart's catch
			// shows the common error.
			idTypeCode = Integer.parseInt(customer.getIdType());
		}

		String idTypeName = "";
		// The stored code is kept as it is, for the request and for the passport check below.
		idType = customer.getIdType();

		switch (idTypeCode) {
		case ID_PEOPLE:
			idTypeName = getResources().getString(R.string.sale_info_id_no);
			break;
		case ID_VEHICLE_CERT:
			idTypeName = getResources().getString(
					R.string.sale_info_vehicle_certificate);
			break;
		case ID_PASSPORT:
			idTypeName = getResources().getString(R.string.sale_info_passport);
			break;
		case ID_MILITARY:
			idTypeName = getResources().getString(
					R.string.sale_info_id_military_ca);
			break;
		case ID_OTHER:
			idTypeName = getResources().getString(R.string.sale_info_id_other);
			break;
		default:
			break;
		}
		idTypeList.add(idTypeName);
		ArrayAdapter<String> idTypeAdapter = new ArrayAdapter<String>(context,
				R.layout.size_sipner_item, idTypeList);
		spiIdType.setAdapter(idTypeAdapter);

		if (customer.getName() == null || customer.getName().isEmpty()) {
			error = getResources().getString(R.string.customer_not_name);
			showDialog(ALERT_DIA_ID);
		}

		if (customer.getBirthDate() == null || customer.getBirthDate().isEmpty()) {
			error = getResources().getString(R.string.customer_not_birth_date);
			showDialog(ALERT_DIA_ID);
		}

		if (customer.getIdDAte() == null || customer.getIdDAte().isEmpty()) {
			error = getResources().getString(R.string.customer_not_id_date);
			showDialog(ALERT_DIA_ID);
		}
		if (customer.getIdPlace() == null || customer.getIdPlace().isEmpty()) {
			error = getResources().getString(R.string.customer_not_id_place);
			showDialog(ALERT_DIA_ID);
		}
		if (customer.getAddress() == null || customer.getAddress().isEmpty()) {
			error = getResources().getString(R.string.customer_not_address);
			showDialog(ALERT_DIA_ID);
		}
		
		// As in checkInput, only code 3 requires an expiry date.
		if("3".equals(idType)){
			if (customer.getIdExpiredDate() == null || customer.getIdExpiredDate().isEmpty()) {
				error = getResources().getString(R.string.customer_not_expired_date);
				showDialog(ALERT_DIA_ID);
			}
		}

		// set data text
		etName.setText(customer.getName());
		etBirthDate.setText(customer.getBirthDate());
		tvIdExpiredDate.setText(customer.getIdExpiredDate());
		etIdNo.setText(customer.getIdNo());
		etIdDate.setText(customer.getIdDAte());
		etIdPlace.setText(customer.getIdPlace());
		etAddress.setText(customer.getAddress());

		// set enable
		spiCity.setEnabled(false);
		spiDistrict.setEnabled(false);
		spiVillage.setEnabled(false);
		etName.setEnabled(false);
		spiSex.setEnabled(false);
		etBirthDate.setEnabled(false);
		etIdDate.setEnabled(false);
		etIdPlace.setEnabled(false);
		etAddress.setEnabled(false);
		} finally {
			// Runs even when a lookup or a parse throws, so the open at the top of this method is
			// always matched by a close.
			database.close();
		}
	}

	/**
	 * Opens the database only for this read; the caller handles any exception.
	 */
	private List<City> getCity() throws Exception {
		database.open();
		try {
			return database.getAllCity();
		} finally {
			database.close();
		}
	}

	/**
	 * Copies the districts into a List<City> so one adapter type serves all three spinners. The
	 * result is never null: no districts gives an empty list.
	 */
	private List<City> getDistrictByCity(City city) throws Exception {
		database.open();
		List<City> districtList = new ArrayList<>();
		try {
		for (District district : database.getDistrict(city)) {
			districtList.add(district);

		}
		} finally {
			database.close();
		}
		return districtList;
	}

	private List<City> getVillageByDistrict(District district) throws Exception {
		database.open();
		List<City> villeageList = new ArrayList<>();
		try {
		for (Village village : database.getVillage(district)) {
			villeageList.add(village);

		}
		} finally {
			database.close();
		}
		return villeageList;
	}

	/**
	 * Parses the gateway's inner XML into a CustomerHandler. Callers read its getItem result,
	 * whose error code and description decide success.
	 */
	private CustomerHandler parseOriginal(String original) throws Exception {
		CustomerHandler customerHandler = new CustomerHandler();
		SAXParserFactory spf = SAXParserFactory.newInstance();
		SAXParser sp = spf.newSAXParser();
		XMLReader xr = sp.getXMLReader();
		// do not resolve external entities in the server response
		xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
		xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		xr.setContentHandler(customerHandler);
		InputSource is = new InputSource();
		is.setCharacterStream(new StringReader(original));
		xr.parse(is);
		return customerHandler;
	}

	/**
	 * Sends the register request built from customer to the gateway and returns 0 on success or 1
	 * on failure. A failure is a non-zero gateway error or a non-zero error code in the parsed
	 * reply, and only the second puts the server's description into error.
	 */
	private int updateSubInfo() throws Exception {
		// get user
		POSUser user = POSUser.getInstance(null, null);
		// The logged-in user's name and password go through PassTranformer.encrypt before being
		// added as the User and Pass params; UserInput carries the plain user name.
		String userName = PassTranformer.encrypt(user.getUser());
		String pass = PassTranformer.encrypt(user.getPass());

		String input;
		String original;

		CommonInput commonInput = new CommonInput();

		// validate gateway
		commonInput.addValidateGateway("username", "1dd54a3a8a09bd77c380604c3d4a06d4");
		commonInput.addValidateGateway("password", "00501ef2b1883030d8418d19e9f9fab0");
		commonInput.addValidateGateway(
				"wscode",
				getResources().getString(R.string.pos_registerInfo));

		// add param
		commonInput.addParam("User", userName);
		commonInput.addParam("Pass", pass);
		commonInput.addParam("UserInput", user.getUser());

		// add raw data
		String rawData = buildRawDataRegisInfo();

		input = commonInput.buildInputGatewayWithRawData(rawData);
		original = commonInput.sendRequest(input,
				getResources().getString(R.string.bccs_gateway));

		Log.e("REGISTER_RESPONSE", original);
		CommonOutput output = commonInput.parseGWResponse(original);

		// The outer envelope is checked first, and the inner payload is parsed only when it
		// reports 0.
		if (!output.getError().equals("0")) {
			return 1;
		}
		CustomerHandler customerHandler = parseOriginal(output.getOriginal());

		CommonOutput commonOutput = customerHandler.getItem();
		if (!commonOutput.getErrorCode().equals("0")) {
			error = commonOutput.getDescription();
			return 1;
		}
		return 0;
	}

	/**
	 * Uploads one card image. When the server accepts it, the description it returns is added to
	 * fileUploaded for the next register request. Returns ERROR_FILE_PATH_NULL for an empty path,
	 * 1 for a gateway or service error, and 0 otherwise.
	 */
	private int uploadImage(String filePath, String idSide, Bitmap bitmap)
			throws Exception {
		if ("".equals(filePath)) {
			return ERROR_FILE_PATH_NULL;
		}
		CommonInput commonInput = new CommonInput();

		// validate gateway
		commonInput.addValidateGateway("username", "1dd54a3a8a09bd77c380604c3d4a06d4");
		commonInput.addValidateGateway("password", "00501ef2b1883030d8418d19e9f9fab0");
		commonInput.addValidateGateway(
				"wscode",
				getResources().getString(R.string.pos_uploadImage));

		// The size sent is the file's length on disk, which File.length reports as 0 for a missing
		// file. The content is the bitmap passed in, encoded by UtilsPhoto.
		String rawData = buildRawDataImage(idSide, new File(filePath).length(),
				UtilsPhoto.encodePhoto(bitmap));
		String input = commonInput.buildInputGatewayWithRawData(rawData);

		String original = commonInput.sendRequest(input,
				getResources().getString(R.string.bccs_gateway));
		Log.e("SEND_IMAGE_RESPONSE", original);
		CommonOutput output = commonInput.parseGWResponse(original);
		if (!output.getError().equals("0")) {
			return 1;
		}

		CustomerHandler customerHandler = parseOriginal(output.getOriginal());
		CommonOutput commonOutput = customerHandler.getItem();
		if (!commonOutput.getErrorCode().equals("0")) {
			error = commonOutput.getDescription();
			return 1;
		}

		// The returned description is stored, not the local path.
		fileUploaded.add(commonOutput.getDescription());
		return 0;
	}

	/**
	 * Runs on the worker thread and returns a code for the handler: 9 on timeout, a validation
	 * code, ERROR_AREA, ERROR_UPDATE_SUB or 0. The checks run in a fixed order, so only the first
	 * failing check is reported.
	 */
	private int registerInfo() throws Exception {

		// A non-zero result from the inherited timeout check ends the screen with result 999 and
		// reports 9 to the handler.
		if (checkTimeout(true) != 0) {
			setResult(999);
			finish();
			return 9;
		}

		// Input is trimmed, so a field holding only whitespace counts as empty.
		if (etIsdn.getText().toString().trim().equals("")) {
			return ERROR_ISDN_EMPTY;
		}

		if (etSerial.getText().toString().trim().equals("")) {
			return ERROR_SERIAL_EMPTY;
		}

		// An existing customer skips checkInput and is sent as loaded; for both paths only the
		// ISDN and serial are taken from the form below.
		if (isNewCust) {

			int checkInputResult = checkInput();

			if (checkInputResult != 0) {
				return checkInputResult;
			} else {
				customer = new Customer();
				customer.setIdNo(idNo);
				// city, district and village come from the spinner listeners. A null one throws
				// here, and the thread turns that into result 2.
				customer.setCityCode(city.getCode());
				customer.setDistrictCode(district.getCode());
				customer.setVillageCode(village.getCode());
				customer.setName(etName.getText().toString().trim());
				customer.setSex(sex);
				customer.setBirthDate(etBirthDate.getText().toString().trim());
				customer.setIdType(idType);
				customer.setIdNo(etIdNo.getText().toString());
				customer.setIdDAte(etIdDate.getText().toString().trim());
				customer.setIdExpiredDate(tvIdExpiredDate.getText().toString().trim());
				customer.setIdPlace(etIdPlace.getText().toString().trim());
				// The address joins the typed street text with the picked area names: street S,
				// village V, district D and city C give S,V,D,C.
				String address = etAddress.getText().toString().trim() + ","
						+ village.getName() + ","
						+ district.getName() + ","
						+ city.getName();
				customer.setAddress(address);
			}
		}
		customer.setIsdn(etIsdn.getText().toString().trim());
		customer.setSerial(etSerial.getText().toString().trim());

		int resultAction;
		// Empty area codes on the customer stop the run with ERROR_AREA before any request is
		// sent.
		if (!"".equals(customer.getCityCode())
				&& !"".equals(customer.getDistrictCode())
				&& !"".equals(customer.getVillageCode())) {
			resultAction = updateSubInfo();
		} else {
			return ERROR_AREA;

		}
		// updateSubInfo's 1 is reported as ERROR_UPDATE_SUB, and its 0 passes through as success.
		if (resultAction != 0) {
			return ERROR_UPDATE_SUB;
		} else {
			return resultAction;
		}
	}

	/**
	 * Returns the first failing check in this order: name, birth date, ID issue date, expiry date
	 * for passports, issue place, address, then the ID number's format for its type. Returns 0
	 * when all pass.
	 */
	private int checkInput() {
		if (etName.getText().toString().trim().equals("")) {
			return ERROR_NAME_EMPTY;
		}
		if (etBirthDate.getText().toString().trim().equals("")) {
			return ERROR_BIRTH_DATE_EMPTY;
		}

		if (etIdDate.getText().toString().trim().equals("")) {
			return ERROR_ID_DATE_EMPTY;
		}
		
		if(ID_TYPE[2].equals(idType)){
			if(tvIdExpiredDate.getText().toString().trim().equals("")){				
				return ERROR_ID_EXPIRED_DATE_EMPTY;
				}
		}
		if (etIdPlace.getText().toString().trim().equals("")) {
			return ERROR_ID_PLACE_EMPTY;
		}
		if (etAddress.getText().toString().trim().equals("")) {
			return ERROR_ADDRESS_EMPTY;
		}
		// Checks idNo, as last copied from etIdNo by the ID type listener, against the selected
		// type.
		if(!CommonUtils.checkIdNoValid(idNo, idType)){
			return ERROR_ID_INVALID;
		}
		return 0;
	}

	/**
	 * Called after a failed run's alert is closed. Moves focus to the field named by actionResult
	 * and leaves focus alone for other codes.
	 */
	private void focusItem() {
		switch (actionResult) {
		case ERROR_ISDN_EMPTY:
			etIsdn.requestFocusFromTouch();
			break;
		case ERROR_SERIAL_EMPTY:
			etSerial.requestFocusFromTouch();
			break;
		case ERROR_NAME_EMPTY:
			etName.requestFocusFromTouch();
			break;
		case ERROR_ID_PLACE_EMPTY:
			etIdPlace.requestFocusFromTouch();
			break;
		case ERROR_ID_DATE_EMPTY:
			etIdDate.requestFocusFromTouch();
			break;
		case ERROR_ADDRESS_EMPTY:
			etAddress.requestFocusFromTouch();
			break;
		case ERROR_BIRTH_DATE_EMPTY:
			etBirthDate.requestFocusFromTouch();
			break;
		default:
			break;

		}
	}

	/**
	 * Runs before every show of a managed dialog, so per-show work lives here: recording dialogId
	 * for the date listener, starting the worker for the progress dialog and loading the current
	 * error into the reused alert.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		switch (id) {
		case PROGRESS_DIA_ID:
			// Each show of the progress dialog starts one new worker. The id goes with it so the
			// handler can dismiss this dialog.
			dialogId = id;
			// run thread
			RegisterInfoTthread commandThread = new RegisterInfoTthread(
					dialogId, handler);
			commandThread.start();

			break;
		case BIRTH_DATE_DIA_ID:
			dialogId = id;
			break;
		case ID_DATE_DIA_ID:
			dialogId = id;
			break;
		case ID_DATE_EXPIRED_DIA_ID:
			dialogId = id;
		case ALERT_DIA_ID:
			((AlertDialog) dialog).setMessage(error);
			break;

		default:
			break;
		}
	}

	// escapes text for embedding in the request XML
	private static String escapeXml(String value) {
		// A null input stays null. StringBuilder.append then writes the four letters null into the
		// element.
		if (value == null) {
			return null;
		}
		// "&" is replaced first so the entities added by the later replacements are not escaped
		// again. "a<b" becomes "a&lt;b", and "&lt;" becomes "&amp;lt;".
		return value.replace("&", "&amp;").replace("<", "&lt;")
				.replace(">", "&gt;").replace("\"", "&quot;")
				.replace("'", "&apos;");
	}

	/**
	 * Builds the register request body from customer and the logged-in user. Free-text customer
	 * values pass through escapeXml; codes, sex, idType, custId and user names are appended as
	 * they are, and many elements are sent empty.
	 */
	private String buildRawDataRegisInfo() throws Exception {

		POSUser user = POSUser.getInstance(null, null);
		// A new customer is sent as INDI; an existing one keeps the bus type it was loaded with.
		String custype = isNewCust ? "INDI" : customer.getBusType();
		StringBuilder rawData = new StringBuilder();
		rawData.append("<cmin:registerMobileCusInfoPre>");
		rawData.append("<User>9fc6a322bf5447f9</User>");
		rawData.append("<Pass>b189386b165f8e724687ccba21e07165</Pass>");

		rawData.append("<UserInput>");
		rawData.append(user.getUser());
		rawData.append("</UserInput>");

		rawData.append("<RegisterMobileCusPreInput>");

		// customerForm
		rawData.append("<customerForm>");
		rawData.append("<addedDate>");
		rawData.append("</addedDate>");
		rawData.append("<addedUser>");
		rawData.append(user.getUser());
		rawData.append("</addedUser>");
		rawData.append("<address>");
		rawData.append(escapeXml(customer.getAddress()));
		rawData.append("</address>");
		rawData.append("<areaCode>");
		rawData.append("</areaCode>");
		rawData.append("<birthDate>");
		rawData.append(escapeXml(customer.getBirthDate()));
		rawData.append("</birthDate>");
		rawData.append("<busPermitNo>");
		rawData.append("</busPermitNo>");
		rawData.append("<busType>");
		rawData.append(custype);
		rawData.append("</busType>");
		rawData.append("<changeType>");
		rawData.append("</changeType>");
		rawData.append("<contactName>");
		rawData.append("</contactName>");
		rawData.append("<custId>");
		rawData.append(customer.getCustId());
		rawData.append("</custId>");
		rawData.append("<custTypeId>");
		rawData.append("</custTypeId>");
		rawData.append("<district>");
		rawData.append(customer.getDistrictCode());
		rawData.append("</district>");
		rawData.append("<email>");
		rawData.append("</email>");
		rawData.append("<home>");
		rawData.append("</home>");
		rawData.append("<idExpireDate>");
		rawData.append(escapeXml(customer.getIdExpiredDate()));
		rawData.append("</idExpireDate>");
		rawData.append("<idIssueDate>");
		rawData.append(escapeXml(customer.getIdDAte()));
		rawData.append("</idIssueDate>");
		rawData.append("<idIssuePlace>");
		rawData.append(escapeXml(customer.getIdPlace()));
		rawData.append("</idIssuePlace>");
		rawData.append("<idNo>");
		rawData.append(escapeXml(customer.getIdNo()));
		rawData.append("</idNo>");
		rawData.append("<idType>");
		// Uses the activity's idType rather than customer.getIdType(); on either path both hold
		// the same code.
		rawData.append(idType);
		rawData.append("</idType>");
		rawData.append("<isSmartSim>");
		rawData.append("</isSmartSim>");
		rawData.append("<isdn>");
		rawData.append(escapeXml(customer.getIsdn()));
		rawData.append("</isdn>");
		rawData.append("<isdnAccount>");
		rawData.append("</isdnAccount>");
		rawData.append("<name>");
		rawData.append(escapeXml(customer.getName()));
		rawData.append("</name>");
		rawData.append("<nationality>");
		rawData.append("</nationality>");
		rawData.append("<notes>");
		rawData.append("</notes>");
		rawData.append("<pageForward>");
		rawData.append("</pageForward>");
		rawData.append("<popIssueDate>");
		rawData.append("</popIssueDate>");
		rawData.append("<popIssuePlace>");
		rawData.append("</popIssuePlace>");
		rawData.append("<popNo>");
		rawData.append("</popNo>");
		rawData.append("<precinct>");
		rawData.append(customer.getVillageCode());
		rawData.append("</precinct>");
		rawData.append("<province>");
		rawData.append(customer.getCityCode());
		rawData.append("</province>");
		rawData.append("<reason>");
		rawData.append("</reason>");
		rawData.append("<reasonAdd>");
		rawData.append("</reasonAdd>");
		rawData.append("<result>");
		rawData.append("</result>");
		rawData.append("<resultMessage>");
		rawData.append("</resultMessage>");
		rawData.append("<serial>");
		rawData.append(escapeXml(customer.getSerial()));
		rawData.append("</serial>");
		rawData.append("<sex>");
		rawData.append(customer.getSex());
		rawData.append("</sex>");
		rawData.append("<shopCode>");
		rawData.append("</shopCode>");
		rawData.append("<staffCode>");
		rawData.append(user.getUser());
		rawData.append("</staffCode>");
		rawData.append("<status>");
		rawData.append("</status>");
		rawData.append("<streetBlock>");
		rawData.append("</streetBlock>");
		rawData.append("<streetBlockName>");
		rawData.append("</streetBlockName>");
		rawData.append("<streetName>");
		rawData.append("</streetName>");
		rawData.append("<subId>");
		rawData.append("</subId>");
		rawData.append("<telFax>");
		rawData.append("</telFax>");
		rawData.append("<teleServiceId>");
		rawData.append("</teleServiceId>");
		rawData.append("<tin>");
		rawData.append("</tin>");
		rawData.append("<updatedTime>");
		rawData.append("</updatedTime>");
		rawData.append("<updatedUser>");
		rawData.append("</updatedUser>");
		rawData.append("<vip>");
		rawData.append("</vip>");
		rawData.append("</customerForm>");

		// Adds one element per uploaded file description, in upload order, and nothing when no
		// upload has succeeded.
		if (fileUploaded != null && !fileUploaded.isEmpty()) {
			for (String uploadedFile : fileUploaded) {
				rawData.append("<lstFileUploaded>");
				rawData.append(uploadedFile);
				rawData.append("</lstFileUploaded>");
			}
		}

		rawData.append("<passWord>");
		rawData.append("</passWord>");
		rawData.append("<userInput>");
		rawData.append(user.getUser());
		rawData.append("</userInput>");
		rawData.append("<userName>");
		rawData.append("</userName>");

		rawData.append("</RegisterMobileCusPreInput>");

		rawData.append("<languageKey>");
		rawData.append(user.getLanguage());
		rawData.append("</languageKey>");

		rawData.append("</cmin:registerMobileCusInfoPre>");

		return rawData.toString();
	}

	/**
	 * Builds the upload body for one image: the side code from uploadImage goes into fileType,
	 * along with a fixed file name, the size and the encoded content. It reads the ISDN from
	 * customer, so customer must already exist.
	 */
	private String buildRawDataImage(String fileType, long fileSize,
			String base64) throws Exception {
		String userInput = POSUser.getInstance(null, null).getUser();
		StringBuilder rawData = new StringBuilder();
		rawData.append("<cmin:UploadFileRegisterMobileCusInfoPre>");
		rawData.append("<User>9fc6a322bf5447f9</User>");
		rawData.append("<Pass>b189386b165f8e724687ccba21e07165</Pass>");
		rawData.append("<userInput>");
		rawData.append(userInput);
		rawData.append("</userInput>");
		rawData.append("<isdn>");
		rawData.append(escapeXml(customer.getIsdn()));
		rawData.append("</isdn>");
		rawData.append("<fileType>");
		rawData.append(fileType);
		rawData.append("</fileType>");
		rawData.append("<fileName>");
		rawData.append("viettel_pos.jpg");
		rawData.append("</fileName>");
		rawData.append("<fileSize>");
		rawData.append(fileSize);
		rawData.append("</fileSize>");
		rawData.append("<content>");
		rawData.append(base64);
		rawData.append("</content>");
		rawData.append("</cmin:UploadFileRegisterMobileCusInfoPre>");
		return rawData.toString();
	}

}
