/*
 * Shows the result record of a complaint, looked up by the custReqId extra of the hosting
 * activity's intent, and finishes that activity when its button is pressed. onCreateView binds the
 * text fields and starts CallWSAsynTask with request type 1 and the id. The task shows a progress
 * dialog and calls the showComplaintResult operation through RequestGatewayWS in the background.
 * On completion it either fills the fields from the first ComplainResult or shows an alert built
 * from the error codes. The task relies on act being set in onCreateView before it is created, and
 * writes straight into the fragment's fields.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.ComplainResult;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;
import com.jalrolix.bss.viettelpos.vtc.survey.SpinnerAdapter;
import com.jalrolix.bss.viettelpos.vtc.survey.SpinnerObject;

import java.util.ArrayList;

public class ResolveComplainCancelTask extends Fragment {
	Activity act;
	View view;

	private EditText edScheduleDate, edCause, edTreatment, edSatisfaction, edComplainType, edContent;
	private Button btCancelRc;

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.cancel_task_complain_fragment, container, false);
		act = getActivity();
		edCause = (EditText) view.findViewById(R.id.cancelComplaint_edt_complainCause);
		edSatisfaction = (EditText) view.findViewById(R.id.cancelComplaint_edt_satisfaction);
		edTreatment = (EditText) view.findViewById(R.id.cancelComplaint_edt_Treatment);
		edComplainType = (EditText) view.findViewById(R.id.cancelComplaint_edt_ComplainType);
		edContent = (EditText) view.findViewById(R.id.cancelComplaint_edt_Content);
		edScheduleDate = (EditText) view.findViewById(R.id.cancelComplaint_edt_ScheduleDate);
		btCancelRc = (Button) view.findViewById(R.id.cancelResolveComplain_btt);

		// No request is made when the intent carries no custReqId or an empty one; the fields then
		// keep their layout defaults.
		Intent intent = act.getIntent();
		Bundle extras = intent.getExtras();
		String custReqId = extras.getString("custReqId");
		if (custReqId != null && !"".equals(custReqId)) {
			new CallWSAsynTask().execute("1", custReqId);
		}

		btCancelRc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Finishes the whole hosting activity, not just this fragment.
				act.finish();
			}
		});

		return view;
	}

	private void fillSpinner(View view, ArrayList<SpinnerObject> listobject) {
		Spinner spinnerView = (Spinner) view;
		SpinnerAdapter spinnerCBCAdapter = new SpinnerAdapter(act, listobject);
		spinnerView.setAdapter(spinnerCBCAdapter);
		spinnerCBCAdapter.notifyDataSetChanged();
	}

	/**
	 * The params are the request type as a string, followed by that request's arguments. The
	 * Integer result encodes the outcome: 0 for no network or a failed call, a positive value when
	 * the service answered, and a negative value for an unknown request type.
	 */
	private class CallWSAsynTask extends AsyncTask<String, Byte, Integer> {
		/**
		 * Both are built when the task is constructed, so act must already be set. The progress
		 * dialog appears as soon as the task is created, before execute is called.
		 */
		private RequestGatewayWS req = new RequestGatewayWS(act);
		private ProgressDialog progress = new ProgressDialog(act);

		public CallWSAsynTask() {
			super();
			progress.setCanceledOnTouchOutside(false);
			progress.setCancelable(true);
			progress.setMessage(act.getResources().getString(R.string.waitting));
			progress.show();
		}

		@Override
		protected Integer doInBackground(String... params) {
			// Stays 0 when the device is offline or sendRequestWS throws, and onPostExecute
			// reports both cases as a network access error.
			int result = 0;

			if (!CommonActivity.isNetworkConnected(act)) {
				return result;
			}

			switch (Integer.parseInt(params[0])) {
			case 1:
				try {
					req.addParam("custReqId", params[1]);
					String cParams = "custReqId:" + params[1];
					result = req.sendRequestWS(
							"https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
							"showComplaintResult", "ResolveComplainCancelTask",
							"doInBackground", cParams, act);
					// Multiplying by the request type leaves the value unchanged for type 1. So a
					// call that returns 1 reaches the parsing branch in onPostExecute with result
					// 1.
					result = Integer.parseInt(params[0]) * result;
				} catch (Exception e) {
					e.printStackTrace();

				}
				break;
			default:
				// unknown request types are reported as errors
				result = Integer.parseInt(params[0]) * -1;
				break;
			}
			return result;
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
			// A positive result means a reply arrived, but success still requires both the gateway
			// code and the service code to be "0".
			if (result > 0) {
				String codeGW = req.getErrorCodeGW();
				String codeWS = req.getErrorCode();
				if (codeGW != null && codeGW.equals("0") && codeWS != null && codeWS.equals("0")) {
					// Only request type 1 is parsed; any other positive result passes the code
					// check and shows nothing.
					if (result == 1) {

						ArrayList<?> responses = req.parseXMLToListObject("complainResult",
								ComplainResult.class);
						// Only the first record is shown; an empty list leaves the fields blank.
						if (responses != null && !responses.isEmpty()) {
							edComplainType.setText(((ComplainResult) responses.get(0)).getProDate());
							edContent.setText(((ComplainResult) responses.get(0)).getResultContent());
							edScheduleDate.setText(((ComplainResult) responses.get(0)).getProDate());
							edCause.setText(((ComplainResult) responses.get(0)).getCompCauseName());
							edTreatment.setText(((ComplainResult) responses.get(0)).getUserName());
							edSatisfaction.setText(((ComplainResult) responses.get(0)).getSatName());
						}

					}
				} else {
					String msg = req.getErrorDecription();
					if (msg != null && !msg.isEmpty()) {
						// Service code "3" gets an alert whose button sends the user back to login
						// through MainActivity.backToLogin. Other codes just show the gateway code
						// and the message.
						if ("3".equals(codeWS)) {
							CommonActivity
									.createAlertDialog(act,
											"[" + req.getErrorCodeGW() + "] "
													+ msg, getResources()
													.getString(R.string.app_name),
											new View.OnClickListener() {
												@Override
												public void onClick(View v) {

													MainActivity
															.backToLogin(act);

												}
											}).show();

						} else {
							CommonActivity.createAlertDialog(act,
									"[" + req.getErrorCodeGW() + "] " + msg, getResources()
											.getString(R.string.app_name))
									.show();
						}
					} else {
						// With no description, a generic web service error is shown, still
						// prefixed with the gateway code in brackets.
						CommonActivity.createAlertDialog(
								act,
								"[" + req.getErrorCodeGW() + "] "
										+ getResources().getString(
												R.string.errorCallWebervice),
								getResources().getString(R.string.app_name))
								.show();
					}
				}
			} else {

				if (result == 0) {
					CommonActivity.createAlertDialog(
							act,
							getResources().getString(
									R.string.errorNetworkAccess),
							getResources().getString(R.string.app_name)).show();
				} else {
					// Negative results, such as -5 for request type 5, show the message from
					// req.getErrorMsg().
					CommonActivity
							.createAlertDialog(act, req.getErrorMsg(),
									getResources().getString(R.string.app_name))
							.show();
				}

			}
			// The progress dialog is dismissed on every result path, after any alert has been shown.
			progress.dismiss();
		}
	}

}
