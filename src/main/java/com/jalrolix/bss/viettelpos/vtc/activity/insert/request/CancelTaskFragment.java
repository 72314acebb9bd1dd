/*
 * Lets the user type a reason and cancel the task whose id arrives in the host activity's intent
 * extra "taskMngtId". The cancel button closes the activity. The destroy button starts
 * CallWSAsynTask with an action code, the task id, the reason and the logged-in staff and shop
 * codes. The background step sends "deleteTask" through one RequestGatewayWS instance and returns
 * an integer code. onPostExecute reads the gateway error fields from that same instance, shows a
 * dialog and finishes with RESULT_OK when the reply description is SUCCESS.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;

public class CancelTaskFragment extends Fragment {
	private View view;
	private EditText edReason;
	private Button btCancel;
	private Button btDestroyTask;
	private Activity act;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.cancel_task_fragment, container, false);
		act = getActivity();
		initView();
		// The extras are read once when the view is created, and the click handler reads the task
		// id from them later.
		final Bundle bun = act.getIntent().getExtras();

		btCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				act.finish();
			}
		});
		btDestroyTask.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String reason = edReason.getText().toString();
				String idTask = bun.getString("taskMngtId");
				// Only an exactly empty reason is refused here; text made only of spaces is sent
				// as it is.
				if ("".equals(reason)) {
					Toast.makeText(act,
							act.getResources().getString(R.string.errorInputReason),
							Toast.LENGTH_LONG).show();
				} else {
					// The argument order is fixed by doInBackground: action "1" selects the cancel
					// branch, then param[1] is the task id, param[2] the reason, param[3] the
					// login name and param[4] the shop code.
					new CallWSAsynTask().execute("1", idTask, reason,
							MainActivity.staffCode, MainActivity.shopCode);
				}
			}
		});

		return view;
	}

	private void initView() {
		edReason = (EditText) view.findViewById(R.id.cancelTask_edt_reason);
		btCancel = (Button) view.findViewById(R.id.cancelTask_btt);
		btDestroyTask = (Button) view.findViewById(R.id.destroyTask_btt);
	}

	private class CallWSAsynTask extends AsyncTask<String, Byte, Integer> {

		/**
		 * Shared by both halves of the task: doInBackground fills and sends the request, and
		 * onPostExecute reads the error codes and descriptions left on it.
		 */
		private RequestGatewayWS req;
		private ProgressDialog progress;

		public CallWSAsynTask() {
			super();
			this.req = new RequestGatewayWS(act);
			this.progress = new ProgressDialog(act);
			progress.setCanceledOnTouchOutside(false);
			progress.setCancelable(true);
			progress.setMessage(act.getResources().getString(R.string.waitting));
			// The dialog is shown as soon as the task is constructed, before execute runs. It is
			// dismissed only in onPostExecute.
			progress.show();
		}

		/*
		 * action = 1 cancel task
		 */
		@Override
		protected Integer doInBackground(String... param) {
			// kq stays 0 when there is no network, or when the request throws before sendRequestWS
			// returns, so onPostExecute reports both as a network error.
			int kq = 0;
			int action = 0;
			if (CommonActivity.isNetworkConnected(act)) {
				action = Integer.parseInt(param[0]);
				switch (action) {
					/*
					 * cancel task
					 */
					case 1:
						try {
							req.addParam("strTaskMngtId", param[1]);
							req.addParam("reason", param[2]);
							req.addParam("loginName", param[3]);
							req.addParam("shopCodeLogin", param[4]);
							// Builds a readable "name:value" text of the four values, which is
							// passed to sendRequestWS together with the class and method names.
							String parram = "strTaskMngtId:" + param[1] + ",reason:"
									+ param[2] + ",loginName:" + param[3]
									+ ",loginName:" + param[4];
							kq = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
									"deleteTask", "CancelTaskFragment",
									"doInBackground", parram, act);
							// Multiplying by the action keeps the sign of the reply and scales it
							// by the action: with action 1 and a reply of 1, kq is 1; with a reply
							// of -1, kq is -1.
							kq = action * kq;
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					default:
						// Any other action turns into its negative, for example "2" gives -2,
						// which onPostExecute sends to the getErrorMsg dialog.
						kq = action * -1;
						break;
				}

			}
			return kq;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// A reply that reaches a fragment already gone from its activity (a rotation, or the
			// user left) only closes the progress dialog, if that activity is still open.
			if (getActivity() == null) {
				if (!act.isDestroyed()) {
					progress.dismiss();
				}
				return;
			}

			// A positive result counts as success only when both errorCodeGW and errorCode are
			// "0". For result 1 the description is shown, and the activity closes with RESULT_OK
			// only if that description equals SUCCESS, ignoring case.
			if (result > 0) {
				String errorCodeGW = req.getErrorCodeGW();
				String errorCode = req.getErrorCode();
				if (errorCodeGW != null && errorCodeGW.equals("0") && errorCode != null && errorCode.equals("0")) {
						if (result == 1) {
							String errorDesc = req.getErrorDecription();
							CommonActivity.createAlertDialog(act, "[" + req.getErrorCodeGW() + "] " + errorDesc, getResources().getString(R.string.app_name)).show();
							if("SUCCESS".equalsIgnoreCase(errorDesc)){
								act.setResult(act.RESULT_OK);
								act.finish();
							}
						}
				} else {
                    // error cancel ticket
                    String message = req.getErrorDecription();
                    // With no description, the dialog shows the gateway code and a generic
                    // web-service error text.
                    if (message == null || message.isEmpty()) {
                        CommonActivity.createAlertDialog(act, "[" + req.getErrorCodeGW() + "] " + getResources().getString(R.string.errorCallWebervice), getResources().getString(R.string.app_name)).show();
                    } else {
                        // Error code "3" gets a dialog whose click sends the user back to the
                        // login screen; other codes get a plain dialog.
                        if ("3".equals(errorCode)) {
                            CommonActivity.createAlertDialog(act, "[" + req.getErrorCodeGW() + "] " + message, getResources().getString(R.string.app_name), new View.OnClickListener() {

                                @Override
                                public void onClick(View arg0) {
                                    MainActivity.backToLogin(act);
                                }
                            }).show();
                        } else {
                            CommonActivity.createAlertDialog(act, "[" + req.getErrorCodeGW() + "] " + message, getResources().getString(R.string.app_name)).show();
                        }
                    }


                }
			} else {
				// loi ket noi
				if(result == 0){
					// A result of 0 means no network or a failed call; a negative result shows the
					// message kept on req.
					CommonActivity.createAlertDialog(act,act.getResources().getString(R.string.errorNetworkAccess), getResources().getString(R.string.app_name)).show();
				} else{
					CommonActivity.createAlertDialog(act,req.getErrorMsg(), getResources().getString(R.string.app_name)).show();
				}
			}
			// The progress dialog is closed only after the result dialog has been created and
			// shown.
			progress.dismiss();
		}

	}
}
