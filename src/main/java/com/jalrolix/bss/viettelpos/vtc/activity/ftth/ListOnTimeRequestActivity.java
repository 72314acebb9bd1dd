/*
 * Shows a list of per-province request rows fetched from the gateway, filtered by the filter,
 * deadline and title passed in the launching intent, with their summed total below. onCreate
 * builds the progress dialog before initUI, because initUI starts a CallWSAsyncTask whose
 * constructor shows that dialog. The task runs getProvinceReqOnline off the UI thread. Its
 * onPostExecute then refills the requests list that the adapter shares, or reports gateway errors
 * as dialogs. Tapping a row opens ListDetailBranchRequestActivity with that row's province and the
 * same filter, deadline and title.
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
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.ftth.adapter.RequestDetailAdapter;
import com.jalrolix.bss.viettelpos.vtc.activity.ftth.model.Request;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.RequestGatewayWS;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;
import com.jalrolix.bss.viettelpos.vtc.survey.SpinnerObject;

import java.util.ArrayList;

public class ListOnTimeRequestActivity extends Activity implements OnClickListener {
    public static Activity act;
    /**
     * filterType and deadlineType hold the intent extras as read in onCreate. They are sent as
     * request params and also forwarded to the detail screen, and they become null if the
     * launching intent lacks the extras.
     */
    private String filterType = "";
    private String deadlineType = "";
    private ProgressDialog progressDialog;
    RequestDetailAdapter requestDetailAdapter;
    private RecyclerView rcvRequest;
    /**
     * requests is the same list object handed to the adapter, so the task changes it in place and
     * then notifies the adapter instead of building a new list.
     */
    ArrayList<Request> requests = new ArrayList<>();
    private String title = "";
    private LinearLayoutManager linearLayoutManager;
    private TextView tvTotal;
    private ArrayList<SpinnerObject> mListPaymentMethod;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_branch_request_ftth);
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // This call replaces the mode set just above, so the window ends with the keyboard hidden
        // and pan adjustment on.
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.loading));
        filterType = getIntent().getStringExtra("FILTER_TYPE");
        deadlineType = getIntent().getStringExtra("DEADLINE_TYPE");
        // The extras are read before initUI and changeActionBar because the click handler and the
        // bar title both use them.
        title = getIntent().getStringExtra("TITLE");
        initUI();
        changeActionBar();

    }

    /**
     * ham khoi tao cac thong tin UI
     */
    private void initUI() {
        mListPaymentMethod = new ArrayList<>();
        linearLayoutManager = new LinearLayoutManager(this);
        // The click handler reads requests.get(position) at click time, so it sees the list as
        // last refreshed by the task.
        requestDetailAdapter = new RequestDetailAdapter(this, requests, new RequestDetailAdapter.IClickItemListener() {
            @Override
            public void itemClick(int position) {
                Intent intent = new Intent(ListOnTimeRequestActivity.this, ListDetailBranchRequestActivity.class);
                intent.putExtra("PROVINCE", requests.get(position).getProvince());
                intent.putExtra("FILTER_TYPE", filterType);
                intent.putExtra("DEADLINE_TYPE", deadlineType);

                intent.putExtra("TITLE", title);
                startActivity(intent);
            }
        });
        rcvRequest = (RecyclerView) findViewById(R.id.rcvRequest);
        tvTotal = (TextView) findViewById(R.id.tvTotal);
        rcvRequest.setLayoutManager(linearLayoutManager);
        rcvRequest.setAdapter(requestDetailAdapter);
        // "1" selects the getProvinceReqOnline branch in doInBackground.
        new CallWSAsyncTask().execute("1");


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
        switch (v.getId()) {

            default:
                break;
        }

    }

    private void changeActionBar() {
        final ActionBar action = getActionBar();
        action.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        action.setCustomView(R.layout.layout_actionbar_customer_request);

        LinearLayout layout = (LinearLayout) action
                .getCustomView().findViewById(R.id.relaBackHome);
        LinearLayout lnRight = (LinearLayout) action
                .getCustomView().findViewById(R.id.lnRight);

        TextView txtNameActionbar = (TextView) action
                .getCustomView().findViewById(R.id.txtNameActionbar);
        // The bar shows the TITLE extra, the same text forwarded to the detail screen.
        txtNameActionbar.setText(title);
        action.setDisplayShowCustomEnabled(true);

        lnRight.setVisibility(View.GONE);
        layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // The back area on the custom bar goes through onBackPressed, so it behaves like
                // the system back key.
                ListOnTimeRequestActivity.this.onBackPressed();
            }
        });
    }

    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }


    /**
     * The string param is the operation number. The task returns 0 when offline or when the call
     * throws, the returned code times the operation number on a completed call, and the negated
     * number for an unknown operation.
     */
    private class CallWSAsyncTask extends AsyncTask<String, Byte, Integer> {
        private RequestGatewayWS req;

        /**
         * The constructor runs on the UI thread, so the dialog appears before doInBackground
         * starts. req is kept so onPostExecute can read the error codes and parsed body of the
         * same request.
         */
        public CallWSAsyncTask() {
            req = new RequestGatewayWS(ListOnTimeRequestActivity.this);
            progressDialog.show();
        }

        @Override
        protected Integer doInBackground(String... params) {
            int result = 0;
            // When offline, result stays 0. onPostExecute turns that into the network-access alert
            // unless both error codes read "0".
            if (CommonActivity.isNetworkConnected(ListOnTimeRequestActivity.this)) {
                int num = Integer.parseInt(params[0]);
                switch (num) {
                    // getProvinceReqOnline
                    case 1:
                        try {
                            req.addParam("staffCode", MainActivity.staffCode);
                            req.addParam("filterStatus", filterType);
                            req.addParam("statusDeadline", deadlineType);

                            String message = "Token: "
                                    + MainActivity.token
                                    + ", locale"
                                    + RequestGatewayWS.getLanguageCode() + " , staffCode" + MainActivity.staffCode;
                            int code = req.sendRequestWS(
                                    "https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
                                    "getProvinceReqOnline",
                                    "ListDetailRequestActivity", "getlist",
                                    message, ListOnTimeRequestActivity.this);
                            // With num 1, result equals the returned code, and onPostExecute fills
                            // the list only when that value is 1.
                            result = code * num;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    default:
                        result = -num;
                        break;
                }

            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer code) {
            super.onPostExecute(code);

            // Zero and positive results are checked. Negative results just close the dialog
            // and show no message.
            if (code >= 0) {
                String errorCodeGW = req.getErrorCodeGW();
                String errorCode = req.getErrorCode();
                String errorDecription = req.getErrorDecription();

                // Success needs both the gateway and service codes to be the string "0". A null in
                // either goes to the error dialogs.
                if (errorCodeGW != null && errorCodeGW.equals("0") && errorCode != null && errorCode.equals("0")) {
                    switch (code) {
                        case 1:
                            requests.clear();
                            // Rows are parsed from the response's "chart" elements into Request
                            // objects.
                            requests.addAll(req.parseXMLToListObject(
                                    "chart", Request.class));
                            if (requests != null && requests.size() > 0) {
                                requestDetailAdapter.notifyDataSetChanged();
                                // The total is summed only when at least one row arrives. For
                                // example, rows with totals 4, 7 and 2 show "13".
                                int tongTotal = 0;
                                for (Request request : requests) {
                                    tongTotal += request.getTotal();
                                }
                                tvTotal.setText(tongTotal+"");
                            }
                            break;
                        default:
                            break;
                    }

                } else {
                    // A result of 0 means no network or a thrown exception in doInBackground.
                    if (code == 0) {
                        CommonActivity.createAlertDialog(
                                ListOnTimeRequestActivity.this,
                                getString(R.string.errorNetworkAccess),
                                getString(R.string.app_name)).show();
                    } else if (errorCode != null && errorCode.equals("3")) {
                        // For error code "3", the dialog shows "[gateway code] description", and
                        // its button sends the user back to login through
                        // MainActivity.backToLogin.
                        CommonActivity.createAlertDialog(ListOnTimeRequestActivity.this, "[" + req.getErrorCodeGW() + "] " + errorDecription,
                                getResources().getString(R.string.app_name), new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        MainActivity.backToLogin(ListOnTimeRequestActivity.this);
                                    }
                                }).show();
                    } else {
                        // Any other failure shows the server's description alone.
                        CommonActivity.createAlertDialog(
                                ListOnTimeRequestActivity.this,
                                errorDecription,
                                getString(R.string.app_name)).show();
                    }
                }
            }
            // The dialog is dismissed on every path, including negative results that show nothing.
            progressDialog.dismiss();
        }
    }
}
