/*
 * Runs a search screen for target reports. The user picks a report date, optionally a target, and
 * then a branch, a center and a staff member from cascading spinners. The report request then
 * opens TargetDetailActivity with the results. Every gateway call goes through the inner
 * AsyncTask, keyed by a case number from 1 to 5. Its onPostExecute either refills the matching
 * spinner or builds the report list. Each spinner is backed by a model list and a SpinnerObject
 * list that are rebuilt together, and the selected codes held in fields are read later by the
 * report request (case 5).
 */
package com.jalrolix.bss.viettelpos.vtc.fragment.target;

import android.app.ActionBar;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.RequestGatewayWS;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.Province;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;
import com.jalrolix.bss.viettelpos.vtc.fragment.target.object.CenterOfBranch;
import com.jalrolix.bss.viettelpos.vtc.fragment.target.object.Data;
import com.jalrolix.bss.viettelpos.vtc.fragment.target.object.TargetObject;
import com.jalrolix.bss.viettelpos.vtc.fragment.target.object.TargetReportObject;
import com.jalrolix.bss.viettelpos.vtc.fragment.target.object.TargetStaffObject;
import com.jalrolix.bss.viettelpos.vtc.survey.SpinnerObject;
import com.jalrolix.bss.viettelpos.vtc.survey.SpinnerTaskAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Serves as the click listener for the search button and the two radio labels. The date field and
 * the four spinners get their own anonymous listeners in initView.
 */
public class TargetSearchActivity extends Activity implements View.OnClickListener {
    //region Variables
    private static final String DATE_FORMAT = "dd/MM/yyyy";
    private Activity mActivity;
    private Button mBtnSearch;

    /**
     * Model lists that parallel the SpinnerObject lists below. After onPostExecute rebuilds a
     * pair, both lists hold the placeholder at index 0 followed by the server items in the same
     * order, so spinner position i maps to model index i.
     */
    private ArrayList<TargetObject> mListTarget;
    private ArrayList<Province> mListBranch;
    private ArrayList<CenterOfBranch> mListCenter;
    private ArrayList<TargetStaffObject> mListStaff;

    /**
     * Display lists for the four spinners. The code only clears and refills these objects in place
     * and then calls notifyDataSetChanged on the matching adapter.
     */
    private ArrayList<SpinnerObject> mSpnObjTarget;
    private ArrayList<SpinnerObject> mSpnObjBranch;
    private ArrayList<SpinnerObject> mSpnObjCenter;
    private ArrayList<SpinnerObject> mSpnObjStaff;

    private SpinnerTaskAdapter mSpnAdapterTarget;
    private SpinnerTaskAdapter mSpnAdapterBranch;
    private SpinnerTaskAdapter mSpnAdapterCenter;
    private SpinnerTaskAdapter mSpnAdapterStaff;

    private DatePickerDialog mDatePicker;
    private Spinner mSpnTarget, mSpnBranch, mSpnCenter, mSpnStaff;
    private EditText mEdtDate;
    private LinearLayout mLlSearchTarget;
    private TextView mTvRadioTarget, mTvRadioObject;
    private RadioButton mRadioTarget, mRadioObject;

    /**
     * An empty string means nothing is chosen at that level. The spinner listeners set these
     * codes, the branch/center cascade and the object radio reset them, and case 5 sends all four
     * to the report request.
     */
    private String mSelectedTargetCode = "";
    private String mSelectedBranchCode = "";
    private String mSelectedCenterCode = "";
    private String mSelectedStaffCode = "";
    /**
     * Set while the no-network dialog is open, so that several tasks failing together (such as the
     * two started at launch) show only one dialog.
     */
    private boolean isWarningDialogShow = false;
    //endregion

    private void changeActionBar() {
        // Replaces the default action bar with a custom layout. It hides the address text, sets
        // the report title, and turns the back area into a back-press.
        ActionBar bar = getActionBar();
        bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        bar.setCustomView(R.layout.layout_actionbar_channel);
        final LinearLayout relaBackHome = (LinearLayout) bar.getCustomView().findViewById(R.id.relaBackHome);
        TextView txtAddress = (TextView) bar.getCustomView().findViewById(R.id.txtAddressActionbar);
        txtAddress.setVisibility(View.GONE);

        TextView txtActionbar = (TextView) bar.getCustomView().findViewById(R.id.txtNameActionbar);
        txtActionbar.setText(getResources().getString(R.string.report_targets_online));

        bar.setDisplayShowCustomEnabled(true);

        // The back area behaves like the system back key, so leaving the screen follows the normal
        // back-press path.
        relaBackHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_target);
        // Kept so that the inner task and the anonymous listeners can use the activity as their
        // Context without qualifying this.
        mActivity = this;
        CommonActivity.ChangeLanguage(this);
        initView();
    }

    private void initView() {
        changeActionBar();
        mBtnSearch = (Button) findViewById(R.id.btn_search_target);
        mTvRadioTarget = (TextView) findViewById(R.id.tv_radio_target);
        mTvRadioObject = (TextView) findViewById(R.id.tv_radio_object);

        mRadioTarget = (RadioButton) findViewById(R.id.radio_target);
        mRadioObject = (RadioButton) findViewById(R.id.radio_object);

        mLlSearchTarget = (LinearLayout) findViewById(R.id.ll_search_target);// just only show-hide
        mEdtDate = (EditText) findViewById(R.id.edt_search_date);

        mSpnTarget = (Spinner) findViewById(R.id.spinner_search_target);
        mSpnBranch = (Spinner) findViewById(R.id.spinner_search_branch);
        mSpnCenter = (Spinner) findViewById(R.id.spinner_search_center);
        mSpnStaff = (Spinner) findViewById(R.id.spinner_search_staff);

        // Prefills the date field with today, zero-padding the day and the 1-based month. For
        // example, day 5 and Calendar month 2 become 05/03 followed by the year, which matches
        // DATE_FORMAT.
        Calendar mcurrentTime = Calendar.getInstance();
        int day = mcurrentTime.get(Calendar.DAY_OF_MONTH);
        int month = mcurrentTime.get(Calendar.MONTH);
        int year = mcurrentTime.get(Calendar.YEAR);
        String dateT = (day < 10 ? ("0" + day) : day) + "/" + ((month + 1) < 10 ? ("0" + (month + 1)) : (month + 1)) + "/" + year;
        mEdtDate.setText(dateT);

        //region Init click listener
        mTvRadioTarget.setOnClickListener(this);
        mTvRadioObject.setOnClickListener(this);
        mBtnSearch.setOnClickListener(this);
        mEdtDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePickerDialog();
            }
        });
        //endregion

        //region Init target
        mListTarget = new ArrayList<>();
        // The target adapter and its placeholder are set up before the radio click below. In
        // object mode that click calls setSelection(0) on this spinner, so index 0 must already
        // hold the placeholder.
        mSpnObjTarget = new ArrayList<>();
        mSpnAdapterTarget = new SpinnerTaskAdapter(mActivity, mSpnObjTarget);
        mSpnTarget.setAdapter(mSpnAdapterTarget);
        clearSpnView(mListTarget, mSpnObjTarget, mSpnAdapterTarget, getResources().getString(R.string.choose_target));
        // The extra defaults to true, so a caller that does not pass is_target starts in target
        // mode with the target spinner visible.
        if (getIntent().getBooleanExtra("is_target", true)) {
            mRadioTarget.performClick();
        } else {
            mRadioObject.performClick();
        }
        // Loads targets (case 1) and branches (case 2) in parallel, each task with its own
        // progress dialog. The branch lists are created only after these calls, but onPostExecute
        // runs on the main thread once initView returns, so the lists exist by the time it uses
        // them.
        new CallWSAsynTask().execute("1");
        new CallWSAsynTask().execute("2");
        //endregion

        //region Init branch
        mListBranch = new ArrayList<>();
        mSpnObjBranch = new ArrayList<>();
        mSpnAdapterBranch = new SpinnerTaskAdapter(mActivity, mSpnObjBranch);
        mSpnBranch.setAdapter(mSpnAdapterBranch);
        clearSpnView(mListBranch, mSpnObjBranch, mSpnAdapterBranch, mActivity.getResources().getString(R.string.choose_branch));
        //endregion

        //region Init center
        mListCenter = new ArrayList<>();
        mSpnObjCenter = new ArrayList<>();
        mSpnAdapterCenter = new SpinnerTaskAdapter(mActivity, mSpnObjCenter);
        mSpnCenter.setAdapter(mSpnAdapterCenter);
        clearSpnView(mListCenter, mSpnObjCenter, mSpnAdapterCenter, mActivity.getResources().getString(R.string.choose_center));
        //endregion

        //region Init staff
        mListStaff = new ArrayList<>();
        mSpnObjStaff = new ArrayList<>();
        mSpnAdapterStaff = new SpinnerTaskAdapter(mActivity, mSpnObjStaff);
        mSpnStaff.setAdapter(mSpnAdapterStaff);
        clearSpnView(mListStaff, mSpnObjStaff, mSpnAdapterStaff, mActivity.getResources().getString(R.string.choose_staff));
        //endregion

        //region Init listener
        mSpnTarget.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the placeholder, so only i > 0 reads a real target id from the
                // parallel model list.
                if (i > 0) {
                    mSelectedTargetCode = mListTarget.get(i).getTargetId();
                } else {
                    mSelectedTargetCode = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        mSpnBranch.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Picking any branch, including the placeholder, wipes the center and staff
                // spinners and their codes. This keeps a center or staff from an earlier branch
                // from being sent with the new one.
                clearSpnView(mListCenter, mSpnObjCenter, mSpnAdapterCenter, mActivity.getResources().getString(R.string.choose_center));
                mSelectedCenterCode = "";
                clearSpnView(mListStaff, mSpnObjStaff, mSpnAdapterStaff, mActivity.getResources().getString(R.string.choose_staff));
                mSelectedStaffCode = "";
                mSelectedBranchCode = "";
                if (i > 0) {
                    mSelectedBranchCode = mListBranch.get(i).getProvinceCode();
                    // Centers are fetched only for a real branch (case 3). The placeholder leaves
                    // both lower spinners holding just their placeholders.
                    new CallWSAsynTask().execute("3", mSelectedBranchCode);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        mSpnCenter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                clearSpnView(mListStaff, mSpnObjStaff, mSpnAdapterStaff, mActivity.getResources().getString(R.string.choose_staff));
                mSelectedStaffCode = "";
                mSelectedCenterCode = "";
                if (i > 0) {
                    // Staff are fetched with both the current branch and center codes (case 4).
                    // Because the branch listener clears centers first, the center chosen here
                    // always belongs to the current branch list.
                    mSelectedCenterCode = mListCenter.get(i).getShopCode();
                    new CallWSAsynTask().execute("4", mSelectedBranchCode, mSelectedCenterCode);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        mSpnStaff.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i > 0) {
                    mSelectedStaffCode = mListStaff.get(i).getStaffCode();
                } else {
                    mSelectedStaffCode = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        //endregion
    }

    private void showDatePickerDialog() {
        // Opens the picker on the date currently in the field. If the field is empty, the picker
        // opens on today. The dialog caps selection at the present moment.
        final SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.US);
        Calendar mcurrentTime = Calendar.getInstance();
        try {
            Calendar calendar = Calendar.getInstance();
            String dateTF = mEdtDate.getText().toString();
            // An empty field skips parsing, so the calendar keeps the current date. Text that does
            // not match DATE_FORMAT throws ParseException instead.
            if (dateTF != null && !dateTF.isEmpty()) {
                calendar.setTime(format.parse(dateTF));
            }
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            int month = calendar.get(Calendar.MONTH);
            int year = calendar.get(Calendar.YEAR);
            DatePickerDialog.OnDateSetListener pDateSetListener = new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int year2, int monthOfYear,
                                      int dayOfMonth) {
                    String dateT = "";
                    // Builds the field text the same way initView does. monthOfYear is 0-based, so
                    // 11 becomes 12, and values below 10 get a leading zero.
                    dateT = (dayOfMonth < 10 ? ("0" + Integer.toString(dayOfMonth)) : dayOfMonth) + "/" + ((monthOfYear + 1) < 10 ? ("0" + Integer.toString(monthOfYear + 1)) : (monthOfYear + 1)) + "/" + year2;
                    mEdtDate.setText(dateT);
                    Calendar mCal = Calendar.getInstance();
                    mCal.set(year2, monthOfYear, dayOfMonth);
                }
            };
            mDatePicker = new DatePickerDialog(mActivity, pDateSetListener, year, month, day);
            // Dates after now cannot be chosen, so reports are only requested for today or
            // earlier.
            mDatePicker.getDatePicker().setMaxDate((new Date()).getTime());
            mDatePicker.setTitle(mActivity.getResources().getString(R.string.chon_ngay));
            mDatePicker.show();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets a spinner to its placeholder alone. It empties the model list completely and leaves
     * the display list with one entry whose id and code are empty and whose name is firstVal.
     * Because the model list is left empty, listeners must not index it unless i > 0, which cannot
     * happen until a reload.
     */
    private void clearSpnView(ArrayList listT, ArrayList listSpnT, SpinnerTaskAdapter adapter, String firstVal) {
        listT.clear();
        listSpnT.clear();
        SpinnerObject spnObj = new SpinnerObject();
        spnObj.setObjId("");
        spnObj.setObjCode("");
        spnObj.setObjName(firstVal);
        listSpnT.add(spnObj);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_search_target:
                // In target mode a target is required. In object mode the target code is always
                // empty, because the object radio clears it, so the search proceeds.
                if (mRadioTarget.isChecked() && mSelectedTargetCode.isEmpty()) {
                    CommonActivity.createAlertDialog(mActivity, mActivity.getResources().getString(R.string.pleasse_select_target), getResources().getString(R.string.app_name)).show();
                } else {
                    // Only the date travels as a task parameter. The target, branch, center and
                    // staff codes are read from the fields when doInBackground runs.
                    new CallWSAsynTask().execute("5", mEdtDate.getText().toString());
                }
                break;
            case R.id.tv_radio_target:
                mRadioTarget.performClick();
                break;
            case R.id.tv_radio_object:
                mRadioObject.performClick();
                break;
        }
    }

    /**
     * Handles a click on either radio button. The two buttons are kept mutually exclusive by hand,
     * and only target mode shows the target search area.
     */
    public void onRadioButtonClicked(View view) {
        switch (view.getId()) {
            case R.id.radio_target:
                if (mRadioObject.isChecked())
                    mRadioObject.setChecked(false);
                mLlSearchTarget.setVisibility(View.VISIBLE);
                break;

            case R.id.radio_object:
                if (mRadioTarget.isChecked())
                    mRadioTarget.setChecked(false);
                // Leaving target mode resets the spinner and the code. This makes the report take
                // the no-target path in onPostExecute.
                mSpnTarget.setSelection(0);
                mSelectedTargetCode = "";
                mLlSearchTarget.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * One instance per gateway call. params[0] selects the case, and the extra params carry codes
     * or the date. Each instance has its own request object and progress dialog, so concurrent
     * tasks do not share request parameters or response data.
     */
    private class CallWSAsynTask extends AsyncTask<String, Byte, Integer> {
        private RequestGatewayWS req = new RequestGatewayWS(mActivity);
        private ProgressDialog progress = new ProgressDialog(mActivity);

        /**
         * Runs on the thread that creates the task, which here is always the main thread. The
         * non-cancelable dialog blocks input until onPostExecute dismisses it.
         */
        public CallWSAsynTask() {
            progress.setCanceledOnTouchOutside(false);
            progress.setCancelable(false);
            progress.setMessage(mActivity.getResources().getString(R.string.waitting));
            progress.show();
        }

        @Override
        protected Integer doInBackground(String... params) {
            // Without a connection no request is sent and the task returns 0. onPostExecute reads
            // 0 as a network error.
            if (CommonActivity.isNetworkConnected(mActivity)) {
                /*params:
                    case 1 -> getTarget
                    case 2 -> getBranch
                    case 3 -> getCenterOfBranch
                    case 4 -> getStaffOfCenter
                    case 5 -> getTargetReport
                 */
                int caseChoose = Integer.parseInt(params[0]);
                // Stays -1 if params[0] names no known case. That gives a negative result, which
                // leads to the generic web-service error dialog.
                int codeResult = -1;
                switch (caseChoose) {
                    case 1:
                        req.addParam("staffId", MainActivity.staffId);
                        req.addParam("token", MainActivity.token);
                        req.addParam("locale", RequestGatewayWS.getLanguageCode());
                        // Text passed alongside the request for logging. It mirrors the parameters
                        // added just above.
                        String parameter4Log = "staffId:" + MainActivity.staffId + ",token:" + MainActivity.token + ",locale:" + RequestGatewayWS.getLanguageCode();
                        codeResult = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "getTarget", "TargetSearch", "doInBackground", parameter4Log, mActivity);
                        break;
                    case 2:
                        req.addParam("staffId", MainActivity.staffId);
                        req.addParam("token", MainActivity.token);
                        req.addParam("locale", RequestGatewayWS.getLanguageCode());
                        parameter4Log = "staffId:" + MainActivity.staffId + ",token:" + MainActivity.token + ",locale:" + RequestGatewayWS.getLanguageCode();
                        codeResult = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "getBranch", "TargetSearch", "doInBackground", parameter4Log, mActivity);
                        break;
                    case 3:
                        req.addParam("staffId", MainActivity.staffId);
                        req.addParam("provinceCode", params[1]);
                        req.addParam("token", MainActivity.token);
                        req.addParam("locale", RequestGatewayWS.getLanguageCode());
                        parameter4Log = "staffId:" + MainActivity.staffId + ",provinceCode:" + params[1] + ",token:" + MainActivity.token + ",locale:" + RequestGatewayWS.getLanguageCode();
                        codeResult = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "getCenterOfBranch", "TargetSearch", "doInBackground", parameter4Log, mActivity);
                        break;
                    case 4:
                        req.addParam("provinceCode", params[1]);
                        req.addParam("centerCode", params[2]);
                        req.addParam("token", MainActivity.token);
                        req.addParam("locale", RequestGatewayWS.getLanguageCode());
                        parameter4Log = "provinceCode:" + params[1] + ",centerCode:" + params[2] + ",token:" + MainActivity.token + ",locale:" + RequestGatewayWS.getLanguageCode();
                        codeResult = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "getStaffOfCenter", "TargetSearch", "doInBackground", parameter4Log, mActivity);
                        break;
                    case 5:
                        // Reads the selection fields directly on the background thread, so the
                        // values sent are those held when this runs, not at the moment of the
                        // click.
                        req.addParam("staffLoginId", MainActivity.staffId);
                        req.addParam("targetId", mSelectedTargetCode);
                        req.addParam("province", mSelectedBranchCode);
                        req.addParam("center", mSelectedCenterCode);
                        req.addParam("staffCode", mSelectedStaffCode);
                        req.addParam("date", params[1]);
                        parameter4Log = "staffLoginId:" + MainActivity.staffId + ",targetId:" +
                                mSelectedTargetCode + ",province:" + mSelectedBranchCode + ",center:" + mSelectedCenterCode + ",staffCode:" + mSelectedStaffCode + ",date:" + params[1];
                        codeResult = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "getTargetReport", "TargetSearch", "doInBackground", parameter4Log, mActivity);
                        break;
                }
                // Encodes the case in the result. When the request yields 1, the product equals
                // the case number (for example 1 × 3 = 3), so onPostExecute can switch on it. A
                // negative code gives a negative product, and a code of 0 gives 0.
                return codeResult * caseChoose;
            } else {
                return 0;
            }
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // Positive results are a completed call. The gateway status and the service status
            // must both be "0" before any data is parsed.
            if (result > 0) {
                String errCodeGW = req.getErrorCodeGW();
                String errCode = req.getErrorCode();
                if (errCodeGW != null && errCodeGW.equals("0") && errCode != null && errCode.equals("0")) {
                    switch (result) {
                        case 1:
                            // Rebuilds both target lists from scratch, with a placeholder whose id
                            // is empty at index 0 ahead of the parsed targets. This keeps spinner
                            // positions aligned with mListTarget indices.
                            ArrayList<TargetObject> listTarget = req.parseXMLToListObject("listTarget", TargetObject.class);
                            mListTarget.clear();
                            mSpnObjTarget.clear();
                            TargetObject firstTarget = new TargetObject();
                            firstTarget.setTargetId("");
                            firstTarget.setTargetName(mActivity.getResources().getString(R.string.choose_target));
                            mListTarget.add(firstTarget);
                            mListTarget.addAll(listTarget);
                            for (TargetObject obj : mListTarget) {
                                SpinnerObject spinObj = new SpinnerObject();
                                spinObj.setObjCode(obj.getTargetId());
                                spinObj.setObjName(obj.getTargetName());
                                mSpnObjTarget.add(spinObj);
                            }
                            mSpnAdapterTarget.notifyDataSetChanged();
                            break;
                        case 2:
                            // Same rebuild for branches. The placeholder province code is empty,
                            // and the branch listener ignores index 0.
                            ArrayList<Province> listBranch = req.parseXMLToListObject("province", Province.class);
                            mListBranch.clear();
                            mSpnObjBranch.clear();
                            Province firstProvince = new Province();
                            firstProvince.setProvinceCode("");
                            firstProvince.setProvinceName(mActivity.getResources().getString(R.string.choose_branch));
                            mListBranch.add(firstProvince);
                            mListBranch.addAll(listBranch);
                            for (Province obj : mListBranch) {
                                SpinnerObject spinObj = new SpinnerObject();
                                spinObj.setObjCode(obj.getProvinceCode());
                                spinObj.setObjName(obj.getProvinceName());
                                mSpnObjBranch.add(spinObj);
                            }
                            mSpnAdapterBranch.notifyDataSetChanged();
                            break;
                        case 3:
                            ArrayList<CenterOfBranch> listCenter = req.parseXMLToListObject("listCenter", CenterOfBranch.class);
                            mListCenter.clear();
                            mSpnObjCenter.clear();
                            CenterOfBranch firstCenter = new CenterOfBranch();
                            // Centers have only a shop code here, so the placeholder stores the
                            // prompt text as its shop code. The spinner shows the shop code as
                            // both code and name.
                            firstCenter.setShopCode(mActivity.getResources().getString(R.string.choose_center));
                            mListCenter.add(firstCenter);
                            mListCenter.addAll(listCenter);
                            for (CenterOfBranch obj : mListCenter) {
                                SpinnerObject spinObj = new SpinnerObject();
                                spinObj.setObjCode(obj.getShopCode());
                                spinObj.setObjName(obj.getShopCode());
                                mSpnObjCenter.add(spinObj);
                            }
                            mSpnAdapterCenter.notifyDataSetChanged();
                            break;
                        case 4:
                            ArrayList<TargetStaffObject> listStaff = req.parseXMLToListObject("listStaff", TargetStaffObject.class);
                            mListStaff.clear();
                            mSpnObjStaff.clear();
                            TargetStaffObject firstStaff = new TargetStaffObject();
                            // Staff entries are likewise shown by staff code alone, with the
                            // prompt text stored in the placeholder's staff code.
                            firstStaff.setStaffCode(mActivity.getResources().getString(R.string.choose_staff));
                            mListStaff.add(firstStaff);
                            mListStaff.addAll(listStaff);
                            for (TargetStaffObject obj : mListStaff) {
                                SpinnerObject spinObj = new SpinnerObject();
                                spinObj.setObjCode(obj.getStaffCode());
                                spinObj.setObjName(obj.getStaffCode());
                                mSpnObjStaff.add(spinObj);
                            }
                            mSpnAdapterStaff.notifyDataSetChanged();
                            break;
                        case 5:
                            // With no target chosen, the response carries repeated data elements
                            // plus top-level summary tags, which are merged below into report
                            // objects. With a target chosen, it already carries listTargetResult
                            // items.
                            if (mSelectedTargetCode.isEmpty()) {//case none select target code
                                ArrayList<Data> dataList = req.parseXMLToListObject("data", Data.class);
                                if (dataList != null && dataList.size() > 0) {//case result list not empty
                                    //Start: Process listTargetWarning element in Data
                                    // Keep only the XML before the first <data> and after the last </data>
                                    String[] listWarningCheck = req.getResultXML().split("<data>");
                                    // For example,
                                    // <r><a>1</a><data>x</data><data>y</data><b>2</b></r> gives a
                                    // head of <r><a>1</a> and a tail of <b>2</b></r>, so remakeXML
                                    // becomes <r><a>1</a><b>2</b></r>. Tag lookups then see only
                                    // top-level values, not ones inside data.
                                    String remakeXML = "" + listWarningCheck[0];
                                    String[] tail = listWarningCheck[listWarningCheck.length - 1].split("</data>");
                                    remakeXML += tail[tail.length - 1];
                                    String receiverCode = req.getTagValFromString(remakeXML, "receiverCode");
                                    String totalScore = req.getTagValFromString(remakeXML, "totalScore");
                                    String rank = req.getTagValFromString(remakeXML, "rank");
                                    String isWarning = req.getTagValFromString(remakeXML, "isWarning");
                                    String centerCode = req.getTagValFromString(remakeXML, "centerCode");
                                    String listTargetWarning = "";
                                    // Collects the warning ids only when isWarning is exactly
                                    // "true". Otherwise listTargetWarning stays empty.
                                    if (isWarning != null && isWarning.equals("true")) {
                                        listWarningCheck = remakeXML.split("<listTargetWarning>");
                                        // Joins the contents of each listTargetWarning element
                                        // with commas. For A, B and C: i=1 adds A, i=2 adds ,B,
                                        // and the last adds ,C, giving A,B,C. With a single
                                        // element, i=1 is also the last, so the result is ,A,
                                        // which splits into an empty string and A.
                                        for (int i = 1; i < listWarningCheck.length; i++) {
                                            if (i == listWarningCheck.length - 1) {
                                                String[] parts = listWarningCheck[i].split("</listTargetWarning>");
                                                listTargetWarning += "," + parts[0];
                                            } else {
                                                if (i != 1) {
                                                    listTargetWarning += ",";
                                                }
                                                listTargetWarning += listWarningCheck[i].replace("</listTargetWarning>", "").trim();
                                            }
                                        }
                                    }
                                    //End: Process listTargetWarning element

                                    ArrayList<TargetReportObject> listTargetReport = remakeObjectData(receiverCode, totalScore, rank, centerCode, isWarning, listTargetWarning, dataList);
                                    // The target code is passed as empty because no target was
                                    // chosen. The list sent as spn_data is the lowest level that
                                    // has a selection.
                                    Intent intent = new Intent(mActivity, TargetDetailActivity.class);
                                    intent.putExtra("target_code", "");
                                    intent.putExtra("branch_code", mSelectedBranchCode);
                                    intent.putExtra("center_code", mSelectedCenterCode);
                                    intent.putExtra("staff_code", mSelectedStaffCode);
                                    intent.putExtra("date_search", mEdtDate.getText().toString());
                                    intent.putExtra("report_data", listTargetReport);
                                    if (!mSelectedStaffCode.isEmpty()) {//Choose between any listObject param, staff has priority the first
                                        intent.putExtra("spn_data", mSpnObjStaff);
                                    } else if (!mSelectedCenterCode.isEmpty()) {
                                        intent.putExtra("spn_data", mSpnObjCenter);
                                    } else {
                                        intent.putExtra("spn_data", mSpnObjBranch);
                                    }
                                    mActivity.startActivity(intent);
                                } else {
                                    CommonActivity.createAlertDialog(mActivity, mActivity.getResources().getString(R.string.notContten), mActivity.getResources().getString(R.string.app_name)).show();
                                }
                            } else {
                                // With a target chosen, the report items come straight from the
                                // listTargetResult elements, and the target list is sent as
                                // spn_data.
                                ArrayList<TargetReportObject> listTargetReport = req.parseXMLToListObject("listTargetResult", TargetReportObject.class);
                                if (listTargetReport != null && listTargetReport.size() > 0) {
                                    Intent intent = new Intent(mActivity, TargetDetailActivity.class);
                                    intent.putExtra("target_code", mSelectedTargetCode);
                                    intent.putExtra("branch_code", mSelectedBranchCode);
                                    intent.putExtra("center_code", mSelectedCenterCode);
                                    intent.putExtra("staff_code", mSelectedStaffCode);
                                    intent.putExtra("date_search", mEdtDate.getText().toString());
                                    intent.putExtra("report_data", listTargetReport);
                                    intent.putExtra("spn_data", mSpnObjTarget);
                                    startActivity(intent);
                                } else {
                                    CommonActivity.createAlertDialog(mActivity, mActivity.getResources().getString(R.string.notContten), getResources().getString(R.string.app_name)).show();
                                }
                            }
                            break;
                    }
                } else {
                    // A failed call shows the server description when there is one. Otherwise it
                    // shows a generic message, always prefixed with the gateway code in brackets.
                    String errDesc = req.getErrorDecription();
                    if (errDesc != null && !errDesc.isEmpty()) {
                        // Error code "3" gets a dialog whose click listener returns the user to
                        // login; other codes show the description in a plain dialog.
                        if (errCode != null && errCode.equals("3")) {// Expired Token
                            CommonActivity.createAlertDialog(mActivity, "[" + req.getErrorCodeGW() + "] " + errDesc,
                                    getResources().getString(R.string.app_name),
                                    new View.OnClickListener() {

                                        @Override
                                        public void onClick(View arg0) {
                                            MainActivity.backToLogin(mActivity);
                                        }
                                    }).show();
                        } else {
                            CommonActivity.createAlertDialog(mActivity, "[" + req.getErrorCodeGW() + "] " + errDesc, getResources().getString(R.string.app_name)).show();
                        }
                    } else {
                        CommonActivity.createAlertDialog(mActivity, "[" + req.getErrorCodeGW() + "] " + getResources().getString(R.string.errorCallWebervice), getResources().getString(R.string.app_name)).show();
                    }
                }
            } else if (result == 0) {
                // Only the first network failure opens a dialog. The flag is cleared when that
                // dialog's button is clicked, so a later failure can show it again.
                if (!isWarningDialogShow) {
                    isWarningDialogShow = true;
                    CommonActivity.createAlertDialog(mActivity, getResources().getString(R.string.errorNetworkAccess), getResources().getString(R.string.app_name), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            isWarningDialogShow = false;
                        }
                    }).show();
                }
            } else {
                // A negative result means the request itself failed or the case was unknown, so no
                // response codes are read.
                CommonActivity.createAlertDialog(mActivity, getResources().getString(R.string.errorCallWebervice), getResources().getString(R.string.app_name)).show();
            }
            // Reached on every path, so the task's progress dialog closes after any dialog or
            // activity start above it.
            progress.dismiss();
        }
    }

    /**
     * Builds one report object per data item. It copies the shared top-level rank, score, receiver
     * and center values when they are non-null, plus each item's own color. The warning fields are
     * set only when isWarning is non-empty.
     */
    private ArrayList<TargetReportObject> remakeObjectData(String receiverCode, String totalScore, String rank, String centerCode,
                                                           String isWarning, String listTargetWarning, ArrayList<Data> listData) {
        ArrayList<TargetReportObject> listRemakeData = new ArrayList<>();
        for (int i = 0; i < listData.size(); i++) {
            TargetReportObject remakeObj = new TargetReportObject();
            remakeObj.setData(listData.get(i));
            if (rank != null) {
                remakeObj.setRank(rank);
            }
            if (totalScore != null) {
                remakeObj.setTotalScore(totalScore);
            }
            if (receiverCode != null) {
                remakeObj.setReceiverCode(receiverCode);
            }
            if (centerCode != null) {
                remakeObj.setCenterCode(centerCode);
            }
            if (listData.get(i).getColor() != null) {
                remakeObj.setColor(listData.get(i).getColor());
            }
            // Any non-empty isWarning, including "false", gives every item an explicit "true" or
            // "false" flag. A null or empty isWarning leaves the flag unset.
            if (isWarning != null && !isWarning.isEmpty()) {
                // An item is marked as warned when its target profile id is one of the
                // comma-separated ids. For example, A,B,C marks B as "true" and stores B as its
                // warning list, while D gets "false".
                if (Arrays.asList(listTargetWarning.split(",")).contains(listData.get(i).getTargetProfileId())) {
                    remakeObj.setIsWarning("true");
                    remakeObj.setListTargetWarning(listData.get(i).getTargetProfileId());
                } else {
                    remakeObj.setIsWarning("false");
                }
            }
            listRemakeData.add(remakeObj);
        }
        return listRemakeData;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
