/*
 * Shows the history of one request, whose id arrives as the REQUEST_ID intent extra. onCreate
 * builds a non-cancelable loading dialog, then initUI binds HistoryAdapter to the histories list
 * and starts CallWSAsyncTask with action "1", and then the custom action bar is set up. The task's
 * constructor shows the dialog, doInBackground calls the getRegOnlineHis gateway operation, and
 * onPostExecute clears and refills histories, notifies the adapter and dismisses the dialog.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.ftth;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.potentialCustomer.history.HistoryAdapter;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.potentialCustomer.history.History;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.RequestGatewayWS;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;

import java.util.ArrayList;

public class HistoryActivity extends Activity implements android.view.View.OnClickListener {
    public static Activity act;

    /**
     * Built in initUI over histories; calling notifyDataSetChanged on it after each refill is what
     * redraws the list.
     */
    HistoryAdapter historyAdapter;
    /**
     * One list object for the activity's life; onPostExecute clears and refills it instead of
     * replacing it, so the reference handed to HistoryAdapter in initUI stays the one being
     * changed.
     */
    ArrayList<History> histories = new ArrayList<>();

    private RecyclerView rcvRequest;
    private LinearLayoutManager linearLayoutManager;

    /**
     * Created in onCreate before initUI because CallWSAsyncTask's constructor calls show() on it;
     * being non-cancelable, it stays up until onPostExecute dismisses it.
     */
    private ProgressDialog progressDialog;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Sets the mode again with ADJUST_PAN added, so the flags in effect are a hidden keyboard
        // plus panning.
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.loading));

        // Must follow the dialog setup, since initUI starts the task whose constructor shows
        // progressDialog.
        initUI();

        changeActionBar();
    }

    private void initUI() {
        linearLayoutManager = new LinearLayoutManager(this);
        historyAdapter = new HistoryAdapter(this, histories);
        rcvRequest = (RecyclerView) findViewById(R.id.rcvRequest);
        rcvRequest.setLayoutManager(linearLayoutManager);
        rcvRequest.setAdapter(historyAdapter);

        // Action "1" selects the history case in doInBackground, and the second argument becomes
        // params[1], sent as requestId; a missing extra gives null here.
        new CallWSAsyncTask().execute("1", getIntent().getStringExtra("REQUEST_ID"));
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
     * Replaces the action bar with a custom layout titled with history_title, hides its right-hand
     * area and makes the left area act as back; it needs a theme that provides an action bar.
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
        txtNameActionbar.setText(getResources().getString(R.string.history_title));
        mActionBar.setDisplayShowCustomEnabled(true);
        mRight.setVisibility(View.GONE);

        lnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Routes through onBackPressed so the tap behaves like the system back key.
                HistoryActivity.this.onBackPressed();
            }
        });

    }

    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }


    /* **************************************** CALL WEBSERVICE *************************************************/

    /**
     * Ket qua: 0: loi ket noi khong thanh cong, 1: lay lich su yeu cau
     */
    private class CallWSAsyncTask extends AsyncTask<String, Byte, Integer> {
        /**
         * One gateway request object per task: doInBackground adds parameters and sends through
         * it, and onPostExecute later reads the error codes and parsed XML from the same object.
         */
        private RequestGatewayWS req = new RequestGatewayWS(HistoryActivity.this);

        public CallWSAsyncTask() {
            // Runs where the task is created, here on the UI thread in initUI, so the dialog is
            // shown before background work starts.
            progressDialog.show();
        }

        @Override
        protected Integer doInBackground(String... params) {
            // No network gives 0, for which onPostExecute shows the network error message before
            // the dialog is dismissed.
            if (!CommonActivity.isNetworkConnected(HistoryActivity.this)) {
                return 0;
            }
            // The code only passes "1"; any other value skips the switch and returns -1 times the
            // action.
            int codeAction = Integer.parseInt(params[0]);
            int resultCode = -1;//khai bao kq tra ve, = 1:Ok, = -1 0:loi
            switch (codeAction) {
                case 1:
                    try {
                        req.addParam("staffCode", MainActivity.staffCode);
                        req.addParam("requestId", params[1]);
                        String rawData = "Token: " + MainActivity.token + ", locale" + RequestGatewayWS.getLanguageCode() + " , staffCode" + MainActivity.staffCode;
                        // The returned code is multiplied by the action: a return of 1 under
                        // action 1 gives 1, the list branch in onPostExecute, while -1 gives -1,
                        // which only dismisses the dialog. Any exception while adding parameters
                        // or sending becomes 0, the same value as no network.
                        resultCode = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "getRegOnlineHis", "HistoryActivity", "getlist", rawData, HistoryActivity.this);
                        return resultCode * codeAction;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        return 0;
                    }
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
                // Success needs both the gateway code and the service code to be the string "0";
                // null in either falls to the error branch.
                if (errorCodeGW != null && errorCodeGW.equals("0") && errorCode != null && errorCode.equals("0")) {//Lay error code GW OK, thuc hien xu ly code
                    if (result == 1) {
                        histories.clear();
                        // Elements named regOnlHis in the response are mapped to History objects.
                        histories.addAll(req.parseXMLToListObject("regOnlHis", History.class));
                        historyAdapter.notifyDataSetChanged();
                        // A successful call with no rows shows the server's description text in an
                        // alert instead of leaving the list silently empty.
                        if (histories.size() < 1) {
                            CommonActivity.createAlertDialog(HistoryActivity.this, errorDecription, getString(R.string.app_name)).show();

                        }
                    }
                } else {
                    if (result.intValue() == 0) {// isNetworkConnected: loi ws
                        CommonActivity.createAlertDialog(HistoryActivity.this, getString(R.string.errorNetworkAccess), HistoryActivity.this.getString(R.string.app_name)).show();
                    } else if (errorCode != null && errorCode.equals("3")) {
                        CommonActivity.createAlertDialog(HistoryActivity.this, "[" + req.getErrorCodeGW() + "] " + errorDecription, HistoryActivity.this.getResources().getString(R.string.app_name), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MainActivity.backToLogin(HistoryActivity.this);
                            }
                        }).show();
                    } else { // Khong lay duoc error code gw, hien thi ReasonDecription
                        // Any other failure shows only the server's description.
                        CommonActivity.createAlertDialog(HistoryActivity.this, errorDecription, HistoryActivity.this.getString(R.string.app_name)).show();
                    }

                }

            } else if (result == 0) {
                CommonActivity.createAlertDialog(HistoryActivity.this, getString(R.string.errorNetworkAccess), HistoryActivity.this.getString(R.string.app_name)).show();
            }
            // Reached on every path, negative results included, so the non-cancelable dialog is
            // always closed.
            progressDialog.dismiss();


        }
    }

}
