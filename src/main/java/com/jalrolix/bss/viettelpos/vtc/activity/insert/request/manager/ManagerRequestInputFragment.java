/*
 * Collects the criteria for a customer-request search: service, account, customer name, ID number,
 * status and a date range. It checks the dates, then passes a parcelable criteria object to a
 * result fragment. The service and status spinners fill from lists held in static fields on
 * MainActivity. When either list is null or empty, a background task fetches it from the gateway,
 * stores it back on MainActivity and fills the spinner. Both date fields start at today and are
 * set through a date picker that writes dd/MM/yyyy, the same pattern validate parses.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.manager;

import android.app.ActionBar;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.RequestGatewayWS;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.Service;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.ReplaceFragment;
import com.jalrolix.bss.viettelpos.vtc.survey.SpinnerAdapter;
import com.jalrolix.bss.viettelpos.vtc.survey.SpinnerObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Fragment nhap thong tin search yeu cau.
 */
public class ManagerRequestInputFragment extends Fragment {
	/**
	 * Root of the inflated layout; the click handlers, fillSpinner and the background task all
	 * look up widgets through it.
	 */
	private View view;
	/**
	 * Activity captured in onCreateView; dialogs and the background task keep using it even after
	 * the fragment has left the activity.
	 */
	private Activity act;
	/**
	 * Last date picker opened, kept so a second picker is not opened while one is still showing.
	 */
	private DatePickerDialog datePicker;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		act = getActivity();
		view = inflater.inflate(R.layout.manager_request_layout, container, false);
		// event search request
		((Button) view.findViewById(R.id.buttManagerReqSearch)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				((Button) view.findViewById(R.id.buttManagerReqSearch)).setClickable(false);

				String serviceType = "";
				// getSelectedView is null when nothing is selected, for example before the spinner
				// has been filled, so the filter then stays empty.
				if (((Spinner) view.findViewById(R.id.manager_request_spin_reqService)).getSelectedView() != null) {
					// The item code is read from the tag of the row's tv_spin_item; a tag of -1
					// means no filter and is sent as an empty string.
					serviceType = ((Spinner) view.findViewById(R.id.manager_request_spin_reqService)).getSelectedView()
							.findViewById(R.id.tv_spin_item).getTag().toString();
					if (serviceType.equals("-1")) {
						serviceType = "";
					}
				}

				// Each text field is trimmed and written back, so the screen shows exactly the
				// value that is sent.
				String account = ((EditText) view.findViewById(R.id.manager_request_edt_reqAccount)).getText().toString().trim();
				((EditText) view.findViewById(R.id.manager_request_edt_reqAccount)).setText(account);
				String custName = ((EditText) view.findViewById(R.id.manager_request_edt_reqCusName)).getText().toString().trim();
				((EditText) view.findViewById(R.id.manager_request_edt_reqCusName)).setText(custName);
				String idNo = ((EditText) view.findViewById(R.id.manager_request_edt_reqIdNo)).getText().toString().trim();
				((EditText) view.findViewById(R.id.manager_request_edt_reqIdNo)).setText(idNo);
				String status = "";
				if (((Spinner) view.findViewById(R.id.manager_request_spin_reqStatus)).getSelectedView() != null) {
					status = ((Spinner) view.findViewById(R.id.manager_request_spin_reqStatus)).getSelectedView()
							.findViewById(R.id.tv_spin_item).getTag().toString();
					if (status.equals("-1")) {
						status = "";
					}
				}
				String fromDate = ((EditText) view.findViewById(R.id.manager_request_edt_fromdate)).getText().toString().trim();
				((EditText) view.findViewById(R.id.manager_request_edt_fromdate)).setText(fromDate);
				String toDate = ((EditText) view.findViewById(R.id.manager_request_edt_todate)).getText().toString().trim();
				((EditText) view.findViewById(R.id.manager_request_edt_todate)).setText(toDate);

				// validate shows its own alert when it fails, so a false result here just skips
				// the search.
				if (validate(fromDate, toDate)) {
					searchSubRequestInput objSearch = new searchSubRequestInput();
					objSearch.setAccount(account);
					objSearch.setCustName(custName);
					objSearch.setFromDate(fromDate);
					objSearch.setIdNo(idNo);
					// Every new search asks for page "0" with 20 rows.
					objSearch.setPageNo("0");
					objSearch.setPageSize("20");
					objSearch.setReqStatus(status);
					objSearch.setServiceAlias(serviceType);
					objSearch.setStaffCode(MainActivity.staffCode);
					objSearch.setToDate(toDate);

					Bundle data = new Bundle();
					// The result fragment must read the criteria under the key "objSearchRequest".
					data.putParcelable("objSearchRequest", objSearch);

					ManagerRequestResultFragment result = new ManagerRequestResultFragment(0);
					result.setArguments(data);

					ReplaceFragment.replaceFragment(act, result, false);
				}

				((Button) view.findViewById(R.id.buttManagerReqSearch)).setClickable(true);
			}
		});

		EditText edtFromDate = (EditText) view.findViewById(R.id.manager_request_edt_fromdate);
		EditText edtToDate = (EditText) view.findViewById(R.id.manager_request_edt_todate);

		// This pattern must match both validate and the text written by the picker's onDateSet;
		// today for both fields passes validate as a one-day range.
		SimpleDateFormat dateF = new SimpleDateFormat("dd/MM/yyyy");
		edtFromDate.setText(dateF.format(new Date()));
		edtToDate.setText(dateF.format(new Date()));

		// set event show datetimepicker
		edtFromDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDatePickerDialog((EditText) view.findViewById(R.id.manager_request_edt_fromdate));
			}
		});

		edtToDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDatePickerDialog((EditText) view.findViewById(R.id.manager_request_edt_todate));
			}
		});

		// binding data for spinner. The service spinner starts with MainActivity.objectChoose, so a
		// search need not pick a service; the shared list stays without it, as other screens index it.
		if (MainActivity.lstServiceType != null && !MainActivity.lstServiceType.isEmpty()) {
			// The placeholder is added to a copy, so the shared list on MainActivity is left
			// unchanged.
			ArrayList<SpinnerObject> services = new ArrayList<>(MainActivity.lstServiceType);
			services.add(0, MainActivity.objectChoose);
			fillSpinner(view.findViewById(R.id.manager_request_spin_reqService), services);
		} else {
			// "1" asks for the service list and "2" for the status list; both tasks can run at
			// once, each with its own progress dialog.
			new CallWSAsynTask().execute("1");
		}

		if (MainActivity.lstRequestStatus != null && !MainActivity.lstRequestStatus.isEmpty()) {
			// The cached status list already starts with the placeholder, added when it was
			// fetched, so it is bound as is.
			fillSpinner(view.findViewById(R.id.manager_request_spin_reqStatus), MainActivity.lstRequestStatus);
		} else {
			new CallWSAsynTask().execute("2");
		}

		return view;
	}

	/**
	 * Bind data cho spinner
	 * 
	 * @param viewSpin
	 * @param items
	 */
	private void fillSpinner(View viewSpin, ArrayList<SpinnerObject> items) {
		Spinner spn = (Spinner) viewSpin;
		// Each call builds a new adapter, replacing any list the spinner showed before.
		SpinnerAdapter adapter = new SpinnerAdapter(act, items);
		spn.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Validate date format va Date range
	 * 
	 * @param fromDateStr
	 * @param toDateStr
	 */
	private boolean validate(String fromDateStr, String toDateStr) {
		// Empty fields are checked before any parsing, so they get their own message rather than
		// the format error.
		if (fromDateStr.isEmpty() || toDateStr.isEmpty()) {
			CommonActivity.createAlertDialog(act, getResources().getString(R.string.errorManagerRequestDateNull),
					getResources().getString(R.string.app_name)).show();
			return false;
		} else {
			SimpleDateFormat dateF = new SimpleDateFormat("dd/MM/yyyy");

			try {
				// Formatting today and parsing it back drops the time of day, so every comparison
				// below is by whole day; a to-date equal to today is allowed.
				Date curDate = dateF.parse(dateF.format(new Date()));
				Date fromDate = dateF.parse(fromDateStr);
				Date toDate = dateF.parse(toDateStr);

				// check date > current date
				if (toDate.after(curDate)) {
					CommonActivity.createAlertDialog(act, getResources().getString(R.string.errorManagerRequestToDateInvalid),
							getResources().getString(R.string.app_name)).show();
					return false;
				}

				if (fromDate.after(curDate)) {
					CommonActivity.createAlertDialog(act, getResources().getString(R.string.errorManagerRequestFromDateInvalid),
							getResources().getString(R.string.app_name)).show();
					return false;
				}

				// todate < fromDate
				if (toDate.before(fromDate)) {
					CommonActivity.createAlertDialog(act, getResources().getString(R.string.errorManagerRequestDateInvalid),
							getResources().getString(R.string.app_name)).show();
					return false;
				}

				// The span is counted inclusively: from day 1 to day 30 of a month is 29 days plus
				// one, so 30, which is allowed; day 1 to day 31 gives 31 and is rejected.
				long diff = toDate.getTime() - fromDate.getTime();
				long totalDay = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
				// khong quan 30 ngay
				if ((totalDay + 1) > 30) {
					CommonActivity
							.createAlertDialog(act, getResources().getString(R.string.errorManagerRequestDateOutOfRange),
									getResources().getString(R.string.app_name))
							.show();
					return false;
				}
			} catch (ParseException e) {
				// Reached when any of the three strings fails to parse with dd/MM/yyyy.
				CommonActivity.createAlertDialog(act, getResources().getString(R.string.errorManagerRequestDateFormat),
						getResources().getString(R.string.app_name)).show();
				e.printStackTrace();
				return false;
			}
		}

		return true;
	}

	/**
	 * show dialog lua chon ngay
	 * 
	 * @param edt
	 */
	public void showDatePickerDialog(final EditText edt) {
		// Use the current date as the default date in the picker
		if (datePicker == null || (datePicker != null && !datePicker.isShowing())) {
			DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int month, int day) {
					// Day and month are padded to two digits, and the zero-based month gets one
					// added: day 5 with month index 0 gives "05/01/" followed by the year.
					String strDay = day < 10 ? "0" + Integer.toString(day) : Integer.valueOf(day).toString();
					String strMonth = (month + 1) < 10 ? "0" + Integer.toString(month + 1) : Integer.valueOf((month + 1)).toString();
					String strDate = strDay + "/" + strMonth + "/" + year;
					edt.setText(strDate);
					Calendar.getInstance().set(year, month, day);
				}
			};

			// The picker always opens at today, not at the date already in the field.
			Calendar c = Calendar.getInstance();
			int day = c.get(Calendar.DAY_OF_MONTH);
			int month = c.get(Calendar.MONTH);
			int year = c.get(Calendar.YEAR);

			datePicker = new DatePickerDialog(act, mDateSetListener, year, month, day);
			datePicker.setTitle(act.getResources().getString(R.string.chon_ngay));
			datePicker.show();
		}
	}

	/**
	 * Add event cho actionbar
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		// The action bar is set before the superclass call.
		addActionBar();
		super.onActivityCreated(savedInstanceState);
	}

	private void addActionBar() {
		// The action bar shows only the custom layout, with its address line hidden and the screen
		// title in its name line.
		ActionBar mActionBar = getActivity().getActionBar();
		mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		mActionBar.setCustomView(R.layout.layout_actionbar_channel);

		LinearLayout llBack = (LinearLayout) mActionBar.getCustomView().findViewById(R.id.relaBackHome);
		TextView txtAdd = (TextView) mActionBar.getCustomView().findViewById(R.id.txtAddressActionbar);
		TextView txtName = (TextView) mActionBar.getCustomView().findViewById(R.id.txtNameActionbar);
		txtAdd.setVisibility(View.GONE);
		txtName.setText(getResources().getString(R.string.managerCustomerRequest));
		mActionBar.setDisplayShowCustomEnabled(true);
		mActionBar.setDisplayHomeAsUpEnabled(true);

		llBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back goes to the activity's own back handling; the home button below replaces
				// the content with the home fragment.
				act.onBackPressed();
			}
		});

		((Button) mActionBar.getCustomView().findViewById(R.id.btnHome)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ReplaceFragment.replaceFragmentToHome(act, false);
			}
		});
	}

	/**
	 * Class goi service lay so lieu cau hinh cac thong tin ve request. <br>
	 * - &#60;param&#62;1&#60;/param&#62; --> getListService<br>
	 * - &#60;param&#62;2&#60;/param&#62; --> getSearchRequestStatus
	 */
	private class CallWSAsynTask extends AsyncTask<String, Byte, Integer> {
		/**
		 * Holds the reply of the one request this task sends: doInBackground calls it, and
		 * onPostExecute reads its error codes and parses its XML.
		 */
		private RequestGatewayWS req;
		private ProgressDialog progress;

		/**
		 * The progress dialog is shown as soon as the task is constructed, so the task must be
		 * created on the UI thread. onPostExecute dismisses it on every path while the activity is
		 * open.
		 */
		public CallWSAsynTask() {
			req = new RequestGatewayWS(act);
			progress = new ProgressDialog(act);
			progress.setCanceledOnTouchOutside(false);
			progress.setMessage(act.getResources().getString(R.string.waitting));
			progress.setCancelable(false);
			progress.show();
		}

		@Override
		protected Integer doInBackground(String... params) {
			// Stays 0 when there is no network or the call throws, which onPostExecute reports as
			// a network error.
			int result = 0;

			if (CommonActivity.isNetworkConnected(act)) {
				// The single parameter selects the request: "1" for services, "2" for statuses.
				int type = Integer.parseInt(params[0]);
				try {
					switch (type) {
					case 1:
						// The result is the request type times the value sendRequestWS returns, so
						// when that value is 1 the result is 1 for services or 2 for statuses; a
						// return of 0 gives 0 and a negative return gives a negative result.
						result = 1 * req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
								"getListService", "ManagerRequestInputFragment", "doInBackground", "", act);

						break;

					case 2:
						result = 2 * req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
								"getSearchRequestStatus", "ManagerRequestInputFragment", "doInBackground", "", act);
						break;

					// Any other type leads onPostExecute to show the generic web-service error.
					default:
						// unknown request type: reported as a negative result
						result = -type;
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			return result;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// A reply that reaches a fragment already gone from its activity (a rotation, or the
			// user left) only closes the progress dialog, if that activity is still open.
			if (getActivity() == null) {
				// With the fragment detached, only the dialog is dismissed; an activity that is
				// already destroyed is not touched.
				if (!act.isDestroyed()) {
					progress.dismiss();
				}
				return;
			}
			// A positive result counts as success only when both the gateway code and the inner
			// error code are "0".
			if (result > 0) {
				String errCodeGw = req.getErrorCodeGW();
				String errCode = req.getErrorCode();

				if (errCodeGw != null && errCodeGw.equals("0") && errCode != null && errCode.equals("0")) {
					// A positive value other than 1 or 2 fills nothing and only dismisses the
					// dialog.
					switch (result) {
					case 1:
						// The shared service list gets no leading placeholder entry, unlike the
						// status list below; only the spinner's copy starts with one.
						ArrayList<Service> lstServices = req.parseXMLToListObject("service", Service.class);
						ArrayList<SpinnerObject> spnItemService = new ArrayList<>();
						for (int i = 0; i < lstServices.size(); i++) {
							// luu vao session
							MainActivity.hmServiceType.put(lstServices.get(i).getServiceCode(), lstServices.get(i).getServiceName());
							SpinnerObject item = new SpinnerObject();
							item.setObjCode(lstServices.get(i).getServiceCode());
							item.setObjName(lstServices.get(i).getServiceName());
							item.setObjId(lstServices.get(i).getServiceId());
							spnItemService.add(item);
						}

						// luu vao session
						MainActivity.lstServiceType = spnItemService;
						// fill spinner
						ArrayList<SpinnerObject> services = new ArrayList<>(spnItemService);
						services.add(0, MainActivity.objectChoose);
						fillSpinner(view.findViewById(R.id.manager_request_spin_reqService), services);
						break;

					case 2:
						ArrayList<RequestStatus> lstStatus = req.parseXMLToListObject("lstReqStatus",
								RequestStatus.class);
						ArrayList<SpinnerObject> spnItemStatus = new ArrayList<>();
						// The placeholder is stored in the shared status list itself, which is why
						// onCreateView binds that list directly.
						spnItemStatus.add(MainActivity.objectChoose);
						for (int i = 0; i < lstStatus.size(); i++) {
							SpinnerObject item = new SpinnerObject();
							item.setObjCode(lstStatus.get(i).getParamCode());
							item.setObjName(lstStatus.get(i).getParamName());
							spnItemStatus.add(item);

							// luu vao bien session
							MainActivity.hmRequestStatus.put(lstStatus.get(i).getParamCode(), lstStatus.get(i).getParamName());
						}

						// luu vao session
						MainActivity.lstRequestStatus = spnItemStatus;
						// fill spinner
						fillSpinner(view.findViewById(R.id.manager_request_spin_reqStatus), spnItemStatus);
						break;
					}
				} else {
					// Reached when either code is missing or not "0"; the gateway code is shown in
					// brackets before the message.
					String errMessage = req.getErrorDecription();
					if (errMessage != null && !errMessage.isEmpty()) {
						// Inner error code "3" gets an alert whose button sends the user back to
						// login.
						if ("3".equals(errCode)) {
							CommonActivity.createAlertDialog(act, "[" + req.getErrorCodeGW() + "] " + errMessage,
									getResources().getString(R.string.app_name), new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									MainActivity.backToLogin(act);
								}
							}).show();
						} else {
							CommonActivity
									.createAlertDialog(act, "[" + req.getErrorCodeGW() + "] " + errMessage,
											getResources().getString(R.string.app_name))
									.show();
						}
					} else {
						// With no description from the server, a generic message is shown with the
						// gateway code.
						CommonActivity
								.createAlertDialog(act,
										"[" + req.getErrorCodeGW() + "] " + getResources().getString(R.string.errorCallWebervice),
										getResources().getString(R.string.app_name))
								.show();
					}
				}
			} else if (result == 0) {
				// Zero means there was no network or the call threw.
				CommonActivity.createAlertDialog(act, getResources().getString(R.string.errorNetworkAccess), getResources().getString(R.string.app_name))
						.show();
			} else {
				CommonActivity.createAlertDialog(act, getResources().getString(R.string.errorCallWebervice), getResources().getString(R.string.app_name))
						.show();
			}

			// Dismissed here on every path that gets past the detached-fragment check.
			progress.dismiss();
		}
	}
}
