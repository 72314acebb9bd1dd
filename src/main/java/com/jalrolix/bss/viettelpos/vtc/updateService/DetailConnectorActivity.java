/*
 * Shows, for one interruption and one BTS passed in by the starting intent, a list of connector
 * rows fetched from the gateway service and the sum of their counts. onCreate builds the custom
 * action bar, binds the views, and creates an empty list shared with the adapter. It then starts
 * one CallWSAsynTask with the two ids. The task shows a progress dialog and sends the request off
 * the UI thread. In onPostExecute it either appends the parsed rows and recomputes the total, or
 * shows an alert chosen by the result code and the error codes.
 */
package com.jalrolix.bss.viettelpos.vtc.updateService;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.RequestGatewayWS;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;
import com.jalrolix.bss.viettelpos.vtc.updateService.adapter.DetailConnectorAdapter;
import com.jalrolix.bss.viettelpos.vtc.updateService.model.DetailConnectorModel;

import java.util.ArrayList;

public class DetailConnectorActivity extends Activity {
    private Activity act;
    private RecyclerView mRecyclerView;
    private DetailConnectorAdapter mAdapter;
    private ActionBar mActionBar;
    private ArrayList<DetailConnectorModel> detailServiceModels;
    private TextView tvTotal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_connector);
        act = this;
        addActionBar();
        // init must run before initList, because initList calls setLayoutManager on the
        // RecyclerView that init looks up.
        init();
        initList();
        String interruptId = getIntent().getStringExtra("InterruptId");
        String btsId = getIntent().getStringExtra("btsId");


        // "1" selects the only request branch in doInBackground and is also the multiplier for its
        // result; the task starts once per onCreate, so a recreated activity fetches again.
        new CallWSAsynTask().execute("1",interruptId,btsId);

    }
    private void init() {
        mRecyclerView = (RecyclerView) findViewById(R.id.list_update_service);
        tvTotal = (TextView) findViewById(R.id.tvTotal);

    }

    private void initList() {
        detailServiceModels = new ArrayList<>();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new DetailConnectorAdapter(this, detailServiceModels);
        mRecyclerView.setAdapter(mAdapter);

    }
    private void addActionBar() {
        mActionBar = this.getActionBar();
        mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        mActionBar.setCustomView(R.layout.layout_actionbar_customer_request);
        LinearLayout lnBack = (LinearLayout) mActionBar.getCustomView()
                .findViewById(R.id.relaBackHome);
        LinearLayout lnRight = (LinearLayout) mActionBar.getCustomView()
                .findViewById(R.id.lnRight);

        TextView txtTitle = (TextView) mActionBar.getCustomView()
                .findViewById(R.id.txtNameActionbar);
        txtTitle.setText(this.getResources().getString(
                R.string.detail));
        mActionBar.setDisplayShowCustomEnabled(true);

        lnRight.setVisibility(View.GONE);

        lnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
    /**
     * The Integer result encodes the outcome: 0 for no network or any exception, otherwise the
     * first parameter times what sendRequestWS returned, or the negated first parameter when that
     * parameter is not "1".
     */
    private class CallWSAsynTask extends AsyncTask<String, Byte, Integer> {
        private RequestGatewayWS req = new RequestGatewayWS(act);
        private ProgressDialog progress = new ProgressDialog(act);

        public CallWSAsynTask() {
            progress.setCanceledOnTouchOutside(false);
            progress.setCancelable(true);
            progress.setMessage(act.getResources().getString(R.string.waitting));
            progress.show();
        }
        @Override
        protected Integer doInBackground(String... params) {

            if (CommonActivity.isNetworkConnected(act)) {
                // For "1" this -1 is always replaced, by the call result or by 0 in the catch;
                // only other first parameters keep it, e.g. "2" returns -2 and onPostExecute shows
                // the generic service error.
                int resultCode = Integer.parseInt(params[0]) * (-1);
                if (Integer.parseInt(params[0]) == 1) {
                    String cmd;
                    try {
                        cmd = "CmFtthWS_countCustomerServiceBtsConnector";
                        req.addParam("interruptId", params[1]);
                        req.addParam("btsId", params[2]);

                        int original = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
                                cmd, "DetailServiceActivity", "doInBackground", "", act);
                        // With "1" the result is exactly the value sendRequestWS returned: 1 leads
                        // to parsing, 0 is reported as a network error and a negative value as a
                        // service error.
                        resultCode = Integer.parseInt(params[0]) * original;

                    } catch (Exception e) {
                        e.printStackTrace();
                        resultCode = 0;
                    }

                }

                return resultCode;
            } else {
                return 0;
            }

        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // The task can finish after the user has left; returning here keeps alerts and views
            // of a finishing activity untouched, and also skips the progress.dismiss() at the end.
            if (isDestroyed() || isFinishing()) {
                return;
            }

            if (result > 0) {
                String mErrorCode = req.getErrorCodeGW();
                String mErrorCodeWS = req.getErrorCode();
                // Success needs both the gateway code and the service code to be exactly "0"; a
                // null in either goes to the error branch.
                if (mErrorCode != null && mErrorCode.equals("0")
                        && mErrorCodeWS != null
                        && mErrorCodeWS.equals("0")) {

                    // Only result 1 fills the list; any other positive result with both codes "0"
                    // only closes the dialog.
                    if (result == 1) {

                        ArrayList<DetailConnectorModel> lstDetailConnector = req
                                .parseXMLToListObject("lstCustomerBTSConnectorBean",
                                        DetailConnectorModel.class);
                        if (lstDetailConnector.size() > 0) {
                            detailServiceModels.addAll(lstDetailConnector);
                        }
                        mAdapter.notifyDataSetChanged();
                        // Sums the whole backing list, which after this single fetch is just the
                        // new rows, e.g. counts "3" and "5" show 8; a null or non-numeric count
                        // throws NumberFormatException here on the UI thread, outside any try.
                        Integer total = 0;
                        for (DetailConnectorModel model :detailServiceModels){
                            total = total + Integer.parseInt(model.getCount());
                        }
                        tvTotal.setText(String.valueOf(total));

                    }

                } else {
                    String desc = req.getErrorDecription();

                    if (desc != null && !desc.isEmpty()){
                        // Service code "3" gets an alert whose click returns to login through
                        // MainActivity.backToLogin; every other code only shows the message.
                        if("3".equals(mErrorCodeWS))
                            CommonActivity.createAlertDialog(act,
                                    "[" + req.getErrorCodeGW() + "] " + desc, getResources().getString(R.string.app_name),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View arg0) {
                                            MainActivity.backToLogin(act);
                                        }
                                    }).show();
                        else
                            CommonActivity.createAlertDialog(act,
                                    "["+req.getErrorCodeGW()+"] " +desc, getResources().getString(R.string.app_name)).show();
                    } else {
                        CommonActivity.createAlertDialog(act,
                                "[" + req.getErrorCodeGW() + "] " +
                                        getResources().getString(R.string.errorCallWebervice),
                                getResources().getString(R.string.app_name)).show();
                    }

                }
            } else if (result == 0) {
                CommonActivity.createAlertDialog(act,
                        getResources().getString(R.string.errorNetworkAccess),
                        getResources().getString(R.string.app_name)).show();
            } else {
                CommonActivity.createAlertDialog(act,
                        getResources().getString(R.string.errorCallWebervice),
                        getResources().getString(R.string.app_name)).show();
            }
            progress.dismiss();
        }

    }

}
