/*
 * Lists tasks for cancellation, fetched from a web service gateway by date range, service and
 * progress, and opens a cancel screen for the chosen task. The three range tabs (today, yesterday,
 * last 30 days) and the advanced search dialog all fill the shared inputTask, serialize it with
 * RequestGatewayWS and run CallWSAsynTask with opcode 1; that task's onPostExecute refills
 * lstTaskInfor and the RecyclerView. Messages sent to the clickAsignTo handler, which is given to
 * the list adapter, call click, which requests the task detail (opcode 4) and starts
 * CancelTaskActivity; a RESULT_OK return reruns prepareData. Spinner data is cached in static
 * fields on MainActivity and fetched with opcodes 2, 3 and 5 when needed. setDefaultValue must run
 * before the view is created for its values to be used.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request;

import android.app.ActionBar;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.FixBroadband.FixBroadBandFragmentEmployee;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.FixBroadband.FixBroadBandFragmentManager;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.adapter.TaskSearchAdapter;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.adapter.TaskUpdateAdapter;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.Customer;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.SearchTaskForLookUpInput;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.ServiceInfo;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.SourceType;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.TaskCancelInfoDetail;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.TaskLookFor;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.TaskProgress;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.ReplaceFragment;
import com.jalrolix.bss.viettelpos.vtc.fragment.BaseFragment;
import com.jalrolix.bss.viettelpos.vtc.survey.SpinnerObject;
import com.jalrolix.bss.viettelpos.vtc.survey.SpinnerTaskAdapter;
import com.jalrolix.bss.viettelpos.vtc.utils.LogUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Search List Task Request
 */
public class SearchTaskCancelFragment extends Fragment
        implements OnClickListener {
    /**
     * Endpoint used for every gateway call; the operation name is passed separately to
     * sendRequestWS in each opcode branch of CallWSAsynTask.
     */
    private static final String WS_URL = "https://gateway.example/GatewayWS/GatewayWS?wsdl";

    /**
     * Host activity, set in onCreateView; CallWSAsynTask builds its request and progress dialog
     * from it, so no task may be created before onCreateView has run.
     */
    private Activity act;

    private View view;
    /**
     * Advanced search dialog, rebuilt on each press of the action bar search button; its views are
     * bound in prepareSearchAdvance and must not be used before that.
     */
    private Dialog dialSearch;
    // controll advance
    private Spinner spinTaskTypeAd, spinProGress, spinService;
    private Button buttSearchAd, buttSearch;
    private EditText edtAccount, edtFromDateAd, edtToDateAd;

    private LinearLayout lnToday, lnYesterday, ln30day;
    private TextView tv30day, tvToday, tvYesterday, tvNumberTask;

    private RecyclerView recyclerAssignTask;

    private TaskSearchAdapter adapter;
    /**
     * Holds the rows currently shown in the list; click indexes it by adapter position, so it must
     * be replaced together with the adapter, as onPostExecute does.
     */
    private ArrayList<Customer> lstTask;
    private ArrayList<TaskLookFor> lstTaskInfor;
    /**
     * Request criteria shared by the range tabs, the advanced search and prepareData; prepareData
     * and prapareInputTask replace it with a new object, while the tab handlers only change its
     * dates and keep the other filters.
     */
    private SearchTaskForLookUpInput inputTask;
    private DatePickerDialog pic;
    /**
     * Request code for CancelTaskActivity; onActivityResult reloads the list only when this code
     * comes back with RESULT_OK.
     */
    private final int CALL_CANCEL = 1;
    /**
     * Both dates are held as dd/MM/yyyy text, the same pattern validate and showDate parse.
     */
    private String fromDate, toDate;
    String strISDN, service, progressTask;
    /**
     * True only after setDefaultValue; it chooses the 30-day start range in onCreateView and where
     * the back button in the action bar leads.
     */
    boolean setDefault;

    public SearchTaskCancelFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds the screen, sets the initial date range and runs the first search at once, so the
        // list loads without any user input.
        view = inflater.inflate(R.layout.search_task_cancel_layout2, container, false);
        act = getActivity();
        act.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        act = getActivity();
        changeActionBar();


        lnToday = (LinearLayout) view.findViewById(R.id.lnToday);
        lnYesterday = (LinearLayout) view.findViewById(R.id.lnYesterday);
        ln30day = (LinearLayout) view.findViewById(R.id.ln30day);

        tvToday = (TextView) view.findViewById(R.id.tvToday);
        tvYesterday = (TextView) view.findViewById(R.id.tvYesterday);
        tv30day = (TextView) view.findViewById(R.id.tv30day);

        lnToday.setOnClickListener(this);
        lnYesterday.setOnClickListener(this);
        ln30day.setOnClickListener(this);


        recyclerAssignTask = (RecyclerView) view.findViewById(R.id.recyclerAssignTask);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerAssignTask.setLayoutManager(layoutManager);

        // Starts empty so click has a list to index before the first search result arrives.
        lstTaskInfor = new ArrayList<>();

        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        // Both ends start as today; the setDefault branch then moves only the start back 30 days,
        // giving a range of today minus 30 days through today.
        fromDate = dateFormat.format(calendar.getTime());
        toDate = dateFormat.format(calendar.getTime());

        if (setDefault) {// da chon menu

            // Calendar.add rolls over month and year boundaries, so starting on day 10 of a month
            // gives a day in the previous month.
            calendar.add(Calendar.DAY_OF_MONTH, -30);
            fromDate = dateFormat.format(calendar.getTime());
            lnToday.setSelected(false);
            lnYesterday.setSelected(false);
            ln30day.setSelected(true);
            setBackgroundDrawable(lnToday, R.drawable.cornersradius_left_request);
            setBackgroundDrawable(lnYesterday, R.drawable.cornersradius_center_request);
            setBackgroundDrawable(ln30day, R.drawable.cornersradius_right_request_green);
            tv30day.setTextColor(Color.parseColor("#ffffff"));
            tvToday.setTextColor(Color.parseColor("#00897b"));
            tvYesterday.setTextColor(Color.parseColor("#00897b"));


        } else {// chua chon loai task
            // Without setDefaultValue the search uses service "4", progress "1" and today only,
            // and none of the range tabs is drawn as selected.
            service = "4";
            progressTask = "1";
        }
        // Runs last, after fromDate, toDate, service and progressTask are all set, because
        // prepareData reads them to build inputTask.
        prepareData();

        return view;
    }

    /**
     * Stores the service and progress filters for the first search and selects the 30-day range;
     * it has effect only if called before onCreateView, which reads these fields.
     */
    public void setDefaultValue(String service, String progress) {
        this.service = service;
        this.progressTask = progress;
        setDefault = true;
    }

    @Override
    public void onClick(View v) {

        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        switch (v.getId()) {
            case R.id.lnToday:
                lnToday.setSelected(true);
                lnYesterday.setSelected(false);
                ln30day.setSelected(false);
                setBackgroundDrawable(lnToday, R.drawable.cornersradius_left_request_green);
                setBackgroundDrawable(lnYesterday, R.drawable.cornersradius_center_request);
                setBackgroundDrawable(ln30day, R.drawable.cornersradius_right_request);
                tvToday.setTextColor(Color.parseColor("#ffffff"));
                tvYesterday.setTextColor(Color.parseColor("#00897b"));
                dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                tv30day.setTextColor(Color.parseColor("#00897b"));
                // Today sets both ends to the current date, so the search covers one day.
                fromDate = dateFormat.format(calendar.getTime());
                toDate = dateFormat.format(calendar.getTime());
                inputTask.setStaDate(fromDate);
                inputTask.setEndDate(toDate);
                String input = RequestGatewayWS.parseObjectToXML(inputTask);
                new CallWSAsynTask().execute(new String[]{"1", input});

                break;
            case R.id.lnYesterday:
                lnToday.setSelected(false);
                lnYesterday.setSelected(true);
                ln30day.setSelected(false);
                setBackgroundDrawable(lnToday, R.drawable.cornersradius_left_request);
                setBackgroundDrawable(lnYesterday, R.drawable.cornersradius_center_request_green);
                setBackgroundDrawable(ln30day, R.drawable.cornersradius_right_request);
                tvYesterday.setTextColor(Color.parseColor("#ffffff"));
                tvToday.setTextColor(Color.parseColor("#00897b"));
                tv30day.setTextColor(Color.parseColor("#00897b"));
                // Yesterday moves only the start date back one day and leaves the end date as
                // inputTask already has it; after prepareData's default that end is today, so the
                // range is yesterday through today.
                calendar.add(Calendar.DAY_OF_MONTH, -1);
                fromDate = dateFormat.format(calendar.getTime());
                inputTask.setStaDate(fromDate);
                String input2 = RequestGatewayWS.parseObjectToXML(inputTask);
                new CallWSAsynTask().execute(new String[]{"1", input2});

                break;
            case R.id.ln30day:

                lnToday.setSelected(false);
                lnYesterday.setSelected(false);
                ln30day.setSelected(true);

                setBackgroundDrawable(lnToday, R.drawable.cornersradius_left_request);
                setBackgroundDrawable(lnYesterday, R.drawable.cornersradius_center_request);
                setBackgroundDrawable(ln30day, R.drawable.cornersradius_right_request_green);

                tv30day.setTextColor(Color.parseColor("#ffffff"));
                tvToday.setTextColor(Color.parseColor("#00897b"));
                tvYesterday.setTextColor(Color.parseColor("#00897b"));

                // Thirty days moves only the start date, again keeping the end date and every
                // other filter already in inputTask.
                calendar.add(Calendar.DAY_OF_MONTH, -30);
                fromDate = dateFormat.format(calendar.getTime());
                inputTask.setStaDate(fromDate);
                String input3 = RequestGatewayWS.parseObjectToXML(inputTask);
                new CallWSAsynTask().execute(new String[]{"1", input3});

                break;
            default:
                break;
        }
    }

    /**
     * Loads the drawable with the activity theme on API 21 and above, where the theme-aware
     * overload exists, and with the older single-argument overload below that.
     */
    private void setBackgroundDrawable(View v, int drawable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            v.setBackground(getResources().getDrawable(drawable, act.getTheme()));
        } else {
            v.setBackground(getResources().getDrawable(drawable));
        }
    }

    /**
     * Builds a fresh inputTask from the fields set in onCreateView, so any filters chosen in the
     * advanced dialog are dropped; the search runs only if validate accepts the dates, and
     * validate reports its own errors.
     */
    protected void prepareData() {
        inputTask = new SearchTaskForLookUpInput();
        inputTask.setStaDate(fromDate);
        inputTask.setEndDate(toDate);
        // An empty source type leaves the task type unfiltered, the same value prapareInputTask
        // uses when no type is chosen.
        inputTask.setSourceType("");
        inputTask.setService(service);
        inputTask.setAccount(strISDN);
        inputTask.setShopId(MainActivity.shopId);
        inputTask.setProgress(progressTask);
        if (validate(fromDate, toDate)) {
            String input = RequestGatewayWS.parseObjectToXML(inputTask);
            new CallWSAsynTask().execute(new String[]{"1", input});
        }

    }

    /*
     * fill data len Recycler View
     */
    private void fillRecyclerViewResult(ArrayList<TaskLookFor> lst) {

        // A new adapter is made for each result set with the clickAsignTo handler, so row actions
        // reach click; the item listener set below does nothing.
        adapter = new TaskSearchAdapter(act, clickAsignTo, lst);

        recyclerAssignTask.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setOnItemClickListener(new TaskUpdateAdapter.OnItemClickListener() {

            @Override
            public void setOnItemClickListener(View v, int position) {

            }

        });

    }

    /*
     * handler click assign task to staff
     */
    private Handler clickAsignTo = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // The position arrives in arg1 and indexes lstTaskInfor, which must still be the list
            // the adapter shows.
            int position = msg.arg1;
            click(position);
            return true;
        }
    });

    public void click(int position) {


        // Rows whose background colour is "green" get only a toast with the taskhaveFrozen
        // message; every other row asks the gateway for its detail, whose result opens
        // CancelTaskActivity.
        if ("green".equals(lstTaskInfor.get(position).getBackgroundColor())) {
            Toast.makeText(getActivity(), act.getResources().getString(R.string.taskhaveFrozen), Toast.LENGTH_LONG).show();
        } else {

            new CallWSAsynTask().execute(new String[]{"4", lstTaskInfor.get(position).getTaskMngtId()});
        }


    }

    /**
     * Binds the views of the advanced search dialog and loads its spinner data.
     */
    private void prepareSearchAdvance() {
        spinService = (Spinner) dialSearch.findViewById(R.id.cancelTask_spin_Service);
        spinTaskTypeAd = (Spinner) dialSearch.findViewById(R.id.cancelTask_spin_taskTypeAd);
        spinProGress = (Spinner) dialSearch.findViewById(R.id.cancelTask_spin_Progress);
        edtAccount = (EditText) dialSearch.findViewById(R.id.cancelTask_edt_AccountIsdn);
        edtFromDateAd = (EditText) dialSearch.findViewById(R.id.cancelTask_edt_fromdate_ad);
        edtToDateAd = (EditText) dialSearch.findViewById(R.id.cancelTask_edt_todate_ad);
        buttSearchAd = (Button) dialSearch.findViewById(R.id.cancelTask_btt_search);

        // Task types come from the static cache on MainActivity when it has entries; otherwise
        // opcode 2 fetches them, and onPostExecute fills the spinner and the cache.
        if (MainActivity.lstTaskType != null && !MainActivity.lstTaskType.isEmpty()) {
            fillSpinner(spinTaskTypeAd, MainActivity.lstTaskType);
        } else {
            new CallWSAsynTask().execute(new String[]{"2", "2"});
        }


        // Progress values are requested on every opening of the dialog with type "2", whether or
        // not an earlier result is stored.
        new CallWSAsynTask().execute(new String[]{"3", "2"});
        // Services follow the same cache-or-fetch rule as task types, fetched with opcode 5 when
        // the cache is empty.
        if (MainActivity.lstServiceUpdateTask != null && !MainActivity.lstServiceUpdateTask.isEmpty()) {
            fillSpinner(spinService, MainActivity.lstServiceUpdateTask);
        } else {
            new CallWSAsynTask().execute(new String[]{"5"});
        }
        // The date fields start from the range of the current list, so an unchanged search repeats
        // the same period.
        edtFromDateAd.setText(fromDate);
        edtToDateAd.setText(toDate);

    }

    private void showSearchAdvanceDialog() {

        // The content view must be set before any findViewById on the dialog, since the close
        // button and every field come from that layout.
        dialSearch = new Dialog(act);
        dialSearch.setTitle(R.string.app_name);
        dialSearch.setContentView(R.layout.search_ad_cancel_task_layout);
        Button buttClose = (Button) dialSearch.findViewById(R.id.cancelTask_btt_close);
        buttClose.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialSearch.dismiss();

            }
        });

        // Must run before the listeners below are set, because it assigns buttSearchAd,
        // edtFromDateAd and edtToDateAd.
        prepareSearchAdvance();
        buttSearchAd.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                prapareInputTask();
                // The dialog is dismissed only after a valid search starts; on a date error it
                // stays open with validate's alert, so the user can fix the fields.
                if (validate(inputTask.getStaDate(), inputTask.getEndDate())) {
                    String input = RequestGatewayWS.parseObjectToXML(inputTask);
                    new CallWSAsynTask().execute(new String[]{"1", input});
                    dialSearch.dismiss();
                }
            }
        });

        edtFromDateAd.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showDate(edtFromDateAd);
            }
        });

        edtToDateAd.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showDate(edtToDateAd);

            }
        });

        dialSearch.show();
    }

    /**
     * Replaces inputTask with the dialog's values; a spinner tag of "-1" becomes an empty string,
     * so that filter is left out of the request.
     */
    private void prapareInputTask() {
        String typeId = SpinnerTaskAdapter.getSelectedTag(spinTaskTypeAd);
        String progress = SpinnerTaskAdapter.getSelectedTag(spinProGress);
        String serviceId = SpinnerTaskAdapter.getSelectedTag(spinService);


        inputTask = new SearchTaskForLookUpInput();
        inputTask.setStaDate(edtFromDateAd.getText().toString().trim());
        inputTask.setEndDate(edtToDateAd.getText().toString().trim());
        inputTask.setAccount(edtAccount.getText().toString().trim());
        if (typeId.equals("-1")) {
            typeId = "";
        }
        inputTask.setSourceType(typeId);
        if (progress.equals("-1")) {
            progress = "";
        }
        inputTask.setProgress(progress);
        if (serviceId.equals("-1")) {
            serviceId = "";
        }
        inputTask.setService(serviceId);
        // The shop always comes from MainActivity.shopId, whatever the dialog shows.
        inputTask.setShopId(MainActivity.shopId);
    }

    /*ham fill spinner vaoi du lieu
     * object: spinner parament
     * ArrayList<SpinnerObject> lst: data*/
    private void fillSpinner(View object, ArrayList<SpinnerObject> lst) {
        Spinner spin = (Spinner) object;
        SpinnerTaskAdapter adapter = new SpinnerTaskAdapter(act, lst);
        spin.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    public void showDate(final EditText edt) {
        // Opens a picker only when none is showing, so fast taps on a date field cannot stack two
        // dialogs.
        if (pic == null || (pic != null && !pic.isShowing())) {
            DatePickerDialog.OnDateSetListener StartDatePickerListener = new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int year,
                                      int month, int day) {
                    // DatePicker months are zero-based, so one is added before display; day 7 of
                    // month index 2 becomes "07/03/" followed by the year, the dd/MM/yyyy form
                    // validate parses.
                    int monthAddOne = month + 1;
                    String dayOfMonth;
                    if (day < 10) {
                        dayOfMonth = "0" + Integer.toString(day);
                    } else {
                        dayOfMonth = Integer.toString(day);
                    }
                    String month_text;
                    if (monthAddOne < 10) {
                        month_text = "0" + Integer.toString(monthAddOne);
                    } else {
                        month_text = Integer.toString(monthAddOne);
                    }

                    String date = dayOfMonth + "/" + month_text + "/" + year;
                    edt.setText(date);

                    Calendar s = Calendar.getInstance();
                    s.set(year, month, day);
                }
            };

            Calendar calendar = Calendar.getInstance();
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            int month = calendar.get(Calendar.MONTH);
            int year = calendar.get(Calendar.YEAR);
            String strDate = edt.getText().toString().trim();
            // A filled field seeds the picker: the text is split on "/" into day, month and year
            // and the month is lowered by one; for "15/08/" and a year this gives day 15 and month
            // index 7. An empty field keeps today.
            if (!"".equals(strDate)) {
                String[] arrDays = strDate.split("/");
                day = Integer.parseInt(arrDays[0]);
                month = Integer.parseInt(arrDays[1]) - 1;
                year = Integer.parseInt(arrDays[2]);
            }

            pic = new DatePickerDialog(
                    act,
                    StartDatePickerListener, year, month, day);
            pic.setTitle(act.getResources().getString(R.string.chon_ngay));
            pic.show();
        }
    }

    /*
     * kiem tra hop le ngay thang
     * @FromDate: tu ngay
     * @ToDate : den ngay
     * return false when error
     */
    private boolean validate(String fromDate, String toDate) {
        // Empty text on either end stops the search with its own alert before any parsing.
        if (fromDate.isEmpty() || toDate.isEmpty()) {

            CommonActivity.createAlertDialog(act, getResources().getString(R.string.errorManagerRequestDateNull),
                    getResources().getString(R.string.app_name)).show();
            return false;
        }

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

        try {
            Date date = new Date();
            // Formatting now and parsing it back cuts the time of day, so a range that ends today
            // counts as not after the current date.
            Date currentDate = dateFormat.parse(dateFormat.format(date));
            // SimpleDateFormat is lenient by default, so an out-of-range day such as 32 rolls into
            // the next month instead of raising ParseException.
            Date dFrom = dateFormat.parse(fromDate);
            Date dTo = dateFormat.parse(toDate);

            // The checks run in a fixed order (end after today, start after today, end before
            // start), and only the first failing one shows an alert.
            if (dTo.after(currentDate)) {
                CommonActivity.createAlertDialog(act,
                        getResources().getString(R.string.errorManagerRequestToDateInvalid),
                        getResources().getString(R.string.app_name)).show();
                return false;
            }
            if (dFrom.after(currentDate)) {
                CommonActivity.createAlertDialog(act,
                        getResources().getString(R.string.errorManagerRequestFromDateInvalid),
                        getResources().getString(R.string.app_name)).show();
                return false;
            }

            if (dTo.before(dFrom)) {
                CommonActivity.createAlertDialog(act,
                        getResources().getString(R.string.errorManagerRequestDateInvalid),
                        getResources().getString(R.string.app_name)).show();
                return false;
            }

        } catch (ParseException e) {
            // Text that cannot be parsed as dd/MM/yyyy reaches here and gets the date-format
            // alert.
            CommonActivity.createAlertDialog(act, getResources().getString(R.string.errorManagerRequestDateFormat),
                    getResources().getString(R.string.app_name)).show();
            e.printStackTrace();
            return false;
        }

        return true;
    }

    private void prepareDate() {


    }

    /**
     * Unlike showDate, this picker always opens at today's date, ignores the field's current text
     * and does not check for a picker already showing.
     */
    public void showDatePickerDialog(final EditText editText) {
        DatePickerDialog.OnDateSetListener StartDatePickerListener = new DatePickerDialog.OnDateSetListener() {


            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                int monthAddOne = month + 1;
                String dayOfMonth, month_text;
                if (day < 10) {
                    dayOfMonth = "0" + Integer.toString(day);
                } else {
                    dayOfMonth = Integer.toString(day);
                }

                if (monthAddOne < 10) {
                    month_text = "0" + Integer.toString(monthAddOne);
                } else {
                    month_text = Integer.toString(monthAddOne);
                }

                String date = dayOfMonth + "/" + month_text + "/" + year;
                editText.setText(date);

                Calendar s = Calendar.getInstance();
                s.set(year, month, day);
            }
        };

        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);

        DatePickerDialog datePickerDialog = new DatePickerDialog(
                act,
                StartDatePickerListener,
                year, month, day);
        datePickerDialog.setTitle(act.getResources().getString(R.string.chon_ngay));

        datePickerDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK return from CancelTaskActivity reruns the search through prepareData, so the
        // list uses onCreateView's dates and filters, not those last chosen in the advanced
        // dialog.
        if (requestCode == CALL_CANCEL && resultCode == Activity.RESULT_OK) {
            prepareData();
        }
    }

    /**
     * Puts the custom action bar layout in place and wires its back, home and search buttons.
     */
    private void changeActionBar() {
        ActionBar actionBar = getActivity().getActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.layout_actionbar_channel);
        LinearLayout lnBackHome = (LinearLayout) actionBar.getCustomView()
                .findViewById(R.id.relaBackHome);
        Button btnSearch = (Button) actionBar.getCustomView().findViewById(
                R.id.btnSearch);
        TextView txtAddress = (TextView) actionBar.getCustomView().findViewById(
                R.id.txtAddressActionbar);
        txtAddress.setVisibility(View.GONE);
        TextView txtName = (TextView) actionBar.getCustomView().findViewById(
                R.id.txtNameActionbar);
        txtName.setText(getResources().getString(R.string.searchTaskStr));
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        lnBackHome.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When opened with setDefaultValue, back replaces the screen with the manager or
                // employee broadband fragment, chosen by MainActivity.isManagerAccount; otherwise
                // it runs the activity's normal back handling.
                if (setDefault) {
                    BaseFragment fragment = null;
                    // fixBroadbadn
                    if (MainActivity.isManagerAccount) {
                        fragment = new FixBroadBandFragmentManager();
                    } else {
                        fragment = new FixBroadBandFragmentEmployee();
                    }
                    ReplaceFragment.replaceFragmentFromMain(getActivity(), fragment, true);
                } else
                    act.onBackPressed();
            }
        });

        Button btnHome = (Button) actionBar.getCustomView().findViewById(
                R.id.btnHome);
        btnHome.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ReplaceFragment.replaceFragmentToHome(act, false);
            }
        });
        // ham btnSearch
        btnSearch.setVisibility(View.VISIBLE);
        // Each press builds a new advanced search dialog and rebinds its views.
        btnSearch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                showSearchAdvanceDialog();

            }
        });
    }

    // AsyncTask call WS
    private class CallWSAsynTask extends AsyncTask<String, Byte, Integer> {
        /**
         * One request object per task, so parameters added in doInBackground and the parsed result
         * belong to this call only.
         */
        private RequestGatewayWS req = new RequestGatewayWS(act);
        private ProgressDialog progress = new ProgressDialog(act);

        /**
         * The progress dialog is shown here, on the thread that creates the task, and is dismissed
         * at the end of onPostExecute; tasks started together, as in prepareSearchAdvance, each
         * show their own dialog.
         */
        public CallWSAsynTask() {
            progress.setCanceledOnTouchOutside(false);
            progress.setCancelable(true);
            progress.setMessage(act.getResources().getString(R.string.waitting));
            progress.show();
        }

        @Override
        protected Integer doInBackground(String... strings) {
            // Stays 0 when there is no network or a call throws, which onPostExecute reports as a
            // network-access error.
            int result = 0;
            int id = 0;
            if (CommonActivity.isNetworkConnected(act)) {
                id = Integer.parseInt(strings[0]);
                int errorCode = -1;
                switch (id) {
                    case 1://call ws lookupTask
                        try {
                            String input = strings[1];

                            // Opcode 1 sends the serialized inputTask XML as the body object; the
                            // other opcodes send named parameters.
                            req.addObject(input);
                            errorCode = req.sendRequestWS(WS_URL, "searchTaskForLookUp",
                                    "SearchTaskCancelFragment",
                                    "doInBackground", input, act);
                        } catch (Exception e) {
                            e.printStackTrace();
                            return result;
                        }
                        break;
                    case 2://call ws lookup type task
                        try {
                            String input = strings[1];

                            req.addParam("type", input);
                            errorCode = req.sendRequestWS(WS_URL, "getSourceType",
                                    "SearchTaskCancelFragment", "doInBackground",
                                    "type =" + input, act);
                        } catch (Exception e) {
                            e.printStackTrace();
                            return result;
                        }
                        break;
                    case 3://call ws lookup progress
                        try {
                            String input = strings[1];
                            req.addParam("type", input);
                            errorCode = req.sendRequestWS(WS_URL, "getProgressForUpdateTask",
                                    "SearchTaskCancelFragment", "doInBackground",
                                    "type =" + input, act);
                        } catch (Exception e) {
                            e.printStackTrace();
                            return result;
                        }
                        break;
                    case 4://call lookup task infor detail
                        try {
                            String input = strings[1];
                            req.addParam("taskMngtId", input);
                            errorCode = req.sendRequestWS(WS_URL, "showDetailInfoTask",
                                    "SearchTaskCancelFragment", "doInBackground",
                                    "taskMngtId =" + input, act);
                        } catch (Exception e) {
                            e.printStackTrace();
                            return result;
                        }
                        break;
                    case 5://call ws lookup service

                        try {
                            errorCode = req.sendRequestWS(WS_URL, "getServiceForTask",
                                    "SearchTaskCancelFragment", "doInBackground",
                                    "", act);
                        } catch (Exception e) {
                            e.printStackTrace();
                            return result;
                        }
                        break;
                }
                // The result mixes opcode and outcome as their product; with errorCode 1 it equals
                // the opcode (4 times 1 is 4), and a negative errorCode gives a negative result.
                result = id * errorCode;
            }

            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // Positive results are dispatched; 0 means no network or an exception, and a negative
            // result shows req.getErrorMsg().
            if (result > 0) {
                String errorGW = req.getErrorCodeGW();
                String errorCode = req.getErrorCode();
                // Both the gateway code and the service code must be "0" for the data to be
                // parsed; anything else goes to the error branch below.
                if (errorGW != null && errorGW.equals("0") && errorCode != null && errorCode.equals("0")) {
                    // The switch compares the whole product with the opcodes, so a case matches
                    // the opcode only when sendRequestWS returned 1.
                    switch (result) {
                        case 1:
                            // fill result data
                            LogUtil.d("task: ", req.getResultXML());
                            // The new list replaces lstTaskInfor before the adapter is rebuilt,
                            // keeping click's indexing in step with the rows shown.
                            lstTaskInfor = req.parseXMLToListObject("taskLookFor", TaskLookFor.class);
                            fillRecyclerViewResult(lstTaskInfor);

                            break;
                        case 2:    //PreloadType  Ok

                            ArrayList<SourceType> lstTaskType = req.parseXMLToListObject("sourceType", SourceType.class);

                            ArrayList<SpinnerObject> lstSpinTaskType = new ArrayList<SpinnerObject>();
                            // The task type list begins with MainActivity.objectChoose, then one
                            // entry per source type, mapping code to tag and description to label.
                            lstSpinTaskType.add(MainActivity.objectChoose);
                            for (int i = 0; i < lstTaskType.size(); i++) {
                                SpinnerObject object = new SpinnerObject();
                                object.setObjCode(lstTaskType.get(i).getCode());
                                object.setObjName(lstTaskType.get(i).getDescription());
                                lstSpinTaskType.add(object);
                            }

                            // Stored in the static cache so later dialogs skip the fetch in
                            // prepareSearchAdvance.
                            MainActivity.lstTaskType = lstSpinTaskType;
                            fillSpinner(spinTaskTypeAd, MainActivity.lstTaskType);
                            break;
                        case 3:    //PreloadProgress

                            ArrayList<TaskProgress> lstProgress = req.parseXMLToListObject("taskProgress", TaskProgress.class);

                            ArrayList<SpinnerObject> lstSpinProgress = new ArrayList<SpinnerObject>();
                            // Unlike task types, progress values get no leading objectChoose
                            // entry; each code and description becomes one spinner item.
                            for (int i = 0; i < lstProgress.size(); i++) {
                                SpinnerObject object = new SpinnerObject();
                                object.setObjCode(lstProgress.get(i).getCode());
                                object.setObjName(lstProgress.get(i).getDescription());
                                lstSpinProgress.add(object);
                            }
                            MainActivity.lstProgressForUpdate = lstSpinProgress;
                            fillSpinner(spinProGress, MainActivity.lstProgressForUpdate);
                            break;
                        case 4:
                            ArrayList<TaskCancelInfoDetail> lstData = req.parseXMLToListObject("taskInfoDetail", TaskCancelInfoDetail.class);
                            // Only the first detail record is used and it must exist; it is kept
                            // in a static field on MainActivity, and its ids also go to
                            // CancelTaskActivity as extras.
                            MainActivity.taskCancelDetail = lstData.get(0);
                            // sang man khac xu ly
                            Intent intent = new Intent(getActivity(), CancelTaskActivity.class);
                            intent.putExtra("taskMngtId", lstData.get(0).getTaskMngtId());
                            intent.putExtra("custReqId", lstData.get(0).getCustReqId());
                            // onActivityResult reloads the list when this request code returns
                            // RESULT_OK.
                            startActivityForResult(intent, CALL_CANCEL);

                            break;
                        case 5://PreloadService
                            ArrayList<ServiceInfo> lstService = req.parseXMLToListObject("serviceInfo", ServiceInfo.class);

                            ArrayList<SpinnerObject> lstSpinService = new ArrayList<SpinnerObject>();
                            // Each service's code becomes the spinner tag and its name the label,
                            // then the list is cached on MainActivity like the task types.
                            for (int i = 0; i < lstService.size(); i++) {
                                SpinnerObject object = new SpinnerObject();
                                object.setObjCode(lstService.get(i).getServiceCode());
                                object.setObjName(lstService.get(i).getServiceName());
                                lstSpinService.add(object);
                            }
                            MainActivity.lstServiceUpdateTask = lstSpinService;
                            fillSpinner(spinService, MainActivity.lstServiceUpdateTask);
                            break;
                    }

                } else {
                    String des = req.getErrorDecription();
                    // With no description from the gateway the alert shows the gateway code and a
                    // generic web service error.
                    if (des == null || des.isEmpty()) {
                        CommonActivity.createAlertDialog(act, "["
                                        + req.getErrorCodeGW() + "] "
                                        + getResources().getString(R.string.errorCallWebervice),
                                getResources().getString(R.string.app_name)).show();
                    } else {
                        // Service code "3" shows the description and, when the alert's button is
                        // pressed, returns to login through MainActivity.backToLogin.
                        if ("3".equals(errorCode)) {
                            CommonActivity.createAlertDialog(
                                    act,
                                    "[" + req.getErrorCodeGW() + "] " + des,
                                    getResources().getString(R.string.app_name),
                                    new OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            MainActivity.backToLogin(act);
                                        }
                                    }).show();
                        } else {
                            CommonActivity.createAlertDialog(act, "["
                                            + req.getErrorCodeGW() + "] " + des,
                                    getResources().getString(R.string.app_name))
                                    .show();
                            // Any other error also empties the list and rebuilds the adapter, so
                            // stale rows are not shown after a failed search.
                            lstTaskInfor = new ArrayList<TaskLookFor>();
                            fillRecyclerViewResult(lstTaskInfor);
                        }
                    }
                }
            } else if (result == 0) {
                CommonActivity.createAlertDialog(act, getResources()
                                .getString(R.string.errorNetworkAccess),
                        getResources().getString(R.string.app_name)).show();
            } else {
                CommonActivity.createAlertDialog(act, req.getErrorMsg(),
                        getResources().getString(R.string.app_name)).show();
            }

            // Runs on every path, including errors, so the dialog shown in the constructor always
            // closes.
            progress.dismiss();
        }
    }

}
