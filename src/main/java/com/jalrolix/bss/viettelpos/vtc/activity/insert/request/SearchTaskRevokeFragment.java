/*
 * Shows a screen for finding tasks and revoking them. It offers a quick search from two date
 * fields and an assign-to spinner, an advanced search dialog, and a confirm dialog for each result
 * row. Every server call goes through CallWSAsynTask, whose first parameter is a request code from
 * 1 to 5: doInBackground uses it to pick the gateway operation, and onPostExecute uses it to
 * decide whether the reply updates the result list or a spinner. Lookup lists are kept in static
 * MainActivity fields, so the advanced dialog can reuse services and staff fetched earlier. Result
 * rows reach click through the clickRevokeFor handler given to the list adapter, and a successful
 * revoke reply removes the row remembered in position_delete.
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
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.adapter.CustomTaskRevokeAdapter;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.RevokeTask;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.RevokeTaskIn;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.SearchTaskRevokeIn;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.ServiceInfo;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.StaffInfo;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.TaskProgress;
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
 * Implements the date-time picker callback so that DateTimeSet receives the value chosen through
 * showDateTime.
 */
public class SearchTaskRevokeFragment extends Fragment
        implements DateTimePicker.OnDateTimeSetListener {

    private View view;
    private Activity act;
    private FloatingView floatingView;
    /**
     * Holds the last picker opened by showDate, so that a second tap cannot open another picker
     * while one is still showing.
     */
    private DatePickerDialog pic;
    private Button buttSearch;
    private Dialog dialSearch;
    private Dialog dialComfirm;
    private Spinner spinService;
    private Spinner spinRevokeFor;
    private Spinner spinRevokeForAd;
    private Spinner spinProGress;
    private Spinner spinStaff;
    private EditText edtAccount;
    private EditText edtRqCode;
    private EditText edtFromDate;
    private EditText edtToDate;
    private EditText edtFromDateAd;
    private EditText edtToDateAd;
    private EditText edtIsdnAcc;
    private EditText edtCenterTeam;
    private Button buttSearchAd;
    /**
     * The search request last built by prepareData or prapareInputTask. It is serialized to XML
     * just before request 1 is sent.
     */
    private SearchTaskRevokeIn inputTask;
    /**
     * Rows of the latest search reply. The revoke dialog indexes into this list by row position,
     * and request 5 removes an entry from it.
     */
    private ArrayList<RevokeTask> lstTaskInfor;
    private ListView lvResult;
    /**
     * Set by the reason spinner listener. An empty value means nothing has been picked or the
     * placeholder tag "-1" is selected, and the revoke button refuses to send in that case.
     */
    private String reasonId = "";
    private EditText edtDateConfirm;
    private Spinner spinReason;
    private EditText edtNode;
    /**
     * Default date strings written once by prepareDate. The advanced dialog reuses them, so it
     * opens with the default range rather than whatever the main fields were edited to.
     */
    private String toDate;
    private String fromDate;
    private Button buttRevokeFor;
    /**
     * Row index of the revoke in flight. It stays -1 until the first revoke is sent.
     */
    private int position_delete = -1;
    /**
     * Revoke-for code passed to every new CustomTaskRevokeAdapter. It falls back to "0" when the
     * placeholder is selected.
     */
    private String revokeFor = "0";
    /**
     * Service id passed to every new CustomTaskRevokeAdapter. It falls back to "4" when no service
     * is chosen.
     */
    private String telservice = "4";
    private RevokeTaskIn taskRevokeIn;

    /**
     * Wires the main screen and then, in order, fills the assign-to spinner, writes the default
     * dates, and runs a first search with them. prepareSpinner runs before prepareData so that the
     * spinner has an adapter to read from.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.search_task_revoke_layout, container, false);
        act = getActivity();

        // Keeps the soft keyboard closed when the screen opens. The date fields are edited through
        // pickers, not by typing.
        act.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        edtFromDate = view.findViewById(R.id.revoke_task_edt_fromdate);
        edtToDate = view.findViewById(R.id.revoke_task_edt_todate);
        edtIsdnAcc = view.findViewById(R.id.revoke_task_edt_isdn_acc);
        spinRevokeFor = view.findViewById(R.id.revoke_task_spin_revokeFor);

        buttSearch = view.findViewById(R.id.revoke_task_buttSearch);

        // A failure while looking up or setting up the floating button is reported through
        // ExceptionsHelper instead of aborting onCreateView.
        try {
            floatingView = view.findViewById(R.id.revoke_task_floatingView);
            if (floatingView != null) {
                // Ties the floating button to scrolling of the result list.
                floatingView.setScrollableViewId(R.id.revoke_task_lv_result);
            }
        } catch (Exception e) {
            ExceptionsHelper.manage(act, e);
        }

        lstTaskInfor = new ArrayList<>();

        lvResult = view.findViewById(R.id.revoke_task_lv_result);
        lvResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

        // Tapping the floating button opens the advanced search dialog.
        floatingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSearchAdvanceDialog();
            }
        });

        buttSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                prepareData();
            }
        });

        // set date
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
        // prepareDate must run before prepareData, because validate rejects empty date fields.
        prepareSpinner();
        prepareDate();
        prepareData();
        changeActionBar();
        return view;
    }

    /**
     * Receives messages from the result adapter, where arg1 holds a row position, and opens the
     * revoke confirm dialog for that row.
     */
    private Handler clickRevokeFor = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            click(message.arg1);
            return true;
        }
    });

    /**
     * Builds a quick search from the main screen's fields and sends request 1 only if the dates
     * pass validate. When the spinner has no item view yet, or its selected tag is the placeholder
     * "-1", revokeFor stays "0". The request always carries telService "4", and the telservice
     * field is reset to match.
     */
    protected void prepareData() {
        String revokeFor = "0";
        String fromDate;
        String toDate;
        String account;

        View itemView = spinRevokeFor.getSelectedView();
        if (itemView != null) {
            String tag = itemView.findViewById(R.id.tv_spin_task_item).getTag().toString();
            if (!tag.equals("-1")) {
                revokeFor = tag;
                // The field is updated only for a real choice. It feeds the adapter that renders
                // the reply.
                this.revokeFor = revokeFor;
            }
        }
        fromDate = edtFromDate.getText().toString().trim();
        toDate = edtToDate.getText().toString().trim();
        account = edtIsdnAcc.getText().toString().trim();

        inputTask = new SearchTaskRevokeIn();
        inputTask.setStartDate(fromDate);
        inputTask.setEndDate(toDate);
        inputTask.setRevokeFor(revokeFor);
        // The shop id comes from the static MainActivity session value, not from any field on this
        // screen.
        inputTask.setShopId(MainActivity.shopId);
        inputTask.setTelServiceId("4");
        this.telservice = "4";
        inputTask.setAccount(account);
        boolean valida = validate(fromDate, toDate);
        if (valida) {
            String input = RequestGatewayWS.parseObjectToXML(inputTask);
            new CallWSAsynTask().execute("1", input);
        }
    }

    /**
     * Replaces the list adapter on every call instead of updating the existing one, so it always
     * picks up the current revokeFor and telservice fields. The same handler is passed in each
     * time so that row taps still reach click.
     */
    private void fillListviewResult(ArrayList<RevokeTask> lstTaskInfor) {
        lvResult = view.findViewById(R.id.revoke_task_lv_result);
        CustomTaskRevokeAdapter revoke = new CustomTaskRevokeAdapter(act, R.layout.search_revoke_result_adapter, clickRevokeFor, lstTaskInfor, revokeFor, telservice);
        lvResult.setAdapter(revoke);
        revoke.notifyDataSetChanged();
    }

    /**
     * Builds a new confirm dialog for one row. prepareConfirmRevoke must run before the listener
     * is attached, because it is what assigns buttRevokeFor from this dialog's layout.
     */
    public void click(final int position) {

        dialComfirm = new Dialog(act);
        dialComfirm.setTitle(R.string.app_name);
        dialComfirm.setContentView(R.layout.confirm_revoke_layout);

        Button buttClose = dialComfirm.findViewById(R.id.confirm_revoke_btt_close);
        buttClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialComfirm.dismiss();
            }
        });

        prepareConfirmRevoke(position);
        buttRevokeFor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i("-------------", reasonId);
                // An empty reasonId covers both "nothing chosen" and the placeholder, since the
                // spinner listener turns "-1" into "".
                if (reasonId.equals("-1") || reasonId.isEmpty() || reasonId == null) {
                    Toast.makeText(act, act.getResources().getString(R.string.errorInputReason), Toast.LENGTH_LONG).show();
                } else {
                    // The row is looked up by the position captured when the dialog was opened.
                    // This assumes the list has not been replaced in the meantime.
                    RevokeTask task = lstTaskInfor.get(position);
                    prepareDataRevoke(task);

                    String reVokeTask = RequestGatewayWS.parseObjectToXML(taskRevokeIn);
                    new CallWSAsynTask().execute("5", reVokeTask);
                    dialComfirm.dismiss();
                    // Setting the index after execute is still in time: onPostExecute runs on the
                    // main thread only after this click handler has returned.
                    position_delete = position;
                }
            }
        });

        dialComfirm.show();
    }

    /**
     * Always creates a fresh RevokeTaskIn. Its fields are filled only when results exist and
     * MainActivity.taskDetailRevoke is set; otherwise an empty object is serialized and sent.
     */
    private void prepareDataRevoke(RevokeTask task) {
        taskRevokeIn = new RevokeTaskIn();
        // prepare data
        if (lstTaskInfor != null && !lstTaskInfor.isEmpty() && MainActivity.taskDetailRevoke != null) {
            View itemReason = spinReason.getSelectedView();
            // The reason is read again from the spinner's selected view here, rather than taken
            // from reasonId.
            String reason = itemReason.findViewById(R.id.tv_spin_task_item).getTag().toString();
            taskRevokeIn.setLoginName(MainActivity.staffCode);
            taskRevokeIn.setNote(edtNode.getText().toString());
            if (reason.equals("-1")) {
                taskRevokeIn.setReason("");
            } else {
                taskRevokeIn.setReason(reason);
            }
            // The revoke-for value comes from the static MainActivity.taskDetailRevoke, not from
            // this screen's revokeFor field.
            taskRevokeIn.setRevokeFor(MainActivity.taskDetailRevoke.getRevokeFor());
            taskRevokeIn.setShopCodeLogin(MainActivity.shopCode);
            taskRevokeIn.setSubIdClient(task.getSubId());
            taskRevokeIn.setTaskStaffMngtId(task.getTaskStaffMngtId());
            taskRevokeIn.setTelServiceId("4");
        }
    }

    /**
     * Builds the two assign-to choices, with codes and ids "0" and "1" and labels from resources.
     * They are stored in MainActivity.lstAssignTo so that the advanced dialog's spinner can reuse
     * the same list.
     */
    private void prepareSpinner() {

        ArrayList<SpinnerObject> revokeFor = new ArrayList<>();
        SpinnerObject objectFor = new SpinnerObject();
        ArrayList<SpinnerObject> lstAssignTo = new ArrayList<>();

        SpinnerObject objectStaff = new SpinnerObject();
        objectStaff.setObjCode("0");
        objectStaff.setObjId("0");
        objectStaff.setObjName(getResources().getString(R.string.assignTaskStrAssignToStaff));
        lstAssignTo.add(objectStaff);

        SpinnerObject objectTeam = new SpinnerObject();
        objectTeam.setObjCode("1");
        objectTeam.setObjId("1");
        objectTeam.setObjName(getResources().getString(R.string.assignTaskStrAssignToTeam));
        lstAssignTo.add(objectTeam);
        MainActivity.lstAssignTo = lstAssignTo;

        fillSpinner(spinRevokeFor, MainActivity.lstAssignTo);
    }

    /**
     * Sets the default range to the 30 days ending today. Calendar.add carries across month and
     * year boundaries, so today's day number 5 yields a start date in the previous month.
     */
    private void prepareDate() {

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        Calendar calendar = Calendar.getInstance();

        toDate = dateFormat.format(calendar.getTime());
        calendar.add(Calendar.DATE, -30);

        fromDate = dateFormat.format(calendar.getTime());
        edtFromDate.setText(fromDate);
        edtToDate.setText(toDate);
    }

    /**
     * Binds the advanced dialog's views and fills its spinners. Services (request 2) and staff
     * (request 4, by shop id) are fetched only when the static cache is null or empty. Task
     * progress (request 3 with type "2") is fetched on every open. Each request shows its own
     * progress dialog, so up to three may stack.
     */
    private void prepareSearchAdvance() {

        spinService = dialSearch.findViewById(R.id.revoke_spin_service);
        spinRevokeForAd = dialSearch.findViewById(R.id.revoke_spin_revokeForAd);
        spinProGress = dialSearch.findViewById(R.id.revoke_spin_progress);
        spinStaff = dialSearch.findViewById(R.id.revoke_spin_staff);
        edtCenterTeam = dialSearch.findViewById(R.id.revoke_edt_teamCenter);
        edtRqCode = dialSearch.findViewById(R.id.revoke_edt_reqCode);
        edtAccount = dialSearch.findViewById(R.id.revoke_edt_account);
        edtFromDateAd = dialSearch.findViewById(R.id.revoke_edt_fromdate_ad);
        edtToDateAd = dialSearch.findViewById(R.id.revoke_edt_todate_ad);
        buttSearchAd = dialSearch.findViewById(R.id.revoke_btt_search);

        // fill da ta lên spiner

        fillSpinner(spinRevokeForAd, MainActivity.lstAssignTo);

        if (MainActivity.lstServiceUpdateTask == null || MainActivity.lstServiceUpdateTask.isEmpty()) {
            new CallWSAsynTask().execute("2");
        } else {
            fillSpinner(spinService, MainActivity.lstServiceUpdateTask);
        }
        if (MainActivity.lstStaffUpdate == null || MainActivity.lstStaffUpdate.isEmpty()) {
            new CallWSAsynTask().execute("4", MainActivity.shopId);
            // fill lên spinner
        } else {
            fillSpinner(spinStaff, MainActivity.lstStaffUpdate);
        }
        new CallWSAsynTask().execute("3", "2");
        // set date

        edtFromDateAd.setText(fromDate);
        edtToDateAd.setText((toDate));
        // The team field is pre-filled with the session shop name. prapareInputTask never reads it
        // back, so it only informs the user.
        edtCenterTeam.setText(MainActivity.shopName);
    }

    /**
     * Binds the confirm dialog's views into fields that click and prepareDataRevoke read later.
     * The reason spinner is filled only when the cached reason list has entries. Its selection
     * listener keeps reasonId current, turning the placeholder tag "-1" into "".
     */
    private void prepareConfirmRevoke(final int pos) {
        spinReason = dialComfirm.findViewById(R.id.confirm_sp_reasonRevoke);
        edtNode = dialComfirm.findViewById(R.id.confirm_ed_nodeRevoke);
        buttRevokeFor = dialComfirm.findViewById(R.id.confirm_revoke_btt_update);
        if (MainActivity.lstReasonForRevoke != null && !MainActivity.lstReasonForRevoke.isEmpty()) {
            fillSpinner(spinReason, MainActivity.lstReasonForRevoke);
        }
        spinReason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The selected view can be null, in which case reasonId keeps its previous value.
                if (view != null) {
                    reasonId = view.findViewById(R.id.tv_spin_task_item).getTag().toString();
                    Log.i("1", reasonId);
                    if (reasonId.equals("-1")) {
                        reasonId = "";
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Builds a new advanced search dialog on each open. prepareSearchAdvance must come before the
     * search listener is attached, because that call assigns buttSearchAd. The dialog stays open
     * when validation fails, so the user can fix the dates.
     */
    private void showSearchAdvanceDialog() {

        dialSearch = new Dialog(act);
        dialSearch.setTitle(R.string.app_name);
        dialSearch.setContentView(R.layout.search_ad_revoke_layout);

        Button buttClose = dialSearch.findViewById(R.id.revoke_btt_close);
        buttClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialSearch.dismiss();
            }
        });

        prepareSearchAdvance();

        buttSearchAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                prapareInputTask();
                // Validation uses the raw text, while prapareInputTask also sends it untrimmed, so
                // both see the same date strings.
                boolean valid = validate(edtFromDateAd.getText().toString(), edtToDateAd.getText().toString());
                if (valid) {
                    String input = RequestGatewayWS.parseObjectToXML(inputTask);
                    new CallWSAsynTask().execute("1", input);
                    dialSearch.dismiss();
                }

            }
        });

        // set date
        edtFromDateAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDate(edtFromDateAd);
            }
        });
        edtToDateAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDate(edtToDateAd);
            }
        });

        dialSearch.show();
    }

    /**
     * Turns the advanced dialog's selections into a new inputTask. Placeholder tags "-1" are sent
     * as empty strings, but the revokeFor and telservice fields fall back to "0" and "4" for the
     * adapter. For example, with no service chosen the request carries an empty telService id
     * while the adapter still receives "4".
     */
    private void prapareInputTask() {

        String telServiceId;
        String revokeFor;
        String staffId;
        String taskStaffProgess;

        String shopId = MainActivity.shopId;

        telServiceId = SpinnerTaskAdapter.getSelectedTag(spinService);

        revokeFor = SpinnerTaskAdapter.getSelectedTag(spinRevokeForAd);

        staffId = SpinnerTaskAdapter.getSelectedTag(spinStaff);

        taskStaffProgess = SpinnerTaskAdapter.getSelectedTag(spinProGress);

        this.revokeFor = revokeFor.equals("-1") ? "0" : revokeFor;
        this.telservice = telServiceId.equals("-1") ? "4" : telServiceId;
        inputTask = new SearchTaskRevokeIn();
        inputTask.setTelServiceId(telServiceId.equals("-1") ? "" : telServiceId);
        inputTask.setAccount(edtAccount.getText().toString().trim());
        inputTask.setShopId(shopId);
        inputTask.setStaffId(staffId.equals("-1") ? "" : staffId);
        inputTask.setTaskStaffProgress(taskStaffProgess.equals("-1") ? "" : taskStaffProgess);
        inputTask.setRevokeFor(revokeFor.equals("-1") ? "" : revokeFor);
        inputTask.setStartDate(edtFromDateAd.getText().toString());
        inputTask.setEndDate(edtToDateAd.getText().toString());
        inputTask.setCustReqId(edtRqCode.getText().toString());
    }

    /**
     * Runs one gateway call off the main thread and applies its reply on the main thread. Each
     * instance owns its own RequestGatewayWS, and onPostExecute reads the error codes and parsed
     * lists from that same object. An AsyncTask instance can run only once, so every call creates
     * a new one.
     */
    private class CallWSAsynTask extends AsyncTask<String, Byte, Integer> {

        private RequestGatewayWS req = new RequestGatewayWS(act);
        private ProgressDialog progress;

        /**
         * Shows the progress dialog as soon as the task is constructed, so construction must
         * happen on the main thread, as every caller here does. The dialog can be dismissed with
         * back, but the task keeps running.
         */
        public CallWSAsynTask() {
            progress = new ProgressDialog(act);
            progress.setCanceledOnTouchOutside(false);
            progress.setCancelable(true);
            progress.setMessage(act.getResources().getString(R.string.waitting));
            progress.show();
        }

        // Returns 0 when offline or on failure, otherwise the request type times the gateway result
        @Override
        protected Integer doInBackground(String... params) {

            int result = 0;
            boolean isConnected = CommonActivity.isNetworkConnected(act);
            if (isConnected) {
                try {
                    // params[0] is the request code. A non-numeric code throws into the catch
                    // block and leaves result at 0.
                    int paramWS = Integer.parseInt(params[0]);
                    switch (paramWS) {

                        case 1:
                            // Requests 1 and 5 send an XML body added with addObject, while
                            // requests 3 and 4 send a single named parameter through addParam.
                            req.addObject(params[1]);
                            result = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "searchTaskForRevoke", "SearchTaskRevokeFragment", "doInBackground", params[1], act);
                            break;
                        case 2:
                            result = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "getServiceForTask", "SearchTaskRevokeFragment", "doInBackground", "", act);
                            break;
                        case 3:
                            req.addParam("type", params[1]);
                            result = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "getTaskProgress", "SearchTaskRevokeFragment", "doInBackground", "type= " + params[1], act);
                            break;
                        case 4:
                            req.addParam("shopId", params[1]);
                            result = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "getStaffForUpdateTask", "SearchTaskRevokeFragment", "doInBackground", "shopId= " + params[1], act);
                            break;
                        case 5:
                            req.addObject(params[1]);
                            result = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "revokeTask", "SearchTaskRevokeFragment", "doInBackground", params[1], act);
                            break;
                        // An unknown code yields -1, which the multiplication turns negative and
                        // onPostExecute reports as a service error.
                        default:
                            result = -1;
                            break;

                    }
                    // Encodes the request code into the result. With a gateway result of 1,
                    // request 3 yields 3 and reaches case 3 in onPostExecute. A gateway result of
                    // 0 yields 0 and is reported as a network problem.
                    result *= paramWS;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer i) {
            super.onPostExecute(i);
            if (i > 0) {
                String errorCodeGW = req.getErrorCodeGW();
                String errorCode = req.getErrorCode();
                // A reply counts as a success only when both the gateway code and the service code
                // are "0".
                if (errorCodeGW != null && errorCodeGW.equals("0") && errorCode != null && errorCode.equals("0")) {
                    switch (i) {
                        case 1:
                            lstTaskInfor = req.parseXMLToListObject("taskRevoke", RevokeTask.class);
                            fillListviewResult(lstTaskInfor);
                            break;
                        case 2:
                            // The service list gets no "choose" entry in front and no object id,
                            // only the code and the name.
                            ArrayList<ServiceInfo> lstServiceInfo = req.parseXMLToListObject("serviceInfo", ServiceInfo.class);
                            ArrayList<SpinnerObject> lstService = new ArrayList<>();
                            for (int j = 0; j < lstServiceInfo.size(); j++) {
                                SpinnerObject obSer = new SpinnerObject();
                                obSer.setObjCode(lstServiceInfo.get(j).getServiceCode());
                                obSer.setObjName(lstServiceInfo.get(j).getServiceName());

                                lstService.add(obSer);
                            }

                            MainActivity.lstServiceUpdateTask = lstService;
                            fillSpinner(spinService, lstService);

                            break;
                        case 3:
                            ArrayList<TaskProgress> lstTask = req.parseXMLToListObject("taskProgress", TaskProgress.class);
                            ArrayList<SpinnerObject> lstTaskProgress = new ArrayList<>();
                            // A "choose" placeholder is put in front only when the reply has
                            // entries, so an empty reply leaves an empty spinner.
                            if (!lstTask.isEmpty()) {
                                lstTaskProgress.add(MainActivity.objectChoose);
                            }
                            for (int j = 0; j < lstTask.size(); j++) {
                                SpinnerObject objectProGress = new SpinnerObject();
                                objectProGress.setObjCode(lstTask.get(j).getCode());
                                objectProGress.setObjName(lstTask.get(j).getDescription());
                                lstTaskProgress.add(objectProGress);
                            }
                            MainActivity.lstProgress = lstTaskProgress;
                            fillSpinner(spinProGress, lstTaskProgress);
                            break;
                        case 4:
                            ArrayList<StaffInfo> lstInfos = req.parseXMLToListObject("staffInfo", StaffInfo.class);
                            ArrayList<SpinnerObject> lstStaffInfo = new ArrayList<>();
                            if (!lstInfos.isEmpty()) {
                                lstStaffInfo.add(MainActivity.objectChoose);
                            }
                            for (int j = 0; j < lstInfos.size(); j++) {
                                SpinnerObject object = new SpinnerObject();
                                object.setObjCode(lstInfos.get(j).getStaffCode());
                                object.setObjName(lstInfos.get(j).getStaffName());
                                lstStaffInfo.add(object);
                            }
                            MainActivity.lstStaffUpdate = lstStaffInfo;
                            fillSpinner(spinStaff, lstStaffInfo);
                            break;
                        case 5:
                            String errorDesc = req.getErrorDecription();
                            CommonActivity.createAlertDialog(act, "[" + req.getErrorCodeGW() + "] " + errorDesc, getResources().getString(R.string.app_name)).show();
                            // Removes the row whose revoke was confirmed, using the index stored
                            // in click, and then rebuilds the list adapter.
                            lstTaskInfor.remove(position_delete);
                            fillListviewResult(lstTaskInfor);
                            break;
                    }
                } else {

                    String message = req.getErrorDecription();
                    if (message != null && !message.isEmpty()) {
                        // Error code "3" shows a dialog whose click returns to login. Any other
                        // error that comes with a message clears the result list, whichever
                        // request failed.
                        if ("3".equals(errorCode)) {
                            CommonActivity.createAlertDialog(act, "[" + req.getErrorCodeGW() + "] " + message, getResources().getString(R.string.app_name), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    MainActivity.backToLogin(act);
                                }
                            }).show();
                        } else {
                            CommonActivity.createAlertDialog(act, "[" + req.getErrorCodeGW() + "] " + message, getResources().getString(R.string.app_name)).show();
                            lstTaskInfor = new ArrayList<>();
                            fillListviewResult(lstTaskInfor);
                        }
                    } else {
                        CommonActivity.createAlertDialog(act, "[" + req.getErrorCodeGW() + "] " +getResources()
                                .getString(R.string.errorCallWebervice), getResources().getString(R.string.app_name)).show();
                    }
                }


            } else if (i == 0) {
                CommonActivity.createAlertDialog(act, getResources()
                        .getString(R.string.errorNetworkAccess), getResources().getString(R.string.app_name)).show();
            } else {
                CommonActivity.createAlertDialog(act, getResources()
                        .getString(R.string.errorCallWebervice), getResources().getString(R.string.app_name)).show();
            }

            progress.dismiss();
        }
    }

    /**
     * Accepts a View and casts it to Spinner, then sets a new SpinnerTaskAdapter on every call.
     */
    private void fillSpinner(View view, ArrayList<SpinnerObject> object) {
        Spinner spin = (Spinner) view;
        SpinnerTaskAdapter adapter = new SpinnerTaskAdapter(act, object);
        spin.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Opens a date picker for the given field, starting on the field's current date or on today
     * when the field is empty. The text is split on "/" into day, month and year. Only the first
     * four characters of the year part are kept, so any trailing text after the year is ignored.
     */
    public void showDate(final EditText edt) {


        if (pic == null || (pic != null && !pic.isShowing())) {
            DatePickerDialog.OnDateSetListener dateHandler = new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {
                    // Zero-pads the day and the one-based month. Day 5 with monthOfYear 2 gives
                    // "05/03/" followed by the year.
                    String time = ((dayOfMonth < 10 ? "0" + Integer.toString(dayOfMonth) : dayOfMonth) + "/" + (monthOfYear + 1 < 10 ? "0" + Integer.toString(monthOfYear + 1) : (monthOfYear + 1)) + "/" + year);
                    edt.setText(time);
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(year, monthOfYear, dayOfMonth);
                }
            };
            Calendar defaultCal = Calendar.getInstance();
            int day = defaultCal.get(Calendar.DATE);
            int month = defaultCal.get(Calendar.MONTH);
            int year = defaultCal.get(Calendar.YEAR);

            String date = edt.getText().toString().trim();
            if (!"".equals(date)) {
                String[] result = date.split("/");
                day = Integer.parseInt(result[0]);
                // The picker takes zero-based months, so the month from the text is reduced by
                // one.
                month = Integer.parseInt(result[1]) - 1;
                year = Integer.parseInt(result[2].length() > 4 ? result[2].substring(0, 4) : result[2]);
            }

            pic = new DatePickerDialog(act, dateHandler, year, month, day);

            pic.setTitle(act.getResources().getString(R.string.chon_ngay));
            pic.show();
        }

    }

    /**
     * Reports the first failing rule in a dialog and returns false. The rules are checked in this
     * order: both dates must be present; the end may not be after today; the start may not be
     * after today; the end may not be before the start. Equal dates pass.
     */
    private boolean validate(String fromDate, String toDate) {

        if (fromDate.isEmpty() || toDate.isEmpty()) {
            CommonActivity.createAlertDialog(act, getResources().getString(R.string.errorManagerRequestDateNull), getResources().getString(R.string.app_name)).show();
            return false;
        } else {
            SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
            try {
                // Formatting today and parsing it back drops the time of day. A to-date equal to
                // today therefore compares as not after current.
                Date current = df.parse(df.format(new Date()));
                // SimpleDateFormat is lenient by default, so an out-of-range day such as 32 rolls
                // into the next month instead of raising ParseException.
                Date from = df.parse(fromDate);
                Date end = df.parse(toDate);

                if (end.after(current)) {
                    CommonActivity.createAlertDialog(act, getResources().getString(R.string.errorManagerRequestToDateInvalid), getResources().getString(R.string.app_name)).show();
                    return false;
                } else if (from.after(current)) {
                    CommonActivity.createAlertDialog(act, getResources().getString(R.string.errorManagerRequestFromDateInvalid), getResources().getString(R.string.app_name)).show();
                    return false;
                } else if (end.before(from)) {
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

    /**
     * Opens a picker that always starts on today, whatever the field holds. It uses a local
     * dialog, so it has no guard against opening twice.
     */
    public void showDatePickerDialog(final EditText edt) {
        DatePickerDialog.OnDateSetListener dateHandler = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {

                String time = ((dayOfMonth < 10 ? "0" + Integer.toString(dayOfMonth) : dayOfMonth) + "/" + (monthOfYear + 1 < 10 ? "0" + Integer.toString(monthOfYear + 1) : (monthOfYear + 1)) + "/" + year);
                edt.setText(time);
                Calendar calendar = Calendar.getInstance();
                calendar.set(year, monthOfYear, dayOfMonth);

            }
        };
        Calendar defaultCal = Calendar.getInstance();
        int day = defaultCal.get(Calendar.DATE);
        int month = defaultCal.get(Calendar.MONTH);
        int year = defaultCal.get(Calendar.YEAR);

        DatePickerDialog pic = new DatePickerDialog(act, dateHandler, year, month, day);

        pic.setTitle(act.getResources().getString(R.string.chon_ngay));
        pic.show();
    }

    /**
     * Replaces the action bar with a custom view titled for task revoking, with the address text
     * hidden. Back goes to the activity's back handling, and the home button swaps in the home
     * fragment.
     */
    private void changeActionBar() {
        final ActionBar actionBar = this.getActivity().getActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.layout_actionbar_channel);
        LinearLayout backToHome = (LinearLayout) actionBar.getCustomView().findViewById(R.id.relaBackHome);
        TextView txtAddress = (TextView) actionBar.getCustomView().findViewById(R.id.txtAddressActionbar);
        txtAddress.setVisibility(View.GONE);
        TextView txtName = (TextView) actionBar.getCustomView().findViewById(R.id.txtNameActionbar);
        txtName.setText(getResources().getString(R.string.revokeTaskTitleRevoke));
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        // bat su kien quay lai
        backToHome.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                act.onBackPressed();
            }
        });
        Button btnHome = (Button) actionBar.getCustomView().findViewById(R.id.btnHome);
        btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReplaceFragment.replaceFragmentToHome(act, false);
            }
        });
    }

    /**
     * Callback from SimpleDateTimePicker. It writes the chosen date's string form into
     * edtDateConfirm.
     */
    @Override
    public void DateTimeSet(Date date) {

        DateTime dTime = new DateTime(date);
        edtDateConfirm.setText(dTime.getDateString().toString().trim());
    }

    /**
     * Opens a date-time picker. An empty string starts it at the current moment; otherwise the
     * text is parsed as "dd/MM/yyyy HH:mm". If parsing fails, date stays null and is handed to
     * make as null.
     */
    private void showDateTime(String dateString) {
        SimpleDateTimePicker dateTimePicker;
        if (!"".equals(dateString)) {
            Date date = null;
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
            try {
                date = dateFormat.parse(dateString);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            dateTimePicker = SimpleDateTimePicker.make("Set Date Time Title", date, this, this.getFragmentManager());
        } else {
            dateTimePicker = SimpleDateTimePicker.make("Set Date Time Title", new Date(), this, this.getFragmentManager());
        }
        dateTimePicker.show();

    }
}
