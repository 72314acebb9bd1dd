/*
 * Lets the user filter tasks to assign by source type, assignee kind, progress, date range and
 * account, then fetches the matching tasks from a gateway web service and opens AssignTaskFragment
 * with them. initView wires the views, fills the assignee spinner from a fixed two-item list and
 * starts two background requests that load the source-type and progress spinners. Every web call
 * runs through CallWSAsynTask: its first string argument picks the operation, and the integer it
 * returns tells onPostExecute which response to parse. The spinner lists are also stored in static
 * fields of MainActivity.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request;

import android.app.ActionBar;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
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
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.SearchTaskInput;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.SourceType;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.TaskAssign;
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

public class SearchFilterAssignFragment extends BaseFragment implements View.OnClickListener {
    private Spinner spnTaskType, spnAssignTo, spnProgress;
    private EditText edtFromDate, edtToDate, edtAccount, edtRequestCode;
    /**
     * Trimmed text of the two date fields, read on each Search click just before validate checks
     * it.
     */
    private String fromDate, toDate;
    private Button btnSearch;
    /**
     * Rebuilt by prepareInputTask on every Search click and serialized to XML as the body of
     * operation 1.
     */
    private SearchTaskInput inputTask;
    /**
     * Holds the last parsed task list, which is handed to sendData; a described gateway error
     * other than code 3 resets it to an empty list.
     */
    private ArrayList<TaskAssign> lstTaskInfor;
    /**
     * Cached in initView. CallWSAsynTask, validate, fillSpinner and showDate all use it, so none
     * of them may run before initView.
     */
    private Activity activity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    protected void initView(View v) {
        // Must be set before the tasks below are created, because the CallWSAsynTask constructor
        // uses it at once to build its request and progress dialog.
        activity = getActivity();
        changeActionBar();
        spnTaskType = (Spinner) v.findViewById(R.id.spnTaskType);
        spnAssignTo = (Spinner) v.findViewById(R.id.spnAssignTo);
        spnProgress = (Spinner) v.findViewById(R.id.spnProgress);
        edtFromDate = (EditText) v.findViewById(R.id.edtFromDate);
        edtToDate = (EditText) v.findViewById(R.id.edtToDate);
        edtAccount = (EditText) v.findViewById(R.id.edtAccountISDN);
        edtRequestCode = (EditText) v.findViewById(R.id.edtRequestCode);
        btnSearch = (Button) v.findViewById(R.id.btnSearch);

        edtFromDate.setOnClickListener(this);
        edtToDate.setOnClickListener(this);
        btnSearch.setOnClickListener(this);

        // prepareSpinner has to run first, since fillSpinner reads MainActivity.lstAssignTo and
        // would otherwise get whatever list that field held before.
        prepareSpinner();
        fillSpinner(spnAssignTo, MainActivity.lstAssignTo);

        // The first argument is the operation code that doInBackground switches on, and the second
        // is sent as the "type" parameter. Each task shows its own progress dialog in its
        // constructor, so two dialogs can be open until both requests finish.
        new CallWSAsynTask().execute("2", "1");  // Get source type
        new CallWSAsynTask().execute("3", "0");  // Get progress
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_search_filter_assign;
    }

    @Override
    protected void init() {

    }

    /**
     * Replaces the action bar with a custom layout, hides its address text and shows this screen's
     * title. The back area calls onBackPressed, and the home button replaces the content with the
     * home fragment.
     */
    private void changeActionBar() {
        ActionBar myActionBar = getActivity().getActionBar();
        myActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        myActionBar.setCustomView(R.layout.layout_actionbar_channel);

        LinearLayout relaBackHome = (LinearLayout) myActionBar
                .getCustomView().findViewById(R.id.relaBackHome);
        Button btnHome = (Button) myActionBar.getCustomView().findViewById(
                R.id.btnHome);
        TextView addressActionBar = (TextView) myActionBar.getCustomView().findViewById(R.id.txtAddressActionbar);
        addressActionBar.setVisibility(View.GONE);
        TextView nameActionbar = (TextView) myActionBar
                .getCustomView().findViewById(R.id.txtNameActionbar);
        nameActionbar.setText(getResources().getString(
                R.string.txt_management_assign_task_search_filter));
        myActionBar.setDisplayShowCustomEnabled(true);

        myActionBar.setDisplayHomeAsUpEnabled(true);
        relaBackHome.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        btnHome.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ReplaceFragment.replaceFragmentToHome(getActivity(),
                        false);

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.btnSearch:
                // The input is built from the spinners and fields before the dates are validated.
                // If validation fails nothing is sent, and inputTask keeps the rejected values
                // until the next click.
                prepareInputTask();
                fromDate = edtFromDate.getText().toString().trim();
                toDate = edtToDate.getText().toString().trim();
                if(validate(fromDate, toDate))
                {
                    // The whole filter object travels as XML under operation 1. Only a successful
                    // response for it leads to sendData and leaves this screen.
                    String inputXml = RequestGatewayWS.parseObjectToXML(inputTask);
                    new CallWSAsynTask().execute("1", inputXml);    // Get list task
                }
                break;
            case R.id.edtFromDate:
                showDate(edtFromDate);
                break;
            case R.id.edtToDate:
                showDate(edtToDate);
                break;
        }
    }

    /**
     * Builds the fixed assignee list with code and id "0" for a staff member and "1" for a team,
     * and replaces MainActivity.lstAssignTo on every initView.
     */
    private void prepareSpinner() {
        ArrayList<SpinnerObject> listDataOuput = new ArrayList<SpinnerObject>();
        SpinnerObject itemObj = new SpinnerObject();
        itemObj.setObjCode("0");
        itemObj.setObjId("0");
        itemObj.setObjName(getResources().getString(R.string.assignTaskStrAssignToStaff));
        listDataOuput.add(itemObj);
        itemObj = new SpinnerObject();
        itemObj.setObjCode("1");
        itemObj.setObjId("1");
        itemObj.setObjName(getResources().getString(R.string.assignTaskStrAssignToTeam));
        listDataOuput.add(itemObj);
        MainActivity.lstAssignTo = listDataOuput;
    }

    /**
     * Runs one gateway call off the UI thread and handles its outcome on the UI thread. A new
     * instance is needed per call, because an AsyncTask can be executed only once and each
     * instance owns its own request object and dialog.
     */
    private class CallWSAsynTask extends AsyncTask<String, Byte, Integer> {

        private RequestGatewayWS req;
        private ProgressDialog progress;

        /**
         * The constructor runs on the thread that creates the task (here the UI thread), so the
         * dialog is already showing when execute is called. Back can dismiss the dialog, but no
         * listener links that to the task, which keeps running.
         */
        public CallWSAsynTask() {
            req = new RequestGatewayWS(activity);
            progress = new ProgressDialog(activity);
            progress.setCanceledOnTouchOutside(false);
            progress.setCancelable(true);
            progress.setMessage(activity.getResources().getString(
                    R.string.waitting));
            progress.show();
        }

        @Override
        protected Integer doInBackground(String... arr) {
            // Stays 0 when there is no network or when the request throws, and onPostExecute
            // treats 0 as a network error.
            int resultInt = 0;
            String urlInput = "https://mbccs.example/BCCSGatewayWS/BCCSGatewayWS?wsdl";
            if (CommonActivity.isNetworkConnected(activity)) {
                int type = Integer.parseInt(arr[0]);
                // Stays -1 for an unknown request type
                int requestResult = -1;
                try {
                    switch (type) {
                        case 1:
                            req.addObject(arr[1]);
                            // Operation 1 sends the XML object itself, while operations 2 and 3
                            // send a single "type" parameter.
                            requestResult = req.sendRequestWS(urlInput, "getListTaskToAssign", "SearchFilterAssignFragment", "doInBackground", arr[1], activity);
                            break;
                        case 2:
                            req.addParam("type", arr[1]);
                            requestResult = req.sendRequestWS(urlInput, "getSourceType", "SearchFilterAssignFragment", "doInBackground", "type"+arr[1], activity);
                            break;
                        case 3:
                            req.addParam("type", arr[1]);
                            requestResult = req.sendRequestWS(urlInput, "getTaskProgress", "SearchFilterAssignFragment", "doInBackground", "type"+arr[1], activity);
                            break;
                    }
                    // The product carries both the outcome and the operation. With requestResult 1
                    // and type 3 the result is 3, so onPostExecute parses progress. With
                    // requestResult -1 the result is negative and a generic web-service error is
                    // shown.
                    resultInt = requestResult * type;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return resultInt;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);

            // There are three ranges: a positive result goes on to check the gateway codes, 0
            // means offline or an exception, and a negative result is a failed call.
            if (result > 0) {
                String errorCodeGW = req.getErrorCodeGW();
                String errorCode = req.getErrorCode();
                // Both the gateway code and the service error code must be "0" before any response
                // body is parsed.
                if (errorCodeGW != null && errorCodeGW.equals("0")
                        && errorCode != null && errorCode.equals("0")) {
                    // Dispatch relies on the result equalling the operation code. A positive value
                    // outside 1 to 3 matches no case, so only the dialog is dismissed.
                    switch (result)
                    {
                        case 1:
                            lstTaskInfor = req.parseXMLToListObject("taskAssign", TaskAssign.class);
                            sendData(lstTaskInfor);
                            break;
                        case 2:
                            ArrayList<SourceType> lstSourceType = req.parseXMLToListObject("sourceType", SourceType.class);
                            ArrayList<SpinnerObject> lstSpinner = new ArrayList<SpinnerObject>();
                            // The source-type list always starts with the placeholder object, even
                            // when the service returns no entries.
                            lstSpinner.add(MainActivity.objectChoose);
                            for(int i=0; i<lstSourceType.size(); i++)
                            {
                                SpinnerObject obj = new SpinnerObject();
                                obj.setObjCode(lstSourceType.get(i).getCode());
                                obj.setObjName(lstSourceType.get(i).getDescription());
                                lstSpinner.add(obj);
                            }
                            // Also kept in MainActivity so the loaded list outlives this fragment
                            // instance.
                            MainActivity.lstTaskType = lstSpinner;
                            fillSpinner(spnTaskType, lstSpinner);
                            break;
                        case 3:
                            ArrayList<TaskProgress> lstTaskProgress = req.parseXMLToListObject("taskProgress", TaskProgress.class);
                            ArrayList<SpinnerObject> lstSpinner1 = new ArrayList<SpinnerObject>();
                            // Unlike source types, the placeholder is added only when progress
                            // entries exist. An empty response leaves the spinner with no
                            // selectable item, and prepareInputTask then sends progress "0".
                            if(!lstTaskProgress.isEmpty()) lstSpinner1.add(MainActivity.objectChoose);
                            for(int i=0; i<lstTaskProgress.size(); i++)
                            {
                                SpinnerObject obj = new SpinnerObject();
                                obj.setObjCode(lstTaskProgress.get(i).getCode());
                                obj.setObjName(lstTaskProgress.get(i).getDescription());
                                lstSpinner1.add(obj);
                            }
                            MainActivity.lstProgress = lstSpinner1;
                            fillSpinner(spnProgress, lstSpinner1);
                            break;
                    }

                } else {
                    String des = req.getErrorDecription();
                    if (des != null && !des.isEmpty()) {
                        // Error code "3" shows a dialog whose button returns the user to the login
                        // screen.
                        if ("3".equals(errorCode)) {
                            CommonActivity
                                    .createAlertDialog(
                                            activity,
                                            "["
                                                    + req.getErrorCodeGW()
                                                    + "] "
                                                    + des,
                                            getResources().getString(
                                                    R.string.app_name),
                                            new View.OnClickListener() {

                                                @Override
                                                public void onClick(
                                                        View arg0) {
                                                    MainActivity.backToLogin(activity);

                                                }
                                            }).show();
                        } else {
                            CommonActivity
                                    .createAlertDialog(
                                            activity,
                                            "["
                                                    + req.getErrorCodeGW()
                                                    + "] "
                                                    + des,
                                            getResources().getString(
                                                    R.string.app_name)).show();
                            // The message is formatted as "[" plus the gateway code plus "] " plus
                            // the description, and any earlier task list is discarded.
                            lstTaskInfor = new ArrayList<TaskAssign>();
                        }


                    } else {
                        // With no description, the bracketed gateway code is followed by the
                        // generic web-service error text.
                        CommonActivity
                                .createAlertDialog(
                                        activity,
                                        "["
                                                + req.getErrorCodeGW()
                                                + "] "
                                                + getResources().getString(
                                                R.string.errorCallWebervice),
                                        getResources().getString(
                                                R.string.app_name)).show();
                    }
                }
            } else if (result == 0) {
                // Reached both when the device is offline and when doInBackground caught an
                // exception.
                CommonActivity.createAlertDialog(
                        activity,
                        getResources().getString(
                                R.string.errorNetworkAccess),
                        getResources().getString(R.string.app_name)).show();
            } else {
                CommonActivity.createAlertDialog(
                        activity,
                        getResources().getString(
                                R.string.errorCallWebervice),
                        getResources().getString(R.string.app_name)).show();
            }
            // The dialog is dismissed for every outcome, after any alert has been shown.
            progress.dismiss();
        }
    }

    /**
     * Each call installs a fresh adapter, so any previous selection in that spinner is lost.
     */
    private void fillSpinner(Spinner spinner, ArrayList<SpinnerObject> lstObj) {
        SpinnerTaskAdapter adp = new SpinnerTaskAdapter(activity, lstObj);
        spinner.setAdapter(adp);
        adp.notifyDataSetChanged();
    }

    /**
     * Builds the search input from the tags of the selected spinner views. A spinner with no
     * selected view, such as one whose async list is not filled yet, counts as tag "-1".
     */
    private void prepareInputTask() {
        String taskType = SpinnerTaskAdapter.getSelectedTag(spnTaskType);
        String assignTo = SpinnerTaskAdapter.getSelectedTag(spnAssignTo);
        String progress = SpinnerTaskAdapter.getSelectedTag(spnProgress);
        inputTask = new SearchTaskInput();
        inputTask.setStaDate(edtFromDate.getText().toString().trim());
        inputTask.setEndDate(edtToDate.getText().toString().trim());
        inputTask.setSourceType(taskType.equals("-1") ? "" : taskType);
        inputTask.setAccount(edtAccount.getText().toString().trim());
        inputTask.setAssignTo(assignTo.equals("-1") ? "" : assignTo);
        // A missing progress selection becomes "0", whereas a missing source type or assignee
        // becomes an empty string.
        inputTask.setProgress(progress.equals("-1") ? "0" : progress);
        // The shop id comes from static state on MainActivity, so that state must be set before a
        // search is sent.
        inputTask.setShopIdToken(MainActivity.shopId);
    }

    /**
     * Returns true only when both dates are present, parse as dd/MM/yyyy, neither is after today,
     * and the to-date is not before the from-date. Each failure shows its own alert and returns
     * false.
     */
    private boolean validate(String from, String to) {
        if (!from.isEmpty() && !to.isEmpty()) {
            // Matches the text the date picker callback writes into the fields.
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            Date curDate;
            try {
                // Formatting today and parsing it back drops the time of day, so today compares as
                // midnight and a date equal to today is not after it.
                curDate = sdf.parse(sdf.format(new Date()));
                Date fromDate = sdf.parse(from);
                Date toDate = sdf.parse(to);
                // The checks run in this order, and the first failure decides the message. For
                // example, from day 5 and to day 1 of an earlier month pass the first two checks
                // and fail the third.
                if (toDate.after(curDate)) {
                    CommonActivity
                            .createAlertDialog(
                                    activity,
                                    getResources()
                                            .getString(
                                                    R.string.errorManagerRequestToDateInvalid),
                                    getResources().getString(
                                            R.string.app_name)).show();
                    return false;
                }
                if (fromDate.after(curDate)) {
                    CommonActivity
                            .createAlertDialog(
                                    activity,
                                    getResources()
                                            .getString(
                                                    R.string.errorManagerRequestFromDateInvalid),
                                    getResources().getString(
                                            R.string.app_name)).show();
                    return false;
                }
                if (toDate.before(fromDate)) {
                    CommonActivity
                            .createAlertDialog(
                                    activity,
                                    getResources()
                                            .getString(
                                                    R.string.errorManagerRequestDateInvalid),
                                    getResources().getString(
                                            R.string.app_name)).show();
                    return false;
                }
                return true;
            } catch (ParseException e) {
                CommonActivity
                        .createAlertDialog(
                                activity,
                                getResources()
                                        .getString(
                                                R.string.errorManagerRequestDateFormat),
                                getResources().getString(
                                        R.string.app_name)).show();
                e.printStackTrace();
                return false;
            }
        } else {
            // Either date empty gives the missing-date message without any parsing.
            CommonActivity.createAlertDialog(activity, getResources()
                    .getString(R.string.errorManagerRequestDateNull),
                    getResources().getString(R.string.app_name)).show();
            return false;
        }
    }

    /**
     * Kept as a field so the next showDate call can tell whether a picker is already open.
     */
    private DatePickerDialog datePicker;

    public void showDate(final EditText edt) {
        // Do not open a second picker while one is showing
        if (datePicker != null && datePicker.isShowing()) {
            return;
        }
        // Writes the picked date as zero-padded dd/MM/yyyy. Calendar months start at 0, so month_
        // is raised by one: day 7 with month_ 2 gives "07/03/" followed by the year.
        DatePickerDialog.OnDateSetListener callBack = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year_, int month_,
                                  int dayOfMonth_) {
                String date = "";
                if (dayOfMonth_ < 10)
                    date += "0" + Integer.toString(dayOfMonth_);
                else
                    date += dayOfMonth_;

                date += "/";
                int month = month_ + 1;
                if (month < 10)
                    date += "0" + Integer.toString(month);
                else
                    date += month;
                date += "/" + year_;
                edt.setText(date);
                Calendar cal_ = Calendar.getInstance();
                cal_.set(year_, month_, dayOfMonth_);
            }
        };
        // Defaults the picker to today when the field is empty.
        Calendar calendar = Calendar.getInstance();

        int day;
        int month;
        int year;

        day = calendar.get(Calendar.DAY_OF_MONTH);
        month = calendar.get(Calendar.MONTH);
        year = calendar.get(Calendar.YEAR);

        String dateStr = edt.getText().toString().trim();
        // Reopens the picker on the date already in the field, expecting the dd/MM/yyyy text the
        // callback writes. The month goes back to 0-based, and a year part longer than four
        // characters keeps only its first four.
        if (!"".equals(dateStr)) {
            String[] arrs = dateStr.split("/");
            day = Integer.parseInt(arrs[0]);
            month = Integer.parseInt(arrs[1]) - 1;
            year = Integer.parseInt(arrs[2].length() > 4 ? arrs[2].substring(0, 4) : arrs[2]);
        }

        datePicker = new DatePickerDialog(activity, callBack, year, month, day);
        datePicker.setTitle(activity.getResources().getString(R.string.chon_ngay));
        datePicker.show();
    }

    /**
     * Passes the task list to AssignTaskFragment as a Serializable argument under "lstTaskInfo"
     * and replaces this screen with it.
     */
    private void sendData(ArrayList<TaskAssign> lstTaskInfor) {
        AssignTaskFragment frm = new AssignTaskFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("lstTaskInfo", lstTaskInfor);
        frm.setArguments(bundle);
        ReplaceFragment.replaceFragment(getActivity(), frm, false);
    }
}
