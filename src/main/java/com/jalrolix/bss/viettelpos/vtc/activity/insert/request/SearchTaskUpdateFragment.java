/*
 * Provides a search screen for tasks that can be updated, and opens the update screen for a task
 * the user picks. Each search fills a SearchTaskForUpdateInput from the main date and account
 * fields, or from an advanced-search dialog, and serializes it to XML. CallWSAsynTask then sends
 * it to the gateway on a background thread. onPostExecute parses each reply and updates either the
 * result list or a spinner, and spinner lists are cached in static fields of MainActivity so later
 * screens can skip the call. Choosing a row fetches its update details into this class's public
 * static fields and starts UpdateTaskActivity; a RESULT_OK return runs the last main search again.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request;

import android.app.ActionBar;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.adapter.CustomTaskUpdateAdapter;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.Customer;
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
import com.jalrolix.bss.viettelpos.vtc.survey.SpinnerObject;
import com.jalrolix.bss.viettelpos.vtc.survey.SpinnerTaskAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class SearchTaskUpdateFragment extends Fragment {
    private View view;
    private EditText edtFromDate, edtToDate, edtIsdnAcc, edtRqCode, edtAccount,
            edtFromDateAd, edtToDateAd;
    private Spinner spinTaskType, spinTaskTypeAd, spinService, spinStaff,
            spinProGress;
    private Button buttSearch, buttSearchAd;
    private Activity act;
    private FloatingView floatingView;
    private Dialog dialSearch;
    /**
     * Rebuilt from scratch by prepareData or prapareInputTask before each search, then serialized
     * by RequestGatewayWS.parseObjectToXML into the request body.
     */
    private SearchTaskForUpdateInput inputTask;
    private ListView lvResult;
    private DatePickerDialog pic;
    private ArrayList<Customer> lstTask;
    /**
     * The default date range set once by prepareDate; it also seeds the advanced dialog's date
     * fields, while prepareData reads the on-screen text through locals of the same names.
     */
    private String fromDate, toDate;
    /**
     * lstTaskInfor holds the full parsed reply, while lstTaskShown is the filtered list actually
     * given to the adapter; click indexes into lstTaskShown, so it must always be the list the
     * adapter was built from.
     */
    private ArrayList<TaskUpdate> lstTaskInfor;
    private ArrayList<TaskUpdate> lstTaskShown = new ArrayList<TaskUpdate>();
    /**
     * Request code for UpdateTaskActivity; onActivityResult only runs a new search when this code
     * comes back with RESULT_OK.
     */
    private final int CALL_UPDATE = 1;
    /**
     * Filled by the code 6 reply just before UpdateTaskActivity starts; being public static, they
     * outlive this fragment and can be read from other classes, and each is replaced only when its
     * reply list is non-empty, so an empty list leaves the previous value in place.
     */
    public static ArrayList<Reason> reasonTaskUpdate;
    public static ArrayList<ReasonGroup> reasonGroupTaskUpdate;
    public static ArrayList<ReasonDeduct> reasonDeduct;
    public static InforTaskToUpdate inforTaskUpdate;
    /**
     * Background colour of the last row the user opened, stored before its details are requested.
     */
    public static String strBG = "";
    /**
     * Read from the fragment arguments; when both are non-empty, prepareData builds its filter
     * from them instead of from the spinner, and fillListviewResult filters rows by colour. Both
     * search buttons reset them to "" so a user search drops that mode.
     */
    String sourceType = "", progress = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.search_task_update_layout, container, false);
        act = getActivity();
        // Keeps the soft keyboard hidden when the screen opens; the date fields take input through
        // a picker rather than typing.
        act.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        edtFromDate = (EditText) view
                .findViewById(R.id.update_task_edt_fromdate);
        edtToDate = (EditText) view.findViewById(R.id.update_task_edt_todate);
        edtIsdnAcc = (EditText) view
                .findViewById(R.id.update_task_edt_isdn_acc);
        spinTaskType = (Spinner) view
                .findViewById(R.id.update_task_spin_taskType);
        buttSearch = (Button) view.findViewById(R.id.update_task_buttSearch);
        Bundle mArgs = getArguments();
        if (mArgs != null) {
            sourceType = mArgs.getString("sourceType");
            progress = mArgs.getString("progress");
        }
        try {
            // Only the lookup and the scroll link are guarded; the click listener below is still
            // set on floatingView, so the layout must contain that view.
            floatingView = (FloatingView) view
                    .findViewById(R.id.update_task_floatingView);
            if (floatingView != null) {
                floatingView.setScrollableViewId(R.id.update_task_lv_result);
            }

        } catch (Exception ex) {
            ExceptionsHelper.manage(act, ex);
        }
        lstTaskInfor = new ArrayList<TaskUpdate>();
        lvResult = (ListView) view.findViewById(R.id.update_task_lv_result);
        lvResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i,
                                    long l) {

            }
        });
        // The floating button is the only way into the advanced search dialog.
        floatingView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showSearchAdvanceDialog();
            }
        });

        // Clearing the argument values before searching makes prepareData use the spinner's task
        // type, and makes fillListviewResult show every row.
        buttSearch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                sourceType = "";
                progress = "";
                prepareData();
            }
        });

        edtFromDate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showDate(edtFromDate);
            }
        });

        edtToDate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showDate(edtToDate);
            }
        });

        // Reuses the task types cached by an earlier screen; otherwise it fetches them with code
        // 2, and onPostExecute fills this spinner and updates the cache.
        if (MainActivity.lstTaskType != null
                && !MainActivity.lstTaskType.isEmpty()) {
            fillSpinner(spinTaskType, MainActivity.lstTaskType);
        } else {
            new CallWSAsynTask().execute("2", "1");
        }

        // prepareDate must run first: prepareData validates the date fields and would raise the
        // empty-date alert if they were still blank.
        prepareDate();

        prepareData();

        changeActionBar();

        return view;
    }

    /**
     * Runs a search from the main screen and is also used to refresh after an update. It builds
     * the input from the date and account fields, then sends it with function code 1 only if
     * validate accepts the dates. Otherwise validate shows an alert and nothing is sent.
     */
    protected void prepareData() {
        String taskType = "";
        // The task type code is the tag on the selected row's text view. When the spinner has no
        // row view yet, the type stays "". The "-1" tag is turned into "" so the filter is left
        // out.
        View viewSpin = spinTaskType.getSelectedView();

        if (viewSpin != null) {
            viewSpin = spinTaskType.getSelectedView().findViewById(
                    R.id.tv_spin_task_item);
            taskType = viewSpin.getTag().toString();
            taskType = taskType.equals("-1") ? "" : taskType;
        }

        String fromDate = edtFromDate.getText().toString().trim();
        String toDate = edtToDate.getText().toString().trim();
        String account = edtIsdnAcc.getText().toString().trim();

        inputTask = new SearchTaskForUpdateInput();
        inputTask.setStaDate(fromDate);
        inputTask.setEndDate(toDate);
        // Fixed service and progress values used for every main-screen search; in argument mode
        // only progress can change below.
        inputTask.setService("4");
        inputTask.setProgress("2");
        inputTask.setAccount(account);
        // source type and progress passed in the arguments take precedence over the spinner
        if (!sourceType.isEmpty() && !progress.isEmpty()) {
            // For example, arguments sourceType "0" and progress "3" send source type "0" with
            // progress "3", while sourceType "5" and progress "1" send source type "1" and keep
            // progress "2": any source type other than "0" becomes "1".
            if ("3".equals(progress)) {
                if ("0".equals(sourceType)) {
                    inputTask.setSourceType("0");
                    inputTask.setProgress("3");
                } else {
                    inputTask.setSourceType("1");
                    inputTask.setProgress("3");
                }
            } else {
                if ("0".equals(sourceType)) {
                    inputTask.setSourceType("0");
                } else {
                    inputTask.setSourceType("1");
                }
            }
        } else {
            inputTask.setSourceType(taskType);
        }
        inputTask.setShopId(MainActivity.shopId);
        // The dates are checked only after the input is built, so a rejected range still replaces
        // inputTask.
        if (validate(fromDate, toDate)) {
            String strInput = RequestGatewayWS.parseObjectToXML(inputTask);
            new CallWSAsynTask().execute("1", strInput);
        }
    }

    /**
     * Chooses the rows to display and rebinds the list. Rows are split by background colour only
     * in argument mode, with both values set; then progress "1" keeps rows whose colour is not
     * "red", "2" keeps only "red" rows, and any other value keeps all. A new adapter is made each
     * time and given clickAsignTo as the way rows report taps.
     */
    private void fillListviewResult(ArrayList<TaskUpdate> lstTaskInfor) {
        ArrayList<TaskUpdate> arrTaskTemp = new ArrayList<TaskUpdate>();
        ArrayList<TaskUpdate> arrTaskRed = new ArrayList<TaskUpdate>();
        ArrayList<TaskUpdate> arrTaskNotRed = new ArrayList<TaskUpdate>();
        if (!sourceType.isEmpty() && !progress.isEmpty()) {
            for (TaskUpdate obj : lstTaskInfor) {
                if ("red".equals(obj.getBackgroundColor()))
                    arrTaskRed.add(obj);
                else
                    arrTaskNotRed.add(obj);
            }
        }
        if ("1".equals(progress)) arrTaskTemp.addAll(arrTaskNotRed);
        else if ("2".equals(progress)) arrTaskTemp.addAll(arrTaskRed);
        else arrTaskTemp.addAll(lstTaskInfor);
        // Must be assigned before the adapter is set, so that a position sent by the adapter
        // matches this list.
        lstTaskShown = arrTaskTemp;
        lvResult = (ListView) view.findViewById(R.id.update_task_lv_result);
        CustomTaskUpdateAdapter adapter = new CustomTaskUpdateAdapter(act,
                R.layout.search_update_result_adapter, clickAsignTo, arrTaskTemp);
        lvResult.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Receives row taps from CustomTaskUpdateAdapter; arg1 of the message is read as the row
     * position in lstTaskShown.
     */
    private Handler clickAsignTo = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            click(message.arg1);
            return true;
        }
    });

    /**
     * Opens a task for update. A "green" row only shows a toast and sends no request. Any other
     * row has its colour stored in strBG, then a code 6 request is sent with the staff code and
     * the row's three ids. Its reply fills the static fields and launches UpdateTaskActivity.
     */
    public void click(int position) {
        // The position is used as an index into the list the adapter shows.
        TaskUpdate obj = lstTaskShown.get(position);
        if ("green".equals(obj.getBackgroundColor())) {
            Toast.makeText(getActivity(), act.getResources().getString(R.string.taskhaveFrozen), Toast.LENGTH_LONG).show();
        } else {
            strBG = obj.getBackgroundColor();
            new CallWSAsynTask().execute("6", MainActivity.staffCode, obj.getTaskMngtId(), obj.getTaskStaffMngtId(), obj.getTelServiceId());
        }

    }

    /**
     * Replaces three of MainActivity's cached spinner lists with fixed entries built from string
     * resources, each with matching code and id; the task type list gets one entry with code "1".
     */
    private void prepareSpinner() {
        // prepare task type
        ArrayList<SpinnerObject> arrTask = new ArrayList<SpinnerObject>();
        SpinnerObject objChoose = new SpinnerObject();
        objChoose.setObjCode("1");
        objChoose.setObjId("1");
        objChoose
                .setObjName(getResources().getString(R.string.assignTaskTaskTypeDis));

        arrTask.add(objChoose);
        MainActivity.lstTaskType = arrTask;
        // end task type

        // prepare Assign to

        ArrayList<SpinnerObject> lstAssignTo = new ArrayList<SpinnerObject>();

        objChoose = new SpinnerObject();
        objChoose.setObjCode("0");
        objChoose.setObjId("0");
        objChoose.setObjName(getResources().getString(
                R.string.assignTaskStrAssignToStaff));

        lstAssignTo.add(objChoose);

        objChoose = new SpinnerObject();
        objChoose.setObjCode("1");
        objChoose.setObjId("1");
        objChoose.setObjName(getResources().getString(
                R.string.assignTaskStrAssignToTeam));

        lstAssignTo.add(objChoose);

        MainActivity.lstAssignTo = lstAssignTo;
        // end assign to

        // prepare progress

        ArrayList<SpinnerObject> lstProgress = new ArrayList<SpinnerObject>();

        objChoose = new SpinnerObject();
        objChoose.setObjCode("0");
        objChoose.setObjId("0");
        objChoose.setObjName(getResources().getString(
                R.string.assignTaskStrAssignToProTeamStart));

        lstProgress.add(objChoose);

        objChoose = new SpinnerObject();
        objChoose.setObjCode("1");
        objChoose.setObjId("1");
        objChoose.setObjName(getResources().getString(
                R.string.assignTaskStrAssignToProStaffStart));

        lstProgress.add(objChoose);

        MainActivity.lstProgress = lstProgress;
        // end progress

    }

    /**
     * Sets both the fields and the stored range to today and 30 days earlier, in dd/MM/yyyy.
     * Calendar.add crosses month and year bounds, so day 5 of a month gives a start date in the
     * month before.
     */
    private void prepareDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        Calendar c = Calendar.getInstance();
        toDate = sdf.format(c.getTime());
        c.add(Calendar.DATE, -30);
        fromDate = sdf.format(c.getTime());
        edtFromDate.setText(fromDate);
        edtToDate.setText(toDate);
    }

    /**
     * Binds the advanced dialog's views, so it must run after the dialog's content view is set.
     * Task type, staff and service spinners use MainActivity's caches when they are non-empty, and
     * otherwise fetch with codes 2, 4 and 5. Progress is fetched with code 3 on every opening. The
     * date fields start from the default range, not from what the main fields show.
     */
    private void prepareSearchAdvance() {
        spinService = (Spinner) dialSearch
                .findViewById(R.id.updateTask_spin_Service);
        spinStaff = (Spinner) dialSearch.findViewById(R.id.updateTask_spin_Staff);
        spinTaskTypeAd = (Spinner) dialSearch
                .findViewById(R.id.updateTask_spin_taskTypeAd);
        spinProGress = (Spinner) dialSearch
                .findViewById(R.id.updateTask_spin_Progress);
        edtRqCode = (EditText) dialSearch.findViewById(R.id.updateTask_edt_rqCode);
        edtAccount = (EditText) dialSearch
                .findViewById(R.id.updateTask_edt_AccountIsdn);
        edtFromDateAd = (EditText) dialSearch
                .findViewById(R.id.updateTask_edt_fromdate_ad);
        edtToDateAd = (EditText) dialSearch
                .findViewById(R.id.updateTask_edt_todate_ad);
        buttSearchAd = (Button) dialSearch.findViewById(R.id.updateTask_btt_search);
        if (MainActivity.lstTaskType != null
                && !MainActivity.lstTaskType.isEmpty()) {
            fillSpinner(spinTaskTypeAd, MainActivity.lstTaskType);
        } else {
            new CallWSAsynTask().execute("2", "1");
        }
        // progress for update task
        new CallWSAsynTask().execute("3", "1");
        // staff
        if (MainActivity.lstStaffUpdate != null
                && !MainActivity.lstStaffUpdate.isEmpty()) {
            fillSpinner(spinStaff, MainActivity.lstStaffUpdate);
        } else {
            new CallWSAsynTask().execute("4", MainActivity.shopId);
        }
        // end staff
        // service for update task
        if (MainActivity.lstServiceUpdateTask != null
                && !MainActivity.lstServiceUpdateTask.isEmpty()) {
            fillSpinner(spinService, MainActivity.lstServiceUpdateTask);
        } else {
            new CallWSAsynTask().execute("5");
        }
        // prepare date
        edtFromDateAd.setText(fromDate);
        edtToDateAd.setText(toDate);
    }

    /**
     * Creates a new dialog on each opening, so views and listeners are never reused between
     * openings.
     */
    private void showSearchAdvanceDialog() {
        dialSearch = new Dialog(act);
        dialSearch.setTitle(R.string.app_name);
        dialSearch.setContentView(R.layout.search_advance_update_task_layout);
        Button buttClose = (Button) dialSearch
                .findViewById(R.id.updateTask_btt_close);
        buttClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialSearch.dismiss();
            }
        });
        // Must come before the listener setup that follows, since it assigns buttSearchAd and the
        // date fields used there.
        prepareSearchAdvance();

        // lay su kien tren nut search
        buttSearchAd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears argument mode so the results of the advanced search are shown without
                // colour filtering.
                sourceType = "";
                progress = "";
                prapareInputTask();
                if (validate(edtFromDateAd.getText().toString().trim(),
                        edtToDateAd.getText().toString().trim())) {
                    String strInput = RequestGatewayWS
                            .parseObjectToXML(inputTask);
                    new CallWSAsynTask().execute("1", strInput);
                    // The dialog stays open when validation fails, so the user can correct the
                    // dates shown in the alert.
                    dialSearch.dismiss();
                }
            }
        });

        edtFromDateAd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showDate(edtFromDateAd);
            }
        });
        edtToDateAd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showDate(edtToDateAd);
            }
        });

        dialSearch.show();
    }

    /**
     * Reads each advanced spinner's selected tag through SpinnerTaskAdapter.getSelectedTag, with
     * "-1" meaning nothing chosen. For source type, staff and service, "-1" becomes "" so the
     * filter is omitted; for progress it becomes "2", the same default as the main search. The
     * locals hide the fields of the same names, so argument mode is not affected.
     */
    private void prapareInputTask() {
        String sourceType = SpinnerTaskAdapter.getSelectedTag(spinTaskTypeAd);
        sourceType = sourceType.equals("-1") ? "" : sourceType;
        String progress = SpinnerTaskAdapter.getSelectedTag(spinProGress);
        progress = progress.equals("-1") ? "2" : progress;
        String staffId = SpinnerTaskAdapter.getSelectedTag(spinStaff);
        staffId = staffId.equals("-1") ? "" : staffId;
        String serviceId = SpinnerTaskAdapter.getSelectedTag(spinService);
        serviceId = serviceId.equals("-1") ? "" : serviceId;

        inputTask = new SearchTaskForUpdateInput();
        inputTask.setStaDate(edtFromDateAd.getText().toString().trim());
        inputTask.setEndDate(edtToDateAd.getText().toString().trim());
        inputTask.setCustReqId(edtRqCode.getText().toString().trim());
        inputTask.setAccount(edtAccount.getText().toString().trim());
        inputTask.setSourceType(sourceType);
        inputTask.setProgress(progress);
        inputTask.setStaffId(staffId);
        inputTask.setService(serviceId);
        inputTask.setShopId(MainActivity.shopId);
    }

    /**
     * The view must be a Spinner; it gets a new SpinnerTaskAdapter on each call, so the selection
     * goes back to the adapter's first row.
     */
    private void fillSpinner(View spin, ArrayList<SpinnerObject> arrData) {
        SpinnerTaskAdapter adapterDT = new SpinnerTaskAdapter(act,
                arrData);
        ((Spinner) spin).setAdapter(adapterDT);
        adapterDT.notifyDataSetChanged();
    }

    /**
     * Opens a date picker that writes dd/MM/yyyy into the given field. The picker starts on the
     * date already in the field, or on today when it is empty. Text in any other form makes the
     * split or parseInt throw.
     */
    public void showDate(final EditText edt) {
        // A new picker is made only when none is showing, so a second tap cannot stack two
        // dialogs.
        if (pic == null || (pic != null && !pic.isShowing())) {
            OnDateSetListener callback = new OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {
                    // Pads to two digits and converts the zero-based month: day 5 with monthOfYear
                    // 2 is written as "05/03/" followed by the year.
                    String mDay = (dayOfMonth < 10) ? "0"
                            + Integer.toString(dayOfMonth) : dayOfMonth + "";
                    String mMonth = ((monthOfYear + 1) < 10) ? "0"
                            + Integer.toString(monthOfYear + 1) : (monthOfYear + 1)
                            + "";

                    edt.setText(mDay + "/" + mMonth + "/" + year);
                    Calendar c = Calendar.getInstance();
                    c.set(year, monthOfYear, dayOfMonth);

                }
            };

            Calendar c = Calendar.getInstance();
            int dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
            int month = c.get(Calendar.MONTH);
            int year = c.get(Calendar.YEAR);

            String strDate = edt.getText().toString().trim();
            if (!"".equals(strDate)) {
                String arrDate[] = strDate.split("/");
                dayOfMonth = Integer.parseInt(arrDate[0]);
                // The field stores the month from 1, but DatePickerDialog expects it from 0, so
                // one is subtracted.
                month = Integer.parseInt(arrDate[1]) - 1;
                year = Integer.parseInt(arrDate[2]);
            }
            pic = new DatePickerDialog(act, callback, year, month, dayOfMonth);
            pic.setTitle(act.getResources().getString(R.string.chon_ngay));
            pic.show();
        }

    }

    /**
     * Returns true only when both dates are present, parse as dd/MM/yyyy, neither is after today,
     * and the end date is not before the start date. Each failure shows its own alert and returns
     * false. The checks run in this order: to-date in the future, from-date in the future, end
     * before start.
     */
    private boolean validate(String fromDate, String toDate) {
        if (!fromDate.isEmpty() && !toDate.isEmpty()) {
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

            try {
                // Formatting and re-parsing today removes the time of day, so a to-date equal to
                // today is not counted as after it.
                Date dateNow = sdf.parse(sdf.format(new Date()));
                Date fDate = sdf.parse(fromDate);
                Date tDate = sdf.parse(toDate);

                if (tDate.after(dateNow)) {
                    CommonActivity
                            .createAlertDialog(
                                    act,
                                    getResources()
                                            .getString(
                                                    R.string.errorManagerRequestToDateInvalid),
                                    getResources().getString(R.string.app_name))
                            .show();
                    return false;
                }

                if (fDate.after(dateNow)) {
                    CommonActivity
                            .createAlertDialog(
                                    act,
                                    getResources()
                                            .getString(
                                                    R.string.errorManagerRequestFromDateInvalid),
                                    getResources().getString(R.string.app_name))
                            .show();

                    return false;
                }

                // Equal dates pass, so a single-day range is allowed.
                if (tDate.before(fDate)) {
                    CommonActivity
                            .createAlertDialog(
                                    act,
                                    getResources()
                                            .getString(
                                                    R.string.errorManagerRequestDateInvalid),
                                    getResources().getString(R.string.app_name))
                            .show();
                    return false;
                }

            } catch (ParseException e) {
                // The formatter is lenient by default, so this alert shows only for text it cannot
                // read at all; an out-of-range day such as 32 rolls into the next month.
                CommonActivity
                        .createAlertDialog(
                                act,
                                getResources()
                                        .getString(
                                                R.string.errorManagerRequestDateFormat),
                                getResources().getString(R.string.app_name))
                        .show();
                e.printStackTrace();
                return false;
            }
        } else {
            // Empty is checked after trimming by the callers, so a field holding only spaces also
            // gets this alert.
            CommonActivity
                    .createAlertDialog(act,
                            getResources().getString(R.string.errorManagerRequestDateNull),
                            getResources().getString(R.string.app_name)).show();
            return false;
        }
        return true;
    }

    /**
     * Works like showDate but always starts on today and has no guard against a second dialog, so
     * the field's current text is ignored.
     */
    public void showDatePickerDialog(final EditText edt) {

        OnDateSetListener callback = new OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                String mDay = (dayOfMonth < 10) ? "0"
                        + Integer.toString(dayOfMonth) : dayOfMonth + "";
                String mMonth = ((monthOfYear + 1) < 10) ? "0" + Integer.toString((monthOfYear + 1)) : (monthOfYear + 1) + "";

                edt.setText(mDay + "/" + mMonth + "/" + year);
                Calendar c = Calendar.getInstance();
                c.set(year, monthOfYear, dayOfMonth);

            }
        };
        Calendar c = Calendar.getInstance();
        int day = c.get(Calendar.DAY_OF_MONTH);
        int month = c.get(Calendar.MONTH);
        int year = c.get(Calendar.YEAR);

        DatePickerDialog dpd = new DatePickerDialog(act, callback, year, month,
                day);

        dpd.setTitle(act.getResources().getString(R.string.chon_ngay));

        dpd.show();
    }

    /**
     * UpdateTaskActivity started with CALL_UPDATE reports success with RESULT_OK; the list is then
     * reloaded using the main screen's current fields and the current argument mode.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == CALL_UPDATE) && (resultCode == Activity.RESULT_OK)) {
            prepareData();
        }
    }

    /**
     * Performs one gateway call on a background thread and handles the reply on the UI thread.
     * param[0] is the function code (1 to 6) and the rest are that call's arguments. The value
     * returned is the code times what sendRequestWS returns. onPostExecute treats a positive value
     * as a reply for that code, 0 as no network, and a negative value as a request error.
     */
    private class CallWSAsynTask extends AsyncTask<String, Byte, Integer> {

        private RequestGatewayWS req;
        private ProgressDialog progress;

        /**
         * Each task owns a fresh RequestGatewayWS, so parameters added by one call never carry
         * over into another; AsyncTask also allows each instance to execute only once.
         */
        public CallWSAsynTask() {
            req = new RequestGatewayWS(act);
            // prepare progress
            progress = new ProgressDialog(act);
            progress.setCanceledOnTouchOutside(false);
            progress.setCancelable(true);
            progress.setMessage(act.getResources().getString(R.string.waitting));
            // The wait dialog is shown as soon as the task is built, before execute, and closed
            // only at the end of onPostExecute.
            progress.show();
        }

        @Override
        protected Integer doInBackground(String... param) {
            int result = 0;

            // Without a network connection the call is skipped and result stays 0, which
            // onPostExecute shows as a network-access error.
            if (CommonActivity.isNetworkConnected(act)) {
                int functionCode = Integer.parseInt(param[0]);
                try {
                    switch (functionCode) {
                        case 1: {
                            String xmlInput = param[1];
                            req.addObject(xmlInput);
                            // For example, if sendRequestWS returns 1 the result stays 1 and the
                            // task list is parsed; a return of 0 gives 0, which is handled like no
                            // network.
                            result = functionCode * req.sendRequestWS(
                                    "https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
                                    "getListTaskForUpdate",
                                    "SearchTaskUpdateFragment",
                                    "doInBackground",
                                    param[1],
                                    act);
                        }
                        break;
                        case 2: {
                            // Each case below adds its value as a named parameter and also passes
                            // a readable "name:value" text form to sendRequestWS.
                            String xmlInput = "type:" + param[1];
                            req.addParam("type", param[1]);
                            result = functionCode
                                    * req.sendRequestWS(
                                    "https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
                                    "getSourceType",
                                    "SearchTaskUpdateFragment",
                                    "doInBackground", xmlInput, act);
                        }
                        break;
                        case 3: {
                            String xmlInput = "type:" + param[1];
                            req.addParam("type", param[1]);
                            result = functionCode
                                    * req.sendRequestWS(
                                    "https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
                                    "getProgressForUpdateTask",
                                    "SearchTaskUpdateFragment",
                                    "doInBackground", xmlInput, act);
                        }
                        break;
                        case 4: {
                            String xmlInput = "shopId:" + param[1];
                            req.addParam("shopId", param[1]);
                            result = functionCode
                                    * req.sendRequestWS(
                                    "https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
                                    "getStaffForUpdateTask",
                                    "SearchTaskUpdateFragment",
                                    "doInBackground", xmlInput, act);
                        }
                        break;
                        case 5: {
                            // The service list request takes no parameters.
                            String xmlInput = "";
                            result = functionCode
                                    * req.sendRequestWS(
                                    "https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
                                    "getServiceForTask",
                                    "SearchTaskUpdateFragment",
                                    "doInBackground", xmlInput, act);
                        }
                        break;
                        case 6: {
                            String input = "userLogin:" + param[1] + ",taskMngtId:"
                                    + param[2] + ",staffTaskMngtId:"
                                    + param[3] + ",telServiceId:" + param[4];
                            req.addParam("userLogin", param[1]);
                            req.addParam("taskMngtId", param[2]);
                            req.addParam("staffTaskMngtId", param[3]);
                            req.addParam("telServiceId", param[4]);
                            result = functionCode
                                    * req.sendRequestWS(
                                    "https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
                                    "getInforTaskToUpdate",
                                    "SearchTaskUpdateFragment",
                                    "doInBackground", input, act);
                        }
                        break;
                        // An unknown code returns its own negative, so onPostExecute shows
                        // req.getErrorMsg() for it.
                        default:
                            result = functionCode * -1;
                            break;
                    }
                } catch (Exception e) {
                    // Any exception leaves result at the value it had, normally 0, so it is shown
                    // as a network-access error.
                    e.printStackTrace();
                }
            }

            return result;
        }

        /**
         * Dispatches on the product from doInBackground. Parsed data is used only when both the
         * gateway error code and the service error code equal "0". Any other reply shows its
         * description, or a generic web-service error when there is none. For every outcome, the
         * wait dialog is dismissed last.
         */
        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (result > 0) {
                String errorGw = req.getErrorCodeGW();
                String error = req.getErrorCode();
                if (errorGw != null && errorGw.equals("0") && error != null
                        && error.equals("0")) {
                    switch (result) {
                        case 1: {
                            // Replaces the full result list; fillListviewResult then derives the
                            // displayed subset from it.
                            lstTaskInfor = req.parseXMLToListObject(
                                    "taskUpdate", TaskUpdate.class);
                            fillListviewResult(lstTaskInfor);
                        }
                        break;
                        case 2: {
                            ArrayList<SourceType> arrType = req
                                    .parseXMLToListObject("sourceType",
                                            SourceType.class);
                            ArrayList<SpinnerObject> arrTask = new ArrayList<SpinnerObject>();
                            // The shared "choose" entry goes first; each source type gives its
                            // code and description to a spinner row.
                            arrTask.add(MainActivity.objectChoose);
                            for (int i = 0; i < arrType.size(); i++) {
                                SpinnerObject task = new SpinnerObject();
                                task.setObjCode(arrType.get(i).getCode());
                                task.setObjName(arrType.get(i).getDescription());
                                arrTask.add(task);
                            }
                            // Updates the cache and always fills the main screen's task type
                            // spinner, even when the call came from the advanced dialog.
                            MainActivity.lstTaskType = arrTask;
                            fillSpinner(spinTaskType, arrTask);
                        }
                        break;
                        case 3: {
                            ArrayList<TaskProgress> arrPro = req
                                    .parseXMLToListObject("taskProgress",
                                            TaskProgress.class);
                            ArrayList<SpinnerObject> arrLoai = new ArrayList<SpinnerObject>();
                            // The "choose" entry is added only when at least one progress value
                            // came back, so an empty reply leaves the spinner with no rows.
                            if (!arrPro.isEmpty()) {
                                arrLoai.add(MainActivity.objectChoose);
                            }
                            if (arrPro != null && !arrPro.isEmpty()) {
                                for (int i = 0; i < arrPro.size(); i++) {
                                    SpinnerObject objLT = new SpinnerObject();
                                    objLT.setObjCode(arrPro.get(i).getCode());
                                    objLT.setObjName(arrPro.get(i)
                                            .getDescription());
                                    arrLoai.add(objLT);
                                }
                            }

                            // Cached under its own name; prepareSearchAdvance does not read this
                            // cache and requests progress on every opening.
                            MainActivity.lstProgressForUpdate = arrLoai;
                            fillSpinner(spinProGress, arrLoai);
                        }
                        break;
                        case 4: {
                            ArrayList<StaffInfo> arrStaff = req
                                    .parseXMLToListObject("staffInfo",
                                            StaffInfo.class);
                            ArrayList<SpinnerObject> arrRT = new ArrayList<SpinnerObject>();
                            // As with progress, the "choose" row is added only when staff came
                            // back; each row uses the staff code and name.
                            if (arrStaff != null && !arrStaff.isEmpty()) {
                                arrRT.add(MainActivity.objectChoose);
                            }
                            for (int i = 0; i < arrStaff.size(); i++) {
                                SpinnerObject rt = new SpinnerObject();
                                rt.setObjCode(arrStaff.get(i).getStaffCode());
                                rt.setObjName(arrStaff.get(i).getStaffName());
                                arrRT.add(rt);
                            }
                            MainActivity.lstStaffUpdate = arrRT;
                            fillSpinner(spinStaff, arrRT);
                        }
                        break;
                        case 5: {
                            ArrayList<ServiceInfo> arrService = req
                                    .parseXMLToListObject("serviceInfo",
                                            ServiceInfo.class);
                            // The service list gets no "choose" row, so the first service is
                            // selected by default.
                            ArrayList<SpinnerObject> arrRT = new ArrayList<SpinnerObject>();
                            for (int i = 0; i < arrService.size(); i++) {
                                SpinnerObject rt = new SpinnerObject();
                                rt.setObjCode(arrService.get(i)
                                        .getServiceCode());
                                rt.setObjName(arrService.get(i)
                                        .getServiceName());
                                arrRT.add(rt);
                            }
                            MainActivity.lstServiceUpdateTask = arrRT;
                            fillSpinner(spinService, arrRT);
                        }
                        break;
                        case 6: {
                            ArrayList<Reason> lstReason = req.parseXMLToListObject(
                                    "reason", Reason.class);
                            // Each part of the update details is taken from its own element of the
                            // same reply, and an empty part keeps the previous static value.
                            if (lstReason != null
                                    && !lstReason.isEmpty()) {
                                reasonTaskUpdate = lstReason;
                            }
                            ArrayList<ReasonGroup> lstReasonGroup = req.parseXMLToListObject(
                                    "groupReason", ReasonGroup.class);
                            if (lstReasonGroup != null
                                    && !lstReasonGroup.isEmpty()) {
                                reasonGroupTaskUpdate = lstReasonGroup;
                            }

                            ArrayList<InforTaskToUpdate> lstInfoTask = req.parseXMLToListObject(
                                    "inforTaskToUpdate", InforTaskToUpdate.class);
                            if (lstInfoTask != null
                                    && !lstInfoTask.isEmpty()) {
                                inforTaskUpdate = lstInfoTask.get(0);
                            }
                            ArrayList<ReasonDeduct> lstReasonDeduct = req.parseXMLToListObject(
                                    "reasonDeductTime", ReasonDeduct.class);
                            if (lstReasonDeduct != null
                                    && !lstReasonDeduct.isEmpty()) {
                                reasonDeduct = lstReasonDeduct;
                            }
                            // The activity starts even when every part was empty; its RESULT_OK
                            // comes back through onActivityResult under CALL_UPDATE.
                            Intent i = new Intent(getActivity(), UpdateTaskActivity.class);
                            startActivityForResult(i, CALL_UPDATE);
                        }
                        break;
                        default:
                            break;
                    }
                } else {
                    // The gateway code is shown in brackets before the description, for example
                    // "[1] " followed by the text.
                    String des = req.getErrorDecription();
                    if (des != null && !des.isEmpty()) {
                        // Service error "3" shows the alert with a handler that returns the user
                        // to the login screen when pressed.
                        if ("3".equals(error)) {
                            CommonActivity.createAlertDialog(act, '[' + req.getErrorCodeGW() + "] " + des, getResources().getString(R.string.app_name), new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MainActivity.backToLogin(act);
                                }
                            }).show();
                        } else {
                            CommonActivity.createAlertDialog(act, '[' + req.getErrorCodeGW() + "] " + des, getResources().getString(R.string.app_name)).show();
                            // Any other described error clears the results, so rows from an
                            // earlier search are not left on screen.
                            lstTaskInfor = new ArrayList<>();
                            fillListviewResult(lstTaskInfor);
                        }

                    } else {
                        CommonActivity.createAlertDialog(act, '[' + req.getErrorCodeGW() + "] " + getResources().getString(R.string.errorCallWebervice), getResources().getString(R.string.app_name)).show();
                    }
                }
            } else if (result == 0) {
                CommonActivity.createAlertDialog(act, getResources().getString(R.string.errorNetworkAccess), getResources().getString(R.string.app_name)).show();
            } else {
                // Reached for negative results, from an unknown function code or a request error.
                CommonActivity.createAlertDialog(act, req.getErrorMsg(), getResources().getString(R.string.app_name)).show();
            }
            // Runs after every branch, so the wait dialog is always dismissed once a reply has
            // been handled.
            progress.dismiss();
        }

    }

    /**
     * Installs a custom action bar layout showing this screen's title, with the address line
     * hidden. Two handlers are attached: the back area acts like the system back key, and the home
     * button replaces the current fragment with the home screen.
     */
    private void changeActionBar() {
        ActionBar mActionBar = getActivity().getActionBar();
        mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        mActionBar.setCustomView(R.layout.layout_actionbar_channel);
        LinearLayout home = (LinearLayout) mActionBar.getCustomView().findViewById(R.id.relaBackHome);
        TextView title = (TextView) mActionBar.getCustomView().findViewById(R.id.txtNameActionbar);
        TextView tvAddress = (TextView) mActionBar.getCustomView().findViewById(R.id.txtAddressActionbar);
        tvAddress.setVisibility(View.GONE);
        title.setText(getResources().getString(R.string.updateTaskStrTitleBar));

        mActionBar.setDisplayShowCustomEnabled(true);
        mActionBar.setDisplayHomeAsUpEnabled(true);

        // The custom back area sends the activity's back action, so it leaves the screen the same
        // way the system back key does.
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                act.onBackPressed();
            }
        });

        Button btnHome = (Button) mActionBar.getCustomView().findViewById(R.id.btnHome);
        btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReplaceFragment.replaceFragmentToHome(act, false);
            }
        });
    }
}
