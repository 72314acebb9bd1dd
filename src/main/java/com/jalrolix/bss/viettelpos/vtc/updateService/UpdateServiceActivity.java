/*
 * Lists service interruption notices for a branch and lets the user filter, create, view, cancel
 * and inspect them, with every gateway call going through one AsyncTask type. At startup two
 * requests are queued: one for the user's current branch and one for the branch list. The
 * current-branch reply then starts the first list query with that branch's shop id. Every list
 * query passes the same eight strings, built from shared filter fields (staff, reason, influence
 * index, date range, shop id). The search screen replaces those fields through onActivityResult,
 * and the date tabs overwrite only the start date. Replies land in onPostExecute, which checks the
 * gateway and service error codes before dispatching on the request type number and refreshing the
 * adapter and the total counter.
 */
package com.jalrolix.bss.viettelpos.vtc.updateService;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.LoginActivity;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.RequestGatewayWS;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;
import com.jalrolix.bss.viettelpos.vtc.updateService.adapter.UpdateServiceAdapter;
import com.jalrolix.bss.viettelpos.vtc.updateService.model.BranchModel;
import com.jalrolix.bss.viettelpos.vtc.updateService.model.ReasonTypeModel;
import com.jalrolix.bss.viettelpos.vtc.updateService.model.StaffModel;
import com.jalrolix.bss.viettelpos.vtc.updateService.model.UpdateServiceModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Serves as the adapter's row callback and as the click listener for the date tabs and the add
 * button. The row callbacks index into updateServiceModels, so a position is only meaningful
 * against the list as it stands when the row is clicked.
 */
public class UpdateServiceActivity extends Activity implements View.OnClickListener, UpdateServiceAdapter.UpdateServiceCallback {
    /**
     * Request code for the search screen, compared with the int requestCode by unboxing. The
     * create screen uses the literal 134 instead.
     */
    public static final Integer REQUEST_SEARCH = 123;
    /**
     * Intent extra keys shared with the search screen. onActivityResult reads the returned filters
     * only under STAFF_SEARCH, REASON_SEARCH, INFLUENCE_SEARCH, FROM_DATE_SEARCH, TO_DATE_SEARCH
     * and BRANCH_SEARCH.
     */
    public static String BRANCH_SEARCH = "CURRENT_SEARCH";
    public static String DATA_REASON = "DATA_REASON";
    public static String DATA_STAFF = "DATA_STAFF";
    public static String DATA_BRANCH = "DATA_BRANCH";
    public static String STAFF_SEARCH = "STAFF_SEARCH";
    public static String REASON_SEARCH = "REASON_SEARCH";
    public static String INFLUENCE_SEARCH = "INFLUENCE_SEARCH";
    public static String FROM_DATE_SEARCH = "FROM_DATE_SEARCH";
    public static String TO_DATE_SEARCH = "TO_DATE_SEARCH";

    private TextView txt_total;

    private RecyclerView mRecyclerView;
    private UpdateServiceAdapter mAdapter;

    private LinearLayout ln_tab_1, ln_tab_2, ln_tab_3;
    private int tabSelected = 0;
    private ImageButton img_add;
    private TextView tvToday, tvYesterday, tv30day;

    private ActionBar mActionBar;

    /**
     * Backing list shared with the adapter by reference. It is created once in initList and
     * afterwards only cleared and refilled in place, so each change needs notifyDataSetChanged for
     * the view to match.
     */
    private ArrayList<UpdateServiceModel> updateServiceModels;
    private Activity act;
    /**
     * Filled by the type 1 reply and passed to both the search and create screens. addAll appends,
     * so a second successful type 1 reply would add to, not replace, the branches.
     */
    private ArrayList<BranchModel> branchModels = new ArrayList<>();
    private ArrayList<ReasonTypeModel> reasonTypeModels = new ArrayList<>();
    private ArrayList<StaffModel> staffModels = new ArrayList<>();
    /**
     * Current filter selections. init sets placeholders with a blank code and the 'choose' label
     * as name; after a search they hold whatever objects the search screen returned.
     */
    private StaffModel staffModelSearch;
    private ReasonTypeModel reasonTypeModelSearch;
    /**
     * Position picked on the search screen, where 0 means no scope filter. The value sent to the
     * service is the position minus one, so position 3 is sent as "2" and position 0 as a blank
     * string.
     */
    private Integer positionInfluence = 0;
    /**
     * One formatter for every date exchanged with the search screen and the service, giving
     * two-digit day, two-digit month and four-digit year separated by slashes. It is used only
     * from UI-thread code.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
    /**
     * Both ends of the range start as the day the activity was created. The tabs move only
     * fromDate, so toDate keeps this value unless a search result changes it.
     */
    private String fromDate = sdf.format(new Date());
    private String toDate = sdf.format(new Date());
    /**
     * Null until the type 6 reply or a search result sets it. The onActivityResult queries send
     * its shop id, while the tab queries send the logged-in user's shop id instead.
     */
    private BranchModel branchCurrent = null;
    /**
     * Row picked in the cancel dialog; the type 5 reply reads it back to remove that row from the
     * list.
     */
    private UpdateServiceModel modelInfluenceCancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        act = this;
        setContentView(R.layout.activity_update_service);

        // init must bind the views before initList touches mRecyclerView and txt_total. Both run
        // before any task is started, so replies always find the adapter in place.
        addActionBar();
        init();
        initList();
        // Each task shows its own progress dialog as soon as it is constructed. execute() uses
        // AsyncTask's default executor, which runs these one at a time. The list itself is only
        // requested from the type 6 reply, so nothing is listed until the current branch is known.
        new CallWSAsynTask().execute("6"); // CURRENT USER
        new CallWSAsynTask().execute("1");
    }

    /**
     * Binds the adapter to the same list object the replies later fill, and registers this
     * activity for the row buttons; the counter starts at 0.
     */
    private void initList() {
        updateServiceModels = new ArrayList<>();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new UpdateServiceAdapter(this, updateServiceModels);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setCallbackUpdateService(this);

        txt_total.setText(String.valueOf(updateServiceModels.size()));
    }

    /**
     * Looks up the views and wires the tab and add clicks. It then sets the starting state:
     * placeholder filters and the first tab highlighted, which matches the fromDate default of
     * today.
     */
    private void init() {
        txt_total = findViewById(R.id.tvTotal);
        img_add = findViewById(R.id.img_add);
        ln_tab_1 = findViewById(R.id.ln_tab_1);
        ln_tab_2 = findViewById(R.id.ln_tab_2);
        ln_tab_3 = findViewById(R.id.ln_tab_3);
        tvToday = findViewById(R.id.tvToday);
        tvYesterday = findViewById(R.id.tvYesterday);
        tv30day = findViewById(R.id.tv30day);
        mRecyclerView = findViewById(R.id.list_update_service);

        img_add.setOnClickListener(this);
        ln_tab_1.setOnClickListener(this);
        ln_tab_2.setOnClickListener(this);
        ln_tab_3.setOnClickListener(this);

        tabSelected = 1;
        reasonTypeModelSearch = new ReasonTypeModel();
        reasonTypeModelSearch.setCode("");
        reasonTypeModelSearch.setName(getResources().getString(R.string.choose__));
        staffModelSearch = new StaffModel();
        staffModelSearch.setStaffCode("");
        staffModelSearch.setName(getResources().getString(R.string.choose__));
        ln_tab_1.setBackground(getDrawable(R.drawable.cornersradius_left_request_green));
        ln_tab_2.setBackground(getDrawable(R.drawable.cornersradius_center_request));
        ln_tab_3.setBackground(getDrawable(R.drawable.cornersradius_right_request));
        tvToday.setTextColor(Color.parseColor("#ffffff"));
        tvYesterday.setTextColor(Color.parseColor("#009999"));
        tv30day.setTextColor(Color.parseColor("#009999"));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A search that returns OK replaces every filter, the date range and the branch with the
        // returned extras before querying. Any other result code leaves the filters as they were.
        if (requestCode == REQUEST_SEARCH && resultCode == RESULT_OK) {
            staffModelSearch = (StaffModel) data.getSerializableExtra(STAFF_SEARCH);
            reasonTypeModelSearch = (ReasonTypeModel) data.getSerializableExtra(REASON_SEARCH);
            positionInfluence = data.getIntExtra(INFLUENCE_SEARCH, 0);
            fromDate = data.getStringExtra(FROM_DATE_SEARCH);
            toDate = data.getStringExtra(TO_DATE_SEARCH);
            branchCurrent = (BranchModel) data.getSerializableExtra(BRANCH_SEARCH);
            // The list is cleared here without notifying the adapter. The type 4 reply clears it
            // again and notifies, so the view catches up at that point.
            updateServiceModels.clear();

            // Builds the eight type 4 parameters in the order doInBackground reads them. They are:
            // staff code (blank when the chosen staff's shop id is empty), reason type id, a blank
            // reason detail, the influence index minus one, from date, to date and the chosen
            // branch's shop id.
            new CallWSAsynTask().execute("4", TextUtils.isEmpty(staffModelSearch.getShopId()) ? "" : staffModelSearch.getStaffCode(), reasonTypeModelSearch.getId(), "", (positionInfluence == 0) ? "" : String.valueOf(positionInfluence - 1), fromDate, toDate, branchCurrent.getShopId());
        }

        // Request 134 is the create screen opened by the add button. On OK the list is queried
        // again with the unchanged filters and branch.
        if (requestCode == 134 && resultCode == RESULT_OK) {
            new CallWSAsynTask().execute("4", TextUtils.isEmpty(staffModelSearch.getShopId()) ? "" : staffModelSearch.getStaffCode(), reasonTypeModelSearch.getId(), "", (positionInfluence != 0) ? String.valueOf(positionInfluence - 1) : "", fromDate, toDate, branchCurrent.getShopId());
        }

    }

    /**
     * Replaces the action bar with a custom layout. Its reload icon is reused as a search button
     * that opens the search screen with the current filters, and its back area behaves like the
     * back key.
     */
    private void addActionBar() {
        mActionBar = getActionBar();
        mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        mActionBar.setCustomView(R.layout.layout_actionbar_customer_request);
        LinearLayout relaBackHome = (LinearLayout) mActionBar.getCustomView().findViewById(R.id.relaBackHome);

        LinearLayout lnRight = (LinearLayout) mActionBar.getCustomView().findViewById(R.id.lnRight);

        TextView txtTextTitle = (TextView) mActionBar.getCustomView().findViewById(R.id.txtNameActionbar);
        txtTextTitle.setText(getResources().getString(R.string.title_update_service));
        mActionBar.setDisplayShowCustomEnabled(true);
        lnRight.setVisibility(View.VISIBLE);
        ImageView icSearch = (ImageView) mActionBar.getCustomView().findViewById(R.id.icReload);
        icSearch.setImageResource(R.drawable.ic_search_24px);
        icSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current filters so the search screen starts from them. The branch
                // goes out under the "branchCurr" key, while the returned branch is read under
                // BRANCH_SEARCH.
                Intent intent = new Intent(act, SearchUpdateServiceActivity.class);
                intent.putExtra(STAFF_SEARCH, staffModelSearch);
                intent.putExtra(REASON_SEARCH, reasonTypeModelSearch);
                intent.putExtra(INFLUENCE_SEARCH, positionInfluence);
                intent.putExtra(FROM_DATE_SEARCH, fromDate);
                intent.putExtra(TO_DATE_SEARCH, toDate);
                intent.putExtra(DATA_BRANCH, branchModels);
                intent.putExtra("branchCurr", branchCurrent);
                startActivityForResult(intent, REQUEST_SEARCH);
            }
        });

        relaBackHome.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
    }

    /**
     * Each tab repaints all three tabs so that one is green with white text, and empties the list
     * and counter at once. It then moves only fromDate and queries with the logged-in user's shop
     * id rather than branchCurrent.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ln_tab_1:
                ln_tab_1.setBackground(getDrawable(R.drawable.cornersradius_left_request_green));
                ln_tab_2.setBackground(getDrawable(R.drawable.cornersradius_center_request));
                ln_tab_3.setBackground(getDrawable(R.drawable.cornersradius_right_request));
                tvToday.setTextColor(Color.parseColor("#ffffff"));
                tvYesterday.setTextColor(Color.parseColor("#009999"));
                tv30day.setTextColor(Color.parseColor("#009999"));
                updateServiceModels.clear();
                mAdapter.notifyDataSetChanged();
                Calendar c = Calendar.getInstance();
                c.setTime(new Date());
                // For the first tab fromDate becomes today; with an unchanged toDate this gives a
                // range covering only today.
                fromDate = sdf.format(c.getTime());//today
                txt_total.setText(String.valueOf(updateServiceModels.size()));
                new CallWSAsynTask().execute("4", TextUtils.isEmpty(staffModelSearch.getShopId()) ? "" : staffModelSearch.getStaffCode(), reasonTypeModelSearch.getId(), "", (positionInfluence != 0) ? String.valueOf(positionInfluence - 1) : "", fromDate, toDate, LoginActivity.objectIntentMainActivity.getShopId());
                break;
            case R.id.ln_tab_2:
                ln_tab_1.setBackground(getDrawable(R.drawable.cornersradius_left_request));
                ln_tab_2.setBackground(getDrawable(R.drawable.cornersradius_center_request_green));
                ln_tab_3.setBackground(getDrawable(R.drawable.cornersradius_right_request));
                tvYesterday.setTextColor(Color.parseColor("#ffffff"));
                tvToday.setTextColor(Color.parseColor("#009999"));
                tv30day.setTextColor(Color.parseColor("#009999"));
                updateServiceModels.clear();
                mAdapter.notifyDataSetChanged();
                c = Calendar.getInstance();
                c.setTime(new Date());
                // Subtracting one day makes the range yesterday through toDate, which is two days
                // if toDate is still today.
                c.add(Calendar.DATE, -1);
                fromDate = sdf.format(c.getTime());//yesterday
                txt_total.setText(String.valueOf(updateServiceModels.size()));
                new CallWSAsynTask().execute("4", TextUtils.isEmpty(staffModelSearch.getShopId()) ? "" : staffModelSearch.getStaffCode(), reasonTypeModelSearch.getId(), "", (positionInfluence != 0) ? String.valueOf(positionInfluence - 1) : "", fromDate, toDate, LoginActivity.objectIntentMainActivity.getShopId());
                break;
            case R.id.ln_tab_3:
                ln_tab_1.setBackground(getDrawable(R.drawable.cornersradius_left_request));
                ln_tab_2.setBackground(getDrawable(R.drawable.cornersradius_center_request));
                ln_tab_3.setBackground(getDrawable(R.drawable.cornersradius_right_request_green));
                tv30day.setTextColor(Color.parseColor("#ffffff"));
                tvToday.setTextColor(Color.parseColor("#009999"));
                tvYesterday.setTextColor(Color.parseColor("#009999"));
                updateServiceModels.clear();
                mAdapter.notifyDataSetChanged();
                c = Calendar.getInstance();
                c.setTime(new Date());
                // Calendar.add carries across month and year boundaries, so going 30 days back
                // from the 10th of a month lands in the previous month.
                c.add(Calendar.DATE, -30);
                fromDate = sdf.format(c.getTime());//30 days ago
                txt_total.setText(String.valueOf(updateServiceModels.size()));
                new CallWSAsynTask().execute("4", TextUtils.isEmpty(staffModelSearch.getShopId()) ? "" : staffModelSearch.getStaffCode(), reasonTypeModelSearch.getId(), "", (positionInfluence != 0) ? String.valueOf(positionInfluence - 1) : "", fromDate, toDate, LoginActivity.objectIntentMainActivity.getShopId());
                break;
            case R.id.img_add:
                // TYPE 1 opens the create screen for a new notice. It is started for result with
                // code 134 so a successful save reloads the list here.
                Intent intent = new Intent(this, CreateServiceInterruptionActivity.class);
                intent.putExtra("TYPE", 1);
                intent.putExtra("branchCurr", branchCurrent);
                intent.putExtra(DATA_BRANCH, branchModels);
                startActivityForResult(intent, 134);
                break;
        }
    }

    @Override
    public void onClickView(int position) {
        // TYPE 0 opens the same screen on an existing row, passing both its id and the row object.
        // It is started without a result, so edits made there do not reload this list on return.
        Intent intent = new Intent(this, CreateServiceInterruptionActivity.class);
        intent.putExtra("TYPE", 0);
        intent.putExtra("InterruptId", updateServiceModels.get(position).getId());
        intent.putExtra("notice", updateServiceModels.get(position));
        intent.putExtra("branchCurr", branchCurrent);
        intent.putExtra(DATA_BRANCH, branchModels);
        startActivity(intent);
    }

    @Override
    public void onClickMore(int position) {
        // The detail screen receives only the row id, so it has to load the rest itself.
        Intent intent = new Intent(this, DetailServiceActivity.class);
        intent.putExtra("InterruptId", updateServiceModels.get(position).getId());
        startActivity(intent);
    }

    @Override
    public void onClickCancel(int position) {
        // The confirmation dialog comes first; choosing no sends nothing and keeps the row.
        new AlertDialog.Builder(UpdateServiceActivity.this)
                .setTitle(getString(R.string.app_name))
                .setMessage(getString(R.string.you_want_cancel))
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(R.string.title_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The row is saved before the async call, and the success handler
                        // removes that row. If the list is reloaded before the reply arrives,
                        // only a matching row in the reloaded list is removed.
                        modelInfluenceCancel = updateServiceModels.get(position);
                        new CallWSAsynTask().execute("5", modelInfluenceCancel.getId(), LoginActivity.objectIntentMainActivity.getStaffCode());
                    }
                })
                .setNegativeButton(R.string.title_no, null).show();
    }

    @Override
    public void onClickHistory(int position) {
        // The history screen likewise receives only the row id.
        Intent intent = new Intent(this, HistoryActivity.class);
        intent.putExtra("InterruptId", updateServiceModels.get(position).getId());
        startActivity(intent);
    }

    /**
     * Runs one gateway call per instance, chosen by the type number in params[0]: 1 branch list, 4
     * list query, 5 cancel, 6 current branch. The Integer result carries both the type and the
     * outcome to onPostExecute. An AsyncTask can be executed only once, so every call site creates
     * a new instance.
     */
    private class CallWSAsynTask extends AsyncTask<String, Byte, Integer> {

        private ProgressDialog progress;
        private RequestGatewayWS req;

        /**
         * Constructed on the UI thread, so the progress dialog appears before execute is even
         * called. Each task owns its own RequestGatewayWS, so parameters and error codes from
         * different calls do not mix.
         */
        public CallWSAsynTask() {
            req = new RequestGatewayWS(act);
            progress = new ProgressDialog(act);
            progress.setCanceledOnTouchOutside(false);
            // Back can dismiss the dialog, but no cancel listener is set, so the task keeps
            // running and onPostExecute still runs.
            progress.setCancelable(true);
            progress.setMessage(act.getResources().getString(R.string.waitting));
            progress.show();
        }

        @Override
        protected Integer doInBackground(String... params) {
            int result = 0;

            // Without a network connection nothing is sent and 0 is returned, which onPostExecute
            // reports as a network error.
            if (CommonActivity.isNetworkConnected(act)) {
                int numberWS = Integer.parseInt(params[0]);
                // stays -1 for an unknown request type, giving a negative result
                int resultWS = -1;
                try {

                    // Each case adds its parameters to req before sending. Only types 4 and 5 read
                    // params past index 0; type 6 takes the staff id from the logged-in user
                    // instead.
                    switch (numberWS) {

                        case 1:  //GetListBranch
                            resultWS = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "CmFtthWS_GetBranchList", "SearchUpdateServiceActivity", "doInBackground", "", act);
                            break;
                        case 4:  //GetInterruptFtth
                            req.addParam("staffCode", params[1]);
                            req.addParam("reasonTypeId", params[2]);
                            req.addParam("reasonDetailId", params[3]);
                            req.addParam("influenceScope", params[4]);
                            req.addParam("fromDate", params[5]);
                            req.addParam("toDate", params[6]);
                            req.addParam("shopId", params[7]);
                            resultWS = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "CmFtthWS_GetInterruptFtth", "SearchUpdateServiceActivity", "doInBackground", "", act);
                            break;

                        case 5:  //cancelInterruptFtth
                            req.addParam("interruptId", params[1]);
                            req.addParam("staffCode", params[2]);
                            resultWS = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "CmFtthWS_cancelInterruptFtth", "SearchUpdateServiceActivity", "doInBackground", "", act);
                            break;
                        case 6:  //CmFtthWS_getCurBranchUser
                            req.addParam("staffId", LoginActivity.objectIntentMainActivity.getStaffId());
                            resultWS = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "CmFtthWS_getCurBranchUser", "SearchUpdateServiceActivity", "doInBackground", "", act);
                            break;
                    }
                } catch (Exception e) {
                    // An exception while building or sending the request returns 0, so it is
                    // reported the same way as a missing network.
                    e.printStackTrace();
                    return result;
                }
                // Packs type and outcome into one number. With resultWS 1 the result is the type
                // itself (type 4 gives 4), which is what the success switch matches. resultWS 0
                // gives 0, a negative resultWS gives a negative number such as -4, and other
                // positive values such as 2 give 8, which matches no case.
                result = numberWS * resultWS;
            }
            return result;
        }

        /**
         * Runs on the UI thread after every task and ends by dismissing that task's progress
         * dialog, whichever branch is taken.
         */
        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);

            if (result > 0) {
                // A positive result still counts as a failure unless both the gateway code and the
                // service code are exactly "0"; a null code is treated as a failure.
                String errorGW = req.getErrorCodeGW();
                String errorService = req.getErrorCode();
                //type 1: just error is not null--> alertDialog
                //type 2: errorService = 3--> Finish login
                if (errorGW == null || !errorGW.equals("0") || errorService == null || !errorService.equals("0")) {
                    // With no description, the message shows only the bracketed gateway code and a
                    // generic web service error text.
                    String errorDecription = req.getErrorDecription();
                    if (errorDecription == null || errorDecription.isEmpty()) {
                        CommonActivity.createAlertDialog(act, "[" + req.getErrorCodeGW() + "] " +
                                        getResources().getString(R.string.errorCallWebervice),
                                getResources().getString(R.string.app_name)).show();
                    } else {
                        // Service code "3" with a description shows a dialog whose button sends
                        // the user back to the login screen. Any other code just shows the
                        // description.
                        if ("3".equals(errorService)) {
                            CommonActivity.createAlertDialog(act, "[" + req.getErrorCodeGW() + "] " +
                                            errorDecription,
                                    getResources().getString(R.string.app_name),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            MainActivity.backToLogin(act);
                                        }
                                    }).show();
                        } else {
                            CommonActivity.createAlertDialog(act, "[" + req.getErrorCodeGW() + "] " +
                                            errorDecription,
                                    getResources().getString(R.string.app_name)).show();
                        }
                    }
                } else {
                    // Reached only when both codes are "0", so result here equals the request
                    // type.
                    switch (result) {

                        case 1:
                            // Appends the parsed branches; an empty reply leaves branchModels
                            // unchanged.
                            ArrayList<BranchModel> lstBranchGroup = req.parseXMLToListObject("lstBranch", BranchModel.class);
                            if (lstBranchGroup.size() > 0) {
                                branchModels.addAll(lstBranchGroup);
                            }
                            break;
                        case 4:
                            ArrayList<UpdateServiceModel> lst = req.parseXMLToListObject("lstInterruption", UpdateServiceModel.class);
                            // Replaces the whole list even when the reply is empty, so a query
                            // with no matches shows an empty list and a total of 0.
                            updateServiceModels.clear();
                            mAdapter.notifyDataSetChanged();
                            if (lst.size() > 0) {
                                updateServiceModels.addAll(lst);
                                mAdapter.notifyDataSetChanged();
                            }
                            txt_total.setText(String.valueOf(updateServiceModels.size()));
                            break;

                        case 5:
                            // The success dialog does not block, so the row is removed right after
                            // it appears.
                            CommonActivity.createAlertDialog(act, getResources().getString(R.string.cancel_succees), getResources().getString(R.string.app_name)).show();
                            // This uses the row captured when the cancel was confirmed. No
                            // reload is made after a cancel; the row is only removed locally.
                            updateServiceModels.remove(modelInfluenceCancel);
                            mAdapter.notifyDataSetChanged();
                            break;
                        case 6:
                            // Only the first entry of the reply is used. If the reply has none,
                            // branchCurrent stays null and no list query is started.
                            ArrayList<BranchModel> lstCurrentBranch = req.parseXMLToListObject("curBranchUser", BranchModel.class);
                            if (lstCurrentBranch.size() > 0) {
                                branchCurrent = lstCurrentBranch.get(0);
                                // This chained query runs once at startup and shifts the scope
                                // index by one, like every other list query.
                                new CallWSAsynTask().execute("4", TextUtils.isEmpty(staffModelSearch.getShopId()) ? "" : staffModelSearch.getStaffCode(), reasonTypeModelSearch.getId(), "", (positionInfluence != 0) ? String.valueOf(positionInfluence - 1) : "", fromDate, toDate, branchCurrent.getShopId());
                            }
                            break;

                    }
                }
            } else if (result == 0) {
                // Zero comes from a missing network or an exception in doInBackground.
                CommonActivity.createAlertDialog(act, getResources().getString(R.string.errorNetworkAccess),
                        getResources().getString(R.string.app_name)).show();
            } else {
                // A negative result means the send itself reported a failure, shown as a generic
                // web service error.
                CommonActivity.createAlertDialog(act, getResources().getString(R.string.errorCallWebervice),
                        getResources().getString(R.string.app_name)).show();
            }
            progress.dismiss();
        }
    }
}
