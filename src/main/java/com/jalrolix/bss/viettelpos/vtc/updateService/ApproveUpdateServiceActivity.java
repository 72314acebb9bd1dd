/*
 * Shows service interruption requests for a branch and lets the user approve or reject them
 * through the gateway web service. Start-up chains three calls: the branch list, then the user's
 * current branch, then today's interruption list. Each call is fired from the previous call's
 * onPostExecute. Every list response replaces updateServiceModelsFull, and the visible
 * updateServiceModels is then cut down to the status picked in the spinner, which filters locally
 * without a new call. Date tabs, the search dialog and the approve or reject results each start a
 * new list call with the stored branch, dates and staff filter.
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
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.LoginActivity;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.RequestGatewayWS;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;
import com.jalrolix.bss.viettelpos.vtc.fragment.RequestUpdateLocation.Apdater.SpinnerRequestUpdateAdapter;
import com.jalrolix.bss.viettelpos.vtc.fragment.RequestUpdateLocation.modelRequestUpdate.SpinnerItems;
import com.jalrolix.bss.viettelpos.vtc.updateService.adapter.ApproveServiceAdapter;
import com.jalrolix.bss.viettelpos.vtc.updateService.dialog.DialogSearch;
import com.jalrolix.bss.viettelpos.vtc.updateService.model.BranchModel;
import com.jalrolix.bss.viettelpos.vtc.updateService.model.ReasonTypeModel;
import com.jalrolix.bss.viettelpos.vtc.updateService.model.StaffModel;
import com.jalrolix.bss.viettelpos.vtc.updateService.model.UpdateServiceModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Acts as the click listener for the date tabs, as the adapter's row callback and as the spinner
 * listener, so all three kinds of user input arrive at methods of this one activity.
 */
public class ApproveUpdateServiceActivity extends Activity implements View.OnClickListener, ApproveServiceAdapter.UpdateServiceCallback, AdapterView.OnItemSelectedListener {
    private LinearLayout ln_waiting, ln_status_selected, ln_approved, ln_rejected, ln_selected_status;
    private ActionBar mActionBar;
    private LinearLayout ln_tab_1, ln_tab_2, ln_tab_3;
    private TextView tvToday;
    private TextView tvYesterday;
    private TextView tv30day;
    private int tabSelected = 0;
    private RecyclerView mRecyclerView;
    private ApproveServiceAdapter mAdapter;
    /**
     * Every row from the last list response, unfiltered; findStatus reads only this list, so a
     * spinner change can refilter without calling the service.
     */
    private ArrayList<UpdateServiceModel> updateServiceModelsFull = new ArrayList<>();
    private Activity act;
    private ImageButton img_add;
    private TextView txt_status, txt_total;
    /**
     * Rows the adapter shows; initList hands this same list object to the adapter, so it is
     * cleared and refilled in place and never reassigned after that.
     */
    private ArrayList<UpdateServiceModel> updateServiceModels;
    private SpinnerRequestUpdateAdapter mAdapterSpinner;
    private Spinner spinnerRequestUpdate;
    /**
     * Index for the influence scope filter; 0 sends an empty scope and any other value n sends
     * n-1, so 3 sends "2".
     */
    private Integer positionInfluence = 0;
    /**
     * Row index of the pending approve or reject, shared by both actions and turned into a row
     * only when the user confirms.
     */
    private int positionInfluenceCancel;
    /**
     * The row being rejected, kept so case 5 in onPostExecute can remove that object from the
     * visible list.
     */
    private UpdateServiceModel modelInfluenceCancel;

    /**
     * Day/month/year format for both date filters sent to the service, for example 05/03/2024.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
    /**
     * Both dates start as today, which matches the first tab that init highlights.
     */
    private String fromDate = sdf.format(new Date());
    private String toDate = sdf.format(new Date());
    /**
     * Branch whose shopId every list call sends; null until case 7 of the start-up chain sets it,
     * and tab clicks and the search button do nothing while it is null.
     */
    private BranchModel branchCurrent;
    private ArrayList<BranchModel> branchModels;
    private ImageView img_status;
    private ReasonTypeModel reasonTypeModelSearch;
    private StaffModel staffModelSearch;
    /**
     * Spinner entries; their order fixes their meaning, since index 0 (waiting), 1 (approved) and
     * 2 (rejected) is passed straight to findStatus as the status code.
     */
    final ArrayList<SpinnerItems> arraySpinner = new ArrayList<>();
    public static final Integer REQUEST_SEARCH = 123;

    private ArrayList<ReasonTypeModel> reasonTypeModels = new ArrayList<>();
    private ArrayList<StaffModel> staffModels = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        act = this;
        setContentView(R.layout.activity_approve_update_service);
        // Reset before the first call, because case 1 appends the returned branches to
        // branchModels.
        branchCurrent = null;
        branchModels = new ArrayList<>();
        addActionBar();
        // init must run before initList, which uses mRecyclerView and spinnerRequestUpdate as
        // found here.
        init();
        initList();
        // Default staff and reason filters with empty codes and a "choose" label; the empty staff
        // code goes into every list call until a search replaces staffModelSearch.
        reasonTypeModelSearch = new ReasonTypeModel();
        reasonTypeModelSearch.setCode("");
        reasonTypeModelSearch.setName(getResources().getString(R.string.choose__));
        staffModelSearch = new StaffModel();
        staffModelSearch.setStaffCode("");
        staffModelSearch.setName(getResources().getString(R.string.choose__));
        // Starts the chain: type 1 loads the branches, its success starts type 7, and that starts
        // the first type 4 list load.
        CallWSAsynTask task = new CallWSAsynTask();
        task.execute("1");
    }

    private void initList() {
        updateServiceModels = new ArrayList<>();

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter reports row actions back through the callback set below, using positions in
        // updateServiceModels.
        mAdapter = new ApproveServiceAdapter(this, updateServiceModels);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setCallbackUpdateService(this);


        arraySpinner.add(new SpinnerItems(R.drawable.img_waiting, getResources().getString(
                R.string.status_waiting)));
        arraySpinner.add(new SpinnerItems(R.drawable.img_approve_app, getResources().getString(
                R.string.status_approve)));
        arraySpinner.add(new SpinnerItems(R.drawable.img_reject_fullsize, getResources().getString(
                R.string.status_reject)));
        mAdapterSpinner = new SpinnerRequestUpdateAdapter(ApproveUpdateServiceActivity.this,
                R.layout.fragment_request_fbb_spinner_items, arraySpinner);
        spinnerRequestUpdate.setAdapter(mAdapterSpinner);
        // Selections go to onItemSelected, which records the position in pos so later reloads
        // reapply the same filter.
        spinnerRequestUpdate.setOnItemSelectedListener(this);
    }

    private void init() {
        spinnerRequestUpdate = (Spinner) findViewById(R.id.spinnerRequestUpdate);
        txt_total = (TextView) findViewById(R.id.tvTotal);
        txt_status = (TextView) findViewById(R.id.txt_status);
        ln_tab_1 = (LinearLayout) findViewById(R.id.ln_tab_1);
        ln_tab_2 = (LinearLayout) findViewById(R.id.ln_tab_2);
        ln_tab_3 = (LinearLayout) findViewById(R.id.ln_tab_3);
        tvToday = (TextView) findViewById(R.id.tvToday);
        tvYesterday = (TextView) findViewById(R.id.tvYesterday);
        tv30day = (TextView) findViewById(R.id.tv30day);
        txt_total = (TextView) findViewById(R.id.tvTotal);
        mRecyclerView = (RecyclerView) findViewById(R.id.list_update_service);
        ln_tab_1.setOnClickListener(this);
        ln_tab_2.setOnClickListener(this);
        ln_tab_3.setOnClickListener(this);

        // The first tab, today only, starts highlighted to match the default today-to-today dates.
        tabSelected = 1;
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
    }

    private void addActionBar() {
        mActionBar = getActionBar();
        mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        mActionBar.setCustomView(R.layout.layout_actionbar_customer_request);
        LinearLayout lnBack = (LinearLayout) mActionBar.getCustomView().findViewById(R.id.relaBackHome);
        LinearLayout lnRight = (LinearLayout) mActionBar.getCustomView().findViewById(R.id.lnRight);
        TextView txtName = (TextView) mActionBar.getCustomView().findViewById(R.id.txtNameActionbar);
        txtName.setText(getResources().getString(R.string.request_update_service_interruption));


        mActionBar.setDisplayShowCustomEnabled(true);

        lnRight.setVisibility(View.VISIBLE);

        // The reload icon slot in the custom bar is reused as the search button.
        ImageView btnSearch = (ImageView) mActionBar.getCustomView().findViewById(R.id.icReload);
        btnSearch.setImageResource(R.drawable.ic_search_24px);
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The search dialog needs the current branch and the branch list, so the button
                // does nothing until start-up has set branchCurrent.
                if (branchCurrent == null) return;
                DialogSearch searchUpdateService = new DialogSearch(act, branchCurrent, branchModels);
                searchUpdateService.setDialogCallback(new DialogSearch.DialogSearchCallback() {
                    @Override
                    public void onClickSearch(BranchModel branchModel, StaffModel staffModel, String fromDate, String toDate) {
                        // The search dialog's dates and branch replace the stored ones, so later
                        // tab clicks reuse its branch and a reload after approve or reject reuses
                        // its dates. The reason type filter is not changed by a search.
                        staffModelSearch = staffModel;
                        ApproveUpdateServiceActivity.this.fromDate = fromDate;
                        ApproveUpdateServiceActivity.this.toDate = toDate;
                        branchCurrent = branchModel;
                        updateServiceModels.clear();
                        // Unlike tab clicks, a search sends empty reason type, reason detail and
                        // influence scope, so those filters are dropped for this call.
                        new CallWSAsynTask().execute("4", staffModelSearch.getStaffCode(),  "", "", "", fromDate, toDate, branchCurrent.getShopId());
                    }
                });
                searchUpdateService.show();
            }
        });


        lnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ApproveUpdateServiceActivity.this.onBackPressed();
            }
        });
    }

    /**
     * Compares each row's status string, ignoring case, with the number as text, and also writes
     * the match count to the total label. With rows of status "0", "1", "0", findStatus(0) returns
     * two rows and shows 2.
     */
    public ArrayList<UpdateServiceModel> findStatus(int status) {
        ArrayList<UpdateServiceModel> list = new ArrayList<>();
        for (UpdateServiceModel model : updateServiceModelsFull
        ) {
            if (model.getStatus().equalsIgnoreCase(String.valueOf(status))) {
                list.add(model);
            }
        }
        txt_total.setText(String.valueOf(list.size()));
        return list;
    }

    @Override
    public void onClick(View view) {
        // Tab clicks need a branch for the shopId, so they are ignored until start-up has set one.
        if (branchCurrent == null) return;
        switch (view.getId()) {
            case R.id.ln_tab_1:
                ln_tab_1.setBackground(getDrawable(R.drawable.cornersradius_left_request_green));
                ln_tab_2.setBackground(getDrawable(R.drawable.cornersradius_center_request));
                ln_tab_3.setBackground(getDrawable(R.drawable.cornersradius_right_request));

                tvToday.setTextColor(Color.parseColor("#ffffff"));
                tvYesterday.setTextColor(Color.parseColor("#009999"));
                tv30day.setTextColor(Color.parseColor("#009999"));
                // The visible list is cleared at once so old rows vanish while the new call runs.
                updateServiceModels.clear();
                mAdapter.notifyDataSetChanged();
                // Both ends are today, for example 15/03/2024 to 15/03/2024.
                Calendar calendar1 = Calendar.getInstance();
                calendar1.setTime(new Date());
                fromDate = sdf.format(calendar1.getTime());
                toDate = sdf.format(new Date());
                // Sends the stored staff code and reason type id; reason detail is always empty,
                // and influence scope is empty while positionInfluence is 0.
                new CallWSAsynTask().execute("4", staffModelSearch.getStaffCode(), reasonTypeModelSearch.getId(), "", positionInfluence != 0 ? String.valueOf(positionInfluence - 1) : "", fromDate,
                        toDate, branchCurrent.getShopId());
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
                Calendar calendar2 = Calendar.getInstance();
                calendar2.setTime(new Date());
                calendar2.add(Calendar.DATE, -1);
                // Each tab ends its range today, also after a search with another end date. On
                // 15/03/2024, this tab sends 14/03/2024 to 15/03/2024.
                fromDate = sdf.format(calendar2.getTime());
                toDate = sdf.format(new Date());
                new CallWSAsynTask().execute("4", staffModelSearch.getStaffCode(), reasonTypeModelSearch.getId(), "", positionInfluence != 0 ? String.valueOf(positionInfluence - 1) : "", fromDate,
                        toDate, branchCurrent.getShopId());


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
                Calendar calendar3 = Calendar.getInstance();
                calendar3.setTime(new Date());
                // On 31/03/2024 this gives 01/03/2024; Calendar rolls the month and year back as
                // needed.
                calendar3.add(Calendar.DATE, -30);
                fromDate = sdf.format(calendar3.getTime());
                toDate = sdf.format(new Date());
                // Unlike the other two tabs, this one sends an empty reason type and influence
                // scope.
                new CallWSAsynTask().execute("4", staffModelSearch.getStaffCode(), "", "", "", fromDate,
                        toDate, branchCurrent.getShopId());

                break;
        }
    }

    @Override
    public void onClickView(int position) {
        // Opens the interruption with TYPE 0, passing its id, the row itself, the current branch
        // and all branches. position indexes the filtered visible list, the one the adapter shows.
        Intent intent = new Intent(ApproveUpdateServiceActivity.this, CreateServiceInterruptionActivity.class);
        intent.putExtra("TYPE", 0);
        intent.putExtra("InterruptId", updateServiceModels.get(position).getId());
        intent.putExtra("notice", updateServiceModels.get(position));
        intent.putExtra("branchCurr", branchCurrent);
        intent.putExtra(UpdateServiceActivity.DATA_BRANCH, branchModels);
        startActivity(intent);
    }

    @Override
    public void onClickMore(int position) {
        // Only the interruption id is passed to the detail screen.
        Intent intent = new Intent(ApproveUpdateServiceActivity.this, DetailServiceActivity.class);
        intent.putExtra("InterruptId", updateServiceModels.get(position).getId());
        startActivity(intent);
    }

    @Override
    public void onClickReject(int position) {
        // Only the index is stored here; it is turned into a row when Yes is pressed, and No
        // leaves nothing to send.
        this.positionInfluenceCancel = position;
        new AlertDialog.Builder(ApproveUpdateServiceActivity.this)
                .setTitle(getString(R.string.app_name))
                .setMessage(getString(R.string.you_want_cancel))
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(R.string.title_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onRequest();
                    }

                })
                .setNegativeButton(R.string.title_no, null)
                .show();
    }

    public void onRequest() {
        // The row object is kept so the success handler in case 5 can remove it from the visible
        // list.
        modelInfluenceCancel = updateServiceModels.get(positionInfluenceCancel);
        // Sends type 5 with the interruption id and the staff code of the logged-in user.
        new CallWSAsynTask().execute("5", modelInfluenceCancel.getId(), LoginActivity.objectIntentMainActivity.getStaffCode());
    }

    @Override
    public void onClickHistory(int position) {

        // The history screen gets only the interruption id.
        Intent intent = new Intent(ApproveUpdateServiceActivity.this, HistoryActivity.class);
        intent.putExtra("InterruptId", updateServiceModels.get(position).getId());
        startActivity(intent);
    }

    @Override
    public void onClickApprove(int position) {
        // Shares positionInfluenceCancel with reject; only the last action picked is sent.
        this.positionInfluenceCancel = position;
        new AlertDialog.Builder(ApproveUpdateServiceActivity.this)
                .setTitle(getString(R.string.app_name))
                .setMessage(getString(R.string.you_want_approve))
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(R.string.title_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onRequestApprove();
                    }

                })
                .setNegativeButton(R.string.title_no, null)
                .show();


    }

    public void onRequestApprove() {
        // Unlike reject, no row is kept; the list is reloaded only when the success dialog is
        // closed.
        new CallWSAsynTask().execute("6", updateServiceModels.get(positionInfluenceCancel).getId(), LoginActivity.objectIntentMainActivity.getStaffCode());
    }

    /**
     * Last spinner position as text, read by case 4 to reapply the status filter after each
     * reload; starts as a single space.
     */
    String pos = " ";

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.spinnerRequestUpdate:
                pos = String.valueOf(position);
                // Positions 0 to 2 map straight to status codes 0 to 2; filtering runs over
                // updateServiceModelsFull with no service call.
                switch (position) {
                    case 0:
                        updateServiceModels.clear();
                        updateServiceModels.addAll(findStatus(0));
                        mAdapter.notifyDataSetChanged();
                        break;
                    case 1:
                        updateServiceModels.clear();
                        updateServiceModels.addAll(findStatus(1));
                        mAdapter.notifyDataSetChanged();
                        break;
                    case 2:
                        updateServiceModels.clear();
                        updateServiceModels.addAll(findStatus(2));
                        mAdapter.notifyDataSetChanged();
                        break;
                }
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * One request per instance: a fresh RequestGatewayWS collects the parameters for that call
     * only, and the first string parameter picks the service operation. The progress dialog
     * appears when the task is built and is closed at the end of onPostExecute whatever the
     * outcome.
     */
    private class CallWSAsynTask extends AsyncTask<String, Byte, Integer> {
        private RequestGatewayWS req;
        private CallWSAsynTask.Progress progress;

        public CallWSAsynTask() {
            this.req = new RequestGatewayWS(act);
            // Built in the constructor, so the dialog shows on the thread that creates the task,
            // before execute is called.
            progress = new CallWSAsynTask.Progress();
        }

        @Override
        protected Integer doInBackground(String... params) {
            int result = 0;
            String path = "https://mbccs.example/BCCSGatewayWS/BCCSGatewayWS?wsdl";

            if (CommonActivity.isNetworkConnected(act)) {
                int type = Integer.parseInt(params[0]);
                try {
                    switch (type) {
                        case 1:
                            // Multiplying by the type lets onPostExecute tell which call ended; a
                            // return of 1 keeps the type, so a type 4 call gives 4.
                            result = 1 * req.sendRequestWS(path, "CmFtthWS_GetBranchList",
                                    "SearchUpdateServiceActivity", "doInBackground", "",
                                    act);
                            break;
                        case 4:
                            // params 1 to 7 are, in order, staff code, reason type id, reason
                            // detail id, influence scope, from date, to date and shop id; every
                            // type 4 caller passes all eight strings.
                            req.addParam("staffCode", params[1]);
                            req.addParam("reasonTypeId", params[2]);
                            req.addParam("reasonDetailId", params[3]);
                            req.addParam("influenceScope", params[4]);
                            req.addParam("fromDate", params[5]);
                            req.addParam("toDate", params[6]);
                            req.addParam("shopId", params[7]);

                            result = 4 * req.sendRequestWS(path, "CmFtthWS_GetInterruptFtth", "SearchUpdateServiceActivity", "doInBackground", "", act);
                            break;
                        case 5:
                            // Reject and approve both send the interruption id and the acting
                            // staff code.
                            req.addParam("interruptId", params[1]);
                            req.addParam("staffCode", params[2]);
                            result = 5 * req.sendRequestWS(path, "CmFtthWS_rejectInterruptFtth", "SearchUpdateServiceActivity", "doInBackground", "", act);
                            break;
                        case 6:
                            req.addParam("interruptId", params[1]);
                            req.addParam("staffCode", params[2]);
                            result = 6 * req.sendRequestWS(path, "CmFtthWS_approveInterruptFtth", "SearchUpdateServiceActivity", "doInBackground", "", act);
                            break;
                        case 7:
                            // Takes the staff id of the logged-in user; the caller passes only the
                            // type.
                            req.addParam("staffId", LoginActivity.objectIntentMainActivity.getStaffId());
                            result = 7 * req.sendRequestWS(path, "CmFtthWS_getCurBranchUser",
                                    "SearchUpdateServiceActivity", "doInBackground", "", act);
                            break;

                        default:
                            // unknown request type is reported as a web service error
                            result = -type;
                            break;
                    }
                } catch (Exception e) {
                    // Any failure leaves result at 0, so it is reported to the user as a network
                    // access error.
                    e.printStackTrace();
                }

            } else {
                return result;
            }
            return result;

        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // A positive result means the call finished; it counts as success only when both the
            // gateway error code and the service error code are "0".
            if (result > 0) {
                String myError = req.getErrorCodeGW();
                String errorCode = req.getErrorCode();
                if (myError != null && myError.equals("0") && errorCode != null && errorCode.equals("0")) {
                    switch (result) {
                        case 1:
                            // Branches are appended, which is why onCreate resets branchModels;
                            // the current-branch call runs even when this list is empty.
                            List<BranchModel> lstBranchModel = req.parseXMLToListObject("lstBranch", BranchModel.class);
                            if (lstBranchModel.size() > 0) {
                                branchModels.addAll(lstBranchModel);
                            }
                            CallWSAsynTask task = new CallWSAsynTask();
                            task.execute("7");
                            break;
                        case 5:
                            CommonActivity.createAlertDialog(ApproveUpdateServiceActivity.this.act, getResources().getString(R.string.cancel_succees)
                                    , getResources().getString(R.string.app_name), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            updateServiceModels.clear();
                                            mAdapter.notifyDataSetChanged();
                                            new ApproveUpdateServiceActivity.CallWSAsynTask().execute("4", staffModelSearch.getStaffCode(), "", "", "", fromDate,
                                                    toDate, branchCurrent.getShopId());
                                        }
                                    }).show();
                            // The rejected row is dropped at once, if the list still holds it.
                            // Pressing OK on the dialog then reloads the list with the current
                            // dates and branch.
                            updateServiceModels.remove(modelInfluenceCancel);
                            mAdapter.notifyDataSetChanged();
                            break;
                        case 4:
                            // Rows from the "lstInterruption" element of the response.
                            List<UpdateServiceModel> lstUpdateServiceModel = req.parseXMLToListObject("lstInterruption", UpdateServiceModel.class);
                            updateServiceModels.clear();
                            mAdapter.notifyDataSetChanged();
                            // The full list is always replaced by the response, so an empty
                            // response leaves it empty before the status filter below.
                            updateServiceModelsFull.clear();
                            if (lstUpdateServiceModel.size() > 0) {
                                updateServiceModels.addAll(lstUpdateServiceModel);
                                mAdapter.notifyDataSetChanged();
                                updateServiceModelsFull.addAll(lstUpdateServiceModel);
                            }
                            // The total first shows the full count, then findStatus overwrites it
                            // with the filtered count.
                            txt_total.setText(String.valueOf(updateServiceModels.size()));
                            // Reapplies the spinner filter kept in pos. With 5 rows of which 2
                            // have status "1" and the spinner on position 1, the list and the
                            // total end at 2.
                            switch (Integer.parseInt(pos)) {
                                case 0:
                                    updateServiceModels.clear();
                                    updateServiceModels.addAll(findStatus(0));
                                    mAdapter.notifyDataSetChanged();
                                    break;
                                case 1:
                                    updateServiceModels.clear();
                                    updateServiceModels.addAll(findStatus(1));
                                    mAdapter.notifyDataSetChanged();
                                    break;
                                case 2:
                                    updateServiceModels.clear();
                                    updateServiceModels.addAll(findStatus(2));
                                    mAdapter.notifyDataSetChanged();
                                    break;
                            }
                            break;
                        case 7:
                            // Only the first branch returned is used; with an empty result
                            // branchCurrent stays null, no list is loaded, and tabs and search do
                            // nothing.
                            List<BranchModel> lstBranch = req.parseXMLToListObject("curBranchUser", BranchModel.class);
                            if (lstBranch.size() > 0) {
                                branchCurrent = lstBranch.get(0);
                                ApproveUpdateServiceActivity.CallWSAsynTask task1 = new ApproveUpdateServiceActivity.CallWSAsynTask();
                                task1.execute("4", staffModelSearch.getStaffCode(), "", "", "", fromDate,
                                        toDate, branchCurrent.getShopId());
                            }
                            break;
                        case 6:
                            // Approval leaves the row in place; pressing OK reloads with the
                            // stored dates and branch and with empty reason and scope filters.
                            CommonActivity.createAlertDialog(ApproveUpdateServiceActivity.this.act, getResources().getString(R.string.approve_succees)
                                    , getResources().getString(R.string.app_name), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            updateServiceModels.clear();
                                            mAdapter.notifyDataSetChanged();
                                            new ApproveUpdateServiceActivity.CallWSAsynTask().execute("4", staffModelSearch.getStaffCode(), "", "", "", fromDate,
                                                    toDate, branchCurrent.getShopId());
                                        }
                                    }).show();
                            break;
                        default:
                            break;
                    }
                } else {
                    String description = req.getErrorDecription();
                    if (description != null && !description.isEmpty()) {
                        // An error code of "3" shows the message with a button that goes back to
                        // login; other codes only show it, prefixed by the gateway code in
                        // brackets.
                        if ("3".equals(errorCode)) {
                            CommonActivity.createAlertDialog(ApproveUpdateServiceActivity.this.act, "[" + req.getErrorCodeGW() + "] "
                                    + description, getResources().getString(
                                    R.string.app_name), new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    MainActivity.backToLogin(act);
                                }
                            }).show();
                        } else {
                            CommonActivity.createAlertDialog(ApproveUpdateServiceActivity.this.act, "[" + req.getErrorCodeGW() + "] "
                                    + description, getResources().getString(
                                    R.string.app_name)).show();
                        }
                    } else {
                        // With no description, a generic web service error is shown with the
                        // gateway code.
                        CommonActivity.createAlertDialog(ApproveUpdateServiceActivity.this.act, "[" + req.getErrorCodeGW() + "] "
                                + getResources().getString(R.string.errorCallWebervice), getResources().getString(
                                R.string.app_name)).show();
                    }
                }
            } else if (result == 0) {
                // Result 0 covers both no network and a call that threw.
                CommonActivity.createAlertDialog(ApproveUpdateServiceActivity.this.act, getResources().getString(R.string.errorNetworkAccess),
                        getResources().getString(R.string.app_name)).show();
            } else {
                // A negative result comes from an unknown request type.
                CommonActivity.createAlertDialog(ApproveUpdateServiceActivity.this.act, getResources().getString(R.string.errorCallWebervice),
                        getResources().getString(R.string.app_name)).show();
            }
            // Runs after every branch above, so each task closes the dialog it opened.
            progress.dismiss();
        }

        private class Progress {
            private ProgressDialog pd;

            public Progress() {
                pd = new ProgressDialog(ApproveUpdateServiceActivity.this.act);
                pd.setCanceledOnTouchOutside(false);
                // The back key can close the dialog; that does not stop the task, and
                // onPostExecute still runs.
                pd.setCancelable(true);
                pd.setMessage(act.getResources().getString(R.string.waitting));
                pd.show();
            }

            public void dismiss() {
                pd.dismiss();
            }

        }
    }
}
