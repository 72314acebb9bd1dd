/*
 * Shows one customer's history of location updates as a vertical list, fetched from a gateway web
 * service. initView reads the customer id and name from the launching intent, starts a background
 * task with action "1" and that id, then builds the list and its adapter. The task shows a
 * progress dialog while it runs and sends the request off the main thread. In onPostExecute it
 * either turns the parsed detail items into parent-item rows for the adapter or shows an alert for
 * the error it found. The parsed items, the row list and the adapter are shared between the
 * activity and the task, and all of them are written on the main thread.
 */
package com.jalrolix.bss.viettelpos.vtc.fragment.RequestUpdateLocation.Activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.BaseActivity;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.RequestGatewayWS;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;
import com.jalrolix.bss.viettelpos.vtc.fragment.RequestUpdateLocation.Apdater.RequestUpdateLocationDetailAdapter;
import com.jalrolix.bss.viettelpos.vtc.fragment.RequestUpdateLocation.modelRequestUpdate.ListDetailUpdateLocation;
import com.jalrolix.bss.viettelpos.vtc.fragment.RequestUpdateLocation.modelRequestUpdate.RequestUpdateLocationDetailObjectItems;
import com.jalrolix.bss.viettelpos.vtc.fragment.RequestUpdateLocation.modelRequestUpdate.RequestUpdateLocationFragmentParentItems;

import java.util.ArrayList;

public class RequestUpdateLocationDetailActivity extends BaseActivity {
    private RecyclerView recycRequestDetail;
    private RequestUpdateLocationDetailAdapter mAdapter;
    /**
     * Raw items parsed from the service reply; replaced by each reply that passes the error
     * checks.
     */
    private ArrayList<RequestUpdateLocationDetailObjectItems> requestUpdateLocationDetailObjectItemses;
    /**
     * Rows handed to the adapter; created anew in onPostExecute, so rows from an earlier reply are
     * not kept.
     */
    private ArrayList<RequestUpdateLocationFragmentParentItems> list;
    private ListDetailUpdateLocation listDetailUpdateLocation;
    /**
     * Read from intent extras; getStringExtra gives null for an absent key, and custID is then
     * sent to the service as it is.
     */
    private String custID, custName;
    private ActionBar actionBar;
    /**
     * Kept so the anonymous back-button listener can call onBackPressed on this activity.
     */
    private Activity act;
    private TextView tvHeaderNameDetailLocation;

    @Override
    public int getLayout() {
        return R.layout.activity_request_update_location_detail;
    }

    @Override
    public void initActivity() {

    }

    @Override
    public void initView() {
        act=this;
        addActionBar();
        Intent intent = getIntent();
        // The extra keys must match the launching code exactly, including "custmane" as spelled
        // here.
        custID = intent.getStringExtra("cusId");
        custName = intent.getStringExtra("custmane");
        // Constructing the task already shows the progress dialog. Executing it before mAdapter
        // exists still works, because onPostExecute is posted to the main thread and cannot run
        // until initView has returned.
        CallWSAsyncTask callWSAsyncTask = new CallWSAsyncTask();
        callWSAsyncTask.execute("1", custID);
        recycRequestDetail = (RecyclerView) findViewById(R.id.recycRequestDetail);
        tvHeaderNameDetailLocation = (TextView) findViewById(R.id.tvHeaderNameDetailLocation);
        tvHeaderNameDetailLocation.setText(custName);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycRequestDetail.setLayoutManager(linearLayoutManager);
        // The adapter starts empty and gets rows only through mAdapter.setData in the task.
        mAdapter = new RequestUpdateLocationDetailAdapter(this);
        recycRequestDetail.setAdapter(mAdapter);

    }

    @Override
    protected void onClickInternal(View view) {

    }

    /**
     * Replaces the default action bar with a custom layout whose back area calls onBackPressed,
     * sets the update-history title and hides the address line.
     */
    private void addActionBar() {
        actionBar=getActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.layout_actionbar_channel);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayUseLogoEnabled(true);
        LinearLayout lnback = (LinearLayout) actionBar.getCustomView()
                .findViewById(R.id.relaBackHome);
        lnback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                act.onBackPressed();
            }
        });
        TextView txtName = (TextView) actionBar.getCustomView().findViewById(R.id.txtNameActionbar);
        txtName.setText(getString(R.string.Histrory_update_location));
        TextView txtAddress = (TextView) actionBar.getCustomView().findViewById(R.id.txtAddressActionbar);
        txtAddress.setVisibility(View.GONE);
    }

    /**
     * params[0] is an action code, of which only 1 sends a request, and params[1] is the customer
     * id; the Integer result encodes the outcome that onPostExecute reads.
     */
    private class CallWSAsyncTask extends AsyncTask<String, Byte, Integer> {

        /**
         * Both members are created with the task on the main thread; onPostExecute reads the error
         * codes and the parsed reply from this same req instance.
         */
        RequestGatewayWS req = new RequestGatewayWS(mActivity);
        ProgressDialog progress = new ProgressDialog(RequestUpdateLocationDetailActivity.this.mActivity);

        /**
         * The dialog shows as soon as the task is constructed. Back can cancel it but a touch
         * outside cannot, and cancelling it does not stop the task.
         */
        public CallWSAsyncTask() {
            progress.setCanceledOnTouchOutside(false);
            progress.setCancelable(true);
            progress.setMessage(getString(R.string.waitting));
            progress.show();

        }

        // Returns 0 without network, action * response code otherwise (negative on failure)
        @Override
        protected Integer doInBackground(String... params) {
            // The result stays 0 when there is no network. When the request throws, the result is
            // negative, so the generic error message is shown.
            int flag = 0;

            if (CommonActivity.isNetworkConnected(mActivity)) {
                // Parsing happens outside the try block, so a non-numeric action would throw here
                // rather than be caught.
                int action = Integer.parseInt(params[0]);
                int response = -1;
                switch (action) {
                    case 1:
                        try {
                            // The customer id is sent as parameter custId and also goes into
                            // corr_id, which is passed with the call.
                            req.addParam("custId", params[1]);
                            String corr_id = "custId: " + params[1];
                            // sendRequestWS's return becomes response, and for action 1 the result
                            // equals it.
                            response = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
                                    "timesOfChange", "RequestUpdateLocationFragment",
                                    "Detail", corr_id, mActivity);
                        } catch (Exception e) {
                            // On an exception response keeps -1, so the result is negative.
                            e.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }
                // For action 1 the result equals the response code, so a failed call with
                // response -1 gives -1. For any other action n, response is still -1, so it
                // returns -n: 2 gives -2, which takes the generic error branch, and 0 gives 0,
                // which takes the no-network branch.
                flag = action * response;

            }

            return flag;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // Positive results go through the gateway and service error checks, 0 shows the
            // no-network alert, and any negative value shows the generic web-service error.
            if (result > 0) {
                String errorGw = req.getErrorCodeGW();
                String errorCode = req.getErrorCode();
                // Rows are shown only when both the gateway code and the service code are the
                // string "0"; a null code counts as failure.
                if (errorGw != null && errorGw.equals("0")) {
                    if (errorCode != null && errorCode.equals("0")) {
                        // Only a result of 1 fills the list; any other positive value passes the
                        // checks but leaves the adapter unchanged.
                        switch (result) {
                            case 1:
                                list = new ArrayList<RequestUpdateLocationFragmentParentItems>();
                                // Items are parsed from the reply's requestUpdateLocationDetail
                                // elements into detail objects.
                                requestUpdateLocationDetailObjectItemses = req.parseXMLToListObject(
                                        "requestUpdateLocationDetail",
                                        RequestUpdateLocationDetailObjectItems.class);
                                // A null or empty parse leaves the adapter with what it had, which
                                // is empty at first, and shows no message.
                                if (requestUpdateLocationDetailObjectItemses != null && requestUpdateLocationDetailObjectItemses.size() > 0) {
                                    for (int i = 0; i < requestUpdateLocationDetailObjectItemses.size(); i++) {
                                        RequestUpdateLocationDetailObjectItems requestUpdateLocationDetailObjectItems
                                                = requestUpdateLocationDetailObjectItemses.get(i);
                                        // Each detail item is copied into a parent item by passing
                                        // its getters positionally, so the argument order must
                                        // match the constructor's parameter order; adding a field
                                        // means changing both.
                                        list.add(new RequestUpdateLocationFragmentParentItems(
                                                requestUpdateLocationDetailObjectItems.getCreateDate(),
                                                requestUpdateLocationDetailObjectItems.getCreateUser(),
                                                requestUpdateLocationDetailObjectItems.getCusId(),
                                                requestUpdateLocationDetailObjectItems.getCusName(),
                                                requestUpdateLocationDetailObjectItems.getCxLocation(),
                                                requestUpdateLocationDetailObjectItems.getCyLocation(),
                                                requestUpdateLocationDetailObjectItems.getPhoneNumber(),
                                                requestUpdateLocationDetailObjectItems.getRulId(),
                                                requestUpdateLocationDetailObjectItems.getService(),
                                                requestUpdateLocationDetailObjectItems.getStatus(),
                                                requestUpdateLocationDetailObjectItems.getxLocation(),
                                                requestUpdateLocationDetailObjectItems.getyLocation(),
                                                requestUpdateLocationDetailObjectItems.getAddress(),
                                                requestUpdateLocationDetailObjectItems.getIsdn(),
                                                requestUpdateLocationDetailObjectItems.getDescription(),
                                                requestUpdateLocationDetailObjectItems.getLastUpdateDate(),
                                                requestUpdateLocationDetailObjectItems.getLastUpdateUser(),
                                                requestUpdateLocationDetailObjectItems.getProvince(),
                                                requestUpdateLocationDetailObjectItems.getShopId(),
                                                requestUpdateLocationDetailObjectItems.getShopPath(),
                                                requestUpdateLocationDetailObjectItems.getStaffId(),
                                                requestUpdateLocationDetailObjectItems.getCountApproved()));
                                        mAdapter.setData(list);

                                    }
                                }

                                break;

                            default:
                                break;
                        }
                    } else {
                        // Service-level failure, where the gateway code is "0" but the service
                        // code is not: the description is shown if there is one, prefixed with the
                        // gateway code in brackets.
                        String des = req.getErrorDecription();
                        if (des != null && !des.isEmpty()) {
                            // Service code "3" gets a dialog whose button sends the user back to
                            // login through MainActivity.backToLogin; other codes get a plain
                            // alert.
                            if ("3".equals(errorCode)) {
                                CommonActivity.createAlertDialog(mActivity, "[" + req.getErrorCodeGW() + "] " + des, getString(R.string.app_name),
                                        new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                MainActivity.backToLogin(mActivity);
                                            }
                                        }).show();
                            } else {
                                CommonActivity.createAlertDialog(mActivity, "[" + req.getErrorCodeGW() + "] " + des, getString(R.string.app_name)).show();
                            }
                        } else {
                            // With no description the generic web-service error string is used;
                            // the gateway code here is always "0", so the text begins with "[0] ".
                            CommonActivity.createAlertDialog(mActivity, "[" + req.getErrorCodeGW() + "] " + getResources().getString(R.string.errorCallWebervice), getString(R.string.app_name)).show();
                        }
                    }
                } else {
                    // Gateway failure: errorCode is still the service code read above, so code "3"
                    // leads back to login here too, even though the gateway code was not "0".
                    String des = req.getErrorDecription();
                    if (des != null && !des.isEmpty()) {
                        if ("3".equals(errorCode)) {
                            CommonActivity.createAlertDialog(mActivity, "[" + req.getErrorCodeGW() + "] " + des, getString(R.string.app_name), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MainActivity.backToLogin(mActivity);
                                }
                            }).show();

                        } else {
                            CommonActivity.createAlertDialog(mActivity, "[" + req.getErrorCodeGW() + "] " + des, getString(R.string.app_name)).show();
                        }

                    } else {
                        // The gateway code is concatenated as it is, so a null gateway code gives
                        // a message that begins with "[null] ".
                        CommonActivity.createAlertDialog(mActivity, "[" + req.getErrorCodeGW() + "] " + getResources().getString(R.string.errorCallWebervice), getString(R.string.app_name)).show();
                    }
                }
            } else if (result == 0) {
                // 0 means there is no network.
                CommonActivity.createAlertDialog(mActivity, getString(R.string.errorNetworkAccess),
                        getString(R.string.app_name)).show();
            } else {
                CommonActivity.createAlertDialog(mActivity, getString(R.string.errorCallWebervice),
                        getString(R.string.app_name)).show();
            }
            // The progress dialog is dismissed last in every branch, after any alert has already
            // been shown.
            progress.dismiss();
        }
    }
}
