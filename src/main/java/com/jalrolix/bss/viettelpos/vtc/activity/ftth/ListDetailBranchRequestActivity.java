/*
 * Loads a list of registration request records from a web-service gateway, filtered by extras from
 * the launching Intent, and shows them in a RecyclerView with a running total. Users can expand
 * rows, open reason, history and survey screens, reassign a request to another province or to a
 * showroom and staff member, and search by date range, province, showroom, request id and phone.
 * All network calls go through the inner CallWSAsyncTask, whose first argument is an action code
 * from 1 to 8; onPostExecute switches on that code to refill shared lists and adapters, and
 * actions 3 and 7 can start a follow-up action 4 that reloads one row. The dialogs, the task and
 * the list callbacks communicate through fields: the request list, the spinner lists, the selected
 * branch, showroom and staff codes, the date strings and the tapped row index.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.ftth;

import android.app.ActionBar;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrolix.bss.pos.utils.DateTimeUtils;
import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.ftth.adapter.RequestDetailBranchAdapter;
import com.jalrolix.bss.viettelpos.vtc.activity.ftth.model.RegOnlineFtthInfo;
import com.jalrolix.bss.viettelpos.vtc.activity.ftth.model.Showroom;
import com.jalrolix.bss.viettelpos.vtc.activity.ftth.model.Staff;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.RequestGatewayWS;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.adapter.AutocompleteBaseAdapter;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.AutoCompleteBase;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.Province;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;
import com.jalrolix.bss.viettelpos.vtc.survey.SpinnerObject;
import com.jalrolix.bss.viettelpos.vtc.survey.SpinnerTaskAdapter;
import com.jalrolix.bss.viettelpos.vtc.utils.UIHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ListDetailBranchRequestActivity extends Activity implements View.OnClickListener {
    /**
     * Built in initUI around regOnlineFtthInfos, so every change to that list must be followed by
     * a notify call on this adapter.
     */
    RequestDetailBranchAdapter requestDetailAdapter;
    private ProgressDialog progressDialog;
    private RecyclerView rcvRequest;
    private LinearLayoutManager linearLayoutManager;
    /**
     * The single backing list the adapter was given; actions 1, 3, 4 and 8 change it in place
     * rather than replacing it, so the adapter keeps seeing the current rows.
     */
    private ArrayList<RegOnlineFtthInfo> regOnlineFtthInfos;
    /**
     * Raw results of actions 2, 5 and 6; the spinner lists below are built from them.
     */
    ArrayList<Province> provinces;
    ArrayList<Showroom> showrooms;
    ArrayList<Staff> staffs;
    /**
     * Province choices, null until action 2 succeeds; index 0 is a placeholder whose code is "",
     * followed by one entry per province code.
     */
    ArrayList<SpinnerObject> lstSpin;
    /**
     * Showroom choices shared with adapterShowroom; action 5 clears and refills it in place, with
     * a "" placeholder at index 0.
     */
    ArrayList<SpinnerObject> lstSpinShowroom;
    /**
     * Staff choices shared with adapterStaff and checked by checkStaff; action 6 refills it, and
     * choosing the showroom placeholder empties it.
     */
    ArrayList<AutoCompleteBase> lstSpinStaff;
    private AutocompleteBaseAdapter adapterStaff;
    private SpinnerTaskAdapter adapterShowroom;
    private TextView tvTotal;
    /**
     * Static reference used as the Context for dialogs and adapters; onDestroy clears it only
     * while it still points at this instance, so a newer instance keeps its own value.
     */
    public static Activity act;
    /**
     * staff, showroom and branch hold the codes chosen in the assignment dialogs and are read by
     * the task when it builds a request; fromDate and toDate are dd/MM/yyyy strings set in
     * fetch30DaysAgoReport and replaced on each search.
     */
    private String staff, showroom, branch, fromDate, toDate;
    /**
     * Province filter from the Intent; a non-empty value fixes the province in the search dialog
     * and fills the default action-bar title.
     */
    String province = "";
    /**
     * Index of the last row whose action was tapped; each CallWSAsyncTask copies it when it is
     * created.
     */
    private int position;
    /**
     * The default is overwritten in onCreate by the FILTER_TYPE extra, which becomes null when the
     * extra is absent; actions 1 and 8 send it as filterStatus.
     */
    String filterType = "-1";
    /**
     * Both values come from Intent extras and may be null; they are only checked with
     * TextUtils.isEmpty, which treats null as empty.
     */
    String deadlineType = "", title = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_list_branch_request_ftth);

        // The second call replaces the flags set by the first, so the final mode is hidden
        // keyboard plus adjust-pan.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        act = this;

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.loading));

        // getStringExtra returns null for a missing key, so each of these four fields may be null
        // after this block.
        filterType = getIntent().getStringExtra("FILTER_TYPE");
        province = getIntent().getStringExtra("PROVINCE");
        deadlineType = getIntent().getStringExtra("DEADLINE_TYPE");
        title = getIntent().getStringExtra("TITLE");
        // Runs first so that fromDate and toDate are set before the search dialog fills its date
        // fields and parses them.
        fetch30DaysAgoReport();
        initUI();
        changeActionBar();
    }

    private void initUI() {
        // The lists are created before the adapters that wrap them, because each adapter keeps the
        // list instance it is given and shows later in-place changes after a notify call.
        regOnlineFtthInfos = new ArrayList<>();
        lstSpinShowroom = new ArrayList<>();
        lstSpinStaff = new ArrayList<>();
        adapterStaff = new AutocompleteBaseAdapter(ListDetailBranchRequestActivity.this,
                R.layout.spinner_item_layout, lstSpinStaff);
        adapterShowroom = new SpinnerTaskAdapter(act, lstSpinShowroom);
        linearLayoutManager = new LinearLayoutManager(this);
        // Each callback receives the adapter position of the tapped row and indexes
        // regOnlineFtthInfos with it.
        requestDetailAdapter = new RequestDetailBranchAdapter(this, regOnlineFtthInfos,
                new RequestDetailBranchAdapter.IClickItemListener() {

                    @Override
                    public void iClickArrow(int position) {
                        // Flips the row's expanded flag; the adapter reads it during binding, and
                        // only this row is rebound.
                        if (regOnlineFtthInfos.get(position).isOpen())
                            regOnlineFtthInfos.get(position).setOpen(false);
                        else
                            regOnlineFtthInfos.get(position).setOpen(true);

                        requestDetailAdapter.notifyItemChanged(position);
                    }

                    @Override
                    public void iClickCancel(int position) {
                        // The tapped row index is kept in a field because onActivityResult and the
                        // tasks of actions 3, 4 and 7 use it later. Each task keeps the index it
                        // started with, as a tap on another row changes this field.
                        ListDetailBranchRequestActivity.this.position = position;
                        // Request code 1 is the code onActivityResult checks before reloading the
                        // row.
                        Intent intent = new Intent(ListDetailBranchRequestActivity.this, ReasonActivity.class);
                        intent.putExtra("REQUEST_ID", regOnlineFtthInfos.get(position).getId());
                        startActivityForResult(intent, 1);
                    }

                    @Override
                    public void iClickHistory(int position) {
                        ListDetailBranchRequestActivity.this.position = position;
                        Intent intent = new Intent(ListDetailBranchRequestActivity.this, HistoryActivity.class);
                        intent.putExtra("REQUEST_ID", regOnlineFtthInfos.get(position).getId());
                        startActivity(intent);
                    }

                    @Override
                    public void iClickChangeStaff(int position) {
                        ListDetailBranchRequestActivity.this.position = position;
                        // Previous selections are cleared before the dialog opens; the showroom
                        // list for this row's province then loads in the background through action
                        // 5 and appears in the dialog's spinner when the result arrives.
                        staff = "";
                        showroom = "";
                        clickChangeStaffDialog(position);
                        new CallWSAsyncTask().execute("5", regOnlineFtthInfos.get(position).getProvince());
                    }

                    @Override
                    public void iClickConnect(int position) {
                        ListDetailBranchRequestActivity.this.position = position;
                        // The survey screen gets the request id through a static field on
                        // MainActivity rather than an Intent extra.
                        MainActivity.requestId = regOnlineFtthInfos.get(position).getId();
                        Intent intent = new Intent(ListDetailBranchRequestActivity.this, SurveyActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void iClickChangeProvice(int position) {
                        ListDetailBranchRequestActivity.this.position = position;
                        clickChangeBranchDialog(position);
                    }
                });

        rcvRequest = (RecyclerView) findViewById(R.id.rcvRequest);
        tvTotal = (TextView) findViewById(R.id.tvTotal);
        rcvRequest.setLayoutManager(linearLayoutManager);
        rcvRequest.setAdapter(requestDetailAdapter);

        // Loads the request list and the province list. Each task constructor shows the same
        // progress dialog, and the first task to finish dismisses it.
        new CallWSAsyncTask().execute("1");
        new CallWSAsyncTask().execute("2");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing only when still equal keeps a newer instance's reference if it was created
        // before this one is destroyed.
        if (act == this) {
            act = null;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

    }

    private void changeActionBar() {
        // getActionBar returns null when the theme has no action bar, so this screen needs a theme
        // that provides one.
        ActionBar ab = getActionBar();
        ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        ab.setCustomView(R.layout.layout_actionbar_customer_request);

        LinearLayout relaBackHome = (LinearLayout) ab.getCustomView().findViewById(R.id.relaBackHome);
        LinearLayout lnRight = (LinearLayout) ab.getCustomView().findViewById(R.id.lnRight);
        TextView txtNameActionbar = (TextView) ab.getCustomView().findViewById(R.id.txtNameActionbar);
        // With no TITLE extra, the title is the title_list_detail format string filled with the
        // province extra.
        if (TextUtils.isEmpty(title)) {
            txtNameActionbar.setText(String.format(getResources().getString(R.string.title_list_detail), province));
        } else
            txtNameActionbar.setText(title);
        ab.setDisplayShowCustomEnabled(true);
        lnRight.setVisibility(View.VISIBLE);

        ImageView icReload = (ImageView) ab.getCustomView().findViewById(R.id.icReload);
        // The reload icon is reused as a search button that opens searchDialog.
        icReload.setImageResource(R.drawable.ic_search_24px);
        icReload.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                searchDialog();
            }
        });
        relaBackHome.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    private void clickChangeBranchDialog(final int position) {
        final Dialog dialComfirm = new Dialog(act);
        dialComfirm.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialComfirm.setContentView(R.layout.confirm_assign_branch_dialog);
        dialComfirm.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        Spinner spnFilterType = (Spinner) dialComfirm.findViewById(R.id.spn_filter_type);
        ImageView ivClose = (ImageView) dialComfirm.findViewById(R.id.ivClose);
        TextView tvBranchTitle = (TextView) dialComfirm.findViewById(R.id.tvBranchTitle);
        // This getString is the private overload taking a String, not Context.getString(int); it
        // appends a red asterisk to the label already set in the layout.
        tvBranchTitle.setText(getString(tvBranchTitle.getText().toString()));

        Button btnAssign = (Button) dialComfirm.findViewById(R.id.btnAssign);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialComfirm.dismiss();
            }
        });

        // lstSpin stays null until action 2 succeeds, so an empty list stands in and the spinner
        // shows no entries.
        if (lstSpin == null)
            lstSpin = new ArrayList<>();

        spnFilterType.setAdapter(new SpinnerTaskAdapter(act, lstSpin));

        // Preselects the spinner entry whose code matches the row's current province, ignoring
        // case; if several match, the last one wins.
        for (int i = 0; i < lstSpin.size(); i++) {
            if (lstSpin.get(i).getObjCode().toLowerCase().equals(regOnlineFtthInfos.get(position).getProvince().toLowerCase()))
                spnFilterType.setSelection(i);
        }

        spnFilterType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The placeholder at index 0 has code "", so leaving it selected makes the assign
                // button show the please-select-branch toast.
                branch = lstSpin.get(position).getObjCode();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        btnAssign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // branch is not cleared when this dialog opens, so it holds whatever the spinner
                // last reported.
                if (TextUtils.isEmpty(branch))
                    Toast.makeText(act, getString(R.string.please_select_branch), Toast.LENGTH_SHORT).show();
                else {
                    dialComfirm.dismiss();
                    // The task reads branch in the background as assignProvince, and onPostExecute
                    // compares it again to decide between reloading and removing the row.
                    new CallWSAsyncTask().execute("3", regOnlineFtthInfos.get(position).getId());
                }
            }
        });

        dialComfirm.show();
    }

    private void clickChangeStaffDialog(final int position) {
        final Dialog dialComfirm = new Dialog(act);
        dialComfirm.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialComfirm.setContentView(R.layout.confirm_assign_staff_dialog);
        dialComfirm.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        final AutoCompleteTextView spnStaff = (AutoCompleteTextView) dialComfirm.findViewById(R.id.spnStaff);
        Spinner spnShowroom = (Spinner) dialComfirm.findViewById(R.id.spnShowroom);
        ImageView ivClose = (ImageView) dialComfirm.findViewById(R.id.ivClose);
        TextView tvBranchTitle = (TextView) dialComfirm.findViewById(R.id.tvBranchTitle);
        TextView tvBranch = (TextView) dialComfirm.findViewById(R.id.tvBranch);
        TextView tvStaffTitle = (TextView) dialComfirm.findViewById(R.id.tvStaffTitle);
        TextView ivShowroomTitle = (TextView) dialComfirm.findViewById(R.id.ivShowroomTitle);
        // Each title gets a red asterisk through the private getString overload.
        tvBranchTitle.setText(getString(tvBranchTitle.getText().toString()));
        ivShowroomTitle.setText(getString(ivShowroomTitle.getText().toString()));
        tvStaffTitle.setText(getString(tvStaffTitle.getText().toString()));

        // The row's province is fixed text here; only showroom and staff can be chosen.
        tvBranch.setText(regOnlineFtthInfos.get(position).getProvince());

        Button btnAssign = (Button) dialComfirm.findViewById(R.id.btnAssign);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialComfirm.dismiss();
            }
        });

        // Both adapters are fields shared with the task, so results of actions 5 and 6 fill this
        // open dialog's controls.
        spnStaff.setAdapter(adapterStaff);

        spnShowroom.setAdapter(adapterShowroom);
        spnStaff.setEnabled(true);

        spnShowroom.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int selected, long id) {
                // Index 0 is the placeholder with code "", so showroom becomes empty and the
                // assign button then asks for a showroom.
                showroom = lstSpinShowroom.get(selected).getObjCode();
                // The placeholder empties the staff list; any real showroom clears the typed staff
                // and loads that showroom's staff through action 6.
                if (selected == 0) {
                    lstSpinStaff.clear();
                    adapterStaff.clearItems();
                    staff = "";
                    spnStaff.setText("");
                    spnStaff.setSelection(0);
                } else {
                    staff = "";
                    spnStaff.setText("");
                    spnStaff.setSelection(0);
                    new CallWSAsyncTask().execute("6", lstSpinShowroom.get(selected).getObjCode());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spnStaff.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Action 6 sets both id and code to the staff code, so staff ends up holding the
                // code.
                staff = ((AutoCompleteBase) parent.getItemAtPosition(position)).getId();
                spnStaff.setText(((AutoCompleteBase) parent.getItemAtPosition(position)).getCode());
                // Moves the cursor to the end of the inserted code.
                spnStaff.setSelection(((AutoCompleteBase) parent.getItemAtPosition(position)).getCode().length());
            }
        });

        spnStaff.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int selected, long id) {


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        btnAssign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typed text, upper-cased, replaces any earlier pick, so typing a code by hand
                // works as long as checkStaff finds it; for example, typing "ab12" becomes "AB12"
                // and passes if the loaded list has "ab12" in any case.
                staff = spnStaff.getText().toString().toUpperCase();
                UIHelper.hideKeyboard(ListDetailBranchRequestActivity.this, spnStaff);
                // Checks run in order: province, showroom, non-empty staff, then staff present in
                // the loaded list; only the first failing check shows a toast.
                if (TextUtils.isEmpty(regOnlineFtthInfos.get(position).getProvince()))
                    Toast.makeText(act, getString(R.string.please_select_branch), Toast.LENGTH_SHORT).show();
                else if (TextUtils.isEmpty(showroom))
                    Toast.makeText(act, getString(R.string.please_select_showroom), Toast.LENGTH_SHORT).show();
                else if (TextUtils.isEmpty(staff))
                    Toast.makeText(act, getString(R.string.please_select_staff), Toast.LENGTH_SHORT).show();
                else if (!checkStaff(staff))
                    Toast.makeText(act, getString(R.string.staff_invalid), Toast.LENGTH_SHORT).show();
                else {
                    dialComfirm.dismiss();
                    // The request id and province go as arguments, while showroom and staff are
                    // read from fields when the task runs.
                    new CallWSAsyncTask().execute("7", regOnlineFtthInfos.get(position).getId(), regOnlineFtthInfos.get(position).getProvince());
                }
            }
        });
        dialComfirm.show();

    }

    private boolean checkStaff(String staffCode) {
        // An empty list, such as before action 6 returns or after the placeholder is chosen,
        // rejects every code.
        if (lstSpinStaff.isEmpty()) {
            return false;

        } else {
            // Compares codes case-insensitively and returns on the first match.
            for (AutoCompleteBase autoCompleteBase : lstSpinStaff)
                if (staffCode.toLowerCase().equals(autoCompleteBase.getCode().toLowerCase()))
                    return true;
            return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 comes only from the cancel flow; a RESULT_OK answer reloads the affected
        // row through action 4.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                // The new task copies the position field at construction, so it reloads the row
                // that was tapped before the reason screen opened.
                new CallWSAsyncTask().execute("4", regOnlineFtthInfos.get(position).getId());
            }
        }
    }

    // Appends a red asterisk marking a required field
    private SpannableString getString(String string) {
        // For example, "Branch" becomes "Branch *" with length 8, and the span covers index 7 to
        // 8, the asterisk alone.
        string = string + " *";
        SpannableString spanString = new SpannableString(string);
        // SPAN_EXCLUSIVE_INCLUSIVE extends the color to text inserted at the span's end, so
        // anything appended later would also be red.
        spanString.setSpan(new ForegroundColorSpan(Color.RED), spanString.length() - 1, spanString.length(),
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return spanString;
    }

    /**
     * Runs one gateway call per instance. Argument 0 is the action code and the rest depend on the
     * action; the constructor shows the progress dialog, so instances must be created on the UI
     * thread.
     */
    private class CallWSAsyncTask extends AsyncTask<String, Byte, Integer> {
        /**
         * Each task has its own request object, and onPostExecute reads error codes and parsed XML
         * from it, so concurrent tasks keep their results apart.
         */
        private RequestGatewayWS req = new RequestGatewayWS(ListDetailBranchRequestActivity.this);

        /**
         * The row that actions 3, 4 and 7 act on, taken when the task is created, so a reload still
         * replaces its own row after the user taps another one.
         */
        private final int position = ListDetailBranchRequestActivity.this.position;

        public CallWSAsyncTask() {
            progressDialog.show();
        }

        // Returns the action code multiplied by the gateway send status, or 0 when offline or on error
        @Override
        protected Integer doInBackground(String... arrParam) {
            // Stays 0 when the device is offline or a case throws; onPostExecute then shows the
            // network-error alert unless both error codes read "0".
            int result = 0;
            boolean isConnect = CommonActivity.isNetworkConnected(ListDetailBranchRequestActivity.this);
            int method = 0;

            if (isConnect) {
                // parseInt runs outside the try blocks, so argument 0 must be a decimal integer
                // string.
                int flag = Integer.parseInt(arrParam[0]);
                switch (flag) {
                    case 1:
                        method = 1;
                        try {
                            req.addParam("staffCode", MainActivity.staffCode);
                            // Actions 1 and 8 both send filterStatus from the Intent, so a search
                            // stays within the same status filter as the first load.
                            req.addParam("filterStatus", filterType);
                            req.addParam("province", province);
                            // statusDeadline is sent only when the extra was non-empty.
                            if (!TextUtils.isEmpty(deadlineType))
                                req.addParam("statusDeadline", deadlineType);
                            req.addParam("source", "MBCCS");
                            String original = "Token: " + MainActivity.token
                                    + ", locale" + RequestGatewayWS.getLanguageCode() + " ,"
                                    + " staffCode" + MainActivity.staffCode;
                            // Only a send status of 1 leaves result equal to the action code that
                            // onPostExecute switches on. For example, action 5 with status 1 gives
                            // 5, while status -1 gives -5 and skips all handling.
                            result = method
                                    * req.sendRequestWS(
                                    "https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
                                    "getInfoRegOnlineFtth", "ListDetailRequestActivity",
                                    "getlist", original, ListDetailBranchRequestActivity.this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 2:
                        method = 2;
                        try {
                            // The province list takes no added parameters; an empty string goes in
                            // the slot the other actions use for the token text.
                            String param = "";

                            result = method * req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
                                    "getListProvince", "ListDetailRequestActivity", "doInBackground",
                                    param, ListDetailBranchRequestActivity.this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 3:
                        method = 3;
                        try {
                            req.addParam("staffCode", MainActivity.staffCode);
                            req.addParam("requestId", arrParam[1]);
                            req.addParam("assignProvince", branch);
                            // Status "0" marks a province-only reassignment, while action 7 sends
                            // "1" with shop and staff; branch is read here on the background
                            // thread.
                            req.addParam("status", "0");

                            String original = "Token: " + MainActivity.token
                                    + ", locale" + RequestGatewayWS.getLanguageCode() + " ,"
                                    + " staffCode" + MainActivity.staffCode;
                            result = method
                                    * req.sendRequestWS(
                                    "https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
                                    "updateProgressRegOnline", "ListDetailRequestActivity",
                                    "getlist", original, ListDetailBranchRequestActivity.this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 4:
                        // Same operation as action 1, but narrowed by requestId so the reply holds
                        // the single row that case 4 in onPostExecute swaps in.
                        method = 4;
                        try {
                            req.addParam("staffCode", MainActivity.staffCode);
                            req.addParam("requestId", arrParam[1]);
                            req.addParam("source", "MBCCS");
                            String original = "Token: " + MainActivity.token
                                    + ", locale" + RequestGatewayWS.getLanguageCode() + " ,"
                                    + " staffCode" + MainActivity.staffCode;
                            result = method
                                    * req.sendRequestWS(
                                    "https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
                                    "getInfoRegOnlineFtth", "ListDetailRequestActivity",
                                    "getlist", original, ListDetailBranchRequestActivity.this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 5:
                        method = 5;
                        try {
                            req.addParam("staffCode", MainActivity.staffCode);
                            // arrParam[1] is the province code, either from a row or from the
                            // search dialog.
                            req.addParam("province", arrParam[1]);
                            String original = "Token: " + MainActivity.token
                                    + ", locale" + RequestGatewayWS.getLanguageCode() + " ,"
                                    + " staffCode" + MainActivity.staffCode;
                            result = method
                                    * req.sendRequestWS(
                                    "https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
                                    "getListShowroom", "ListDetailRequestActivity",
                                    "getlist", original, ListDetailBranchRequestActivity.this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 6:
                        method = 6;
                        try {
                            req.addParam("staffCode", MainActivity.staffCode);
                            // arrParam[1] is the showroom code chosen in the staff dialog.
                            req.addParam("shopCode", arrParam[1]);
                            String original = "Token: " + MainActivity.token
                                    + ", locale" + RequestGatewayWS.getLanguageCode() + " ,"
                                    + " staffCode" + MainActivity.staffCode;
                            result = method
                                    * req.sendRequestWS(
                                    "https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
                                    "getListStaffShowroom", "ListDetailRequestActivity",
                                    "getlist", original, ListDetailBranchRequestActivity.this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 7:
                        method = 7;
                        try {
                            req.addParam("staffCode", MainActivity.staffCode);
                            req.addParam("requestId", arrParam[1]);
                            req.addParam("assignProvince", arrParam[2]);
                            req.addParam("assignShop", showroom);
                            req.addParam("assignStaff", staff);
                            // arrParam[2] is the row's province; showroom and staff come from the
                            // fields set in the staff dialog.
                            req.addParam("status", "1");

                            String original = "Token: " + MainActivity.token
                                    + ", locale" + RequestGatewayWS.getLanguageCode() + " ,"
                                    + " staffCode" + MainActivity.staffCode;
                            result = method
                                    * req.sendRequestWS(
                                    "https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
                                    "updateProgressRegOnline", "ListDetailRequestActivity",
                                    "getlist", original, ListDetailBranchRequestActivity.this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 8:
                        method = 8;
                        try {
                            req.addParam("staffCode", MainActivity.staffCode);
                            // Argument order is fromDate, toDate, province, shop, requestId,
                            // customerPhone, matching the order in the search button's execute
                            // call.
                            req.addParam("fromDate", arrParam[1]);
                            req.addParam("toDate", arrParam[2]);
                            req.addParam("province", arrParam[3]);
                            req.addParam("assignShop", arrParam[4]);
                            req.addParam("requestId", arrParam[5]);
                            req.addParam("customerPhone", arrParam[6]);
                            req.addParam("filterStatus", filterType);
                            if (!TextUtils.isEmpty(deadlineType))
                                req.addParam("statusDeadline", deadlineType);

                            req.addParam("source", "MBCCS");
                            String original = "Token: " + MainActivity.token
                                    + ", locale" + RequestGatewayWS.getLanguageCode() + " ,"
                                    + " staffCode" + MainActivity.staffCode;
                            result = method
                                    * req.sendRequestWS(
                                    "https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
                                    "getInfoRegOnlineFtth", "ListDetailRequestActivity",
                                    "getlist", original, ListDetailBranchRequestActivity.this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        // An unknown action code returns its negative. onPostExecute ignores
                        // negative results, so such a task just dismisses the progress dialog.
                        result = -flag;
                        break;
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);

            // Negative results skip every branch below. Only the progress dialog is dismissed.
            if (result >= 0) {
                // A reply counts as success only when both the gateway code and the inner error
                // code are "0".
                String mErrorCodeWS = req.getErrorCodeGW();
                String errorCode = req.getErrorCode();
                final String description = req.getErrorDecription();

                if (mErrorCodeWS != null && mErrorCodeWS.equals("0") && errorCode != null && errorCode.equals("0")) {
                    switch (result) {
                        case 1:
                        case 8:
                            // Clears and refills the adapter's own list instance rather than
                            // replacing it, then refreshes all rows.
                            regOnlineFtthInfos.clear();
                            regOnlineFtthInfos.addAll(req.parseXMLToListObject("regOnlineFtthInfo",
                                    RegOnlineFtthInfo.class));
                            requestDetailAdapter.notifyDataSetChanged();
                            // The total is the row count after each change to the list.
                            tvTotal.setText(regOnlineFtthInfos.size() + "");
                            break;
                        case 2:
                            // lstSpin gets a new list with the "" placeholder first; the branch
                            // and search dialogs build their spinner adapters from lstSpin each
                            // time they open, so they pick it up.
                            provinces = req.parseXMLToListObject("province", Province.class);
                            lstSpin = new ArrayList<>();
                            SpinnerObject obj = new SpinnerObject();
                            obj.setObjCode("");
                            obj.setObjName(getResources().getString(R.string.select_branch));
                            lstSpin.add(obj);
                            for (int i = 0; i < provinces.size(); i++) {
                                obj = new SpinnerObject();
                                obj.setObjCode(provinces.get(i).getProvinceCode());
                                obj.setObjName(provinces.get(i).getProvinceName());
                                lstSpin.add(obj);
                            }
                            break;
                        case 3:
                            Toast.makeText(ListDetailBranchRequestActivity.this, description, Toast.LENGTH_SHORT).show();
                            // If the chosen branch matches the row's province, ignoring case, the
                            // row is reloaded through action 4; otherwise it is removed from this
                            // list. position is the index this task copied at creation.
                            if (branch.toLowerCase().equals(regOnlineFtthInfos.get(position).getProvince().toLowerCase()))
                                new CallWSAsyncTask().execute("4", regOnlineFtthInfos.get(position).getId());
                            else {

                                // Removes by index, then notifies the same index so the
                                // RecyclerView animates just that row.
                                regOnlineFtthInfos.remove(position);
                                requestDetailAdapter.notifyItemRemoved(position);
                                tvTotal.setText(regOnlineFtthInfos.size() + "");
                            }
                            break;
                        case 4:
                            ArrayList<RegOnlineFtthInfo> list = req.parseXMLToListObject("regOnlineFtthInfo",
                                    RegOnlineFtthInfo.class);

                            if (list.size() > 0) {
                                // Keeps the expanded state, then swaps the row by removing and
                                // inserting at the same index; for example, at index 2 the list
                                // size stays the same and only row 2 changes. An empty reply
                                // leaves the list unchanged.
                                list.get(0).setOpen(regOnlineFtthInfos.get(position).isOpen());
                                regOnlineFtthInfos.remove(position);
                                requestDetailAdapter.notifyItemRemoved(position);
                                regOnlineFtthInfos.add(position, list.get(0));
                                requestDetailAdapter.notifyItemInserted(position);
                                rcvRequest.smoothScrollToPosition(position);
                            }
                            tvTotal.setText(regOnlineFtthInfos.size() + "");
                            break;
                        case 5:
                            showrooms = req.parseXMLToListObject("showroom", Showroom.class);
                            // Refills the shared list in place, so the open staff-assignment or
                            // search dialog spinner updates after the notify call.
                            lstSpinShowroom.clear();
                            SpinnerObject objShowroom = new SpinnerObject();
                            objShowroom.setObjCode("");
                            objShowroom.setObjName(getResources().getString(R.string.select_showroom));
                            lstSpinShowroom.add(objShowroom);
                            for (int i = 0; i < showrooms.size(); i++) {
                                objShowroom = new SpinnerObject();
                                objShowroom.setObjCode(showrooms.get(i).getShopCode());
                                objShowroom.setObjName(showrooms.get(i).getName());
                                lstSpinShowroom.add(objShowroom);
                            }
                            adapterShowroom.notifyDataSetChanged();
                            break;
                        case 6:
                            // The staff list and the autocomplete adapter's items are both
                            // cleared, then refilled from the reply.
                            staffs = req.parseXMLToListObject("staff", Staff.class);
                            lstSpinStaff.clear();
                            adapterStaff.clearItems();
                            for (int i = 0; i < staffs.size(); i++) {
                                AutoCompleteBase obj1 = new AutoCompleteBase();
                                obj1.setCode(staffs.get(i).getStaffCode());
                                // Id and code are both the staff code, which checkStaff compares
                                // against the typed text.
                                obj1.setId(staffs.get(i).getStaffCode());
                                lstSpinStaff.add(obj1);
                            }
                            // addItems is passed the same list as a whole after the loop has
                            // filled it.
                            adapterStaff.addItems(lstSpinStaff);
                            break;
                        case 7:
                            Toast.makeText(ListDetailBranchRequestActivity.this, description, Toast.LENGTH_SHORT).show();
                            // After a successful assignment, the row is reloaded at the index this
                            // task copied.
                            new CallWSAsyncTask().execute("4", regOnlineFtthInfos.get(position).getId());
                            break;
                        default:
                            break;
                    }
                } else if (result == 0) {
                    CommonActivity.createAlertDialog(ListDetailBranchRequestActivity.this,
                            ListDetailBranchRequestActivity.this.getString(R.string.errorNetworkAccess),
                            getString(R.string.app_name)).show();
                } else if (errorCode != null && errorCode.equals("3")) {
                    CommonActivity.createAlertDialog(ListDetailBranchRequestActivity.this, "[" + req.getErrorCodeGW()
                                    + "] " + description,
                            getResources().getString(R.string.app_name),
                            new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    MainActivity.backToLogin(ListDetailBranchRequestActivity.this);
                                }
                            }).show();
                } else {
                    // Any other failure shows the reply's description as it is.
                    CommonActivity.createAlertDialog(ListDetailBranchRequestActivity.this, description,
                            ListDetailBranchRequestActivity.this.getString(R.string.app_name)).show();
                }
            }
            // Runs for every result, including negative ones, so the progress dialog always closes
            // when a task ends.
            progressDialog.dismiss();
        }
    }

    public void searchDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_search_request);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);


        final TextView tvDateFrom = (TextView) dialog.findViewById(R.id.tvDateFrom);
        final TextView tvToDate = (TextView) dialog.findViewById(R.id.tvDateTo);
        final Spinner spnProvince = (Spinner) dialog.findViewById(R.id.spnProvince);
        final ImageView ivSpnProvice = (ImageView) dialog.findViewById(R.id.ivSpnProvice);
        final TextView etBranch = (TextView) dialog.findViewById(R.id.etBranch);
        final Spinner spnShowroom = (Spinner) dialog.findViewById(R.id.spnShowroom);
        final ImageView ivSpnShowroom = (ImageView) dialog.findViewById(R.id.ivSpnShowroom);
        final TextView etShowroom = (TextView) dialog.findViewById(R.id.etShowroom);
        final EditText etPhoneNumber = (EditText) dialog.findViewById(R.id.etPhoneNumber);
        final EditText etRequestId = (EditText) dialog.findViewById(R.id.etRequestId);
        final LinearLayout lnShowroomSearch = (LinearLayout) dialog.findViewById(R.id.lnShowroomSearch);

        // One Calendar is shared by both date listeners; each sets year, month and day before
        // formatting, so the fields left over from the other pick do not matter.
        final Calendar myCalendar = Calendar.getInstance();
        final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        // The fields start from the last searched range, or from the 30-day default on first use.
        tvDateFrom.setText(fromDate);
        tvToDate.setText(toDate);
        final DatePickerDialog.OnDateSetListener date1 = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DATE, dayOfMonth);
                // The chosen date appears in the field only; fromDate changes only when a search
                // is sent.
                tvDateFrom.setText(sdf.format(myCalendar.getTime()));
            }
        };

        final DatePickerDialog.OnDateSetListener date2 = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DATE, dayOfMonth);
                String myFormat = "dd/MM/yyyy";
                SimpleDateFormat sdf = new SimpleDateFormat(
                        myFormat, Locale.US);
                tvToDate.setText(sdf.format(myCalendar.getTime()));
            }
        };

        tvToDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Calendar c = Calendar.getInstance();
                    // The picker opens at the stored toDate, not at the text now in the field; a
                    // ParseException just leaves the picker closed.
                    c.setTime(sdf.parse(toDate));
                    new DatePickerDialog(ListDetailBranchRequestActivity.this, date2, c
                            .get(Calendar.YEAR), c
                            .get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH))
                            .show();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
        tvDateFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Calendar c = Calendar.getInstance();
                    c.setTime(sdf.parse(fromDate));
                    new DatePickerDialog(ListDetailBranchRequestActivity.this, date1, c
                            .get(Calendar.YEAR), c
                            .get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH))
                            .show();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });

        // The showroom spinner uses the shared adapter, so the action 5 results below fill it.
        spnShowroom.setAdapter(adapterShowroom);
        spnShowroom.setSelection(0);

        // A province from the Intent is fixed: it is shown as text and the province spinner is
        // hidden.
        if (!TextUtils.isEmpty(province)) {
            spnProvince.setVisibility(View.GONE);
            ivSpnProvice.setVisibility(View.GONE);
            etBranch.setVisibility(View.VISIBLE);
            etBranch.setText(province);

            // Shop type "3" fixes the showroom to MainActivity.shopCode; any other type loads the
            // showrooms of the fixed province for selection.
            if (MainActivity.shopType.equals("3")) {
                spnShowroom.setVisibility(View.GONE);
                ivSpnShowroom.setVisibility(View.GONE);
                etShowroom.setVisibility(View.VISIBLE);
                etShowroom.setText(MainActivity.shopCode);
                lnShowroomSearch.setVisibility(View.VISIBLE);
            } else {
                new CallWSAsyncTask().execute("5", province);
                spnShowroom.setVisibility(View.VISIBLE);
                ivSpnShowroom.setVisibility(View.VISIBLE);
                etShowroom.setVisibility(View.GONE);
                lnShowroomSearch.setVisibility(View.GONE);
            }
        } else {

            // With no Intent province, shop type "1" picks a province from the spinner, while
            // other types use MainActivity.shopProvince as fixed text.
            if (MainActivity.shopType.equals("1")) {

                // lstSpin is null until action 2 succeeds, in which case the province spinner
                // shows no entries.
                if (lstSpin == null)
                    lstSpin = new ArrayList<>();

                spnProvince.setAdapter(new SpinnerTaskAdapter(act, lstSpin));
                spnProvince.setVisibility(View.VISIBLE);
                ivSpnProvice.setVisibility(View.VISIBLE);
                etBranch.setVisibility(View.GONE);
                spnProvince.setSelection(0);
                lnShowroomSearch.setVisibility(View.GONE);

                spnProvince.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Each province selection resets the showroom choice and reloads showrooms
                        // for the chosen code; the placeholder sends an empty province.
                        spnShowroom.setSelection(0);
                        new CallWSAsyncTask().execute("5", lstSpin.get(position).getObjCode());
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            } else {
                spnProvince.setVisibility(View.GONE);
                ivSpnProvice.setVisibility(View.GONE);
                etBranch.setVisibility(View.VISIBLE);
                etBranch.setText(MainActivity.shopProvince);

                // Type "2" chooses among showrooms of its own province; other types are fixed to
                // MainActivity.shopCode.
                if (MainActivity.shopType.equals("2")) {
                    new CallWSAsyncTask().execute("5", MainActivity.shopProvince);
                    spnShowroom.setVisibility(View.VISIBLE);
                    ivSpnShowroom.setVisibility(View.VISIBLE);
                    etShowroom.setVisibility(View.GONE);
                    lnShowroomSearch.setVisibility(View.GONE);
                } else {
                    spnShowroom.setVisibility(View.GONE);
                    ivSpnShowroom.setVisibility(View.GONE);
                    etShowroom.setVisibility(View.VISIBLE);
                    etShowroom.setText(MainActivity.shopCode);
                    lnShowroomSearch.setVisibility(View.VISIBLE);
                }
            }
        }

        ImageView ivClose = (ImageView) dialog.findViewById(R.id.ivClose);
        Button btnSearch = (Button) dialog.findViewById(R.id.btnSearch);
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pro = "", sh = "";
                // The province and showroom sent depend on shop type and follow the same rules as
                // the visible fields above. A list left empty by a failed load sends "", as its
                // placeholder does.
                if (MainActivity.shopType.equals("1")) {
                    // When shop type is "1" and no Intent province exists, the province is the
                    // code of the selected spinner entry; otherwise the Intent province wins. A
                    // negative selected position, which an empty spinner reports, gives "".
                    pro = TextUtils.isEmpty(province) ? (spnProvince.getSelectedItemPosition() < 0 ? "" : lstSpin
                            .get(spnProvince.getSelectedItemPosition()).getObjCode()) : province;
                    sh = spnShowroom.getSelectedItemPosition() < 0 ? "" : lstSpinShowroom
                            .get(spnShowroom.getSelectedItemPosition()).getObjCode();
                } else if (MainActivity.shopType.equals("2")) {
                    pro = TextUtils.isEmpty(province) ? MainActivity.shopProvince : province;
                    sh = spnShowroom.getSelectedItemPosition() < 0 ? "" : lstSpinShowroom
                            .get(spnShowroom.getSelectedItemPosition()).getObjCode();
                } else {
                    pro = TextUtils.isEmpty(province) ? MainActivity.shopProvince : province;
                    sh = MainActivity.shopCode;
                }

                // Search needs a province; with none, it shows a toast and leaves the dialog open.
                if (TextUtils.isEmpty(pro))
                    Toast.makeText(ListDetailBranchRequestActivity.this, getString(R.string.please_select_branch), Toast.LENGTH_SHORT).show();
                else {
                    // The trimmed dates are stored so the next dialog opens with them, while the
                    // untrimmed text is what gets sent.
                    fromDate = tvDateFrom.getText().toString().trim();
                    toDate = tvToDate.getText().toString().trim();
                    // Arguments 1 to 6 follow the order that case 8 in doInBackground reads.
                    new CallWSAsyncTask().execute("8", tvDateFrom.getText().toString(), tvToDate.getText().toString(),
                            pro, sh, etRequestId.getText().toString(),
                            etPhoneNumber.getText().toString());
                    dialog.dismiss();
                }

            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Sets the default search range to today and the day 30 days before, both formatted
     * dd/MM/yyyy.
     */
    public void fetch30DaysAgoReport() {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date());
            toDate = DateTimeUtils.convertDateToString(calendar.getTime(), "dd/MM/yyyy");
            // Calendar.add moves across month and year boundaries, so the start date is always
            // exactly 30 days earlier.
            calendar.add(Calendar.DATE, -30);
            fromDate = DateTimeUtils.convertDateToString(calendar.getTime(), "dd/MM/yyyy");
        } catch (Exception ex) {
            // On failure the error is only logged, and any date not yet assigned keeps its
            // previous value.
            Log.e("Error: ", ex.toString());
        }
    }
}
