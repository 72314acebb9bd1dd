/*
 * Collects search filters for tasks to update and hands them back to the calling screen as a
 * SearchTaskForUpdateInput under the extra "InputUpdate". initView binds the views, sets the date
 * fields to the range from 30 days ago to today, fills the progress and two status spinners from
 * fixed lists, and starts two CallWSAsynTask requests that later fill the task-type and service
 * spinners. Pressing search reads every spinner's selected tag into a fresh input object, then
 * validates the dates; only a valid range sets RESULT_OK and finishes. Each background task
 * encodes its request kind in its integer result, so onPostExecute knows which list arrived.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request;

import android.app.ActionBar;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.BaseActivity;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.SearchTaskForUpdateInput;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.ServiceInfo;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.SourceType;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.StaffInfo;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.TaskProgress;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;
import com.jalrolix.bss.viettelpos.vtc.survey.SpinnerObject;
import com.jalrolix.bss.viettelpos.vtc.survey.SpinnerTaskAdapter;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class SearchFilterUpdateActivity extends BaseActivity {
	/**
	 * spn_status_config and spnStatusConfig are two different spinners bound to two different
	 * layout ids; only spnStatusConfig is read when the search input is built.
	 */
	private Spinner spnTaskType, spnService, spnProgress, spnStatusConfig;
	private EditText edtAccount, edtFromDate, edtToDate, edtRequestCode;
	private Button btnSearch;
	private DatePickerDialog datePicker;
	/**
	 * Trimmed date texts captured on each search click and passed to validate.
	 */
	private String fromDate, toDate;
	/**
	 * Rebuilt from scratch on every search click, so filters cleared since the last click do not
	 * carry over.
	 */
	private SearchTaskForUpdateInput inputTask;
	private Spinner spn_status_config;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mActivity is the context used below by the adapters, alert dialogs, progress dialogs and
		// gateway requests.
		mActivity = this;
	}

	@Override
	public int getLayout() {
		return R.layout.fragment_search_filter_update;
	}

	@Override
	public void initView() {
		changeActionBar();
		spnTaskType = (Spinner) findViewById(R.id.spnTaskType);
		spnService = (Spinner) findViewById(R.id.spnService);
		spnProgress = (Spinner) findViewById(R.id.spnProgress);
		spn_status_config= (Spinner) findViewById(R.id.spn_Status_Config);
		spnStatusConfig = (Spinner) findViewById(R.id.spnStatusConfig);
		edtFromDate = (EditText) findViewById(R.id.edtFromDate);
		edtToDate = (EditText) findViewById(R.id.edtToDate);
		edtAccount = (EditText) findViewById(R.id.edtAccountISDN);
		edtRequestCode = (EditText) findViewById(R.id.edtRequestCode);
		btnSearch = (Button) findViewById(R.id.btnSearch);
		edtFromDate.setOnClickListener(this);
		edtToDate.setOnClickListener(this);
		btnSearch.setOnClickListener(this);
		Calendar c = Calendar.getInstance();
		// Both dates use the dd/MM/yyyy pattern that validate and showDate parse, e.g. today 15/03
		// gives a from date of 14/02 in a non-leap year.
		DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
		edtToDate.setText(df.format(c.getTime()));
		c.add(Calendar.DATE, -30);
		edtFromDate.setText(df.format(c.getTime()));
		prepareSpinner();
		// Each task shows its own progress dialog from its constructor; the first argument selects
		// the request: "1" loads source types with type "1", "4" loads services with no parameter.
		CallWSAsynTask taskSourceList = new CallWSAsynTask();
		taskSourceList.execute("1", "1");
		CallWSAsynTask taskServiceList = new CallWSAsynTask();
		taskServiceList.execute("4");
	}


	/**
	 * Replaces the action bar with a custom layout whose back area calls onBackPressed and whose
	 * title shows the search-filter string while the address text is hidden.
	 */
	private void changeActionBar() {
		final ActionBar actionBar = getActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		// Tạo custom ActionBar
		actionBar.setCustomView(R.layout.layout_actionbar_channel);

		LinearLayout relaBackHome = (LinearLayout) actionBar.getCustomView().findViewById(R.id.relaBackHome);
		TextView title = (TextView) actionBar.getCustomView().findViewById(R.id.txtAddressActionbar);
		title.setVisibility(View.GONE);
		TextView txt_title_action_bar = (TextView) actionBar.getCustomView().findViewById(R.id.txtNameActionbar);
		txt_title_action_bar.setText(getResources().getString(R.string.txt_management_assign_task_search_filter));

		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		relaBackHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
		Button btnHome = (Button) actionBar.getCustomView().findViewById(R.id.btnHome);
		btnHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

			}
		});
	}

	@Override
	public void initActivity() {

	}

	@Override
	protected void onClickInternal(View view) {

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.edtFromDate:
			showDate(edtFromDate);
			break;
		case R.id.edtToDate:
			showDate(edtToDate);
			break;
		// The filter object is built before the dates are validated, so an invalid range still
		// rebuilds inputTask but returns nothing and keeps the screen open.
		case R.id.btnSearch:
			prepareInputTask();
			fromDate = edtFromDate.getText().toString().trim();
			toDate = edtToDate.getText().toString().trim();
			if (validate(fromDate, toDate)) {
				Intent intent = new Intent();
				intent.putExtra("InputUpdate", inputTask);
				setResult(RESULT_OK, intent);
				finish();
			}
		default:
			break;
		}
	}

	/**
	 * Fills the three locally defined spinners; every list starts with MainActivity.objectChoose,
	 * followed by entries whose id and code are the value sent to the server (progress: 0, 1, 10;
	 * both status lists: 0, 1, 2).
	 */
	private void prepareSpinner() {
		ArrayList<SpinnerObject> lst = new ArrayList<SpinnerObject>();
		lst.add(MainActivity.objectChoose);

		// for progress
		SpinnerObject object = new SpinnerObject();
		object.setObjCode("0");
		object.setObjId("0");
		object.setObjName(getResources().getString(
				R.string.assignTaskStrAssignToProStaffStart));
		lst.add(object);

		SpinnerObject object2 = new SpinnerObject();
		object2.setObjCode("1");
		object2.setObjId("1");
		object2.setObjName(getResources()
				.getString(R.string.staff_are_performing));
		lst.add(object2);

		SpinnerObject object3 = new SpinnerObject();
		object3.setObjCode("10");
		object3.setObjId("10");
		object3.setObjName(getResources().getString(
				R.string.fbb_request_config));
		lst.add(object3);

		fillSpinner(spnProgress, lst);
		
		// This list feeds spnStatusConfig, whose selected tag becomes the request status.
		ArrayList<SpinnerObject> lst_2 = new ArrayList<SpinnerObject>();
		
		lst_2.add(MainActivity.objectChoose);

		object = new SpinnerObject();
		object.setObjName(getResources().getString(
				R.string.status_waiting));
		object.setObjId("0");
		object.setObjCode("0");
		lst_2.add(object);

		object = new SpinnerObject();
		object.setObjName(getResources().getString(
				R.string.approve));
		object.setObjId("1");
		object.setObjCode("1");
		lst_2.add(object);

		object = new SpinnerObject();
		object.setObjName(getResources().getString(
				R.string.reject));
		object.setObjId("2");
		object.setObjCode("2");
		lst_2.add(object);

		fillSpinner(spnStatusConfig, lst_2);

		// This list feeds spn_status_config, with the same codes but success and failure labels.
		ArrayList<SpinnerObject> lst_3 = new ArrayList<SpinnerObject>();

		lst_3.add(MainActivity.objectChoose);

		object = new SpinnerObject();
		object.setObjName(getResources().getString(
				R.string.status_waiting));
		object.setObjId("0");
		object.setObjCode("0");
		lst_3.add(object);

		object = new SpinnerObject();
		object.setObjName(getResources().getString(
				R.string.sucess));
		object.setObjId("1");
		object.setObjCode("1");
		lst_3.add(object);

		object = new SpinnerObject();
		object.setObjName(getResources().getString(
				R.string.fails));
		object.setObjId("2");
		object.setObjCode("2");
		lst_3.add(object);

		fillSpinner(spn_status_config, lst_3);
	}

	/**
	 * Wraps the list in a SpinnerTaskAdapter; callers pass fresh lists, so each call replaces the
	 * whole content of the spinner.
	 */
	private void fillSpinner(View spinner, ArrayList<SpinnerObject> lstData) {
		Spinner spinnerTmp = (Spinner) spinner;
		SpinnerTaskAdapter adapterSpn = new SpinnerTaskAdapter(mActivity,
				lstData);
		spinnerTmp.setAdapter(adapterSpn);
		adapterSpn.notifyDataSetChanged();
	}

	/**
	 * Reads the tag of each spinner's selected row; a tag of "-1" means no choice and leaves that
	 * field unset, except progress, which falls back to "2".
	 */
	private void prepareInputTask() {
		// Each selected row view carries a tag. spnTaskType and spnService are filled only when
		// their requests finish, so until then they have no selected view and count as "-1".
		String taskType = SpinnerTaskAdapter.getSelectedTag(spnTaskType);
		String service = SpinnerTaskAdapter.getSelectedTag(spnService);
		// Progress and status-config are filled synchronously in initView, so they read the
		// selected view directly rather than through getSelectedTag.
		String progress = spnProgress.getSelectedView()
				.findViewById(R.id.tv_spin_task_item).getTag().toString();
		String statusConfig = spnStatusConfig.getSelectedView()
				.findViewById(R.id.tv_spin_task_item).getTag().toString();
		inputTask = new SearchTaskForUpdateInput();
		if (edtAccount.getText().toString().trim().length() > 0) {
			inputTask.setAccount(edtAccount.getText().toString().trim());
		}
		Log.d("progres: ", "progres tásk: " + progress);
		if (!progress.equals("-1")) {
			inputTask.setProgress(progress);
		} else {
			inputTask.setProgress("2");
		}

		if (!taskType.equals("-1")) {
			inputTask.setSourceType(taskType);
		}
		// Request code and both dates are always set, even when empty; shop id comes from the
		// shared MainActivity.shopId.
		inputTask.setRequestCode(edtRequestCode.getText().toString().trim());
		inputTask.setStaDate(edtFromDate.getText().toString().trim());
		inputTask.setEndDate(edtToDate.getText().toString().trim());
		inputTask.setShopId(MainActivity.shopId);
		if (!service.equals("-1")) {
			inputTask.setService(service);
		}
		if (!statusConfig.equals("-1")) {
			inputTask.setStatus(statusConfig);
		}
	}

	/**
	 * Returns true only when both dates are present, parse as dd/MM/yyyy, span at most 30 days,
	 * neither is after today and to is not before from; each failed check shows its own alert and
	 * returns false.
	 */
	private boolean validate(String fromDate, String toDate) {
		if (!fromDate.isEmpty() && !toDate.isEmpty()) {
			SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
			try {
				// Formatting and reparsing today drops the time of day, so choosing today as the
				// to date is not counted as after now.
				Date now = dateFormat.parse(dateFormat.format(new Date()));
				Date from = dateFormat.parse(fromDate);
				Date to = dateFormat.parse(toDate);
				long diff = to.getTime() - from.getTime();
				// The millisecond difference is truncated to whole days, e.g. 01/01 to 31/01 is 30
				// days and passes, while 01/01 to 01/02 is 31 and is rejected.
				if (TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS) > 30) {
					CommonActivity
					.createAlertDialog(
							mActivity,
							getResources()
							.getString(
									R.string.errorManagerRequestDateOutOfRange),
									getResources().getString(R.string.app_name)).show();
					return false;
				} else if (to.after(now)) {
					CommonActivity
					.createAlertDialog(
							mActivity,
							getResources()
							.getString(
									R.string.errorManagerRequestToDateInvalid),
									getResources().getString(R.string.app_name)).show();
					return false;
				} else if (from.after(now)) {
					CommonActivity
					.createAlertDialog(
							mActivity,
							getResources()
							.getString(
									R.string.errorManagerRequestFromDateInvalid),
									getResources().getString(R.string.app_name)).show();
					return false;
				} else if (to.before(from)) {
					CommonActivity
					.createAlertDialog(
							mActivity,
							getResources().getString(
									R.string.errorManagerRequestDateInvalid),
									getResources().getString(R.string.app_name)).show();
					return false;
				}
				return true;
			} catch (ParseException e) {
				CommonActivity
				.createAlertDialog(
						mActivity,
						getResources().getString(
								R.string.errorManagerRequestDateFormat),
								getResources().getString(R.string.app_name)).show();
				e.printStackTrace();
				return false;
			}
		} else {
			CommonActivity.createAlertDialog(
					mActivity,
					getResources().getString(
							R.string.errorManagerRequestDateNull),
							getResources().getString(R.string.app_name)).show();
			return false;
		}
	}

	/**
	 * Opens a date picker for the given field unless a picker from an earlier call is still
	 * showing, which stops double taps from stacking dialogs.
	 */
	public void showDate(final EditText edt) {
		boolean isCreate = false;
		if (datePicker == null) {
			isCreate = true;
		} else if (datePicker != null && !datePicker.isShowing()) {
			isCreate = true;
		}
		if (isCreate) {
			DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {

				@Override
				public void onDateSet(DatePicker view, int year,
						int monthOfYear, int dayOfMonth) {
					// Pads day and month to two digits, converting the zero-based month, e.g. day
					// 5 and monthOfYear 2 in 2024 give "05/03/2024".
					String date = (dayOfMonth < 10 ? "0" + Integer.toString(dayOfMonth)
							: dayOfMonth)
							+ "/"
							+ ((monthOfYear + 1) < 10 ? "0"
									+ Integer.toString(monthOfYear + 1)
									: (monthOfYear + 1)) + "/" + year;
					edt.setText(date);
					Calendar myCalendar = Calendar.getInstance();
					myCalendar.set(year, monthOfYear, dayOfMonth);
				}
			};

			Calendar cal = Calendar.getInstance();
			int day = cal.get(Calendar.DATE);
			int month = cal.get(Calendar.MONTH);
			int year = cal.get(Calendar.YEAR);

			String textTime = edt.getText().toString().trim();

			// An existing value seeds the picker instead of today, e.g. "05/03/2024" gives day 5,
			// month index 2 and year 2024; characters after the fourth in the year part are
			// dropped before parsing.
			if (!"".equals(textTime)) {
				String arr[] = textTime.split("/");
				day = Integer.parseInt(arr[0]);
				month = Integer.parseInt(arr[1]) - 1;
				if (arr[2].length() > 4) {
					arr[2] = arr[2].substring(0, 4);
				}
				year = Integer.parseInt(arr[2]);
			}
			datePicker = new DatePickerDialog(mActivity, listener, year, month,
					day);
			datePicker.setTitle(mActivity.getResources().getString(
					R.string.chon_ngay));
			datePicker.show();
		}
	}

	/**
	 * Runs one gateway request selected by its first parameter and reports the outcome on the UI
	 * thread; req holds the response that onPostExecute reads, so each task instance serves
	 * exactly one request.
	 */
	private class CallWSAsynTask extends AsyncTask<String, Byte, Integer> {
		RequestGatewayWS req = new RequestGatewayWS(mActivity);
		ProgressDialog progress = new ProgressDialog(mActivity);

		public CallWSAsynTask() {
			progress.setCanceledOnTouchOutside(false);
			progress.setCancelable(true);
			progress.setMessage(mActivity.getResources().getString(
					R.string.waitting));
			progress.show();
		}

		@Override
		protected Integer doInBackground(String... params) {
			// Zero is the no-network outcome that onPostExecute reports as a network error.
			if (!CommonActivity.isNetworkConnected(mActivity)) {
				return 0;
			}
			// Ids 2, 3 and 5 also send requests, but onPostExecute has no case for 5, and case 3
			// only stores the staff list without filling a spinner.
			int taskId = Integer.parseInt(params[0]);
			int result = -1;

			try {
				switch (taskId) {
				case 1:
					req.addParam("type", params[1]);
					result = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
							"getSourceType", "SearchFilterUpdateFragment",
							"doInBackground", "type" + params[1], mActivity);
					break;
				case 2:
					req.addParam("type", params[1]);
					result = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
							"getTaskProgress", "SearchFilterUpdateFragment",
							"doInBackground", "type" + params[1], mActivity);
					break;
				case 3:
					req.addParam("shopId", params[1]);
					result = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
							"getStaffForUpdateTask",
							"SearchFilterUpdateFragment", "doInBackground",
							"shopId" + ":" + params[1], mActivity);
					break;
				case 4:
					result = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
							"getServiceForTask", "SearchFilterUpdateFragment",
							"doInBackground", "", mActivity);
					break;
				case 5:
					result = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
							"getListTaskForUpdate", "SearchFilterUpdateFragment",
							"doInBackground", "", mActivity);
					break;
				default:
					break;
				}
				// Multiplying by the task id lets onPostExecute switch on the request kind: a
				// request result of 1 for task 4 yields 4, a result of 0 yields 0 and is treated
				// as no network, and a negative result yields a negative value handled as a
				// request error.
				result = result * taskId;
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception, including a missing or non-numeric first parameter, also ends as
				// 0 and the network-error alert.
				return 0;
			}
			return result;
		}

		@Override
		protected void onPostExecute(final Integer result) {
			super.onPostExecute(result);
			if (result > 0) {
				String gwErrorCode = req.getErrorCodeGW();
				String webErrorCode = req.getErrorCode();
				// Lists are parsed only when both the gateway and the web service error codes are
				// "0"; otherwise the server's description is shown, prefixed by the gateway code.
				if (gwErrorCode != null && gwErrorCode.equals("0")
						&& webErrorCode != null && webErrorCode.equals("0")) {
					switch (result) {
					case 1:
						ArrayList<SourceType> lst = req.parseXMLToListObject(
								"sourceType", SourceType.class);
						ArrayList<SpinnerObject> listObj = new ArrayList<SpinnerObject>();
						// The choose entry is prepended unconditionally here, while the progress
						// and staff cases add it only when the server list is non-empty and the
						// service case never adds it.
						listObj.add(MainActivity.objectChoose);

						for (int i = 0; i < lst.size(); i++) {
							SpinnerObject object = new SpinnerObject();
							object.setObjCode(lst.get(i).getCode());
							object.setObjName(lst.get(i).getDescription());
							listObj.add(object);
						}
						// Each parsed list is also stored in a static field of MainActivity, so
						// other screens can reuse the last loaded values.
						MainActivity.lstTaskType = listObj;
						fillSpinner(spnTaskType, listObj);
						break;
					case 2:
						ArrayList<TaskProgress> lstPrs = req
								.parseXMLToListObject("taskProgress",
										TaskProgress.class);

						listObj = new ArrayList<SpinnerObject>();

						if (!lstPrs.isEmpty()) {
							listObj.add(MainActivity.objectChoose);
						}

						for (int i = 0; i < lstPrs.size(); i++) {
							SpinnerObject object = new SpinnerObject();
							object.setObjCode(lstPrs.get(i).getCode());
							object.setObjName(lstPrs.get(i).getDescription());
							listObj.add(object);
						}
						MainActivity.lstProgress = listObj;
						fillSpinner(spnProgress, listObj);
						break;
					case 3:
						ArrayList<StaffInfo> lstStaff = req
								.parseXMLToListObject("staffInfo",
										StaffInfo.class);

						listObj = new ArrayList<SpinnerObject>();
						if (!lstStaff.isEmpty()) {
							listObj.add(MainActivity.objectChoose);
						}
						for (int i = 0; i < lstStaff.size(); i++) {
							SpinnerObject object = new SpinnerObject();
							object.setObjCode(lstStaff.get(i).getStaffCode());
							object.setObjName(lstStaff.get(i).getStaffName());
							listObj.add(object);
						}
						MainActivity.lstStaffUpdate = listObj;
						break;
					case 4:
						ArrayList<ServiceInfo> lstSer = req
								.parseXMLToListObject("serviceInfo",
										ServiceInfo.class);
						listObj = new ArrayList<SpinnerObject>();
						for (int i = 0; i < lstSer.size(); i++) {
							SpinnerObject object = new SpinnerObject();
							object.setObjCode(lstSer.get(i).getServiceCode());
							object.setObjName(lstSer.get(i).getServiceName());
							listObj.add(object);
						}
						MainActivity.lstServiceUpdateTask = listObj;
						fillSpinner(spnService, listObj);
						break;
					default:
						break;
					}
				} else {
					String message = req.getErrorDecription();
					if (message != null && !message.isEmpty()) {
						// Web error code "3" gets a dialog whose click sends the user back to the
						// login screen through MainActivity.backToLogin.
						if("3".equals(webErrorCode)) {
							CommonActivity.createAlertDialog(mActivity,
									"[" + req.getErrorCodeGW() + "] " + message, getResources().getString(R.string.app_name),
									new View.OnClickListener() {
										@Override
										public void onClick(View view) {
											MainActivity.backToLogin(mActivity);
										}
									}).show();
						}else {
							CommonActivity.createAlertDialog(mActivity,
									"[" + req.getErrorCodeGW() + "] " + message, getResources().getString(R.string.app_name))
									.show();
						}

					} else {
						CommonActivity.createAlertDialog(mActivity,
								"[" + req.getErrorCodeGW() + "] " + getResources().getString(R.string.errorCallWebervice),
								getResources().getString(R.string.app_name)).show();
					}
				}
			} else if (result == 0) {
				CommonActivity.createAlertDialog(mActivity, getResources()
						.getString(R.string.errorNetworkAccess),
						getResources().getString(R.string.app_name)).show();
			} else {
				CommonActivity.createAlertDialog(mActivity,
						req.getErrorMsg(),
						getResources().getString(R.string.app_name)).show();
			}
			// Dismissed at the end of every branch, so the waiting dialog closes whether the
			// request succeeded, failed or had no network.
			progress.dismiss();
		}
	}
}
