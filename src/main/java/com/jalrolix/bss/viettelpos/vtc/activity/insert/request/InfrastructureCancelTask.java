/*
 * Loads the infrastructure details of one task into nine text fields and offers a single button
 * that closes the hosting activity. On view creation it reads taskMngtId from the activity's
 * intent extras. Only when that value is non-empty does it start CallWSAsynTask, which calls the
 * gateway operation showDetailInfrasTask in the background. onPostExecute then either fills the
 * fields from the first parsed SubDeployment or shows an alert, and it closes the progress dialog
 * that the task opened.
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

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.SubDeployment;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;

import java.util.ArrayList;

public class InfrastructureCancelTask extends Fragment {

	private View view;
	private Activity act;
	int maxLength = 5;
	int maxLengthSerial = 20;
	private Button cancelTaskInfras;
	private EditText edDslam;
	private EditText edPlateA;
	private EditText edPlateB;
	private EditText edLineNumber;
	private EditText edPortNo;
	private EditText edBoards;
	private EditText edCableBox;
	private EditText edPlateBoxA;
	private EditText edPlateBoxB;
	String broadId = "";
	String dsLamId = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.infrastructure_cancel_task, container, false);

		act = getActivity();

		// If taskMngtId is absent or empty, no request runs and the fields keep their layout
		// contents.
		String taskMngtId = act.getIntent().getExtras().getString("taskMngtId");

		cancelTaskInfras = (Button) view.findViewById(R.id.cancelTaskInfras_btt_update);

		edDslam = (EditText) view.findViewById(R.id.cancelTaskInfras_edt_dsLam);
		edPlateA = (EditText) view.findViewById(R.id.cancelTaskInfras_edt_Mdfa);
		edPlateB = (EditText) view.findViewById(R.id.cancelTaskInfras_edt_Mdfb);
		edPlateBoxA = (EditText) view.findViewById(R.id.cancelTaskInfras_edt_MdfBoxa);
		edPlateBoxB = (EditText) view.findViewById(R.id.cancelTaskInfras_edt_MdfBoxb);
		edLineNumber = (EditText) view.findViewById(R.id.cancelTaskInfras_edt_LineNumber);
		edPortNo = (EditText) view.findViewById(R.id.cancelTaskInfras_edt_portNo);
		edBoards = (EditText) view.findViewById(R.id.cancelTaskInfras_edt_broad);

		edCableBox = (EditText) view.findViewById(R.id.cancelTaskInfras_edt_cableBox);

		if ((taskMngtId != null) && !"".equals(taskMngtId)) {
			// The first argument "1" selects the detail request in doInBackground; the second is
			// the task id.
			new CallWSAsynTask().execute("1", taskMngtId);
		}

		cancelTaskInfras.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// The button only closes the activity; nothing in the fields is sent anywhere.
				act.finish();
			}
		});

		return view;
	}

	/**
	 * The constructor shows the progress dialog at once, so the task must be created on the UI
	 * thread. A result of 0 means no network, a positive value means the gateway answered, and a
	 * negative value leads to the generic web-service error alert.
	 */
	private class CallWSAsynTask extends AsyncTask<String, Byte, Integer> {
		private RequestGatewayWS req = new RequestGatewayWS(act);
		private ProgressDialog progress = new ProgressDialog(act);

		public CallWSAsynTask() {
			progress.setCanceledOnTouchOutside(false);
			progress.setCancelable(true);
			progress.setMessage(act.getResources().getString(R.string.waitting));
			progress.show();
		}

		@Override
		protected Integer doInBackground(String... strings) {
			if (CommonActivity.isNetworkConnected(act)) {
				int check = Integer.parseInt(strings[0]);
				int result = -1;
				// check is 1 here, so check * result is just the gateway's return value: a return
				// of 1 fills the fields and a return of -1 shows the error alert.
				if (check == 1) {
					try {
						req.addParam("taskMngtId", strings[1]);
						String modelRequest = "taskMngtId:" + strings[1];
						result = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "showDetailInfrasTask",
								"CustomerFragmentShowMap", "doInBackground", modelRequest, act);
						return check * result;
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					return check * result;
				}
			}
			return 0;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (result > 0) {
				String errorCodeGW = req.getErrorCodeGW();
				String errorCode = req.getErrorCode();
				// Success needs both the gateway code and the service code to equal "0"; any other
				// pair goes to the error branch.
				if ((errorCodeGW != null && errorCodeGW.equals("0")) && (errorCode != null && errorCode.equals("0"))) {
					if (result == 1) {

						// Only the first subInfo record is used; a missing or empty list leaves
						// every field unchanged and shows no alert.
						ArrayList<SubDeployment> lstSub = req.parseXMLToListObject("subInfo", SubDeployment.class);
						if (lstSub != null && !lstSub.isEmpty()) {

							edPlateA.setText(lstSub.get(0).getPlateA());

							edPlateB.setText(lstSub.get(0).getPlateB());
							edPlateBoxA.setText(lstSub.get(0).getPlateCableBoxA());
							edPlateBoxB.setText(lstSub.get(0).getPlateCableBoxB());
							edLineNumber.setText(lstSub.get(0).getLineNo());
							edBoards.setText(lstSub.get(0).getBoardId());
							edCableBox.setText(lstSub.get(0).getCableBoxId());
							edDslam.setText(lstSub.get(0).getDslamId());
							edPortNo.setText(lstSub.get(0).getPortNo());
						}

					}

				} else {
					String message = req.getErrorDecription();
					if (message != null && !message.isEmpty()) {

						// Service error code "3" gets a dialog whose click calls
						// MainActivity.backToLogin; any other code gets a plain alert.
						if ("3".equals(errorCode)) {
							CommonActivity.createAlertDialog(act,
									"[" + req.getErrorCodeGW() + "] " + message, getResources().getString(R.string.app_name),
									new View.OnClickListener() {
										@Override
										public void onClick(View view) {
											MainActivity.backToLogin(act);
										}
									}).show();
						} else {

							CommonActivity.createAlertDialog(act,
									"[" + req.getErrorCodeGW() + "] " + message, getResources().getString(R.string.app_name)).show();
						}
					} else {

						// When the service gives no description, the gateway code is shown with
						// the generic web-service error text.
						CommonActivity.createAlertDialog(act,
								"[" + req.getErrorCodeGW() + "] " + getResources().getString(R.string.errorCallWebervice), getResources().getString(R.string.app_name))
								.show();
					}
				}

			} else if (result == 0) {
				CommonActivity.createAlertDialog(act, getResources().getString(R.string.errorNetworkAccess),
						getResources().getString(R.string.app_name)).show();
			} else {
				CommonActivity.createAlertDialog(act, getResources().getString(R.string.errorCallWebervice),
						getResources().getString(R.string.app_name)).show();
			}
			// This runs after every branch, so the dialog closes whether the call succeeded or
			// failed.
			progress.dismiss();
		}

	}
}
