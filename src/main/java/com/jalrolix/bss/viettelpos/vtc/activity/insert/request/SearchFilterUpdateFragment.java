/*
 * Lets the user set filters (date range, source type, service, progress, account) for searching
 * tasks to update, and sends them to a gateway web service. initView wires the views and starts
 * background requests that fill the source-type, progress and service spinners. It also caches
 * each list in static fields of MainActivity, so a cached service list skips its request. Pressing
 * search reads the spinner tags and field texts into a SearchTaskInput, checks the dates,
 * serializes the input to XML and posts it as request type 5. Each request runs in its own
 * CallWSAsynTask, which shows a progress dialog from construction until onPostExecute and routes
 * the reply by a code built from the request type and the call's result.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request;

import android.app.ActionBar;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.SearchTaskInput;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.ServiceInfo;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.SourceType;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.StaffInfo;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.TaskProgress;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.ReplaceFragment;
import com.jalrolix.bss.viettelpos.vtc.fragment.BaseFragment;
import com.jalrolix.bss.viettelpos.vtc.survey.SpinnerObject;
import com.jalrolix.bss.viettelpos.vtc.survey.SpinnerTaskAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * @Description: fragment filter search task update
 */
public class SearchFilterUpdateFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Endpoint passed to every sendRequestWS call made by CallWSAsynTask.
     */
    private static final String BCCS_GW_URL = "https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl";

    /**
     * Host activity captured in initView; dialogs, adapters and CallWSAsynTask all use it, so it
     * must be set before any task is created, which initView does before its first execute.
     */
    private Activity activity;
    private EditText edtFromDate, edtToDate;
    private Button btnSearch;
    private EditText edtAccount, edtRequestCode;
    private Spinner spnTaskType, spnService, spnProgress, spnStatusConfig;
    /**
     * Last date dialog opened; showDate keeps it so a second dialog is refused while one is still
     * showing.
     */
    private DatePickerDialog datePicker;
    /**
     * Rebuilt by prepareInputTask on each search press and then serialized, so nothing carries
     * over between presses.
     */
    private SearchTaskInput inputTask;
    /**
     * Trimmed date texts read on each search press and handed to validate as arguments.
     */
    private String fromDate;
    private String toDate;

    @Override
    protected int getLayout() {
        return R.layout.fragment_search_filter_update;
    }

    /**
     * Nothing is prepared before the views exist; all setup happens in initView.
     */
    @Override
    protected void init() {

    }

    /**
     * Binds the views and click handlers first, then starts the background loads, because the
     * tasks' result handlers fill these spinner fields.
     */
    @Override
    protected void initView(View v) {
        changeActionBar();
        activity = getActivity();
        spnTaskType = (Spinner) v.findViewById(R.id.spnTaskType);
        spnService = (Spinner) v.findViewById(R.id.spnService);
        spnProgress = (Spinner) v.findViewById(R.id.spnProgress);
        spnStatusConfig = (Spinner) v.findViewById(R.id.spnStatusConfig);

        edtFromDate = (EditText) v.findViewById(R.id.edtFromDate);
        edtToDate = (EditText) v.findViewById(R.id.edtToDate);
        edtAccount = (EditText) v.findViewById(R.id.edtAccountISDN);
        edtRequestCode = (EditText) v.findViewById(R.id.edtRequestCode);

        btnSearch = (Button) v.findViewById(R.id.btnSearch);

        edtFromDate.setOnClickListener(this);
        edtToDate.setOnClickListener(this);
        btnSearch.setOnClickListener(this);

        prepareSpinner();
        // Each execute builds its own CallWSAsynTask with its own progress dialog, so up to three
        // dialogs can stack here; the task type and progress lists are fetched again on every
        // entry.
        new CallWSAsynTask().execute("1", "1");  //type 1 getSourceType
        new CallWSAsynTask().execute("2", "0");  //type 2 getTaskProgress
        // The service list lives in MainActivity beyond this fragment; only a missing or empty
        // cache triggers request type 4, whose success path fills the spinner and refreshes the
        // cache.
        if (MainActivity.lstServiceUpdateTask != null && !MainActivity.lstServiceUpdateTask.isEmpty()) {
            fillSpinner(spnService, MainActivity.lstServiceUpdateTask);
        } else
            new CallWSAsynTask().execute("4");  //type 4 getServiceForTask

    }

    /**
     * Swaps in the shared custom action bar layout, hides its address line and sets the search
     * filter title; back delegates to the activity's back handling, and home hands off to
     * ReplaceFragment.replaceFragmentToHome.
     */
    private void changeActionBar() {
        ActionBar actionBar = getActivity().getActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.layout_actionbar_channel);
        LinearLayout relaBackHome = (LinearLayout) actionBar.getCustomView().findViewById(R.id.relaBackHome);
        TextView txtAddressActionbar = (TextView) actionBar.getCustomView().findViewById(R.id.txtAddressActionbar);
        txtAddressActionbar.setVisibility(View.GONE);

        TextView txtNameActionbar = (TextView) actionBar.getCustomView().findViewById(R.id.txtNameActionbar);
        txtNameActionbar.setText(getResources().getString(R.string.txt_management_assign_task_search_filter));
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        relaBackHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        Button btnHome = (Button) actionBar.getCustomView().findViewById(R.id.btnHome);
        btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReplaceFragment.replaceFragmentToHome(getActivity(), false);
            }
        });
    }

    /**
     * Search builds and checks the request, while either date field opens a picker that writes its
     * text back into that same field.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSearch:
                // The input is built before the date check, so a failed check leaves inputTask
                // filled but unsent; the texts read next are the same ones prepareInputTask stored
                // as start and end dates.
                prepareInputTask();
                fromDate = edtFromDate.getText().toString().trim();
                toDate = edtToDate.getText().toString().trim();
                if (validate(fromDate, toDate)) {
                    String inputToWs = RequestGatewayWS.parseObjectToXML(inputTask);
                    // Type 5 makes doInBackground attach this XML with addObject and call
                    // getListTaskForUpdate.
                    new CallWSAsynTask().execute("5", inputToWs);
                }
                break;
            case R.id.edtFromDate:
                showDate(edtFromDate);
                break;
            case R.id.edtToDate:
                showDate(edtToDate);
                break;
            default:
                break;
        }

    }

    /**
     * Builds the fixed two-entry assign-to list, codes "0" for staff and "1" for team, and
     * publishes it in MainActivity.lstAssignTo; no spinner in this fragment is filled from it.
     */
    private void prepareSpinner() {
        ArrayList<SpinnerObject> spinnerObjectArrayList = new ArrayList<>();
        SpinnerObject task0 = new SpinnerObject();
        task0.setObjCode("0");
        task0.setObjId("0");
        task0.setObjName(getResources().getString(R.string.assignTaskStrAssignToStaff));
        spinnerObjectArrayList.add(task0);

        SpinnerObject task1 = new SpinnerObject();
        task1.setObjCode("1");
        task1.setObjId("1");
        task1.setObjName(getResources().getString(R.string.assignTaskStrAssignToTeam));
        spinnerObjectArrayList.add(task1);
        MainActivity.lstAssignTo = spinnerObjectArrayList;
    }

    /**
     * A fresh SpinnerTaskAdapter is made on each call, so refilling a spinner replaces its
     * previous list rather than appending to it.
     */
    private void fillSpinner(View v, ArrayList<SpinnerObject> spinnerObjectArrayList) {
        Spinner spinner = (Spinner) v;
        SpinnerTaskAdapter adapter = new SpinnerTaskAdapter(activity, spinnerObjectArrayList);
        spinner.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Turns the current filters into a new SearchTaskInput; the "-1" sentinel becomes an empty
     * source type or assign-to value, but a "0" progress, and the shop id comes from
     * MainActivity.shopId.
     */
    private void prepareInputTask() {
        // The tag on the selected item view carries the option code. A spinner with no selected
        // view, such as one whose async list is not filled yet, counts as tag "-1".
        String typeTask = SpinnerTaskAdapter.getSelectedTag(spnTaskType);
        String service = SpinnerTaskAdapter.getSelectedTag(spnService);
        String progress = SpinnerTaskAdapter.getSelectedTag(spnProgress);
        String configScope = spnStatusConfig.getSelectedView().findViewById(R.id.tv_spin_task_item).getTag().toString();


        inputTask = new SearchTaskInput();
        inputTask.setStaDate(edtFromDate.getText().toString().trim());
        inputTask.setEndDate(edtToDate.getText().toString().trim());
        inputTask.setSourceType(typeTask.equals("-1") ? "" : typeTask);
        inputTask.setAccount(edtAccount.getText().toString().trim());
        inputTask.setAssignTo(service.equals("-1") ? "" : service);
        // Progress falls back to "0" rather than empty, so a search sent before the progress list
        // loads asks for progress 0.
        inputTask.setProgress(progress.equals("-1") ? "0" : progress);
        inputTask.setShopIdToken(MainActivity.shopId);
    }

    /**
     * Returns true only when both texts parse as dd/MM/yyyy, neither is after today and the end is
     * not before the start; the checks run in that order, and each failure shows its own alert and
     * returns false.
     */
    private boolean validate(String startDate, String endDate) {
        // Emptiness is tested before any parsing, so a blank end date paired with a malformed
        // start still gets the missing-date message.
        if (startDate.isEmpty() || endDate.isEmpty()) {
            CommonActivity.createAlertDialog(activity, getResources().getString(R.string.errorManagerRequestDateNull), getResources().getString(R.string.app_name)).show();
            return false;
        } else {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
            try {
                // Formatting and then parsing the current time drops the time of day, so sysDate
                // is today at midnight and choosing today for either field is not after it.
                Date sysDate = simpleDateFormat.parse(simpleDateFormat.format(new Date()));
                Date fromDate = simpleDateFormat.parse(startDate);
                // The format is lenient by default, so out-of-range fields such as day 32 roll
                // into the next month instead of throwing, and parse stops at the end of the
                // pattern without rejecting extra trailing text.
                Date toDate = simpleDateFormat.parse(endDate);
                if (toDate.after(sysDate)) {
                    CommonActivity.createAlertDialog(activity, getResources().getString(R.string.errorManagerRequestToDateInvalid), getResources().getString(R.string.app_name)).show();
                    return false;
                } else if (fromDate.after(sysDate)) {
                    CommonActivity.createAlertDialog(activity, getResources().getString(R.string.errorManagerRequestFromDateInvalid), getResources().getString(R.string.app_name)).show();
                    return false;
                } else if (toDate.before(fromDate)) {
                    CommonActivity.createAlertDialog(activity, getResources().getString(R.string.errorManagerRequestDateInvalid), getResources().getString(R.string.app_name)).show();
                    return false;
                }
                return true;

            } catch (ParseException e) {
                // Only text that cannot be read as a date at all reaches this branch, for example
                // letters in place of the day.
                CommonActivity.createAlertDialog(activity, getResources().getString(R.string.errorManagerRequestDateFormat), getResources().getString(R.string.app_name)).show();
                e.printStackTrace();
                return false;
            }

        }

    }

    /**
     * Opens a date dialog seeded from the field's current text or from today, and writes the
     * chosen date back as dd/MM/yyyy so validate can parse it.
     */
    public void showDate(final EditText edtView) {

        // Only one dialog at a time: a new one is built when none exists yet or the last one has
        // closed; the inner null check is already implied by the first test.
        if (datePicker == null || (datePicker != null && !datePicker.isShowing())) {

            DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {

                    String day = "";
                    String moth = "";
                    // Day and month are padded to two digits; the picker's month is zero-based, so
                    // choosing day 5 at month index 2 writes 05/03/ followed by the year.
                    if (selectedDay < 10) {
                        day = "0" + Integer.toString(selectedDay);
                    } else {
                        day = Integer.valueOf(selectedDay) + "";
                    }
                    int monthAddOne = selectedMonth + 1;

                    if (monthAddOne < 10) {
                        moth = "0" + Integer.toString(monthAddOne);
                    } else {
                        moth = Integer.valueOf(monthAddOne) + "";
                    }

                    String dateValue = day + "/" + moth + "/" + selectedYear;

                    edtView.setText(dateValue);
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(selectedYear, selectedMonth, selectedDay);
                }
            };

            int year;
            int month;
            int day;
            final Calendar c = Calendar.getInstance();
            day = c.get(Calendar.DAY_OF_MONTH);
            month = c.get(Calendar.MONTH);
            year = c.get(Calendar.YEAR);
            String dateValue = edtView.getText().toString().trim();
            // A filled field is split on "/" and its month shifted back to zero-based, so
            // 05/03/... seeds day 5 at month index 2; text without three numeric parts throws from
            // parseInt or the array index.
            if (!"".equals(dateValue)) {
                String[] arrs = dateValue.split("/");
                day = Integer.parseInt(arrs[0]);// set day of month
                month = Integer.parseInt(arrs[1]) - 1;// set month of year
                // Only the first four characters of the year part are parsed, so anything typed
                // after the year is dropped.
                if (arrs[2].length() > 4)
                    arrs[2] = arrs[2].substring(0, 4);
                year = Integer.parseInt(arrs[2]);// set year
            }
            datePicker = new DatePickerDialog(activity, datePickerListener, year, month, day);
            datePicker.setTitle(activity.getResources().getString(R.string.chon_ngay));
            datePicker.show();
        }

    }

    /**
     * Runs one gateway request per instance: execute's first argument picks the operation (1
     * source types, 2 task progress, 3 staff of a shop, 4 services, 5 task search) and the second
     * carries its parameter.
     */
    private class CallWSAsynTask extends AsyncTask<String, Byte, Integer> {

        /**
         * Each task owns its request object, so parameters added for one request go only to it,
         * and onPostExecute reads that request's error codes and response back from the same
         * object.
         */
        private RequestGatewayWS req = new RequestGatewayWS(activity);
        private ProgressDialog progress = new ProgressDialog(activity);

        /**
         * The dialog is shown here, so the task has to be constructed on the UI thread; it can be
         * cancelled with the back key but not by touching outside, and onPostExecute dismisses it
         * at the end.
         */
        public CallWSAsynTask() {
            progress.setCanceledOnTouchOutside(false);
            progress.setCancelable(true);
            progress.setMessage(activity.getResources().getString(R.string.waitting));
            progress.show();
        }

        @Override
        protected Integer doInBackground(String... strings) {

            // Stays 0 when there is no connection or the call throws, and onPostExecute reports 0
            // as a network error.
            int result = 0;

            if (CommonActivity.isNetworkConnected(activity)) {
                int typeService = Integer.parseInt(strings[0]);
                int errorCodeWS = -1;
                try {
                    switch (typeService) {
                        case 1://sourceType
                            req.addParam("type", strings[1]);
                            errorCodeWS = req.sendRequestWS(BCCS_GW_URL, "getSourceType", "SearchFilterUpdateFragment", "doInBackground", "type" + strings[1], activity);
                            break;
                        case 2: //status
                            req.addParam("type", strings[1]);
                            errorCodeWS = req.sendRequestWS(BCCS_GW_URL, "getTaskProgress", "SearchFilterUpdateFragment", "doInBackground", "type" + strings[1], activity);
                            break;
                        case 3://staffUpdateShop
                            req.addParam("shopId", strings[1]);
                            String typeTag = "shopId" + ":" + strings[1];
                            errorCodeWS = req.sendRequestWS(BCCS_GW_URL, "getStaffForUpdateTask", "SearchFilterUpdateFragment", "doInBackground", typeTag, activity);
                            break;
                        case 4://ServiceForUpdateTask
                            // Type 4 sends no parameters, so initView passes its code alone and
                            // strings[1] is never read for it.
                            errorCodeWS = req.sendRequestWS(BCCS_GW_URL, "getServiceForTask", "SearchFilterUpdateFragment", "doInBackground", "", activity);
                            break;
                        case 5://getListTaskForUpdate
                            req.addObject(strings[1]);
                            errorCodeWS = req.sendRequestWS(BCCS_GW_URL, "getListTaskForUpdate", "SearchFilterUpdateFragment", "doInBackground", "", activity);
                            break;

                        default:
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return result;
                }

                // One number encodes type and call result: type 2 with a result of 1 gives 2 and
                // reaches case 2 in onPostExecute, while a result of -1 gives -2 and shows
                // req.getErrorMsg(); an unknown type such as 6 leaves errorCodeWS at -1 and yields
                // -6.
                result = typeService * errorCodeWS;
            }

            return result;
        }

        @Override
        protected void onPostExecute(Integer resultInt) {
            super.onPostExecute(resultInt);
            // A positive code still needs both the gateway and the service error codes to equal
            // "0" before any list is parsed; 0 shows the network error, and a negative code shows
            // the request's own error message.
            if (resultInt > 0) {
                String errorCodeGw = req.getErrorCodeGW();
                String errorCode = req.getErrorCode();
                if (errorCodeGw != null && errorCodeGw.equals("0") && errorCode != null && errorCode.equals("0")) { //call sucess
                    switch (resultInt) {
                        case 1: //sourceType code
                            ArrayList<SourceType> sourceTypeArrayList = req.parseXMLToListObject("sourceType", SourceType.class);
                            ArrayList<SpinnerObject> spinnerObjectArrayList1 = new ArrayList<>();
                            // Source types always start with the shared placeholder entry, even
                            // when the reply is empty; progress and staff add it only for a
                            // non-empty list, and services never get one.
                            spinnerObjectArrayList1.add(MainActivity.objectChoose);
                            for (int i = 0; i < sourceTypeArrayList.size(); i++) {

                                SpinnerObject spinnerObject = new SpinnerObject();
                                spinnerObject.setObjCode(sourceTypeArrayList.get(i).getCode());
                                spinnerObject.setObjName(sourceTypeArrayList.get(i).getDescription());
                                spinnerObjectArrayList1.add(spinnerObject);
                            }
                            // Parsed lists go into static MainActivity fields as well as onto the
                            // spinner, so other screens and later visits can reuse them.
                            MainActivity.lstTaskType = spinnerObjectArrayList1;
                            fillSpinner(spnTaskType, spinnerObjectArrayList1);
                            break;
                        case 2: //status code
                            ArrayList<TaskProgress> statusArrayList = req.parseXMLToListObject("taskProgress", TaskProgress.class);
                            ArrayList<SpinnerObject> spinnerObjectArrayList2 = new ArrayList<>();
                            if (!statusArrayList.isEmpty())
                                spinnerObjectArrayList2.add(MainActivity.objectChoose);
                            for (int i = 0; i < statusArrayList.size(); i++) {
                                SpinnerObject spinnerObject = new SpinnerObject();
                                spinnerObject.setObjCode(statusArrayList.get(i).getCode());
                                spinnerObject.setObjName(statusArrayList.get(i).getDescription());
                                spinnerObjectArrayList2.add(spinnerObject);
                            }
                            MainActivity.lstProgress = spinnerObjectArrayList2;
                            fillSpinner(spnProgress, spinnerObjectArrayList2);
                            break;
                        case 3: //staffUpdateShop
                            ArrayList<StaffInfo> staffInfoArrayList = req.parseXMLToListObject("staffInfo", StaffInfo.class);
                            ArrayList<SpinnerObject> spinnerObjectArrayList3 = new ArrayList<>();
                            if (!staffInfoArrayList.isEmpty())
                                spinnerObjectArrayList3.add(MainActivity.objectChoose);

                            for (int i = 0; i < staffInfoArrayList.size(); i++) {
                                SpinnerObject spinnerObject = new SpinnerObject();
                                spinnerObject.setObjCode(staffInfoArrayList.get(i).getStaffCode());
                                spinnerObject.setObjName(staffInfoArrayList.get(i).getStaffName());
                                spinnerObjectArrayList3.add(spinnerObject);
                            }
                            // Staff results are only stored in MainActivity.lstStaffUpdate; no
                            // spinner in this fragment is filled from them.
                            MainActivity.lstStaffUpdate = spinnerObjectArrayList3;
                            break;
                        case 4://ServiceUpdateTask
                            ArrayList<ServiceInfo> serviceInfoArrayList = req.parseXMLToListObject("serviceInfo", ServiceInfo.class);
                            ArrayList<SpinnerObject> spinnerObjectArrayList4 = new ArrayList<>();
                            for (int i = 0; i < serviceInfoArrayList.size(); i++) {
                                SpinnerObject spinnerObject = new SpinnerObject();
                                spinnerObject.setObjCode(serviceInfoArrayList.get(i).getServiceCode());
                                spinnerObject.setObjName(serviceInfoArrayList.get(i).getServiceName());
                                spinnerObjectArrayList4.add(spinnerObject);
                            }
                            MainActivity.lstServiceUpdateTask = spinnerObjectArrayList4;
                            fillSpinner(spnService, spinnerObjectArrayList4);
                            break;
                        default:
                            break;
                    }
                } else {
                    // Reached when either error code is missing or differs from "0"; the gateway's
                    // own description is preferred when it has text.
                    String messageGW = req.getErrorDecription();
                    if (messageGW != null && !messageGW.isEmpty()) {
                        // Error code "3" gets a dialog whose click goes back to login through
                        // MainActivity.backToLogin; any other code just shows the message.
                        if ("3".equals(errorCode)) {// login session expired
                            CommonActivity.createAlertDialog(activity, "[" + req.getErrorCodeGW() + "] " + messageGW,
                                    getResources().getString(R.string.app_name), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MainActivity.backToLogin(activity);
                                }
                            }).show();
                        } else {
                            CommonActivity.createAlertDialog(activity, "[" + req.getErrorCodeGW() + "] " + messageGW,
                                    getResources().getString(R.string.app_name)).show();
                        }
                    } else {
                        // Without a gateway description, the generic web-service error text is
                        // shown, still prefixed with the gateway code in brackets.
                        CommonActivity
                                .createAlertDialog(activity,
                                        "[" + req.getErrorCodeGW() + "] " + getResources().getString(R.string.errorCallWebervice),
                                        getResources().getString(R.string.app_name)).show();
                    }
                }
            } else if (resultInt == 0)
                CommonActivity.createAlertDialog(activity, getResources().getString(R.string.errorNetworkAccess), getResources().getString(R.string.app_name)).show();
            else
                CommonActivity.createAlertDialog(activity, req.getErrorMsg(), getResources().getString(R.string.app_name)).show();

            // Runs after whichever alert was shown, so every path, success or failure, closes this
            // task's own progress dialog.
            progress.dismiss();
        }
    }
}
