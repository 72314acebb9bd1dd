/*
 * Lists requests grouped by province for one status filter and shows their summed total. initUI
 * binds RequestDetailAdapter to requests and starts CallWSAsyncTask with action "2", which loads
 * status entries from getProgressRegOnline. On success those entries fill the spinner, and picking
 * a status starts action "1", which loads per-province rows from getProvinceReqOnline into the
 * RecyclerView and the total. Tapping a row opens ListDetailBranchRequestActivity with that row's
 * province and the current filterType. Both actions share progressDialog, shown by each task's
 * constructor and dismissed in its onPostExecute.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.ftth;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.ftth.adapter.RequestDetailAdapter;
import com.jalrolix.bss.viettelpos.vtc.activity.ftth.model.ListProgress;
import com.jalrolix.bss.viettelpos.vtc.activity.ftth.model.Request;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.RequestGatewayWS;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;
import com.jalrolix.bss.viettelpos.vtc.survey.SpinnerObject;
import com.jalrolix.bss.viettelpos.vtc.survey.SpinnerTaskAdapter;

import java.util.ArrayList;

public class ListDetailRequestActivity extends Activity implements android.view.View.OnClickListener {
    public static Activity act;

    /**
     * Holds the requests list and the row-click callback set in initUI; notifyDataSetChanged after
     * each refill of requests redraws it.
     */
    RequestDetailAdapter requestDetailAdapter;
    /**
     * Same list object for the activity's life; action 1 clears and refills it, so the adapter and
     * the click callback's position lookup both refer to it.
     */
    ArrayList<Request> requests = new ArrayList<>();

    private RecyclerView rcvRequest;
    private TextView tvTotal;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Spinner entries built from listProgresses; each objCode holds a status number as text and is
     * what action 1 sends as filterStatus.
     */
    private ArrayList<SpinnerObject> mListStatus;
    /**
     * Null until the first initSpinnerStatusData call creates it and attaches the selection
     * listener; later calls only notify it.
     */
    SpinnerTaskAdapter adapter;
    private Spinner mSpinerType;

    private ProgressDialog progressDialog;
    /**
     * Status code of the last spinner selection, empty until the first one, and passed on as
     * FILTER_TYPE when a row is opened.
     */
    private String filterType = "";

    /**
     * Filled by action 2's result and read by initSpinnerStatusData to build mListStatus.
     */
    ArrayList<ListProgress> listProgresses = new ArrayList<>();

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_request_ftth);
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // Looked up before initUI, since the spinner is configured later from a task's result.
        mSpinerType = (Spinner) findViewById(R.id.spn_filter_type);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.loading));

        // initUI starts the first task, whose constructor shows progressDialog, so the dialog must
        // already exist.
        initUI();

        changeActionBar();
    }

    private void initUI() {
        mListStatus = new ArrayList<>();

        linearLayoutManager = new LinearLayoutManager(this);
        requestDetailAdapter = new RequestDetailAdapter(this, requests, new RequestDetailAdapter.IClickItemListener() {
            @Override
            public void itemClick(int position) {
                // position indexes requests, the list the adapter draws, so tapping the third row
                // sends requests.get(2)'s province; filterType is read at tap time and so matches
                // the status last chosen.
                Intent intent = new Intent(ListDetailRequestActivity.this, ListDetailBranchRequestActivity.class);
                intent.putExtra("PROVINCE", requests.get(position).getProvince());
                intent.putExtra("FILTER_TYPE", filterType);
                startActivity(intent);
            }
        });
        rcvRequest = (RecyclerView) findViewById(R.id.rcvRequest);
        tvTotal = (TextView) findViewById(R.id.tvTotal);
        rcvRequest.setLayoutManager(linearLayoutManager);
        rcvRequest.setAdapter(requestDetailAdapter);

        // Action "2" loads the filter statuses first; per-province rows are only requested once a
        // spinner item is selected.
        new CallWSAsyncTask().execute("2");
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {

            default:
                break;
        }

    }

    /**
     * Replaces the action bar with a custom layout titled with title_list_detail_request, hides
     * its right-hand area and makes the left area act as back; it needs a theme that provides an
     * action bar.
     */
    private void changeActionBar() {
        ActionBar mActionBar = this.getActionBar();
        mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        mActionBar.setCustomView(R.layout.layout_actionbar_customer_request);
        LinearLayout lnLeft = (LinearLayout) mActionBar.getCustomView()
                .findViewById(R.id.relaBackHome);
        LinearLayout mRight = (LinearLayout) mActionBar.getCustomView()
                .findViewById(R.id.lnRight);
        TextView txtNameActionbar = ((TextView) mActionBar.getCustomView()
                .findViewById(R.id.txtNameActionbar));
        txtNameActionbar.setText(getResources().getString(R.string.title_list_detail_request));
        mActionBar.setDisplayShowCustomEnabled(true);
        mRight.setVisibility(View.GONE);

        lnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ListDetailRequestActivity.this.onBackPressed();
            }
        });

    }

    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     *
     * <pre>
     * Ham khoi tao Spinner
     * </pre>.
     */

    private void initSpinnerStatusData() {
        // Each ListProgress becomes one entry, with its status turned into text for the code and
        // its description as the shown name; for example status 4 gives objCode "4".
        for (int i = 0; i < listProgresses.size(); i++) {
            SpinnerObject spin = new SpinnerObject();
            spin.setObjCode(listProgresses.get(i).getStatus() + "");
            spin.setObjName(listProgresses.get(i).getDescription());
            mListStatus.add(spin);
        }
        // Only the first call creates the adapter and wires the selection listener, so the
        // listener is attached once.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new SpinnerTaskAdapter(ListDetailRequestActivity.this,
                    mListStatus);
            mSpinerType.setAdapter(adapter);
            mSpinerType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view,
                                           int position, long id) {
                    // Each selection starts a new task object, since an AsyncTask runs only once;
                    // it shows the dialog again and requests provinces for the chosen status code.
                    new CallWSAsyncTask().execute("1", mListStatus.get(position).getObjCode());

                    // Set on the UI thread right after starting the task, so it already holds the
                    // new code when the result arrives and when a row is tapped.
                    filterType = mListStatus.get(position).getObjCode();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

        }
        // Picks the first status when any exist; the selection listener is what starts a province
        // load for the chosen status.
        if (mListStatus.size() > 0) {
            mSpinerType.setSelection(0);
        }
    }

    /* **************************************** CALL WEBSERVICE *************************************************/

    /**
     * Ket qua: 0: loi ket noi khong thanh cong, 1: lay danh sach theo tinh, 2: lay danh sach trang thai loc
     */
    private class CallWSAsyncTask extends AsyncTask<String, Byte, Integer> {
        /**
         * One gateway request object per task; onPostExecute reads error codes and parsed XML from
         * the same object doInBackground sent through.
         */
        private RequestGatewayWS req = new RequestGatewayWS(ListDetailRequestActivity.this);

        public CallWSAsyncTask() {
            progressDialog.show();
        }

        @Override
        protected Integer doInBackground(String... params) {
            if (!CommonActivity.isNetworkConnected(ListDetailRequestActivity.this)) {
                return 0;
            }
            // "1" uses params[1] as filterStatus and "2" needs no extra argument; any other value
            // reaches default and returns -1 times the action.
            int codeAction = Integer.parseInt(params[0]);
            int resultCode = -1;//khai bao kq tra ve, = 1:Ok, = -1 0:loi
            switch (codeAction) {
                case 1:
                    try {
                        req.addParam("staffCode", MainActivity.staffCode);
                        req.addParam("filterStatus", params[1]);
                        String rawData = "Token: " + MainActivity.token + ", locale" + RequestGatewayWS.getLanguageCode() + " , staffCode" + MainActivity.staffCode;
                        resultCode = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "getProvinceReqOnline", "ListDetailRequestActivity", "getlist", rawData, ListDetailRequestActivity.this);
                        // A return of 1 makes the result equal the action code, so onPostExecute's
                        // switch can tell action 1 from 2; a return of -1 gives -1 here, which
                        // only dismisses the dialog.
                        return resultCode * codeAction;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        return 0;
                    }
                case 2:
                    try {
                        // Action 2 sends only type "2", with no staff code, unlike action 1.
                        req.addParam("type", "2");
                        String rawData = "Token: " + MainActivity.token + ", locale" + RequestGatewayWS.getLanguageCode() + " , type 2";
                        resultCode = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "getProgressRegOnline", "ListDetailRequestActivity", "getlist", rawData, ListDetailRequestActivity.this);
                        // A return of 1 gives 2, selecting the status branch; -1 gives -2.
                        // Exceptions in either case become 0, the same value as no network.
                        return resultCode * codeAction;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        return 0;
                    }


                default:
                    break;
            }
            return resultCode * codeAction;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // Only a positive result reads the gateway fields; 0 shows the network error and
            // negative values go straight to the dismiss below.
            if (result > 0) {//kiem tra ket noi va xu ly UI
                String errorCodeGW = req.getErrorCodeGW();
                String errorCode = req.getErrorCode();
                String errorDecription = req.getErrorDecription();
                // Success needs both codes to be the string "0"; null in either falls to the error
                // branch.
                if (errorCodeGW != null && errorCodeGW.equals("0") && errorCode != null && errorCode.equals("0")) {//Lay error code GW OK, thuc hien xu ly code
                    switch (result) {
                        case 1: {
                            requests.clear();
                            // Elements named chart in the response are mapped to Request rows.
                            requests.addAll(req.parseXMLToListObject("chart", Request.class));
                            requestDetailAdapter.notifyDataSetChanged();
                            // The total sums getTotal over all rows, so rows of 3 and 5 show "8";
                            // an empty result leaves tvTotal with its previous text.
                            if (requests != null && requests.size() > 0) {
                                int total = 0;
                                for (Request item : requests) {
                                    total += item.getTotal();
                                }
                                tvTotal.setText(total + "");
                            }
                        }
                        break;
                        case 2: {
                            // Elements named listProgress are mapped to ListProgress, and the
                            // spinner is built only when at least one status arrived.
                            listProgresses.addAll(req.parseXMLToListObject("listProgress", ListProgress.class));
                            if (listProgresses != null && listProgresses.size() > 0) {
                                initSpinnerStatusData();
                            }
                        }
                        break;

                        default:
                            break;
                    }


                } else {
                    if (result.intValue() == 0) {// isNetworkConnected: loi ws
                        CommonActivity.createAlertDialog(ListDetailRequestActivity.this, getString(R.string.errorNetworkAccess), ListDetailRequestActivity.this.getString(R.string.app_name)).show();
                    } else if (errorCode != null && errorCode.equals("3")) {
                        CommonActivity.createAlertDialog(ListDetailRequestActivity.this, "[" + req.getErrorCodeGW() + "] " + errorDecription, ListDetailRequestActivity.this.getResources().getString(R.string.app_name),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        MainActivity.backToLogin(ListDetailRequestActivity.this);
                                    }
                                }).show();
                    } else { // Khong lay duoc error code gw, hien thi ReasonDecription
                        // Any other failure shows only the server's description.
                        CommonActivity.createAlertDialog(ListDetailRequestActivity.this, errorDecription, ListDetailRequestActivity.this.getString(R.string.app_name)).show();
                    }

                }

            } else if (result.intValue() == 0) {// isNetworkConnected: loi ws
                CommonActivity.createAlertDialog(ListDetailRequestActivity.this, getString(R.string.errorNetworkAccess), ListDetailRequestActivity.this.getString(R.string.app_name)).show();
            }
            // Reached on every path, negative results included, so the non-cancelable dialog is
            // always closed.
            progressDialog.dismiss();


        }
    }

}
