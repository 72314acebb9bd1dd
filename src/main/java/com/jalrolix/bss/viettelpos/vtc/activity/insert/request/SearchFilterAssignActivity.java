/*
 * Collects filter criteria for a task search (date range, task type, assign-to, progress, account)
 * and hands them back to the calling screen as a SearchTaskInput inside the result Intent.
 * initView binds the views, fills the assign-to spinner with two fixed entries, presets the dates
 * and starts two background web-service calls that fill the task type and progress spinners. The
 * spinner lists are also stored in static fields of MainActivity, which other screens can read.
 * Pressing search builds the input, checks the dates and finishes with RESULT_OK only when the
 * check passes.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request;

import android.app.ActionBar;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.BaseActivity;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.SearchTaskInput;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.SourceType;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.TaskAssign;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.TaskProgress;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;
import com.jalrolix.bss.viettelpos.vtc.survey.SpinnerObject;
import com.jalrolix.bss.viettelpos.vtc.survey.SpinnerTaskAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class SearchFilterAssignActivity extends BaseActivity implements View.OnClickListener {
    private Button btnSearch;


    /**
     * Kept so showDate can tell whether a picker is already on screen and avoid opening a second
     * one.
     */
    private DatePickerDialog datePicker;
    private EditText edtFromDate, edtToDate, edtAccount, edtRequestCode;
    private Spinner spnTaskType, spnAssignTo, spnProgress;
    /**
     * Hold the trimmed text of the date fields, refreshed on every search press before validation.
     */
    private String fromDate, toDate;

    /**
     * Rebuilt on every search press, even when validation then fails; it is only returned when the
     * dates pass.
     */
    private SearchTaskInput inputTask;

    /**
     * Set from request 1 results and reset to an empty list when a call fails with a described
     * error.
     */
    private ArrayList<TaskAssign> lstTaskInfor;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // CallWSAsynTask reads mActivity in its field initializers and in onPostExecute, so it
        // must be set before any of those tasks is created.
        mActivity = SearchFilterAssignActivity.this;
    }

    @Override
    public void initView() {

        changeActionBar();
        spnTaskType = (Spinner) findViewById(R.id.spnTaskType);
        spnAssignTo = (Spinner) findViewById(R.id.spnAssignTo);
        spnProgress = (Spinner) findViewById(R.id.spnProgress);

        edtFromDate = (EditText) findViewById(R.id.edtFromDate);
        edtToDate = (EditText) findViewById(R.id.edtToDate);
        edtAccount = (EditText) findViewById(R.id.edtAccountISDN);
        edtRequestCode = (EditText) findViewById(R.id.edtRequestCode);

        btnSearch = (Button) findViewById(R.id.btnSearch);


        edtFromDate.setOnClickListener(this);
        edtToDate.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        //Spinner
        prepareSpinner();
        //Spinner
        fillSpinner(spnAssignTo, MainActivity.lstAssignTo);
        //default dates: last 30 days
        Calendar calendar = Calendar.getInstance();
        // The same dd/MM/yyyy pattern is used by validate to parse and by showDate to split the
        // text, so the three must stay in step.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        toDate = dateFormat.format(calendar.getTime());
        edtToDate.setText(toDate);
        calendar.add(Calendar.DAY_OF_MONTH, -30);

        fromDate = dateFormat.format(calendar.getTime());
        edtFromDate.setText(fromDate);

        // Request 2 with type "1" loads source types into the task type spinner, and request 3
        // with type "0" loads progress values; each task shows its own progress dialog.
        new CallWSAsynTask().execute("2", "1");
        new CallWSAsynTask().execute("3", "0");
    }

    private void changeActionBar() {

        ActionBar actionBar = getActionBar();
        // Only the custom view is displayed, so the title, back link and home button all come from
        // layout_actionbar_channel.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.layout_actionbar_channel);

        LinearLayout relaBackHome = (LinearLayout) actionBar.getCustomView()
                .findViewById(R.id.relaBackHome);
        TextView txtAddressActionbar = (TextView) actionBar.getCustomView()
                .findViewById(R.id.txtAddressActionbar);
        txtAddressActionbar.setVisibility(View.GONE);
        TextView txtName = (TextView) actionBar.getCustomView()
                .findViewById(R.id.txtNameActionbar);
        txtName.setText(getResources().getString(R.string.txt_management_assign_task_search_filter));
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayUseLogoEnabled(true);
        relaBackHome.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        Button btnHomeMain = (Button) actionBar.getCustomView().findViewById(
                R.id.btnHome);
        btnHomeMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }


    @Override
    public int getLayout() {
        return R.layout.fragment_search_filter_assign;
    }

    @Override
    public void initActivity() {

    }

    @Override
    protected void onClickInternal(View v) {

    }

    @Override
    public void onClick(View v) {
        // The date fields open a picker instead of accepting typed input, and the search button is
        // the only way to return criteria.
        switch (v.getId()) {

            case R.id.edtFromDate:
                showDate(edtFromDate);
                break;
            case R.id.edtToDate:
                showDate(edtToDate);
                break;
            case R.id.btnSearch:
                prepareInputTask();
                fromDate = edtFromDate.getText().toString().trim();
                toDate = edtToDate.getText().toString().trim();
                // Validation uses the freshly read text, but inputTask already copied the same
                // trimmed values, so both agree.
                if (validate(fromDate, toDate)) {
                    Intent intent = new Intent();
                    intent.putExtra("Input", inputTask);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }

    }

    /**
     * Builds the two fixed assign-to choices, code and id "0" for a staff member and "1" for a
     * team, and replaces MainActivity.lstAssignTo with them. It must run before fillSpinner reads
     * that list.
     */
    private void prepareSpinner() {
        ArrayList<SpinnerObject> listItem = new ArrayList<>();
        SpinnerObject spn = new SpinnerObject();
        spn.setObjCode("0");
        spn.setObjId("0");
        spn.setObjName(getResources().getString(R.string.assignTaskStrAssignToStaff));
        listItem.add(spn);

        spn = new SpinnerObject();
        spn.setObjCode("1");
        spn.setObjId("1");
        spn.setObjName(getResources().getString(R.string.assignTaskStrAssignToTeam));
        listItem.add(spn);
        MainActivity.lstAssignTo = listItem;
    }

    private void fillSpinner(View v, ArrayList<SpinnerObject> objects) {
        Spinner spn = (Spinner) v;
        // A new adapter is created on each call, so refilling a spinner replaces its whole list
        // rather than appending.
        SpinnerTaskAdapter adapter = new SpinnerTaskAdapter(SearchFilterAssignActivity.this, objects);
        spn.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * dien du lieu vao doi tuong input
     */
    private void prepareInputTask() {
        // A spinner with no selected view, such as one whose list is not loaded yet, counts as
        // tag "-1".
        String taskType = SpinnerTaskAdapter.getSelectedTag(spnTaskType);
        String assignTo = SpinnerTaskAdapter.getSelectedTag(spnAssignTo);
        String Progress = SpinnerTaskAdapter.getSelectedTag(spnProgress);

        inputTask = new SearchTaskInput();
        inputTask.setStaDate(edtFromDate.getText().toString().trim());
        inputTask.setEndDate(edtToDate.getText().toString().trim());
        // An unselected task type is sent as an empty string, while an unselected assign-to or
        // progress is sent as "0"; the server receives different defaults for these fields.
        inputTask.setSourceType(taskType.equals("-1") ? "" : taskType);
        inputTask.setAccount(edtAccount.getText().toString().trim());
        inputTask.setAssignTo(assignTo.equals("-1") ? "0" : assignTo);
        inputTask.setProgress(Progress.equals("-1") ? "0" : Progress);
        // The shop id is taken from MainActivity's static state at the moment of the search, not
        // when the screen opened.
        inputTask.setShopIdToken(MainActivity.shopId);

    }

    /**
     * Checks that both dates are present, not in the future and in order,
     * showing an alert otherwise.
     *
     * @param fromDate start date, dd/MM/yyyy
     * @param toDate   end date, dd/MM/yyyy
     * @return true if the range is valid
     */
    private boolean validate(String fromDate, String toDate) {
        // Checked before parsing so an empty field gets its own message instead of the format
        // error.
        if (fromDate.isEmpty() || toDate.isEmpty()) {
            CommonActivity.createAlertDialog(SearchFilterAssignActivity.this, getResources().getString(R.string.errorManagerRequestDateNull)
                    , getResources().getString(R.string.app_name)).show();

            return false;
        }

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        Date currentDate;
        try {
            // Formatting now and parsing it back drops the time of day, giving midnight today, so
            // a to-date of today is not treated as after the current date.
            currentDate = dateFormat.parse(dateFormat.format(new Date()));
            Date dtFromDate = dateFormat.parse(fromDate);
            Date dtToDate = dateFormat.parse(toDate);

            // Checks run in this order: to-date in the future, from-date in the future, then range
            // order; only the first failing check is reported.
            if (dtToDate.after(currentDate)) {
                CommonActivity.createAlertDialog(SearchFilterAssignActivity.this,
                        getResources().getString(R.string.errorManagerRequestToDateInvalid)
                        , getResources().getString(R.string.app_name)).show();
                return false;
            }
            if (dtFromDate.after(currentDate)) {
                CommonActivity.createAlertDialog(SearchFilterAssignActivity.this,
                        getResources().getString(R.string.errorManagerRequestFromDateInvalid)
                        , getResources().getString(R.string.app_name)).show();
                return false;
            }
            // Equal dates pass; for example a from-date on day 10 and a to-date on day 9 of the
            // same month fail here.
            if (dtToDate.before(dtFromDate)) {
                CommonActivity.createAlertDialog(SearchFilterAssignActivity.this,
                        getResources().getString(R.string.errorManagerRequestDateInvalid)
                        , getResources().getString(R.string.app_name)).show();
                return false;
            }
            return true;

        } catch (ParseException e) {
            CommonActivity.createAlertDialog(SearchFilterAssignActivity.this,
                    getResources().getString(R.string.errorManagerRequestDateFormat)
                    , getResources().getString(R.string.app_name)).show();
            e.printStackTrace();
        }
        return false;
    }

    public void showDate(final EditText edt_Date) {

        // A new picker is built only when none exists or the previous one is closed, so repeated
        // taps while it is open do nothing.
        if (datePicker == null
                || (datePicker != null && !datePicker.isShowing())) {
            DatePickerDialog.OnDateSetListener callback = new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {

                    String textday = dayOfMonth + "";

                    // DatePicker months are zero-based, so one is added before display; day 5 of
                    // monthOfYear 0 becomes "05/01/" followed by the year.
                    String textmonth = (monthOfYear + 1) + "";

                    if (dayOfMonth < 10) {
                        textday = "0" + Integer.toString(dayOfMonth);
                    }
                    if ((monthOfYear + 1) < 10) {
                        textmonth = "0" + Integer.toString(monthOfYear + 1);
                    }

                    String date_selected = textday + "/"
                            + (textmonth) + "/"
                            + Integer.toString(year);
                    edt_Date.setText(date_selected);
                    Calendar newCalendar = Calendar.getInstance();
                    newCalendar.set(year, monthOfYear, dayOfMonth);
                }
            };

            Calendar newCalendar = Calendar.getInstance();

            int mDay = newCalendar.get(Calendar.DAY_OF_MONTH);
            int mMonth = newCalendar.get(Calendar.MONTH);
            int mYear = newCalendar.get(Calendar.YEAR);
            String date_get = "";

            // When the field already holds a date, the picker opens on that date instead of today.
            date_get = edt_Date.getText().toString().trim();
            if (!"".equals(date_get)) {
                String[] arrdate = date_get.split("/");
                mDay = Integer.parseInt(arrdate[0]);
                // The text month is one-based, so one is subtracted for the zero-based value the
                // dialog expects.
                mMonth = Integer.parseInt(arrdate[1]) - 1;
                // Only the first four characters of the year part are used, so a year part of six
                // characters keeps its first four.
                int selectedYear = Integer
                        .parseInt(
                                arrdate[2].length() > 4 ? arrdate[2].substring(
                                        0, 4) : arrdate[2]);
                mYear = selectedYear;
            }

            // date picker dialog
            datePicker = new DatePickerDialog(SearchFilterAssignActivity.this,
                    callback, mYear, mMonth, mDay);
            datePicker.setTitle(getResources().getString(R.string.chon_ngay));

            datePicker.show();
        }
    }


    private class CallWSAsynTask extends AsyncTask<String, Byte, Integer> {
        /**
         * Each task owns one request object, so parameters added in doInBackground belong only to
         * that call.
         */
        private RequestGatewayWS req = new RequestGatewayWS(mActivity);
        private ProgressDialog progress = new ProgressDialog(mActivity);

        /**
         * The constructor runs on the caller's thread and shows the dialog at once; it is
         * dismissed only in onPostExecute.
         */
        public CallWSAsynTask() {
            progress.setCanceledOnTouchOutside(false);
            progress.setCancelable(true);
            progress.setMessage(mActivity.getResources().getString(
                    R.string.waitting));
            progress.show();
        }

        @Override
        protected Integer doInBackground(String... arg0) {
            int key = 0;
            // Without a network connection key stays 0, which onPostExecute reports as a network
            // error.
            if (CommonActivity.isNetworkConnected(mActivity)) {

                // The first argument selects the request and the second is its parameter; "0"
                // falls to the default branch where -0 is 0, so it also shows the network error.
                int i = Integer.parseInt(arg0[0]);
                try {
                    switch (i) {
                        case 1:
                            req.addObject(arg0[1]);
                            // The send result is multiplied by the request number, and
                            // onPostExecute matches the product against 1, 2 and 3, so a positive
                            // product other than these passes the error checks without updating
                            // anything.
                            key = req
                                    .sendRequestWS(
                                            "https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
                                            "getListTaskToAssign",
                                            "SearchFilterAssignFragment",
                                            "doInBackground", arg0[1], mActivity)
                                    * i;
                            break;
                        case 2:
                            req.addParam("type", arg0[1]);
                            key = req
                                    .sendRequestWS(
                                            "https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
                                            "getSourceType",
                                            "SearchFilterAssignFragment",
                                            "doInBackground", "type" + arg0[1], mActivity)
                                    * i;
                            break;
                        case 3:
                            req.addParam("type", arg0[1]);
                            key = req
                                    .sendRequestWS(
                                            "https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
                                            "getTaskProgress",
                                            "SearchFilterAssignFragment",
                                            "doInBackground", "type" + arg0[1], mActivity)
                                    * i;
                            break;
                        default:
                            // unknown request type: negative result
                            key = -i;
                            break;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // The assignment to key never completes when sendRequestWS throws, so this
                    // returns 0 and the network error alert is shown.
                    return key;
                }
            }

            return key;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // Positive results mean a response came back; 0 means no network or an exception;
            // negative results show the message from getErrorMsg.
            if (result > 0) {
                String errorGW = req.getErrorCodeGW();
                String error = req.getErrorCode();
                // Success requires both the gateway code and the service code to be exactly "0"; a
                // null code counts as failure.
                if (errorGW != null && errorGW.equals("0") && error != null
                        && error.equals("0")) {
                    switch (result) {
                        case 1:
                            // Request 1 only stores the parsed list and does not touch any
                            // spinner.
                            lstTaskInfor = req.parseXMLToListObject("taskAssign", TaskAssign.class);
                            break;
                        case 2:
                            ArrayList<SourceType> list = req.parseXMLToListObject("sourceType", SourceType.class);
                            ArrayList<SpinnerObject> listSp = new ArrayList<>();
                            // The task type list always starts with MainActivity.objectChoose. The
                            // progress list below starts with it too.
                            listSp.add(MainActivity.objectChoose);

                            for (int i = 0; i < list.size(); i++) {
                                SpinnerObject spn = new SpinnerObject();
                                spn.setObjCode(list.get(i).getCode());
                                spn.setObjName(list.get(i).getDescription());
                                listSp.add(spn);
                            }
                            MainActivity.lstTaskType = listSp;
                            fillSpinner(spnTaskType, listSp);
                            break;
                        case 3:
                            ArrayList<TaskProgress> listTp = req.parseXMLToListObject("taskProgress", TaskProgress.class);
                            ArrayList<SpinnerObject> listSprogress = new ArrayList<>();
                            listSprogress.add(MainActivity.objectChoose);
                            for (int i = 0; i < listTp.size(); i++) {
                                SpinnerObject spn = new SpinnerObject();
                                spn.setObjCode(listTp.get(i).getCode());
                                spn.setObjName(listTp.get(i).getDescription());
                                listSprogress.add(spn);
                            }
                            MainActivity.lstProgress = listSprogress;
                            fillSpinner(spnProgress, listSprogress);
                            break;
                    }


                } else {
                    String desc = req.getErrorDecription();
                    if (desc != null && !desc.isEmpty()) {
                        // Service error code "3" shows an alert whose button sends the user back
                        // to login, and the task list is left as it was.
                        if ("3".equals(error)) {
                            CommonActivity.createAlertDialog(mActivity, "[" + req.getErrorCodeGW() + "] " + desc,
                                    getResources().getString(R.string.app_name), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View arg0) {
                                            MainActivity.backToLogin(mActivity);

                                        }
                                    }).show();
                        } else {
                            CommonActivity.createAlertDialog(mActivity, "[" + req.getErrorCodeGW() + "] " + desc,
                                    getResources().getString(R.string.app_name)).show();
                            // Other described errors clear the task list so earlier results are
                            // not kept.
                            lstTaskInfor = new ArrayList<>();
                        }

                    } else {
                        // With no description from the service, a generic web service error is
                        // shown, still prefixed by the gateway code.
                        CommonActivity.createAlertDialog(mActivity, "[" + req.getErrorCodeGW() + "] " + getResources().getString(R.string.errorCallWebervice), getResources().getString(R.string.app_name)).show();
                    }
                }
            } else if (result == 0) {
                CommonActivity.createAlertDialog(mActivity,
                        getResources().getString(R.string.errorNetworkAccess),
                        getResources().getString(R.string.app_name)).show();
            } else {
                // Covers unknown request numbers and negative send results, using the request's
                // own error message.
                CommonActivity.createAlertDialog(mActivity, req.getErrorMsg(), getResources().getString(R.string.app_name)).show();
            }
            // Reached on every branch, after any alert is shown, so the waiting dialog always
            // closes.
            progress.dismiss();

        }

    }

}
