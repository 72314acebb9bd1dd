/*
 * Collects search filters (branch, staff member, reason type, influence scope and a from/to date
 * range) and hands them back to the calling screen as extras of a RESULT_OK intent. Each of the
 * three model spinners starts with a placeholder entry at index 0. Real entries come from the
 * caller's intent and from gateway requests run by CallWSAsynTask, with function code 1 for
 * branches, 2 for reason types and 3 for the staff of one branch. Code 1 runs only when the caller
 * supplied no branches; choosing a real branch, or receiving the branch list, sends code 3, so the
 * staff list is reloaded for the chosen branch. The position fields track the spinner selections
 * and are what the search button reads.
 */
package com.jalrolix.bss.viettelpos.vtc.updateService;

import android.app.ActionBar;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.LoginActivity;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.RequestGatewayWS;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;
import com.jalrolix.bss.viettelpos.vtc.updateService.adapter.SpinnerBranchAdapter;
import com.jalrolix.bss.viettelpos.vtc.updateService.adapter.SpinnerReasonTypeAdapter;
import com.jalrolix.bss.viettelpos.vtc.updateService.adapter.SpinnerStaffAdapter;
import com.jalrolix.bss.viettelpos.vtc.updateService.model.BranchModel;
import com.jalrolix.bss.viettelpos.vtc.updateService.model.ReasonTypeModel;
import com.jalrolix.bss.viettelpos.vtc.updateService.model.StaffModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Each list field is handed to its spinner adapter during setup and later grown in place, with a
 * call to notifyDataSetChanged, so the spinners pick up new entries.
 */
public class SearchUpdateServiceActivity extends Activity {
    private EditText edtFromDate, edtToDate;
    private Button btn_search;
    /**
     * The activity itself, used as the context for dialogs, the progress dialog and each gateway
     * request object.
     */
    private Activity act;
    /**
     * The most recent date dialog, kept so showDate can refuse to open a second one while it is
     * still showing.
     */
    private DatePickerDialog pic;


    private Spinner spn_filter_branch;
    private SpinnerBranchAdapter branchAdapter;
    /**
     * After initSpinnerBranchData, index 0 holds the placeholder with an empty shop id, and real
     * branches are only ever appended after it.
     */
    private ArrayList<BranchModel> branchModels = new ArrayList<>();


    private Spinner spn_staff;
    private SpinnerStaffAdapter staffAdapter;
    /**
     * Index 0 is the placeholder with an empty code; reason types from function 2 are appended
     * after it.
     */
    private ArrayList<ReasonTypeModel> reasonTypeModels = new ArrayList<>();


    private Spinner spn_reason;
    private SpinnerReasonTypeAdapter reasonAdapter;
    /**
     * Index 0 is the placeholder with an empty shop id; the list is cleared and rebuilt on every
     * function 3 reply.
     */
    private ArrayList<StaffModel> staffModels = new ArrayList<>();
    private Spinner spn_influence;
    /**
     * Index into influences, where 0 is the placeholder; it stays -1 until the spinner reports a
     * selection or the caller's intent supplies a value.
     */
    private int positionInfluence = -1;
    private ArrayList<String> influences = new ArrayList<>();


    private ActionBar mActionBar;

    /**
     * These default to 0, the placeholder index, and are used by the search button to index the
     * model lists directly.
     */
    private int positionBranch;
    private int positionStaff;
    private int positionReasonType;


    /**
     * The selections the caller passed in, used to restore the previous choice once the matching
     * list is filled.
     */
    ReasonTypeModel reasonTypeModelSelected;
    StaffModel staffModelSelected;
    BranchModel branchModeSelected;
    /**
     * Read from the "branchCurr" extra; its shop id picks the default branch and decides whether
     * the branch spinner stays enabled.
     */
    private BranchModel branchCurr = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        act = this;
        setContentView(R.layout.activity_search_update_service);
        addActionBar();
        init();
        initListener();

        initSpinnerBranchData();
        initSpinnerStaff();
        initSpinnerReason();

        initSpinnerInfluence();

        if (getIntent() != null) {
            // branchCurr must be set before initData runs, because initData compares branch shop
            // ids against it.
            branchCurr = (BranchModel) getIntent().getSerializableExtra("branchCurr");
            // Reason types are requested once per screen creation; when they arrive, the caller's
            // reason is selected again.
            new CallWSAsynTask().execute("2");
        }
        initData();
    }

    /**
     * Restores the caller's earlier filters from the intent, then either uses the branches the
     * caller sent or requests them from the gateway.
     */
    private void initData() {
        Intent i = getIntent();
        if (i != null) {
            ArrayList<BranchModel> arr = (ArrayList<BranchModel>) i.
                    getSerializableExtra(UpdateServiceActivity.DATA_BRANCH);

            positionInfluence = i.getIntExtra(UpdateServiceActivity.INFLUENCE_SEARCH, -1);

            reasonTypeModelSelected = (ReasonTypeModel) i.
                    getSerializableExtra(UpdateServiceActivity.REASON_SEARCH);

            staffModelSelected = (StaffModel) i.
                    getSerializableExtra(UpdateServiceActivity.STAFF_SEARCH);
            // Selections are matched through findPositionArray, which compares toString values. A
            // task's reply is delivered to the main thread only after onCreate returns, so at this
            // point the staff and reason lists still hold just their placeholders.
            spn_staff.setSelection(findPositionArray(staffModels, staffModelSelected));
            spn_reason.setSelection(findPositionArray(reasonTypeModels, reasonTypeModelSelected));
            // positionInfluence is -1 when the caller sent no influence value.
            spn_influence.setSelection(positionInfluence);

            edtFromDate.setText(i.getStringExtra(UpdateServiceActivity.FROM_DATE_SEARCH));
            edtToDate.setText(i.getStringExtra(UpdateServiceActivity.TO_DATE_SEARCH));
            staffAdapter.notifyDataSetChanged();
            reasonAdapter.notifyDataSetChanged();
            // The branch extra must be present here, since its size is read without a null check.
            if (arr.size() > 0) {
                branchModels.addAll(arr);
            }
        }

        // A size above 1 means at least one real branch follows the placeholder. For example, a
        // caller that sends three branches gives a size of 4, so that list is used and no gateway
        // call is made. With no branches the size stays 1, and function 1 fetches them.
        if (branchModels.size() > 1) {
            branchAdapter.notifyDataSetChanged();
            for (int j = 0; j < branchModels.size(); j++) {
                if (branchModels.get(j).getShopId().equals(branchCurr.getShopId())) {
                    spn_filter_branch.setSelection(j);
                    break;
                }
            }
            // Only the shop id "61" leaves the branch spinner enabled; for any other current
            // branch the user is locked to the preselected one.
            if (!branchCurr.getShopId().equalsIgnoreCase("61")) {
                spn_filter_branch.setEnabled(false);
            }
        } else {
            new CallWSAsynTask().execute("1");
        }
    }

    /**
     * Returns the index of the first element whose toString equals the model's toString, or -1 if
     * none matches. The model must be non-null, because its toString is called on every iteration.
     */
    public static <T> int findPositionArray(ArrayList<T> arr, T model) {
        for (int i = 0; i < arr.size(); i++) {
            if (model.toString().equals(arr.get(i).toString())) {
                return i;
            }
        }
        return -1;

    }

    /**
     * Both dates default to today in dd/MM/yyyy. showDate parses that same pattern and writes it
     * back.
     */
    private void init() {
        spn_filter_branch = (Spinner) findViewById(R.id.spn_filter_branch);
        spn_staff = (Spinner) findViewById(R.id.spn_staff);
        spn_reason = (Spinner) findViewById(R.id.spn_reason);
        spn_influence = (Spinner) findViewById(R.id.spn_influence);
        edtFromDate = (EditText) findViewById(R.id.policy_edt_fromdate);
        edtToDate = (EditText) findViewById(R.id.policy_edt_todate);
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        edtFromDate.setText(sdf.format(new Date()));
        edtToDate.setText(sdf.format(new Date()));
        btn_search = (Button) findViewById(R.id.btn_search);
    }

    private void initListener() {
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
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each model is taken by its stored position, so a spinner the user never changed
                // returns its placeholder entry, such as a branch with an empty shop id.
                Intent i = new Intent();
                i.putExtra(UpdateServiceActivity.BRANCH_SEARCH, branchModels.get(positionBranch));

                i.putExtra(UpdateServiceActivity.STAFF_SEARCH, staffModels.get(positionStaff));

                i.putExtra(UpdateServiceActivity.REASON_SEARCH, reasonTypeModels.get(positionReasonType));

                i.putExtra(UpdateServiceActivity.INFLUENCE_SEARCH, positionInfluence);

                i.putExtra(UpdateServiceActivity.FROM_DATE_SEARCH, edtFromDate.getText().toString());
                i.putExtra(UpdateServiceActivity.TO_DATE_SEARCH, edtToDate.getText().toString());

                // The caller receives these extras with RESULT_OK. Leaving through the back area
                // instead finishes without a result intent, so the caller gets RESULT_CANCELED.
                setResult(RESULT_OK, i);
                finish();
            }
        });
    }

    /**
     * Clearing first guarantees the placeholder ends up at index 0, ahead of the branches added
     * later by initData or by function 1.
     */
    private void initSpinnerBranchData() {

        branchModels.clear();
        BranchModel branchModel = new BranchModel();
        branchModel.setShopCode(getString(R.string.choose__));
        branchModel.setShopId("");
        branchModels.add(0, branchModel);

        branchAdapter = new SpinnerBranchAdapter(branchModels, SearchUpdateServiceActivity.this);
        spn_filter_branch.setAdapter(branchAdapter);
        spn_filter_branch.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Picking the placeholder (empty shop id) disables the staff spinner and resets it
                // to its placeholder. Picking a real branch requests that branch's staff with
                // function 3 and enables the spinner again.
                positionBranch = i;
                if (branchModels.get(i).getShopId().equals("")) {
                    spn_staff.setSelection(0);
                    spn_staff.setEnabled(false);
                    positionStaff = 0;
                } else {
                    new CallWSAsynTask().execute("3", branchModels.get(positionBranch).getShopId());
                    spn_staff.setEnabled(true);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Four fixed text entries, with the placeholder at index 0. Only the chosen index, not the
     * text, is returned to the caller.
     */
    private void initSpinnerInfluence() {

        influences.add(getString(R.string.choose__));
        influences.add(getString(R.string.enttire_network));
        influences.add(getString(R.string.bts));
        influences.add(getString(R.string.connector));
        ArrayAdapter<String> influenceAdapter = new ArrayAdapter<>(this, R.layout.simple_spinner_item_temp, influences);
        influenceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spn_influence.setAdapter(influenceAdapter);
        spn_influence.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                positionInfluence = i;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    /**
     * Builds the same placeholder shape that function 3 rebuilds later: empty shop id, with the
     * name and staff code both set to the choose text.
     */
    private void initSpinnerStaff() {
        StaffModel staffModel = new StaffModel();
        staffModel.setShopId("");
        staffModel.setName(getResources().getString(R.string.choose__));
        staffModel.setStaffCode(getResources().getString(R.string.choose__));
        staffModels.add(staffModel);

        staffAdapter = new SpinnerStaffAdapter(staffModels, SearchUpdateServiceActivity.this);
        spn_staff.setAdapter(staffAdapter);
        spn_staff.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                positionStaff = i;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * The placeholder has an empty code and the choose text as its name; server reason types are
     * appended after it by function 2.
     */
    private void initSpinnerReason() {
        ReasonTypeModel reasonModel = new ReasonTypeModel();
        reasonModel.setCode("");
        reasonModel.setName(getResources().getString(R.string.choose__));
        reasonTypeModels.add(reasonModel);
        reasonAdapter = new SpinnerReasonTypeAdapter(reasonTypeModels, SearchUpdateServiceActivity.this);
        spn_reason.setAdapter(reasonAdapter);
        spn_reason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                positionReasonType = i;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Opens a date picker for the given field, starting from the date already in that field, and
     * writes the picked date back as dd/MM/yyyy.
     */
    public void showDate(final EditText edt) {
        // A new dialog is created only when none exists or the last one is closed, so repeated
        // taps cannot stack pickers.
        if (pic == null
                || (pic != null && !pic.isShowing())) {
            DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker view, int selectedYear,
                                      int selectedMonth, int selectedDay) {
                    // The day and month are zero-padded, and the month gets +1 because the picker
                    // reports months from 0. For example, day 5 with month index 8 becomes
                    // "05/09/" followed by the year.
                    edt.setText((selectedDay < 10 ? "0" + Integer.toString(selectedDay) : selectedDay)
                            + "/"
                            + ((selectedMonth + 1) < 10 ? "0" + Integer.toString((selectedMonth + 1)) : selectedMonth + 1)
                            + "/" + selectedYear);

                    Calendar cal = Calendar.getInstance();
                    cal.set(Calendar.YEAR, selectedYear);
                    cal.set(Calendar.MONTH, selectedMonth);
                    cal.set(Calendar.DAY_OF_MONTH, selectedDay);
                }
            };
            final Calendar calendar = Calendar.getInstance();
            int _mYear = calendar.get(Calendar.YEAR);
            int _mMonth = calendar.get(Calendar.MONTH);
            int _mDay = calendar.get(Calendar.DAY_OF_MONTH);
            String old = edt.getText().toString().trim();
            // Non-empty text must split on "/" into three numeric parts, otherwise parseInt or the
            // array access throws. The month is reduced by 1 to match the picker's zero-based
            // months.
            if (!"".equals(old)) {
                String arr[] = old.split("/");

                _mDay = Integer.parseInt(arr[0]);
                _mMonth = Integer.parseInt(arr[1]) - 1;
                // Only the first four characters of the year part are parsed, so a longer year
                // field, such as one with trailing text, still yields a four-digit year.
                if (arr[2].length() > 4) {
                    arr[2] = arr[2].substring(0, 4);
                }
                _mYear = Integer.parseInt(arr[2]);
            }

            pic = new DatePickerDialog(act, datePickerListener, _mYear,
                    _mMonth, _mDay);

            pic.setTitle(act.getResources().getString(R.string.chon_ngay));
            pic.show();
        }
    }

    /**
     * Replaces the action bar with a custom layout, sets the search title, hides the right-hand
     * section, and makes the back area behave like the system back button.
     */
    private void addActionBar() {

        mActionBar = getActionBar();
        mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        mActionBar.setCustomView(R.layout.layout_actionbar_customer_request);
        LinearLayout back_home = (LinearLayout) mActionBar.getCustomView()
                .findViewById(R.id.relaBackHome);
        LinearLayout lnRight = (LinearLayout) mActionBar.getCustomView()
                .findViewById(R.id.lnRight);
        TextView tvNameActionBar = (TextView) mActionBar.getCustomView()
                .findViewById(R.id.txtNameActionbar);


        tvNameActionBar.setText(getResources().getString(R.string.request_title_search));
        mActionBar.setDisplayShowCustomEnabled(true);
        lnRight.setVisibility(View.GONE);

        back_home.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Runs one gateway request. param[0] is the function code (1, 2 or 3), and for code 3,
     * param[1] is the branch shop id. AsyncTask instances execute only once, so every request
     * builds a new task.
     */
    private class CallWSAsynTask extends AsyncTask<String, Byte, Integer> {
        private RequestGatewayWS req;
        private ProgressDialog progress;

        /**
         * Each task owns its own request object, so the error codes and parsed reply read in
         * onPostExecute belong to that request alone. The progress dialog is shown here on the
         * creating thread and dismissed at the end of onPostExecute.
         */
        public CallWSAsynTask() {
            req = new RequestGatewayWS(SearchUpdateServiceActivity.this.act);
            progress = new ProgressDialog(SearchUpdateServiceActivity.this.act);
            progress.setCanceledOnTouchOutside(false);
            progress.setCancelable(true);
            progress.setMessage(SearchUpdateServiceActivity.this.act.getResources().getString(R.string.waitting));
            progress.show();
        }

        @Override
        protected Integer doInBackground(String... param) {
            // The result stays 0 when there is no network, and an exception also returns 0, so
            // both reach the network error alert.
            int result = 0;
            if (CommonActivity.isNetworkConnected(SearchUpdateServiceActivity.this.act)) {
                int function = Integer.parseInt(param[0]);
                int response = -1;
                try {
                    String methodName = null;
                    switch (function) {
                        case 1:
                            methodName = "CmFtthWS_GetBranchList"; //lay danh sach chi nhanh
                            response = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", methodName,
                                    "SearchUpdateServiceActivity", "doInBackground",
                                    "", SearchUpdateServiceActivity.this.act);
                            break;
                        case 2:
                            methodName = "CmFtthWS_GetReasonType"; //lay danh sach loai du lieu nguyen nhan
                            response = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", methodName,
                                    "SearchUpdateServiceActivity", "doInBackground",
                                    "", SearchUpdateServiceActivity.this.act);
                            break;
                        case 3:
                            methodName = "CmFtthWS_getStaffOfBranch"; //lay danh sach toan bo nhan vien theo chi nhanh
                            // Only function 3 sends a parameter: the shop id of the branch whose
                            // staff are wanted.
                            req.addParam("branchShopId", param[1]);
                            response = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", methodName,
                                    "SearchUpdateServiceActivity", "doInBackground",
                                    "", SearchUpdateServiceActivity.this.act);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return 0;
                }
                // the sign carries the request status, the magnitude the function code
                result = function * response;
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (result > 0) {
                String errorCode = req.getErrorCodeGW();
                String errorCodeResponse = req.getErrorCode();
                // Data is used only when both the gateway code and the response code are "0"; any
                // other pair goes to the error alerts below.
                if (errorCode != null && errorCode.equals("0")
                        && errorCodeResponse != null
                        && errorCodeResponse.equals("0")) {
                    // The cases use the bare function codes, so they are reached only when the
                    // request returned 1. For example, function 3 with a response of 1 gives 3,
                    // the staff case, while a positive product above 3 matches no case.
                    switch (result) // xu ly theo ma chuc nang
                    {
                        case 1:
                            ArrayList<BranchModel> arrShopModels = req
                                    .parseXMLToListObject("lstBranch",
                                            BranchModel.class);

                            if (arrShopModels.size() > 0) {
                                branchModels.addAll(arrShopModels);
                                branchAdapter.notifyDataSetChanged();
                                // Selects the branch whose shop id equals branchCurr's. If none
                                // matches, the selection stays on the placeholder.
                                for (int i = 0; i < branchModels.size(); i++) {
                                    if (branchModels.get(i).getShopId().equals(branchCurr.getShopId())) {
                                        spn_filter_branch.setSelection(i);
                                        break;

                                    }
                                }
                                if (!branchCurr.getShopId().equalsIgnoreCase("61")) {
                                    spn_filter_branch.setEnabled(false);
                                }
                                // Staff are requested for whatever position the spinner now holds.
                                // With no match, that is the placeholder, so its empty shop id is
                                // sent.
                                new CallWSAsynTask().execute("3", branchModels.get(spn_filter_branch.getSelectedItemPosition()).getShopId());
                            }
                            break;
                        case 2:
                            ArrayList<ReasonTypeModel> arr = req
                                    .parseXMLToListObject("lstReasonTypes",
                                            ReasonTypeModel.class);
                            if (arr.size() > 0) {
                                reasonTypeModels.addAll(arr);
                                reasonAdapter.notifyDataSetChanged();
                                // The caller's reason is restored now that the server entries are
                                // present; a -1 result, meaning no match, leaves the selection
                                // unchanged.
                                if (reasonTypeModelSelected != null) {
                                    int pos = findPositionArray(reasonTypeModels, reasonTypeModelSelected);
                                    if (pos >= 0) {
                                        spn_reason.setSelection(pos);
                                    }
                                }
                            }
                            break;
                        case 3:
                            ArrayList<StaffModel> arrStaff = req
                                    .parseXMLToListObject("lstStaffOfBranch",
                                            StaffModel.class);

                            // The staff list is rebuilt on every branch change. The placeholder is
                            // re-added at index 0 every time, so an empty reply leaves only the
                            // placeholder.
                            staffModels.clear();
                            StaffModel staffModel = new StaffModel();
                            staffModel.setShopId("");
                            staffModel.setName(getResources().getString(R.string.choose__));
                            staffModel.setStaffCode(getResources().getString(R.string.choose__));
                            staffModels.add(staffModel);
                            // Resetting the position together with the selection keeps the search
                            // button from indexing past the end of the rebuilt list.
                            positionStaff = 0;
                            staffAdapter.notifyDataSetChanged();
                            spn_staff.setSelection(0);
                            if (arrStaff.size() > 0) {
                                staffModels.addAll(arrStaff);
                                staffAdapter.notifyDataSetChanged();
                                for (int i = 0; i < staffModels.size(); i++) {
                                    // Preselects the staff entry whose staff code equals the
                                    // logged-in user's, if that user belongs to the branch.
                                    if (staffModels.get(i).getStaffCode().equals(LoginActivity.objectIntentMainActivity.getStaffCode())) {
                                        spn_staff.setSelection(i);
                                        break;
                                    }
                                }
                            }
                            break;
                    }
                } else {
                    String des = req.getErrorDecription();
                    if (des != null && !des.isEmpty()) {
                        // A response code of "3" shows an alert whose button sends the user back
                        // to the login screen. Any other failure with a description just shows it,
                        // prefixed by the gateway code.
                        if ("3".equals(errorCodeResponse)) {
                            CommonActivity
                                    .createAlertDialog(
                                            SearchUpdateServiceActivity.this.act,
                                            "["
                                                    + req.getErrorCodeGW()
                                                    + "] " + des,
                                            getResources().getString(
                                                    R.string.app_name),
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(
                                                        View arg0) {
                                                    MainActivity
                                                            .backToLogin(SearchUpdateServiceActivity.this.act);

                                                }
                                            }).show();
                        } else {
                            CommonActivity
                                    .createAlertDialog(
                                            SearchUpdateServiceActivity.this.act,
                                            "["
                                                    + req.getErrorCodeGW()
                                                    + "] " + des,
                                            getResources().getString(
                                                    R.string.app_name)).show();
                        }
                    } else {
                        // When no description came back, a generic web-service error is shown with
                        // the gateway code in brackets.
                        CommonActivity
                                .createAlertDialog(SearchUpdateServiceActivity.this.act,
                                        "[" + req.getErrorCodeGW() + "] "
                                                + getResources().getString(R.string.errorCallWebervice),
                                        getResources().getString(R.string.app_name))
                                .show();
                    }
                }

            } else if (result == 0) {
                // Zero covers both a missing network connection and any exception thrown during
                // the request.
                CommonActivity.createAlertDialog(SearchUpdateServiceActivity.this.act, getResources().getString(R.string.errorNetworkAccess),
                        getResources().getString(R.string.app_name)).show();
            } else if (result < 0) {
                // A negative result is the function code times a negative response. For example,
                // function 2 with a response of -1 gives -2.
                CommonActivity.createAlertDialog(SearchUpdateServiceActivity.this.act, getResources().getString(R.string.errorCallWebervice),
                        getResources().getString(R.string.app_name)).show();
            }
            // The dialog is dismissed on every outcome, including errors, after the alerts have
            // been shown.
            progress.dismiss();
        }
    }
}
