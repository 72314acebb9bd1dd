/*
 * Fetches the SubFbConfigLog records for one customer id from the gateway web service and shows
 * them in a vertical RecyclerView whose rows expand and collapse on tap. initView sets up the
 * action bar, reads the customer id, name and task name from the Intent and starts the background
 * call. It then builds the list, its adapter and the expand listener. Because onPostExecute runs
 * on the UI thread only after initView returns, the adapter always exists when the reply arrives.
 * Failures end in an alert dialog; a successful but empty reply leaves the list unchanged with no
 * message.
 */
package com.jalrolix.bss.viettelpos.vtc.fragment.requestFBB;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.BaseActivity;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.RequestGatewayWS;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;
import com.jalrolix.bss.viettelpos.vtc.fragment.RequestUpdateLocation.modelRequestUpdate.IsVisibleRecyclerViewDetail;
import com.jalrolix.bss.viettelpos.vtc.fragment.requestFBB.adapter.RequestFBBUpdateLocationDetailAdapter;
import com.jalrolix.bss.viettelpos.vtc.fragment.requestFBB.model.SubFbConfigLog;

import java.util.ArrayList;
import java.util.List;

public class RequestFBBUpdateLocationDetailActivity extends BaseActivity {
    private Activity act;
    private String custID;
    private String custName;
    public String taskName;
    /**
     * Assigned from every successful reply, even an empty one, though the adapter only receives
     * non-empty lists.
     */
    private ArrayList<SubFbConfigLog> requestSubFbConfigLog;
    private RequestFBBUpdateLocationDetailAdapter mAdapter;
    private TextView tvHeaderNameDetailLocation;
    private ActionBar actionBar;
    private RecyclerView recycRequestDetail;

    @Override
    public void initView() {
        act = RequestFBBUpdateLocationDetailActivity.this;
        addActionBar();
        custID = getIntent().getStringExtra("cusId");
        // A missing extra leaves its field null; a null name shows an empty header, and a null id
        // is still sent as the "id" parameter.
        custName = getIntent().getStringExtra("custmane");
        taskName = getIntent().getStringExtra("taskname");
        // Started before mAdapter is created; this is safe only because setData runs in
        // onPostExecute, which is queued behind initView on the UI thread.
        new CallWSAsyncTask().execute("1",custID);
        recycRequestDetail = (RecyclerView) findViewById(R.id.recycRequestDetail);
        tvHeaderNameDetailLocation = (TextView) findViewById(R.id.tvHeaderNameDetailLocation);
        tvHeaderNameDetailLocation.setText(custName);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recycRequestDetail.setLayoutManager(manager);
        mAdapter = new RequestFBBUpdateLocationDetailAdapter(this);
        recycRequestDetail.setAdapter(mAdapter);
        mAdapter.setClickListenerDetail(new  RequestFBBUpdateLocationDetailAdapter.ClickListenerDetail() {
            @Override
            public void OnItemExpand(int position, View view, List<SubFbConfigLog> historyLists, List<IsVisibleRecyclerViewDetail> lstShowHide) {
                // The record is found by adapter position, but its expanded state is keyed by
                // getSubFbConfigId, so the state follows the record rather than the row.
                SubFbConfigLog history = historyLists.get(position);
                // The index is used into lstShowHide, with -1 meaning that id has no entry yet.
                int index = mAdapter.indexInList(history.getSubFbConfigId());
                Log.d("test","+++++++++++++++ITem day");
                // An existing entry is flipped and a new id is added already visible; for example,
                // the first tap on a row adds an entry set to true (expanded) and the second tap
                // sets it false.
                if (index > -1) {
                    lstShowHide.get(index).isVisible = !lstShowHide.get(index).isVisible;
                } else {
                    IsVisibleRecyclerViewDetail isVisibleRecyclerViewDetail = new IsVisibleRecyclerViewDetail(history.getSubFbConfigId());
                    isVisibleRecyclerViewDetail.isVisible =true;
                    lstShowHide.add(isVisibleRecyclerViewDetail);
                }
                // Only this row is rebound, which is when the new flag takes effect.
                mAdapter.notifyItemChanged(position);
            }
        });
    }
    /**
     * Same custom action bar as other screens: the back area calls onBackPressed on act, the title
     * shows the location-update history string and the address line is hidden.
     */
    private void addActionBar() {
        actionBar = getActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.layout_actionbar_channel);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayUseLogoEnabled(true);
        LinearLayout ln = (LinearLayout) actionBar.getCustomView().findViewById(
                R.id.relaBackHome);
        ln.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                act.onBackPressed();

            }
        });
        TextView txtNameActionbar = (TextView) actionBar.getCustomView()
                .findViewById(R.id.txtNameActionbar);
        txtNameActionbar.setText(getString(R.string.Histrory_update_location));

        TextView txtAddressActionbar = (TextView) actionBar.getCustomView()
                .findViewById(R.id.txtAddressActionbar);
        txtAddressActionbar.setVisibility(View.GONE);
    }

    @Override
    public int getLayout() {
        // initView looks up recycRequestDetail and tvHeaderNameDetailLocation by id and uses them
        // at once, so this layout must contain both.
        return R.layout.activity_request_update_location_detail;
    }

    @Override
    public void initActivity() {

    }

    @Override
    protected void onClickInternal(View v) {

    }
    /**
     * Same result encoding as the other screens' tasks: 0 for no network or an exception, action
     * code times sendRequestWS's return on a completed call, and minus the code for an unknown
     * action.
     */
    private class CallWSAsyncTask extends AsyncTask<String,Byte,Integer>{
        private RequestGatewayWS req = new RequestGatewayWS(mActivity);
        private ProgressDialog progress = null;
        public CallWSAsyncTask()
        {
            // Built and shown in the constructor using mActivity, so the task must be created on
            // the UI thread after mActivity is set.
            progress =new ProgressDialog(mActivity);
            progress.setCanceledOnTouchOutside(false);
            progress.setCancelable(true);
            progress.setMessage(getString(R.string.waitting));
            progress.show();
        }

        @Override
        protected Integer doInBackground(String... strings) {
            // strings[0] is the action code and strings[1] the customer id; a non-numeric code
            // throws here.
            int id = Integer.parseInt(strings[0]);
            int result = 0;
            if(!CommonActivity.isNetworkConnected(mActivity)){
                return 0;
            }
            switch (id){
                case 1 :
                    try {
                        req.addParam("id",strings[1]);
                        String info = "id: "+ strings[1];
                        String wsCode="getListHistoryConfig";
                        // With id 1 the result equals sendRequestWS's return, so a return of 1
                        // reaches case 1 in onPostExecute.
                        result = id * req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",wsCode,"RequestUpdateLocationFragment","Detail",info,mActivity);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                default:
                    result = id * -1;
                    break;
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            if (integer > 0) {
                String errCodeService = req.getErrorCodeGW();
                String errCode = req.getErrorCode();
                // Success needs both the gateway code and the service code to equal "0"; null in
                // either is treated as failure.
                if (errCodeService == null || !errCodeService.equals("0") || errCode == null || !errCode.equals("0")) {
                    String errDesc = req.getErrorDecription();
                    // An empty description gets the generic message; service code "3" gets a
                    // dialog whose button calls MainActivity.backToLogin; any other description is
                    // shown as is, each prefixed with the gateway code.
                    if (errDesc == null || errDesc.isEmpty()) {
                        CommonActivity.createAlertDialog(mActivity, "[" + req.getErrorCodeGW() + "] " + getString(R.string.errorCallWebervice), getString(R.string.app_name)).show();
                    } else if ("3".equals(errCode)) {
                        CommonActivity.createAlertDialog(mActivity, "[" + req.getErrorCodeGW() + "] " + errDesc, getString(R.string.app_name), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MainActivity.backToLogin(mActivity);
                            }
                        }).show();
                    } else {
                        CommonActivity.createAlertDialog(mActivity, "[" + req.getErrorCodeGW() + "] " + errDesc, getString(R.string.app_name)).show();
                    }
                } else {
                    switch (integer) {
                        case 1:
                            requestSubFbConfigLog = req.parseXMLToListObject("SubFbConfigLog", SubFbConfigLog.class);
                            // A null or empty list skips setData, so the adapter keeps its
                            // previous data, empty on the first load.
                            if(requestSubFbConfigLog!= null && requestSubFbConfigLog.size() > 0){
                                mAdapter.setData(requestSubFbConfigLog);
                            }
                            break;
                        default: break;
                    }
                }
            } else if (integer == 0) {
                // Shown both when the network check failed and when the web call threw, since both
                // leave the result at 0.
                CommonActivity.createAlertDialog(mActivity, getString(R.string.errorNetworkAccess), getString(R.string.app_name)).show();
            } else {
                // loi he thong
                CommonActivity.createAlertDialog(mActivity, getString(R.string.errorCallWebervice), getString(R.string.app_name)).show();
            }
            // Dismissed last, after any dialog, on every branch.
            progress.dismiss();
    }
    }
}
