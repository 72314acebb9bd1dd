/*
 * Shows a paged list of tasks that can be updated, fetched from a gateway web service and filtered
 * by a date range, by a filter screen, or by defaults passed in beforehand. initView builds a
 * SearchTaskForUpdateInput, and every fetch goes through loadTask. loadTask stamps page and page
 * size onto an XML copy of that input and hands it to CallWSAsynTask under request code 1;
 * onPostExecute then merges the page into lstTaskInfor and rebuilds the adapter. Scrolling to the
 * last row asks for the next page from the cached request. Tapping a row stores its details in
 * static fields, fetches the task detail under code 6 and opens UpdateTaskActivity, whose
 * successful return reloads the list. Tapping a phone link places a call once the call permission
 * is held, and a flag in shared preferences can switch the first load to a 30-day window with a
 * data-sync prompt.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.common.util.CollectionUtils;
import com.jalrolix.bss.pos.SQLite.database.TechnicalStationDB;
import com.jalrolix.bss.pos.utils.SharePreferenceUtils;
import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.FixBroadband.FixBroadBandFragmentEmployee;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.FixBroadband.FixBroadBandFragmentManager;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.adapter.TaskUpdateAdapter;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.adapter.inter.OnTextClickListener;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.InforTaskToUpdate;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.Reason;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.ReasonDeduct;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.ReasonGroup;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.SearchTaskForUpdateInput;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.ServiceInfo;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.SourceType;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.StaffInfo;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.TaskProgress;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.TaskUpdate;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.ReplaceFragment;
import com.jalrolix.bss.viettelpos.vtc.fragment.BaseFragment;
import com.jalrolix.bss.viettelpos.vtc.survey.SpinnerObject;
import com.jalrolix.bss.viettelpos.vtc.survey.SpinnerTaskAdapter;
import com.jalrolix.bss.viettelpos.vtc.utils.RuntimePermissionLocation;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * The fragment itself is the click listener for the four date-range buttons; every other click
 * goes to an anonymous listener.
 */
public class SearchTaskUpdateFragment1 extends BaseFragment implements View.OnClickListener {

    LinearLayoutManager linearLayoutManager;
    /**
     * Request code for UpdateTaskActivity; a RESULT_OK return under it reloads the list from
     * updateInput.
     */
    private final int CALL_UPDATE = 1;
    /**
     * Request code for SearchFilterUpdateActivity; a RESULT_OK return under it loads the filter
     * input sent back.
     */
    private static final int SECOND_ACTIVITY_REQUEST_CODE = 0;
    /**
     * Only when sourceType and progress are both non-empty does initView rewrite the source type
     * and progress of the first request.
     */
    String sourceType = "";
    String progress = "";
    /**
     * currentPage is the zero-based page last requested; every request asks for pageSize rows.
     */
    int currentPage = 0, pageSize = 10;
    /**
     * isEndList stops load-more once a page comes back empty; loading keeps the scroll listener
     * from sending a second list request while one is in flight.
     */
    boolean isEndList = false, loading = false;
    boolean flagPermission = false;
    /**
     * Last task-list request as XML, page included; load-more parses it again so that later pages
     * keep the same filter.
     */
    String cacheStr = null;
    /**
     * First visible row, captured while scrolling and reset to 0 on a fresh load;
     * fillRecyclerViewResult scrolls back to it after rebuilding the adapter.
     */
    int positionRecyclerNow = 0;
    /**
     * These statics are filled by click and by the request 6 response right before
     * UpdateTaskActivity is started.
     */
    public static String strBG;
    /**
     * Replaced by the tapped task's source type in click; "2" holds until the first tap.
     */
    public static String sourceTypeForUpdate = "2";
    public static InforTaskToUpdate inforTaskUpdate;
    public static ArrayList<Reason> reasonTaskUpdate;
    public static ArrayList<ReasonGroup> reasonGroupTaskUpdate;
    public static ArrayList<ReasonDeduct> reasonDeduct;
    public static String SERVICE_TYPE = "";
    public static boolean isHasTVBox;
    private Activity activity;
    private TextView tvNumberTask;
    private SearchTaskForUpdateInput updateInput;
    private RecyclerView recyclerAssignTask;
    private ArrayList<TaskUpdate> lstTaskInfor;
    private TaskUpdateAdapter adapter;
    private LinearLayout lnToday;
    private LinearLayout lnYesterday;
    private LinearLayout ln07day;
    private LinearLayout ln30day;
    private TextView tvYesterday;
    private TextView tvToday;
    private TextView tv30day;
    private TextView tv07day;

    private Button btnAsync;
    private Button btnNo;
    private TechnicalStationDB stationDB;
    private SharePreferenceUtils sharedPreferences;
    /**
     * Set by setDefaultValue and read only when initView runs, so setDefaultValue must be called
     * first to have any effect.
     */
    String service;
    String progressTask;
    boolean setDefault;

    @Override
    public void onResume() {

        super.onResume();

    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_search_task_update;
    }

    @Override
    protected void init() {
    }

    @Override
    protected void initView(View mView) {

        activity = getActivity();
        changeActionBar();

        lnToday = (LinearLayout) mView.findViewById(R.id.lnToday);
        lnYesterday = (LinearLayout) mView.findViewById(R.id.lnYesterday);
        ln07day = (LinearLayout) mView.findViewById(R.id.ln07day);
        ln30day = (LinearLayout) mView.findViewById(R.id.ln30day);

        tvToday = (TextView) mView.findViewById(R.id.tvToday);
        tvYesterday = (TextView) mView.findViewById(R.id.tvYesterday);
        tv30day = (TextView) mView.findViewById(R.id.tv30day);
        tv07day = (TextView) mView.findViewById(R.id.tv07day);

        lnToday.setOnClickListener(this);
        lnYesterday.setOnClickListener(this);
        ln30day.setOnClickListener(this);
        ln07day.setOnClickListener(this);

        recyclerAssignTask = (RecyclerView) mView.findViewById(R.id.recyclerAssignTask);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerAssignTask.setLayoutManager(linearLayoutManager);

        updateInput = new SearchTaskForUpdateInput();
        // With defaults from setDefaultValue, the window is the 30 days ending today and the
        // 30-day button is highlighted. Otherwise the window is today only, with the today button
        // selected.
        if (setDefault) {
            updateInput.setProgress(progressTask);
            updateInput.setService(service);
            // One Calendar formats the end date first and is then moved back 30 days for the
            // start, so both dates come from the same instant.
            Calendar cal = Calendar.getInstance();
            DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
            String eDate = dateFormat.format(cal.getTime());
            updateInput.setEndDate(eDate);
            lnToday.setSelected(false);
            lnYesterday.setSelected(false);
            ln07day.setSelected(false);
            ln30day.setSelected(true);
            setBackgroundDrawable(lnToday, R.drawable.cornersradius_left_request);
            setBackgroundDrawable(lnYesterday, R.drawable.cornersradius_center_request);

            setBackgroundDrawable(ln07day, R.drawable.cornersradius_center_request);
            setBackgroundDrawable(ln30day, R.drawable.cornersradius_right_request_green);
            tv30day.setTextColor(Color.parseColor("#ffffff"));
            tvToday.setTextColor(Color.parseColor("#00897b"));
            tv07day.setTextColor(Color.parseColor("#00897b"));
            tvYesterday.setTextColor(Color.parseColor("#00897b"));
            cal.add(Calendar.DAY_OF_MONTH, -30);
            String sDate = dateFormat.format(cal.getTime());
            updateInput.setStaDate(sDate);

        } else {

            // Without defaults, the service is "4" and the progress ends as "2" because the later
            // setProgress wins. No request code is set, and start and end are both today's date.
            lnToday.setSelected(true);
            updateInput.setProgress("0");
            updateInput.setService("4");
            updateInput.setProgress("2");
            updateInput.setRequestCode("");
            Calendar cal = Calendar.getInstance();
            DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
            String sDate = dateFormat.format(cal.getTime());
            updateInput.setStaDate(sDate);
            String eDate = dateFormat.format(cal.getTime());
            updateInput.setEndDate(eDate);
        }

        // Shop id comes from MainActivity and is set on every path.
        updateInput.setShopId(MainActivity.shopId);

        // Any source type other than "0" is sent as "1". Progress "3" is written onto the request
        // only here; otherwise the progress set above stays. For example, sourceType "5" with
        // progress "3" gives source "1" and progress "3".
        if (!sourceType.isEmpty() && !progress.isEmpty()) {
            if ("3".equals(progress)) {
                if ("0".equals(sourceType)) {
                    updateInput.setSourceType("0");
                    updateInput.setProgress("3");
                } else {
                    updateInput.setSourceType("1");
                    updateInput.setProgress("3");
                }
            } else {
                if ("0".equals(sourceType)) {
                    updateInput.setSourceType("0");
                } else {
                    updateInput.setSourceType("1");
                }
            }
        }
        // Only non-manager accounts that have a staff id add it to the request; manager requests
        // carry no staff id.
        if (!MainActivity.isManagerAccount && MainActivity.staffId != null) {
            updateInput.setStaffId(MainActivity.staffId);

        }
        // Load-more trigger, which fires when the last visible row is the last loaded row. With 10
        // rows loaded, showing row index 9 gives 10 <= 9 + 1, so page 1 is requested from
        // cacheStr. loading is set before loadTask so that further scroll events in the same
        // gesture do not fire again.
        recyclerAssignTask.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int totalItem = linearLayoutManager.getItemCount();
                int lastPos = linearLayoutManager.findLastVisibleItemPosition();
                // Saved so that the rebuilt adapter can return to this row after the next page
                // arrives.
                positionRecyclerNow = linearLayoutManager.findFirstVisibleItemPosition();

                if (!loading && totalItem <= lastPos + 1) {
                    loading = true;
                    loadTask(cacheStr, true);
                }
            }
        });

        // A stored "OK" in this preferences file switches to a path that checks the sync schedule,
        // widens the window to 30 days and sends the account stored in the same file.
        SharedPreferences sharedPre = activity.getSharedPreferences(MainActivity.SHAREPREFERENCES_CLICK_NOTI_UPDATE,
                Context.MODE_PRIVATE);
        String strCheck = sharedPre.getString(MainActivity.KEY_SHAREPREFERCES_CHECK, "");
        if (strCheck.equals("OK")) {
            // stationDB and sharedPreferences are created only on this path. checkDate,
            // createSyncDialog and the dialog's No button all use them, so those calls must stay
            // inside it.
            stationDB = new TechnicalStationDB(activity);
            sharedPreferences = new SharePreferenceUtils(activity);
            boolean isCreateDB = stationDB.isCreatedUser();
            // checkDate result 1 (stored day before today) always shows the sync dialog. Result 2
            // (stored day is today) shows it only when no user data exists in the local DB. Result
            // 0 shows nothing.
            if (checkDate() == 1) {
                createSyncDialog(isCreateDB);
            } else if (checkDate() == 2) {
                if (!isCreateDB) {
                    createSyncDialog(isCreateDB);
                }
            }

            lnToday.setSelected(false);
            lnYesterday.setSelected(false);
            ln30day.setSelected(true);
            setBackgroundDrawable(lnToday, R.drawable.cornersradius_left_request);
            setBackgroundDrawable(lnYesterday, R.drawable.cornersradius_center_request);
            setBackgroundDrawable(ln07day, R.drawable.cornersradius_center_request);
            setBackgroundDrawable(ln30day, R.drawable.cornersradius_right_request_green);
            tv30day.setTextColor(Color.parseColor("#ffffff"));
            tvToday.setTextColor(Color.parseColor("#00897b"));
            tv07day.setTextColor(Color.parseColor("#00897b"));
            tvYesterday.setTextColor(Color.parseColor("#00897b"));

            // Only the start date moves back 30 days here; the end date stays as set by the branch
            // above.
            Calendar cal = Calendar.getInstance();
            DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
            cal.add(Calendar.DAY_OF_MONTH, -30);
            String sDate = dateFormat.format(cal.getTime());
            updateInput.setStaDate(sDate);
            updateInput.setAccount(sharedPre.getString(MainActivity.KEY_ACCOUNT_CLICK_NOTI, ""));
            // Both paths send the first request with isLoadMore false, so paging starts at page 0.
            loadTask(RequestGatewayWS.parseObjectToXML(updateInput), false);

        } else
            loadTask(RequestGatewayWS.parseObjectToXML(updateInput), false);

    }

    /**
     * Compares the stored day, an int in the yyyyMMdd form that the No button writes, with today
     * in the same form. Because that form orders like the calendar, a plain integer comparison
     * gives 1 when the stored day is earlier, 2 when it is equal and 0 when it is later.
     */
    private int checkDate() {

        int timeValue = sharedPreferences.getDate();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String date = sdf.format(new Date());
        int date2 = 0;
        try {
            date2 = Integer.valueOf(date).intValue();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (timeValue < date2) {
            return 1;
        } else if (timeValue == date2) {
            return 2;
        } else {
            return 0;
        }
    }

    /**
     * Shows a non-cancelable dialog with two choices. No stores today as yyyyMMdd, so checkDate
     * returns 2 for the rest of the day and the dialog then appears only while the user DB is
     * missing. Sync opens SyncDataAcitivy. Both buttons dismiss the dialog.
     */
    private void createSyncDialog(boolean isCreateDB) {

        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_notification_sync);
        dialog.setCancelable(false);
        btnNo = (Button) dialog.findViewById(R.id.btn_no);
        btnNo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                sharedPreferences.putDate(Integer.valueOf(sdf.format(new Date())));
                dialog.dismiss();

            }
        });
        // Skipping the sync is only allowed when the user already has station data
        if (!isCreateDB || stationDB.getListStation().size() == 0) {
            // With No hidden, the non-cancelable dialog can only be closed by choosing sync.
            btnNo.setVisibility(View.GONE);
        }
        btnAsync = (Button) dialog.findViewById(R.id.btn_sync);
        btnAsync.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SyncDataAcitivy.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Stores a service and a progress for the first request and switches initView to the 30-day
     * default window. It also makes the back button open the FixBroadBand screen instead of
     * popping back.
     */
    public void setDefaultValue(String service, String progressTask) {
        this.service = service;
        this.progressTask = progressTask;
        setDefault = true;

    }

    /**
     * Opens a task. It records the row's colour, source type and account, plus whether its status
     * allows updating, then requests the task detail with code 6; the response handler starts
     * UpdateTaskActivity. Statuses "0" and "1" give taskCanUpdate false; any other value, null
     * included, gives true.
     */
    public void click(int i) {
        TaskUpdate taskUpdate = lstTaskInfor.get(i);
        Bundle bundle = new Bundle();
        bundle.putString("background", taskUpdate.getBackgroundColor());
        TaskInfoFragment taskInfoFragment = new TaskInfoFragment();
        taskInfoFragment.setArguments(bundle);
        strBG = taskUpdate.getBackgroundColor();
        sourceTypeForUpdate = taskUpdate.getSourceType();
        UpdateTaskActivity.account = taskUpdate.getAccount();
        UpdateTaskActivity.taskCanUpdate = !"0".equals(taskUpdate.getStatus()) && !"1".equals(taskUpdate.getStatus());

        // Argument order is fixed by case 6 in doInBackground: code, login staff code, task id,
        // staff-task id, service id.
        new CallWSAsynTask().execute("6", MainActivity.staffCode, taskUpdate.getTaskMngtId(),
                taskUpdate.getTaskStaffMngtId(), taskUpdate.getTelServiceId());

    }

    /**
     * Installs the custom action bar with the search button shown, and wires its back, home and
     * search actions.
     */
    private void changeActionBar() {
        ActionBar actionBar = getActivity().getActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.layout_actionbar_channel);

        LinearLayout layout = (LinearLayout) actionBar.getCustomView().findViewById(R.id.relaBackHome);

        TextView txtAddress = (TextView) actionBar.getCustomView().findViewById(R.id.txtAddressActionbar);
        txtAddress.setVisibility(View.GONE);

        Button btnSearchTech = (Button) actionBar.getCustomView().findViewById(R.id.btnSearch);
        btnSearchTech.setVisibility(View.VISIBLE);

        TextView titleActionBar = (TextView) actionBar.getCustomView().findViewById(R.id.txtNameActionbar);

        titleActionBar.setText(getResources().getString(R.string.updateTaskStrTitleBar));

        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing these preferences removes the "OK" flag, so the next initView does not
                // take the preferences path again.
                cleanData();

                // When the screen was opened with defaults, back goes to the manager or employee
                // FixBroadBand screen, chosen by account type, instead of the back stack.
                if (setDefault == true) {
                    BaseFragment assignFragment;
                    if (MainActivity.isManagerAccount) {
                        assignFragment = new FixBroadBandFragmentManager();
                    } else {
                        assignFragment = new FixBroadBandFragmentEmployee();
                    }

                    ReplaceFragment.replaceFragmentFromMain(getActivity(), assignFragment, true);
                } else {
                    activity.onBackPressed();
                }
            }
        });

        Button btnHome = (Button) actionBar.getCustomView().findViewById(R.id.btnHome);
        btnHome.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ReplaceFragment.replaceFragmentToHome(activity, false);
            }
        });

        btnSearchTech.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, SearchFilterUpdateActivity.class);
                // The filter screen returns its input under SECOND_ACTIVITY_REQUEST_CODE, which
                // onActivityResult handles.
                startActivityForResult(intent, SECOND_ACTIVITY_REQUEST_CODE);

            }
        });

    }
    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    /**
     * Wipes every key in that preferences file, including the stored account, with a synchronous
     * commit.
     */
    public void cleanData() {

        SharedPreferences sharedPre = activity.getSharedPreferences(MainActivity.SHAREPREFERENCES_CLICK_NOTI_UPDATE,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPre.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * One instance per web-service call. The constructor shows the progress dialog, and
     * onPostExecute dismisses it on every path. The instance's own RequestGatewayWS holds the
     * parsed reply and the error codes that onPostExecute reads back. params[0] is the request
     * code as a string, and the remaining params are its arguments.
     */
    private class CallWSAsynTask extends AsyncTask<String, Byte, Integer> {
        private RequestGatewayWS req = new RequestGatewayWS(activity);
        private ProgressDialog progress = new ProgressDialog(activity);
        private boolean isTaskList;

        public CallWSAsynTask() {
            progress.setCanceledOnTouchOutside(false);
            progress.setCancelable(true);
            progress.setMessage(activity.getResources().getString(R.string.waitting));
            progress.show();
        }

        // Returns the request code times the WS result, or 0 when offline or the call failed
        @Override
        protected Integer doInBackground(String... params) {
            // Set before the network check so that onPostExecute can roll back the page of a
            // failed list request whatever the outcome.
            isTaskList = "1".equals(params[0]);
            if (CommonActivity.isNetworkConnected(activity)) {
                // A code outside 1 to 6 matches no case, so result stays -1 and the product below
                // is negative, which onPostExecute reports through getErrorMsg.
                int code = Integer.parseInt(params[0]);
                int result = -1;
                try {

                    switch (code) {
                        case 1: {
                            // The task-list request carries the whole request XML built by
                            // loadTask as a single object.
                            req.addObject(params[1]);
                            Log.d("test", "data: " + params[1]);
                            result = req.sendRequestWS("https://mbccs.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
                                    "getListTaskForUpdate", "SearchTaskUpdateFragment",
                                    "doInBackground", params[1], activity);
                            break;
                        }
                        case 2: {
                            req.addParam("type", params[1]);
                            String param = "type:" + params[1];
                            result = req.sendRequestWS("https://mbccs.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
                                    "getSourceType", "SearchTaskUpdateFragment1",
                                    "doInBackground", param, activity);
                            break;
                        }
                        case 3: {
                            req.addParam("type", params[1]);
                            String param = "type:" + params[1];
                            result = req.sendRequestWS("https://mbccs.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
                                    "getProgressForUpdateTask",
                                    "SearchTaskUpdateFragment1", "doInBackground", param, activity);
                            break;
                        }
                        case 4: {
                            req.addParam("shopId", params[1]);
                            String param = "shopId:" + params[1];
                            result = req.sendRequestWS("https://mbccs.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
                                    "getStaffForUpdateTask",
                                    "SearchTaskUpdateFragment1", "doInBackground", param, activity);
                            break;
                        }
                        case 5: {
                            result = req.sendRequestWS("https://mbccs.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
                                    "getServiceForTask", "SearchTaskUpdateFragment1",
                                    "doInBackground", "", activity);
                            break;
                        }
                        case 6: {
                            req.addParam("userLogin", params[1]);
                            req.addParam("taskMngtId", params[2]);
                            req.addParam("staffTaskMngtId", params[3]);
                            req.addParam("telServiceId", params[4]);
                            String param = "userLogin:" + params[1] + ",taskMngtId:" + params[2] + ",staffTaskMngtId:"
                                    + params[3] + ",telServiceId:" + params[4];
                            result = req.sendRequestWS("https://mbccs.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
                                    "getInforTaskToUpdate", "SearchTaskUpdateFragment1",
                                    "doInBackground", param, activity);
                            break;
                        }
                    }
                    // onPostExecute switches on this product, so a reply reaches its own case only
                    // when the call returned 1. Code 4 with 1 gives 4, the staff list; code 4 with
                    // -1 gives -4, the error-message branch.
                    result = code * result;
                } catch (Exception e) {
                    e.printStackTrace();
                    return 0;
                }
                return result;
            }
            return 0;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // A positive result names a request code, but the reply counts as success only when
            // both the gateway error code and the service error code are "0".
            if (result > 0) {
                final String errorCodeGW = req.getErrorCodeGW();
                String error = req.getErrorCode();
                if (errorCodeGW != null && errorCodeGW.equals("0") && error != null && error.equals("0")) {
                    switch (result) {
                        case 1: {
                            loading = false;
                            ArrayList<TaskUpdate> list = req.parseXMLToListObject("taskUpdate", TaskUpdate.class);
                            // Page 0 replaces the list and later pages append to it; an empty page
                            // sets isEndList so that load-more stops. Pages of 10, 10 and 0 rows
                            // leave 20 rows and end the list.
                            if (currentPage == 0) {
                                lstTaskInfor = list;
                            } else {
                                lstTaskInfor.addAll(list);
                            }

                            isEndList = CollectionUtils.isEmpty(list);

                            fillRecyclerViewResult(lstTaskInfor);
                            break;
                        }
                        case 2: {
                            // Each spinner list is rebuilt into a MainActivity static. The
                            // task-type list always starts with the objectChoose entry, even when
                            // the reply is empty.
                            ArrayList<SourceType> list = req.parseXMLToListObject("sourceType", SourceType.class);
                            ArrayList<SpinnerObject> listTaskType = new ArrayList<>();
                            listTaskType.add(MainActivity.objectChoose);
                            for (int i = 0; i < list.size(); i++) {
                                SpinnerObject spinnerObject = new SpinnerObject();
                                spinnerObject.setObjCode(list.get(i).getCode());
                                spinnerObject.setObjName(list.get(i).getDescription());
                                listTaskType.add(spinnerObject);
                            }
                            MainActivity.lstTaskType = listTaskType;
                            break;
                        }
                        case 3: {
                            ArrayList<TaskProgress> list = req.parseXMLToListObject("taskProgress", TaskProgress.class);
                            ArrayList<SpinnerObject> listProgress = new ArrayList<>();
                            // The choose entry is added only when at least one progress came back,
                            // so an empty reply leaves an empty list.
                            if (!list.isEmpty())
                                listProgress.add(MainActivity.objectChoose);
                            for (int i = 0; i < list.size(); i++) {
                                SpinnerObject spinnerObject = new SpinnerObject();
                                spinnerObject.setObjCode(list.get(i).getCode());
                                spinnerObject.setObjName(list.get(i).getDescription());
                                listProgress.add(spinnerObject);
                            }
                            MainActivity.lstProgressForUpdate = listProgress;
                            break;
                        }
                        case 4: {
                            ArrayList<StaffInfo> list = req.parseXMLToListObject("staffInfo", StaffInfo.class);
                            ArrayList<SpinnerObject> listStaff = new ArrayList<>();
                            // Same rule as progress: the choose entry appears only when at least
                            // one staff member came back.
                            if (!list.isEmpty())
                                listStaff.add(MainActivity.objectChoose);
                            for (int i = 0; i < list.size(); i++) {
                                SpinnerObject spinnerObject = new SpinnerObject();
                                spinnerObject.setObjCode(list.get(i).getStaffCode());
                                spinnerObject.setObjName(list.get(i).getStaffName());
                                listStaff.add(spinnerObject);
                            }
                            MainActivity.lstStaffUpdate = listStaff;

                            break;
                        }
                        case 5: {
                            ArrayList<ServiceInfo> list = req.parseXMLToListObject("serviceInfo", ServiceInfo.class);
                            // The service list gets no choose entry.
                            ArrayList<SpinnerObject> listService = new ArrayList<>();
                            for (int i = 0; i < list.size(); i++) {
                                SpinnerObject spinnerObject = new SpinnerObject();
                                spinnerObject.setObjCode(list.get(i).getServiceCode());
                                spinnerObject.setObjName(list.get(i).getServiceName());
                                listService.add(spinnerObject);
                            }
                            MainActivity.lstServiceUpdateTask = listService;
                            break;
                        }
                        case 6: {
                            // Both values are read as tags. For isHasTVBox, anything other than
                            // "true" in any letter case, or a missing tag, gives false.
                            SERVICE_TYPE = req.getTagVal("serviceType");
                            isHasTVBox = Boolean.valueOf(req.getTagVal("isHasTVBox"));
                            ArrayList<InforTaskToUpdate> listInforTask = req.parseXMLToListObject("inforTaskToUpdate",
                                    InforTaskToUpdate.class);
                            // Each static is replaced only when its section holds at least one
                            // entry, so an empty section leaves the value from an earlier task in
                            // place.
                            if (listInforTask != null && !listInforTask.isEmpty())
                                inforTaskUpdate = listInforTask.get(0);
                            ArrayList<Reason> reason = req.parseXMLToListObject("reason", Reason.class);
                            if (reason != null && !reason.isEmpty())
                                reasonTaskUpdate = reason;

                            ArrayList<ReasonGroup> reasonGroup = req.parseXMLToListObject("groupReason",
                                    ReasonGroup.class);
                            if (reasonGroup != null && !reasonGroup.isEmpty())
                                reasonGroupTaskUpdate = reasonGroup;

                            ArrayList<ReasonDeduct> listReason = req.parseXMLToListObject("reasonDeductTime",
                                    ReasonDeduct.class);
                            if (listReason != null && !listReason.isEmpty())
                                reasonDeduct = listReason;

                            try {
                                // Started for result so that a RESULT_OK return reloads the list
                                // through CALL_UPDATE.
                                Intent intent = new Intent(getActivity(), UpdateTaskActivity.class);
                                startActivityForResult(intent, CALL_UPDATE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        }
                    }
                } else {
                    String errorDesc = req.getErrorDecription();
                    if (errorDesc != null && !errorDesc.isEmpty()) {
                        // A service error code of "3" shows the message, and tapping the alert
                        // sends the user back to login.
                        if ("3".equals(error)) {
                            CommonActivity
                                    .createAlertDialog(activity, "[" + req.getErrorCodeGW() + "] " + errorDesc,
                                            getResources().getString(R.string.app_name), new OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    MainActivity.backToLogin(activity);
                                                }
                                            })
                                    .show();
                        } else {
                            // For the task list, the alert and an emptied list appear only for the
                            // first page; a failed later page shows nothing and keeps the rows
                            // already loaded.
                            if (result == 1) {
                                if (currentPage <= 0) {
                                    CommonActivity.createAlertDialog(activity,
                                            "[" + req.getErrorCodeGW() + "] " + errorDesc,
                                            getResources().getString(R.string.app_name)).show();
                                    lstTaskInfor = new ArrayList<>();
                                    fillRecyclerViewResult(lstTaskInfor);
                                }

                            } else {
                                CommonActivity
                                        .createAlertDialog(activity, "[" + req.getErrorCodeGW() + "] " + errorDesc,
                                                getResources().getString(R.string.app_name))
                                        .show();
                            }
                        }

                    } else {
                        // With no error description, the generic web-service error text is shown
                        // with the gateway code.
                        CommonActivity.createAlertDialog(activity,
                                        "[" + req.getErrorCodeGW() + "] "
                                                + getResources().getString(R.string.errorCallWebervice),
                                        getResources().getString(R.string.app_name))
                                .show();
                    }
                }

            } else {
                // Zero covers no network, an exception, or a call that returned 0. A negative
                // product shows the message held by the request object.
                if (result == 0) {
                    CommonActivity.createAlertDialog(activity, getResources().getString(R.string.errorNetworkAccess),
                            getResources().getString(R.string.app_name)).show();
                } else {
                    CommonActivity.createAlertDialog(activity, req.getErrorMsg(),
                            getResources().getString(R.string.app_name)).show();
                }
            }
            // Only a failed task list leaves loading set here. Its page is not counted, so the
            // next scroll asks for it again.
            if (isTaskList && loading) {
                loading = false;
                currentPage--;
            }
            progress.dismiss();
        }

    }

    @Override
    public void onClick(View v) {

        Calendar cal = Calendar.getInstance();
        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

        switch (v.getId()) {
            case R.id.lnToday: {
                lnToday.setSelected(true);
                lnYesterday.setSelected(false);
                ln07day.setSelected(false);
                ln30day.setSelected(false);
                setBackgroundDrawable(lnToday, R.drawable.cornersradius_left_request_green);
                setBackgroundDrawable(lnYesterday, R.drawable.cornersradius_center_request);
                setBackgroundDrawable(ln07day, R.drawable.cornersradius_center_request);
                setBackgroundDrawable(ln30day, R.drawable.cornersradius_right_request);
                tvToday.setTextColor(Color.parseColor("#ffffff"));
                tvYesterday.setTextColor(Color.parseColor("#00897b"));
                tv07day.setTextColor(Color.parseColor("#00897b"));
                dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                tv30day.setTextColor(Color.parseColor("#00897b"));
                String strDate = dateFormat.format(cal.getTime());
                String endDate = dateFormat.format(cal.getTime());
                updateInput.setStaDate(strDate);
                updateInput.setEndDate(endDate);
                loadTask(RequestGatewayWS.parseObjectToXML(updateInput), false);

            }
            break;
            case R.id.lnYesterday: {
                lnToday.setSelected(false);
                lnYesterday.setSelected(true);
                ln07day.setSelected(false);
                ln30day.setSelected(false);
                setBackgroundDrawable(lnToday, R.drawable.cornersradius_left_request);
                setBackgroundDrawable(lnYesterday, R.drawable.cornersradius_center_request_green);
                setBackgroundDrawable(ln07day, R.drawable.cornersradius_center_request);
                setBackgroundDrawable(ln30day, R.drawable.cornersradius_right_request);
                tvYesterday.setTextColor(Color.parseColor("#ffffff"));
                tvToday.setTextColor(Color.parseColor("#00897b"));
                tv07day.setTextColor(Color.parseColor("#00897b"));
                tv30day.setTextColor(Color.parseColor("#00897b"));
                cal.add(Calendar.DAY_OF_MONTH, -1);
                String strDate = dateFormat.format(cal.getTime());
                updateInput.setStaDate(strDate);

                loadTask(RequestGatewayWS.parseObjectToXML(updateInput), false);
            }
            break;
            case R.id.ln07day: {
                lnToday.setSelected(false);
                lnYesterday.setSelected(false);
                ln07day.setSelected(true);
                ln30day.setSelected(false);
                setBackgroundDrawable(lnToday, R.drawable.cornersradius_left_request);
                setBackgroundDrawable(lnYesterday, R.drawable.cornersradius_center_request);
                setBackgroundDrawable(ln07day, R.drawable.cornersradius_center_request_green);
                setBackgroundDrawable(ln30day, R.drawable.cornersradius_right_request);
                tvYesterday.setTextColor(Color.parseColor("#00897b"));
                tvToday.setTextColor(Color.parseColor("#00897b"));
                tv07day.setTextColor(Color.parseColor("#ffffff"));
                tv30day.setTextColor(Color.parseColor("#00897b"));
                cal.add(Calendar.DAY_OF_MONTH, -7);
                String strDate = dateFormat.format(cal.getTime());
                updateInput.setStaDate(strDate);

                loadTask(RequestGatewayWS.parseObjectToXML(updateInput), false);

            }
            break;
            case R.id.ln30day: {
                lnToday.setSelected(false);
                lnYesterday.setSelected(false);
                ln07day.setSelected(false);
                ln30day.setSelected(true);
                setBackgroundDrawable(lnToday, R.drawable.cornersradius_left_request);
                setBackgroundDrawable(lnYesterday, R.drawable.cornersradius_center_request);
                setBackgroundDrawable(ln07day, R.drawable.cornersradius_center_request);
                setBackgroundDrawable(ln30day, R.drawable.cornersradius_right_request_green);
                tv30day.setTextColor(Color.parseColor("#ffffff"));
                tvToday.setTextColor(Color.parseColor("#00897b"));
                tv07day.setTextColor(Color.parseColor("#00897b"));
                tvYesterday.setTextColor(Color.parseColor("#00897b"));
                cal.add(Calendar.DAY_OF_MONTH, -30);
                String strDate = dateFormat.format(cal.getTime());
                updateInput.setStaDate(strDate);

                loadTask(RequestGatewayWS.parseObjectToXML(updateInput), false);
            }
            break;
        }
    }

    /**
     * Single entry point for task-list fetches. A load-more bumps currentPage unless the list has
     * ended; a fresh load resets the page, the scroll position and the end flag. The XML is parsed
     * back into an object so that page and pageSize can be overwritten, then serialised again into
     * cacheStr, which the scroll listener replays for the next page. Empty XML or a failed parse
     * sends nothing.
     */
    public void loadTask(String requestJson, boolean isLoadMore) {

        if (isLoadMore) {
            // At the end of the list this returns before touching loading, so the flag set by the
            // scroll listener stays true and scrolling fires nothing more until a fresh load.
            if (isEndList)
                return;
            currentPage++;
        } else {
            positionRecyclerNow = 0;
            currentPage = 0;
            isEndList = false;
        }
        // Cleared by a successful page in onPostExecute, or by the rollback there when the list
        // request fails.
        loading = true;

        Log.d("loadTask: ", requestJson);
        if (!TextUtils.isEmpty(requestJson)) {
            SearchTaskForUpdateInput inputTemp = (SearchTaskForUpdateInput) RequestGatewayWS.parseXMLToObject(
                    requestJson, SearchTaskForUpdateInput.class);
            if (inputTemp != null) {
                inputTemp.setPage(currentPage);
                inputTemp.setPageSize(pageSize);
                cacheStr = RequestGatewayWS.parseObjectToXML(inputTemp);
                Log.d("TASK_UPDATE", "Request: " + cacheStr);
                new CallWSAsynTask().execute("1", cacheStr);
            }
        }

    }


    private TaskUpdateAdapter.OnItemClickListener setOnItemClickListener() {
        return new TaskUpdateAdapter.OnItemClickListener() {
            @Override
            public void setOnItemClickListener(View view, int position) {

            }
        };
    }

    /**
     * Handed to each new TaskUpdateAdapter; a message's arg1 is taken as the row index and opened
     * through click.
     */
    private Handler clickAsignTo = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {

            click(message.arg1);

            return true;
        }
    });
    /**
     * Number last tapped, kept in a field because goToCall and the permission result read it after
     * the tap handler has returned.
     */
    private String phonenumber;

    /**
     * Phone tap. A number that starts with neither "0" nor "855" gets a leading "0", so "12345"
     * becomes "012345". The permission check runs on a worker thread; with the permission held it
     * calls at once, otherwise it requests the permission and the call is retried in
     * onRequestPermissionsResult.
     */
    private OnTextClickListener setOnTextClickListener() {
        return new OnTextClickListener() {
            @Override
            public void setOnItemClickListener(final int position, final String phonenumber) {

                final ProgressDialog progress = new ProgressDialog(activity);
                progress.setCanceledOnTouchOutside(false);
                progress.setCancelable(true);
                progress.setMessage(activity.getResources().getString(R.string.waitting));

                progress.show();
                SearchTaskUpdateFragment1.this.phonenumber = phonenumber;
                if (SearchTaskUpdateFragment1.this.phonenumber != null) {
                    if (!SearchTaskUpdateFragment1.this.phonenumber.startsWith("0")
                            && !SearchTaskUpdateFragment1.this.phonenumber.startsWith("855")) {
                        SearchTaskUpdateFragment1.this.phonenumber = "0" + SearchTaskUpdateFragment1.this.phonenumber;
                    }
                    Thread forCallPhone = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            flagPermission = RuntimePermissionLocation
                                    .checkingPermissionPhoneCall(getActivity());

                            if (flagPermission) {
                                goToCall();

                            } else {

                                RuntimePermissionLocation.requestPhoneCall(getActivity());

                            }
                            progress.dismiss();
                        }
                    });
                    forCallPhone.start();
                }
            }
        };


    }

    /**
     * Dials the stored number with ACTION_CALL, which needs the call permission; a failure to
     * start the call is only logged.
     */
    private void goToCall() {

        try {
            final Intent callIntent = new Intent(Intent.ACTION_CALL);
            callIntent.setData(Uri.parse("tel:" + phonenumber));
            startActivity(callIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the adapter on every page instead of notifying the old one, then scrolls to
     * positionRecyclerNow so that appending a page keeps the user's place. A null or empty list
     * also marks the end.
     */
    private void fillRecyclerViewResult(ArrayList<TaskUpdate> lstTaskInfor) {
        isEndList = isEndList || CollectionUtils.isEmpty(lstTaskInfor);
        adapter = new TaskUpdateAdapter(activity, clickAsignTo, lstTaskInfor);
        recyclerAssignTask.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setOnItemClickListener(setOnItemClickListener());
        adapter.setOnTextClickListener(setOnTextClickListener());
        recyclerAssignTask.scrollToPosition(positionRecyclerNow);
    }

    /**
     * Uses the theme-aware getDrawable from Lollipop on, and the older overload before it.
     */
    private void setBackgroundDrawable(View view, int drawable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.setBackground(getResources().getDrawable(drawable, activity.getTheme()));
        } else {
            view.setBackground(getResources().getDrawable(drawable));
        }
    }

    /**
     * Puts the given SpinnerObject list into a SpinnerTaskAdapter on the view, which must be a
     * Spinner or the cast fails.
     */
    private void fillSpinner(View spinner, ArrayList<SpinnerObject> lstTaskType) {
        Spinner spinnerTaskType = (Spinner) spinner;
        SpinnerTaskAdapter spinnerTaskAdapter = new SpinnerTaskAdapter(activity, lstTaskType);
        spinnerTaskType.setAdapter(spinnerTaskAdapter);
        spinnerTaskAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Check which request we're responding to
        if (requestCode == SECOND_ACTIVITY_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                disableSelect();
                SearchTaskForUpdateInput input = (SearchTaskForUpdateInput) data
                        .getSerializableExtra("InputUpdate");
                loadTask(RequestGatewayWS.parseObjectToXML(input), false);

            }
        } else if (requestCode == CALL_UPDATE) {
            if (resultCode == Activity.RESULT_OK) {
                loadTask(RequestGatewayWS.parseObjectToXML(updateInput), false);
            }
        }
    }

    /**
     * Clears only the selected states; backgrounds and text colours keep the last range's
     * highlight.
     */
    private void disableSelect() {
        lnToday.setSelected(false);
        lnYesterday.setSelected(false);
        ln07day.setSelected(false);
        ln30day.setSelected(false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the phone-state and phone-call request codes go on to the phone-call permission
        // check below. Any other request code returns here.
        switch (requestCode) {
            case RuntimePermissionLocation.REQUEST_PHONE_STATE:
                flagPermission = RuntimePermissionLocation.CheckingPermissionPhoneState(getActivity());
                if (!flagPermission) {
                    CommonActivity.createAlertDialogPermission(getActivity(),
                            "Please! alow permission phone state", getResources()
                                    .getString(R.string.app_name)).show();
                } else {
                    final Intent callIntent = new Intent(Intent.ACTION_CALL);
                    callIntent.setData(Uri.parse("tel:" + phonenumber));
                    startActivity(callIntent);
                    return;
                }
                break;
            case RuntimePermissionLocation.REQUEST_PHONE_CALL:

                break;
            default:
                return;
        }
        flagPermission = RuntimePermissionLocation.checkingPermissionPhoneCall(getActivity());

        if (flagPermission) {
            goToCall();

        } else {
            CommonActivity.createAlertDialogPermission(getActivity(),
                    "Please! allow permission phone state", getResources()
                            .getString(R.string.app_name)).show();
        }

    }

}
