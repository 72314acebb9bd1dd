package com.jalrolix.bss.viettelpos.vtc.activity.insert.request;

import android.app.ActionBar;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.BaseActivity;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.CompDepartmentGroupObject;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.ComplaintAcceptSourceObject;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.ComplaintGroupObject;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.ComplaintGroupTypeObject;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.ComplaintTypeObject;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.District;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.Precinct;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.Province;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;
import com.jalrolix.bss.viettelpos.vtc.dateTimePicker.RangeTimePickerDialog;
import com.jalrolix.bss.viettelpos.vtc.survey.SpinnerObject;
import com.jalrolix.bss.viettelpos.vtc.survey.SpinnerTaskAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The requests fired in initActivity write into lists that initView creates, so initView must have
 * run before any response arrives. Otherwise a response would clear and fill lists that are still
 * null.
 */
public class ReceiveComplaintActivity extends BaseActivity implements OnClickListener {

	// request
	private LinearLayout mTvComplaint;
	/**
	 * The header rows toggle the section layouts below them. The arrow images and compound
	 * drawables only reflect the open or closed state and are swapped by the click handlers in
	 * setupOnClick.
	 */
	private LinearLayout mTvComplaintInfo;
	private ImageView mImgExpandComplaint;
	private ImageView mImgExpandComplaintInfo;

	private TextView mTvAutoProcess;
	private TextView mTvCoordination;
	private LinearLayout mLLComplaint;
	private LinearLayout mLLComplaintInfo;
	private LinearLayout mLLAutoProcess;
	private LinearLayout mLLCoordination;
	private EditText mEdtComplaint;
	private EditText mEdtPhone;
	private EditText mEdtAddress;

	private RelativeLayout mRLComplaintContent;
	/**
	 * This is a plain TextView, so the user cannot type into it. Its text is set only by the
	 * template of the chosen complaint type, by the OK button of showDialogInputText, or cleared
	 * to "" when responses 3 and 4 reset the complaint type.
	 */
	private TextView mEdtComplaintContent;
	/**
	 * Both of these fields receive the limitDate value from response 5 and are cleared by
	 * responses 3 and 4. Only mEdtTimeToResolve is sent, as custLimitDate, in the submit request.
	 */
	private EditText mEdtDateHour;
	private EditText mEdtTimeToResolve;

	private Spinner mSpnRecevingSource;
	private Spinner mSpnComplaintGroup;
	private Spinner mSpnGroupType;
	private Spinner mSpnComplaintType;
	private Spinner mSpnProvince;
	private Spinner mSpnDistrict;
	private Spinner mSpnPrecinct;
	private Spinner mSpnCoordinate;
	private EditText mEdtTypeDepartment;
	private EditText mEdtCoordinationUnit;
	private Spinner mSpnCoordinationUnit;
	private EditText mEdtStaffCode;
	private EditText mEdtStaffName;
	private EditText mEdtNote;
	private Button mBtnSubmit;

	/**
	 * initView replaces these defaults with the launching Intent's extras. getStringExtra returns
	 * null for a missing key, so after initView an absent extra leaves null here, not "".
	 */
	private String mIdNo = "";
	private String mName = "";
	private String mAddress = "";
	private String mPhoneNum = "";
	private String mSubId = "";
	private String mIsdn = "";

	// main dropdown
	private ArrayList<ComplaintAcceptSourceObject> mListRecevingSource;
	/**
	 * Each dropdown keeps two lists: the parsed domain objects, and the SpinnerObjects the adapter
	 * shows. Listeners look up the domain list by the spinner index, so both lists must always be
	 * cleared, added to and have index 0 removed together.
	 */
	private ArrayList<SpinnerObject> mSpnObjRecevingSource;
	private SpinnerTaskAdapter mSpnAdapterRecevingSource;
	
	private ArrayList<ComplaintGroupObject> mListComplaintGroup;
	private ArrayList<SpinnerObject> mSpnObjComplaintGroup;
	private SpinnerTaskAdapter mSpnAdapterComplaintGroup;
	
	private ArrayList<ComplaintGroupTypeObject> mListGroupType;
	private ArrayList<SpinnerObject> mSpnObjGroupType;
	private SpinnerTaskAdapter mSpnAdapterGroupType;
	
	private ArrayList<ComplaintTypeObject> mListComplaintType;
	private ArrayList<SpinnerObject> mSpnObjComplaintType;
	private SpinnerTaskAdapter mSpnAdapterComplaintType;

	private ArrayList<String> mListTypeDepartment;
	private ArrayList<SpinnerObject> mSpnObjTypeDepartment;
	private SpinnerTaskAdapter mSpnAdapterTypeDepartment;
	
	/**
	 * This list is filled by response 5 without a placeholder, so its first real entry is selected
	 * as soon as the list arrives.
	 */
	private ArrayList<CompDepartmentGroupObject> mListCoordinationUnit;
	private ArrayList<SpinnerObject> mSpnObjCoordinationUnit;
	private SpinnerTaskAdapter mSpnAdapterCoordinationUnit;

	private ArrayList<Province> mListProvince;
	private ArrayList<SpinnerObject> mSpnObjProvince;
	private SpinnerTaskAdapter mSpnAdapterProvince;
	
	private ArrayList<District> mListDistrict;
	private ArrayList<SpinnerObject> mSpnObjDistrict;
	private SpinnerTaskAdapter mSpnAdapterDistrict;
	
	private ArrayList<Precinct> mListPrecinct;
	private ArrayList<SpinnerObject> mSpnObjPrecinct;
	private SpinnerTaskAdapter mSpnAdapterPrecinct;

	/**
	 * mDateTime holds the date part chosen in the date picker. The time picker's callback then
	 * appends hours, minutes and seconds to it, so it is rebuilt on every date selection.
	 */
	private DatePickerDialog mDatePicker;
	String mDateTime;
	private RangeTimePickerDialog mTimePicker;

	// selected values
	private String mSelectedReceivingSource = "";
	private String mSelectedComplaintGroup = "";
	private String mSelectedComplaintGroupType = "";
	private String mSelectedComplaintType = "";
	private String mSelectedCoorUnitDepId = "";
	private String mSelectedProvinceCode = "";
	private String mSelectedDistrictCode = "";
	private String mSelectedPrecinctCode = "";

	/**
	 * These hold the last date chosen in showDatePickerDialog, with the month zero-based as
	 * Calendar reports it.
	 */
	int selectedYear, selectedMonth, selectedDay;

	/**
	 * showDatePickerDialog parses its bounds with this pattern, and getTimeString and the pickers
	 * build text in the same layout, so a time of 9:05:30 is written as 09:05:30.
	 */
	private static final String DATE_FORMAT = "dd/MM/yyyy HH:mm:ss";

	/**
	 * Every request in CallWSAsynTask goes to this single endpoint. The operation name passed with
	 * each call selects which service runs.
	 */
	private static final String BCCS_GW_URL = "https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mActivity is read by the dialogs, the adapters and every CallWSAsynTask as the context
		// for resources and UI.
		mActivity = this;
	}

	@Override
	public void initView() {
		// The action bar is replaced with a custom view before any other view is bound.
		changeActionBar();

		// Only idNo is kept out of view. It is sent as complainerPassport in the submit request,
		// while name, address and phone are also shown in editable fields below.
		Intent intent = getIntent();
		mIdNo = intent.getStringExtra("idNo");
		mName = intent.getStringExtra("name");
		mAddress = intent.getStringExtra("address");
		mPhoneNum = intent.getStringExtra("phoneNum");
		mSubId = intent.getStringExtra("subId");

		// Each cast must match the widget type declared for that id in the activity layout, or it
		// fails with a ClassCastException at runtime.
		mTvComplaint = (LinearLayout) findViewById(R.id.expand_view_complaint);
		mTvComplaintInfo = (LinearLayout) findViewById(R.id.expand_view_complaint_info);
		mImgExpandComplaint = (ImageView) findViewById(R.id.img_expand_view_complaint);
		mImgExpandComplaintInfo = (ImageView) findViewById(R.id.img_expand_view_complaint_info);
		mTvAutoProcess = (TextView) findViewById(R.id.expand_view_auto_process_info);
		mTvCoordination = (TextView) findViewById(R.id.expand_view_coordinate_department);

		mLLComplaint = (LinearLayout) findViewById(R.id.layout_view_complaint);
		mLLComplaintInfo = (LinearLayout) findViewById(R.id.layout_view_complaint_information);
		mLLAutoProcess = (LinearLayout) findViewById(R.id.layout_view_auto_process);
		mLLCoordination = (LinearLayout) findViewById(R.id.layout_view_coordinate_department);

		mEdtComplaint = (EditText) findViewById(R.id.edt_complaint_name);
		mEdtPhone = (EditText) findViewById(R.id.edt_phone_num);
		mEdtAddress = (EditText) findViewById(R.id.edt_address);

		mRLComplaintContent = (RelativeLayout) findViewById(R.id.rl_complaint_content);
		mEdtComplaintContent = (TextView) findViewById(R.id.edt_complaint_content);
		mEdtStaffCode = (EditText) findViewById(R.id.edt_staff_code);
		mEdtStaffName = (EditText) findViewById(R.id.edt_staff_name);
		mEdtDateHour = (EditText) findViewById(R.id.edt_date_hour);
		mEdtTimeToResolve = (EditText) findViewById(R.id.edt_time_to_resolve);

		mSpnRecevingSource = (Spinner) findViewById(R.id.spn_receiving_source);
		mSpnComplaintGroup = (Spinner) findViewById(R.id.spn_complaint_group);
		mSpnGroupType = (Spinner) findViewById(R.id.spn_group_type);
		mSpnComplaintType = (Spinner) findViewById(R.id.spn_complaint_type);
		mSpnProvince = (Spinner) findViewById(R.id.spn_province);
		mSpnDistrict = (Spinner) findViewById(R.id.spn_district);
		mSpnPrecinct = (Spinner) findViewById(R.id.spn_precinct);
		mSpnCoordinate = (Spinner) findViewById(R.id.spn_coordinate);
		mEdtTypeDepartment = (EditText) findViewById(R.id.edt_type_department);
		mSpnCoordinationUnit = (Spinner) findViewById(R.id.spn_coor_unit);
		mEdtNote = (EditText) findViewById(R.id.edt_note);
		mBtnSubmit = (Button) findViewById(R.id.btn_submit);

		// Only the complaint section starts hidden. The toggle handlers test for View.GONE, so
		// this starting state decides whether the first tap expands or collapses each section.
		collapse(mLLComplaint);
		mImgExpandComplaintInfo
				.setBackground(mActivity.getResources().getDrawable(R.drawable.ic_expand_more));

		mEdtComplaint.setText(mName);
		mEdtAddress.setText(mAddress);
		mEdtPhone.setText(mPhoneNum);
		mTvAutoProcess.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_expand_less, 0);
		mTvCoordination.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_expand_less, 0);
		// Submit starts disabled because no dropdown has a selection yet. validateBtnSubmit
		// switches it on once isSubmitReady passes.
		mBtnSubmit.setBackground(mActivity.getResources().getDrawable(R.drawable.round_button_disable));
		mBtnSubmit.setClickable(false);

		// Later responses change these list objects in place and call notifyDataSetChanged rather
		// than creating new adapters. These fields must therefore not be reassigned after the
		// adapters are built.
		mListRecevingSource = new ArrayList<>();
		mSpnObjRecevingSource = new ArrayList<>();
		mListComplaintGroup = new ArrayList<>();
		mSpnObjComplaintGroup = new ArrayList<>();
		mListGroupType = new ArrayList<>();
		mSpnObjGroupType = new ArrayList<>();
		mListComplaintType = new ArrayList<>();
		mSpnObjComplaintType = new ArrayList<>();
		mSpnAdapterRecevingSource = new SpinnerTaskAdapter(mActivity, mSpnObjRecevingSource);
		mSpnRecevingSource.setAdapter(mSpnAdapterRecevingSource);
		mSpnAdapterComplaintGroup = new SpinnerTaskAdapter(mActivity, mSpnObjComplaintGroup);
		mSpnComplaintGroup.setAdapter(mSpnAdapterComplaintGroup);
		mSpnAdapterGroupType = new SpinnerTaskAdapter(mActivity, mSpnObjGroupType);
		mSpnGroupType.setAdapter(mSpnAdapterGroupType);
		mSpnAdapterComplaintType = new SpinnerTaskAdapter(mActivity, mSpnObjComplaintType);
		mSpnComplaintType.setAdapter(mSpnAdapterComplaintType);

		mListTypeDepartment = new ArrayList<>();
		mSpnObjTypeDepartment = new ArrayList<>();
		mListCoordinationUnit = new ArrayList<>();
		mSpnObjCoordinationUnit = new ArrayList<>();
		// The department type is fixed to a single value, "Team", and is shown as text rather than
		// in a dropdown.
		mListTypeDepartment.add("Team");
		mEdtTypeDepartment.setText("Team");
		mSpnAdapterCoordinationUnit = new SpinnerTaskAdapter(mActivity, mSpnObjCoordinationUnit);
		mSpnCoordinationUnit.setAdapter(mSpnAdapterCoordinationUnit);

		// on item selected setup
		mSpnRecevingSource.setOnItemSelectedListener(new OnItemSelectedListener() {
			// Placeholder handling, which is shared by every dropdown listener: with the list
			// [placeholder, A, B], picking B at index 2 sees the empty id at index 0. The listener
			// removes it from both lists and selects index 1. That selection fires this callback
			// again with B at index 1 and a non-empty top entry, and only this second call records
			// B. Picking the placeholder itself is ignored by the empty-id check, which also
			// covers the automatic position-0 callback when the spinner first lays out.
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int index, long arg3) {
				String code = mListRecevingSource.get(index).getAcceptSourceId();
				if (!code.isEmpty()) {
					// remove the empty placeholder item
					String topCode = mListRecevingSource.get(0).getAcceptSourceId();
					if (topCode.isEmpty()) {
						mListRecevingSource.remove(0);
						mSpnObjRecevingSource.remove(0);
						mSpnAdapterRecevingSource.notifyDataSetChanged();
						mSpnRecevingSource.setSelection(index - 1);
					} else {
						mSelectedReceivingSource = code;
						validateBtnSubmit();

						// The chosen source's code is stored as the province code, and the
						// district list is requested for it with request 7. This overwrites any
						// province chosen in the province spinner.
						mSelectedProvinceCode = mListRecevingSource.get(index).getCode();
						new CallWSAsynTask().execute("7", mSelectedProvinceCode);
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}

		});

		mSpnComplaintGroup.setOnItemSelectedListener(new OnItemSelectedListener() {

			// The complaint group's placeholder is detected by its empty code, while the selected
			// value recorded is its group id.
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int index, long arg3) {
				String code = mListComplaintGroup.get(index).getGroupId();
				if (!code.isEmpty()) {
					// remove the empty placeholder item
					String topCode = mListComplaintGroup.get(0).getCode();
					if (topCode.isEmpty()) {
						mListComplaintGroup.remove(0);
						mSpnObjComplaintGroup.remove(0);
						mSpnAdapterComplaintGroup.notifyDataSetChanged();
						mSpnComplaintGroup.setSelection(index - 1);
					} else {
						mSelectedComplaintGroup = code;
						// Request 3 loads the group types for this group. When it arrives, the
						// group type and complaint type selections are cleared. Because
						// validateBtnSubmit runs before that, the button can stay enabled briefly,
						// but the submit click re-checks isSubmitReady.
						new CallWSAsynTask().execute("3", code);
						validateBtnSubmit();
					}
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}

		});

		mSpnGroupType.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int index, long arg3) {
				String code = mListGroupType.get(index).getGroupId();
				if (!code.isEmpty()) {
					// remove the empty placeholder item
					String topCode = mListGroupType.get(0).getGroupId();
					if (topCode.isEmpty()) {
						mListGroupType.remove(0);
						mSpnObjGroupType.remove(0);
						mSpnAdapterGroupType.notifyDataSetChanged();
						mSpnGroupType.setSelection(index - 1);
					} else {
						mSelectedComplaintGroupType = code;
						// Request 4 loads the complaint types for the chosen group type. Its
						// response clears the complaint content, the deadline fields and the
						// coordination data.
						new CallWSAsynTask().execute("4", code);
						validateBtnSubmit();
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}

		});

		mSpnComplaintType.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int index, long arg3) {

				String code = mListComplaintType.get(index).getCompTypeId();
				if (!code.isEmpty()) {
					// remove the empty placeholder item
					String topCode = mListComplaintType.get(0).getCode();
					if (topCode.isEmpty()) {
						mListComplaintType.remove(0);
						mSpnObjComplaintType.remove(0);
						mSpnAdapterComplaintType.notifyDataSetChanged();
						mSpnComplaintType.setSelection(index - 1);
					} else {
						mSelectedComplaintType = code;
						// The chosen type's template becomes the complaint content, and that
						// content is one of the fields isSubmitReady requires.
						mEdtComplaintContent.setText(mListComplaintType.get(index).getCompTemplate());
						if (!mSelectedComplaintType.isEmpty()) {
							// Request 5 uses the subscriber id from the Intent, not the chosen
							// type. Its response fills the coordination units and the deadline
							// fields.
							new CallWSAsynTask().execute("5", mSubId);
						}
						validateBtnSubmit();
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}

		});

		// The listener copies the chosen unit's staff name and code into their fields, and writes
		// "" when either is empty so that values from the previous unit do not remain.
		mSpnCoordinationUnit.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int index, long arg3) {
				String depId = mListCoordinationUnit.get(index).getDepId();
				if (!depId.isEmpty()) {
					// remove the empty placeholder item
					String topCode = mListCoordinationUnit.get(0).getCode();
					if (topCode.isEmpty()) {
						mListCoordinationUnit.remove(0);
						mSpnObjCoordinationUnit.remove(0);
						mSpnAdapterCoordinationUnit.notifyDataSetChanged();
						mSpnCoordinationUnit.setSelection(index - 1);
					} else {
						mSelectedCoorUnitDepId = depId;
						if (!mListCoordinationUnit.get(index).getStaffName().isEmpty()) {
							mEdtStaffName.setText(mListCoordinationUnit.get(index).getStaffName());
						} else {
							mEdtStaffName.setText("");
						}
						if (!mListCoordinationUnit.get(index).getStaffCode().isEmpty()) {
							mEdtStaffCode.setText(mListCoordinationUnit.get(index).getStaffCode());
						} else {
							mEdtStaffCode.setText("");
						}
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}

		});

		// setupProvince must run before any response 7 or 8 arrives, because it creates the
		// district and precinct lists those responses fill.
		setupProvince();
		setupOnClick();
		setupOnEdtChange();
	}

	/**
	 * This method is called after every edit, dialog close and dropdown choice that can change
	 * readiness. It keeps the button's clickability and its drawable in step.
	 */
	private void validateBtnSubmit() {
		if (isSubmitReady()) {
			mBtnSubmit.setClickable(true);
			mBtnSubmit.setBackground(mActivity.getResources().getDrawable(R.drawable.round_button));
		} else {
			mBtnSubmit.setClickable(false);
			mBtnSubmit.setBackground(mActivity.getResources().getDrawable(R.drawable.round_button_disable));
		}
	}

	/**
	 * The method requires four non-empty text fields and four dropdown selections, and returns
	 * false at the first empty one. Staff code, note, deadline, district and precinct are not
	 * checked, so submission can go ahead without them.
	 */
	private boolean isSubmitReady() {
		boolean isReady = false;
		if (mEdtComplaint.getText().toString().isEmpty()) {
			return isReady;
		}
		if (mEdtAddress.getText().toString().isEmpty()) {
			return isReady;
		}
		if (mEdtPhone.getText().toString().isEmpty()) {
			return isReady;
		}
		if (mEdtComplaintContent.getText().toString().isEmpty()) {
			return isReady;
		}
		if (mSelectedReceivingSource.isEmpty()) {
			return isReady;
		}
		if (mSelectedComplaintGroup.isEmpty()) {
			return isReady;
		}
		if (mSelectedComplaintGroupType.isEmpty()) {
			return isReady;
		}
		if (mSelectedComplaintType.isEmpty()) {
			return isReady;
		} else {
			return true;
		}
	}

	/**
	 * Each watcher re-evaluates the submit button after the text settles. The complaint content
	 * has no watcher because it only changes through the dialog and the type listener, and both of
	 * those call validateBtnSubmit themselves.
	 */
	private void setupOnEdtChange() {
		mEdtComplaint.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				validateBtnSubmit();

			}
		});

		mEdtAddress.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				validateBtnSubmit();

			}
		});

		mEdtPhone.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				validateBtnSubmit();

			}
		});

		mEdtStaffCode.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				validateBtnSubmit();

			}
		});
	}

	/**
	 * The toggles compare only against View.GONE, so a layout that is INVISIBLE counts as open and
	 * the next tap collapses it.
	 */
	private void setupOnClick() {

		mTvComplaint.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mLLComplaint.getVisibility() == View.GONE) {
					expand(mLLComplaint);
					mImgExpandComplaint.setBackground(mActivity.getResources().getDrawable(R.drawable.ic_expand_less));
				} else {
					collapse(mLLComplaint);
					mImgExpandComplaint.setBackground(mActivity.getResources().getDrawable(R.drawable.ic_expand_more));
				}
			}
		});

		mTvComplaintInfo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mLLComplaintInfo.getVisibility() == View.GONE) {
					expand(mLLComplaintInfo);
					mImgExpandComplaintInfo.setBackground(mActivity.getResources().getDrawable(R.drawable.ic_expand_less));
				} else {
					collapse(mLLComplaintInfo);
					mImgExpandComplaintInfo.setBackground(mActivity.getResources().getDrawable(R.drawable.ic_expand_more));
				}
			}
		});

		mTvAutoProcess.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mLLAutoProcess.getVisibility() == View.GONE) {
					expand(mLLAutoProcess);
					mTvAutoProcess.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_expand_less, 0);
				} else {
					collapse(mLLAutoProcess);
					mTvAutoProcess.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_expand_more, 0);
				}
			}
		});

		mTvCoordination.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mLLCoordination.getVisibility() == View.GONE) {
					expand(mLLCoordination);
					mTvCoordination.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_expand_less, 0);
				} else {
					collapse(mLLCoordination);
					mTvCoordination.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_expand_more, 0);
				}
			}
		});

		// Both the surrounding row and the text itself open the editor, seeded with the current
		// content, because the TextView cannot be edited directly.
		mRLComplaintContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				showDialogInputText(mEdtComplaintContent.getText().toString());
			}
		});

		mEdtComplaintContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				showDialogInputText(mEdtComplaintContent.getText().toString());
			}
		});

		mBtnSubmit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Readiness is checked again here because the button can remain clickable after a
				// response has cleared a required selection.
				if (isSubmitReady()) {
					Dialog confirmDialog = CommonActivity.createDialog(mActivity,
							mActivity.getResources().getString(R.string.string_confirm_submit_complaint),
							mActivity.getResources().getString(R.string.app_name),
							mActivity.getResources().getString(R.string.cancel),
							getResources().getString(R.string.OK),
							new OnClickListener() {
								// The cancel choice only closes the dialog and sends nothing.
								@Override
								public void onClick(View view) {
									// do nothing
								}
							},
							new OnClickListener() {
								@Override
								public void onClick(View view) {
									// The numbers in the trailing comments match the params
									// indices read in doInBackground case 10, because params[0] is
									// the request code "10". The accept source, complaint type,
									// province code and id number are read there from fields
									// instead of being passed.
									new CallWSAsynTask().execute("10",
											mEdtComplaintContent.getText().toString(),    // #  1 compContent
											mEdtAddress.getText().toString(),             // #  2 complainerAddress
											mEdtComplaint.getText().toString(),           // #  3 complainerName
											mEdtPhone.getText().toString(),               // #  4 complainerPhone
											mEdtTimeToResolve.getText().toString(),       // #  5 custLimitDate
											mEdtStaffCode.getText().toString(),           // #  6 unused
											mEdtDateHour.getText().toString(),            // #  7 unused
											mEdtNote.getText().toString(),                // #  8 unused
											mSubId,                                       // #  9 subId
											mSelectedDistrictCode,                        // # 10 districtCode
											mSelectedPrecinctCode                         // # 11 precinctCode
									);
								}
							});
					confirmDialog.show();

				}
			}
		});

	}

	/**
	 * Unlike the complaint lists, these lists start empty with no placeholder. Their listeners
	 * work only once a response has put a placeholder at index 0.
	 */
	private void setupProvince() {
		mListProvince = new ArrayList<>();
		mSpnObjProvince = new ArrayList<>();
		mListDistrict = new ArrayList<>();
		mSpnObjDistrict = new ArrayList<>();
		mListPrecinct = new ArrayList<>();
		mSpnObjPrecinct = new ArrayList<>();
		mSpnAdapterProvince = new SpinnerTaskAdapter(mActivity, mSpnObjProvince);
		mSpnProvince.setAdapter(mSpnAdapterProvince);
		mSpnAdapterDistrict = new SpinnerTaskAdapter(mActivity, mSpnObjDistrict);
		mSpnDistrict.setAdapter(mSpnAdapterDistrict);
		mSpnAdapterPrecinct = new SpinnerTaskAdapter(mActivity, mSpnObjPrecinct);
		mSpnPrecinct.setAdapter(mSpnAdapterPrecinct);

		mSpnProvince.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int index, long arg3) {
				String provinceCode = mListProvince.get(index).getProvinceCode();
				if (!provinceCode.isEmpty()) {
					// remove the empty placeholder item
					String topProvinceCode = mListProvince.get(0).getProvinceCode();
					if (topProvinceCode.isEmpty()) {
						mListProvince.remove(0);
						mSpnObjProvince.remove(0);
						mSpnAdapterProvince.notifyDataSetChanged();
						mSpnProvince.setSelection(index - 1);
					} else {
						mSelectedProvinceCode = provinceCode;
						// Request 7 loads districts for this province. Its response also resets
						// the district and precinct selections and empties the precinct list to a
						// lone placeholder.
						new CallWSAsynTask().execute("7", provinceCode);
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}

		});

		mSpnDistrict.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int index, long arg3) {
				String districtCode = mListDistrict.get(index).getDistrictCode();
				if (!districtCode.isEmpty()) {
					// remove the empty placeholder item
					String topDistrictCode = mListDistrict.get(0).getDistrictCode();
					if (topDistrictCode.isEmpty()) {
						mListDistrict.remove(0);
						mSpnObjDistrict.remove(0);
						mSpnAdapterDistrict.notifyDataSetChanged();
						mSpnDistrict.setSelection(index - 1);
					} else {
						mSelectedDistrictCode = districtCode;
						// The province code is read from the field, so it is whichever of the
						// province spinner or the accept source listener wrote it last.
						new CallWSAsynTask().execute("8",
								mSelectedProvinceCode, districtCode);
					}
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}

		});

		mSpnPrecinct.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int index, long arg3) {
				String precinctCode = mListPrecinct.get(index).getPrecinctCode();
				if (!precinctCode.isEmpty()) {
					// remove the empty placeholder item
					String topPrecinctCode = mListPrecinct.get(0).getPrecinctCode();
					if (topPrecinctCode.isEmpty()) {
						mListPrecinct.remove(0);
						mSpnObjPrecinct.remove(0);
						mSpnAdapterPrecinct.notifyDataSetChanged();
						mSpnPrecinct.setSelection(index - 1);
					} else {
						// Choosing a precinct triggers no request. The code is only kept for the
						// submit request, where it is prefixed with the province and district
						// codes.
						mSelectedPrecinctCode = precinctCode;
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}

		});
	}

	/**
	 * The dialog edits a copy of the text: Cancel leaves mEdtComplaintContent unchanged and OK
	 * copies the dialog text back. Both buttons then re-check readiness, since empty content
	 * blocks submission.
	 */
	private void showDialogInputText(String complaintContent) {

		final Dialog dialog = new Dialog(mActivity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.input_complaint_text_dialog);

		final EditText edtComplaintContent = (EditText) dialog.findViewById(R.id.edt_dialog_complaint_content);
		edtComplaintContent.setText(complaintContent);

		Button btnCancel = (Button) dialog.findViewById(R.id.btn_dialog_reflection__cancel);
		Button btnAdd = (Button) dialog.findViewById(R.id.btn_dialog_reflection_ok);

		// With cancelling disabled, back presses and outside taps cannot close the dialog. The two
		// buttons are the only way out, so validateBtnSubmit always runs when it closes.
		dialog.setCancelable(false);
		btnCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (dialog != null && dialog.isShowing() == true) {
					dialog.dismiss();
				}
				validateBtnSubmit();
			}
		});

		btnAdd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				String content = edtComplaintContent.getText().toString();
				mEdtComplaintContent.setText(content);

				if (dialog != null && dialog.isShowing() == true) {
					dialog.dismiss();
				}
				validateBtnSubmit();
			}
		});

		// The width is set after setContentView so the dialog spans the screen width.
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.show();
	}

	/**
	 * The method builds the current time plus one day, zero-padded into the DATE_FORMAT layout.
	 * The month gets 1 added because Calendar.MONTH counts from 0. A time of 9:05:30 becomes
	 * 09:05:30, and a month value of 0 is written as 01.
	 */
	private String getTimeString() {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, 1);
		int day = cal.get(Calendar.DAY_OF_MONTH);
		int month = cal.get(Calendar.MONTH);
		int year = cal.get(Calendar.YEAR);
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		int min = cal.get(Calendar.MINUTE);
		int sec = cal.get(Calendar.SECOND);

		// Each ternary yields either a padded String or a bare int, and string concatenation turns
		// both into text.
		String dateTime = ((day < 10) ? "0" + Integer.toString(day) : day) + "/"
			+ ((month + 1 < 10) ? "0" + Integer.toString(month + 1) : month + 1) + "/" + year;
		dateTime += " " + ((hour < 10) ? "0" + Integer.toString(hour) : hour) + ":"
			+ ((min < 10) ? "0" + Integer.toString(min) : min) + ":"
			+ ((sec < 10) ? "0" + Integer.toString(sec) : sec);

		return dateTime;
	}

	/**
	 * The method opens a date picker and then a time picker. The minimum and maximum bounds are
	 * parsed with DATE_FORMAT, and the date picker opens on the maximum date. When isChangeOther
	 * is true, the lower bound is tomorrow's date instead of minDateTimeStr's, and mEdtDateHour
	 * also receives the result. A ParseException on either bound prints a stack trace and shows no
	 * picker.
	 */
	private void showDatePickerDialog(final EditText edtDateHour,
	                                  final String minDateTimeStr,
	                                  final String maxDateTimeStr,
	                                  final boolean isChangeOther) {

		// This check stops a second date picker from opening while one is already showing.
		if (mDatePicker == null || (mDatePicker != null && !mDatePicker.isShowing())) {

			Calendar cal = Calendar.getInstance();
			final Calendar minCal = Calendar.getInstance();
			SimpleDateFormat df = new SimpleDateFormat(DATE_FORMAT, Locale.US);
			Date minDate;
			try {
				minDate = df.parse(minDateTimeStr);
				cal.setTime(minDate);
				final int minDay = cal.get(Calendar.DAY_OF_MONTH);
				final int minMonth = cal.get(Calendar.MONTH);
				final int minYear = cal.get(Calendar.YEAR);
				final int minHour = cal.get(Calendar.HOUR_OF_DAY);
				final int minMin = cal.get(Calendar.MINUTE);
				final int minSec = cal.get(Calendar.SECOND);

				// Despite its name, minCal receives the parsed maximum. The max fields read from
				// it supply the starting date, the starting time and the seconds of every result.
				minCal.setTime(df.parse(maxDateTimeStr));
				final int maxDay = minCal.get(Calendar.DAY_OF_MONTH);
				final int maxMonth = minCal.get(Calendar.MONTH);
				final int maxYear = minCal.get(Calendar.YEAR);
				final int maxHour = minCal.get(Calendar.HOUR_OF_DAY);
				final int maxMin = minCal.get(Calendar.MINUTE);
				final int maxSec = minCal.get(Calendar.SECOND);

				DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, final int selectedYear, final int selectedMonth, final int selectedDay) {

						// The chosen date is written at once with the maximum's time, so the field
						// holds a full value even if the time picker is dismissed. mDateTime keeps
						// only the date part so the time picker can append to it.
						String dateTime = ((selectedDay < 10) ? ("0" + Integer.toString(selectedDay)) : selectedDay) + "/"
							+ ((selectedMonth + 1 < 10) ? ("0" + Integer.toString(selectedMonth + 1)) : (selectedMonth + 1)) + "/"
							+ selectedYear;
						mDateTime = dateTime;
						dateTime += " " + ((maxHour < 10) ? ("0" + Integer.toString(maxHour)) : maxHour) + ":"
							+ ((maxMin < 10) ? ("0" + Integer.toString(maxMin)) : maxMin) + ":"
							+ ((maxSec < 10) ? ("0" + Integer.toString(maxSec)) : maxSec);
						final String result = dateTime;

						edtDateHour.setText(result);

						ReceiveComplaintActivity.this.selectedYear = selectedYear;
						ReceiveComplaintActivity.this.selectedMonth = selectedMonth;
						ReceiveComplaintActivity.this.selectedDay = selectedDay;

						if (isChangeOther) {
							mEdtDateHour.setText(result);
						}

						Calendar calendar = Calendar.getInstance();
						calendar.set(selectedYear, selectedMonth, selectedDay);

						// The time picker is posted 200 ms later so that it opens after the date
						// picker has closed, rather than during the date callback.
						Handler handler = new Handler();
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								mTimePicker = new RangeTimePickerDialog(mActivity, new TimePickerDialog.OnTimeSetListener() {
									@Override
									public void onTimeSet(TimePicker arg0, int hourOfDay, int minute) {
										// The seconds always come from the maximum bound, since
										// the time picker chooses only hours and minutes. Choosing
										// 8:04 with maximum seconds 0 appends 08:04:00.
										mDateTime += " " + ((hourOfDay < 10) ? "0" + Integer.toString(hourOfDay) : hourOfDay) + ":"
											+ ((minute < 10) ? "0" + Integer.toString(minute) : minute) + ":"
											+ ((maxSec < 10) ? "0" + Integer.toString(maxSec) : maxSec);

										edtDateHour.setText(mDateTime);

										if (isChangeOther) {
											mEdtDateHour.setText(mDateTime);
										}
									}
								}, maxHour, maxMin, false);

								if (isChangeOther) {
									// 24 * 60 * 60 * 1000 is 86,400,000 ms, which fits in an int.
									// This gives the same moment tomorrow, and its calendar day is
									// compared with the chosen date.
									long nextDay = System.currentTimeMillis() + 24 * 60 * 60 * 1000;
									Calendar tomorrowCal = Calendar.getInstance();
									tomorrowCal.setTimeInMillis(nextDay);
									if (selectedYear == tomorrowCal.get(Calendar.YEAR)
										&& selectedMonth == tomorrowCal.get(Calendar.MONTH)
										&& selectedDay == tomorrowCal.get(Calendar.DAY_OF_MONTH)) {

										// The lower time bound applies only when the chosen day is
										// the first allowed day. Any later day leaves the time
										// picker unrestricted from below.
										mTimePicker.setMin(minHour, minMin);
									}
								} else {
									if (selectedYear == minYear && selectedMonth == minMonth && selectedDay == minDay) {
										mTimePicker.setMin(minHour, minMin);
									}
								}
								mTimePicker.show();
							}
						}, 200); // delay 0.2s
					}
				};

				// The maximum's month is already zero-based from Calendar, which is what
				// DatePickerDialog expects.
				mDatePicker = new DatePickerDialog(mActivity, datePickerListener, maxYear, maxMonth, maxDay);
				if (isChangeOther) {
					// The sum is in milliseconds, so 1 * 60 subtracts 60 ms from the same moment
					// tomorrow.
					long date = System.currentTimeMillis() + 24 * 60 * 60 * 1000 - 1 * 60;
					mDatePicker.getDatePicker().setMinDate(date);
				} else {
					// The hours and minutes of the minimum are subtracted to reach that day's
					// start. A minimum at 14:30:00 gives 50,400,000 + 1,800,000 ms less, which is
					// midnight plus 1 ms. The seconds are not subtracted, so 14:30:45 ends at
					// 00:00:45.001.
					long date = minDate.getTime() - minHour * 60 * 60 * 1000 - minMin * 60 * 1000 + 1;
					mDatePicker.getDatePicker().setMinDate(date);
				}

				mDatePicker.setTitle(mActivity.getResources().getString(R.string.chon_ngay));
				mDatePicker.show();
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	}

	private void expand(LinearLayout linearLayout) {
		linearLayout.setVisibility(View.VISIBLE);
	}

	private void collapse(LinearLayout linearLayout) {
		linearLayout.setVisibility(View.GONE);
	}

	/**
	 * Request 2 loads complaint groups and request 9 loads accept sources. These are the only
	 * lists fetched without a prior user choice, and each task shows its own progress dialog.
	 */
	@Override
	public void initActivity() {
		new CallWSAsynTask().execute("2");
		new CallWSAsynTask().execute("9");
	}

	@Override
	public int getLayout() {
		return R.layout.activity_receive_complaint;
	}

	@Override
	protected void onClickInternal(View arg0) {
	}

	/**
	 * The back row calls onBackPressed. The home button's listener does nothing, so tapping it has
	 * no effect.
	 */
	private void changeActionBar() {
		ActionBar mActionBar = getActionBar();
		mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		mActionBar.setCustomView(R.layout.layout_actionbar_channel);
		View mViewActionBar = getActionBar().getCustomView();
		LinearLayout btnBack = (LinearLayout) mViewActionBar.findViewById(R.id.relaBackHome);
		TextView txtAddressActionbar = (TextView) mViewActionBar.findViewById(R.id.txtAddressActionbar);
		txtAddressActionbar.setVisibility(View.GONE);
		TextView title = (TextView) mViewActionBar.findViewById(R.id.txtNameActionbar);
		title.setText(getResources().getString(R.string.receive_complaint));
		mActionBar.setHomeButtonEnabled(true);
		mActionBar.setDisplayShowHomeEnabled(true);
		mActionBar.setDisplayUseLogoEnabled(true);
		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();

			}
		});

		Button btnHome = (Button) mViewActionBar.findViewById(R.id.btnHome);
		btnHome.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * One instance serves exactly one request. Its own RequestGatewayWS collects the parameters
	 * and keeps the parsed response that onPostExecute reads, so parameters never carry over
	 * between calls.
	 */
	private class CallWSAsynTask extends AsyncTask<String, Byte, Integer> {
		private RequestGatewayWS req = new RequestGatewayWS(mActivity);
		/**
		 * The progress dialog is shown from the constructor, which runs on the thread that creates
		 * the task. It is dismissed at the end of onPostExecute whatever the outcome. Because no
		 * cancel listener is set, backing out of it hides it without stopping the request.
		 */
		private ProgressDialog progress = new ProgressDialog(mActivity);
		private String requestCode;

		public CallWSAsynTask() {
			progress.setCanceledOnTouchOutside(false);
			progress.setCancelable(true);
			progress.setMessage(mActivity.getResources().getString(R.string.waitting));
			progress.show();
		}

		@Override
		protected Integer doInBackground(String... params) {
			// 0 is kept when there is no network or when an exception is thrown before result is
			// assigned, and onPostExecute reports it as a network error.
			Integer result = 0;
			if (CommonActivity.isNetworkConnected(mActivity)) {
				try {

					requestCode = params[0];

					// The product of the code and the gateway call's return value is what
					// onPostExecute dispatches on. With request "7" and a return of 1 the result
					// is 7 and hits case 7. A return of 0 gives 0, the network error path, and a
					// negative return gives the error path.
					switch (Integer.parseInt(requestCode)) {
						case 2: {
							result = 2 * req.sendRequestWS(
								BCCS_GW_URL,
								"getListComplaintGroup",
								"ReceiveComplaint",
								"doInBackground", "", mActivity);

						}
						break;
						case 5: {
							req.addParam("subId", params[1]);
							// Each call also passes a readable name:value text of the same
							// parameters next to the added params.
							String original = "subId:" + params[1];
							result = 5 * req.sendRequestWS(
								BCCS_GW_URL,
								"getListCompTeam",
								"ReceiveComplaint",
								"doInBackground", original, mActivity);
						}
						break;
						case 3: {
							req.addParam("parentId", params[1]);
							String original = "parentId:" + params[1];
							result = 3 * req.sendRequestWS(
								BCCS_GW_URL,
								"getListComplaintGroupType",
								"ReceiveComplaint",
								"doInBackground", original, mActivity);
						}
						break;
						case 4: {
							req.addParam("groupId", params[1]);
							String original = "groupId:" + params[1];
							result = 4 * req.sendRequestWS(
								BCCS_GW_URL,
								"getListComplaintType",
								"ComplaintTypeForm",
								"doInBackground", original, mActivity);
						}
						break;
						case 9: {
							result = 9 * req.sendRequestWS(
								BCCS_GW_URL,
								"getListComplaintAcceptSource",
								"ReceiveComplaint",
								"doInBackground", "", mActivity);
						}
						break;
						case 6: {
							result = 6 * req.sendRequestWS(
								BCCS_GW_URL,
								"getListProvince",
								"ReceiveComplaint",
								"doInBackground", "", mActivity);
						}
						break;
						case 7: { // districtCode
							req.addParam("provinceCode", params[1]);
							// The text form labels the value parentId even though the parameter
							// sent is provinceCode.
							String original = "parentId:" + params[1];
							result = 7 * req.sendRequestWS(
								BCCS_GW_URL,
								"getListDistrict",
								"ReceiveComplaint",
								"doInBackground", original, mActivity);
						}
						break;
						case 8: { // precinctCode
							req.addParam("provinceCode", params[1]);
							req.addParam("districtCode", params[2]);
							String original = "provinceCode:" + params[1] +
								",districtCode:" + params[2];
							result = 8 * req.sendRequestWS(
								BCCS_GW_URL,
								"getListPrecinct",
								"ReceiveComplaint",
								"doInBackground", original, mActivity);
						}
						break;
						case 10: {
							// The accept source, complaint type, province code and id number are
							// read from the activity's fields on the background thread, not taken
							// from params.
							req.addParam("acceptSourceId", mSelectedReceivingSource);
							req.addParam("compContent", params[1]);
							req.addParam("compTypeId", mSelectedComplaintType);
							req.addParam("complainerAddress", params[2]);
							req.addParam("complainerName", params[3]);
							req.addParam("complainerPassport", mIdNo);
							req.addParam("complainerPhone", params[4]);
							req.addParam("custLimitDate", params[5]);
							req.addParam("subId", params[9]);
							// District and precinct are sent as prefixed codes. Province P1,
							// district D2 and precinct X3 give district P1D2 and precinct P1D2X3,
							// and an unchosen district or precinct contributes "".
							req.addParam("district", mSelectedProvinceCode + params[10]);
							req.addParam("precinct", mSelectedProvinceCode + params[10] + params[11]);

							String original = "acceptSourceId:" + mSelectedReceivingSource +
								",compContent:" + params[1] +
								",compTypeId:" + mSelectedComplaintType +
								",complainerAddress:" + params[2] +
								",complainerName:" + params[3] +
								",complainerPassport:" + mIdNo +
								",complainerPhone:" + params[4] +
								",custLimitDate:" + "" +
								",subId:" + params[9] +
								",district:" + mSelectedProvinceCode + params[10] +
								",precinct:" + mSelectedProvinceCode + params[10] + params[11];

							result = 10 * req.sendRequestWS(
								BCCS_GW_URL,
								"submitComplaint",
								"ComplaintTypeForm",
								"doInBackground", original, mActivity);
						}
						break;
						default:
							// unknown request code: negative result
							result = Integer.parseInt(requestCode) * -1;
							break;
					}
				} catch (Exception e) {
					// The exception is only logged. Result keeps its last value, which is 0 if the
					// gateway call itself threw.
					e.printStackTrace();
				}
			}
			return result;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (result > 0) {
				String errorCodeWs = req.getErrorCodeGW();
				String errorCode = req.getErrorCode();
				// A response is parsed only when both the gateway code and the service code are
				// "0". Any other value, including null, goes to the error dialogs below.
				if (errorCodeWs != null && errorCodeWs.equals("0") && errorCode != null && errorCode.equals("0")) {
					switch (result) {
						case 2: {
							// Each list response follows the same order: clear both lists and the
							// stored selection, add the "-- choose --" placeholder with empty ids,
							// append the parsed items, mirror every entry into a SpinnerObject and
							// notify the adapter. The placeholder must be first because the
							// listeners test index 0 for it.
							ArrayList<ComplaintGroupObject> listTemp = req.parseXMLToListObject("ComplaintGroup", ComplaintGroupObject.class);
							mListComplaintGroup.clear();
							mSpnObjComplaintGroup.clear();
							mSelectedComplaintGroup = "";

							ComplaintGroupObject complaintGroupObject = new ComplaintGroupObject();
							complaintGroupObject.setGroupId("");
							complaintGroupObject.setCode("");
							complaintGroupObject.setDescription("");
							complaintGroupObject.setServiceType("");
							complaintGroupObject.setName("-- choose --");
							mListComplaintGroup.add(complaintGroupObject);
							mListComplaintGroup.addAll(listTemp);
							for (ComplaintGroupObject object : mListComplaintGroup) {
								SpinnerObject spnObject = new SpinnerObject();
								spnObject.setObjId(object.getGroupId());
								spnObject.setObjCode(object.getCode());
								spnObject.setObjName(object.getName());
								mSpnObjComplaintGroup.add(spnObject);
							}
							mSpnAdapterComplaintGroup.notifyDataSetChanged();
						}
						break;
						case 5: {
							ArrayList<CompDepartmentGroupObject> listTemp = req.parseXMLToListObject("CompDepartmentGroup", CompDepartmentGroupObject.class);

							// A missing limitDate tag is written as "", which empties both
							// deadline fields.
							String limitedDate = req.getTagVal("limitDate");
							limitedDate = limitedDate == null ? "" : limitedDate;
							mEdtDateHour.setText(limitedDate);
							mEdtTimeToResolve.setText(limitedDate);

							mListCoordinationUnit.clear();
							mSpnObjCoordinationUnit.clear();

							// With no units returned, both unit lists are left empty, and the
							// staff fields keep whatever they held before.
							if (listTemp != null && listTemp.size() > 0) {

								mListCoordinationUnit.addAll(listTemp);
								for (CompDepartmentGroupObject object : mListCoordinationUnit) {
									SpinnerObject spnObject = new SpinnerObject();
									spnObject.setObjId(object.getDepId());
									spnObject.setObjCode(object.getCode());
									spnObject.setObjName(object.getName());

									mSpnObjCoordinationUnit.add(spnObject);
								}
								mSpnAdapterCoordinationUnit.notifyDataSetChanged();
								// The staff fields are filled directly from entry 0 because
								// setSelection does not call the listener when position 0 is
								// already selected.
								mSpnCoordinationUnit.setSelection(0);

								if (!mListCoordinationUnit.get(0).getStaffName().isEmpty()) {
									mEdtStaffName.setText(mListCoordinationUnit.get(0).getStaffName());
								} else {
									mEdtStaffName.setText("");
								}

								if (!mListCoordinationUnit.get(0).getStaffCode().isEmpty()) {
									mEdtStaffCode.setText(mListCoordinationUnit.get(0).getStaffCode());
								} else {
									mEdtStaffCode.setText("");
								}
							}
						}
						break;
						case 3: {
							// Group types are parsed from elements tagged ComplaintGroup, the same
							// tag that response 2 reads.
							ArrayList<ComplaintGroupTypeObject> listTemp = req.parseXMLToListObject("ComplaintGroup", ComplaintGroupTypeObject.class);
							mListGroupType.clear();
							mSpnObjGroupType.clear();
							mSelectedComplaintGroupType = "";

							ComplaintGroupTypeObject complaintGroupTypeObject = new ComplaintGroupTypeObject();
							complaintGroupTypeObject.setGroupId("");
							complaintGroupTypeObject.setName("-- choose --");
							mListGroupType.add(complaintGroupTypeObject);
							mListGroupType.addAll(listTemp);
							for (ComplaintGroupTypeObject object : mListGroupType) {
								SpinnerObject spnObject = new SpinnerObject();
								spnObject.setObjId(object.getGroupId());
								spnObject.setObjCode(object.getName());
								spnObject.setObjName(object.getName());
								mSpnObjGroupType.add(spnObject);
							}
							mSpnAdapterGroupType.notifyDataSetChanged();
							mSpnGroupType.setSelection(0);

							// A new group type list makes every later choice stale. The complaint
							// type list drops to a lone placeholder, and the content, deadline,
							// coordination entries and staff fields are cleared.
							mListComplaintType.clear();
							mSpnObjComplaintType.clear();
							mSelectedComplaintType = "";
                            mEdtComplaintContent.setText("");
							mEdtDateHour.setText("");
							mEdtTimeToResolve.setText("");
							mSpnObjCoordinationUnit.clear();
							mSpnAdapterCoordinationUnit.notifyDataSetChanged();
							mEdtStaffName.setText("");
							mEdtStaffCode.setText("");

							ComplaintTypeObject complaintTypeObject = new ComplaintTypeObject();
							complaintTypeObject.setCode("");
							complaintTypeObject.setCompTemplate("");
							complaintTypeObject.setCompTypeId("");
							complaintTypeObject.setDescription("");
							complaintTypeObject.setGroupId("");
							complaintTypeObject.setServiceType("");
							complaintTypeObject.setName("-- choose --");
							mListComplaintType.add(complaintTypeObject);

							for (ComplaintTypeObject object : mListComplaintType) {
								SpinnerObject spnObject = new SpinnerObject();
								spnObject.setObjId(object.getGroupId());
								spnObject.setObjCode(object.getCode());
								spnObject.setObjName(object.getName());
								mSpnObjComplaintType.add(spnObject);
							}
							mSpnAdapterComplaintType.notifyDataSetChanged();
						}
						break;
						case 4: {
							// The complaint type choice and everything derived from it are reset
							// before the new types are listed, because content and deadline came
							// from the old type.
							ArrayList<ComplaintTypeObject> listTemp = req.parseXMLToListObject("ComplaintType", ComplaintTypeObject.class);
							mListComplaintType.clear();
							mSpnObjComplaintType.clear();
							mSelectedComplaintType = "";
                            mEdtComplaintContent.setText("");
							mEdtDateHour.setText("");
							mEdtTimeToResolve.setText("");
							mSpnObjCoordinationUnit.clear();
							mSpnAdapterCoordinationUnit.notifyDataSetChanged();
							mEdtStaffName.setText("");
							mEdtStaffCode.setText("");

							ComplaintTypeObject complaintTypeObject = new ComplaintTypeObject();
							complaintTypeObject.setCode("");
							complaintTypeObject.setCompTemplate("");
							complaintTypeObject.setCompTypeId("");
							complaintTypeObject.setDescription("");
							complaintTypeObject.setGroupId("");
							complaintTypeObject.setServiceType("");
							complaintTypeObject.setName("-- choose --");
							mListComplaintType.add(complaintTypeObject);
							mListComplaintType.addAll(listTemp);
							for (ComplaintTypeObject object : mListComplaintType) {
								SpinnerObject spnObject = new SpinnerObject();
								spnObject.setObjId(object.getGroupId());
								spnObject.setObjCode(object.getCode());
								spnObject.setObjName(object.getName());
								mSpnObjComplaintType.add(spnObject);
							}
							mSpnAdapterComplaintType.notifyDataSetChanged();
							mSpnComplaintType.setSelection(0);
						}
						break;
						case 9: {
							ArrayList<ComplaintAcceptSourceObject> listTemp =
								req.parseXMLToListObject("ComplaintAcceptSource", ComplaintAcceptSourceObject.class);
							// The accept source selection is cleared along with the list, so
							// submission is blocked until the user chooses again.
							mListRecevingSource.clear();
							mSpnObjRecevingSource.clear();
							mSelectedReceivingSource = "";

							ComplaintAcceptSourceObject complaintAcceptSourceObject = new ComplaintAcceptSourceObject();
							complaintAcceptSourceObject.setAcceptSourceId("");
							complaintAcceptSourceObject.setCode("");
							complaintAcceptSourceObject.setName("-- choose --");
							complaintAcceptSourceObject.setDescription("");
							mListRecevingSource.add(complaintAcceptSourceObject);
							mListRecevingSource.addAll(listTemp);
							for (ComplaintAcceptSourceObject object : mListRecevingSource) {
								SpinnerObject spnObject = new SpinnerObject();
								spnObject.setObjId(object.getAcceptSourceId());
								spnObject.setObjCode(object.getCode());
								spnObject.setObjName(object.getName());
								mSpnObjRecevingSource.add(spnObject);
							}
							mSpnAdapterRecevingSource.notifyDataSetChanged();
						}
						break;
						case 6: {
							ArrayList<Province> listTemp =
								req.parseXMLToListObject("province", Province.class);
							mListProvince.clear();
							mSpnObjProvince.clear();

							Province province = new Province();
							province.setProvinceCode("");
							province.setProvinceName("-- choose --");
							mListProvince.add(province);
							mListProvince.addAll(listTemp);
							for (Province object : mListProvince) {
								SpinnerObject spnObject = new SpinnerObject();
								spnObject.setObjId(object.getProvinceCode());
								spnObject.setObjCode(object.getProvinceCode());
								spnObject.setObjName(object.getProvinceName());
								mSpnObjProvince.add(spnObject);
							}
							mSpnAdapterProvince.notifyDataSetChanged();
						}
						break;
						case 7: {
							ArrayList<District> listTemp =
								req.parseXMLToListObject("district", District.class);
							// The district list is rebuilt for the new province, and both district
							// and precinct selections are cleared. The precinct list is left with
							// only its placeholder because precincts depend on the district chosen
							// next.
							mListDistrict.clear();
							mSpnObjDistrict.clear();
							District district = new District();
							district.setDistrictCode("");
							district.setDistrictName("-- choose --");
							mListDistrict.add(district);
							mListDistrict.addAll(listTemp);
							for (District object : mListDistrict) {
								SpinnerObject spnObject1 = new SpinnerObject();
								spnObject1.setObjId(object.getDistrictCode());
								spnObject1.setObjCode(object.getDistrictCode());
								spnObject1.setObjName(object.getDistrictName());

								mSpnObjDistrict.add(spnObject1);
							}
							mSpnAdapterDistrict.notifyDataSetChanged();
							mSpnDistrict.setSelection(0);

							mSelectedDistrictCode = "";
							mSelectedPrecinctCode = "";
							mListPrecinct.clear();
							mSpnObjPrecinct.clear();
							Precinct precinct = new Precinct();
							precinct.setPrecinctCode("");
							precinct.setPrecinctName("-- choose --");
							mListPrecinct.add(precinct);

							for (Precinct object : mListPrecinct) {
								SpinnerObject spnObject2 = new SpinnerObject();
								spnObject2.setObjId(object.getPrecinctCode());
								spnObject2.setObjCode(object.getPrecinctCode());
								spnObject2.setObjName(object.getPrecinctName());
								mSpnObjPrecinct.add(spnObject2);
							}
							mSpnAdapterPrecinct.notifyDataSetChanged();
						}
						break;
						case 8: {
							ArrayList<Precinct> listTemp =
								req.parseXMLToListObject("precinct", Precinct.class);
							// The district selection is kept, but the old precinct code stays in
							// mSelectedPrecinctCode until a new precinct is chosen.
							mListPrecinct.clear();
							mSpnObjPrecinct.clear();
							Precinct precinct = new Precinct();
							precinct.setPrecinctCode("");
							precinct.setPrecinctName("-- choose --");
							mListPrecinct.add(precinct);
							mListPrecinct.addAll(listTemp);
							for (Precinct object : mListPrecinct) {
								SpinnerObject spnObject2 = new SpinnerObject();
								spnObject2.setObjId(object.getPrecinctCode());
								spnObject2.setObjCode(object.getPrecinctCode());
								spnObject2.setObjName(object.getPrecinctName());
								mSpnObjPrecinct.add(spnObject2);
							}
							mSpnAdapterPrecinct.notifyDataSetChanged();
							mSpnPrecinct.setSelection(0);
						}
						break;
						case 10: {
							// After a successful submission, a non-empty errorDecription tag is
							// shown, and acknowledging it closes the activity. Without that tag
							// nothing is shown and the screen stays open.
							String errorMsg = req.getTagVal("errorDecription");
							if (errorMsg != null && !errorMsg.isEmpty()) {
								CommonActivity.createAlertDialog(mActivity, errorMsg,
									getResources().getString(R.string.app_name),
									new OnClickListener() {
										@Override
										public void onClick(View v) {
											finish();
										}
									}).show();
							}
						}
						break;
					}
				} else {
					// show errorCode (web service)
					String errorDescription = req.getErrorDecription();
					if (errorDescription != null && !errorDescription.isEmpty()) {
						if ("3".equals(errorCode)) {
							CommonActivity.createAlertDialog(mActivity,
								"[" + req.getErrorCodeGW() + "] " + errorDescription,
								getResources().getString(R.string.app_name), new OnClickListener() {
									@Override
									public void onClick(View v) {
										MainActivity.backToLogin(mActivity);
									}
								}).show();
						} else {
							CommonActivity.createAlertDialog(mActivity,
								"[" + req.getErrorCodeGW() + "] " + errorDescription,
								getResources().getString(R.string.app_name)).show();
						}
					} else {
						CommonActivity.createAlertDialog(mActivity,
							"["
								+ req.getErrorCodeGW()
								+ "] "
								+ getResources().getString(R.string.errorCallWebervice),
							getResources().getString(R.string.app_name)).show();
					}
				}
			} else if (result == 0) {
				// no network connection or request exception
				CommonActivity.createAlertDialog(mActivity,
					getResources().getString(R.string.errorNetworkAccess),
					getResources().getString(R.string.app_name)).show();
			} else {
				// request failed
				CommonActivity.createAlertDialog(mActivity, req.getErrorMsg(),
					getResources().getString(R.string.app_name)).show();
			}

			// The dialog is dismissed last so it stays up while any response parsing runs, and
			// every branch above reaches this line.
			progress.dismiss();
		}
	}
}
