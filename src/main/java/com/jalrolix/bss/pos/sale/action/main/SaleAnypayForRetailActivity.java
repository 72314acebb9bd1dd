/*
 * Sells airtime from the staff member's stock to a retail subscriber number. The Charge button
 * validates the number and amount, then asks the gateway through CallWSAsyncTask whether the
 * staff's transactions are locked. Only an "isLock" value of false opens the confirm dialog.
 * Confirming sets actionId and shows the progress dialog, whose onPrepareDialog starts
 * ProcessThread to run reloadFromManager off the UI thread. The result goes back through handler
 * as a Bundle, and alertMsg is the shared text every alert dialog displays: validation, the worker
 * and the handler each write it before DIA_ID_ALERT is shown.
 */
package com.jalrolix.bss.pos.sale.action.main;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrolix.bss.pos.commons.CommonActivity;
import com.jalrolix.bss.pos.commons.CommonInput;
import com.jalrolix.bss.pos.commons.CommonOutput;
import com.jalrolix.bss.pos.commons.CommonUtils;
import com.jalrolix.bss.pos.instance.POSUser;
import com.jalrolix.bss.pos.sale.parsexml.OutputActionHandler;
import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.RequestGatewayWS;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.security.PassTranformer;

import java.util.HashMap;

/**
 * Relies on the old managed-dialog API (showDialog, onCreateDialog, onPrepareDialog), so each
 * dialog id is built once and reused, and per-show state is applied in onPrepareDialog.
 */
public class SaleAnypayForRetailActivity extends CommonActivity {
	/**
	 * Selects the reload branch in ProcessThread and is echoed back as "action" so the handler
	 * knows to clear the form on success.
	 */
	static final int ACTION_RELOAD_FOR_RETAIL = 1;
	static final int DIA_ID_ALERT = 1;
	static final int DIA_ID_PROGRESS = 2;
	static final int DIA_ID_CONFIRM = 3;

	private EditText edtISDN;
	private EditText edtAmount;
	Button btnCharge;
	/**
	 * Stays -1 until the confirm dialog's OK button sets it; ProcessThread reads it when the
	 * progress dialog is prepared.
	 */
	private int actionId = -1;
	Context context = this;
	/**
	 * Text shown by DIA_ID_ALERT; it is reset to "" when that alert is dismissed, which lets the
	 * handler substitute a generic failure text when nothing more specific was set.
	 */
	String alertMsg = "";
	private String progressMessage = "";
	/**
	 * Message filled by insertAction and shown by AsyncInsertAction, kept apart from alertMsg.
	 */
	private String alertMessage = "";
	/**
	 * Sent as the "x" and "y" parameters by insertAction; nothing here assigns them, so they go
	 * out as empty strings.
	 */
	private String x = "";
	private String y = "";
	static final String ACTION_ID = "5";
	private Context mContext;

	/**
	 * Installs the channel action-bar layout with the sale title and hides the address line;
	 * tapping the back area finishes the activity.
	 */
	private void changeActionBar() {
		ActionBar mActionBar = getActionBar();
		mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		mActionBar.setCustomView(R.layout.layout_actionbar_channel);

		View mCustomView = mActionBar.getCustomView();
		LinearLayout layoutBack = (LinearLayout) mCustomView
				.findViewById(R.id.relaBackHome);
		TextView txtAddress = (TextView) mCustomView
				.findViewById(R.id.txtAddressActionbar);
		txtAddress.setVisibility(View.GONE);
		TextView txtName = (TextView) mCustomView
				.findViewById(R.id.txtNameActionbar);
		txtName.setText(getResources().getString(
				R.string.sale_string_sale_anypay));

		mActionBar.setDisplayShowCustomEnabled(true);
		mActionBar.setDisplayHomeAsUpEnabled(true);

		layoutBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// changeActionBar runs before setContentView, and the later call below turns home-as-up
		// back off after changeActionBar enabled it.
		super.onCreate(savedInstanceState);
		mContext = this;
		changeActionBar();
		setContentView(R.layout.sale_anypay_for_retail);

		getActionBar().setDisplayHomeAsUpEnabled(false);
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setDisplayShowTitleEnabled(true);
		getActionBar().setBackgroundDrawable(
				new ColorDrawable(Color.rgb(20, 78, 80)));

		final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Forces the soft keyboard open so the number can be typed at once.
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

		edtISDN = (EditText) findViewById(R.id.edtTargetISDN);
		edtAmount = (EditText) findViewById(R.id.edtAmount);

		btnCharge = (Button) findViewById(R.id.btn_charge);
		btnCharge.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				// validate leaves its reason in alertMsg, so the alert shown here explains which
				// check failed.
				if (!validate()) {
					showDialog(DIA_ID_ALERT);
				} else {
					// Sign "1" selects the lock check in CallWSAsyncTask; the amount is passed
					// untrimmed.
					new CallWSAsyncTask().execute("1", edtAmount.getText().toString());
				}
			}
		});

		edtAmount.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Pressing Done on the amount field acts like tapping Charge, but an empty field
				// only gets a toast and no dialog.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					if (edtAmount.getText().toString().equals("")) {
						Toast.makeText(getApplicationContext(),
								"Please fill out the information!",
								Toast.LENGTH_SHORT).show();
					} else
						btnCharge.performClick();
				}
				// Returning false lets the input method continue its default Done handling.
				return false;
			}
		});

	}

	private ProgressDialog progressDialog;
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message mesg) {
			// Bundle.getInt returns 0 for a missing key, so a message without "result" is treated
			// as success.
			int result = mesg.getData().getInt("result");
			int progressId = mesg.getData().getInt("progress_id");
			int action = mesg.getData().getInt("action");
			// -1 would mean no progress dialog to close; ProcessThread always passes
			// DIA_ID_PROGRESS.
			if (-1 != progressId)
				dismissDialog(progressId);

			switch (result) {
			case 0:
				// Success clears both fields only for the reload action, so the next sale starts
				// from an empty form.
				if (action == ACTION_RELOAD_FOR_RETAIL) {
					alertMsg = getResources().getString(
							R.string.payment_charge_success);
					edtAmount.setText("");
					edtISDN.setText("");
					showDialog(DIA_ID_ALERT);
				}
				break;
			case 1:
				if ("".equals(alertMsg))
					alertMsg = getResources().getString(R.string.alert_fail);
				showDialog(DIA_ID_ALERT);
				break;
			// 9 is what reloadFromManager returns after a session timeout; the activity reports
			// 999 to its caller and closes.
			case 9:
				setResult(999);
				finish();
				break;
			case 2:
				if ("".equals(alertMsg))
					alertMsg = getResources().getString(R.string.alert_fail);
				showDialog(DIA_ID_ALERT);
				break;
			}
		}
	};

	/**
	 * Runs on every showDialog, so the alert always shows the current alertMsg, and each showing
	 * of the progress dialog starts a fresh ProcessThread for the current actionId.
	 */
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		switch (id) {
		case DIA_ID_ALERT:
			((AlertDialog) dialog).setMessage(alertMsg);
			break;
		case DIA_ID_PROGRESS:
			((ProgressDialog) dialog).setMessage(progressMessage);
			new ProcessThread(actionId, handler, id).start();
			break;

		}

	}

	/**
	 * Worker that runs the chosen action off the UI thread and posts a Bundle with progress_id,
	 * action and result to the handler.
	 */
	private class ProcessThread extends Thread {

		private int actionId;
		private Handler threadHandler;
		private int progId;

		public ProcessThread(int actionId, Handler threadHandler, int idDialog) {
			this.actionId = actionId;
			this.threadHandler = threadHandler;
			this.progId = idDialog;
		}

		@Override
		public void run() {
			// The message is taken from the handler passed in, so it is delivered on the thread
			// that created that handler.
			Message mesg = threadHandler.obtainMessage();
			Bundle bundle = new Bundle();
			bundle.putInt("progress_id", progId);

			try {
				int result = 0;
				// Only ACTION_RELOAD_FOR_RETAIL does work; any other actionId posts result 0 with
				// no action, which the handler's success branch ignores.
				switch (actionId) {

				case ACTION_RELOAD_FOR_RETAIL:
					result = reloadFromManager();
					bundle.putInt("action", ACTION_RELOAD_FOR_RETAIL);
					break;

				}
				bundle.putInt("result", result);
			} catch (Exception ex) {

			}
			mesg.setData(bundle);
			threadHandler.sendMessage(mesg);

		}

	}

	/***
	 * Gui yeu cau nap tien cho so thue bao dich qua gateway
	 * */
	private int reloadFromManager() {

		// Return codes: 0 success, 1 gateway or business error with alertMsg set, 2 exception with
		// alertMsg set, 9 session timeout.
		try {
			if (checkTimeout(true) != 0) {
				setResult(999);
				finish();
				return 9;
			}
			POSUser data = POSUser.getInstance(null, null);

			CommonInput mInput = new CommonInput();
			// add validate
			mInput.addValidateGateway("username",
					"1dd54a3a8a09bd77c380604c3d4a06d4");
			mInput.addValidateGateway("password",
					"00d1fb1ab0c4d66af7d5f797cbcb600d");
			mInput.addValidateGateway("wscode",
					"pos_reloadFromManager");
			// end add validate
			HashMap<String, String> mapXml = new HashMap<>();
			// Request fields: the logged-in staff code, the target number normalised by
			// getStandardISDN, the user's language and the trimmed amount.
			mapXml.put("staffCode", data.getUser());
			mapXml.put("targetMsIsdn",
					CommonUtils.getStandardISDN(edtISDN.getText().toString()));
			mapXml.put("languageKey", data.getLanguage());
			mapXml.put("amount", edtAmount.getText().toString().trim());
			String rawData = mInput.buildRawDataRequest("imin:reloadFromManager",
					mapXml);
			String strInput = mInput.buildInputGatewayWithRawData(rawData);
			String strOuput = mInput.sendRequest(strInput,
					getResources().getString(R.string.bccs_gateway));
			Log.e("RESPONSE", strOuput);
			CommonOutput output = mInput.parseGWResponse(strOuput);
			String original = "";
			// A transport-level error code other than "0" is reported as "code - description"
			// before the inner XML is parsed.
			if (!"0".equals(output.getError())) {
				alertMsg = output.getError() + " - "
						+ output.getDescription();
				return 1;
			}
			original = output.getOriginal();
			OutputActionHandler handler = (OutputActionHandler) parseXMLHandler(
					new OutputActionHandler(), original);
			// The inner result counts as success only when it parsed to an item whose error code
			// is "0"; no item gives the generic failure text.
			if (null != handler.getItem()
					&& "0".equals(handler.getItem().getErrorCode())) {
				return 0;
			} else if (null == handler.getItem()) {
				alertMsg = getResources().getString(R.string.alert_fail);
				return 1;
			} else {
				alertMsg = getResources().getString(R.string.error) + " "
						+ handler.getItem().getErrorCode() + " - "
						+ handler.getItem().getDescription();
				return 1;
			}

		} catch (Exception e) {
			alertMsg = getResources().getString(R.string.error_exception)
					+ ": " + e.getMessage();
			return 2;
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {

		try {
			switch (id) {
			case DIA_ID_ALERT:
				AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
				builder1.setMessage(alertMsg);
				builder1.setCancelable(false);
				builder1.setPositiveButton(
						getResources().getString(R.string.ok),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(
									android.content.DialogInterface dialog,
									int which) {
								// Clearing alertMsg here is what lets the handler's "".equals
								// checks choose the generic failure text on the next error.
								alertMsg = "";
								dismissDialog(DIA_ID_ALERT);
							}
						});
				builder1.setTitle(com.downloader.R.string.app_name);
				return builder1.create();
			case DIA_ID_PROGRESS:
				// Non-cancelable indeterminate spinner; it closes only when the handler dismisses
				// progress_id.
				progressDialog = ProgressDialog.show(context, "",
						progressMessage, true, false);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				return progressDialog;

			case DIA_ID_CONFIRM:
				// confirm
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(getResources().getString(
						R.string.sale_info_confirm_msg));
				builder.setCancelable(false);
				builder.setPositiveButton(
						getResources().getString(R.string.ok),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(
									android.content.DialogInterface dialog,
									int which) {
								// gui thong tin xuong PM
								actionId = ACTION_RELOAD_FOR_RETAIL;
								progressMessage = getResources().getString(
										R.string.dialog);
								// Showing the progress dialog triggers onPrepareDialog, which
								// starts the reload thread; actionId must be set first.
								showDialog(DIA_ID_PROGRESS);
							}
						});
				builder.setNegativeButton(
						getResources().getString(R.string.cancel),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(
									android.content.DialogInterface dialog,
									int which) {
								dismissDialog(DIA_ID_CONFIRM);
							}
						});
				builder.setTitle(com.downloader.R.string.app_name);
				return builder.create();
			}
		} catch (Exception e) {
			return super.onCreateDialog(id);
		}
		return super.onCreateDialog(id);
	}

	/**
	 * Checks in order: number present, amount present, number format, amount above zero, and stops
	 * at the first failure with focus on the field at fault. For example "0" or "-5" parses to a
	 * value of 0 or below and gives the zero-amount message. Text that parseDouble cannot read,
	 * such as "12a", throws and is reported through the exception branch.
	 */
	private boolean validate() {
		try {
			if (edtISDN.getText().toString().trim().isEmpty()) {
				edtISDN.requestFocus();
				alertMsg = getResources().getString(
						R.string.anypay_must_input_isdn);
				return false;
			}

			if (edtAmount.getText().toString().trim().isEmpty()) {
				alertMsg = getResources().getString(
						R.string.payment_alert_no_money);
				edtAmount.requestFocus();
				return false;
			}

			if (!CommonUtils.validateISDN(edtISDN.getText().toString().trim())) {
				edtISDN.requestFocus();
				alertMsg = getResources().getString(R.string.isdn_invalid);
				return false;
			}

			// The emptiness test above used the trimmed text; Double.parseDouble also ignores
			// surrounding whitespace, so " 50 " is read as 50.0.
			String moneyStr = edtAmount.getText() == null ? "" : edtAmount
					.getText().toString();
			Double moneyD = moneyStr.isEmpty() ? 0 : Double
					.parseDouble(moneyStr);
			if (moneyD <= 0) {
				alertMsg = getResources().getString(
						R.string.payment_alert_money_equal_0);
				edtAmount.requestFocus();
				return false;
			}

		} catch (Exception ex) {
			alertMsg = getResources().getString(R.string.error_exception)
					+ ex.getMessage();
			return false;
		}
		return true;
	}

	/**
	 * Ghi nhan chuc nang dang thuc hien qua gateway
	 */
	public int insertAction() {
		// Returns 0 on success, 9 after a session timeout, and 1 for every error, with
		// alertMessage set to the reason.
		try {
			if (checkTimeout(true) != 0) {
				setResult(999);
				finish();
				return 9;
			}
			POSUser data = POSUser.getInstance(null, null);
			// The user name and password are passed through PassTranformer.encrypt before being
			// sent as parameters.
			String userName = PassTranformer.encrypt(data.getUser());
			String passWord = PassTranformer.encrypt(data.getPass());
			// mo ta chuc nang dang thuc hien
			String detailActionValue = getResources().getString(
					R.string.func_sya);
			String codeId = "";

			CommonInput mInput = new CommonInput();
			// add validate
			mInput.addValidateGateway("username",
					"1dd54a3a8a09bd77c380604c3d4a06d4");
			mInput.addValidateGateway("password",
					"00d1fb1ab0c4d66af7d5f797cbcb600d");
			mInput.addValidateGateway("wscode",
					getResources().getString(R.string.pos_insertAction));
			// end add validate

			mInput.addParam("User", userName);
			mInput.addParam("Pass", passWord);

			mInput.addParam("actionId", ACTION_ID);
			mInput.addParam("detailAction", detailActionValue);
			mInput.addParam("codeId", codeId);
			mInput.addParam("createUser", data.getUser());
			mInput.addParam("x", x);
			mInput.addParam("y", y);

			String strInput = mInput.buildInputGateway();
			String strOuput = mInput.sendRequest(strInput,
					getResources().getString(R.string.bccs_gateway));
			Log.e("RESPONSE insert CheckIn", strOuput);
			CommonOutput output = mInput.parseGWResponse(strOuput);
			String original = "";
			// A gateway-level error is reported as "code - description"; otherwise the inner XML's
			// item error code decides the result.
			if (!output.getError().equals("0")) {
				alertMessage = output.getError() + " - "
						+ output.getDescription();
				return 1;
			}

			original = output.getOriginal();
			OutputActionHandler handler = (OutputActionHandler) parseXMLHandler(
					new OutputActionHandler(), original);

			if (!"0".equals(handler.getItem().getErrorCode())) {
				alertMessage = handler.getItem().getErrorCode() + " - "
						+ handler.getItem().getDescription();
				return 1;
			} else {
				return 0;

			}
		} catch (Exception e) {
			alertMessage = getResources().getString(R.string.work_msg_common_error);
			e.printStackTrace();
			return 1;
		}
	}

	/**
	 * thuc hien insert checkin
	 * */
	private class AsyncInsertAction extends AsyncTask<String, String, Integer> {
		@Override
		protected void onPreExecute() {
			createCustomDialog("");
		}

		@Override
		protected Integer doInBackground(String... arg0) {
			return insertAction();

		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			switch (result) {
			case 0:
				alertDialog(
						getResources().getString(
								R.string.channel_common_add_success),
						SaleAnypayForRetailActivity.this);
				break;
			case 1:
				alertDialog(alertMessage, SaleAnypayForRetailActivity.this);
				break;
			case 9:

				break;
			default:
				break;
			}
			// The wait dialog is closed only after the result dialog is shown, and failures while
			// dismissing are ignored.
			try {
				if (dialogSend != null && dialogSend.isShowing()) {
					dialogSend.dismiss();
				}
			} catch (Exception e) {

			}

		}
	}

	/**
	 * Checks whether the staff member's transactions are locked before a sale. The first parameter
	 * is the step sign and the second is the amount. The returned count encodes the outcome: 0
	 * means no network, or an exception inside step 1. A positive value is the sign times the
	 * gateway call's result. An unknown sign s gives -s, so "3" yields -3 and reaches the
	 * error-message branch.
	 */
	private class CallWSAsyncTask extends AsyncTask<String, Byte, Integer> {
		private RequestGatewayWS req;
		private ProgressDialog progress;

		/**
		 * The spinner is shown as soon as the task is constructed, before execute, and is
		 * dismissed at the end of onPostExecute.
		 */
		public CallWSAsyncTask() {
			this.req = new RequestGatewayWS(mContext);
			this.progress = new ProgressDialog(mContext);
			progress.setCanceledOnTouchOutside(false);
			progress.setCancelable(false);
			progress.setMessage(mContext
					.getResources().getString(R.string.waitting));
			progress.show();
		}

		@Override
		protected Integer doInBackground(String... params) {
			int count = 0;
			int sign = Integer.parseInt(params[0]);

			if (!com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity
					.isNetworkConnected(mContext)) {
				return count;
			}

			switch (sign) {

			case 1:
				try {

					// Session token and staff id come from MainActivity's static fields.
					req.addParam("token", MainActivity.token);
					req.addParam("locale", RequestGatewayWS.getLanguageCode());

					req.addParam("staffId", MainActivity.staffId);
					req.addParam("amount", params[1]);

					// The logged string, token included, is handed to sendRequestWS as its log
					// text.
					String logs = "staffId:" + MainActivity.staffId
							+ ",amount:" + params[1] + ",token:"
							+ MainActivity.token + ",locale:"
							+ RequestGatewayWS.getLanguageCode();
					count = sign
							* req.sendRequestWS(
									"https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
									"checkLockTransaction", "DebitContainer",
									"doInBackground", logs, (Activity) mContext);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			default:
				count = sign * -1;
				break;
			}

			return count;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);

			// Only sign 1 has a positive case; it proceeds only when the gateway error code is
			// "0".
			if (result > 0) {

				String errorCode = req.getErrorCode();

				switch (result) {
				case 1:
					if (errorCode != null && errorCode.equals("0")) {

						String dataResult = RequestGatewayWS.parseXMLToVal(
								req.getResultXML(), "isLock");

						// A missing "isLock" value is treated as locked, because only the exact
						// string "false" opens the confirm dialog.
						if (dataResult == null) {
							dataResult = "";
						}

						if (dataResult.equals("false")) {
							showDialog(DIA_ID_CONFIRM);
						} else {
							// Any other "isLock" value shows the must-send-money alert, and the
							// sale does not continue.
							com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity.createAlertDialog((Activity) mContext,mContext
									.getResources().getString(
											R.string.must_send_money), mContext
									.getResources().getString(
											com.downloader.R.string.app_name)).show();
						}

					}
					break;
				default:
					break;
				}

			} else if (result == 0) {
				// Zero comes from the network check or from an exception in the request, and both
				// show the network-access error.
				com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity.createAlertDialog((Activity) mContext,mContext
						.getResources().getString(
								R.string.errorNetworkAccess), mContext
						.getResources().getString(
								com.downloader.R.string.app_name)).show();
			} else {
				com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity.createAlertDialog((Activity) mContext,req.getErrorMsg(),mContext
						.getResources().getString(
								com.downloader.R.string.app_name)).show();
			}
			progress.dismiss();
		}
	}
}
