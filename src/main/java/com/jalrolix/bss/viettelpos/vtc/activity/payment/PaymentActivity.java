/*
 * Runs the payment screen for one contract and invoice. The user picks either a single payment
 * with a typed amount or an advance payment priced by a reason from the server, submits it to the
 * gateway web service, and then gets either a QR code to pay or a receipt to print over Bluetooth.
 * initView wires the views and the printer, and initActivity reads the intent extras. The type
 * spinner sets paymentType, and a click validates the input and starts CallWSAsyncTask with a
 * numeric call type that onPostExecute dispatches on. Any change of amount, type or reason clears
 * orderIdGen, infoQRCode and the retry timer.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.payment;

import android.app.ActionBar;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrolix.bss.pos.SQLite.database.PrintDB;
import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.BaseActivity;
import com.jalrolix.bss.viettelpos.vtc.activity.P25ConnectionException;
import com.jalrolix.bss.viettelpos.vtc.activity.P25Connector;
import com.jalrolix.bss.viettelpos.vtc.activity.data.model.ContractItems;
import com.jalrolix.bss.viettelpos.vtc.activity.data.model.ContractResponseItems;
import com.jalrolix.bss.viettelpos.vtc.activity.data.model.ParamsGetPayAdvanceItems;
import com.jalrolix.bss.viettelpos.vtc.activity.data.model.PrintItems;
import com.jalrolix.bss.viettelpos.vtc.activity.data.model.SpinnerReasonItems;
import com.jalrolix.bss.viettelpos.vtc.activity.data.model.SpinnerReasonResponse;
import com.jalrolix.bss.viettelpos.vtc.activity.data.model.StaffInfoItems;
import com.jalrolix.bss.viettelpos.vtc.activity.data.model.StaffInfoResponse;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.RequestGatewayWS;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.Invoice;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.PaymentIn;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.ServicePayment;
import com.jalrolix.bss.viettelpos.vtc.activity.payment.pockdata.PocketPos;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;
import com.jalrolix.bss.viettelpos.vtc.feature.qrcode.dialog.PayQRCodeDialog;
import com.jalrolix.bss.viettelpos.vtc.feature.qrcode.dialog.ReGenQRDialog;
import com.jalrolix.bss.viettelpos.vtc.feature.qrcode.model.BankScanQR;
import com.jalrolix.bss.viettelpos.vtc.feature.qrcode.model.InfoQRCode;
import com.jalrolix.bss.viettelpos.vtc.utils.ConvertUtil;
import com.jalrolix.bss.viettelpos.vtc.utils.HintSpinnerAdapter;
import com.jalrolix.bss.viettelpos.vtc.utils.OutPutStreamPrint;
import com.jalrolix.bss.viettelpos.vtc.utils.Printer;
import com.jalrolix.bss.viettelpos.vtc.utils.UIHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Acts as the selection listener for the payment type spinner only; the reason spinner gets its
 * own listener in initializeUI.
 */
public class PaymentActivity extends BaseActivity implements
		AdapterView.OnItemSelectedListener {
	/**
	 * Values of paymentType, compared with equalsIgnoreCase to decide whether typed amounts
	 * relabel the single-payment button and which button a closed QR dialog relabels.
	 */
	public static final String PAYMENT_ADVANCE = "PAYMENT_ADVANCE";
	public static final String PAYMENT_SINGLE = "PAYMENT_SINGLE";

	private static final int REQUEST_ENABLE_BT = 100;
	private Spinner spinnerPaymentType;
	private Spinner spinnerReason;
	private LinearLayout layoutPaymentReason;
	private ActionBar actionBar;
	private TextView txtPaymentResult;
	private TextView tvDescriptionPayAd;
	private TextView textView_NumberInvoice;
	private Button btnDefaultPayment;
	private LinearLayout layout_LimitAmount;
	private TextView textView_LimitAmount;
	private EditText editText_Amount;
	private Button mEditIdInfo;

	private Button btnClose;
	private Button btnPayment;
	private Button payment_btt_payment_information;
	private TextView tvPaymentAmount;
	private Button btnPrint;
	private Button btnPrintSingle;

	private ProgressDialog mProgressDlg;
	private ProgressDialog mConnectingDlg;

	/**
	 * Paired devices in the same order as the mDeviceSp entries, so connect() can map the
	 * spinner's selected position straight to a device.
	 */
	private ArrayList<BluetoothDevice> mDeviceList = new ArrayList<BluetoothDevice>();

	private Spinner mDeviceSp;

	private Button mConnectBtn;
	private Button mEnableBtn;

	private BluetoothAdapter mBluetoothAdapter;
	/**
	 * Created only when an adapter exists; connect(), the print button and sendData all go through
	 * this one connector.
	 */
	private P25Connector mConnector;

	static private OutPutStreamPrint outPutStreamPrint;

	/**
	 * Both come from intent extras in initActivity and are dereferenced without null checks when
	 * the screen opens and when a payment is built, so the extras must be present.
	 */
	ServicePayment info;
	Invoice infoInvoice;

	private static int UPDATE_RECOVER_REASON_CODE = 3333;

	/**
	 * Empty for position 0 of the type spinner, otherwise PAYMENT_SINGLE or PAYMENT_ADVANCE; it is
	 * null until the first selection, which equalsIgnoreCase treats as matching neither.
	 */
	private String paymentType;
	/**
	 * Ceiling from ServicePayment above which isValidGenQRFlow refuses the QR flow; it is separate
	 * from the limit label checked on submit.
	 */
	private double limitPayment = 0;

	/**
	 * Order id of a pending QR generation. While it is non-empty, a payment button click
	 * regenerates the QR for it instead of submitting a new payment. callAPIGenerateQR sets it; it
	 * is cleared when the QR info arrives or the input changes.
	 */
	private String orderIdGen;
	/**
	 * Last QR info received. While it holds a QR, a payment button click reopens the dialog
	 * without any network call.
	 */
	private InfoQRCode infoQRCode;
	private PayQRCodeDialog payQRCodeDialog;
	private ReGenQRDialog reGenQRDialog;
	/**
	 * Counts down the wait before QR generation may be retried, keeping both payment buttons
	 * disabled until it finishes.
	 */
	private CountDownTimer countDownTimerReTry;

	/**
	 * Reasons from the last getReasonPayAdvance response, indexed by reason spinner position once
	 * initializeUI installs their names.
	 */
	private ArrayList<SpinnerReasonItems> spinnerReasonItems;

	private Spinner spinner;
	/**
	 * Receipt fields for the main contract. They hold these placeholders until a payment response
	 * without an orderId copies the first contract into them, and btnPrint prints whatever they
	 * hold.
	 */
	String isdn = " ";
	String contractId;
	String staffName = " ";
	String customerName = " ";
	String contractNo = " ";
	String discount = " ";
	String isdnContract = " ";
	String payMethod = " ";
	String reason = " ";
	String tinNo = " ";
	String payAmount = " ";
	String totalAmount = " ";
	String description = "";
	String createDateStr = "";
	String exchangeRate = "";
	SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss",
			Locale.US);
	/**
	 * Captured once when the activity object is created, so every receipt and log row from this
	 * screen carries that same print date rather than the moment of printing.
	 */
	String currentDateTimeString = dateFormat.format(new Date());
	String encodeString = null;
	List<String> listStringPaymentType;
	/**
	 * Two fixed entries shown until a reason response arrives and initializeUI replaces the
	 * adapter.
	 */
	List<String> listStringPaymentReason = new ArrayList<>(
			Arrays.asList("Reason 1", "Reason 2"));

	Bitmap largeIcon;
	/**
	 * Filled together from the same payment response. printOthers reads the first staff entry and
	 * otherContracts, so printing expects a successful direct payment to have run first.
	 */
	private ArrayList<StaffInfoItems> staffInfoItemses;
	private ArrayList<ContractItems> contractItemses;
	private ArrayList<ContractItems> otherContracts;
	Context context;
	/**
	 * Subscriber number from the intent extra, sent with the advance payment, the single payment
	 * and the reason lookup.
	 */
	String mIsdn;

	@Override
	public void initView() {
		addActionBar();
		// Two entries, in the order that onItemSelected maps positions 1 and 2 to single and
		// advance payment.
		listStringPaymentType = new ArrayList<>(Arrays.asList(
				getResources().getString(R.string.singlePayment),
				getResources().getString(R.string.paymentAdvance)));
		textView_NumberInvoice = findViewById(R.id.payment_tv_numberInvoice);
		spinnerPaymentType = findViewById(R.id.spinnerPaymentType);
		spinnerReason = findViewById(R.id.spinnerReason);
		tvDescriptionPayAd = findViewById(R.id.tvDescriptionPayAd);
		layoutPaymentReason = findViewById(R.id.layoutPaymentReason);
		layout_LimitAmount = findViewById(R.id.layout_limit_amount);
		textView_LimitAmount = findViewById(R.id.limit_amount_payment);
		editText_Amount = findViewById(R.id.payment_tv_amount_money);
		tvPaymentAmount = findViewById(R.id.tvPaymentAmount);
		txtPaymentResult = findViewById(R.id.txtPaymentResult);
		btnClose = findViewById(R.id.payment_btt_view_close);
		btnPayment = findViewById(R.id.payment_btt_payment);
		btnPrint = findViewById(R.id.btnPrint);
		btnPrintSingle = findViewById(R.id.btnPrintSingle);
		payment_btt_payment_information = findViewById(R.id.payment_btt_payment_information);
		mDeviceSp = findViewById(R.id.sp_device);
		mConnectBtn = findViewById(R.id.btn_connect);
		btnDefaultPayment = findViewById(R.id.btnDefaultPayment);

		mEnableBtn = findViewById(R.id.btn_enable);
		// The reason row and result text stay hidden until advance payment is chosen or a payment
		// completes.
		layoutPaymentReason.setVisibility(View.GONE);
		txtPaymentResult.setVisibility(View.GONE);

		// listening to spinner item selection start
		spinnerPaymentType.setOnItemSelectedListener(this);
		btnClose.setOnClickListener(this);
		btnPayment.setOnClickListener(this);
		btnPrint.setOnClickListener(this);
		payment_btt_payment_information.setOnClickListener(this);
		btnPrintSingle.setOnClickListener(this);
		btnDefaultPayment.setOnClickListener(this);
		// listening to spinner item selection end
		largeIcon = BitmapFactory.decodeResource(getResources(),
				R.drawable.lg_metfone);
		// An byte data to print with logo.
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		// The logo is recompressed to JPEG at full quality and kept as bytes in bt.
		largeIcon.compress(Bitmap.CompressFormat.JPEG, 100, stream);

		bt = stream.toByteArray();

		// Getting the default Bluetooth adapter.
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

		// Without an adapter, none of the dialogs, the connector or the enable and connect
		// handlers below are set up.
		if (mBluetoothAdapter == null) {
			// Device does not support Bluetooth
			showUnsupported();
		} else {

			// With Bluetooth disabled, the enable button stays visible so the user can turn it on;
			// with it enabled, the paired devices fill the spinner at once.
			if (!mBluetoothAdapter.isEnabled()) {
				// asking user to enable BT service.
				showDisabled();
			} else {
				// Enabled
				showEnabled();
				// updating device list with paird devices.
				Set<BluetoothDevice> pairedDevices = mBluetoothAdapter
						.getBondedDevices();
				if (pairedDevices != null) {
					mDeviceList.addAll(pairedDevices);
					updateDeviceList();
				}
			}

			// Scanning dialog; its cancel button also stops any running device discovery.
			mProgressDlg = new ProgressDialog(this);

			mProgressDlg
					.setMessage(getResources().getString(R.string.paymentDialogScanning));
			mProgressDlg.setCancelable(false);
			mProgressDlg.setButton(ProgressDialog.BUTTON_NEGATIVE,
					getResources().getString(R.string.cancel),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							mBluetoothAdapter.cancelDiscovery();
						}
					});

			// Shown while connecting and not cancelable, so code must dismiss it.
			mConnectingDlg = new ProgressDialog(this);

			mConnectingDlg
					.setMessage(getResources().getString(R.string.paymentDialogConnecting));
			mConnectingDlg.setCancelable(false);

			/*
			 * Getting the P25 Connector instance.
			 */
			mConnector = P25Connector
					.P25ConnectorInstance(PaymentActivity.this);

			// Asks the system to enable Bluetooth with request code 200; onActivityResult acts
			// only on UPDATE_RECOVER_REASON_CODE, so nothing here reacts to this request's result.
			mEnableBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(
							BluetoothAdapter.ACTION_REQUEST_ENABLE);
					startActivityForResult(intent, 200);
				}
			});

			// Connect and disconnect share this button, because connect() toggles on the
			// connector's current state.
			mConnectBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					connect();
				}
			});

		}
	}

	/**
	 * Dialogs and the countdown are released before destruction so no window or timer callback
	 * outlives the activity.
	 */
	@Override
	protected void onDestroy() {
		if (payQRCodeDialog != null) {
			payQRCodeDialog.dismiss();
		}
		if (reGenQRDialog != null) {
			reGenQRDialog.dismiss();
		}
		clearCountDownTimerRetry();
		super.onDestroy();
	}

	/**
	 * Updating the UI with updated device list in the mDeviceList.
	 */
	private void updateDeviceList() {
		// Spinner entries are device names in mDeviceList order, and the first is preselected.
		ArrayAdapter adapter = new ArrayAdapter(PaymentActivity.this,
				R.layout.simple_spinner_item, getArray(mDeviceList));
		adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
		mDeviceSp.setAdapter(adapter);
		mDeviceSp.setSelection(0);
	}

	/**
	 * Showing Bluetooth service is disabled on the current phone.
	 */
	private void showDisabled() {
		// Leaves the enable button visible and hides the connect controls, which a payment click
		// later shows again.
		showToast(getResources().getString(R.string.payment_toast_disable_bluetooth));

		mConnectBtn.setVisibility(View.GONE);

		mDeviceSp.setVisibility(View.GONE);
	}

	/**
	 * Showing Bluetooth service is enabled but P2.5 is not connected.
	 */
	private void showEnabled() {

		// All three printer controls are hidden here; a later payment button click makes the
		// connect button and the device spinner visible.
		showToast(getResources().getString(R.string.payment_toast_enable_bluetooth));
		mEnableBtn.setVisibility(View.GONE);

		mConnectBtn.setVisibility(View.GONE);

		mDeviceSp.setVisibility(View.GONE);

	}

	/**
	 * Showing Bluetooth service is not supported.
	 */
	private void showUnsupported() {
		// The controls are disabled rather than hidden, so they stay unusable even after a payment
		// click makes them visible.
		showToast(getResources().getString(R.string.payment_toast_unsupport_bluetooth));

		mConnectBtn.setEnabled(false);

		mDeviceSp.setEnabled(false);
	}

	/**
	 * Showing P2.5 is connected on the Bluetooth service.
	 */
	private void showConnected() {

		showToast("Connected");

		// change connect button label.
		mConnectBtn.setText("Disconnect");

		mDeviceSp.setEnabled(false);
	}

	/**
	 * Making Toast notification for the status change.
	 *
	 * @param message string for toasting.
	 */
	private void showToast(String message) {
		Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT)
				.show();
	}

	private void showToastLong(String message) {
		Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG)
				.show();
	}

	/**
	 * Showing P2.5 is disconnected on the Bluetooth service.
	 */
	private void showDisonnected() {
		showToast("Disconnected");
		mConnectBtn.setText("Connect");
		mDeviceSp.setEnabled(true);
	}

	/**
	 * Return a string array from Bluetooth devices array for a Spinner entry.
	 *
	 * @param deviceList BluetoothDevice entry list.
	 * @return String array of devices.
	 */
	private String[] getArray(ArrayList<BluetoothDevice> deviceList) {

		// A null list yields an empty array, and a device without a name gives a null entry.
		String[] mString = new String[0];

		if (deviceList == null) {
			return mString;
		}

		int size = deviceList.size();

		mString = new String[size];

		for (int i = 0; i < size; i++) {

			mString[i] = deviceList.get(i).getName();
		}

		return mString;
	}

	/**
	 * Fills views looked up in initView, so it needs them to exist; a missing Invoice or
	 * ServicePayment extra fails on the first getter.
	 */
	@Override
	public void initActivity() {
		infoInvoice = (Invoice) getIntent().getSerializableExtra("Invoice");
		info = (ServicePayment) getIntent().getSerializableExtra(
				"ServicePayment");
		contractId = getIntent().getStringExtra("contractId");
		mIsdn = getIntent().getStringExtra("isdnPut");
		Log.d("isdnPut", "values: " + mIsdn);
		limitPayment = info.getLimitPaymentDouble();

		textView_NumberInvoice.setText(infoInvoice.getFullInvoice());
		// The remaining limit row is shown unless the value is empty or "-1": for example "200"
		// shows it and "-1" hides it. Both submit methods compare the amount against this label's
		// text.
		if (!info.getLimitRemain().isEmpty()
				&& !"-1".equals(info.getLimitRemain())) {
			layout_LimitAmount.setVisibility(View.VISIBLE);

			textView_LimitAmount.setText(info.getLimitRemain());
		} else {
			layout_LimitAmount.setVisibility(View.GONE);
		}
		editText_Amount.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				Log.d("QR_FLOW", s.toString());
				// Only a typed single-payment amount relabels its button: above limitPayment, or
				// when the staff has the debit role, it gets the debit label; otherwise it gets
				// the QR label.
				if (PAYMENT_SINGLE.equalsIgnoreCase(paymentType)) {
					String paymentAmount = s.toString();
					boolean isValidMoney = isValidGenQRFlow(paymentAmount);
					setTexButtonSinglePayment(isValidMoney);
				}

				// Any edit invalidates an earlier order or QR. The buttons are re-enabled, the
				// retry wait stops, and the next click submits a fresh payment.
				setActiveButton(payment_btt_payment_information, true);
				setActiveButton(btnPayment, true);
				clearCountDownTimerRetry();
				orderIdGen = "";
				infoQRCode = null;
			}
		});
		editText_Amount.setHint(info.getTransferCurrency());
		ArrayAdapter<String> adapter1 = new ArrayAdapter<>(
				PaymentActivity.this, android.R.layout.simple_spinner_item,
				listStringPaymentType);
		adapter1.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
		HintSpinnerAdapter hintAdapter1 = new HintSpinnerAdapter(adapter1,
				R.layout.hint_row_payment_type, this);
		spinnerPaymentType.setAdapter(hintAdapter1);

		ArrayAdapter<String> adapter2 = new ArrayAdapter<>(
				PaymentActivity.this, android.R.layout.simple_spinner_item,
				listStringPaymentReason);
		adapter2.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
		HintSpinnerAdapter hintAdapter2 = new HintSpinnerAdapter(adapter2,
				R.layout.hint_row_payment_reason, this);
		// This hint adapter stays until a reason response arrives and initializeUI swaps in the
		// real reasons.
		spinnerReason.setAdapter(hintAdapter2);
	}

	/**
	 * Decides whether a payment may use the QR flow: false when the amount exceeds limitPayment or
	 * the staff has the debit role. For example, with a limit of 100, "150" gives false, and "80"
	 * gives true for staff without that role. An empty or unparsable amount counts as 0.
	 */
	private boolean isValidGenQRFlow(String amount) {
		double amountDouble = getPaymentAmountDouble(amount);
		if (amountDouble > limitPayment) {
			return false;
		}

		if (MainActivity.isHaveRoleDebitFlowComp()) {
			return false;
		}
		return true;
	}

	private void setTexButtonSinglePaymentStr(String text) {
		payment_btt_payment_information.setText(text);
	}

	private void setTexButtonPaymentAdvanceStr(String text) {
		btnPayment.setText(text);
	}

	private void setTexButtonSinglePayment(boolean isValid) {
		String str = (isValid) ? getString(R.string.qrcode_get_qr_code)
				: getString(R.string.deleteDebitStr);
		setTexButtonSinglePaymentStr(str);
	}

	private void setTexButtonPaymentAdvance(boolean isValid) {
		String str = (isValid) ? getString(R.string.qrcode_get_qr_code)
				: getString(R.string.deleteDebitStr);
		setTexButtonPaymentAdvanceStr(str);
	}

	/**
	 * Tolerates a null button; disabled buttons are dimmed to half opacity so their state is
	 * visible.
	 */
	private void setActiveButton(Button btn, boolean isActive) {
		if (btn != null) {
			btn.setEnabled(isActive);
			btn.setAlpha((isActive) ? 1f : 0.5f);
		}
	}

	/**
	 * lấy tiền nhập vào
	 */
	private String getPaymentAmount() {
		return editText_Amount.getText().toString().trim();
	}

	/**
	 * Lấy số tiền
	 */
	private double getPaymentAmountDouble(String amount) {
		// Empty input gives 0, and so does text that BigDecimal rejects, after the stack trace is
		// logged: for example "12.50" gives 12.5 and "12,50" gives 0.
		if (TextUtils.isEmpty(amount)) {
			return 0;
		}
		try {
			double data = new BigDecimal(amount).doubleValue();
			Log.d("getPaymentAmountDouble", "getPaymentAmountDouble: " + data);
			return data;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	@Override
	protected void onClickInternal(View v) {
		switch (v.getId()) {

			case R.id.btnDefaultPayment:
				Toast.makeText(PaymentActivity.this, getResources().getString(R.string.payment_toast_choose_payment), Toast.LENGTH_SHORT).show();

				break;

			case R.id.relaBackHome:
				mActivity.onBackPressed();
				break;
			case R.id.payment_btt_payment_information:
				// An existing QR is only shown again; the return skips the printer-control and
				// spinner changes below.
				if (infoQRCode != null && infoQRCode.isHaveQRCode()) {
					showDialogQR(this.infoQRCode);
					return;
				} else {
					// orderIdGen is set only after a payment response returned an order id, so a
					// non-empty value means the QR is regenerated rather than the payment
					// submitted again.
					if (!TextUtils.isEmpty(orderIdGen)) {
						callAPIGenerateQR(orderIdGen);
					} else {
						onPaymentClickedInformation();
					}
				}
				// Runs right after the call above whether or not validation passed. Printer
				// controls appear and both spinners lock, so type and reason cannot change while a
				// request is pending.
				mConnectBtn.setVisibility(View.VISIBLE);

				mDeviceSp.setVisibility(View.VISIBLE);

				mEnableBtn.setVisibility(View.GONE);

				spinnerPaymentType.setEnabled(false);
				spinnerReason.setEnabled(false);

				UIHelper.hideKeyboard(this);

				break;

			case R.id.btnPrint:
				// Printing needs an enabled adapter and a connected printer; otherwise the user is
				// told to connect, or the disabled state is shown.
				if (mBluetoothAdapter.isEnabled()) {

					if (mConnector.isConnected()) {

						// Prints the main contract from the receipt fields, then at most one other
						// contract.
						printStruk(tinNo, currentDateTimeString, contractNo, isdn, staffName, customerName,
								isdnContract, payMethod, reason, payAmount, discount, totalAmount, createDateStr, exchangeRate,
								description);
						printOthers();
					} else {
						showToastLong(getResources().getString(R.string.payment_toast_press_connect_bluetooth));
					}

				} else {
					showDisabled();
				}

				break;

			case R.id.btnPrintSingle: {
				Toast.makeText(PaymentActivity.this, getResources().getString(R.string.payment_toast_clicked), Toast.LENGTH_SHORT).show();
			}
			break;

			case R.id.payment_btt_payment:
				// Advance counterpart of the branch above. Here the spinners stay unlocked, and
				// onPaymentClicked re-enables them when the limit is exceeded.
				if (infoQRCode != null && infoQRCode.isHaveQRCode()) {
					showDialogQR(this.infoQRCode);
					return;
				} else {

					if (!TextUtils.isEmpty(orderIdGen)) {
						callAPIGenerateQR(orderIdGen);
					} else {
						onPaymentClicked();
					}
				}
				mConnectBtn.setVisibility(View.VISIBLE);

				mDeviceSp.setVisibility(View.VISIBLE);

				mEnableBtn.setVisibility(View.GONE);

				break;

		}
	}


	/**
	 * Prints a receipt for an extra contract from the last payment response and saves its log row
	 * first. Staff phone and name come from the first staffInfo entry, and an empty list prints
	 * nothing.
	 */
	private void printOthers() {
		if (!otherContracts.isEmpty()) {
			// Only the first of the other contracts is saved and printed.
			for (ContractItems item : otherContracts) {
				// These locals shadow the receipt fields, so the main contract's values stay
				// untouched for the next print.
				String isdn = staffInfoItemses.get(0).getIsdn();
				String staffName = staffInfoItemses.get(0).getStaffName();
				String customerName = item.getCustomerName();
				String contractNo = item.getContractNo();
				String discount = item.getDiscount();
				String isdnContract = item.getIsdn();
				String payMethod = item.getPayMethod();
				String reason = item.getReason();
				String tinNo = item.getTinNo();
				String payAmount = item.getPayAmount();
				String totalAmount = item.getTotalAmount();
				String description = item.getDescription();
				String createDateStr = item.getCreateDateStr();
				String exchangeRate = item.getExchangeRate();
				// InsertSQLpayment takes isdn, staff and customer before contractNo, unlike
				// printStruk below, so the two calls list the same values in different orders.
				InsertSQLpayment(tinNo, currentDateTimeString, isdn, staffName, customerName, contractNo,
						isdnContract, payMethod, reason, payAmount, totalAmount, discount, description, createDateStr, exchangeRate);
				printStruk(tinNo, currentDateTimeString, contractNo, isdn, staffName, customerName,
						isdnContract, payMethod, reason, payAmount, discount, totalAmount, createDateStr, exchangeRate,
						description);
				break;
			}
		}
	}

	/**
	 * Builds the receipt text in five blocks, encodes each block and heading with
	 * Printer.printfont, joins them into one array, frames it with PocketPos.FramePack and sends
	 * it to the printer. A non-empty totalAmount must parse as a double, and so must discount when
	 * a description is present, because those parses are not guarded.
	 */
	public void printStruk(String tid, String date, String contractNo, String isdn, String staff, String customer,
			String isdnContract, String payMethod, String reason, String payAmount,
			String discount, String totalAmount, String createDateStr, String exchangeRate, String description) {
		StringBuilder sb = new StringBuilder();
		sb.append("TID: " + tid + "\n");
		sb.append("Payment date: \n" +"    " + createDateStr + "\n");
		sb.append("Invoice print date: \n" +"    " + date + "\n");
		sb.append("Hotline: 0123456789\n");

		StringBuilder sb1 = new StringBuilder();
		sb1.append("Payment phone number:" + isdn + "\n");
		sb1.append("Name: " + staff + "\n");
		sb1.append("-------------------------------");

		StringBuilder sb2 = new StringBuilder();
		sb2.append("Customer name: " + customer + "\n");
		sb2.append("Account/Phone: " + isdnContract + "\n");
		sb2.append("Contract No: " + contractNo + "\n");
		sb2.append("Payment method: " + payMethod + "\n");
		sb2.append("Payment reason: " + reason + "\n");
		sb2.append("-------------------------------");

		StringBuilder sb3 = new StringBuilder();
		sb3.append("Amount: " + payAmount + " $\n");
		// With a description and a zero or empty discount, the description is printed in the
		// discount slot. With a nonzero discount, the amount is printed and the description goes
		// on an indented line below.
		if (description != null && !description.isEmpty()) {
			Double discountDouble = 0d;
			if (discount != null && !discount.isEmpty()) {
				discountDouble = Double.parseDouble(discount);
			}
			if (discountDouble == 0) {
				// description la string
				sb3.append("Discount:" + description + " $\n");
			} else {

				sb3.append("Discount:" + discount + " $\n");

				if (!description.isEmpty() || !description.equalsIgnoreCase("")) {
					sb3.append("        :" + description + "\n");
				}
			}
		} else {
			sb3.append("Discount:" + discount + " $\n");
		}
		sb3.append("Total amount: " + totalAmount + " $\n");

		// A missing total counts as 0; a non-numeric one throws NumberFormatException out of this
		// method.
		Double totalDouble = 0d;
		if (totalAmount != null && !totalAmount.isEmpty()) {
			totalDouble = Double.parseDouble(totalAmount);
		}

		Double khrAmount = 0d;
		String khrAmountStr = "";
		try {
			Double exchangeRateDouble = 0d;
			if (exchangeRate != null && !exchangeRate.isEmpty()) {
				exchangeRateDouble = Double.parseDouble(exchangeRate);
			}
			// The KHR amount is total times rate, formatted with grouping and no decimals: total
			// "10" at rate "4100" gives 41000, printed "41,000"; total "2.5" at the same rate
			// prints "10,250".
			khrAmount = totalDouble * exchangeRateDouble;
			DecimalFormat formatter = new DecimalFormat("#,###,###");
			khrAmountStr = formatter.format(khrAmount);
			// An empty or "0" rate prints a blank KHR line. A rate that fails to parse is
			// swallowed by the catch and also leaves the line blank.
			if ("".equals(exchangeRate) || "0".equals(exchangeRate))
				khrAmountStr="";
		} catch (Exception e) {
		}
		sb3.append("Exchange rate: 1$ = " + exchangeRate + " KHR\n");
		sb3.append("KHR amount: " + khrAmountStr + "\n");

		sb3.append("-------------------------------");

		StringBuilder sb4 = new StringBuilder();
		sb4.append("Staff's Signature\n");
		sb4.append("-------------------------------\n");

		// Headings and text blocks are encoded separately because each call carries its own style
		// bytes.
		byte[] bytes0 = Printer.printfont(" \n", (byte) 0x00, (byte) 0x31,
				(byte) 0x1A, (byte) 48);
		byte[] bytes1 = Printer.printfont("             "
				+ "TELECOM\n", (byte) 0x31, (byte) 0x31, (byte) 0x1A, (byte) 48);

		byte[] bytes9 = Printer.printfont("         PAYMENT INVOICE\n",
				(byte) 0x00, (byte) 0x31, (byte) 0x1A, (byte) 48);

		byte[] bytes2 = Printer.printfont(sb.toString(), (byte) 0x00,
				(byte) 0x30, (byte) 0x1A, (byte) 0x00);

		byte[] bytes3 = Printer.printfont("         Telecom staff", (byte) 0x00,
				(byte) 0x31, (byte) 0x1A, (byte) 0x00);

		byte[] bytes4 = Printer.printfont(sb1.toString(), (byte) 0x00,
				(byte) 0x30, (byte) 0x1A, (byte) 0x00);

		byte[] bytes5 = Printer.printfont("       Payment information",
				(byte) 0x00, (byte) 0x31, (byte) 0x1A, (byte) 0x00);

		byte[] bytes6 = Printer.printfont(sb2.toString(), (byte) 0x00,
				(byte) 0x30, (byte) 0x1A, (byte) 0x00);

		byte[] bytes7 = Printer.printfont("         Payment amount",
				(byte) 0x00, (byte) 0x31, (byte) 0x1A, (byte) 0x00);

		byte[] bytes8 = Printer.printfont(sb3.toString(), (byte) 0x00,
				(byte) 0x30, (byte) 0x1A, (byte) 0x00);

		byte[] bytes10 = Printer.printfont(sb4.toString(), (byte) 0x00,
				(byte) 0x30, (byte) 0x1A, (byte) 0x00);

		byte[] bytes11 = Printer.printfont("Please check and clarify before leave!", (byte) 0x00,
				(byte) 0x30, (byte) 0x1A, (byte) 0x00);

		byte[] bytes12 = Printer.printfont("          CUSTOMER COPY\n\n\n\n\n", (byte) 0x00,
				(byte) 0x31, (byte) 0x1A, (byte) 0x00);

		// The total length is summed first so one array can hold every part. The copy order below,
		// not the variable numbering, fixes the printed layout: bytes9 goes right after bytes1.
		int totalLen = bytes0.length + bytes1.length + bytes2.length
				+ bytes3.length + bytes4.length + bytes5.length + bytes6.length
				+ bytes7.length + bytes8.length + bytes9.length + bytes10.length
				+ bytes11.length + bytes12.length;

		byte[] bytesToSend = new byte[totalLen];

		// Each copy starts at the running offset, the sum of all earlier parts' lengths; inserting
		// or reordering a part means moving its copy and its offset step together.
		System.arraycopy(bytes0, 0, bytesToSend, 0, bytes0.length);
		int offeset = 0;
		offeset += bytes0.length;
		System.arraycopy(bytes1, 0, bytesToSend, offeset, bytes1.length);

		offeset += bytes1.length;
		System.arraycopy(bytes9, 0, bytesToSend, offeset, bytes9.length);

		offeset += bytes9.length;
		System.arraycopy(bytes2, 0, bytesToSend, offeset, bytes2.length);

		offeset += bytes2.length;
		System.arraycopy(bytes3, 0, bytesToSend, offeset, bytes3.length);

		offeset += bytes3.length;
		System.arraycopy(bytes4, 0, bytesToSend, offeset, bytes4.length);

		offeset += bytes4.length;
		System.arraycopy(bytes5, 0, bytesToSend, offeset, bytes5.length);

		offeset += bytes5.length;
		System.arraycopy(bytes6, 0, bytesToSend, offeset, bytes6.length);

		offeset += bytes6.length;
		System.arraycopy(bytes7, 0, bytesToSend, offeset, bytes7.length);

		offeset += bytes7.length;
		System.arraycopy(bytes8, 0, bytesToSend, offeset, bytes8.length);

		offeset += bytes8.length;
		System.arraycopy(bytes10, 0, bytesToSend, offeset, bytes10.length);

		offeset += bytes10.length;
		System.arraycopy(bytes11, 0, bytesToSend, offeset, bytes11.length);

		offeset += bytes11.length;
		System.arraycopy(bytes12, 0, bytesToSend, offeset, bytes12.length);

		offeset += bytes12.length;
		// The whole receipt goes out as one frame. sendData logs and drops connection or I/O
		// failures, so a failed print shows the user no message.
		byte[] bytes = PocketPos.FramePack((byte) 0x50, bytesToSend, 0,
				bytesToSend.length);
		sendData(bytes);
	}


	/**
	 * JPEG bytes of the logo, set in initView.
	 */
	byte[] bt = null;

	@Override
	public void onItemSelected(AdapterView<?> spinnerParent, View view, int pos,
			long id) {
		// Only the payment type spinner is handled here; reason selection has its own listener
		// from initializeUI.
		if (spinnerParent.getId() == R.id.spinnerPaymentType) {
			switch (pos) {
				case 0:
					// first select
					paymentType = "";
					break;
				// Single payment: the amount is typed, and the button label is recomputed from
				// whatever amount is already in the field.
				case 1:
					paymentType = PAYMENT_SINGLE;
					layoutPaymentReason.setVisibility(View.GONE);
					btnPayment.setVisibility(View.GONE);
					payment_btt_payment_information.setVisibility(View.VISIBLE);
					editText_Amount.setEnabled(true);
					tvPaymentAmount.setVisibility(View.GONE);
					editText_Amount.setVisibility(View.VISIBLE);
					btnDefaultPayment.setVisibility(View.GONE);
					btnPrintSingle.setVisibility(View.GONE);
					String paymentAmount = getPaymentAmount();
					boolean isValidMoney = isValidGenQRFlow(paymentAmount);
					setTexButtonSinglePayment(isValidMoney);
					break;
				// Advance payment: the amount comes from the chosen reason, so the reason list is
				// fetched with call type 2, and the read-only amount text replaces the field.
				case 2: {
					paymentType = PAYMENT_ADVANCE;
					layoutPaymentReason.setVisibility(View.VISIBLE);
					btnPayment.setVisibility(View.VISIBLE);
					payment_btt_payment_information.setVisibility(View.GONE);
					editText_Amount.setVisibility(View.GONE);
					tvPaymentAmount.setVisibility(View.VISIBLE);
					// set default
					btnDefaultPayment.setVisibility(View.GONE);

					btnPrintSingle.setVisibility(View.GONE);

					ParamsGetPayAdvanceItems paramsGetPayAdvanceItems = new ParamsGetPayAdvanceItems();
					paramsGetPayAdvanceItems.setToken(MainActivity.token);
					paramsGetPayAdvanceItems
							.setLocale(RequestGatewayWS.getLanguageCode());
					paramsGetPayAdvanceItems.setContractId(contractId);
					String xml = RequestGatewayWS
							.parseObjectToXML(paramsGetPayAdvanceItems);
					new CallWSAsyncTask().execute("2", xml);
				}
				break;

			}
			// Switching type discards any pending order, QR and retry wait, just like an amount
			// edit.
			setActiveButton(payment_btt_payment_information, true);
			setActiveButton(btnPayment, true);
			clearCountDownTimerRetry();
			orderIdGen = "";
			infoQRCode = null;
		}
	}

	private void addActionBar() {
		// initActionBar
		actionBar = getActionBar();
		// Replaces the action bar content with a custom layout whose back area and edit button are
		// wired below.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(R.layout.layout_actionbar_channel);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayUseLogoEnabled(true);

		LinearLayout actionBackHome = (LinearLayout) actionBar
				.getCustomView().findViewById(R.id.relaBackHome);
		TextView txtNameActionbar = (TextView) actionBar.getCustomView()
				.findViewById(R.id.txtNameActionbar);
		txtNameActionbar.setText(getString(R.string.deleteDebitInfoDebit));
		TextView txtAddressActionbar = (TextView) actionBar
				.getCustomView().findViewById(R.id.txtAddressActionbar);
		txtAddressActionbar.setVisibility(View.GONE);
		mEditIdInfo = actionBar.getCustomView()
				.findViewById(R.id.btnEdit);
		mEditIdInfo.setVisibility(View.VISIBLE);
		// Opens the issue report for this contract; a RESULT_OK from it closes this screen too.
		mEditIdInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PaymentActivity.this,
						PaymentReportIssueActivity.class);
				intent.putExtra("contractId", contractId);
				startActivityForResult(intent, UPDATE_RECOVER_REASON_CODE);
			}
		});

		// The back area routes through onClickInternal, which calls onBackPressed.
		actionBackHome.setOnClickListener(this);
	}

	/**
	 * Only the issue-report result is handled: it passes RESULT_OK up and finishes. Any other
	 * request code, including the Bluetooth enable request, is ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == UPDATE_RECOVER_REASON_CODE
				&& resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public int getLayout() {
		return R.layout.activity_payment;
	}

	/**
	 * Validates the advance amount shown for the chosen reason and starts the pay-advance call
	 * (type 1). The amount must be non-empty, non-zero and, when the limit label has text, not
	 * above it. On the limit failure the spinners are unlocked so another reason can be picked.
	 */
	private void onPaymentClicked() {
		String tvAmount = tvPaymentAmount.getText().toString();
		if (tvAmount == null || "".equals(tvAmount)) {
			Toast.makeText(mActivity, getResources().getString(R.string.payment_toast_pay_empty), Toast.LENGTH_LONG).show();
			return;
		}
		if (Double.valueOf(Double.parseDouble(tvAmount)) == 0.0) {
			Toast.makeText(mActivity, getResources().getString(R.string.payment_toast_input_money), Toast.LENGTH_LONG).show();
			return;
		}
		// check the amount against the limit
		String tv = textView_LimitAmount.getText().toString();
		if (!tv.isEmpty()) {
			Double limitAdvcalcu = Double.parseDouble(tv);
			if (Double.valueOf(Double.parseDouble(tvAmount)) > limitAdvcalcu) {
				Toast.makeText(mActivity, getResources().getString(R.string.payment_toast_limit), Toast.LENGTH_LONG).show();
				spinnerPaymentType.setEnabled(true);
				spinnerReason.setEnabled(true);
				return;
			}
		}
		// get ngay hien tai
		DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
		// get current date time with Date()
		Date date = new Date();
		System.out.println(dateFormat.format(date));

		// PaymentIn records the receipt date as day, month and four-digit year, along with the
		// contract, invoice, shop and staff from MainActivity.
		PaymentIn paymentIn = new PaymentIn();
		paymentIn.setContractId(info.getContractIdInfor());
		paymentIn.setInvoiceId(infoInvoice.getInvoiceListId());
		paymentIn.setLoginName(MainActivity.staffCode);
		paymentIn.setReceiptDate(dateFormat.format(date));
		paymentIn.setShopId(MainActivity.shopId);
		paymentIn.setStaffId(MainActivity.staffId);
		paymentIn.setStaffCode(MainActivity.staffCode);
		paymentIn.setShopCode(MainActivity.shopCode);
		paymentIn.setTransferCurrency(tvAmount);

		String xml = RequestGatewayWS.parseObjectToXML(paymentIn);

		// call webservice

		new CallWSAsyncTask().execute("1", xml);
	}

	/**
	 * Validates the typed single amount and submits it through paymentForService (type 3). Text
	 * that getPaymentAmountDouble cannot parse counts as 0 and stops at the zero check. The limit
	 * check stops with a toast, for example "60" against a label of "50".
	 */
	private void onPaymentClickedInformation() {
		String tvAmount = editText_Amount.getText().toString();
		if (tvAmount == null || "".equals(tvAmount)) {
			Toast.makeText(mActivity, getResources().getString(R.string.payment_toast_pay_empty), Toast.LENGTH_LONG).show();
			return;
		}
		if (getPaymentAmountDouble(tvAmount.trim()) == 0.0) {
			Toast.makeText(mActivity, getResources().getString(R.string.payment_toast_input_money), Toast.LENGTH_LONG).show();
			return;
		}
		// check the amount against the limit
		String tv = textView_LimitAmount.getText().toString();
		if (!tv.isEmpty()) {
			Double limitAdvcalcu = Double.parseDouble(tv);
			if (Double.valueOf(Double.parseDouble(tvAmount)) > limitAdvcalcu) {
				Toast.makeText(mActivity, getResources().getString(R.string.payment_toast_limit), Toast.LENGTH_LONG).show();
				return;
			}
		}
		// get ngay hien tai
		DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
		// get current date time with Date()
		Date date = new Date();
		System.out.println(dateFormat.format(date));

		PaymentIn paymentIn = new PaymentIn();
		paymentIn.setContractId(info.getContractIdInfor());
		paymentIn.setInvoiceId(infoInvoice.getInvoiceListId());
		paymentIn.setLoginName(MainActivity.staffCode);
		paymentIn.setReceiptDate(dateFormat.format(date));
		paymentIn.setShopId(MainActivity.shopId);
		paymentIn.setStaffId(MainActivity.staffId);
		paymentIn.setStaffCode(MainActivity.staffCode);
		paymentIn.setShopCode(MainActivity.shopCode);
		paymentIn.setTransferCurrency(tvAmount);
		// Unlike the advance payment, this request also carries the ISDN and the supportTv flag
		// inside the PaymentIn XML.
		paymentIn.setIsdn(mIsdn);
		paymentIn.setSupportTv(true);

		// This XML becomes the body of the type 3 call, placed after a flowGenQrCodePayment
		// element.
		String xml = RequestGatewayWS.parseObjectToXML(paymentIn);
		// call webservice
		new CallWSAsyncTask().execute("3", xml);
	}

	private void InsertSQLpayment(String TID, String date, String isdn, String staff, String customer,
			String contractNo, String isdnContract, String payMethod, String reason, String payAmount,
			String totalAmount, String discount, String des,
			String createDateStr, String exchangeRate) {
		// Copies every receipt value into PrintItems and hands it to PrintDB.insertLog; the
		// hotline stored is a fixed value set here.
		PrintItems printItems = new PrintItems();
		printItems.settID(TID);
		printItems.setDate(date);
		printItems.setHotLine("012345678");
		printItems.setIsdn(isdn);
		printItems.setStaffName(staff);
		printItems.setCustomerName(customer);
		printItems.setContractNo(contractNo);
		printItems.setIsdnContract(isdnContract);
		printItems.setPayMethod(payMethod);
		printItems.setReason(reason);
		printItems.setPayAmount(payAmount);
		printItems.setTotalAmount(totalAmount);
		printItems.setDescription(des);
		printItems.setDiscount(discount);
		printItems.setCreateDateStr(createDateStr);
		printItems.setExchangeRate(exchangeRate);

		PrintDB printDB = new PrintDB(this);
		printDB.insertLog(printItems);
	}


	/**
	 * Swaps the reason spinner to the real reason names and installs a selection listener that
	 * reads spinnerReasonItems by position. The lookup holds because the names were built one per
	 * reason in the same order.
	 */
	private void initializeUI(ArrayList<SpinnerReasonResponse> spinnerReponseItems) {
		ArrayAdapter<SpinnerReasonResponse> arrayAdapter = new ArrayAdapter<>(
				this, R.layout.simple_spinner_dropdown_item, spinnerReponseItems);
		arrayAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);

		spinnerReason.setAdapter(arrayAdapter);

		spinnerReason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

				// The selected reason's advance amount becomes the payment amount: picking the
				// second reason shows spinnerReasonItems.get(1).getPayAdvAmount().
				tvPaymentAmount.setText(spinnerReasonItems.get(spinnerReason.getSelectedItemPosition()).getPayAdvAmount());

				String paymentAmount = tvPaymentAmount.getText().toString().trim();
				boolean isValidMoney = isValidGenQRFlow(paymentAmount);
				setTexButtonPaymentAdvance(isValidMoney);

				// A new reason, like a new amount, invalidates any pending order, QR or retry
				// wait.
				setActiveButton(payment_btt_payment_information, true);
				setActiveButton(btnPayment, true);
				clearCountDownTimerRetry();
				orderIdGen = "";
				infoQRCode = null;

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		spinnerReason.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// D-pad center shows the same toast as the single print button and is consumed;
				// other keys go on to default handling.
				if( keyCode == KeyEvent.KEYCODE_DPAD_CENTER ) {
					Toast.makeText(PaymentActivity.this, getResources().getString(R.string.payment_toast_clicked), Toast.LENGTH_SHORT).show();
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * Runs one gateway call in the background. The first argument is the call type as a string: 1
	 * pay advance, 2 load advance reasons, 3 single payment, 4 QR order info, 5 generate QR. The
	 * second argument is the XML body or order id where used. The result encodes the type for
	 * onPostExecute.
	 */
	private class CallWSAsyncTask extends AsyncTask<String, Byte, Integer> {

		private RequestGatewayWS req;
		private ProgressDialog progress;
		private String base64QR;
		private String qrOrderId;

		/**
		 * Shows the progress dialog at construction, so a task must be created on the UI thread;
		 * onPostExecute dismisses it on every path.
		 */
		public CallWSAsyncTask() {

			req = new RequestGatewayWS(mActivity);
			progress = new ProgressDialog(mActivity);
			progress.setCanceledOnTouchOutside(false);
			progress.setCancelable(true);
			progress.setMessage(getString(R.string.waitting));
			progress.show();
		}

		/**
		 * Used for call type 4 to carry the QR image from the type 5 response, so it can be put
		 * into the fetched QR info.
		 */
		public CallWSAsyncTask(String base64QR) {
			this.base64QR = base64QR;
			req = new RequestGatewayWS(mActivity);
			progress = new ProgressDialog(mActivity);
			progress.setCanceledOnTouchOutside(false);
			progress.setCancelable(true);
			progress.setMessage(getString(R.string.waitting));
			progress.show();
		}

		@Override
		protected Integer doInBackground(String... arg0) {

			// No network gives 0, which onPostExecute reports as a network error.
			if (CommonActivity.isNetworkConnected(mActivity)) {
				try {
					int rt = -1;
					switch (Integer.parseInt(arg0[0])) {

						case 1:
							req.addParam("token", MainActivity.token);
							req.addParam("locale", RequestGatewayWS.getLanguageCode());
							// Reads the reason spinner position, so the reasons must be loaded and
							// one selected before a type 1 call.
							req.addParam("reasonId", spinnerReasonItems.get(spinnerReason.getSelectedItemPosition()).getReasonId());
							req.addParam("staffId", MainActivity.staffId);
							req.addParam("contractId", contractId);
							req.addParam("isdn", mIsdn);
							req.addParam("supportTv", "true");
							req.addParam("flowGenQrCodePayment", MainActivity.getRoleDebitFlowCompRequest());

							String descridt = "Token: " + MainActivity.token + ", locale: "
									+ RequestGatewayWS.getLanguageCode() + " , contractId: " + contractId + ", reasonId: "
									+ spinnerReasonItems.get(spinnerReason.getSelectedItemPosition()).getReasonId()
									+ ", staffId: " + MainActivity.staffId;
							rt = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "payAdvance", "PaymentActivity",
									"printInvoiceBluetooth", descridt, mActivity);
							break;

						// Failures here are logged inside, leaving rt at -1, so the result is -2
						// and the generic error dialog is shown.
						case 2: {
							try {
								req.addParam("token", MainActivity.token);
								req.addParam("locale", RequestGatewayWS.getLanguageCode());
								req.addParam("contractId", contractId);
								req.addParam("isdn", mIsdn);
								ParamsGetPayAdvanceItems paramsGetPayAdvanceItems = new ParamsGetPayAdvanceItems();
								paramsGetPayAdvanceItems.setToken(MainActivity.token);
								paramsGetPayAdvanceItems
										.setLocale(RequestGatewayWS.getLanguageCode());
								paramsGetPayAdvanceItems.setContractId(contractId);
								String descript = "Token: " + MainActivity.token + ", locale: "
										+ RequestGatewayWS.getLanguageCode() + " , contractId: " + contractId + ", ISDN: " + mIsdn;
								rt = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "getReasonPayAdvance", "PaymentActivity",
										"printInvoiceBluetooth", descript, mActivity);
							} catch (Exception e) {
								Log.d("Error", "failgetReasonPayAdvance" + e.getMessage());
							}
							break;
						}

						case 3:
							// The flow flag goes first, then the PaymentIn XML from
							// onPaymentClickedInformation.
							req.addObject("<flowGenQrCodePayment>" + MainActivity.getRoleDebitFlowCompRequest() + "</flowGenQrCodePayment>");
							req.addObject(arg0[1]);
							rt = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "paymentForService", "PaymentActivity",
									"printInvoiceBluetooth", arg0[1], mActivity);
							break;
						// Fetches the QR order details and bank list for the order, with the staff
						// code as the account.
						case 4:
							req.addParam("orderId", arg0[1]);
							req.addParam("account", MainActivity.staffCode);
							String descriptionGetInfoQR = "orderId:" + arg0[1] + ",account:"
									+ MainActivity.staffCode;
							rt = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "getInfoQRCodeOrder",
									"PaymentActivity", "doInBackground", descriptionGetInfoQR, PaymentActivity.this);
							break;
						case 5:
							// The order id is kept with this task so the success path can fetch
							// the QR info for it and the failure path can offer a retry for it.
							// callAPIGenerateQR stores it in orderIdGen on the UI thread; while
							// that is set, a click regenerates the QR rather than paying again.
							qrOrderId = arg0[1];
							req.addParam("orderId", qrOrderId);
							String descripton = "orderId:" + qrOrderId;
							rt = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "generateQREmoney",
									"PaymentActivity", "doInBackground", descripton, PaymentActivity.this);
							break;
					}
					// The result is rt times the type, so it equals the type only when
					// sendRequestWS returns 1. For example, type 3 with rt 1 gives 3 and runs case
					// 3 below, while rt -1 gives -3 and the generic error. Any exception gives 0,
					// shown as a network error.
					return rt * Integer.parseInt(arg0[0]);

				} catch (Exception e) {
					e.printStackTrace();
					return 0;
				}

			} else {
				return 0;
			}

		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// Positive results are then checked for gateway and business error codes; both must be
			// "0" before the per-type handling runs.
			if (result > 0) {
				String errorCodeGW = req.getErrorCodeGW();
				String errorCode = req.getErrorCode();
				if (errorCodeGW != null
						&& errorCodeGW.equals("0")
						&& errorCode != null
						&& errorCode.equals("0")) {
					switch (result) {
						// An orderId in the pay-advance response means payment continues by QR.
						// Without one the payment is done, and the receipt data is stored for
						// printing.
						case 1:
							final String orderIdVal = req.getTagVal("orderId");
							if (!TextUtils.isEmpty(orderIdVal)) {
								Log.d("TAG", "orderId: " + orderIdVal);
								callAPIGenerateQR(orderIdVal);

							} else {
								// Switches the screen to its paid state: print button shown,
								// payment and close buttons hidden, spinners locked.
								btnPrint.setVisibility(View.VISIBLE);
								btnClose.setVisibility(View.GONE);
								btnPayment.setVisibility(View.GONE);
								txtPaymentResult.setVisibility(View.VISIBLE);
								spinnerPaymentType.setEnabled(false);
								spinnerReason.setEnabled(false);
								payment_btt_payment_information.setVisibility(View.GONE);

								ArrayList<StaffInfoResponse> staffInfoResponse = new ArrayList<>();
								ArrayList<ContractResponseItems> contractResponseItems = new ArrayList<>();

								// The staffInfo, contract and otherContracts lists feed the
								// receipt fields here and printOthers later.
								staffInfoItemses = req.parseXMLToListObject("staffInfo", StaffInfoItems.class);
								contractItemses = req.parseXMLToListObject("contract", ContractItems.class);
								otherContracts = req.parseXMLToListObject("otherContracts", ContractItems.class);
								if (staffInfoItemses != null && staffInfoItemses.size() > 0) {
									StaffInfoItems staffInfoItems = staffInfoItemses.get(0);

									StaffInfoResponse responseItems = new StaffInfoResponse(staffInfoItems.getIsdn(),
											staffInfoItems.getStaffName());
									staffInfoResponse.add(responseItems);

									for (int i = 0; i < contractItemses.size(); i++) {
										ContractItems items = contractItemses.get(i);

										ContractResponseItems contractResponseItemsResponse = new ContractResponseItems(
												items.getCustomerName(),
												items.getCustomerName(),
												items.getDiscount(),
												items.getIsdn(),
												items.getPayMethod(),
												items.getReason(),
												items.getTinNo(),
												items.getTotalAmount());
										contractResponseItems.add(contractResponseItemsResponse);
									}
								}
								// These copies run outside the size check, so the response must
								// hold at least one staffInfo and one contract entry.
								isdn = staffInfoItemses.get(0).getIsdn();
								staffName = staffInfoItemses.get(0).getStaffName();
								customerName = contractItemses.get(0).getCustomerName();
								contractNo = contractItemses.get(0).getContractNo();
								discount = contractItemses.get(0).getDiscount();
								isdnContract = contractItemses.get(0).getIsdn();
								payMethod = contractItemses.get(0).getPayMethod();
								reason = contractItemses.get(0).getReason();
								tinNo = contractItemses.get(0).getTinNo();
								payAmount = contractItemses.get(0).getPayAmount();
								totalAmount = contractItemses.get(0).getTotalAmount();
								description = contractItemses.get(0).getDescription();
								createDateStr = contractItemses.get(0).getCreateDateStr();
								exchangeRate = contractItemses.get(0).getExchangeRate();
								// The main contract is logged when the response arrives;
								// printOthers logs the extra contract only when it is printed.
								InsertSQLpayment(tinNo, currentDateTimeString, isdn, staffName, customerName, contractNo,
										isdnContract, payMethod, reason, payAmount, totalAmount, discount, description, createDateStr, exchangeRate);
							}
							break;
						// Builds one display name per reason, in list order, which initializeUI's
						// position lookup depends on. An empty or missing list leaves the
						// placeholder spinner in place.
						case 2:
							ArrayList<SpinnerReasonResponse> spinnerReasonResponses = new ArrayList<>();

							spinnerReasonItems = req.parseXMLToListObject("reasons", SpinnerReasonItems.class);
							if (spinnerReasonItems != null && spinnerReasonItems.size() > 0) {
								for (int i = 0; i < spinnerReasonItems.size(); i++) {
									SpinnerReasonItems spinnerReasonItem = spinnerReasonItems.get(i);
									SpinnerReasonResponse spinnerReasonReponse = new SpinnerReasonResponse(spinnerReasonItem.getName());
									spinnerReasonResponses.add(spinnerReasonReponse);
									spinnerReasonItem.getReasonId();
								}
								// Only the first reason's description is shown in the description
								// text.
								if (!spinnerReasonItems.get(0).getDescription().isEmpty()) {
									tvDescriptionPayAd.setText(spinnerReasonItems.get(0).getDescription());
								}
								initializeUI(spinnerReasonResponses);
							}
							break;
						// Same split as case 1, for the single payment response; the spinners are
						// not locked here because the click that sent it already locked them.
						case 3:
							final String orderIdPayment = req.getTagVal("orderId");
							if (!TextUtils.isEmpty(orderIdPayment)) {
								Log.d("TAG", "orderIdVal: " + orderIdPayment);
								callAPIGenerateQR(orderIdPayment);

							} else {
								btnPrintSingle.setVisibility(View.GONE);
								btnPrint.setVisibility(View.VISIBLE);
								btnPayment.setVisibility(View.GONE);
								btnClose.setVisibility(View.GONE);
								payment_btt_payment_information.setVisibility(View.GONE);
								txtPaymentResult.setVisibility(View.VISIBLE);

								ArrayList<StaffInfoResponse> staffInfoResponse = new ArrayList<>();
								ArrayList<ContractResponseItems> contractResponseItems = new ArrayList<>();

								staffInfoItemses = req.parseXMLToListObject("staffInfo", StaffInfoItems.class);
								contractItemses = req.parseXMLToListObject("contract", ContractItems.class);
								otherContracts = req.parseXMLToListObject("otherContracts", ContractItems.class);

								if (staffInfoItemses != null && staffInfoItemses.size() > 0) {
									StaffInfoItems staffInfoItems = staffInfoItemses.get(0);
									StaffInfoResponse responseItems = new StaffInfoResponse(staffInfoItems.getIsdn(),
											staffInfoItems.getStaffName());
									staffInfoResponse.add(responseItems);

									ContractItems items = contractItemses.get(0);
									ContractResponseItems contractResponseItemsResponse = new ContractResponseItems(
											items.getCustomerName(),
											items.getCustomerName(),
											items.getDiscount(),
											items.getIsdn(),
											items.getPayMethod(),
											items.getReason(),
											items.getTinNo(),
											items.getTotalAmount());
									contractResponseItems.add(contractResponseItemsResponse);
								}
								isdn = staffInfoItemses.get(0).getIsdn();
								staffName = staffInfoItemses.get(0).getStaffName();
								customerName = contractItemses.get(0).getCustomerName();
								contractNo = contractItemses.get(0).getContractNo();
								discount = contractItemses.get(0).getDiscount();
								isdnContract = contractItemses.get(0).getIsdn();
								payMethod = contractItemses.get(0).getPayMethod();
								reason = contractItemses.get(0).getReason();
								tinNo = contractItemses.get(0).getTinNo();
								payAmount = contractItemses.get(0).getPayAmount();
								totalAmount = contractItemses.get(0).getTotalAmount();
								description = contractItemses.get(0).getDescription();
								createDateStr = contractItemses.get(0).getCreateDateStr();
								exchangeRate = contractItemses.get(0).getExchangeRate();
								InsertSQLpayment(tinNo, currentDateTimeString, isdn, staffName, customerName, contractNo,
										isdnContract, payMethod, reason, payAmount, totalAmount, discount, description, createDateStr, exchangeRate);
							}
							break;
						// QR info arrived: orderIdGen is cleared and infoQRCode set, so the next
						// payment click just reopens the dialog. The image from the generate call
						// replaces the one in the info when present.
						case 4:
							orderIdGen = "";
							ArrayList<InfoQRCode> infoQRCodesQR = req.parseXMLToListObject("infoQRCode", InfoQRCode.class);
							ArrayList<BankScanQR> bankScanQRList = req.parseXMLToListObject("listBank", BankScanQR.class);
							if (infoQRCodesQR != null && !infoQRCodesQR.isEmpty() && infoQRCodesQR.get(0) != null) {
								infoQRCode = infoQRCodesQR.get(0);
								if (bankScanQRList != null && !bankScanQRList.isEmpty()) {
									infoQRCode.setBankScanQRList(bankScanQRList);
								}
								if (!TextUtils.isEmpty(base64QR)) {
									infoQRCode.setQrCode(base64QR);
								}
								// SHOW DIALOG QR
								showDialogQR(infoQRCode);
							}
							break;
						// The QR image leads to the info call only if this task's order is still
						// the pending one. If the amount changed meanwhile, orderIdGen is "" and
						// the stale image is dropped.
						case 5:
							String base64QR = req.getTagVal("qrImage");
							if (!TextUtils.isEmpty(base64QR) && qrOrderId.equals(orderIdGen)) {
								callAPIGetInfoQRCodeOrder(qrOrderId, base64QR);
							}
							break;
					}
				} else {
					// A failed QR generation that reports countFail opens the retry dialog instead
					// of an error. If countFail or expiredTimeRetry fails to parse, the normal
					// error dialog is shown.
					String countFailStr = req.getTagVal("countFail");
					boolean showDialog = true;
					if (result == 5 && !TextUtils.isEmpty(countFailStr)) {
						showDialog = false;
						try {
							String expiredTimeRetryStr = req.getTagVal("expiredTimeRetry");
							int countFail = Integer.parseInt(countFailStr);
							long expired = Long.parseLong(expiredTimeRetryStr);
							showDialogRegenQR(countFail, qrOrderId, expired);
						} catch (Exception e) {
							e.printStackTrace();
							showDialog = true;
						}
					}
					if (showDialog) {
						String mesXml = req.getErrorDecription();
						if (mesXml != null && !mesXml.isEmpty()) {
							// Error code "3" shows a dialog whose button returns to the login
							// screen; other errors only show the message prefixed with the gateway
							// code in brackets.
							if ("3".equals(errorCode)) {
								CommonActivity
										.createAlertDialog(
												mActivity,
												"[" + req.getErrorCodeGW() + "] "
														+ mesXml,
												getString(R.string.app_name),
												new View.OnClickListener() {

													@Override
													public void onClick(View arg0) {
														MainActivity
																.backToLogin(mActivity);
													}
												}).show();
							} else {
								CommonActivity
										.createAlertDialog(
												mActivity,
												"[" + req.getErrorCodeGW() + "] "
														+ mesXml,
												getString(R.string.app_name)).show();
							}
						} else {
							CommonActivity
									.createAlertDialog(
											mActivity,
											"[" + req.getErrorCodeGW() + "] "
													+ getString(R.string.errorCallWebervice),
											getString(R.string.app_name)).show();
						}
					}
				}
			} else if (result == 0) {
				// neu bi loi network
				CommonActivity.createAlertDialog(mActivity,
						getString(R.string.errorNetworkAccess),
						getString(R.string.app_name)).show();
			} else {
				// Negative results, from sendRequestWS not returning 1, land here.
				CommonActivity.createAlertDialog(mActivity,
						getString(R.string.errorCallWebervice),
						getString(R.string.app_name)).show();

			}

			// Dismissed after every branch, including errors.
			progress.dismiss();
		}

	}

	@Override
	public void onNothingSelected(AdapterView<?> spinnerParent) {

	}

	/**
	 * Sending data to the P25 Connector for a print.
	 */
	private void sendData(final byte[] msg) {
		// Connection and I/O failures are only logged; the caller is not told that the print
		// failed.
		try {

			mConnector.sendData(msg);

		} catch (P25ConnectionException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Connecting P2.5 on the thread.
	 */
	public void connect() {
		// Does nothing without paired devices. Otherwise it first pairs the selected device if
		// needed, then connects or, when already connected, disconnects.
		if (mDeviceList == null || mDeviceList.size() == 0) {
			return;
		}

		BluetoothDevice mDevice = mDeviceList.get(mDeviceSp
				.getSelectedItemPosition());

		// A failed pairing attempt ends here without trying to connect.
		if (mDevice.getBondState() == BluetoothDevice.BOND_NONE) {
			// Not paired yet.
			// chúng ta sử dụng phương thức reflection API để gọi ra phương thức createBond từ class BluetoothDevice và bắt đầu một thiết bị hỗ trợ kết nối (pairing) với một thiết bị Bluetooth khác.
			try {
				createBond(mDevice);
			} catch (Exception e) {
				return;
			}
		}

		try {
			// chúng ta dùng method isConnected() của lớp P25Connector để kiểm tra kết nối. Nếu chưa kết nối, chúng ta sẽ gọi method connect(BluetoothDevice device) để kết nối thiết bị.
			if (!mConnector.isConnected()) {
				// Client Connection
				mConnector.connect(mDevice);
			} else {
				mConnector.disconnect();
			}

		} catch (P25ConnectionException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Pairing with a Bluetooth device using reflection API on the current
	 * thread.
	 *
	 * @param btDevice A Bluetooth device to be paired.
	 */
	private void createBond(BluetoothDevice btDevice) throws Exception {

		// createBond is looked up by reflection on BluetoothDevice and invoked on the given
		// device; any failure is logged and rethrown so connect() stops.
		try {
			Class btClass = Class.forName("android.bluetooth.BluetoothDevice");
			Method createBondMethod = btClass.getMethod("createBond");
			createBondMethod.invoke(btDevice);

		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	// QR code
	private void callAPIGenerateQR(String orderID) {
		// orderIdGen is set before the call starts, so clicks during the call regenerate this
		// order, and case 5 can tell whether its response is still current.
		orderIdGen = orderID;
		new CallWSAsyncTask().execute("5", orderID);
	}

	//QR code
	private void callAPIGetInfoQRCodeOrder(String orderID, String base64IamgeQR) {
		// The image travels with the task so case 4 can attach it to the QR info.
		new CallWSAsyncTask(base64IamgeQR).execute("4", orderID);
	}

	private void showDialogQR(InfoQRCode infoQRCodeTemp) {
		// Only one QR dialog is kept: an old one is dismissed before a new one is made, and a null
		// info just closes the old one.
		if (this.payQRCodeDialog != null) {
			this.payQRCodeDialog.dismiss();
		}
		if (infoQRCodeTemp != null) {
			this.payQRCodeDialog = new PayQRCodeDialog(this, infoQRCodeTemp);
			this.payQRCodeDialog.setCanceledOnTouchOutside(false);
			this.payQRCodeDialog.setCancelable(true);
			// Closing the dialog relabels the current type's button to view the QR, since
			// infoQRCode still holds it and the next click reopens it.
			this.payQRCodeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					if (PAYMENT_SINGLE.equalsIgnoreCase(paymentType)) {
						setTexButtonSinglePaymentStr(getString(R.string.qrcode_view_qr_code));
					} else if (PAYMENT_ADVANCE.equalsIgnoreCase(paymentType)) {
						setTexButtonPaymentAdvanceStr(getString(R.string.qrcode_view_qr_code));
					}
				}
			});
			// No dialog is shown on a finishing or destroyed activity.
			if (!isDestroyed() && !isFinishing()) {
				this.payQRCodeDialog.show();
			}
		}
	}

	/**
	 * Shows how many QR generation attempts remain and whether retry is possible; the orderIdGen
	 * parameter shadows the field and is the order retried.
	 */
	private void showDialogRegenQR(int countFail, final String orderIdGen, long expiredTime) {
		Log.d("QR_FLOW", "countFail: " + countFail + " | orderIdGen: " + orderIdGen);
		if (this.reGenQRDialog != null) {
			this.reGenQRDialog.dismiss();
		}
		String contentDialog = "";
		int minuteCanRetryInt = ConvertUtil.convertToMinutes(expiredTime);
		Log.d("QR_FLOW", "minuteCanRetryInt: " + minuteCanRetryInt);
		String minuteCanRetry = String.valueOf(minuteCanRetryInt);
		boolean allowRetry = countFail >= 3;
		// countFail 0 or 1 reports 2 tries left, 2 reports 1, and 3 or more uses the disabled
		// message; every message includes the minutes from expiredTime.
		if (countFail <= 1) {
			contentDialog = String.format(getString(R.string.qrcode_warning_gen_qr), "2", minuteCanRetry);
		} else if (countFail == 2) {
			contentDialog = String.format(getString(R.string.qrcode_warning_gen_qr), "1", minuteCanRetry);
		} else {
			contentDialog = String.format(getString(R.string.qrcode_warning_gen_qr_disable), minuteCanRetry);
		}
		ReGenQRDialog.IActionListener listener = new ReGenQRDialog.IActionListener() {
			@Override
			public void onTryAgain(Dialog dialog) {
				callAPIGenerateQR(orderIdGen);
			}
		};
		// Try again is offered only while countFail is below 3. At 3 or more, the countdown below
		// runs and re-enables it when the wait ends.
		this.reGenQRDialog = new ReGenQRDialog(this, contentDialog, (countFail < 3), listener);
		this.reGenQRDialog.setCanceledOnTouchOutside(false);
		this.reGenQRDialog.setCancelable(true);
		if (!isDestroyed() && !isFinishing()) {
			this.reGenQRDialog.show();
			if (allowRetry) {
				// expiredTime is added to the current time in milliseconds, so 120000 gives a
				// two-minute wait.
				long timeEndCheck = System.currentTimeMillis() + expiredTime;
				startCountDownTimerRetry(timeEndCheck);
			}
		}
	}

	private void setEnableTryAgainDialog(boolean enable) {
		if (this.reGenQRDialog != null) {
			this.reGenQRDialog.setEnableTryAgain(enable);
		}
	}

	private void startCountDownTimerRetry(long timeEndCheck) {
		// The remaining time is recomputed, so an end time already past enables the buttons and
		// retry at once without a timer.
		long timeMillis = (timeEndCheck - System.currentTimeMillis());
		if (timeMillis <= 0) {
			setActiveButton(payment_btt_payment_information, true);
			setActiveButton(btnPayment, true);
			clearCountDownTimerRetry();
			setEnableTryAgainDialog(true);
			return;
		}
		// COUNT DOWN
		if (countDownTimerReTry != null) {
			// Any earlier countdown is cancelled so only one timer drives the buttons.
			countDownTimerReTry.cancel();
		}
		countDownTimerReTry = new CountDownTimer(timeMillis, 1000L) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Each tick, once a second, keeps both payment buttons disabled; CountDownTimer
				// fires the first tick when it starts.
				int second = (int) (millisUntilFinished / 1000L);
				Log.d("QR_FLOW", "onTick: " + second);
				setActiveButton(payment_btt_payment_information, false);
				setActiveButton(btnPayment, false);
			}

			@Override
			public void onFinish() {
				Log.d("QR_FLOW", "onFinish()");
				// When the wait ends, the buttons and the dialog's retry come back on.
				setActiveButton(payment_btt_payment_information, true);
				setActiveButton(btnPayment, true);
				setEnableTryAgainDialog(true);
			}
		};
		countDownTimerReTry.start();
	}

	/**
	 * Cancels without re-enabling the buttons; callers that need them active enable them
	 * themselves.
	 */
	private void clearCountDownTimerRetry() {
		if (countDownTimerReTry != null) {
			countDownTimerReTry.cancel();
		}
	}
}
