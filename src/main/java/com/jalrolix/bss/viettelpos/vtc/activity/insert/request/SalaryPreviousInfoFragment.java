/*
 * Fetches salary data of request type 2 for the logged-in staff member and fills this fragment's
 * own layout. It follows the same flow as SalaryInfoFragment: onCreateView binds the views and
 * captures act, CallWSAsynTask shows a progress dialog, sends getInfoSalary with type 2 and
 * MainActivity.staffId, then onPostExecute turns the gateway error codes or parsed staff records
 * into an error display or filled fields and rows. act must be set before the task is built
 * because the task's fields are initialised from it.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.SalaryStaff;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;

import java.util.ArrayList;

public class SalaryPreviousInfoFragment extends Fragment {

	TextView tvNotFound;
	LinearLayout llHandset;
	LinearLayout llNotFound;
	LinearLayout llDetail;
	EditText edBussSalary;
	EditText edSalaryInfo;
	EditText edTotalSalary;
	Button btClose;

	/**
	 * Captured in onCreateView; CallWSAsynTask uses it for the request, the progress dialog and
	 * the alerts, so it must exist before the task is constructed.
	 */
	Activity act;
	View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.salary_info_previous_fragment, container, false);
		act = getActivity();

		llNotFound = (LinearLayout) view.findViewById(R.id.ll_pre_find_not_found);
		tvNotFound = (TextView) view.findViewById(R.id.txt_pre_find_not_found);
		edBussSalary = (EditText) view.findViewById(R.id.salaryInfo_salaryBussiness_previous);
		edSalaryInfo = (EditText) view.findViewById(R.id.salaryInfo_salaryTem_previous);
		edTotalSalary = (EditText) view.findViewById(R.id.salaryInfo_totalSalary);

		llHandset = (LinearLayout) view.findViewById(R.id.ll_previous_salary_info_handset);
		llDetail = (LinearLayout) view.findViewById(R.id.ll_detail_salary);
		btClose = (Button) view.findViewById(R.id.btt_salaryInfo_previous_close);
		btClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				act.finish();

			}
		});
		 // Passing "1" makes doInBackground send the request; any other number would skip it and
		 // return its negative.
		 new CallWSAsynTask().execute("1");
		return view;
	}

	/**
	 * Call ws
	 */
	private class CallWSAsynTask extends AsyncTask<String, Byte, Integer> {
		/**
		 * Each task owns one request object that carries parameters in and error codes and XML
		 * results out, so a rerun needs a new task.
		 */
		private RequestGatewayWS req = new RequestGatewayWS(act);
		private ProgressDialog progress = new ProgressDialog(act);

		/**
		 * The dialog is shown here, on the UI thread that constructs the task, before
		 * doInBackground runs; the back button can cancel it but an outside touch cannot.
		 */
		public CallWSAsynTask() {
			progress.setCanceledOnTouchOutside(false);
			progress.setCancelable(true);
			progress.setMessage(act.getResources().getString(R.string.waitting));
			progress.show();
		}

		@Override
		protected Integer doInBackground(String... arg0) {
			// Without a connection the task returns 0, which onPostExecute shows as the network
			// access alert.
			if (!CommonActivity.isNetworkConnected(act)) {
				return 0;
			}
			int NUM_CALL_WEBSERVICE = Integer.parseInt(arg0[0]);
			int result = 0;
           
			if (NUM_CALL_WEBSERVICE == 1) {
				try {
					// Type "2" is the only parameter value that differs from SalaryInfoFragment's
					// request.
					req.addParam("type", "2");
                    req.addParam("staffId", MainActivity.staffId);

                    String strDebug = "type:2,staffId:"+MainActivity.staffId;

					try {
						// The result is 1 times the value returned by sendRequestWS. An exception
						// leaves it at 0, so a failed send also shows the network alert.
						result = NUM_CALL_WEBSERVICE * req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
								"getInfoSalary",
								"SalaryInfoFragment", "doInBackground",strDebug, act);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				result = NUM_CALL_WEBSERVICE * -1;
			}
			return result;
		}

		@Override
		protected void onPostExecute(final Integer result) {
			super.onPostExecute(result);
			// A reply that reaches a fragment already gone from its activity (a rotation, or the
			// user left) only closes the progress dialog, if that activity is still open.
			if (getActivity() == null) {
				if (!act.isDestroyed()) {
					progress.dismiss();
				}
				return;
			}
			// Both the gateway code and the inner code must be exactly "0" for the data branch;
			// null or any other value goes to error handling.
			if (result > 0) {
				String responseCode = req.getErrorCodeGW();
				String bccsgwCode = req.getErrorCode();
				if (responseCode == null || !responseCode.equals("0")
						|| bccsgwCode == null || !bccsgwCode.equals("0")) {
					String errMsg = req.getErrorDecription();
					// Chosen in order: no description shows the generic web service error with the
					// gateway code, inner code "3" offers a dialog leading back to login, and
					// anything else shows "[gatewayCode] description" in the not-found panel.
					if (errMsg == null || errMsg.isEmpty()){
						tvNotFound.setText("[" + req.getErrorCodeGW() + "] "
                                + getResources().getString(R.string.errorCallWebervice));
						llNotFound.setVisibility(View.VISIBLE);
					}else if ("3".equals(bccsgwCode)) {
						
						CommonActivity
								.createAlertDialog(
										act,
										"[" + req.getErrorCodeGW() + "] "
												+ errMsg,
										getResources().getString(R.string.app_name),
										new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												MainActivity.backToLogin(act);
											}
										}).show();
					} else {
						tvNotFound.setText("[" + req.getErrorCodeGW() + "] "
								+ errMsg);
						llNotFound.setVisibility(View.VISIBLE);
					}

				} else {

					// Records are parsed only for call 1; the first supplies the three summary
					// fields.
					if (result == 1) {
						ArrayList<SalaryStaff> list = req.parseXMLToListObject("staff", SalaryStaff.class);

						if (list.size() > 0) {
							edBussSalary.setText(list.get(0).getBussinessSalary());
							edSalaryInfo.setText(list.get(0).getBasicSalary());
							edTotalSalary.setText(list.get(0).getTotalSalry());
							
							//load mobile
							
							for (SalaryStaff item : list) {
								
								// Each record adds a row to llHandset: SMS content with weight 4
								// on the left and quantity with weight 2 on the right. With zero
								// widths, these split the row two thirds to one third.
								TableRow row = new TableRow(act);

								row.setLayoutParams(new TableRow.LayoutParams(
										TableRow.LayoutParams.MATCH_PARENT,
										TableRow.LayoutParams.MATCH_PARENT, 6));
								
								TableRow.LayoutParams params = new TableRow.LayoutParams(
										0, LinearLayout.LayoutParams.MATCH_PARENT,
										4f);

								TextView tv = new TextView(act);
								tv.setText(item.getSmsContent());
								tv.setGravity(Gravity.BOTTOM);
								tv.setLayoutParams(params);
								
								TableRow.LayoutParams params1 = new TableRow.LayoutParams(
										0, TableRow.LayoutParams.MATCH_PARENT, 2f);

								EditText et = new EditText(act);
								et.setText(item.getQuantity());
								et.setLayoutParams(params1);
								et.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_7));

								row.addView(tv);
								row.addView(et);
								
								llHandset.addView(row);
								// Repeated on every pass but idempotent: after at least one
								// record, the not-found panel is hidden and the detail panel is
								// visible.
								llNotFound.setVisibility(View.GONE);
								
								llDetail.setVisibility(View.VISIBLE);
							}
									

						}
					}
				}
			} else if (result == 0) {
				CommonActivity.createAlertDialog(act, getResources().getString(R.string.errorNetworkAccess),
						getResources().getString(R.string.app_name)).show();

			} else {
				// Negative results carry no response, so the alert uses the request object's own
				// error message.
				CommonActivity.createAlertDialog(act, req.getErrorMsg(), getResources().getString(R.string.app_name)).show();
			}
			
			
			// The progress dialog closes here on every path that got past the detached-fragment
			// check.
			progress.dismiss();
			
		}
	}

}
