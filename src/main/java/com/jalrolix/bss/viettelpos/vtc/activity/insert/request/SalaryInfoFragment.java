/*
 * Loads salary data for the logged-in staff member from a gateway web service and shows it on
 * screen. onCreateView binds the views, captures act and starts CallWSAsynTask with "1". The
 * task's constructor shows a progress dialog, and doInBackground sends getInfoSalary with type 1
 * and MainActivity.staffId. onPostExecute then reads the error codes and parsed records from the
 * same RequestGatewayWS instance to show either an error or the salary fields plus one table row
 * per record. The task's field initializers use act, so act must be set before the task is
 * created.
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

public class SalaryInfoFragment extends Fragment {
	
	TextView tvNotFound;
	LinearLayout llHandset;
	LinearLayout llNotFound;
	LinearLayout llDetail;
	EditText edBussSalary;
	EditText edSalaryInfo;
	EditText edTotalSalary;
	Button btClose;
	
	/**
	 * Shared with CallWSAsynTask, which builds its request and dialogs from it; it must be
	 * assigned before the task is constructed.
	 */
	Activity act;
	View view;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.salary_info_fragment, container, false);
		 act = getActivity();
		 
		 tvNotFound  = (TextView) view.findViewById(R.id.txt_find_not_found);
		 edBussSalary  = (EditText) view.findViewById(R.id.salaryInfo_salaryBussiness);
		 edSalaryInfo  = (EditText) view.findViewById(R.id.salaryInfo_salaryTem);
		 edTotalSalary  = (EditText) view.findViewById(R.id.salaryInfo_totalSalary);
		 
		 llHandset = (LinearLayout) view.findViewById(R.id.ll_salary_info_handset);
		 llNotFound = (LinearLayout) view.findViewById(R.id.ll_find_not_found);
		 llDetail = (LinearLayout) view.findViewById(R.id.ll_detail_salary);
		 btClose = (Button) view.findViewById(R.id.btt_salaryInfo_close);
		 btClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				act.finish();
				
			}
		});
		 // The argument "1" selects the only call doInBackground knows. Any other number skips the
		 // request and returns its negative.
		 new CallWSAsynTask().execute("1");
		return view;
	}
	
	/**
	 * Call ws
	 */
	private class CallWSAsynTask extends AsyncTask<String, Byte, Integer> {
		/**
		 * Holds the request parameters and, after sendRequestWS, the response and error state that
		 * onPostExecute reads, so each call needs a new task.
		 */
		private RequestGatewayWS req = new RequestGatewayWS(act);
		private ProgressDialog progress = new ProgressDialog(act);

		/**
		 * Runs on the thread that creates the task, here the UI thread, so the dialog appears
		 * before background work starts; back can dismiss it but a touch outside cannot.
		 */
		public CallWSAsynTask() {
			progress.setCanceledOnTouchOutside(false);
			progress.setCancelable(true);
			progress.setMessage(act.getResources().getString(R.string.waitting));
			progress.show();
		}

		@Override
		protected Integer doInBackground(String... arg0) {
			// Result codes: 0 means no network or a failed send, a positive value means a response
			// to inspect, and a negative value means an unknown call number.
			if (!CommonActivity.isNetworkConnected(act)) {
				return 0;
			}
			int NUM_CALL_WEBSERVICE = Integer.parseInt(arg0[0]);
			int result = 0;
           
			if (NUM_CALL_WEBSERVICE == 1) {
				try {
					req.addParam("type", "1");
                    req.addParam("staffId", MainActivity.staffId);

                    String strDebug = "type:1,staffId:"+MainActivity.staffId;

					try {
						// The result is 1 times the value returned by sendRequestWS, which decides
						// the branch taken later. If the call throws, result stays 0 and the user
						// sees the network error alert.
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
				// For example, execute("2") yields -2, which reaches the last branch of
				// onPostExecute and shows req.getErrorMsg().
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
			// Success requires both the gateway code and the inner code to equal "0"; a null code
			// counts as failure.
			if (result > 0) {
				String responseCode = req.getErrorCodeGW();
				String bccsgwCode = req.getErrorCode();
				if (responseCode == null || !responseCode.equals("0")
						|| bccsgwCode == null || !bccsgwCode.equals("0")) {
					String errMsg = req.getErrorDecription();
					// An empty description shows a generic error tagged with the gateway code in
					// the not-found panel. Inner code "3" opens an alert whose button returns to
					// login; for example, gateway "0" with description "x" shows "[0] x". Any
					// other code shows the description in the panel.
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

					// Only call 1 parses data; any other positive result with both codes "0" just
					// dismisses the progress dialog.
					if (result == 1) {
						// The three summary fields take the first record only, while the loop adds
						// a row for every record, the first included.
						ArrayList<SalaryStaff> list = req.parseXMLToListObject("staff", SalaryStaff.class);

						if (list.size() > 0) {
							edBussSalary.setText(list.get(0).getBussinessSalary());
							edSalaryInfo.setText(list.get(0).getBasicSalary());
							edTotalSalary.setText(list.get(0).getTotalSalry());
							
							//load mobile
							
							for (SalaryStaff item : list) {
								
								// Both children have zero width, so weights 4 and 2 give the
								// message text two thirds of the row and the quantity field one
								// third.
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
								// Setting these on every pass has the same effect as setting them
								// once: the detail panel shows whenever at least one record
								// arrived.
								llNotFound.setVisibility(View.GONE);
								
								llDetail.setVisibility(View.VISIBLE);
							}
						}
					}
				}
			} else if (result == 0) {
				CommonActivity
						.createAlertDialog(
								act,
								getResources()
										.getString(R.string.errorNetworkAccess),
								getResources().getString(
										R.string.app_name)).show();

			}else {
				CommonActivity
						.createAlertDialog(
								act,
								req.getErrorMsg(),
								getResources().getString(
										R.string.app_name)).show();
			}
			
			
			// Reached on every path past the detached-fragment check, so error alerts also close
			// the progress dialog.
			progress.dismiss();
			
		}
	}

			
}
