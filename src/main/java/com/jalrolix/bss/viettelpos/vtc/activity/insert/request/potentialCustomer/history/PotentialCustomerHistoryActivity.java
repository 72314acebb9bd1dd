/*
 * Shows the change history of one potential customer as a list. onCreate builds a non-cancelable
 * progress dialog, then initUI links the shared histories list to a HistoryAdapter and starts
 * CallWSAsyncTask with function code "1" and the custId extra. The dialog must exist first,
 * because the task's constructor shows it. The task calls the gateway service in the background
 * and returns a code. onPostExecute then runs on the UI thread: it refills histories in place,
 * notifies the adapter, shows any error dialog and dismisses the progress dialog.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.potentialCustomer.history;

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
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.RequestGatewayWS;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;

import java.util.ArrayList;

public class PotentialCustomerHistoryActivity extends Activity implements View.OnClickListener {
    private LinearLayoutManager linearLayoutManager;
    HistoryAdapter historyAdapter;
    public static Activity act;
    private RecyclerView rcvRequest;
    /**
     * This is the same instance handed to the adapter. It is cleared and refilled rather than
     * replaced, so the adapter sees the new rows.
     */
    ArrayList<History> histories = new ArrayList<>();

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        progressDialog = new ProgressDialog(this);
        // The user cannot dismiss it while the request runs. It closes only at the end of
        // onPostExecute.
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.loading));
        initUI();
        changeActionBar();
    }

    private void initUI() {
        linearLayoutManager = new LinearLayoutManager(this);
        historyAdapter = new HistoryAdapter(this, histories);
        rcvRequest = (RecyclerView) findViewById(R.id.rcvRequest);
        rcvRequest.setLayoutManager(linearLayoutManager);
        rcvRequest.setAdapter(historyAdapter);
        String customerCode = getIntent().getStringExtra("custId");
        // A missing extra is sent as an empty custId instead of null. "1" selects the history
        // request branch in doInBackground.
        new CallWSAsyncTask().execute("1", customerCode == null ? "" : customerCode);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    private void changeActionBar() {
        ActionBar mActionBar = getActionBar();
        mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        mActionBar.setCustomView(R.layout.layout_actionbar_customer_request);

        final LinearLayout relaBackHome = (LinearLayout) mActionBar
                .getCustomView().findViewById(R.id.relaBackHome);
        final LinearLayout lnRight = (LinearLayout) mActionBar
                .getCustomView().findViewById(R.id.lnRight);

        TextView textView = (TextView) mActionBar.getCustomView()
                .findViewById(R.id.txtNameActionbar);

        textView.setText(getResources().getString(R.string.history_title));

        mActionBar.setDisplayShowCustomEnabled(true);

        lnRight.setVisibility(View.GONE);
        // The custom back control follows the same path as the system back key.
        relaBackHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * The Integer result encodes the outcome. 0 means no network or an exception. Any other value
     * is the function code times the service result, and the request's error fields give the
     * details.
     */
    private class CallWSAsyncTask extends AsyncTask<String, Byte, Integer> {

        /**
         * One request object is shared. doInBackground sends it, and onPostExecute reads its error
         * codes and parses its XML response.
         */
        private RequestGatewayWS req = new RequestGatewayWS(PotentialCustomerHistoryActivity.this);

        public CallWSAsyncTask() {
            // Runs when the task is constructed, on the calling thread, so the dialog is visible
            // before execute starts the background work.
            progressDialog.show();
        }

        @Override
        protected Integer doInBackground(String... params) {
            if (CommonActivity.isNetworkConnected(PotentialCustomerHistoryActivity.this)) {
                // params[0] must be a numeric string or parseInt throws. That throw happens
                // outside the try block, so it is not mapped to 0.
                int function = Integer.parseInt(params[0]);
                int result = -1;
                switch (function) {
                    case 1: {
                        try {
                            req.addParam("token", MainActivity.token);
                            req.addParam("custId", params[1]);
                            req.addParam("locale", RequestGatewayWS.getLanguageCode());

                            String lable = "Token: " + MainActivity.token + ", locale" + RequestGatewayWS.getLanguageCode()
                                    + " , staffCode" + MainActivity.staffCode;
                            String url = "https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl";
                            result = req.sendRequestWS(url, "getPotentialCustomerHistory", "PotentialCustomerHistoryActivity", "getlist",
                                    lable, PotentialCustomerHistoryActivity.this);
                            // Multiplying by the function code lets onPostExecute tell functions
                            // apart by value. Function 1 with a service result of 1 returns 1, the
                            // only value that loads rows.
                            result = function * result;
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            // Any failure while building or sending the request becomes 0, so the
                            // user sees the network error dialog.
                            result = 0;
                        }
                        break;
                    }
                    default:
                        // Here result is still -1, so an unknown function such as 2 returns -2.
                        // onPostExecute answers a negative value only by dismissing the dialog.
                        result = function * result;
                        break;
                }
                return result;
            } else {
                return 0;
            }
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // Positive results are examined below. A zero result shows the network error, and
            // negative results go straight to dismissing the dialog without any message.
            if (result > 0) {
                // These are read after the request has run. Both the gateway code and the service
                // code must equal "0" to count as success.
                String errorCodeGw = req.getErrorCodeGW();
                String errorCode = req.getErrorCode();
                String errorDecription = req.getErrorDecription();
                if (errorCodeGw != null && errorCodeGw.equals("0")
                        && errorCode != null && errorCode.equals("0")) {
                    // On success the list contents are replaced and the adapter notified. If the
                    // response holds no entries, the service's description is shown as a message
                    // instead.
                    if (result == 1) {
                        histories.clear();
                        histories.addAll(req.parseXMLToListObject("PotentialCustomerHistory", History.class));
                        historyAdapter.notifyDataSetChanged();
                        if (histories.size() < 1) {
                            CommonActivity.createAlertDialog(PotentialCustomerHistoryActivity.this, errorDecription, getString(R.string.app_name)).show();
                        }
                    }
                } else { // thong bao ve errorDecription
                    if (result == 0) {
                        CommonActivity.createAlertDialog(PotentialCustomerHistoryActivity.this,
                                getString(R.string.errorNetworkAccess), getString(R.string.app_name)).show();
                    } else {
                        // For error code "3" the message is prefixed with the gateway code in
                        // brackets, and the dialog's click handler calls MainActivity.backToLogin.
                        if (errorCode != null && errorCode.equals("3")) {
                            CommonActivity.createAlertDialog(PotentialCustomerHistoryActivity.this,
                                    "[" + req.getErrorCodeGW() + "] " + errorDecription,
                                    getResources().getString(R.string.app_name),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            MainActivity.backToLogin(PotentialCustomerHistoryActivity.this);
                                        }
                                    }).show();
                        } else {
                            CommonActivity.createAlertDialog(PotentialCustomerHistoryActivity.this, errorDecription, getString(R.string.app_name)).show();
                        }
                    }
                }
            } else if (result == 0) {
                CommonActivity.createAlertDialog(PotentialCustomerHistoryActivity.this,
                        getString(R.string.errorNetworkAccess), getString(R.string.app_name)).show();
            }
            // Runs on every path, including negative results, so the non-cancelable dialog never
            // stays on screen.
            progressDialog.dismiss();
        }

    }

    /**
     * Shows msg as a long toast on this activity.
     */
    public void showMessage(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }
}
