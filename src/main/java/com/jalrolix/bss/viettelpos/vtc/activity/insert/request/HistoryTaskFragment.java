/*
 * Searches and lists the history of one managed task for a date range. On creation it reads
 * taskMngtId from the hosting activity's intent, fills the two date fields with the last thirty
 * days and runs a first search at once. The search button repeats the search with whatever the
 * fields hold. Each search is validated, then run by CallWSAsynTask, which calls the gateway web
 * service off the main thread and, on success, parses the reply into TaskHistory objects shown
 * through HistoryTaskAdapter.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.TaskHistory;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class HistoryTaskFragment extends Fragment {
    private Activity act;
    private ListView lvHistory;
    private Button btCancel, btHistoryTask;
    private EditText edStartDate, edEndDate;
    private String fromDate, toDate;
    private View view;
    private DatePickerDialog datePicker;
    /**
     * Id of the task whose history is searched; it is set from the intent extra in onCreateView
     * and sent with every request.
     */
    String taskMngtId = "";

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.history_task_fragment, container, false);
        act = getActivity();
        edStartDate = (EditText) view.findViewById(R.id.history_task_edt_fromdate);
        edEndDate = (EditText) view.findViewById(R.id.history_task_edt_todate);
        btCancel = (Button) view.findViewById(R.id.history_cancelTask_btt);
        btHistoryTask = (Button) view.findViewById(R.id.history_searchTask_btt);
        lvHistory = (ListView) view.findViewById(R.id.history_lv_of_task);
        Intent it = act.getIntent();
        // The hosting activity's intent is expected to carry a taskMngtId string extra.
        taskMngtId = it.getExtras().getString("taskMngtId");
        // prepareDate must run first, because it sets the fromDate and toDate fields used in the
        // first search.
        prepareDate();
        prepareData(taskMngtId, fromDate, toDate);

        //region Event Click
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                act.finish();
            }
        });

        btHistoryTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These locals shadow the fields, so a search reads the current text of both date
                // boxes while the fields keep the thirty-day defaults.
                String fromDate = edStartDate.getText().toString().trim();
                String toDate = edEndDate.getText().toString().trim();
                prepareData(taskMngtId, fromDate, toDate);
            }
        });

        edStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDate(edStartDate);
            }
        });

        edEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDate(edEndDate);
            }
        });
        //endregion

        return view;
    }

    /**
     * Runs a search only when validate accepts the range. The task arguments are the function code
     * "1", the two dates and the task id, which arrives here as customerId.
     */
    private void prepareData(String customerId ,String fromDate, String toDate) {
        if (validate(fromDate, toDate)) {
            new CallWSAsynTask().execute("1", fromDate, toDate, customerId);
        }
    }

    /**
     * Accepts a range only when both strings are non-empty, both parse as dd/MM/yyyy and the end
     * is not before the start, so equal dates pass. For example, a start of 10/05 and an end of
     * 03/05 in the same year fail with the invalid-range alert. Each failure shows its own alert
     * and returns false.
     */
    protected boolean validate(String fromDate, String toDate) {
        boolean isRightFormDate = false;
        Date DateFrom;
        Date DateTo;
        if (fromDate.isEmpty() || toDate.isEmpty()) {
            CommonActivity.createAlertDialog(act, getResources().getString(R.string.errorManagerRequestDateNull),
                    getResources().getString(R.string.app_name)).show();
            return isRightFormDate;
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        try {
            Date date = new Date();
            String toDayDate = dateFormat.format(date);
            Date toDay = dateFormat.parse(toDayDate);
            DateFrom = dateFormat.parse(fromDate);
            DateTo = dateFormat.parse(toDate);
            if (DateTo.before(DateFrom)) {
                CommonActivity.createAlertDialog(act, getResources().getString(R.string.errorManagerRequestDateInvalid),
                        getResources().getString(R.string.app_name)).show();
                return false;
            }
            return true;
        } catch (ParseException e) {
            CommonActivity.createAlertDialog(act, getResources().getString(R.string.errorManagerRequestDateFormat),
                    getResources().getString(R.string.app_name)).show();
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Opens a picker only when none is showing, so repeated taps cannot stack dialogs. The picker
     * starts on today unless the field already holds text, which is split on '/' into day, month
     * and year. The month is reduced by one to the 0-based value the dialog takes, and the year
     * part is cut to its first four characters.
     */
    private void showDate(final EditText edt) {
        if (datePicker == null || (datePicker != null && !datePicker.isShowing())) {
            DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear,
                                      int dayOfMonth) {
                    String dayStr = "";
                    String monthStr = "";
                    // The chosen day and month are padded to two digits, and the month is raised
                    // by one from its 0-based value; for example, day 5 with monthOfYear 2 writes
                    // '05/03/' followed by the year.
                    if (dayOfMonth < 10) {
                        dayStr = "0" + Integer.toString(dayOfMonth);
                    } else {
                        dayStr = dayOfMonth + "";
                    }
                    if (monthOfYear + 1 < 10) {
                        monthStr = "0" + Integer.toString(monthOfYear + 1);
                    } else {
                        monthStr = (monthOfYear + 1) + "";
                    }
                    String dateString = dayStr + "/" + monthStr + "/"
                            + year;
                    edt.setText(dateString);
                    Calendar cal = Calendar.getInstance();
                    cal.set(year, monthOfYear, dayOfMonth);
                }
            };

            Calendar c = Calendar.getInstance();
            int day = c.get(Calendar.DAY_OF_MONTH);
            int month = c.get(Calendar.MONTH);
            int year = c.get(Calendar.YEAR);

            String dateText = edt.getText().toString().trim();

            if (!"".equals(dateText)) {
                String[] items1 = dateText.split("/");
                day = Integer.parseInt(items1[0]);
                month = Integer.parseInt(items1[1]) - 1;
                String t = items1[2];
                if (t.length() > 4) {
                    t = t.substring(0, 4);
                }
                year = Integer.parseInt(t);
            }
            datePicker = new DatePickerDialog(act, listener, year, month, day);
            datePicker.setTitle(act.getResources().getString(R.string.chon_ngay));
            datePicker.show();
        }
    }

    /**
     * Sets the default range to the thirty days ending today. toDate is formatted first, then the
     * calendar moves back thirty days for fromDate, and both values are copied into the edit
     * boxes.
     */
    private void prepareDate() {
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        Calendar c = Calendar.getInstance();
        toDate = df.format(c.getTime());
        c.add(Calendar.DATE, -30);
        fromDate = df.format(c.getTime());
        edStartDate.setText(fromDate);
        edEndDate.setText(toDate);
    }

    /**
     * A new adapter is built for every result, replacing the previous one on the list view.
     */
    private void fillListviewResult(ArrayList<TaskHistory> listTaskResult) {
        HistoryTaskAdapter adapter = new HistoryTaskAdapter(act,
                R.layout.search_history_result_adapter, listTaskResult);
        lvHistory.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Runs one gateway request per instance, and the request object and progress dialog belong to
     * this task, so each search reads its own error codes. A positive result means the request
     * returned and its codes are checked. Zero means no network or an exception, and a negative
     * value reports a failed request.
     */
    private class CallWSAsynTask extends AsyncTask<String, Byte, Integer> {
        private RequestGatewayWS req = new RequestGatewayWS(act);
        private ProgressDialog progress = new ProgressDialog(act);

        /**
         * Shows the progress dialog from the constructor, on the thread that creates the task,
         * before execute starts background work; onPostExecute dismisses it.
         */
        public CallWSAsynTask() {
            progress.setCanceledOnTouchOutside(false);
            progress.setCancelable(true);
            progress.setMessage(act.getResources().getString(R.string.waitting));
            progress.show();
        }

        @Override
        protected Integer doInBackground(String... arg0) {
            int result = 0;
            if (!CommonActivity.isNetworkConnected(act)) {
                return result;
            } else {
                // arg0 holds the function code followed by its parameters; for code 1 those are
                // start date, end date and task id.
                int function = Integer.parseInt(arg0[0]);
                String SOAP_ACTION = "";
                String procedure = "";
                String params = "";
                try {
                    switch (function) {
                        case 1:
                            SOAP_ACTION = "searchHistoryTask";
                            procedure = "HistoryTaskFragment";
                            req.addParam("startDate", arg0[1]);
                            req.addParam("endDate", arg0[2]);
                            req.addParam("taskMngtId", arg0[3]);

                            params = "startDate:" + arg0[1] + "," + "endDate:" + arg0[2] + "," + "taskMngtId:" + arg0[3];
                            // The send result is multiplied by the function code, so for code 1 it
                            // passes through unchanged and onPostExecute can tell which function
                            // answered.
                            result = req.sendRequestWS("https://gateway.example/GatewayWS/GatewayWS?wsdl", SOAP_ACTION,
                                    procedure, "doInBackground", params, act) * function;

                            break;
                        default:
                            // unknown function: report as a failed request
                            result = -1 * function;
                            break;
                    }

                } catch (Exception e) {
                    // An exception leaves result at 0, so it is reported as a network error.
                    e.printStackTrace();
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // A positive result counts as success only when both the gateway code and the service
            // code are "0". Otherwise an empty description gives a generic alert with the gateway
            // code. A non-empty one is shown as is, and when the service code is 3 its dialog
            // sends the user back to login on click.
            if (result > 0) {
                String errorCodeGW = req.getErrorCodeGW();
                String errorCode = req.getErrorCode();
                if (errorCodeGW != null && errorCodeGW.equals("0") && errorCode != null
                        && errorCode.equals("0")) {
                    if (result == 1) {
                        ArrayList<TaskHistory> listTaskResult = req.parseXMLToListObject("taskHistory",
                                TaskHistory.class);
                        fillListviewResult(listTaskResult);
                    }

                } else {
                    String des = req.getErrorDecription();
                    if (des == null || des.isEmpty()) {
                        CommonActivity.createAlertDialog(
                                act,
                                "[" + req.getErrorCodeGW() + "] "
                                        + getResources().getString(
                                        R.string.errorCallWebervice),
                                getResources().getString(R.string.app_name)).show();
                    } else {
                        if ("3".equals(errorCode)) {
                            CommonActivity.createAlertDialog(act,
                                    "[" + req.getErrorCodeGW() + "] " + des,
                                    getResources().getString(R.string.app_name),
                                    new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            MainActivity.backToLogin(act);
                                        }
                                    }).show();
                        } else {
                            CommonActivity.createAlertDialog(act,
                                    "[" + req.getErrorCodeGW() + "] " + des,
                                    getResources().getString(R.string.app_name)).show();
                        }
                    }
                }
            } else if (result == 0) {
                // A result of 0 comes from no network or from an exception in doInBackground.
                CommonActivity
                        .createAlertDialog(
                                act,
                                getResources().getString(
                                        R.string.errorNetworkAccess),
                                getResources().getString(R.string.app_name))
                        .show();

            } else {
                // Negative results show the request's own error message.
                CommonActivity.createAlertDialog(act, req.getErrorMsg(),

                        getResources().getString(R.string.app_name)).show();

            }
            // The progress dialog is dismissed on every path, after any alert has been shown.
            progress.dismiss();
        }

    }
}
