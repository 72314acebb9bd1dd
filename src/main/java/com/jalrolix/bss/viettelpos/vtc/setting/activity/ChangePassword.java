/*
 * Lets a logged-in user change their password. onCreate shows the stored login name, and the reset
 * button runs doChange, which checks the three fields in order and starts CallWSAsynTask with the
 * username, old and new passwords only if every check passes. The task shows a progress dialog
 * when it is constructed and calls the gateway web service off the UI thread. onPostExecute then
 * turns the returned integer and the request's gateway and error codes into either success or an
 * alert. On success the new password is encrypted and written to the LOGIN_PASS preference before
 * the screen closes.
 */
package com.jalrolix.bss.viettelpos.vtc.setting.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrolix.bss.pos.utils.Utils;
import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.RequestGatewayWS;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;
import com.jalrolix.bss.viettelpos.vtc.utils.UIHelper;

public class ChangePassword extends Activity implements View.OnClickListener {

	/** ========= khai baos =========== */
	private EditText editText_old_passWord, editText_new_passWord,
			editText_confirm_new_passWord;
	private TextView textView_new_password_notify,
			textView_confirm_new_password_notify, textView_old_password_notify,
			textView_user;
	private CheckBox checkBox_show_password;
	private Button btn_cancel, btn_reset;
	/**
	 * Static so other code can read the values last entered; doChange overwrites them on every
	 * press, and onPostExecute replaces newPassword with its encrypted form.
	 */
	public static String oldPassword, newPassword, confirmNewPassword, token;
	/**
	 * Set to the current instance in onCreate and used as the context for preferences, the web
	 * request, the progress dialog and every alert, so the task must only be created after
	 * onCreate has run.
	 */
	public static Activity act;
	private String tempUsername, tempPassword;
	Boolean isInternetPresent = false;
	boolean isOnDailog = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.change_password);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		act = this;
		// khai bao
		editText_old_passWord = (EditText) findViewById(R.id.editText_old_passWord);
		textView_old_password_notify = (TextView) findViewById(R.id.textView_old_password_notify);
		editText_new_passWord = (EditText) findViewById(R.id.editText_new_passWord);
		textView_new_password_notify = (TextView) findViewById(R.id.textView_new_password_notify);
		editText_confirm_new_passWord = (EditText) findViewById(R.id.editText_confirm_new_passWord);
		textView_confirm_new_password_notify = (TextView) findViewById(R.id.textView_confirm_new_password_notify);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_reset = (Button) findViewById(R.id.btn_reset);
		textView_user = (TextView) findViewById(R.id.textView_user);

		btn_cancel.setOnClickListener(this);
		btn_reset.setOnClickListener(this);

		// An empty string is the default when nothing is stored; the name is shown on screen and
		// later sent as the request's isdn.
		this.tempUsername = Utils.getStringSharedPreferences(act, "LOGIN_NAME",
				"");
		this.tempPassword = Utils.getStringSharedPreferences(act, "LOGIN_PASS",
				"");
		textView_user.setText(tempUsername);

	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_reset:
			doChange();
			break;
		case R.id.btn_cancel:
			finish();
			break;

		}

	}

	/**
	 * Checks the old, new and confirm fields in that order and stops at the first problem. An
	 * empty field gets the required notice under it, the later notices are hidden and it takes
	 * focus, while a field that Utils.checkSpecialCharacter rejects gets an alert instead. The web
	 * call starts only when all three pass, the new password differs from the old one and it
	 * matches the confirmation.
	 */
	private void doChange() {
		try {
			UIHelper.hideKeyboard(this);
			// lay các gia tri truyen len
			oldPassword = editText_old_passWord.getText().toString().trim();
			newPassword = editText_new_passWord.getText().toString().trim();
			confirmNewPassword = editText_confirm_new_passWord.getText()
					.toString().trim();

			if (!oldPassword.equals("")) {
				if (Utils.checkSpecialCharacter(oldPassword)) {
					CommonActivity
							.createAlertDialog(
									act,
									getResources().getString(
											R.string.error_special_char_old_password),
									getResources().getString(
											R.string.app_name)).show();
				} else {
					textView_old_password_notify.setVisibility(View.GONE);
					if (!newPassword.equals("")) {
						if (Utils.checkSpecialCharacter(newPassword)) {
							CommonActivity
									.createAlertDialog(
											act,
											getResources().getString(
													R.string.error_special_char_new_password),
											getResources().getString(
													R.string.app_name)).show();
						} else {
							textView_new_password_notify
									.setVisibility(View.GONE);
							if (!confirmNewPassword.equals("")) {
								if (Utils.checkSpecialCharacter(confirmNewPassword)) {
									CommonActivity
											.createAlertDialog(
													act,
													getResources()
															.getString(
																	R.string.error_special_char_confirm_password),
													getResources()
															.getString(
																	R.string.app_name))
											.show();
								} else {
									// Compared after trimming, so "abc " typed as the new password
									// and "abc" as the old one count as the same password.
									if (newPassword.equals(oldPassword)) {// Mat
																			// khau
																			// moi
																			// giong
																			// mat
																			// khau
																			// cu
										CommonActivity
												.createAlertDialog(
														act,
														getResources()
																.getString(
																		R.string.error_newPw_equal_oldPw),
														getResources()
																.getString(
																		R.string.app_name))
												.show();
									} else {
										if (newPassword
												.equals(confirmNewPassword)) {
											changePassword(tempUsername,
													oldPassword, newPassword);
										} else {
											CommonActivity
													.createAlertDialog(
															act,
															getResources()
																	.getString(
																			R.string.error_confirm_password),
															getResources()
																	.getString(
																			R.string.app_name))
													.show();
										}
									}
								}
							} else {
								textView_confirm_new_password_notify
										.setText(getResources().getString(
												R.string.required_information));
								textView_confirm_new_password_notify
										.setVisibility(View.VISIBLE);
								editText_confirm_new_passWord.requestFocus();
							}
						}
					} else {
						textView_new_password_notify.setText(getResources().getString(
								R.string.required_information));
						textView_new_password_notify.setVisibility(View.VISIBLE);
						textView_confirm_new_password_notify
								.setVisibility(View.GONE);
						editText_new_passWord.requestFocus();
					}
				}
			} else {
				// With an empty old password the other two notices are hidden, so only one field
				// is flagged at a time.
				textView_old_password_notify.setText(getResources().getString(
						R.string.required_information));
				textView_old_password_notify.setVisibility(View.VISIBLE);
				textView_new_password_notify.setVisibility(View.GONE);
				textView_confirm_new_password_notify.setVisibility(View.GONE);
				editText_old_passWord.requestFocus();
			}

		} catch (Exception e) {
			// Any runtime failure during validation is shown as a short toast with the exception
			// message.
			showMessage(e.getMessage());
			e.printStackTrace();
		}

	}

	public void showMessage(String messager) {
		Toast.makeText(getApplicationContext(), messager, Toast.LENGTH_SHORT)
				.show();
	}

	public void changePassword(String username, String oldPassword,
			String newPassword) {
		try {
			// The first parameter selects the operation in doInBackground; "1" is the only value
			// that builds a request.
			new CallWSAsynTask().execute("1", username, oldPassword, newPassword);// 1:
																					// Doi
																					// mat
																					// khau
		} catch (Exception ex) {
		}
	}

	/** ============================= ASYNTASK CONNECT WEBSERVICE ============================= */

	private class CallWSAsynTask extends AsyncTask<String, Byte, Integer> {
		/**
		 * Created with act when the task is constructed and read again in onPostExecute for the
		 * gateway and error codes, so each request object belongs to one task run.
		 */
		private RequestGatewayWS req = new RequestGatewayWS(act);
		private ProgressDialog progress = new ProgressDialog(act);

		/**
		 * The progress dialog is shown here on the UI thread, before execute starts the background
		 * work, and is dismissed at the end of onPostExecute whatever the outcome.
		 */
		public CallWSAsynTask() {
			progress.setCanceledOnTouchOutside(false);
			progress.setCancelable(true);
			progress.setMessage(getString(R.string.loading));
			progress.show();
		}

		@Override
		protected Integer doInBackground(String... params) {
			// Stays 0 when there is no network or when building or sending the request throws, so
			// both cases end in the network-access alert.
			int code = 0;
			if (CommonActivity.isNetworkConnected(act)) {
				int choose = Integer.parseInt(params[0]);

				int result = -1;

				if (choose == 1) {
					try {

						// Parameter positions follow changePassword: params[1] is the username,
						// sent as isdn, and params[2] and params[3] are the old and new passwords.
						req.addParam("isdn", params[1]);
						req.addParam("oldPassword", params[2]);
						req.addParam("newPassword", params[3]);

						String path = "https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl";
						String namespace = "changePasswordOnBccs";
						String methol = "changePasswordOnBccs";
						String clazz = "doInBackground";
						// Passwords are masked so they never reach the log
						String logInfo = "isdn: " + params[1]
								+ ",oldPassword: ***"
								+ ",newPassword: ***";

						result = req.sendRequestWS(path, namespace, methol,
								clazz, logInfo, act);

						// With choose at 1 the code is just the service result, so 1 stays 1 and
						// -1 stays -1.
						code = result * choose;

					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// Any other operation code leaves result at -1, so for example 2 gives -2,
					// which onPostExecute reports through getErrorMsg.
					code = result * choose;
				}
			}
			return code;
		}

		@Override
		protected void onPostExecute(Integer integer) {
			super.onPostExecute(integer);

			// A positive value means the service answered; zero and negative values are handled in
			// the else branch further down.
			if (integer > 0) {
				String errorGW = req.getErrorCodeGW();
				String error = req.getErrorCode();
				String description = req.getErrorDecription();
				// Success needs both the gateway code and the service error code to be "0", and a
				// null code counts as failure. A positive value other than 1 with both codes at
				// "0" shows nothing before the dialog is dismissed.
				if (errorGW != null && errorGW.equals("0") && error != null
						&& error.equals("0")) { // ErrorCodeGW = 0 && errorCode
												// = 0
					if (integer == 1) {// Chinh la hoat dong can lay
						// Thay mat khau moi luu vao local va set lai trong
						// preference
						newPassword = Utils
								.encryptPassword(act, newPassword);
						// Later reads of LOGIN_PASS get the encrypted new password, and the static
						// newPassword now holds that encrypted value too.
						Utils.setStringSharedPreferences(act, "LOGIN_PASS",
								newPassword);
						Toast.makeText(
								act,
								getResources()
										.getString(R.string.sucess),
								Toast.LENGTH_LONG).show();
                        finish();

					}

				} else {
					// With a description the alert shows "[gateway code] description"; otherwise
					// it shows the gateway code followed by the generic web service error text.
					if (description != null && !description.isEmpty()) {
						// Error code "3" uses an alert whose button calls MainActivity.backToLogin
						// instead of only closing.
						if ("3".equals(error)) {
							CommonActivity.createAlertDialog(
									act,
									"[" + req.getErrorCodeGW() + "] "
											+ description,
									getResources()
											.getString(R.string.app_name),
									new View.OnClickListener() {

										@Override
										public void onClick(View arg0) {
											MainActivity.backToLogin(act);
										}
									}).show();
						} else {
							CommonActivity
									.createAlertDialog(
											act,
											"[" + req.getErrorCodeGW() + "] "
													+ description,
											getResources().getString(
													R.string.app_name)).show();
						}

					} else {
						CommonActivity
								.createAlertDialog(
										act,
										"["
												+ req.getErrorCodeGW()
												+ "] "
												+ getResources()
														.getString(
																R.string.errorCallWebervice),
										getResources().getString(
												R.string.app_name)).show();
					}

				}
			} else {
				// 0 comes from no connection or a request that threw; a negative value shows the
				// request's own error message.
				if (integer == 0) {
					CommonActivity
							.createAlertDialog(
									act,
									getResources().getString(
											R.string.errorNetworkAccess),
									getResources().getString(R.string.app_name))
							.show();
				} else {
					CommonActivity
							.createAlertDialog(act, req.getErrorMsg(),
									getResources().getString(R.string.app_name))
							.show();
				}

			}

			// Runs last, so the dialog disappears after whichever alert, toast or finish the
			// branches above chose.
			progress.dismiss();
		}
	}

}
