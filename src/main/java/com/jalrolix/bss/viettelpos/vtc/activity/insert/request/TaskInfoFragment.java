/*
 * Shows one task taken from SearchTaskUpdateFragment1.inforTaskUpdate and lets the user choose a
 * new progress, reason group, reason, note, deduct times and an acceptance photo, then sends the
 * result to a SOAP gateway. Every server call goes through CallWSAsynTask: its first string
 * selects the operation (1 to 7), and onPostExecute handles the result for that same number. The
 * spinner listeners chain calls. The progress choice drives prepareReason, a reason group choice
 * loads its reasons, and the reason choice decides the deduct section and the button label. The
 * update button checks the form and builds an UpdateTaskIn or UpdateNoteIn, serialised with
 * RequestGatewayWS.parseObjectToXML. State is shared through static fields of this class and of
 * SearchTaskUpdateFragment1, MainActivity, UpdateTaskActivity and ResolveComplainFragment, which
 * this class reads but does not set.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.theartofdev.edmodo.cropper.CropImage;
import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.InforTaskToUpdate;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.LastUpdateConfig;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.Reason;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.ReasonDeduct;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.ReasonGroup;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.TaskProgress;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.UpdateNoteIn;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.UpdateTaskIn;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.UtilsBase64;
import com.jalrolix.bss.viettelpos.vtc.dateTimePicker.DateTimePicker2;
import com.jalrolix.bss.viettelpos.vtc.dateTimePicker.DateTimePicker2.OnDateTimeSetListener;
import com.jalrolix.bss.viettelpos.vtc.survey.SpinnerAdapter;
import com.jalrolix.bss.viettelpos.vtc.survey.SpinnerObject;
import com.jalrolix.bss.viettelpos.vtc.utils.BitmapUtil;
import com.jalrolix.bss.viettelpos.vtc.utils.ConvertUtil;
import com.jalrolix.bss.viettelpos.vtc.utils.PermissionUtil;
import com.jalrolix.bss.viettelpos.vtc.utils.UIHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TaskInfoFragment extends Fragment{
    public static final String TAG = "TaskInfoFragment";

	private Spinner spProgress,spReason,spReasonGroup,spReasonLate;
	private EditText edTask,edAccount,edCustomer,edAddress,edTell,edAssignTask,edNote, edUpdateStartDay, edUpdateEndDay,edOtherDeduct;
	private Button btUpdateInfoTask;
	private CheckBox cbDeduct, cbSystemError,cbUpdateInfoTaskVip, cbBundleTv;
	private EditText edAccBundleTv;
	private LinearLayout llReason, llNote, llSysError, llOtherReasonDeduct,
			llDeduct, llTimeDeduct, llReasonDeduct, llTakePhoto, llAccBundleTv, llTaskBundleTv;
	private LinearLayout llReasonGroup;
	private LinearLayout lnRequestConfig;
	private LinearLayout llFinishUpdateTask;
	private TextView tvStatus, tvReason, tvDescription, tvCreateUser, tvCreateDate;
	Activity act;
	View view;
	private String progress ="", reason = "",reasonGroup= "", strProgress = "", strStartDeduct = "", strEndDeduct = "", strOtherReasonDeduct = "",strCheckDeduct = "";
	/**
	 * Shared static field. prepareReason stores the task's saved reason id here, and the action 4
	 * result puts the reason with this id at the top of the reason spinner.
	 */
	public static String reasonId = "";
	private ArrayList<SpinnerObject> lstSpinPro, lstSpinReason, lstSpinReasonDeduct;	
	/**
	 * updateComplain is read when the chosen progress is "3" on a task whose isKNSC is "1". In
	 * that case a warning toast is shown.
	 */
	public static boolean updateComplain = false ,updateInfratructure = false;
	private int isVip = 0;
	/**
	 * Code of the chosen progress entry, set by the progress spinner listener. isFinishTask tests
	 * it for "3" and isConfirmInfoUpdateTask tests it for "11".
	 */
	private String strProgressCode = "";
	String bg = "";
	/**
	 * These request codes tell the permission result (77) apart from the camera result (28); the
	 * crop uses CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
	 */
	private static final int CAMERA_REQUEST = 77, CAPTURE_REQUEST = 28;
	private final String[] PERMISSIONS_PHOTO = {
			Manifest.permission.CAMERA,
	};
	private String imageFileName = "";
	/**
	 * createImageFile sets this to "file:" plus the absolute path, so Uri.parse in
	 * onActivityResult yields a file URI for the crop step.
	 */
	private String mCurrentPhotoPath = "";
	private Uri selectedImage;
	/**
	 * Base64 of the cropped acceptance photo. An empty or null value means no photo:
	 * isValidFormFinishTask rejects that for a code "3" choice, and isSendBase64FinishTask treats
	 * it as nothing to send.
	 */
	private String base64FinishTask = "";
	private Bitmap bitmapOptimize;
	private ImageView ivShowPhoto, ivTakePhoto;
	private static final String PREFIX_IMAGE = ".jpg";
	/**
	 * bg is compared with "red" in the reason listener to decide whether the deduct option may
	 * appear. Its final value is SearchTaskUpdateFragment1.strBG, which is read after the
	 * arguments.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if(args != null ){
			bg = args.getString("background");
		}
		bg = SearchTaskUpdateFragment1.strBG;
	}
		
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Binds every view, wires the camera, spinner, date and button listeners, and calls
		// prepareData, which starts the first server calls. The listeners read the statics of
		// SearchTaskUpdateFragment1 when an event fires, not when the view is created.
		view = inflater.inflate(R.layout.task_info_fragment, container, false);
		act = getActivity();
		cbUpdateInfoTaskVip = (CheckBox)view.findViewById(R.id.cbUpdateInfoTaskVip);
		spProgress = (Spinner) view.findViewById(R.id.updateInfoTask_spin_progress);
		spReason = (Spinner) view.findViewById(R.id.updateInfoTask_spin_reason);
		spReasonGroup = (Spinner) view.findViewById(R.id.updateInfoTask_spin_reasonGroup);
		spReasonLate = (Spinner)view.findViewById(R.id.updateInfoTask_spin_reasonLate);
		
		
		edTask = (EditText) view.findViewById(R.id.updateInfoTask_edt_task);
		edAccount = (EditText) view.findViewById(R.id.edAccount);
		edAccBundleTv = view.findViewById(R.id.edAccBundleTv);
		edCustomer = (EditText) view.findViewById(R.id.edCustomer);
		edAddress = (EditText) view.findViewById(R.id.edAddress);
		edTell = (EditText) view.findViewById(R.id.edTell);
		edAssignTask = (EditText) view.findViewById(R.id.updateInfoTask_edt_assignTask);
		edNote = (EditText) view.findViewById(R.id.updateInfoTask_edt_note);
		edUpdateStartDay = (EditText) view.findViewById(R.id.updateInfoTask_tv_start_time);
		edUpdateEndDay = (EditText) view.findViewById(R.id.updateInfoTask_tv_end_time);
		edOtherDeduct = (EditText) view.findViewById(R.id.updateInfoTask_edt_reasone_note);
		cbBundleTv = view.findViewById(R.id.checkbox_bundle_tv);
		cbSystemError = (CheckBox) view.findViewById(R.id.updateInfoTask_cb_systemError);
		cbDeduct = (CheckBox) view.findViewById(R.id.updateInfoTask_cb_deductTime);
		
		btUpdateInfoTask = (Button) view.findViewById(R.id.updateInfoTask_btt_update);
		llTaskBundleTv = view.findViewById(R.id.layout_task_bundle_tv);
		llAccBundleTv = view.findViewById(R.id.layout_acc_bundle_tv);
		llReason = (LinearLayout)view.findViewById(R.id.task_info_update_ll_reason);
		llReasonGroup = view.findViewById(R.id.task_info_update_ll_reason_group);
		llNote = (LinearLayout)view.findViewById(R.id.ll_note_update_task);
		llSysError = (LinearLayout)view.findViewById(R.id.ll_updateTask_systemError);
		llDeduct = (LinearLayout)view.findViewById(R.id.ll_updateTask_DeductTime);
		llTimeDeduct = (LinearLayout)view.findViewById(R.id.task_info_update_time_deduct);
		llReasonDeduct =  (LinearLayout)view.findViewById(R.id.task_info_update_ll_reasonLate);
		llOtherReasonDeduct = (LinearLayout)view.findViewById(R.id.ll_reason_note_update_task);
		lnRequestConfig = view.findViewById(R.id.ln_request_config);
		llFinishUpdateTask = view.findViewById(R.id.llFinishUpdateTask);
			
		// FinishTask
		ivShowPhoto = view.findViewById(R.id.ivShowPhoto);
		ivTakePhoto = view.findViewById(R.id.ivTakePhoto);
		llTakePhoto = view.findViewById(R.id.llTakePhoto);

		tvStatus = view.findViewById(R.id.tv_status);
		tvReason = view.findViewById(R.id.tv_reason);
		tvDescription = view.findViewById(R.id.tv_description);
		tvCreateUser = view.findViewById(R.id.tv_create_user);
		tvCreateDate = view.findViewById(R.id.tv_create_date);

		// Both bundled-TV rows start hidden. prepareData shows them only when the task carries a
		// non-empty bundle account.
		llTaskBundleTv.setVisibility(View.GONE);
		llAccBundleTv.setVisibility(View.GONE);
		// Reset on each new view, because onDestroyView sets this field to null.
		base64FinishTask = "";

		// All three photo views start the same flow: permission check, capture, crop, then
		// decoding into base64FinishTask.
		llTakePhoto.setOnClickListener(view -> {
			openCamera();
		});
		ivTakePhoto.setOnClickListener(view -> {
			openCamera();
		});
		ivShowPhoto.setOnClickListener(view -> {
			openCamera();
		});

		prepareData();
		// Tapping the bundle account field runs action 7 (getAccBundleTvInfo) with the field's
		// current text. The result is shown in dialogAccBundleInfo.
		edAccBundleTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new CallWSAsynTask().execute(new String[]{"7",
						edAccBundleTv.getText().toString()});
			}
		});
		
		spProgress.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
									   int arg2, long arg3) {
				cbDeduct.setChecked(false);
				llDeduct.setVisibility(View.GONE);
				llTimeDeduct.setVisibility(View.GONE);
				llReasonDeduct.setVisibility(View.GONE);
				llOtherReasonDeduct.setVisibility(View.GONE);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			} 
			
		});
		// When the chosen progress name is "Finish", the deduct checkbox row is shown only if bg
		// is "red", the reason name is "End task deployment" and the task's isComplaint is "1".
		// Any other reason unchecks the box and hides every deduct row. The button label is
		// refreshed whatever reason is chosen.
		spReason.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
									   int arg2, long arg3) {
				// The Finish check is skipped until a reason list exists, because arg2 indexes
				// lstSpinReason.
				if(lstSpinReason != null)
				if("Finish".equals(strProgress)){
					String strReasonName = lstSpinReason.get(arg2).getObjName();
					String isComplainSOC = SearchTaskUpdateFragment1.inforTaskUpdate.getIsComplaint();
					if("red".equals(bg) && "Finish".equals(strProgress) && "End task deployment".equals(strReasonName) && "1".equals(isComplainSOC)) {
						llDeduct.setVisibility(View.VISIBLE);
					}else{
						cbDeduct.setChecked(false);
						llDeduct.setVisibility(View.GONE);
						llTimeDeduct.setVisibility(View.GONE);
						llReasonDeduct.setVisibility(View.GONE);
						llOtherReasonDeduct.setVisibility(View.GONE);
					}
				}
				updateCheckSOCInfo();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			} 
			
		});
		
		// A group choice reads the group code from the item's tag. A code of "-1" (the choose
		// entry) or empty shows a toast and loads nothing. Any other code runs action 4, which
		// refills the reason spinner for that group.
		spReasonGroup.setOnItemSelectedListener(new OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				if(arg1 != null){
					View tv = arg1.findViewById(R.id.tv_spin_item);
					reasonGroup = tv.getTag().toString();
					Log.i("1", reasonGroup);
					if(reasonGroup.equals("-1") || reasonGroup.equals("")){
						Toast.makeText(act, act.getResources().getString(R.string.errorReasonIsNotEmpty), Toast.LENGTH_LONG).show();
						return;
					}
					new CallWSAsynTask().execute(new String[]{"4",reasonGroup});
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			} 
			
		});
		// Stores the chosen progress name (tested against "Finish" elsewhere) and its code, then
		// clears the deduct section, which the reason listener decides again. Code "11" shows only
		// the note, and code "3" shows reason, photo and note. Any other code passes the item's
		// tag to prepareReason, which lays out the reason or group fields for that progress.
		spProgress.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				
				strProgress = lstSpinPro.get(arg2).getObjName();
				strProgressCode = lstSpinPro.get(arg2).getObjCode();
				cbDeduct.setChecked(false);
				llDeduct.setVisibility(View.GONE);
				llTimeDeduct.setVisibility(View.GONE);
				llReasonDeduct.setVisibility(View.GONE);
				llOtherReasonDeduct.setVisibility(View.GONE);
			
				if(isConfirmInfoUpdateTask()) {
					llReasonGroup.setVisibility(View.GONE);
					llReason.setVisibility(View.GONE);
					lnRequestConfig.setVisibility(View.GONE);
					llFinishUpdateTask.setVisibility(View.GONE);
					llNote.setVisibility(View.VISIBLE);
				} else if(isFinishTask()) {
					llReasonGroup.setVisibility(View.GONE);
					llReason.setVisibility(View.VISIBLE);
					llFinishUpdateTask.setVisibility(View.VISIBLE);
					lnRequestConfig.setVisibility(View.GONE);
					llNote.setVisibility(View.VISIBLE);
				}else {
					llFinishUpdateTask.setVisibility(View.GONE);
					if(arg1 != null){
						View tv = arg1.findViewById(R.id.tv_spin_item);
						progress = tv.getTag().toString();
						Log.i(TAG, "progress: " + progress);
						// The "-1" tag is the choose entry, so no layout change happens for it.
						if(!progress.equals("-1")){
							InforTaskToUpdate inforTaskToUpdate = SearchTaskUpdateFragment1.inforTaskUpdate;
							Log.d("test", "Search task:" + SearchTaskUpdateFragment1.inforTaskUpdate.toString());
							prepareReason(inforTaskToUpdate,progress);
						}else{
							Log.i("4", progress);	
						}
					}
				}
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			} 
			
		});
		
		// Checking the box fills the deduct reason spinner with a "--Choose--" entry (code -1)
		// followed by SearchTaskUpdateFragment1.reasonDeduct, and prefills both times from the
		// task. It also sets strCheckDeduct to "true", which the submit path tests before adding
		// deduct fields. Unchecking clears strCheckDeduct and hides the time and reason rows.
		cbDeduct.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(cbDeduct.isChecked()){
					strCheckDeduct = "true";
					llTimeDeduct.setVisibility(View.VISIBLE);
					llReasonDeduct.setVisibility(View.VISIBLE);
					
					lstSpinReasonDeduct = new ArrayList<SpinnerObject>();
					ArrayList<ReasonDeduct> lstReasonDeduct = SearchTaskUpdateFragment1.reasonDeduct;
					SpinnerObject spinner = new SpinnerObject();
					spinner.setObjCode("-1");
					spinner.setObjName("--Choose--");
					lstSpinReasonDeduct.add(spinner);
					for(int i = 0; i< lstReasonDeduct.size(); i++){
						spinner = new  SpinnerObject();
						spinner.setObjCode(lstReasonDeduct.get(i).getCode());
						spinner.setObjName(lstReasonDeduct.get(i).getName());
						lstSpinReasonDeduct.add(spinner);
					}
					fillSpinner(spReasonLate, lstSpinReasonDeduct);
					
					InforTaskToUpdate infor = SearchTaskUpdateFragment1.inforTaskUpdate;
					edUpdateStartDay.setText(infor.getStartDateValue());
					strStartDeduct = infor.getStartDateValue();
					edUpdateEndDay.setText(infor.getEndDateValue());
					strEndDeduct = infor.getEndDateValue();
					
				}else{
					strCheckDeduct = "";
					llTimeDeduct.setVisibility(View.GONE);
					llReasonDeduct.setVisibility(View.GONE);
				}
			}
		});
		
		// Stores the chosen deduct reason name. "Other" reveals the free-text row, whose text
		// replaces this name on submit; "--Choose--" blocks the submit.
		spReasonLate.setOnItemSelectedListener(new OnItemSelectedListener() {
			 
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) { 
				if(lstSpinReason != null){
					strOtherReasonDeduct = "";
					strOtherReasonDeduct = lstSpinReasonDeduct.get(arg2).getObjName();
					
					if("Other".equals(strOtherReasonDeduct)){
						llOtherReasonDeduct.setVisibility(View.VISIBLE);
					}else{
						llOtherReasonDeduct.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			} 
			
		});
		
		// Opens DateTimePicker2 at the task's start date. The picked value is written back in the
		// same dd/MM/yyyy HH:mm:ss form and kept in strStartDeduct for the request.
		edUpdateStartDay.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				final InforTaskToUpdate infor = SearchTaskUpdateFragment1.inforTaskUpdate;
				String strUpdateStartDay = infor.getStartDateValue();
				

				 SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");					
	    		Date date  = new Date();
				// If the stored date does not parse, date keeps the current time as the picker's
				// starting value.
				try {
					date = sdf.parse(strUpdateStartDay);
				} catch (ParseException e) { 
					e.printStackTrace();
				}
				DateTimePicker2 dateTimePickerDialog = new DateTimePicker2();

				Bundle args = new Bundle();
				args.putString("dialogTitle", "SetTime");
				args.putSerializable("initDate", date);
				dateTimePickerDialog.setArguments(args);
				dateTimePickerDialog.setOnDateTimeSetListener(new OnDateTimeSetListener() {
					
					@Override
					public void DateTimeSet(Date date)  {
						SimpleDateFormat	sdf	= new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
						String picked_date = sdf.format(date);
						edUpdateStartDay.setText(picked_date);
						strStartDeduct = picked_date;
					}
				});
				dateTimePickerDialog.show(getFragmentManager(), null);
			
			}
		});
		// Works like the start picker, but for the end time; it writes strEndDeduct.
		edUpdateEndDay.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				final InforTaskToUpdate infor = SearchTaskUpdateFragment1.inforTaskUpdate;
				String strUpdateEndDay = infor.getEndDateValue();
				

				 SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");					
	    		Date date  = new Date();
				try {
					date = sdf.parse(strUpdateEndDay);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				DateTimePicker2 dateTimePickerDialog = new DateTimePicker2();

				Bundle args = new Bundle();
				args.putString("dialogTitle", "SetTime");
				args.putSerializable("initDate", date);
				dateTimePickerDialog.setArguments(args);
				dateTimePickerDialog.setOnDateTimeSetListener(new OnDateTimeSetListener() {					
					@Override 
					public void DateTimeSet(Date date) {
						SimpleDateFormat	sdf	= new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
						String picked_date = sdf.format(date);
						edUpdateEndDay.setText(picked_date);
						strEndDeduct = picked_date;
					}
				});
				dateTimePickerDialog.show(getFragmentManager(), null);
			}
		});
		
		// Submit: checks the note, reads the progress tag from the selected spinner view and
		// computes valid, then picks one request. A pending SOC check (action 6) takes priority
		// over everything else. Otherwise it sends a system-error update, a note-only update
		// (action 2) when the progress is unchanged, or a progress update (action 3). Every path
		// that can attach a photo first requires one when the chosen code is "3".
		btUpdateInfoTask.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String note = edNote.getText().toString().trim();
				if("".equals(edOtherDeduct.getText()) || edOtherDeduct.getText() == null){
					Toast.makeText(act,
							"Please input OtherDeduct",
							Toast.LENGTH_LONG).show();
					return;
				}
				
				// Any character from $&?@#|'<>^*%! in the note stops the submit with a toast that
				// lists the set.
				boolean invalidCharacterInNote = validateNote(note);
				if(invalidCharacterInNote){
					Toast.makeText(act,
							act.getResources().getString(R.string.errorSpecilCharacter)+" [$&?@#|'<>^*%!]", Toast.LENGTH_LONG).show();
					return;
				}
				
					// The progress is read from the tag of the selected spinner view rather than
					// from lstSpinPro. With no selected view, nothing happens.
					View selectedProgress = spProgress.getSelectedView();
					if (selectedProgress == null) {
						return;
					}
					View tv = selectedProgress.findViewById(R.id.tv_spin_item);
					progress = tv.getTag().toString();
				

					// valid decides the branch taken below. For tag "1" it is false when the
					// reason or the group is empty or "-1". For any tag other than "10" that is
					// not the "11" entry it is true. Tag "10" and the "11" entry give false, which
					// routes them to the last branch.
					boolean valid = true;
				
				if(progress.equals("1")){
					View tvReason = spReason.getSelectedView().findViewById(R.id.tv_spin_item);
					reason = tvReason.getTag().toString();
				   
					View tvReasonGroup = spReasonGroup.getSelectedView()
							.findViewById(R.id.tv_spin_item);
						reasonGroup = tvReasonGroup.getTag().toString();  
						
					   if(reason.equals("") || reason.equals("-1")){
			    		   Toast.makeText(act, act.getResources().getString(R.string.errorInputReason), Toast.LENGTH_LONG).show();
			    		   valid = false;
			    	   } 
					   if(reasonGroup.equals("") || reasonGroup.equals("-1")){
		    		   Toast.makeText(act, act.getResources().getString(R.string.errorReasonIsNotEmpty), Toast.LENGTH_LONG).show();
		    		    valid = false;
		    	       } 
					   
					   if(reason.equals("End task deployment")){
							llDeduct.setVisibility(View.VISIBLE);
					   }
				}else if(!progress.equals("10") && !isConfirmInfoUpdateTask()) {
					valid = true;								
				}else {
					valid = false;
				}
					
				InforTaskToUpdate inforTaskToUpdate = SearchTaskUpdateFragment1.inforTaskUpdate;

				// While the task is a complaint still needing the SOC check, pressing the button
				// only runs checkSocComplaint with the task, staff code and progress. No update is
				// sent until that call clears checkSOC.
				if(needCheckSOC()) {
					new CallWSAsynTask().execute(new String[]{"6", inforTaskToUpdate.getTaskStaffMngtId(), MainActivity.staffCode, progress});
				}else if (cbSystemError.isChecked() && valid) {
					// System-error path, taken when the box is checked and valid is true: the note
					// is required, a code "3" choice needs the photo, and isSystemError is fixed
					// to "1".
					if ("".equals(edNote.getText().toString())) {
						Toast.makeText(act, act.getResources().getString(R.string.errorNoteEmpty), Toast.LENGTH_LONG)
								.show();
						return;
					}

					if (isFinishTask() && !isValidFormFinishTask()) {
						return;
					}
					
					UpdateTaskIn taskIn = new UpdateTaskIn();
					taskIn.setCompCauseId("");
					taskIn.setComplaintResult("");
					taskIn.setIsSystemError("1");
					taskIn.setLoginName(MainActivity.staffCode);
					taskIn.setNote(edNote.getText().toString().trim());
					taskIn.setReasonId(reason);
					taskIn.setReasonGroup(reasonGroup);
					taskIn.setSatisfileLevel("");
					taskIn.setShopCodeLogin(MainActivity.shopCode);
					taskIn.setSubId(inforTaskToUpdate.getSubId());
					taskIn.setTaskStaffMngtId(inforTaskToUpdate.getTaskStaffMngtId());
					taskIn.setTaskStaffProgress(progress);
					taskIn.setTelServiceId(inforTaskToUpdate.getTelServiceId());

					if (isSendBase64FinishTask()) {
						taskIn.setBbnt(base64FinishTask);
					}

					String strObj = RequestGatewayWS.parseObjectToXML(taskIn);
					new CallWSAsynTask().execute(new String[] { "3", strObj });

				} else {
					if (valid) {
						// From a current progress of "0", choosing "3" only shows a toast and
						// sends nothing.
						if ("0".equals(inforTaskToUpdate.getTaskStaffProgress()) && progress.equals("3")) {
							Toast.makeText(act,act.getResources().getString(R.string.notificationCanNotFinish),Toast.LENGTH_LONG).show();
						} else if(inforTaskToUpdate.getTaskStaffProgress().equals(progress)){
							// Progress unchanged: only the note, reason and group are sent,
							// through updateNoteTask (action 2).
							UpdateNoteIn update = new UpdateNoteIn();
							update.setLoginName(MainActivity.staffCode);
							update.setNote(edNote.getText().toString().trim());
							update.setReasonId(reason);
							update.setReasonGroup(reasonGroup);
							update.setShopCodeLogin(MainActivity.shopCode);
							update.setSubId(inforTaskToUpdate.getSubId());
							update.setTaskMngtId(inforTaskToUpdate.getTaskMngtId());
							update.setTaskStaffMngtId(inforTaskToUpdate.getTaskStaffMngtId());

							String strObj = RequestGatewayWS.parseObjectToXML(update);
							new CallWSAsynTask().execute(new String[]{"2", strObj});
						} else {
							// This warning does not stop the submit; the code below still runs.
							if ("3".equals(progress)) {
								if (!updateComplain && "1".equals(inforTaskToUpdate.getIsKNSC())) {

									Toast.makeText(act,
											act.getResources().getString(R.string.errorDonotUpdateComplainYet),
											Toast.LENGTH_LONG).show();
								}
							}

							// Moving from "0" to "1" sends the update directly, without re-reading
							// the reason or adding deduct fields.
							if ("0".equals(inforTaskToUpdate.getTaskStaffProgress()) && "1".equals(progress)) {

								UpdateTaskIn taskIn = new UpdateTaskIn();
								taskIn.setCompCauseId("");
								taskIn.setComplaintResult("");
								taskIn.setIsSystemError(cbSystemError.isChecked() ? "1" : "0");
								taskIn.setLoginName(MainActivity.staffCode);
								taskIn.setNote(edNote.getText().toString().trim());
								taskIn.setReasonId(reason);
								taskIn.setReasonGroup(reasonGroup);
								taskIn.setSatisfileLevel("");
								taskIn.setShopCodeLogin(MainActivity.shopCode);
								taskIn.setSubId(inforTaskToUpdate.getSubId());
								taskIn.setTaskStaffMngtId(inforTaskToUpdate.getTaskStaffMngtId());
								taskIn.setTaskStaffProgress(progress);
								taskIn.setTelServiceId(inforTaskToUpdate.getTelServiceId());

								String strObj = RequestGatewayWS.parseObjectToXML(taskIn);
								new CallWSAsynTask().execute(new String[] { "3", strObj });

							} else {
								// Other transitions re-read the reason from the reason spinner,
								// keeping the earlier value if that fails. The submit then stops
								// with a toast when the reason is empty or "-1".
								try {
									View tvReason = spReason.getSelectedView().findViewById(R.id.tv_spin_item);
										reason = tvReason.getTag().toString();
								} catch (Exception e) {
									e.printStackTrace();
								}

								if(reason.equals("") || reason.equals("-1") ){
									Toast.makeText(act, act.getResources().getString(R.string.errorInputReason), Toast.LENGTH_LONG).show();
								}else{
									if (isFinishTask() && !isValidFormFinishTask()) {
										return;
									}

                                    // This request also carries the cause, result and satisfaction
                                    // values held in ResolveComplainFragment's statics.
                                    UpdateTaskIn taskIn = new UpdateTaskIn();
                                    taskIn.setCompCauseId(ResolveComplainFragment.cause);
                                    taskIn.setComplaintResult(ResolveComplainFragment.complainResuft);
                                    taskIn.setIsSystemError(cbSystemError.isChecked() ? "1" : "0");
                                    taskIn.setLoginName(MainActivity.staffCode);
                                    taskIn.setNote(edNote.getText().toString().trim());
                                    taskIn.setReasonId(reason.equals("-1") ? "" : reason);
                                    taskIn.setReasonGroup(reasonGroup);
                                    taskIn.setSatisfileLevel(ResolveComplainFragment.satisfileLever);
                                    taskIn.setShopCodeLogin(MainActivity.shopCode);
                                    taskIn.setSubId(inforTaskToUpdate.getSubId());
                                    taskIn.setTaskStaffMngtId(inforTaskToUpdate.getTaskStaffMngtId());
                                    taskIn.setTaskStaffProgress(progress);

                                    // Deduct fields are added only when the deduct box was
                                    // checked. They are the start and end times from the pickers,
                                    // the chosen reason name (or the typed text for "Other"), and
                                    // isDeductTime set to "true".
                                    if("true".equals(strCheckDeduct)){
                                        taskIn.setStartTimeDeduct(strStartDeduct);
                                        taskIn.setEndTimeDeduct(strEndDeduct);

                                        if("--Choose--".equals(strOtherReasonDeduct)){
                                            Toast.makeText(act, "You need choose other reason deduct", Toast.LENGTH_LONG).show();
                                            return;
                                        }else if("Other".equals(strOtherReasonDeduct)){
                                            strOtherReasonDeduct = edOtherDeduct.getText() + "";
                                            if("".equals(strOtherReasonDeduct)){
                                                Toast.makeText(act, "You need enter reason deduct", Toast.LENGTH_LONG).show();
                                                return;
                                            }
                                            taskIn.setReasonDeduct(strOtherReasonDeduct);
                                        }else{
                                            taskIn.setReasonDeduct(strOtherReasonDeduct);
                                        }
                                        taskIn.setIsDeductTime(strCheckDeduct);
                                    }

                                    taskIn.setTelServiceId(inforTaskToUpdate.getTelServiceId());

                                    if (isSendBase64FinishTask()) {
                                        taskIn.setBbnt(base64FinishTask);
                                    }

                                    String strObj = RequestGatewayWS.parseObjectToXML(taskIn);

                                    new CallWSAsynTask().execute(new String[] { "3", strObj });
                                }
							}
						}
					} else if ("1".equals(inforTaskToUpdate.getTaskStaffProgress()) || "10".equals(progress)
							|| isConfirmInfoUpdateTask()) {
						// valid is false here. The update is still sent when the task's current
						// progress is "1", the chosen tag is "10", or the chosen entry has code
						// "11". A false valid from a "1" choice with a missing reason, on a task
						// not already at "1", sends nothing.
						if (isFinishTask() && !isValidFormFinishTask()) {
							return;
						}

						UpdateTaskIn taskIn = new UpdateTaskIn();
						taskIn.setCompCauseId("");
						taskIn.setComplaintResult("");
						taskIn.setIsSystemError(cbSystemError.isChecked() ? "1" : "0");
						taskIn.setLoginName(MainActivity.staffCode);
						taskIn.setNote(edNote.getText().toString().trim());
						taskIn.setReasonId(reason);
						taskIn.setReasonGroup(reasonGroup);
						taskIn.setSatisfileLevel("");
						taskIn.setShopCodeLogin(MainActivity.shopCode);
						taskIn.setSubId(inforTaskToUpdate.getSubId());
						taskIn.setTaskStaffMngtId(inforTaskToUpdate.getTaskStaffMngtId());
						taskIn.setTaskStaffProgress(progress);
						taskIn.setTelServiceId(inforTaskToUpdate.getTelServiceId());

						if (isSendBase64FinishTask()) {
							taskIn.setBbnt(base64FinishTask);
						}

						String strObj = RequestGatewayWS.parseObjectToXML(taskIn);
						new CallWSAsynTask().execute(new String[] { "3", strObj });
					}
				}

			}
		});
	 
		return view;		
	}


	@Override
	public void onDestroyView() {
		super.onDestroyView();
		base64FinishTask = null;
	}

	/**
	 * True when the chosen progress entry's code is "11". That entry shows only the note and is
	 * sent through the last submit branch.
	 */
	private boolean isConfirmInfoUpdateTask() {
		return "11".equalsIgnoreCase(strProgressCode);
	}

	/**
	 * The button shows the SOC-check label only while needCheckSOC holds and the chosen progress
	 * name is "Finish"; otherwise it shows the plain update label.
	 */
	private void updateCheckSOCInfo(){
		if(needCheckSOC() && "Finish".equals(strProgress)){
			btUpdateInfoTask.setText(act.getResources().getString(R.string.button_checkSOC));
		}else{
			btUpdateInfoTask.setText(act.getResources().getString(R.string.button_update));
		}
	}

	/**
	 * True when the task's isComplaint is "1" and its checkSOC is 1. The action 6 result sets
	 * checkSOC to 0, which makes this false for later presses.
	 */
	private boolean needCheckSOC(){
		InforTaskToUpdate inforTaskToUpdate = SearchTaskUpdateFragment1.inforTaskUpdate;
		String isComplainSOC = inforTaskToUpdate.getIsComplaint();
		Log.d("test", "Data: " + isComplainSOC + ", ... " + inforTaskToUpdate.getCheckSOC());
		if("1".equals(isComplainSOC) && inforTaskToUpdate.getCheckSOC() == 1){
			return true;
		}

		return false;
	}

	/**
	 * Returns true when the note contains at least one of the listed characters. For example,
	 * "call at 9!" gives true and "call at 9" gives false.
	 */
	private boolean validateNote(String strNote){
		Pattern pattern;
		Matcher matcher;
		boolean hasSpecialChar = false;
		String NOTE_PATTERN = "[$&?@#|'<>^*%!]";
		pattern = Pattern.compile(NOTE_PATTERN);
		matcher = pattern.matcher(strNote);

		if (matcher.find())
			hasSpecialChar = true;
		else hasSpecialChar = false;

		return hasSpecialChar;
	}

	/**
	 * Copies the task's fields into the form, then starts action 1 to load the progress choices
	 * for sourceTypeForUpdate. It also calls prepareReason with the task's current progress.
	 * Nothing happens when no task is set.
	 */
	private void prepareData() {
		
		if(SearchTaskUpdateFragment1.inforTaskUpdate != null){
			final InforTaskToUpdate inforTaskUpdate = SearchTaskUpdateFragment1.inforTaskUpdate;
			
			edTask.setText(inforTaskUpdate.getTaskName());
			edAccount.setText(UpdateTaskActivity.account);
			String accBundleTv = inforTaskUpdate.getAccBundleTv();
			// A non-empty bundle account checks the bundle box and shows both bundle rows.
			if(!accBundleTv.isEmpty()){
				edAccBundleTv.setText(accBundleTv);
				cbBundleTv.setChecked(true);
				llTaskBundleTv.setVisibility(View.VISIBLE);
				llAccBundleTv.setVisibility(View.VISIBLE);
			}
			edCustomer.setText(inforTaskUpdate.getCustomerName());
			edAddress.setText(inforTaskUpdate.getDeployAddress());
			edTell.setText(inforTaskUpdate.getTel());
			edAssignTask.setText(inforTaskUpdate.getStaffName());
			String strNote = inforTaskUpdate.getNote();
			isVip = inforTaskUpdate.getIsVip();
			// The saved note is shown with those characters removed, so it passes validateNote on
			// submit unless it is edited. For example, "a#b!" becomes "ab".
			if(validateNote(strNote)){
				strNote = strNote.replaceAll("[$&?@#|'<>^*%!]", "");
				edNote.setText(strNote);
			}else{
				edNote.setText(inforTaskUpdate.getNote().toString());
			}
			// The system-error row is hidden only when isKNSC is "0".
			if("0".equals(inforTaskUpdate.getIsKNSC())){
				llSysError.setVisibility(View.GONE);
			}else{
				llSysError.setVisibility(View.VISIBLE);
			}
			if(inforTaskUpdate.getIsVip() == 1){
				cbUpdateInfoTaskVip.setChecked(true);
			}else{
				cbUpdateInfoTaskVip.setChecked(false);
			}
			
			lnRequestConfig.setVisibility(View.GONE);
		 	// Each task started here or in prepareReason shows its own progress dialog.
		 	new CallWSAsynTask().execute(new String[]{"1",SearchTaskUpdateFragment1.sourceTypeForUpdate});
		 	prepareReason(inforTaskUpdate,inforTaskUpdate.getTaskStaffProgress());
		}
	 }

	/**
	 * True when the chosen progress code is "3". That choice shows the photo area and requires a
	 * photo on submit.
	 */
	private boolean isFinishTask() {
		return "3".equalsIgnoreCase(strProgressCode);
	}

	/**
	 * The photo is attached only for a code "3" choice that actually has one.
	 */
	private boolean isSendBase64FinishTask() {
		return isFinishTask() && !TextUtils.isEmpty(base64FinishTask);
	}

	/**
	 * Shows a toast and returns false when no photo was taken. Callers stop the submit on false.
	 */
	private boolean isValidFormFinishTask() {
		if (TextUtils.isEmpty(base64FinishTask)) {
			Toast.makeText(act, act.getString(R.string.update_task_require_take_photo_acceptance_form), Toast.LENGTH_LONG).show();
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Lays out the reason fields for a progress code. The reason row hides when the code equals
	 * the task's current one, unless that code is "1". Code "10" also loads the last config
	 * (action 5) and shows it instead of reasons. Code "1" uses reason groups; any other code uses
	 * the flat reason list from SearchTaskUpdateFragment1.reasonTaskUpdate.
	 */
	private void prepareReason(InforTaskToUpdate inforTaskToUpdate,String progress){
		if(progress.equals(inforTaskToUpdate.getTaskStaffProgress()) && !inforTaskToUpdate.getTaskStaffProgress().equals("1")){
			llReason.setVisibility(View.GONE);
		}else{
			llReason.setVisibility(View.VISIBLE);
		}
		if("10".equals(progress)) {
			new CallWSAsynTask().execute(new String[]{"5",inforTaskToUpdate.getTaskMngtId(), UpdateTaskActivity.account});
			lnRequestConfig.setVisibility(View.VISIBLE);
			llReason.setVisibility(View.GONE);
		}else{
			lnRequestConfig.setVisibility(View.GONE);
		}

		if(progress.equals("1")){
			// With a saved reason and group, the saved group is listed first, then the choose
			// entry, then the other groups. A new adapter starts at position 0, so the saved group
			// appears selected. For example, saved group B among A, B, C gives B, choose, A, C.
			// Action 4 then loads that group's reasons, and reasonId marks the saved one.
			if(!"".equals(inforTaskToUpdate.getReasonId()) && !"".equals(inforTaskToUpdate.getGroupReasonCode())){
				ArrayList<SpinnerObject> lstSpin = new ArrayList<SpinnerObject>();
				ArrayList<ReasonGroup> lstReasonGroupCode = 
						SearchTaskUpdateFragment1.reasonGroupTaskUpdate;
				for(int i = 0; i< lstReasonGroupCode.size(); i++){
					SpinnerObject spinnerObject = new SpinnerObject();
					if(inforTaskToUpdate.getGroupReasonCode().equals(lstReasonGroupCode.get(i).getGroupCode())){
						spinnerObject.setObjCode(lstReasonGroupCode.get(i).getGroupCode());
						spinnerObject.setObjName(lstReasonGroupCode.get(i).getGroupName());
						lstSpin.add(spinnerObject);
					}
				}
				lstSpin.add(MainActivity.objectChoose);
				for(int i = 0; i < lstReasonGroupCode.size(); i++){
					SpinnerObject spinnerObject = new SpinnerObject();
					if(!inforTaskToUpdate.getGroupReasonCode().equals(lstReasonGroupCode.get(i).getGroupCode())){
						spinnerObject.setObjCode(lstReasonGroupCode.get(i).getGroupCode());
						spinnerObject.setObjName(lstReasonGroupCode.get(i).getGroupName());
						lstSpin.add(spinnerObject);
					}
				}
				fillSpinner(spReasonGroup, lstSpin);	

				reasonId = inforTaskToUpdate.getReasonId();
				llNote.setVisibility(View.GONE);
				llReasonGroup.setVisibility(View.VISIBLE);
				
				new CallWSAsynTask().execute(new String[]{"4",inforTaskToUpdate.getGroupReasonCode()});

			}else if(SearchTaskUpdateFragment1.reasonGroupTaskUpdate != null && !SearchTaskUpdateFragment1.reasonGroupTaskUpdate.isEmpty()){			
				// Without a saved reason, the group list starts at the choose entry. The reason
				// spinner holds only that entry until a group is picked.
				ArrayList<ReasonGroup> lstReasonGroup = 
						SearchTaskUpdateFragment1.reasonGroupTaskUpdate;
				ArrayList<SpinnerObject> lstSpin = new ArrayList<SpinnerObject>();
				lstSpin.add(MainActivity.objectChoose);
				for(int i = 0; i< lstReasonGroup.size(); i++){
					SpinnerObject spinnerObject = new SpinnerObject();
					spinnerObject.setObjCode(lstReasonGroup.get(i).getGroupCode());
					spinnerObject.setObjName(lstReasonGroup.get(i).getGroupName());
					lstSpin.add(spinnerObject);
				}
				fillSpinner(spReasonGroup, lstSpin);
				
				 lstSpinReason = new ArrayList<SpinnerObject>();
				 lstSpinReason.add(MainActivity.objectChoose);
				fillSpinner(spReason, lstSpinReason);
				llReasonGroup.setVisibility(View.VISIBLE);
				reasonId = inforTaskToUpdate.getReasonId();
			}
			
		}else{
			// Any other code gets a choose entry followed by every reason, and shows the note row
			// instead of the group row.
			if(SearchTaskUpdateFragment1.reasonTaskUpdate != null && 
					!SearchTaskUpdateFragment1.reasonTaskUpdate.isEmpty()){
				
				ArrayList<Reason> lstReason = 
						SearchTaskUpdateFragment1.reasonTaskUpdate;

				 lstSpinReason = new ArrayList<SpinnerObject>();

				 lstSpinReason.add(MainActivity.objectChoose);
					for(int i = 0; i< lstReason.size(); i++){
						SpinnerObject spinnerObject = new SpinnerObject();
						spinnerObject.setObjCode(lstReason.get(i).getReasonId());
						spinnerObject.setObjName(lstReason.get(i).getName());
						lstSpinReason.add(spinnerObject);
					}
				 fillSpinner(spReason, lstSpinReason);
			}
			
			llNote.setVisibility(View.VISIBLE);
			llReasonGroup.setVisibility(View.GONE);
		}

	}

	/**
	 * Builds a dialog listing the bundle account details but does not show it.
	 * setCancelable(false) blocks back presses and outside taps, so only the OK button closes it.
	 */
	private Dialog dialogAccBundleInfo(String acc, String createdUser,
									   String createdDate, String productCode,
									   String regReason)
	{
		final Dialog dialog = new Dialog(act);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_acc_bundle_info);
		TextView tvAccount = dialog.findViewById(R.id.tv_bundle_info_account);
		TextView tvCreatedUser = dialog.findViewById(R.id.tv_bundle_info_create_user);
		TextView tvCreatedDate = dialog.findViewById(R.id.tv_bundle_info_create_date);
		TextView tvProductCode = dialog.findViewById(R.id.tv_bundle_info_product_code);
		TextView tvReasonReg = dialog.findViewById(R.id.tv_bundle_info_reg_reason);
		Button btnNoticeOk = dialog.findViewById(R.id.btn_notice_ok);

		dialog.setCancelable(false);

		tvAccount.setText(acc);
		tvCreatedUser.setText(createdUser);
		tvCreatedDate.setText(createdDate);
		tvProductCode.setText(productCode);
		tvReasonReg.setText(regReason);

		btnNoticeOk.setOnClickListener(v -> {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		});
		return dialog;
	}

	/**
	 * Fills the last-config rows from action 5's result; the status is turned into text by
	 * ConvertUtil.statusTaskUpdate.
	 */
	private void fillLastConfig(LastUpdateConfig config) {
		tvStatus.setText(ConvertUtil.statusTaskUpdate(act, config.getStatus()));
		tvReason.setText(config.getReasonName());
		tvDescription.setText(config.getDescription());
		tvCreateUser.setText(config.getCreateUser());
		tvCreateDate.setText(config.getCreateDate());
	}
	/**
	 * Runs one gateway call. The constructor shows a progress dialog, so the task has to be
	 * created on the UI thread; onPostExecute dismisses the dialog on every path. params[0]
	 * selects the operation and the remaining strings are its arguments.
	 */
	private class CallWSAsynTask extends AsyncTask<String, Byte, Integer> {
		private RequestGatewayWS req = new RequestGatewayWS(act);
		private ProgressDialog progress = new ProgressDialog(act);
		public CallWSAsynTask(){
			progress.setCanceledOnTouchOutside(false);
			progress.setCancelable(true);
			progress.setMessage(act.getResources().getString(
					R.string.waitting));
			progress.show();
		}
		@Override
		protected Integer doInBackground(String... params) {
			// The result encodes the action: sendRequestWS's return is multiplied by the action
			// number. A return of 1 from action 4 gives 4, and onPostExecute switches on that 4. A
			// 0 from the call, a caught exception or no network gives 0; an unknown action gives
			// its own negative.
			int ret = 0;
			if(CommonActivity.isNetworkConnected(act)){
				int action = Integer.parseInt(params[0]);
				switch (action) {
					//Lay danh sach trang thai cap nhat
					case 1:
						try{
							req.addParam("type", params[1]);
							String data = "type:" + params[1];
							ret = req.sendRequestWS("https://gateway.example/GatewayWS/GatewayWS?wsdl", "getProgressForUpdateInfoTask",
									TAG, "doInBackground",data,act) * action;
						}catch(Exception e){
							e.printStackTrace();
						}
						break;
					//update note
					case 2:

						try{
							req.addObject(params[1]);
							ret = req.sendRequestWS("https://gateway.example/GatewayWS/GatewayWS?wsdl", "updateNoteTask",
									TAG, "doInBackground",params[1],act) * action;
						}catch(Exception e){
							e.printStackTrace();
						}
						break;
					//update kqcv
					case 3:
						try{
							Log.d("test", "update call");
							req.addObject(params[1]);
							ret = req.sendRequestWS("https://gateway.example/GatewayWS/GatewayWS?wsdl", "updateProgress",
									TAG, "doInBackground",params[1],act) * action;
						}catch(Exception e){
							e.printStackTrace();
						}
						break;
					case 4:
						try{
							req.addParam("reasonGroup", params[1]);
							String data = "reasonGroup:" + params[1];
							ret = req.sendRequestWS("https://gateway.example/GatewayWS/GatewayWS?wsdl", "getReasonByReasonGroup",
									TAG, "doInBackground",data,act) * action;
						}catch(Exception e){
							e.printStackTrace();
						}
						break;
					case 5:
						try{
							req.addParam("taskMngtId",params[1]);
							req.addParam("account",params[2]);
							String data = "taskMngtId:" + params[1] +", account: " + params[2];
							ret = req.sendRequestWS("https://gateway.example/GatewayWS/GatewayWS?wsdl", "getLastUpdateConfig",
									TAG, "doInBackground",data,act) * action;
						}catch(Exception e){
							e.printStackTrace();
						}
						break;
					case 6:
						try{
							// Actions 6 and 7 add their parameters through addParam2, together
							// with MainActivity.token and the language code.
							req.addParam2("taskStaffMngtId", params[1]);
							req.addParam2("staffCode", params[2]);
							req.addParam2("progress", params[3]);
							req.addParam2("token", MainActivity.token);
							req.addParam2("locale", RequestGatewayWS.getLanguageCode());

							ret = req.sendRequestWS("https://gateway.example/GatewayWS/GatewayWS?wsdl", "checkSocComplaint",
									TAG, "doInBackground", params[1], act) * action;
						}catch(Exception e){
							e.printStackTrace();
						}
						break;
					case 7:
						try{

							req.addParam2("accBundleTv", params[1]);
							req.addParam2("token", MainActivity.token);
							req.addParam2("locale", RequestGatewayWS.getLanguageCode());

							ret = req.sendRequestWS("https://gateway.example/GatewayWS/GatewayWS?wsdl", "getAccBundleTvInfo",
									TAG, "doInBackground", params[1], act) * action;
						}catch(Exception e){
							e.printStackTrace();
						}
						break;
					default:
						ret = -1 * action;
						break;
				}
			}else{
				ret = 0;
			}
			return ret;
		}

		@Override
		protected void onPostExecute(Integer result) {
			
			super.onPostExecute(result);
			// A positive result means the call returned for that action. The per-action handling
			// still depends on the error codes in the response.
			if(result > 0){
				String errorCodeGW = req.getErrorCodeGW();
				String errorCode = req.getErrorCode();
				// The per-action handling runs only when both the gateway code and the inner error
				// code are "0"; action 7 is handled in the branch below.
				if(result != 7 && errorCodeGW!=null && errorCodeGW.equals("0") && errorCode!=null && errorCode.equals("0")){
					switch(result){
						case 1: {
							// Builds the progress list with entries matching the task's current
							// progress first, then the rest. With current progress "1", the first
							// server entry is dropped. Source type "8" leaves out codes "4" and
							// "10"; otherwise, with current progress "1", code "0" is left out.
							// For example, current "1" with codes 0, 1, 3, 10 and another source
							// type gives 1, 3, 10.
							ArrayList lstProgress = req.parseXMLToListObject("taskProgress", TaskProgress.class);
							Log.d("test", "" + lstProgress.size());
							lstSpinPro = new ArrayList<SpinnerObject>();
							InforTaskToUpdate inforTaskToUpdate = SearchTaskUpdateFragment1.inforTaskUpdate;
							// The current progress of the task comes first
							for (int i = 0; i < lstProgress.size(); i++) {
								SpinnerObject spinnerObject = new SpinnerObject();
								Log.e("onPostExecute3614654: ", inforTaskToUpdate.getTaskStaffProgress());
								TaskProgress taskProgress = (TaskProgress) lstProgress.get(i);
								if (inforTaskToUpdate.getTaskStaffProgress().equals(taskProgress.getCode())) {
									spinnerObject.setObjCode(taskProgress.getCode());
									spinnerObject.setObjName(taskProgress.getDescription());
									lstSpinPro.add(spinnerObject);
								}
							}
							if (inforTaskToUpdate.getTaskStaffProgress().equals("1") && lstProgress.size() > 0) {
								lstProgress.remove(0);
							}
							for (int i = 0; i < lstProgress.size(); i++) {
								SpinnerObject spinnerObject = new SpinnerObject();
								TaskProgress taskProgress = (TaskProgress) lstProgress.get(i);
								if (!inforTaskToUpdate.getTaskStaffProgress().equals(taskProgress.getCode())) {
									if (SearchTaskUpdateFragment1.sourceTypeForUpdate.equals("8")) {
										if (!taskProgress.getCode().equals("4") && !taskProgress.getCode().equals("10")) {
											Log.e("onPostExecute: ", taskProgress.getCode());
											spinnerObject.setObjCode(taskProgress.getCode());
											spinnerObject.setObjName(taskProgress.getDescription());
											lstSpinPro.add(spinnerObject);
										}
									} else if (!"1".equals(SearchTaskUpdateFragment1.inforTaskUpdate.getTaskStaffProgress())
											|| !"0".equals(taskProgress.getCode())) {
										spinnerObject.setObjCode(taskProgress.getCode());
										spinnerObject.setObjName(taskProgress.getDescription());
										lstSpinPro.add(spinnerObject);
									}
								}
							}
							fillSpinner(spProgress, lstSpinPro);
							break;
						}
						case 2: {
							// Shows the gateway code and description. OK closes the activity with
							// RESULT_OK only when the description is exactly "SUCCESS".
							final String successUpdateNote = req.getErrorDecription();
							CommonActivity.createAlertDialog(act,
									"[" + req.getErrorCodeGW() + "] " + successUpdateNote,
									getResources().getString(R.string.app_name), new OnClickListener() {
										@Override
										public void onClick(View v) {
											if ("SUCCESS".equals(successUpdateNote)) {
												act.setResult(Activity.RESULT_OK);
												act.finish();
											}
										}
									}).show();
							break;
						}
						case 3: {
							// Same as action 2, except that "SUCCESS" is matched ignoring case.
							final String successUpdateTask = req.getErrorDecription();
							CommonActivity.createAlertDialog(act,
									"[" + req.getErrorCodeGW() + "] " + successUpdateTask,
									getResources().getString(R.string.app_name), new OnClickListener() {
										@Override
										public void onClick(View v) {
											if ("SUCCESS".equalsIgnoreCase(successUpdateTask)) {
												act.setResult(Activity.RESULT_OK);
												act.finish();
											}
										}
									}).show();
							break;
						}
						case 4: {
							// Places the reason whose id equals reasonId first, then the choose
							// entry, then the other reasons, so the saved reason is preselected.
							// An empty or missing list leaves the spinner empty. lstSpinReason is
							// replaced so that the reason listener indexes the same list the
							// spinner shows.
							ArrayList lstReason = req.parseXMLToListObject("reason", Reason.class);
							ArrayList<SpinnerObject> lstSpin = new ArrayList<SpinnerObject>();
							if (lstReason != null && !lstReason.isEmpty()) {
								// The reason already saved on the task comes first
								for (int i = 0; i < lstReason.size(); i++) {
									SpinnerObject spinnerObject = new SpinnerObject();
									Reason item = (Reason) lstReason.get(i);
									if (reasonId.equals(item.getReasonId())) {
										spinnerObject.setObjCode(item.getReasonId());
										spinnerObject.setObjName(item.getName());
										lstSpin.add(spinnerObject);
									}
								}
								lstSpin.add(MainActivity.objectChoose);
								for (int i = 0; i < lstReason.size(); i++) {
									SpinnerObject spinnerObject = new SpinnerObject();
									Reason item = (Reason) lstReason.get(i);
									if (!reasonId.equals(item.getReasonId())) {
										spinnerObject.setObjCode(item.getReasonId());
										spinnerObject.setObjName(item.getName());
										lstSpin.add(spinnerObject);
									}
								}
							}
							lstSpinReason = lstSpin;
							fillSpinner(spReason, lstSpin);
							break;
						}
						case 5: {
							// Cut the <return> part out of the <original> part of the response
							String resultXML = req.getResultXML();
							// Each cut keeps the opening tag, because substring stops just before
							// the closing tag. For
							// "<original><return><x>1</x></return></original>", original becomes
							// "<return><x>1</x>" after both steps. A step is skipped when its tag
							// pair is missing, and without <original> the parsed text is empty.
							String original = "";
							int originalStart = resultXML.indexOf("<original>");
							int originalEnd = resultXML.indexOf("</original>");
							if (originalStart > -1 && originalEnd > -1) {
								original = resultXML.substring(originalStart, originalEnd);
							}
							int returnStart = original.indexOf("<return>");
							int returnEnd = original.indexOf("</return>");
							if (returnStart > -1 && returnEnd > -1) {
								original = original.substring(returnStart, returnEnd);
							}
							LastUpdateConfig config = (LastUpdateConfig) RequestGatewayWS.parseXMLToObject(original,
									LastUpdateConfig.class);
							Log.d("test: ", " con: " + config.getCreateUser() + ", " + original);
							fillLastConfig(config);
							break;
						}
						case 6: {
							// An error code of "0" clears checkSOC on the shared task and relabels
							// the button, so the next press sends the update. Any other code shows
							// the description.
							String errorDecription = req.getErrorDecription();
							if ("0".equals(req.getErrorCode())) {
								SearchTaskUpdateFragment1.inforTaskUpdate.setCheckSOC(0);
								updateCheckSOCInfo();
								break;
							}
							CommonActivity.createAlertDialog(act, errorDecription,
									getResources().getString(R.string.app_name), new OnClickListener() {
										@Override
										public void onClick(View v) {
										}
									}).show();
							break;
						}
						default:
							break;
					}
				}else if (result == 7 && errorCodeGW != null && errorCodeGW.equals("0")) {
					// Action 7 is handled when only the gateway code is "0". Its fields are read
					// from the raw result XML.
					String account = RequestGatewayWS.parseXMLToVal(req.getResultXML(), "account");
					String createDate = RequestGatewayWS.parseXMLToVal(req.getResultXML(), "createDate");
					// Keeps the first 10 characters when the value is longer.
					if (createDate != null && createDate.length() > 10) {
						createDate = createDate.substring(0, 10);
					}
					String createdUser = RequestGatewayWS.parseXMLToVal(req.getResultXML(), "createUser");
					String productCode = RequestGatewayWS.parseXMLToVal(req.getResultXML(), "productCode");
					String regReason = RequestGatewayWS.parseXMLToVal(req.getResultXML(), "regReasonCode");
					Dialog dialog = dialogAccBundleInfo(account, createdUser, createDate, productCode, regReason);

					dialog.show();
				}else {
					// Failure of a positive result. Inner error code "3" shows the description and
					// sends the user back to login on OK. Other codes just show the description,
					// and an empty description falls back to a generic message.
					String strErrorDesc = req.getErrorDecription();
					if (strErrorDesc != null && !strErrorDesc.isEmpty()) {
						if ("3".equals(errorCode)) {
							CommonActivity.createAlertDialog(act,
									"[" + req.getErrorCodeGW() + "] " + strErrorDesc,
									getResources().getString(R.string.app_name), new OnClickListener() {
										@Override
										public void onClick(View v) {
											MainActivity.backToLogin(act);
										}
									}).show();
						} else {
							CommonActivity.createAlertDialog(act,
									"[" + req.getErrorCodeGW() + "] " + strErrorDesc,
									getResources().getString(R.string.app_name)).show();
						}
					} else {
						CommonActivity.createAlertDialog(act,
								"[" + req.getErrorCodeGW() + "] " + getResources().getString(R.string.errorCallWebervice),
								getResources().getString(R.string.app_name)).show();
					}

				}
			}else if(result == 0) {
				// Zero covers no network as well as a failed call or one that returned zero.
				CommonActivity.createAlertDialog(act,
						getResources().getString(R.string.errorNetworkAccess),
						getResources().getString(R.string.app_name)).show();
			}else{
				// A negative result comes from an unknown action; the request's own error message
				// is shown.
				CommonActivity.createAlertDialog(act,
						req.getErrorMsg(),
						getResources().getString(R.string.app_name)).show();
			}
			// Reached on every path, closing this task's dialog.
			progress.dismiss();

		}

	}

	/**
	 * Sets a new SpinnerAdapter each time. The spinner then sits at position 0, which is why the
	 * lists put their preselected entry first.
	 */
	private void fillSpinner(View view, ArrayList<SpinnerObject> arraySpin) {
		Spinner spinner = (Spinner) view;
		SpinnerAdapter adapter = new SpinnerAdapter(act, arraySpin);
		spinner.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Asks for the camera permission with CAMERA_REQUEST when it is missing;
	 * onRequestPermissionsResult continues with capture once it is granted.
	 */
	private void openCamera() {
		if (!PermissionUtil.hasPermissions(act, PERMISSIONS_PHOTO)) {
			requestPermissions(PERMISSIONS_PHOTO, CAMERA_REQUEST);
		} else {
			capture();
		}
	}

	/**
	 * Starts the camera app and has it write into a new file from createImageFile. From Android N
	 * on, the file is shared through FileProvider with read permission granted, because file URIs
	 * cannot be passed between apps there. Older versions pass a file URI. When no file could be
	 * made, the camera is not started.
	 */
	public void capture() {
		try {
			Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

			File photo = null;
			try {
				photo = this.createImageFile();
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (photo != null) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					Uri photoURI = FileProvider.getUriForFile(act,
							"com.jalrolix.bss.viettelpos.vtc", photo);
					i.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
					i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				} else {
					i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
				}
				UIHelper.hideKeyboard(act);
				startActivityForResult(i, CAPTURE_REQUEST);
			}
		} catch (Exception ex) {
			Log.e(TAG, "Error capture: " + ex.getMessage());
		}
	}

	/**
	 * Creates a uniquely named file in the public Pictures directory, starting with "JPEG_" plus a
	 * yyyyMMdd_HHmmss stamp and ending in ".jpg", and records its path in mCurrentPhotoPath. On
	 * any failure it logs and returns null.
	 */
	private File createImageFile() throws IOException {
		File image = null;
		try {
			String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
			imageFileName = "JPEG_" + timeStamp + "_";
			File storageDir = Environment.getExternalStoragePublicDirectory(
					Environment.DIRECTORY_PICTURES);
			image = File.createTempFile(imageFileName, PREFIX_IMAGE, storageDir);
			mCurrentPhotoPath = "file:" + image.getAbsolutePath();
		} catch (Exception ex) {
			Log.e(TAG, "Error createImageFile: " + ex.getMessage());
		}
		return image;
	}

	public void performCrop() {
		// Opens the crop screen for selectedImage; nothing happens before a capture has set it.
		try {
			if (selectedImage != null && act != null) {
				// Starting from the fragment routes the result to this onActivityResult, where the
				// request code is matched.
				startActivityForResult(CropImage.activity(selectedImage).getIntent(act), CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE);
			}
		} catch (Exception ex) {
			Log.e(TAG, "Error performCrop: " + ex.getMessage());
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only the first grant result is checked, which matches the single camera permission
		// requested.
		if (CAMERA_REQUEST == requestCode) {
			if (null != grantResults && grantResults.length > 0) {
				if (PackageManager.PERMISSION_GRANTED == grantResults[0]) {
					capture();
				}
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Two steps share this callback. A successful capture hands the photo path to the cropper.
		// A successful crop decodes the cropped image, shows it and stores it as base64FinishTask.
		// A cancelled capture or crop leaves the previous photo in place.
		super.onActivityResult(requestCode, resultCode, data);
		if (CAPTURE_REQUEST == requestCode) {
			try {
				if (Activity.RESULT_OK == resultCode && !TextUtils.isEmpty(mCurrentPhotoPath)) {
					selectedImage = Uri.parse(mCurrentPhotoPath);
					performCrop();
				}
			} catch (Exception e) {
				Log.e("Error: ", e.toString());
			}
		} else if (CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE == requestCode) {
			CropImage.ActivityResult result = CropImage.getActivityResult(data);
			if (Activity.RESULT_OK == resultCode && result != null) {
				try {
					selectedImage = result.getUri();
					if (selectedImage != null && act != null) {
						// The stream is closed after decoding. A null bitmap leaves the form
						// unchanged.
						InputStream imageStream = act.getContentResolver().openInputStream(selectedImage);
						Bitmap originalBitmap = BitmapFactory.decodeStream(imageStream);
						if (imageStream != null) {
							imageStream.close();
						}
						if (originalBitmap != null) {
							try {
								// The bitmap is reduced through BitmapUtil.compressBySampleSize
								// with 500 by 500. When that returns null, the full bitmap is
								// shown and encoded instead. Either way the base64 is made at
								// quality 100.
								bitmapOptimize = BitmapUtil.compressBySampleSize(originalBitmap, 500, 500, false);
								if (bitmapOptimize != null) {
									// Set images
									ivTakePhoto.setVisibility(View.GONE);
									ivShowPhoto.setImageBitmap(bitmapOptimize);
									ivShowPhoto.setVisibility(View.VISIBLE);

									// Convert to base64
									base64FinishTask = UtilsBase64.convertBitmapToBase64Quality(bitmapOptimize, 100);
								} else {
									// Set images
									ivTakePhoto.setVisibility(View.GONE);
									ivShowPhoto.setImageBitmap(originalBitmap);
									ivShowPhoto.setVisibility(View.VISIBLE);

									// Convert to base64
									base64FinishTask = UtilsBase64.convertBitmapToBase64Quality(originalBitmap, 100);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				} catch (Exception e) {
					Log.e("Error: ", e.toString());
				}
			} else if (CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE == resultCode && result != null) {
				Log.e("Error: ", result.getError().toString());
			}
		}
	}

	private void resetDataFinish() {

	}

}
