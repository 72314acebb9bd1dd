/*
 * Lets a shop user search tasks waiting for assignment and hand each one to a staff member or a
 * team through a gateway web service. onCreateView wires a basic search form (date range, task
 * type, account), loads task types and runs a first search; a floating view opens an advanced
 * search dialog with assign-to, progress and extra filters. Every remote call goes through the
 * inner CallWSAsynTask, whose first argument picks the operation (1 search, 2 source types, 3
 * progress list, 4 assign), and whose onPostExecute fills the list or spinners on the UI thread.
 * Tapping a row's assign control posts a message to a Handler, which opens a staff or team
 * confirmation dialog; the chosen id is kept in the shared staff field and read by
 * prepareDataAssign. Spinner lists and login data are shared through static fields of
 * MainActivity.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request;

import android.app.ActionBar;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrolix.bss.viettelpos.vtc.Floating.ExceptionsHelper;
import com.jalrolix.bss.viettelpos.vtc.Floating.FloatingView;
import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.adapter.CustomTaskAssignAdapter;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.Customer;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.SearchTaskInput;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.SourceType;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.TaskAssign;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.TaskProgress;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.TaskToAssignIn;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.ReplaceFragment;
import com.jalrolix.bss.viettelpos.vtc.dateTimePicker.DateTime;
import com.jalrolix.bss.viettelpos.vtc.dateTimePicker.DateTimePicker;
import com.jalrolix.bss.viettelpos.vtc.dateTimePicker.SimpleDateTimePicker;
import com.jalrolix.bss.viettelpos.vtc.survey.SpinnerObject;
import com.jalrolix.bss.viettelpos.vtc.survey.SpinnerTaskAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Implements the date-time listener so the picker opened from the staff confirmation dialog can
 * write its result back through DateTimeSet.
 */
public class SearchTaskAssignFragment extends Fragment implements DateTimePicker.OnDateTimeSetListener{
	private Activity act;
	/**
	 * Only the first three fields come from the fragment layout; the advanced-search fields are
	 * bound when that dialog is built, and edtDateConfirm and edtPhoneStaff only when the staff
	 * confirmation dialog is built, so they stay null until then.
	 */
	private EditText edtFromDate,edtToDate,edtIsdnAcc,edtDateConfirm,
		edtCenterTeam,edtRqCode,edtAccount,edtContract,edtFromDateAd,edtToDateAd,
		edtPhoneStaff;
	private Spinner spinTaskType,spinAssignTo,spinProGress,spinTaskTypeAd,spinStaffToAssign,spinTeamToAssign;
	/**
	 * Set by setDefaultSearchData; onCreateView reads it once to choose between the preset search
	 * and the form-based search.
	 */
	private boolean isSetDefault;
	/**
	 * fromDate and toDate hold the default range written by prepareDate and reused by the advanced
	 * dialog and the preset search; progress and assignTo hold preset filter values.
	 */
	private String fromDate,toDate,progress,assignTo;
	/**
	 * Id of the staff member or team picked in the open confirmation dialog; the item Handler
	 * resets it to an empty string so a choice from an earlier dialog is not reused.
	 */
	private String staff="";
	private Dialog dialSearch,dialComfirm;
	/**
	 * Rebuilt by prepareDataAssign right before each assign call (operation 4).
	 */
	private TaskToAssignIn tasToAssignIn;
	private Button buttSearch,buttSearchAd,buttAssignTo,buttAssignToTeam;
	/**
	 * Most recent search request; it is serialized to XML and sent as operation 1.
	 */
	private SearchTaskInput inputTask;
	private ListView lvResult;	
	private View view;
	private FloatingView floatingView;
	private ArrayList<Customer> lstTask;
	/**
	 * Current search results; row positions in the list match indices here, so both the Handler's
	 * msg.arg1 and position_delete index into it.
	 */
	private ArrayList<TaskAssign> lstTaskInfor;
	/**
	 * Row of the task most recently sent for assignment; onPostExecute case 4 removes that row
	 * once the gateway reports success.
	 */
	private int position_delete=-1 ;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.search_task_assign_layout, container, false) ;
		act = getActivity();
		// Keeps the soft keyboard hidden when the screen opens, since the date fields open pickers
		// on tap rather than taking typed input.
		act.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		edtFromDate = (EditText) view.findViewById(R.id.assign_task_edt_fromdate);
		edtToDate = (EditText) view.findViewById(R.id.assign_task_edt_todate);
		edtIsdnAcc = (EditText) view.findViewById(R.id.assign_task_edt_isdn_acc);

		spinTaskType = (Spinner) view.findViewById(R.id.assign_task_spin_taskType);
		buttSearch = (Button) view.findViewById(R.id.assign_task_buttSearch);
		// Binds the floating view to the result list so it can react to that list scrolling; any
		// failure here is handed to ExceptionsHelper instead of stopping view creation.
		try {
			floatingView = ((FloatingView) view.findViewById(R.id.assign_task_floatingView));
			if (floatingView != null)
				floatingView.setScrollableViewId(R.id.assign_task_lv_result);
		} catch (Exception e) {
			ExceptionsHelper.manage(act, e);
		}
		lstTaskInfor = new ArrayList<TaskAssign>();
		((ListView)view.findViewById(R.id.assign_task_lv_result)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
			}
		});
		
		// Tapping the floating view opens the advanced search dialog.
		floatingView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSearchAdvanceDialog();
		}});
		buttSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				prepareData();
		}});
		edtFromDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDate(edtFromDate);
			}
		});
		edtToDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDate(edtToDate);
			}
		});
		// Must run before any advanced dialog opens, because prepareSearchAdvance fills
		// spinAssignTo from the MainActivity.lstAssignTo list built here.
		prepareSpinner();
		// Operation 2 with type "1" loads source types; its result fills spinTaskType, and
		// spinTaskTypeAd too if the advanced dialog has been built.
		new CallWSAsynTask().execute("2","1");
		// Fills the date fields before the searches below read them; without this the empty dates
		// would fail validate and no search would run.
		prepareDate();
		// dung du lieu tim kiem mac dinh neu da duoc set
		if(isSetDefault){
			// Preset branch: uses the progress and assignTo given to setDefaultSearchData instead
			// of the form's "0" defaults, and sends no source type or account.
			inputTask = new SearchTaskInput();
			inputTask.setStaDate(fromDate);
			inputTask.setEndDate(toDate);
			inputTask.setProgress(progress);
			inputTask.setAssignTo(assignTo);
			inputTask.setShopIdToken(MainActivity.shopId);
			if(validate(fromDate, toDate)){
				String xml = RequestGatewayWS.parseObjectToXML(inputTask);
				new CallWSAsynTask().execute("1",xml);
			}
		}else{
			// The task-type spinner is filled asynchronously by operation 2, so prepareData copes
			// with a missing selected view by sending an empty task type.
			prepareData();
		}
		changeActionBar();
		return view;
	}
	/**
	 * Must be called before the fragment's view is created, since onCreateView reads isSetDefault
	 * only once; the date range still comes from prepareDate.
	 */
	public void setDefaultSearchData(String progress,String assignTo){
		this.isSetDefault=true;
		this.progress=progress;
		this.assignTo=assignTo;
	}
	// chuan bi du lieu truoc khi gui
	protected void prepareData(){
		// The code of the chosen item is stored as the tag of its tv_spin_task_item view; "-1"
		// marks the placeholder entry and is sent as an empty type, meaning no filter.
		View vTaskType=spinTaskType.getSelectedView();
		String taskType="";
		if(vTaskType!=null){
			taskType=vTaskType.findViewById(R.id.tv_spin_task_item).getTag().toString();
			if(taskType.equals("-1")){
				taskType="";
			}
		}
		
		String fromDate=edtFromDate.getText().toString().trim();
		String toDate=edtToDate.getText().toString().trim();
		String isdnAcc=edtIsdnAcc.getText().toString().trim();
		inputTask = new SearchTaskInput();
		inputTask.setStaDate(fromDate);
		inputTask.setEndDate(toDate);
		inputTask.setSourceType(taskType);
		inputTask.setProgress("0"); // default load task most progress =0 
		inputTask.setAssignTo("0"); // default load assign staff = 0
		inputTask.setAccount(isdnAcc);
		inputTask.setShopIdToken(MainActivity.shopId);
		// validate shows its own alert on failure, so nothing is sent and nothing else needs
		// reporting here.
		if(validate(fromDate, toDate)){
			String xml = RequestGatewayWS.parseObjectToXML(inputTask);
			new CallWSAsynTask().execute("1",xml);
		}
	}
	// hien thi list result sau khi search
	private void fillListviewResult(ArrayList<TaskAssign> lstData){
		// A new adapter is built on every call, replacing the old rows; it receives the
		// clickAsignTo Handler so each row's assign control can post its position back here.
		lvResult = (ListView)view.findViewById(R.id.assign_task_lv_result); 
		
		CustomTaskAssignAdapter adapter= new CustomTaskAssignAdapter(act, R.layout.search_assign_result_adapter, clickAsignTo,lstData);
		lvResult.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
	// confirm assign staff neu giao cho nhan vien
	private void clickForTask(final TaskAssign task,final int position){
		// A fresh dialog is built per click; prepareConfirmAssign must run before the listener
		// below is attached because it binds buttAssignTo from this dialog's layout.
		dialComfirm = new Dialog(act);
		dialComfirm.setTitle(R.string.app_name);
		dialComfirm.setContentView(R.layout.confirm_assign_layout);
		Button buttClose = (Button)dialComfirm.findViewById(R.id.confirm_assign_btt_close);
		buttClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialComfirm.dismiss();
			}
		});
		prepareConfirmAssign(task);
		Log.i("6", staff);
		buttAssignTo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i("7", staff);
				// "-1" (placeholder), "0" and the empty string all count as no staff chosen.
				if(staff.equals("-1")||staff.equals("0")|| staff.isEmpty() || staff==null){
					Toast.makeText(act, act.getResources().getString(R.string.assignTaskErrorInputStaff), Toast.LENGTH_LONG).show();
				}
				else{
					// kiem tra endate voi createdate k dc be hon
					if(validateAssign(task.getTaskCreateDate(), edtDateConfirm.getText().toString().trim())){
						prepareDataAssign(task);
						String xml = RequestGatewayWS.parseObjectToXML(tasToAssignIn);
						// onPostExecute runs later on the UI thread, after this click handler
						// returns, so position_delete is already set when case 4 removes the row.
						new CallWSAsynTask().execute("4",xml);
						dialComfirm.dismiss();
						position_delete=position;
					}
					
				}
			}
		});
		dialComfirm.show();
	}
	// confirm assign team
	private void clickForTeam(final TaskAssign task,final int position){
		// Same flow as clickForTask but for team assignment: the id chosen in spinTeamToAssign
		// lands in staff, and no end date is checked or sent.
		dialComfirm = new Dialog(act);
		dialComfirm.setTitle(R.string.app_name);
		dialComfirm.setContentView(R.layout.confirm_assign_team_layout);
		Button buttClose = (Button)dialComfirm.findViewById(R.id.confirm_assignTeam_btt_close);
		buttClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialComfirm.dismiss();
			}
		});
		confirmAssignToTeam(task);
		Log.i("6", staff);
		buttAssignToTeam.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i("7", staff);
				if(staff.equals("-1")||staff.equals("0")|| staff.isEmpty() || staff==null){
					Toast.makeText(act, act.getResources().getString(R.string.assignTaskErrorInputStaff), Toast.LENGTH_LONG).show();
				}
				else{
					prepareDataAssign(task);
					String xml = RequestGatewayWS.parseObjectToXML(tasToAssignIn);
					new CallWSAsynTask().execute("4",xml);
					dialComfirm.dismiss();
					position_delete=position;
				}
			}
		});
		dialComfirm.show();
	}
	// xu ly click assign tren 1 item list
	private Handler clickAsignTo = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			TaskAssign task = lstTaskInfor.get(msg.arg1);
			staff="";
			if("0".equals(task.getAssignTo())){
				clickForTask(task,msg.arg1);
			}else{
				clickForTeam(task,msg.arg1);
			}
			return true;
		}
	});
	// chuan bi du lieu assign truoc khi gui
	private void prepareDataAssign(TaskAssign task){
		// A new request object is made each time; its fields are filled only when results exist
		// and MainActivity.taskDetail is set, otherwise the object is sent with nothing set.
		tasToAssignIn = new TaskToAssignIn();
		if(lstTaskInfor != null && !lstTaskInfor.isEmpty() && MainActivity.taskDetail != null){
			// Common fields: login identity from MainActivity, the task's creation date as start
			// date, and the task and shop-management ids.
			tasToAssignIn.setAssignTo(task.getAssignTo());
			tasToAssignIn.setShopCodeLogin(MainActivity.shopCode);
			tasToAssignIn.setStaDate(task.getTaskCreateDate());
			tasToAssignIn.setStaffIdLogin(MainActivity.staffId);
			tasToAssignIn.setTaskShopMngtId(MainActivity.taskDetail.getTaskShopMngtId());
			tasToAssignIn.setTaskMngtId(task.getTaskMngtId());
			tasToAssignIn.setUserNameLogin(MainActivity.staffCode);
			// neu assign staff tuc la assign truc tiep xuong 1 nv nao do
			if("0".equals(task.getAssignTo())){
				tasToAssignIn.setStaffAssignId(staff);
				tasToAssignIn.setEndDate(edtDateConfirm.getText().toString().trim());
				tasToAssignIn.setTelToAssign(edtPhoneStaff.getText().toString().trim());
				// A task whose progress is "0" is flagged with isReAssign "1"; any other progress
				// leaves the flag unset.
				if("0".equals(task.getProgress())){
					tasToAssignIn.setIsReAssign("1");
				}
			}else // nguoc lai neu la giao theo team
				if("1".equals(task.getAssignTo())){
				// For team assignment the id held in staff is sent as the shop to assign, not as a
				// staff id.
				tasToAssignIn.setShopAssignId(staff);
				if("0".equals(task.getProgress())){
					tasToAssignIn.setIsReAssign("1");
				}
			}
		}
	}
	// du lieu default de nhay sang spin assign
	private void prepareSpinner(){
		// Two fixed entries, code and id "0" for staff and "1" for team, the same values that the
		// Handler and prepareDataAssign test on task.getAssignTo().
		ArrayList<SpinnerObject> lstSrc = new ArrayList<SpinnerObject>();
		SpinnerObject itemSpin = new SpinnerObject();
		itemSpin.setObjCode("0");
		itemSpin.setObjId("0");
		itemSpin.setObjName(getResources().getString(R.string.assignTaskStrAssignToStaff));
		lstSrc.add(itemSpin);
		SpinnerObject itemSpin2 = new SpinnerObject();
		itemSpin2.setObjCode("1");
		itemSpin2.setObjId("1");
		itemSpin2.setObjName(getResources().getString(R.string.assignTaskStrAssignToTeam));
		lstSrc.add(itemSpin2);
		MainActivity.lstAssignTo = lstSrc;
	}
	// set default ngay hien tai
	private void prepareDate(){
		// Uses the same dd/MM/yyyy pattern that validate parses, so the default range passes its
		// format check; Calendar.add rolls month and year back as needed, so a date early in a
		// month gives a start date in the previous month.
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		Calendar calEnd = Calendar.getInstance();
		toDate= sdf.format(calEnd.getTime());
		calEnd.add(Calendar.DATE, -30); // mac dinh lay tu 30 ngay truoc den ngay hien tai
		fromDate= sdf.format(calEnd.getTime());
		edtFromDate.setText(fromDate);
		edtToDate.setText(toDate);
	}
	// fill du lieu spiner advance
	private void prepareSearchAdvance(){
		// Binds the advanced dialog's views; it must run after setContentView and before
		// showSearchAdvanceDialog attaches listeners to buttSearchAd and spinAssignTo.
		spinAssignTo=(Spinner)dialSearch.findViewById(R.id.assign_spin_assignTo);
		spinTaskTypeAd=(Spinner)dialSearch.findViewById(R.id.assign_spin_taskTypeAd);
		spinProGress=(Spinner)dialSearch.findViewById(R.id.assign_spin_progress);
		edtCenterTeam=(EditText)dialSearch.findViewById(R.id.assign_edt_centerTeam);
		edtRqCode=(EditText)dialSearch.findViewById(R.id.assign_edt_rqCode);
		edtAccount=(EditText)dialSearch.findViewById(R.id.assign_edt_account);
		edtContract=(EditText)dialSearch.findViewById(R.id.assign_edt_contractNumber);
		edtFromDateAd=(EditText)dialSearch.findViewById(R.id.assign_edt_fromdate_ad);
		edtToDateAd=(EditText)dialSearch.findViewById(R.id.assign_edt_todate_ad);
		buttSearchAd=(Button)dialSearch.findViewById(R.id.assign_btt_search);
		
		fillSpinner(spinAssignTo, MainActivity.lstAssignTo);
		// Source types are reloaded so that case 2 in onPostExecute, now seeing a non-null
		// spinTaskTypeAd, fills the dialog's task-type spinner too.
		new CallWSAsynTask().execute("2","1"); // danh sach assign source type
		// Loads the progress list for type "0"; the assign-to spinner's selection listener later
		// reloads it for whatever type is chosen.
		new CallWSAsynTask().execute("3","0"); // danh sach process task
		edtFromDateAd.setText(fromDate);
		edtToDateAd.setText(toDate);
		// The center-team field only displays the shop name; prapareInputTask does not read it.
		edtCenterTeam.setText(MainActivity.shopName);
	}
	// show khi click wo 1 item list
	private void prepareConfirmAssign(final TaskAssign task){
		spinStaffToAssign=(Spinner)dialComfirm.findViewById(R.id.confirm_sp_assignToStaff);
		edtPhoneStaff=(EditText)dialComfirm.findViewById(R.id.confirm_ed_assignPhoneStaff);
		buttAssignTo=(Button)dialComfirm.findViewById(R.id.confirm_assign_btt_assign);
		edtDateConfirm=(EditText)dialComfirm.findViewById(R.id.confirm_ed_assignEndDate);
		// A missing limit date is shown as empty; tapping the field opens the date-time picker
		// seeded with that same limit date.
		String limitDate = (task.getLimitDate()==null)?"":task.getLimitDate();
		edtDateConfirm.setText(limitDate);
		edtDateConfirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				String limitDate = (task.getLimitDate()==null)?"":task.getLimitDate();
				showDateTime(limitDate);
			}
		});

		// The spinner is filled only when the staff list has entries; otherwise it stays empty,
		// its listener never fires, staff stays empty and the assign button shows the error toast.
		if(MainActivity.lstStaffAssign != null && !MainActivity.lstStaffAssign.isEmpty()){
			fillSpinner(spinStaffToAssign, MainActivity.lstStaffAssign);
		}
		spinStaffToAssign.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View v,
					int position, long id) {
				if(v != null){
					 // The tag carries the staff id; the phone field is cleared first and then set
					 // from the matching MainActivity.lstStaff entry, and since the loop does not
					 // stop early the last match wins, while an unmatched id leaves it empty.
					 staff=v.findViewById(R.id.tv_spin_task_item).getTag().toString();
					 Log.i("1", staff);
					 edtPhoneStaff.setText("");
					 if(!staff.equals("-1")){
						 for(int i=0;i<MainActivity.lstStaff.size();i++){
							 Log.i("2", staff);
							 if(staff.equals(MainActivity.lstStaff.get(i).getId())){
								 edtPhoneStaff.setText(MainActivity.lstStaff.get(i).getTel());
								 Log.i("3", staff);
							 }
						 }
					 }else{
						 Log.i("4", staff);
						 edtPhoneStaff.setText("");
					 }
				}
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

	}
	private void confirmAssignToTeam(TaskAssign task){
		// Fills the team spinner from the same MainActivity.lstStaffAssign list used by the staff
		// dialog, and records the selected item's tag in staff.
		spinTeamToAssign=(Spinner)dialComfirm.findViewById(R.id.confirm_sp_assignToTeam);
		buttAssignToTeam=(Button)dialComfirm.findViewById(R.id.confirm_assignTeam_btt_assign);
		if(MainActivity.lstStaffAssign != null && !MainActivity.lstStaffAssign.isEmpty()){
			fillSpinner(spinTeamToAssign, MainActivity.lstStaffAssign);
		}
		spinTeamToAssign.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View v,
					int position, long arg3) {
				if(v != null){
					staff=v.findViewById(R.id.tv_spin_task_item).getTag().toString();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}
	// show dialog tim kiem nang cao
	private void showSearchAdvanceDialog(){
		// Build order matters: setContentView, then prepareSearchAdvance binds the views, then the
		// listeners below are attached to them.
		dialSearch = new Dialog(act);
		dialSearch.setTitle(R.string.app_name);
		dialSearch.setContentView(R.layout.search_advance_layout);
		
		Button buttClose = (Button)dialSearch.findViewById(R.id.assign_btt_close);
		buttClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialSearch.dismiss();
			}
		});	
		prepareSearchAdvance();
		buttSearchAd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// inputTask is rebuilt from the dialog before validation; on invalid dates
				// validate alerts and the dialog stays open for correction.
				prapareInputTask();
				if(validate(edtFromDateAd.getText().toString().trim(), edtToDateAd.getText().toString().trim())){
					String xml = RequestGatewayWS.parseObjectToXML(inputTask);
					new CallWSAsynTask().execute("1",xml);
					dialSearch.dismiss();
				}
				
			}
		});
		spinAssignTo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View v,
					int position, long id) {
				if(v != null){
					String assignTo=v.findViewById(R.id.tv_spin_task_item).getTag().toString();
					Log.i("1", assignTo);
					if(!assignTo.equals("-1")){ // neu k phai cat trang thai chon
						// Each real assign-to choice reloads the progress spinner via operation 3
						// with that assign-to code as the type.
						new CallWSAsynTask().execute("3",assignTo);
					}					
				}
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		edtFromDateAd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDate(edtFromDateAd);
			}
		});
		edtToDateAd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDate(edtToDateAd);
			}
		});
		dialSearch.show();
	}
	// chuan bi du lieu phuc vu tim kiem advance
	private void prapareInputTask(){
		// Reads each spinner's selected code from its item tag; the "-1" placeholder becomes an
		// empty filter for source type and assign-to but "0" for progress, the same default the
		// basic search sends.
		String sourceType=spinTaskTypeAd.getSelectedView().findViewById(R.id.tv_spin_task_item).getTag().toString();
		String assignTo=spinAssignTo.getSelectedView().findViewById(R.id.tv_spin_task_item).getTag().toString();
		String progress=spinProGress.getSelectedView().findViewById(R.id.tv_spin_task_item).getTag().toString();
		inputTask = new SearchTaskInput();
		inputTask.setStaDate(edtFromDateAd.getText().toString().trim());
		inputTask.setEndDate(edtToDateAd.getText().toString().trim());
		inputTask.setSourceType(sourceType.equals("-1")?"":sourceType);
		inputTask.setAccount(edtAccount.getText().toString().trim());
		inputTask.setContractNo(edtContract.getText().toString().trim());
		inputTask.setAssignTo(assignTo.equals("-1")?"":assignTo);
		inputTask.setProgress(progress.equals("-1")?"0":progress);
		inputTask.setShopIdToken(MainActivity.shopId);
	}
	// ham dung chung cho cac spin
	private void fillSpinner(View spin,ArrayList<SpinnerObject> lstSrc){
		Spinner sp = (Spinner)spin;
		SpinnerTaskAdapter adapter= new SpinnerTaskAdapter(act, lstSrc);
		sp.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
	
	public void showDate(final EditText edt){
		// The pic field keeps a single date picker open at a time; a new one is built only when
		// none exists or the last one is no longer showing.
		if (pic == null || (pic != null && !pic.isShowing())) {
			DatePickerDialog.OnDateSetListener callBack = new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					// Pads day and month to two digits and adds 1 to the zero-based month:
					// monthOfYear 2 with dayOfMonth 5 gives "05/03/" followed by the year.
					String day = dayOfMonth < 10 ? "0" + Integer.toString(dayOfMonth) : dayOfMonth + "";
					String month = ((monthOfYear + 1) < 10 ? "0" + Integer.toString(monthOfYear + 1) : (monthOfYear+ 1))+ "";
					String date = day + "/" + month + "/" + year;
					edt.setText(date);

					Calendar calSet = Calendar.getInstance();
					calSet.set(year, monthOfYear, dayOfMonth);
				}
			};
			Calendar calendar = Calendar.getInstance();
			int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
			int month = calendar.get(Calendar.MONTH);
			int year = calendar.get(Calendar.YEAR);

			// Seeds the picker from the field's current text split on "/"; the year part is cut to
			// four characters so text such as a trailing time after the year is ignored.
			String dateNow = edt.getText().toString().trim();
			if (!"".equals(dateNow)) {
				String[] dateNows = dateNow.split("/");
				dayOfMonth = Integer.parseInt(dateNows[0]);
				month = Integer.parseInt(dateNows[1]) - 1;
				year = Integer.parseInt(dateNows[2].length()>4?dateNows[2].substring(0, 4):dateNows[2]);
			}

			pic = new DatePickerDialog(act, callBack, year, month, dayOfMonth);
			pic.setTitle(act.getResources().getString(R.string.chon_ngay));
			pic.show();
		}
	}
	private DatePickerDialog pic;
	// validate cho ngay thang
	private boolean validate(String fromD, String toD){		
		if(fromD.isEmpty() || toD.isEmpty()){
			CommonActivity.createAlertDialog(act, getResources().getString(R.string.errorManagerRequestDateNull), getResources().getString(R.string.app_name)).show();
			return false;
		}else{
			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
			try {
				// Formatting and re-parsing today drops the time of day, so a range ending today
				// is not counted as after today.
				Date currentDate = sdf.parse(sdf.format(new Date())); // ngay thoi gian hien tai
				Date fromDate = sdf.parse(fromD);
				Date toDate = sdf.parse(toD);
				if(toDate.after(currentDate)){ // neu ngay den lon hon ngay hien tai
					CommonActivity.createAlertDialog(act, getResources().getString(R.string.errorManagerRequestToDateInvalid), getResources().getString(R.string.app_name)).show();
					return false;
				}else{
					if(fromDate.after(currentDate)){ // neu ngay tu lon hon ngay hien tai
						CommonActivity.createAlertDialog(act, getResources().getString(R.string.errorManagerRequestFromDateInvalid), getResources().getString(R.string.app_name)).show();
						return false;
					}else{
						if(toDate.before(fromDate)){ // neu ngay den nho hon ngay tu
							CommonActivity.createAlertDialog(act, getResources().getString(R.string.errorManagerRequestDateInvalid), getResources().getString(R.string.app_name)).show();
							return false;
						}
					}
				}
			} catch (ParseException e) {
				CommonActivity.createAlertDialog(act, getResources().getString(R.string.errorManagerRequestDateFormat), getResources().getString(R.string.app_name)).show();
				e.printStackTrace();
				return false;
			}
		}
		return true;
	}
	
	// validate cho ngay thang lich hen
		private boolean validateAssign(String fromD, String toD){		
			if(fromD.isEmpty() || toD.isEmpty()){
				CommonActivity.createAlertDialog(act, getResources().getString(R.string.errorManagerRequestDateNull), getResources().getString(R.string.app_name)).show();
				return false;
			}else{
				SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
				try {
					Date currentDate = sdf.parse(sdf.format(new Date())); // ngay thoi gian hien tai
					Date fromDate = sdf.parse(fromD);
					Date toDate = sdf.parse(toD);
					if(toDate.before(fromDate)){ // neu ngay den nho hon ngay tu
						CommonActivity.createAlertDialog(act, getResources().getString(R.string.errorManagerRequestDateInvalid), getResources().getString(R.string.app_name)).show();
						return false;
					}
				} catch (ParseException e) {
					CommonActivity.createAlertDialog(act, getResources().getString(R.string.errorManagerRequestDateFormat), getResources().getString(R.string.app_name)).show();
					e.printStackTrace();
					return false;
				}
			}
			return true;
		}
	
	// async task call ws
	private class CallWSAsynTask extends AsyncTask<String, Byte, Integer> {
		private ProgressDialog progress;
		private  RequestGatewayWS req;

		public CallWSAsynTask() {
			req=new RequestGatewayWS(act);
			progress = new ProgressDialog(act);
			progress.setCanceledOnTouchOutside(false);
			progress.setCancelable(true);
			progress.setMessage(act.getResources().getString(R.string.waitting));
			progress.show();
		}

		@Override
		protected Integer doInBackground(String... arg0) {
			// kq stays 0 when there is no network or when the request throws, and onPostExecute
			// shows the network-access alert for 0.
			int kq = 0;
			if (CommonActivity.isNetworkConnected(act)) {
				int type = Integer.parseInt(arg0[0]);
				try {
					switch (type) {
					case 1:
						// Each case multiplies the operation number by sendRequestWS's return, so
						// onPostExecute's switch sees the operation number when that return is 1,
						// and 0 when it is 0.
						req.addObject(arg0[1]);
						kq =1 * req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
								"getListTaskToAssign", "SearchTaskAssignFragment",
								"doInBackground", arg0[1], act);
						break;
					case 2:
						req.addParam("type", arg0[1]);
						kq =2 * req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
								"getSourceType", "SearchTaskAssignFragment",
								"doInBackground", "type"+arg0[1], act);
						break;
					case 3:
						req.addParam("type", arg0[1]);
						kq =3 * req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
								"getTaskProgress", "SearchTaskAssignFragment",
								"doInBackground", "type"+arg0[1], act);
						break;
					case 4:
						req.addObject(arg0[1]);
						kq = 4 * req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
								"assignTask", "SearchTaskAssignFragment",
								"doInBackground", arg0[1], act);
						break;
					default:
						// An unknown operation gives a negative result, which onPostExecute
						// reports through req.getErrorMsg().
						kq = -type;
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return kq;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// Success requires both the gateway error code and the service error code to be "0";
			// only then is the response parsed by operation.
			if (result > 0) {
				String errorCodeGW=req.getErrorCodeGW();
				String errorCode=req.getErrorCode();
				if(errorCodeGW!=null && errorCodeGW.equals("0") && errorCode!=null && errorCode.equals("0")){
					switch (result) {
					case 1:
						// Replacing lstTaskInfor keeps list indices aligned with the rows the
						// Handler and position_delete refer to.
						lstTaskInfor = req.parseXMLToListObject("taskAssign", TaskAssign.class);
						fillListviewResult(lstTaskInfor);
						break;
					case 2:
						ArrayList<SourceType> lstSrc = req.parseXMLToListObject("sourceType", SourceType.class);
						ArrayList<SpinnerObject> lstSpin = new ArrayList<SpinnerObject>();
						// Task types get the shared placeholder entry first, and the list is
						// stored on MainActivity for reuse elsewhere; progress items in case 3 get
						// no placeholder.
						lstSpin.add(MainActivity.objectChoose);
						for(int i=0;i<lstSrc.size();i++){
							SpinnerObject obj = new SpinnerObject();
							obj.setObjCode(lstSrc.get(i).getCode());
							obj.setObjName(lstSrc.get(i).getDescription());
							lstSpin.add(obj);
						}
						MainActivity.lstTaskType=lstSpin;
						fillSpinner(spinTaskType, lstSpin);
						if(spinTaskTypeAd != null){
							fillSpinner(spinTaskTypeAd, lstSpin);
						}
						break;
					case 3:
						ArrayList<TaskProgress> lstProc = req.parseXMLToListObject("taskProgress", TaskProgress.class);
						ArrayList<SpinnerObject> lstSpin2 = new ArrayList<SpinnerObject>();
						for(int i=0;i<lstProc.size();i++){
							SpinnerObject obj = new SpinnerObject();
							obj.setObjCode(lstProc.get(i).getCode());
							obj.setObjName(lstProc.get(i).getDescription());
							lstSpin2.add(obj);
						}
						MainActivity.lstProgress=lstSpin2;
						fillSpinner(spinProGress, lstSpin2);
						break;
					case 4:
						String msg = req.getErrorDecription();
						CommonActivity.createAlertDialog(act, "["+req.getErrorCodeGW() + "] "+msg, getResources().getString(R.string.app_name)).show();
						// After a successful assignment the gateway's message is shown and the
						// assigned row is dropped from the list, which is then redrawn.
						lstTaskInfor.remove(position_delete);
						fillListviewResult(lstTaskInfor);
					default:
						break;
					}
				}else{
					String msg = req.getErrorDecription();
					if (msg != null && !msg.isEmpty()) {
						// Error code "3" shows an alert whose button sends the user back to the
						// login screen; other described errors clear the result list, and an error
						// without a description shows a generic web-service message.
						if ("3".equals(errorCode)) {
							CommonActivity.createAlertDialog(
									act,
									"["+req.getErrorCodeGW() + "] "+msg,
									getResources().getString(R.string.app_name),
									new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											MainActivity.backToLogin(act);
										}
									}).show();
						}else{
							CommonActivity.createAlertDialog(act, "[" + req.getErrorCodeGW()
									+"] "+msg, getResources().getString(R.string.app_name)).show();
							lstTaskInfor = new ArrayList<TaskAssign>();
							fillListviewResult(lstTaskInfor);
						}
					} else {
						CommonActivity.createAlertDialog(act, "["+req.getErrorCodeGW() + "] "+getResources().getString(R.string.errorCallWebervice), getResources().getString(R.string.app_name)).show();
					}
				}
			} else if (result == 0) {
				CommonActivity.createAlertDialog(act, getResources().getString(R.string.errorNetworkAccess), getResources().getString(R.string.app_name)).show();
			} else {
				CommonActivity.createAlertDialog(act, req.getErrorMsg(), getResources().getString(R.string.app_name)).show();
			}
			// Runs after every branch, so the progress dialog closes whatever the outcome.
			progress.dismiss();
		}
	}

	/**
	 * Unlike showDate, this picker always starts at today's date and has no guard against opening
	 * more than one dialog.
	 */
	public void showDatePickerDialog(final EditText edt) {
		DatePickerDialog.OnDateSetListener callBack = new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				String day = dayOfMonth < 10 ? "0" + Integer.toString(dayOfMonth) : dayOfMonth + "";
				String month = ((monthOfYear + 1) < 10 ? "0" + Integer.toString(monthOfYear + 1) : (monthOfYear+ 1))+ "";
				String date = day + "/" + month + "/" + year;
				edt.setText(date);

				Calendar calSet = Calendar.getInstance();
				calSet.set(year, monthOfYear, dayOfMonth);
			}
		};
		Calendar calendar = Calendar.getInstance();
		int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
		int month = calendar.get(Calendar.MONTH);
		int year = calendar.get(Calendar.YEAR);
		DatePickerDialog pic = new DatePickerDialog(act, callBack, year, month, dayOfMonth);
		pic.setTitle(act.getResources().getString(R.string.chon_ngay));
		pic.show();
	}

	/**
	 * Same request as prepareData except that the source type is fixed to "1" instead of read from
	 * the spinner.
	 */
	private void updateData() {
		String fromDate = edtFromDate.getText().toString().trim();
		String toDate = edtToDate.getText().toString().trim();
		String isdnAcc = edtIsdnAcc.getText().toString().trim();

		inputTask = new SearchTaskInput();
		inputTask.setStaDate(fromDate);
		inputTask.setEndDate(toDate);
		inputTask.setSourceType("1");
		inputTask.setProgress("0"); // default load task most progress =0 
		inputTask.setAssignTo("0"); // default load assign staff = 0
		inputTask.setAccount(isdnAcc);
		inputTask.setShopIdToken(MainActivity.shopId);
		if(validate(fromDate, toDate)){
			String xml = RequestGatewayWS.parseObjectToXML(inputTask);
			new CallWSAsynTask().execute("1",xml);
		}
	}
	/**
	 * Replaces the action bar with a custom view: the address line is hidden, the title is set,
	 * the back area calls onBackPressed and the home button returns to the home fragment.
	 */
	private void changeActionBar() {
		
		ActionBar actionBar = getActivity().getActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(R.layout.layout_actionbar_channel);

		View mCustomView = actionBar.getCustomView();
		LinearLayout relaBackHome = (LinearLayout) mCustomView
				.findViewById(R.id.relaBackHome);
		TextView txtAddress = (TextView) mCustomView
				.findViewById(R.id.txtAddressActionbar);
		txtAddress.setVisibility(View.GONE);
		TextView txtTitle = (TextView) mCustomView
				.findViewById(R.id.txtNameActionbar);
		txtTitle.setText(getResources().getString(R.string.assignTaskStrTitleBarAsign));

		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		relaBackHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				act.onBackPressed();
			}
		});
		Button btnHome = (Button) mCustomView.findViewById(R.id.btnHome);
		btnHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ReplaceFragment.replaceFragmentToHome(act, false);
			}
		});
	}
	// set data cho date time picker
	@Override
	public void DateTimeSet(Date date) {
		// Called by the date-time picker; only the staff confirmation dialog opens that picker, so
		// edtDateConfirm is bound when this runs.
		DateTime dateTime= new DateTime(date);
		edtDateConfirm.setText(dateTime.getDateString().toString().trim());
	}
	/**
	 * A non-empty value is parsed as dd/MM/yyyy HH:mm; if parsing fails, beforeDate stays null and
	 * is still passed to the picker, while an empty value seeds it with the current date and time.
	 */
	private void showDateTime(String lastDate){
		SimpleDateTimePicker simpleDateTimePicker;
		if(!"".equals(lastDate)){
			// neu co ngay thi parse theo dinh dang dd/MM/yyyy HH:mm
			SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
			Date beforeDate = null;
			try {
				beforeDate = dateFormat.parse(lastDate);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			 simpleDateTimePicker =
					SimpleDateTimePicker.make(
					"Set Date Time Title",
					beforeDate,
					this,
					getFragmentManager());
		
		}else { // neu k co thi de default la object hien tai
			 simpleDateTimePicker =
					SimpleDateTimePicker.make(
					"Set Date Time Title",
					new Date(),
					this,
					getFragmentManager());
		}
		simpleDateTimePicker.show();
	}
}
