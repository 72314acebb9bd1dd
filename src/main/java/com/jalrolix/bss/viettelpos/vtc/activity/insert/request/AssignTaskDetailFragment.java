/*
 * Shows one assignment task passed in the arguments under "TaskAssign" and "Position", loads its
 * detail and candidate assignees from the gateway, and lets the user pick an assignee and end date
 * and submit the assignment. initView fills the header from the argument task, then runs
 * CallWSAsynTask with type "1", whose onPostExecute fills the detail fields, builds the assignee
 * spinner and stores the results in static MainActivity fields. Pressing assign validates the
 * dates, copies task, login and selection data into taskToAssignIn, serializes it to XML and runs
 * the task with type "2"; on success the fragment records its position and pops itself. The
 * selected staff id and the end-date text are the state that both steps share.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request;

import android.app.ActionBar;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.AssignToObject;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.TaskAssign;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.TaskInfoDetail;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.TaskToAssignIn;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.ReplaceFragment;
import com.jalrolix.bss.viettelpos.vtc.dateTimePicker.DateTime;
import com.jalrolix.bss.viettelpos.vtc.dateTimePicker.DateTimePicker;
import com.jalrolix.bss.viettelpos.vtc.dateTimePicker.SimpleDateTimePicker;
import com.jalrolix.bss.viettelpos.vtc.fragment.BaseFragment;
import com.jalrolix.bss.viettelpos.vtc.survey.SpinnerObject;
import com.jalrolix.bss.viettelpos.vtc.survey.SpinnerTaskAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class AssignTaskDetailFragment extends BaseFragment  implements DateTimePicker.OnDateTimeSetListener{
	
	private Activity activity;
    private ArrayList<TaskAssign> lstTaskAssign;
    /**
     * Task read from the fragment arguments; every header field and both gateway requests take
     * their values from it.
     */
    private TaskAssign task;
    /**
     * List index of this task, passed in the arguments and handed to MainActivity.position_delete
     * after a successful assignment.
     */
    private int position;
    private LinearLayout llAccBundleTv;

    private TextView tvAccount,  tvAccountInfo, tvTask, tvProgress;
    private TextView tvCustomerName;
    private TextView tvContact;
    private TextView tvAddress;
    private TextView tvProduct;
    private TextView tvDslam;
    private TextView tvStationCode;
    private TextView tvConnector;
    private TextView tvStartDate;
    private TextView tvEndDate;
    private Spinner spnAssignTo;
    private TextView tvAssignTo;
    private TextView tvAccBundleTv;
    private TextView tvPhoneStaff;
    
    private EditText edtEndDate;
    private LinearLayout llExpandableAccount, llExpandableAssign;
    private Button btnAssign;
    
    /**
     * Id taken from the tag of the selected spinner row; it starts empty, so the assign button
     * refuses to submit until a row has been selected.
     */
    private String str_position_staff_id = "";
	private int position_delete = -1;
    
	/**
	 * Request body for the assign call, filled by prepareDataAssign and serialized to XML just
	 * before it is sent.
	 */
	private TaskToAssignIn taskToAssignIn;
	/**
	 * Detail returned by the type 1 load; it stays null until that call succeeds, which the
	 * end-date click handler checks for.
	 */
	private TaskInfoDetail taskDetail;

    
    @Override
    public void onResume() {
    	super.onResume();
    	changeActionBar();
    }
    
    @Override
    protected int getLayout() {
    	return R.layout.fragment_assign_task_detail;
    }

    @Override
    protected void initView(View v) {
    	
        activity = getActivity();
        changeActionBar();
        
        lstTaskAssign = new ArrayList<TaskAssign>();
        
        taskToAssignIn = new TaskToAssignIn();
        // Both argument keys must be present: a missing "Position" makes the Integer cast unbox
        // null and throw.
        task = (TaskAssign) getArguments().getSerializable("TaskAssign");
        position = (Integer) getArguments().getSerializable("Position");
        
        tvAccount = (TextView) v.findViewById(R.id.tvAccount);
        tvAccBundleTv = (TextView) v.findViewById(R.id.tvAccBundleTv);
        tvTask = (TextView) v.findViewById(R.id.tvTask);
        tvProgress = (TextView) v.findViewById(R.id.tvProgress);
        tvCustomerName = (TextView) v.findViewById(R.id.tvCustomerName);
        tvContact = (TextView) v.findViewById(R.id.tvContact);
        tvAddress = (TextView) v.findViewById(R.id.tvAddress);
        tvProduct = (TextView) v.findViewById(R.id.tvProduct);
        tvDslam = (TextView) v.findViewById(R.id.tvDslam);
        tvStationCode = (TextView) v.findViewById(R.id.tvStationCode);
        tvConnector = (TextView) v.findViewById(R.id.tvConnector);
        tvStartDate = (TextView) v.findViewById(R.id.tvStartDate);
        tvEndDate = (TextView) v.findViewById(R.id.tvEndDate);
        spnAssignTo = (Spinner) v.findViewById(R.id.spnAssignTo);
        tvPhoneStaff = (TextView) v.findViewById(R.id.tvPhoneStaff);
        edtEndDate = (EditText) v.findViewById(R.id.edtEndDate);
        btnAssign = (Button) v.findViewById(R.id.btnAssign);
        // A static flag on AssignTaskFragment hides the assign button; after loading, a hidden
        // button also disables the spinner and the end-date field, which leaves the screen
        // read-only.
        if (AssignTaskFragment.showFromAssignedTask) {
        	btnAssign.setVisibility(View.GONE);
        } else {
        	btnAssign.setVisibility(View.VISIBLE);
        }
        
        tvAccount.setText(task.getAccount());
        tvTask.setText(task.getTaskName());
        
        tvAccountInfo = (TextView) v.findViewById(R.id.tvAccountInfo);
        tvAssignTo = (TextView) v.findViewById(R.id.tvAssignTo);
        llExpandableAccount = (LinearLayout) v.findViewById(R.id.llExpandableAccount);
        llExpandableAssign = (LinearLayout) v.findViewById(R.id.llExpandableAssign);
        llAccBundleTv = (LinearLayout) v.findViewById(R.id.layout_acc_bundle_tv);
        // The bundle row stays hidden unless the loaded detail carries a non-empty accBundleTv
        // value.
        llAccBundleTv.setVisibility(View.GONE);
        llExpandableAssign.setVisibility(View.VISIBLE);
        
        tvAccountInfo.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.expand_button, 0);
        tvAssignTo.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.collapse_button, 0);
        
        // Each section header toggles its panel and swaps its right-hand icon, so the collapse
        // icon shows while the panel is open and the expand icon shows while it is closed.
        tvAccountInfo.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (llExpandableAccount.getVisibility() == View.GONE) {
					expand(llExpandableAccount);
					tvAccountInfo.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.collapse_button, 0);
				} else {
					collapse(llExpandableAccount);
					tvAccountInfo.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.expand_button, 0);
				}
			}
		});
        
        tvAssignTo.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (llExpandableAssign.getVisibility() == View.GONE) {
					expand(llExpandableAssign);
					tvAssignTo.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.collapse_button, 0);
				} else {
					collapse(llExpandableAssign);
					tvAssignTo.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.expand_button, 0);
				}
			}
		});
        
        
        // The label depends on both codes: progress "1" with assignTo "0" gives the staff-start
        // text, progress "0" with assignTo "1" gives the plain start text, and the other two pairs
        // give the team-start text; any other code leaves the label as it is.
        if ("1".equals(task.getProgress())) {
        	if ("0".equals(task.getAssignTo())) {
        		tvProgress.setText(""+ v.getResources().getString(R.string.assignTaskStrAssignToProStaffStart));
			} else if ("1".equals(task.getAssignTo())) {
				tvProgress.setText(""+ v.getResources().getString(R.string.assignTaskStrAssignToProTeamStart));
			}
		} else if ("0".equals(task.getProgress())) {
			if ("0".equals(task.getAssignTo())) {
        		tvProgress.setText(""+ v.getResources().getString(R.string.assignTaskStrAssignToProTeamStart));
			} else if ("1".equals(task.getAssignTo())) {
				tvProgress.setText(""+ v.getResources().getString(R.string.assignTaskStrAssignToProStart));
			}
		}
        
        tvCustomerName.setText(task.getCustName());
        tvContact.setText(task.getContact());
        tvAddress.setText(task.getDeployAddress());
        tvProduct.setText(task.getProductCode());

        tvDslam.setText(task.getDslamId());
        tvStationCode.setText(task.getStationCode());
        tvConnector.setText(task.getConnector());
        tvStartDate.setText(task.getTaskCreateDate());
        tvEndDate.setText(task.getLimitDate());
        
        // Type "1" loads the task detail and the assignee list; the spinner stays empty until this
        // call returns.
        new CallWSAsynTask().execute("1");
        
        spnAssignTo.setOnItemSelectedListener(new OnItemSelectedListener() {
        	
			@Override
			public void onItemSelected(AdapterView<?> arg0, View v, int arg2,
					long arg3) {
				
				// The row view can be null, so the tag lookup only runs when there is a row to
				// read the staff id from.
				if (v != null) {
					str_position_staff_id = v.findViewById(R.id.tv_spin_task_item).getTag().toString();
					
					tvPhoneStaff.setText("");
					
					if (!str_position_staff_id.equals("-1")) {
						// Looks up the phone number of the chosen id in MainActivity.lstStaff,
						// which the type 1 load fills; if ids repeat, the last match wins, and the
						// field stays blank when none matches.
						for (int i = 0; i < MainActivity.lstStaff.size(); i++) {
							if (str_position_staff_id.equals(MainActivity.lstStaff.get(i).getId())) {
								tvPhoneStaff.setText(MainActivity.lstStaff.get(i).getTel());
							}
						}
					} else {
						tvPhoneStaff.setText("");
					}

				}
				
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
        
        edtEndDate.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {

				// The picker's lower bound is the loaded start date; before the load finishes it
				// is empty, and showDateTime then shows the picker with no lower bound.
				String start_date = taskDetail == null || taskDetail.getStartDateValue() == null ? "" : taskDetail.getStartDateValue();
				String end_date = task.getLimitDate() != null ? task.getLimitDate() : "";
				showDateTime(start_date,end_date);
				
			}
		});
        
        btnAssign.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Ids "-1", "0" and the empty string all count as no selection and only show a
				// toast; nothing is sent.
				if (str_position_staff_id.equals("-1") || str_position_staff_id.equals("0") || str_position_staff_id.isEmpty() || str_position_staff_id == null) {
					
					Toast.makeText(activity, activity.getResources().getString(R.string.assignTaskErrorInputStaff), Toast.LENGTH_LONG).show();
					
				} else {
					// Validation uses the task's creation date as the start and the typed end
					// date, so an end earlier than the creation day stops the request before any
					// data is prepared.
					if (validateAssign(task.getTaskCreateDate(), task.getLimitDate(), edtEndDate.getText().toString().trim())) {
						prepareDataAssign(task);

						String input = RequestGatewayWS
					    		.parseObjectToXML(taskToAssignIn);
						
						new CallWSAsynTask().execute("2", input);


					}
				}
				
			}
		});
        
        // Shows the limit date at first; a successful load then replaces it with the detail's end
        // date.
        edtEndDate.setText(task.getLimitDate());
        
    }

    /**
     * expand and collapse only change visibility; there is no animation.
     */
    private void expand(LinearLayout ll) {
      ll.setVisibility(View.VISIBLE);
  }

    private void collapse(LinearLayout ll) {
	          ll.setVisibility(View.GONE);
  }
    
   
    
    @Override
    protected void init() {
    }
    
    
    private void changeActionBar() {

		// Replaces the whole action bar with the custom channel layout, hides its address line and
		// wires the back area and home button.
		ActionBar actionBar = getActivity().getActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

		// Enable the custom view
		actionBar.setCustomView(R.layout.layout_actionbar_channel);
		LinearLayout abtnBackHome = (LinearLayout) actionBar.getCustomView()
				.findViewById(R.id.relaBackHome);

		TextView txtAddressActionbar = (TextView) actionBar.getCustomView()
				.findViewById(R.id.txtAddressActionbar);
		txtAddressActionbar.setVisibility(View.GONE);

		// set title
		TextView txtNameActionbar = (TextView) actionBar.getCustomView()
				.findViewById(R.id.txtNameActionbar);

		txtNameActionbar.setText(getResources().getString(
				R.string.assignTaskStrTitleBarAsign));

		// show
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);

		// Back goes through the activity's normal back handling, so this fragment is popped like
		// any other.
		abtnBackHome.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				getActivity().onBackPressed();
			}
		});

		Button btnHome = (Button) actionBar.getCustomView().findViewById(
				R.id.btnHome);
		btnHome.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ReplaceFragment.replaceFragmentToHome(getActivity(), false);
			}
		});
	}

    /**
     * The view must be a Spinner; a new adapter is built over the given list on each call.
     */
    private void fillSpinner(View view, ArrayList<SpinnerObject> spinnerObjects) {

		Spinner spn = null;
		SpinnerTaskAdapter spinnerTaskAdapter = null;

		spn = (Spinner) view;
        
        spinnerTaskAdapter = new SpinnerTaskAdapter(activity, spinnerObjects);

        spn.setAdapter(spinnerTaskAdapter);
        spinnerTaskAdapter.notifyDataSetChanged();

	}
    
    private void prepareDataAssign(TaskAssign task) {
    	
    	// Login shop, staff id and user name come from static MainActivity fields, and the shop
    	// task id comes from MainActivity.taskDetail, which the type 1 load sets.
    	taskToAssignIn.setAssignTo(task.getAssignTo());
    	taskToAssignIn.setShopCodeLogin(MainActivity.shopCode);
    	taskToAssignIn.setStaDate(task.getTaskCreateDate());
    	taskToAssignIn.setStaffIdLogin(MainActivity.staffId);

    	taskToAssignIn.setTaskShopMngtId(MainActivity.taskDetail.getTaskShopMngtId());

    	taskToAssignIn.setTaskMngtId(task.getTaskMngtId());
    	taskToAssignIn.setUserNameLogin(MainActivity.staffCode);

    	// With assignTo "0" the selected id fills both the staff and the shop id, together with
    	// the end date and phone; with "1" only the shop id is set.
    	if ("0".equals(task.getAssignTo())) {

    		taskToAssignIn.setStaffAssignId(str_position_staff_id);
    		taskToAssignIn.setShopAssignId(str_position_staff_id);
    		
    		taskToAssignIn.setEndDate(edtEndDate.getText().toString().trim());
    		taskToAssignIn.setTelToAssign(tvPhoneStaff.getText().toString().trim());
    		
		} else if ("1".equals(task.getAssignTo())) {
			taskToAssignIn.setShopAssignId(str_position_staff_id);
		}
    	
    	// A task that already has a limit date is sent as a reassignment ("1"), otherwise as a
    	// first assignment ("0").
    	if (task.getLimitDate() == null) {
    		taskToAssignIn.setIsReAssign("0");
		} else {
			taskToAssignIn.setIsReAssign("1");
		}
    	
    }
    
    /**
     * Returns true only when both dates are present, both parse and the end date is not before the
     * start date; every failure shows an alert and returns false.
     */
    private boolean validateAssign(String startDate, String limitDate, String endDate) {
    	
    	if (startDate.isEmpty() || endDate.isEmpty() ) {
			CommonActivity.createAlertDialog(activity, getResources().getString(R.string.errorManagerRequestDateNull), getResources().getString(R.string.app_name)).show();
			return false;
		} else {
			// Only the day part is compared: parse(String) stops after dd/MM/yyyy, so "31/05/2024
			// 10:00" is read as 31 May 2024 at midnight.
			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
			try {
				Date dCurrentDate = sdf.parse(sdf.format(new Date())); 
				
				Date dStFromDate = sdf.parse(startDate); 
				Date dStToDate = sdf.parse(endDate);
				// a task without limit date is a first assignment
				if (limitDate != null) {
					dCurrentDate = sdf.parse(limitDate); 
				}
				// before is strict, so an end on the same day as the start passes; start
				// "01/06/2024" with end "31/05/2024 10:00" fails and shows the invalid-date alert.
				if (dStToDate.before(dStFromDate)) {
					CommonActivity.createAlertDialog(activity, getResources().getString(R.string.errorManagerRequestDateInvalid), getResources().getString(R.string.app_name)).show();
					return false;
				}
				return true;
			} catch (ParseException e) {
				CommonActivity.createAlertDialog(activity, getResources().getString(R.string.errorManagerRequestDateFormat), getResources().getString(R.string.app_name)).show();
				e.printStackTrace();
			}
			return false;
		}
    }
    
    /**
     * One dialog is kept so that a second call while it is open shows nothing.
     */
    private DatePickerDialog datePicker = null;
	public void showDate(final EditText edt){
		if (datePicker == null || (datePicker != null && !datePicker.isShowing())) {
			DatePickerDialog.OnDateSetListener callback = new DatePickerDialog.OnDateSetListener() {
			    public void onDateSet(DatePicker view, int year, int monthOfYear,
			            int dayOfMonth) {
			    	
			    	Calendar c = Calendar.getInstance();
			    	int hour = c.get(Calendar.HOUR_OF_DAY);
			    	int minute = c.get(Calendar.MINUTE);
			    	
				   // Builds "dd/MM/yyyy H:m" with the current hour and minute, padding only day
				   // and month; day 5, month index 2, year 2024 at 9:07 gives "05/03/2024 9:7".
				   String date =  (dayOfMonth < 10 ? "0" + Integer.toString(dayOfMonth) : dayOfMonth) 
				              + "/" + (monthOfYear + 1 < 10 ? "0" + Integer.toString(monthOfYear + 1) : (monthOfYear + 1)) + "/" + year + " " + hour+ ":" + minute;
				   edt.setText(date);
				   Calendar myCal = Calendar.getInstance();
	               myCal.set(Calendar.YEAR, year);
	               myCal.set(Calendar.MONTH, monthOfYear);
	               myCal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			    }
			};
		    Calendar calendar = Calendar.getInstance();
		    int day = calendar.get(Calendar.DAY_OF_MONTH);
		    int month = calendar.get(Calendar.MONTH);
		    int year = calendar.get(Calendar.YEAR);
		    // Prefills the dialog from the field's text; the third "/" piece is cut to four
		    // characters so any time after the year is dropped.
		    String edtData = edt.getText().toString().trim();
		    if (!"".equals(edtData)) {
		    	String[] str =  edtData.split("/");
		    	day = Integer.parseInt(str[0]);
		    	month = Integer.parseInt(str[1]) - 1;
		    	// For example "25/12/2023 14:30" splits into "25", "12" and "2023 14:30", and the
		    	// last piece becomes "2023".
		    	if (str[2].length() > 4) {
		    		str[2] = str[2].substring(0, 4);
				}
		    	year = Integer.parseInt(str[2]) ;
		    	
		    }
		    datePicker = new DatePickerDialog(activity, callback, year, month, day);
		    datePicker.setTitle(activity.getResources().getString(R.string.chon_ngay));
		    datePicker.show();
		}
	}
	
	private void showDateTime(String startDate, String endDate) {

		// The upper bound is the current moment moved 100 years ahead.
		int currentYear = (Calendar.getInstance().get(Calendar.YEAR)) + 100;

		Calendar calEndYear = Calendar.getInstance();
		calEndYear.set(Calendar.YEAR, currentYear);
		Date maxDate = calEndYear.getTime();

		Log.d("task", "date time limit: " + startDate + ", " + endDate);

		Date currentDateTime = null;
		// The picker opens on the limit date parsed as dd/MM/yyyy HH:mm; an empty or unparseable
		// value falls back to the current time.
		if (!"".equals(endDate)) {
			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm");

			try {
				currentDateTime = sdf.parse(endDate);
			} catch (ParseException e) {
				e.printStackTrace();
			}

			SimpleDateTimePicker
					.make("Set Date Time", currentDateTime,
							AssignTaskDetailFragment.this,
							getFragmentManager());

		} else {
			SimpleDateTimePicker
					.make("Set Date Time", new Date(),
							AssignTaskDetailFragment.this,
							getFragmentManager());
		}

		// Lower bound for the picker, parsed from the start date with the same pattern; it stays
		// null when the start date is empty or fails to parse.
		Date currentDateEnd = null;
		SimpleDateTimePicker simpleDateTimePicker;
		if (!"".equals(startDate)) {

			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm");

			try {
				currentDateEnd = sdf.parse(startDate);
			} catch (ParseException e) {
				e.printStackTrace();
			}

			simpleDateTimePicker = SimpleDateTimePicker
					.make("Set Date Time", currentDateTime != null ? currentDateTime : new Date(),
							AssignTaskDetailFragment.this,
							getFragmentManager());
		} else {
			simpleDateTimePicker = SimpleDateTimePicker
					.make("Set Date Time", currentDateTime != null ? currentDateTime : new Date(),
							AssignTaskDetailFragment.this,
							getFragmentManager());
		}

		Log.d("startDate: ", "startDate: " + currentDateEnd + ", end:"
				+ maxDate);

		// The picker shown is the one built in the second branch, limited to the span from the
		// start date to the max date.
		simpleDateTimePicker.show(currentDateEnd, maxDate);
	}


	@Override
	public void DateTimeSet(Date date) {
		// The picked date is formatted by DateTime and written as the end date that
		// prepareDataAssign later sends.
		DateTime dateTime = new DateTime(date);
		edtEndDate.setText(dateTime.getDateString().toString().trim());
	}
    
    /**
     * Runs one gateway call per instance: type "1" loads the task detail and the assignees, and
     * type "2" sends the assignment XML given as the second parameter.
     */
    private class CallWSAsynTask extends
			AsyncTask<String, Byte, Integer> {

		RequestGatewayWS req;
		ProgressDialog progress;

		/**
		 * The progress dialog is shown when the task is created on the UI thread, before execute,
		 * and is dismissed at the end of onPostExecute.
		 */
		public CallWSAsynTask() {
			req = new RequestGatewayWS(activity);
			
			progress = new ProgressDialog(activity);
			progress.setCanceledOnTouchOutside(false);
			progress.setCancelable(true);
			progress.setMessage(activity.getResources()
					.getString(R.string.waitting));
			progress.show();
		}

		@Override
		protected Integer doInBackground(String... params) {

			boolean isConnected = CommonActivity.isNetworkConnected(activity);

			// result is the request type times the gateway result; 0 means no network or a failed call
			int result = 0;
			if (isConnected) {
				// params[0] must be "1" or "2"; any other number skips the call and leaves error
				// at -1.
				int type = Integer.parseInt(params[0]);
				try {
					int error = -1;
					switch (type) {
					case 1:
						req.addParam("taskMngtId", task.getTaskMngtId());
						req.addParam("endDateValue", "");
						req.addParam("assignTo", task.getAssignTo());
						String original = "taskMngtId:" + task.getTaskMngtId() + ",endDateValue:,assignTo:" + task.getAssignTo();
						error = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "getTaskToAssign", "AssignTaskDetailFragment", "doInBackground", original, activity);
						break;
					case 2:
						req.addObject(params[1]);
						error = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "assignTask", "AssignTaskDetailFragment", "doInBackground", params[1], activity);
						break;
					default:
						break;
					}
					// With a call result of 1, result equals the request type, which is what
					// onPostExecute switches on; a -1 result gives a negative value and shows the
					// request's error message.
					result = type * error;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			return result;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);

			// Positive results still need both the gateway code and the service code to equal "0";
			// otherwise the error description, or a generic message when it is empty, is shown
			// with the gateway code in brackets.
			if (result > 0) {
				String errorGW = req.getErrorCodeGW();
				String error = req.getErrorCode();

				if (errorGW == null || !errorGW.equals("0") || error == null || !error.equals("0")) {
					String message = req.getErrorDecription();
					
					if (message == null || message.isEmpty()) {
						message = getResources().getString(R.string.errorCallWebervice);
						
						CommonActivity.createAlertDialog(activity, "[" + req.getErrorCodeGW() + "] " + message, getResources()
								.getString(R.string.app_name)).show();
						
					} else {
						// Service error code "3" shows an alert whose button returns the user to
						// the login screen.
						if ("3".equals(error)) {
							CommonActivity.createAlertDialog(activity, "[" + req.getErrorCodeGW() + "] " + message, getResources()
									.getString(R.string.app_name), new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									MainActivity.backToLogin(activity);
								}
							}).show();
						} else {
							CommonActivity.createAlertDialog(activity, "[" + req.getErrorCodeGW() + "] " + message, getResources()
									.getString(R.string.app_name)).show();
						}						
					}
					
				} else {
					switch (result) {
					case 1:
						ArrayList<AssignToObject> lstAssignTo = req.parseXMLToListObject("assignToObject", AssignToObject.class);
						ArrayList<TaskInfoDetail> taskDetails = req.parseXMLToListObject("taskInfoDetail", TaskInfoDetail.class);
						
						// Only the first returned detail is used; it fills the product, DSLAM,
						// station, connector and start date fields.
						tvProduct.setText(taskDetails.get(0).getProductName());
				        tvDslam.setText(taskDetails.get(0).getDsLamName());
				        tvStationCode.setText(taskDetails.get(0).getStationCode());
				        tvConnector.setText(taskDetails.get(0).getConnector());
				        tvStartDate.setText(taskDetails.get(0).getStartDateValue());
				        
				        String accBundleTv = taskDetails.get(0).getAccBundleTv();
				        // getAccBundleTv must not return null here, since isEmpty is called on it
				        // directly.
				        if (!accBundleTv.isEmpty()) {
				        	tvAccBundleTv.setText(accBundleTv);
					        llAccBundleTv.setVisibility(View.VISIBLE);
				        }
				        
				        MainActivity.taskDetail = taskDetails.get(0);
				        taskDetail = taskDetails.get(0);
				        

				        ArrayList<SpinnerObject> lstSpinner = new ArrayList<SpinnerObject>();
				        
				        // The shared choose entry is put first only when there are assignees, so
				        // every assignee sits one position further down in the spinner.
				        if (!lstAssignTo.isEmpty()) {
				        	lstSpinner.add(MainActivity.objectChoose);
						}
				                
						for (int i = 0; i < lstAssignTo.size(); i++) {
							SpinnerObject SpinnerObject = new SpinnerObject();
							SpinnerObject.setObjCode(lstAssignTo.get(i).getId());
							SpinnerObject.setObjName(lstAssignTo.get(i).getName());
							lstSpinner.add(SpinnerObject);
							
						}
						
						MainActivity.lstStaff = lstAssignTo;
						MainActivity.lstStaffAssign = lstSpinner;
						
						fillSpinner(spnAssignTo, MainActivity.lstStaffAssign);
						
						// Preselects the spinner row whose code matches the staff id already set
						// on the task.
						spnAssignTo.setSelection(getPosition(taskDetails.get(0).getStaffId(), lstSpinner));
						edtEndDate.setText(taskDetails.get(0).getEndDateValue());
						
						
						// A hidden assign button means the screen is only for viewing, so the
						// fields the user could change are locked after they are filled.
						if (btnAssign.getVisibility() == View.GONE) {
							spnAssignTo.setEnabled(false);
							edtEndDate.setEnabled(false);
						}
						
						break;

					case 2:
						
						String mss = req.getErrorDecription();
						CommonActivity.createAlertDialog(activity, "[" + req.getErrorCodeGW() + "] " + mss, getResources()
								.getString(R.string.app_name)).show();
						
						// Publishes this task's list position in MainActivity.position_delete
						// before popping back to the previous screen.
						position_delete = position;
						MainActivity.position_delete = position_delete;
						getActivity().getFragmentManager().popBackStack();
						
						break;
						
					default:
						break;
					}
				}
			} else if (result == 0) {
				// Zero comes from a missing network or an exception during the call.
				CommonActivity.createAlertDialog(activity,
						getResources().getString(R.string.errorNetworkAccess),
						getResources().getString(R.string.app_name)).show();
			} else {
				// A negative result means the call itself failed, so the request's own error
				// message is shown instead of the gateway codes.
				CommonActivity.createAlertDialog(activity, req.getErrorMsg(),
						getResources().getString(R.string.app_name)).show();
			}

			// The dialog is dismissed on every path, after any alert has been shown.
			progress.dismiss();
		}


	}
	
	/**
	 * Returns the index of the first entry whose code equals str, or -1 when none matches.
	 */
	private int getPosition(String str, ArrayList<SpinnerObject> objectChooses) {
		
		for (int i = 0; i < objectChooses.size(); i++) {
			if (objectChooses.get(i).getObjCode().equals(str)) {
				return i;
			}
		}
		return -1;
		
	}

}
