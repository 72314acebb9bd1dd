/*
 * Shows a filter dialog where the user picks a branch, a staff member of that branch and a from/to
 * date range, then passes those choices to a DialogSearchCallback. onCreate finds the views, puts
 * a placeholder first row in both spinners and preselects the caller's current branch. If the
 * caller passed no branches, a background gateway call loads them first. Choosing a real branch
 * starts a second gateway call that refills the staff spinner. Both calls run through
 * CallWSAsynTask, whose integer result tells onPostExecute which list to parse or which error
 * alert to show.
 */
package com.jalrolix.bss.viettelpos.vtc.updateService.dialog;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.LoginActivity;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.RequestGatewayWS;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;
import com.jalrolix.bss.viettelpos.vtc.updateService.adapter.SpinnerBranchAdapter;
import com.jalrolix.bss.viettelpos.vtc.updateService.adapter.SpinnerStaffAdapter;
import com.jalrolix.bss.viettelpos.vtc.updateService.model.BranchModel;
import com.jalrolix.bss.viettelpos.vtc.updateService.model.StaffModel;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Acts as its own click listener for the close icon, both date fields and the search button;
 * setDialogCallback must be called before the search button does anything.
 */
public class DialogSearch extends Dialog implements View.OnClickListener {
    public Dialog d;
    public Button yes, no;

    private ImageButton img_close;
    private Spinner spn_filter_branch, spn_staff;
    private EditText edtFromDate, edtToDate;
    private Button btn_search;

    private ArrayList<BranchModel> branchModels = new ArrayList<>();
    private ArrayList<StaffModel> staffModels = new ArrayList<>();
    private SpinnerBranchAdapter adapter;
    private SpinnerBranchAdapter branchAdapter;
    private SpinnerStaffAdapter staffAdapter;
    /**
     * Branch to preselect; its shop id is read in initData and after the branch fetch, so it must
     * not be null whenever that code runs.
     */
    private BranchModel branchCurr = null;

    /**
     * Spinner positions last reported by the selection listeners. Index 0 is the placeholder row,
     * and both start at 0, so searching without touching the spinners passes the placeholder
     * models.
     */
    private int positionBranch;
    private int positionStaff;
    /**
     * Last date picker created, kept so showDate can tell whether one is still on screen.
     */
    private DatePickerDialog pic;

    public interface DialogSearchCallback {
        void onClickSearch(BranchModel branch, StaffModel staff, String fromDate, String toDate);
    }

    public DialogSearchCallback callback;

    public Activity act;

    /**
     * The branch list is stored by reference, not copied, so the placeholder inserted in
     * initSpinnerBranchData also appears in the caller's list.
     */
    public DialogSearch(Activity act, BranchModel branchCurr, ArrayList<BranchModel> dataSpinnerDistrict) {
        super(act);
        this.act = act;
        this.branchCurr = branchCurr;
        this.branchModels = dataSpinnerDistrict;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_search_service);
        // Order matters: views must be found before listeners are attached, and both adapters must
        // be set before initData selects rows or a fetch fills them.
        init();
        initListener();
        initSpinnerBranchData();
        initSpinnerStaff();
        initData();
    }

    private void initData() {
        // The size check runs after the placeholder was inserted, so more than one entry means the
        // caller supplied at least one branch; with none, a type 1 request fetches them.
        if (branchModels.size() > 1) {
            for (int i = 0; i < branchModels.size(); i++) {
                if (branchModels.get(i).getShopId().equals(branchCurr.getShopId())) {
                    spn_filter_branch.setSelection(i);
                    break;
                }
            }
            // Only shop id 61 leaves the spinner enabled; for any other current branch the
            // preselected row is locked.
            if (!branchCurr.getShopId().equalsIgnoreCase("61")) {
                spn_filter_branch.setEnabled(false);
            }
        } else {
            new CallWSAsynTask().execute("1");
        }
    }

    private void init() {
        img_close = findViewById(R.id.img_close);
        spn_filter_branch = findViewById(R.id.spn_filter_branch);
        spn_staff = findViewById(R.id.spn_staff);
        edtFromDate = findViewById(R.id.policy_edt_fromdate);
        edtToDate = findViewById(R.id.policy_edt_todate);
        btn_search = findViewById(R.id.btn_search);
    }

    private void initListener() {
        img_close.setOnClickListener(this);
        edtFromDate.setOnClickListener(this);
        edtToDate.setOnClickListener(this);
        btn_search.setOnClickListener(this);
    }

    private void initSpinnerBranchData() {
        BranchModel model = new BranchModel();
        model.setShopCode(act.getString(R.string.choose__));
        model.setShopId("");
        // A placeholder with an empty shop id sits at index 0; the selection listener treats an
        // empty shop id as no branch chosen.
        branchModels.add(0, model);
        branchAdapter = new SpinnerBranchAdapter(branchModels, act);
        spn_filter_branch.setAdapter(branchAdapter);
        spn_filter_branch.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                positionBranch = i;
                // Placeholder row: the staff spinner is reset to its placeholder and disabled, and
                // positionStaff is cleared so search cannot send a stale staff member. Any real
                // branch triggers a type 2 request with its shop id, which rebuilds staffModels.
                if (branchModels.get(i).getShopId().equals("")) {
                    spn_staff.setSelection(0);
                    spn_staff.setEnabled(false);
                    positionStaff = 0;
                } else {
                    new CallWSAsynTask().execute("2", branchModels.get(positionBranch).getShopId());
                    spn_staff.setEnabled(true);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    private void initSpinnerStaff() {
        StaffModel m = new StaffModel();
        m.setShopId("");
        m.setName(act.getResources().getString(R.string.choose__));
        m.setStaffCode(act.getResources().getString(R.string.choose__));
        // Start with only the placeholder so the spinner has a row before any staff fetch;
        // onPostExecute rebuilds the list with the same first row.
        staffModels.add(m);
        staffAdapter = new SpinnerStaffAdapter(staffModels, act);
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

    public void showDate(final EditText edt) {
        // A new picker opens only when none exists or the previous one is no longer showing, so
        // fast repeated taps do not stack pickers.
        if (pic == null || pic != null && pic.isShowing() == false) {
            DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {
                    // Builds dd/MM/yyyy with zero padding; DatePicker months are 0-based, so day 5
                    // and month index 2 give 05/03/ followed by the year.
                    String s = (dayOfMonth < 10 ? "0" + Integer.toString(dayOfMonth) : dayOfMonth) + "/"
                            + ((monthOfYear + 1) < 10 ? "0" + Integer.toString(monthOfYear + 1) : (monthOfYear + 1)) + "/"
                            + year;
                    edt.setText(s);
                    Calendar myCal = Calendar.getInstance();
                    myCal.set(year, monthOfYear, dayOfMonth);
                }
            };
            int dayOfMonth, monthOfYear, year;
            Calendar c = Calendar.getInstance();
            dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
            monthOfYear = c.get(Calendar.MONTH);
            year = c.get(Calendar.YEAR);
            // Existing text is parsed back into the picker's start values; otherwise today is
            // used. Parsing expects three slash-separated numeric parts, and a year part longer
            // than four characters is cut to its first four.
            String cellDateString = edt.getText().toString().trim();
            if (!"".equals(cellDateString)) {
                String dateParts[] = cellDateString.split("/");
                dayOfMonth = Integer.parseInt(dateParts[0]);
                // Subtract 1 to return to Calendar's 0-based month.
                monthOfYear = Integer.parseInt(dateParts[1]) - 1;
                String yearStr = dateParts[2];
                if (yearStr.length() > 4) {
                    yearStr = yearStr.substring(0, 4);
                }
                year = Integer.parseInt(yearStr);
            }
            pic = new DatePickerDialog(act, dateSetListener, year, monthOfYear, dayOfMonth);
            pic.setTitle(act.getResources().getString(R.string.chon_ngay));
            pic.show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_close:
                dismiss();
                break;
            case R.id.btn_search:
                if (callback != null) {
                    // Nothing happens without a callback. With one, the selected models (possibly
                    // placeholders) and the date texts as shown, possibly empty, are passed on,
                    // and then the dialog closes.
                    callback.onClickSearch(branchModels.get(positionBranch), staffModels.get(positionStaff), edtFromDate.getText().toString(), edtToDate.getText().toString());
                    dismiss();
                }
                break;
            case R.id.policy_edt_fromdate:
                showDate(edtFromDate);
                break;
            case R.id.policy_edt_todate:
                showDate(edtToDate);
                break;
        }
    }

    /**
     * Each instance runs one gateway request. Parameter 0 is the type code: 1 loads branches and 2
     * loads staff for the shop id in parameter 1. The progress dialog is shown on construction, so
     * instances must be created on the UI thread, and it is dismissed at the end of onPostExecute.
     */
    private class CallWSAsynTask extends AsyncTask<String, Byte, Integer> {
        private RequestGatewayWS req = new RequestGatewayWS(act);
        private ProgressDialog progress = new ProgressDialog(act);

        public CallWSAsynTask() {
            progress.setCanceledOnTouchOutside(false);
            progress.setCancelable(true);
            progress.setMessage(act.getResources().getString(R.string.waitting));
            progress.show();
        }

        @Override
        protected Integer doInBackground(String... strings) {
            // Offline returns 0, which onPostExecute reports as a network error.
            boolean isOnline = CommonActivity.isNetworkConnected(act);
            if (isOnline) {
                int type = Integer.parseInt(strings[0]);
                try {
                    switch (type) {
                        case 1:
                            // Multiplying by the type code records which request ran: a send
                            // result of 1 yields the type code itself, which onPostExecute
                            // switches on, while a result of 0 stays 0 and is shown as a network
                            // error.
                            return 1 * req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "CmFtthWS_GetBranchList", "SearchUpdateServiceActivity", "doInBackground", "", act);
                        case 2:
                            req.addParam("branchShopId", strings[1]);
                            return 2 * req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "CmFtthWS_getStaffOfBranch", "SearchUpdateServiceActivity", "doInBackground", "", act);
                        // An unknown code such as 3 returns -3, which lands in the final else
                        // branch of onPostExecute.
                        default:
                            // unknown request type: negative result
                            return -type;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception during the request also maps to 0, so it is reported as a
                    // network error.
                    return 0;
                }
            }
            return 0;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (result > 0) {
                String errorCodeGW = req.getErrorCodeGW();
                String errorCode = req.getErrorCode();
                // Success needs both the gateway code and the service code to be 0; otherwise the
                // description, if any, is shown with the gateway code in brackets.
                if (errorCodeGW != null && errorCodeGW.equals("0") && errorCode != null && errorCode.equals("0")) {
                    switch (result) {
                        case 1:
                            ArrayList<BranchModel> arrBranch = req.parseXMLToListObject("lstBranch", BranchModel.class);
                            if (arrBranch.size() > 0) {
                                // Fetched branches are appended after the placeholder, then the
                                // current branch is preselected and locked as in initData.
                                branchModels.addAll(arrBranch);
                                branchAdapter.notifyDataSetChanged();
                                for (int i = 0; i < branchModels.size(); i++) {
                                    if (branchModels.get(i).getShopId().equals(branchCurr.getShopId())) {
                                        spn_filter_branch.setSelection(i);
                                        break;
                                    }
                                }
                                if (!branchCurr.getShopId().equalsIgnoreCase("61")) {
                                    spn_filter_branch.setEnabled(false);
                                }
                                // Requests staff for whichever row the spinner now has selected,
                                // read from the spinner itself; this task's progress dialog is
                                // dismissed only after the next task has shown its own.
                                new CallWSAsynTask().execute("2", branchModels.get(spn_filter_branch.getSelectedItemPosition()).getShopId());
                            }
                            break;
                        case 2:
                            ArrayList<StaffModel> list = req.parseXMLToListObject("lstStaffOfBranch", StaffModel.class);
                            // The list is cleared and rebuilt in place rather than replaced, since
                            // staffAdapter was created with this list object; the placeholder goes
                            // back at index 0 and positionStaff is reset before staff are
                            // appended.
                            staffModels.clear();
                            StaffModel staffModel = new StaffModel();
                            staffModel.setShopId("");
                            staffModel.setName(act.getResources().getString(R.string.choose__));
                            staffModel.setStaffCode(act.getResources().getString(R.string.choose__));
                            staffModels.add(staffModel);
                            staffAdapter.notifyDataSetChanged();
                            spn_staff.setSelection(0);
                            positionStaff = 0;
                            if (list.size() > 0) {
                                staffModels.addAll(list);
                                staffAdapter.notifyDataSetChanged();
                                //search staffCode - bien khai trong LoginActivity
                                for (int i = 0; i < staffModels.size(); i++) {
                                    if (staffModels.get(i).getStaffCode().equals(LoginActivity.objectIntentMainActivity.getStaffCode())) {
                                        spn_staff.setSelection(i);
                                        break;
                                    }
                                }
                            }
                            break;
                    }
                } else {
                    String description = req.getErrorDecription();
                    if (description != null && !description.isEmpty()) {
                        // Service error code 3 shows an alert whose button sends the user back to
                        // login; other codes show a plain alert.
                        if ("3".equals(errorCode)) {
                            CommonActivity.createAlertDialog(act, "[" + req.getErrorCodeGW() + "] " + description, act.getResources().getString(R.string.app_name), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MainActivity.backToLogin(act);
                                }
                            }).show();
                        } else {
                            CommonActivity.createAlertDialog(act, "[" + req.getErrorCodeGW() + "] " + description, act.getResources().getString(R.string.app_name)).show();
                        }
                    } else {
                        CommonActivity.createAlertDialog(act, "[" + req.getErrorCodeGW() + "] " + act.getResources().getString(R.string.errorCallWebervice), act.getResources().getString(R.string.app_name)).show();

                    }
                }
            } else if (result == 0) {
                CommonActivity.createAlertDialog(act, act.getResources().getString(R.string.errorNetworkAccess), act.getResources().getString(R.string.app_name)).show();

            } else {
                // Negative results from unknown type codes show a generic web service error.
                CommonActivity.createAlertDialog(act, act.getResources().getString(R.string.errorCallWebervice), act.getResources().getString(R.string.app_name)).show();
            }
            // Reached on every path, errors included, so the progress dialog never stays open
            // after the request finishes.
            progress.dismiss();
        }
    }

    public void setDialogCallback(DialogSearchCallback callback) {
        this.callback = callback;
    }
}
