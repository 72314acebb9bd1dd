/*
 * For one interruption id from the starting intent, fetches per-BTS rows from the gateway service,
 * lists them with the sum of their counts, and opens DetailConnectorActivity for a row when the
 * adapter reports a tap. The activity owns the row list and the adapter and registers itself as
 * the adapter's callback. onCreate starts one CallWSAsynTask, whose onPostExecute fills the list
 * and total or shows an error alert. onclickMore later reads the same list by position.
 */
package com.jalrolix.bss.viettelpos.vtc.updateService;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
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
import com.jalrolix.bss.viettelpos.vtc.updateService.adapter.DetailServiceAdapter;
import com.jalrolix.bss.viettelpos.vtc.updateService.model.DetailServiceModel;

import java.util.ArrayList;

public class DetailServiceActivity extends Activity implements DetailServiceAdapter.DetailServiceCallback {
    private Activity act;
    private RecyclerView mRecyclerView;
    private DetailServiceAdapter mAdapter;
    private ActionBar mActionBar;
    /**
     * onclickMore reads rows by adapter position, so positions must match this list; it is only
     * appended to, in onPostExecute.
     */
    private ArrayList<DetailServiceModel> detailServiceModels;
    private TextView tvTotal;
    /**
     * Kept as a field because onclickMore forwards it to the next screen long after onCreate has
     * returned.
     */
    String interruptId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_service);
        act = this;
        addActionBar();
        init();
        initList();
        // Null if the intent lacks the extra; it is then both sent in the request and forwarded by
        // onclickMore.
        interruptId = getIntent().getStringExtra("InterruptId");

        new CallWSAsynTask().execute("1",interruptId);

    }


    private void init() {
        mRecyclerView = (RecyclerView) findViewById(R.id.list_update_service);
        tvTotal = (TextView) findViewById(R.id.tvTotal);

    }

    private void initList() {
        detailServiceModels = new ArrayList<>();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new DetailServiceAdapter(this, detailServiceModels);
        mRecyclerView.setAdapter(mAdapter);
        // Hands this activity to the adapter as its DetailServiceCallback, the route by which
        // onclickMore is invoked.
        mAdapter.setCallback(this);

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


    @Override
    public void onclickMore(int position) {
        // The connector screen needs both ids: this screen's interruption id and the tapped row's
        // BTS id; position must be a valid index into detailServiceModels or get throws
        // IndexOutOfBoundsException.
        Intent intent = new Intent(this, DetailConnectorActivity.class);
        intent.putExtra("InterruptId", interruptId);
        intent.putExtra("btsId", detailServiceModels.get(position).getBtsId());
        startActivity(intent);
    }

    private class CallWSAsynTask extends AsyncTask<String, Byte, Integer> {
        private RequestGatewayWS req = new RequestGatewayWS(act);
        private ProgressDialog progress = new ProgressDialog(act);

        /**
         * The task is built on the UI thread in onCreate, so the dialog is up before execute
         * starts the background work.
         */
        public CallWSAsynTask() {
            progress.setCanceledOnTouchOutside(false);
            progress.setCancelable(true);
            progress.setMessage(act.getResources().getString(R.string.waitting));
            progress.show();
        }
        @Override
        protected Integer doInBackground(String... params) {

            if (CommonActivity.isNetworkConnected(act)) {
                int resultCode = Integer.parseInt(params[0]) * (-1);
                if (Integer.parseInt(params[0]) == 1) {
                    String cmd;
                    try {
                        cmd = "CmFtthWS_CountCustomerBTSConnector";
                        req.addParam("interruptId", params[1]);


                        int original = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
                                cmd, "DetailServiceActivity", "doInBackground", "", act);
                        // With first parameter "1" the result equals what sendRequestWS returned:
                        // 1 leads to parsing, a larger positive value only closes the dialog, 0
                        // shows the network error and a negative value the generic service error.
                        resultCode = Integer.parseInt(params[0]) * original;

                    } catch (Exception e) {
                        e.printStackTrace();
                        // A thrown exception collapses into 0, the same code as no connectivity.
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
            // Once the activity is finishing or destroyed, all work is skipped, including closing
            // the dialog, so no alert is attached to a dead window.
            if (isDestroyed() || isFinishing()) {
                return;
            }

            if (result > 0) {
                String mErrorCode = req.getErrorCodeGW();
                String mErrorCodeWS = req.getErrorCode();
                if (mErrorCode != null && mErrorCode.equals("0")
                        && mErrorCodeWS != null
                        && mErrorCodeWS.equals("0")) {

                    if (result == 1) {

                        // Same list element name as DetailConnectorActivity parses, but here the
                        // rows map onto DetailServiceModel.
                        ArrayList<DetailServiceModel> lstDetailService = req
                                .parseXMLToListObject("lstCustomerBTSConnectorBean",
                                        DetailServiceModel.class);
                        if (lstDetailService.size() > 0) {
                            detailServiceModels.addAll(lstDetailService);
                        }
                        mAdapter.notifyDataSetChanged();
                        // Total of every row's count, e.g. counts "2", "4" and "1" show 7; a null
                        // or non-numeric count throws NumberFormatException here on the UI thread.
                        Integer total = 0;
                        for (DetailServiceModel model :detailServiceModels){
                            total = total + Integer.parseInt(model.getCount());
                        }
                        tvTotal.setText(String.valueOf(total));

                    }

                } else {
                    String desc = req.getErrorDecription();
                    if (desc != null && !desc.isEmpty()){
                        // Service code "3" is the one case whose alert, when clicked, goes back to
                        // login via MainActivity.backToLogin.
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
