/*
 * Builds one chronological timeline for an interruption from two lists that a single gateway call
 * returns: status records and sent SMS records. onCreate sets up the action bar and an empty list
 * shared with the adapter. It then starts a CallWSAsynTask and keeps the reference so onDestroy
 * can cancel it and close its dialog. In onPostExecute the status records become a creation entry
 * plus one entry per non-zero status, and the SMS records are appended as entries of their own.
 * The merged list is sorted by date before the adapter is refreshed; network or gateway failures
 * end in an alert instead.
 */
package com.jalrolix.bss.viettelpos.vtc.updateService;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.RequestGatewayWS;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;
import com.jalrolix.bss.viettelpos.vtc.updateService.adapter.HistoryServiceAdapter;
import com.jalrolix.bss.viettelpos.vtc.updateService.model.HistoryServiceModel;
import com.jalrolix.bss.viettelpos.vtc.updateService.model.ListHistoryView;
import com.jalrolix.bss.viettelpos.vtc.updateService.model.ListSms;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class HistoryActivity extends Activity {
    private Activity act;
    private RecyclerView mRecyclerView;
    private HistoryServiceAdapter mAdapter;
    private ActionBar mActionBar;
    /**
     * Holds entries of both kinds in the order onPostExecute adds them, until the sort rearranges
     * them by date.
     */
    private ArrayList<ListHistoryView> listHistoryViews;
    /**
     * Kept so onDestroy can reach the running task and its dialog.
     */
    private CallWSAsynTask callWSAsynTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history2);
        act = this;

        addActionBar();
        init();
        initList();
        String interruptId = getIntent().getStringExtra("InterruptId");

        callWSAsynTask = new CallWSAsynTask();
        callWSAsynTask.execute("1",interruptId);
    }

    @Override
    protected void onDestroy() {
        // cancel(true) may interrupt the background thread, and a cancelled AsyncTask never gets
        // onPostExecute, so the dialog has to be dismissed here directly.
        if (callWSAsynTask != null) {
            callWSAsynTask.cancel(true);
            if (callWSAsynTask.progress.isShowing()) {
                callWSAsynTask.progress.dismiss();
            }
        }
        super.onDestroy();
    }

    private void init() {
        mRecyclerView = (RecyclerView) findViewById(R.id.list_update_service);
    }
    private void initList() {
        listHistoryViews = new ArrayList<>();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new HistoryServiceAdapter(this, listHistoryViews);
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
                R.string.title_history));
        mActionBar.setDisplayShowCustomEnabled(true);

        lnRight.setVisibility(View.GONE);

        lnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }


    private class CallWSAsynTask extends AsyncTask<String, Byte, Integer> {
        private RequestGatewayWS req = new RequestGatewayWS(act);
        private ProgressDialog progress = new ProgressDialog(act);

        public CallWSAsynTask() {
            progress.setCanceledOnTouchOutside(false);
            progress.setCancelable(true);
            progress.setMessage(act.getResources().getString(R.string.waitting));
            // Shown on construction and dismissed at the end of onPostExecute or when the activity
            // is destroyed. Back closes it without cancelling the task.
            progress.show();
        }
        @Override
        protected Integer doInBackground(String... params) {

            // Connectivity is checked on the background thread; without it no request is made and
            // 0 is returned.
            if (CommonActivity.isNetworkConnected(act)) {
                // For "1" this -1 is always replaced by the call result or by 0; other first
                // parameters return their negation, which onPostExecute shows as the generic
                // service error.
                int resultCode = Integer.parseInt(params[0]) * (-1);
                if (Integer.parseInt(params[0]) == 1) {
                    String cmd;
                    try {
                        cmd = "CmFtthWS_GetHistoryInterruptFtth";
                        req.addParam("interruptId", params[1]);

                        // Only interruptId is sent; both the history list and the SMS list come
                        // back in this one response.
                        int original = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
                                cmd, "SearchUpdateServiceActivity", "doInBackground", "", act);
                        // Outcome codes: 1 builds the timeline, other positive values only close
                        // the dialog, 0 means no network or an exception, and negatives mean a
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
            // There is no finishing check here: cancelling in onDestroy is what keeps this from
            // running after the activity is destroyed.
            super.onPostExecute(result);

            if (result > 0) {
                String mErrorCode = req.getErrorCodeGW();
                String mErrorCodeWS = req.getErrorCode();
                if (mErrorCode != null && mErrorCode.equals("0")
                        && mErrorCodeWS != null
                        && mErrorCodeWS.equals("0")) {

                    if (result == 1) {

                        ArrayList<HistoryServiceModel> lstHistory = req
                                .parseXMLToListObject("lstInterruptionHistory",
                                        HistoryServiceModel.class);
                        ArrayList<ListSms> lstSms = req
                                .parseXMLToListObject("lstInterruptSms",
                                        ListSms.class);
                        // Status 0 in the view list comes only from this entry, because the loop
                        // below skips records whose status is 0.
                        if (lstHistory.size() > 0) {
                            // first entry marks the creation of the interruption
                            ListHistoryView item = new ListHistoryView();
                            item.setDate(lstHistory.get(0).getCreateDate());
                            item.setStatus(0);
                            item.setUserCreate(lstHistory.get(0).getCreateUser());
                            item.setUserUpdate(lstHistory.get(0).getUpdateUser());
                            item.setContent("");
                            listHistoryViews.add(item);
                            // The loop covers the first record again, so a non-zero first status
                            // appears twice: at createDate as status 0 and at updateDate with its
                            // own status. For example, records with statuses "0", "2", "3" give
                            // three entries: 0, 2, 3. A status that is not an integer string
                            // throws NumberFormatException on the UI thread.
                            for (HistoryServiceModel modelServive : lstHistory){
                               if(Integer.parseInt(modelServive.getStatus()) != 0){
                                   ListHistoryView listHistoryView = new ListHistoryView();
                                   listHistoryView.setDate(modelServive.getUpdateDate());
                                   listHistoryView.setStatus(Integer.parseInt(modelServive.getStatus()));
                                   listHistoryView.setUserCreate(modelServive.getCreateUser());
                                   listHistoryView.setUserUpdate(modelServive.getUpdateUser());
                                   listHistoryView.setContent("");
                                   listHistoryViews.add(listHistoryView);
                               }
                            }
                        }
                        if(lstSms.size() > 0) {
                            // SMS entries are marked with status -1
                            for (ListSms listSms : lstSms){
                                ListHistoryView listHistoryView = new ListHistoryView();
                                listHistoryView.setDate(listSms.getCreateDate());
                                listHistoryView.setStatus(-1);
                                listHistoryView.setUserCreate(listSms.getCreateUser());
                                // SMS records only have a creator, which fills both user fields.
                                listHistoryView.setUserUpdate(listSms.getCreateUser());
                                // Only SMS entries carry content; all others get an empty string.
                                listHistoryView.setContent(listSms.getSmsContent());
                                listHistoryViews.add(listHistoryView);
                            }
                        }

                        // Dates are parsed as yyyy-MM-dd'T'HH:mm:ss from the start of the string,
                        // so trailing text after the seconds is ignored rather than failing. A
                        // pair where either date fails to parse compares as equal, and
                        // Collections.sort is stable, so equal keys keep the order they were added
                        // in.
                        Collections.sort(listHistoryViews, new Comparator<ListHistoryView>() {
                            @Override
                            public int compare(ListHistoryView historyServiceModel, ListHistoryView t1) {
                                try {
                                    DateFormat dateFormat = new SimpleDateFormat(
                                            "yyyy-MM-dd'T'HH:mm:ss");
                                    Date start = dateFormat.parse(historyServiceModel.getDate());
                                    Date end = dateFormat.parse(t1.getDate());
                                    return start.compareTo(end);
                                } catch (ParseException e){
                                    Log.d("Errrrr", "compare: vao errr " + e);
                                }
                                // Reached only after a ParseException, which is logged and
                                // otherwise ignored.
                                return 0;
                            }
                        });
                        // A single refresh, once the list is complete and sorted.
                        mAdapter .notifyDataSetChanged();

                    }

                } else {
                    String desc = req.getErrorDecription();
                    if (desc != null && !desc.isEmpty()){
                        // Only service code "3" with a description yields an alert that returns to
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
                // 0 from doInBackground means either no connectivity or an exception in the
                // request; both are reported as a network access error.
                CommonActivity.createAlertDialog(act,
                        getResources().getString(R.string.errorNetworkAccess),
                        getResources().getString(R.string.app_name)).show();
            } else {
                CommonActivity.createAlertDialog(act,
                        getResources().getString(R.string.errorCallWebervice),
                        getResources().getString(R.string.app_name)).show();
            }
            // Reached on every branch whenever onPostExecute runs.
            progress.dismiss();
        }

    }
}
