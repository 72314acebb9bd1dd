/*
 * Shows up to two warning panels for a sales target and lets the user open charts from them.
 * onCreate reads the warning XML strings from the launching intent, and initView parses each one
 * with RequestGatewayWS tag lookups. A type "1" warning fills the first panel and supplies the
 * TargetWarningVal list used by the warning chart. A type "2" warning fills the second panel and
 * supplies the target name. Clicking a chart layout either opens WarningChartViewActivity with
 * that list or runs CallWSAsynTask, and onPostExecute uses the task's encoded integer result to
 * choose the next screen or an error dialog.
 */
package com.jalrolix.bss.viettelpos.vtc.fragment.target;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.RequestGatewayWS;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;
import com.jalrolix.bss.viettelpos.vtc.fragment.target.object.GraphDataObject;
import com.jalrolix.bss.viettelpos.vtc.fragment.target.object.TargetWarningVal;

import java.util.ArrayList;

public class WarningActivity extends Activity implements OnClickListener {

    private Activity mActivity;
    private LinearLayout mLlLayout01, mLlLayout02;
    private LinearLayout mLlWarningChart, mLlDetailChart;
    private TextView mTvWarning01, mTvDescription01;
    private TextView mTvWarning02, mTvDescription02;
    private View mDividerView01, mDividerView02;
    /**
     * Raw XML strings from the "list_warning" extra; initView parses each one by tag name.
     */
    ArrayList<String> mListWarnings;
    private String mTargetId;
    private String mReceiverCode;
    private String mReceiverName;
    /**
     * Set only from a type "2" warning in initView and sent as the fifth argument of the
     * detail-chart request; it stays null if no such warning was present.
     */
    private String mTargetName;

    /**
     * Starts empty so that WarningChartViewActivity falls back to its default warning title when
     * no type "1" name was seen.
     */
    private String mTargetWarningName = "";
    /**
     * Daily values of the last type "1" warning parsed; the warning chart opens only when this
     * list is non-empty.
     */
    ArrayList<TargetWarningVal> mTargetWarningVals;
    /**
     * Month series parsed from the detail-chart response in onPostExecute and passed on to
     * TargetViewChartActivity.
     */
    ArrayList<GraphDataObject> mCurrentMonths;
    ArrayList<GraphDataObject> mLastMonths;

    /**
     * Replaces the action bar with a custom layout titled with the warning string and hides its
     * address line; its back area acts like the system back button.
     */
    private void changeActionBar() {
        final ActionBar actionBar = getActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.layout_actionbar_channel);

        LinearLayout layout = (LinearLayout) actionBar.getCustomView().findViewById(
                R.id.relaBackHome);
        TextView address = (TextView) actionBar.getCustomView().findViewById(
                R.id.txtAddressActionbar);
        address.setVisibility(View.GONE);

        TextView txtName = (TextView) actionBar.getCustomView().findViewById(R.id.txtNameActionbar);
        txtName.setText(getResources().getString(R.string.warning));

        actionBar.setDisplayShowCustomEnabled(true);
        layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because initView looks up views in it.
        setContentView(R.layout.activity_target_warning);
        mActivity = this;
        CommonActivity.ChangeLanguage(this);
        Intent intent = getIntent();
        mTargetId = intent.getStringExtra("target_id");
        mReceiverCode = intent.getStringExtra("receiver_code");
        mReceiverName = intent.getStringExtra("receiver_name");
        // initView iterates this list directly, so the launching intent is expected to supply it.
        mListWarnings = intent.getStringArrayListExtra("list_warning");
        initView();
    }

    private void initView() {
        changeActionBar();

        mLlLayout01 = (LinearLayout) findViewById(R.id.ll_warning_01);
        mLlLayout02 = (LinearLayout) findViewById(R.id.ll_warning_02);
        mTvWarning01 = (TextView) findViewById(R.id.tv_warning_name_01);
        mTvWarning02 = (TextView) findViewById(R.id.tv_warning_name_02);
        mTvDescription01 = (TextView) findViewById(R.id.tv_description_01);
        mTvDescription02 = (TextView) findViewById(R.id.tv_description_02);
        mLlWarningChart = (LinearLayout) findViewById(R.id.layout_warning_chart);
        mLlDetailChart = (LinearLayout) findViewById(R.id.layout_detail_chart);
        mDividerView01 = (View) findViewById(R.id.divider_view_warning);
        mDividerView02 = (View) findViewById(R.id.divider_view_warning_01);

        // Both panels and both dividers start hidden, and only the warning types present in the
        // list reveal theirs; a list with only type "1" entries leaves the second panel hidden.
        mLlLayout01.setVisibility(View.GONE);
        mLlLayout02.setVisibility(View.GONE);
        mDividerView01.setVisibility(View.GONE);
        mDividerView02.setVisibility(View.GONE);

        mLlWarningChart.setOnClickListener(this);
        mLlDetailChart.setOnClickListener(this);

        // Starts as an empty list, so the chart click guard sees zero entries when no type "1"
        // warning exists.
        mTargetWarningVals = new ArrayList<>();
        RequestGatewayWS req = new RequestGatewayWS(mActivity);
        // Later entries of the same type overwrite earlier ones; with two type "1" warnings, the
        // panel text and the chart data both come from the second.
        for (int i = 0; i < mListWarnings.size(); i++) {
            String targetName = req.getTagValFromString(mListWarnings.get(i), "targetName");
            String description = req.getTagValFromString(mListWarnings.get(i), "description");
            String typeWarning = req.getTagValFromString(mListWarnings.get(i), "typeWarning");
            // Unescapes the ampersand entity left in the tag value, so "A &amp; B" is shown as "A
            // & B".
            targetName = targetName.replace("&amp;", "&");
            if (typeWarning.equals("1")) {
                // Only type "1" warnings carry the per-day values used by the warning chart.
                mTargetWarningVals = RequestGatewayWS.parseXMLToListObject(mListWarnings.get(i),
                        "listDateVal", TargetWarningVal.class);
                mLlLayout01.setVisibility(View.VISIBLE);
                mDividerView01.setVisibility(View.VISIBLE);
                mTargetWarningName = targetName;
                mTvWarning01.setText(targetName);
                mTvDescription01.setText(description);
            } else if (typeWarning.equals("2")) {
                mLlLayout02.setVisibility(View.VISIBLE);
                mDividerView02.setVisibility(View.VISIBLE);
                mTvWarning02.setText(targetName);
                mTargetName = targetName;
                mTvDescription02.setText(description);
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_warning_chart:
                // An empty or missing value list makes the click do nothing.
                if (mTargetWarningVals != null && mTargetWarningVals.size() > 0) {
                    Intent intent = new Intent(mActivity, WarningChartViewActivity.class);
                    intent.putExtra("warning_data", mTargetWarningVals);
                    intent.putExtra("warning_name", mTargetWarningName);
                    startActivity(intent);
                }
                break;
            case R.id.layout_detail_chart:
                // Each click builds a new task, and its constructor shows the blocking progress
                // dialog straight away.
                CallWSAsynTask callWS = new CallWSAsynTask();
                // The argument order matches doInBackground: 0 service type, 1 target id, 2
                // receiver code, 3 receiver name, 4 target name.
                callWS.execute("1", mTargetId, mReceiverCode, mReceiverName, mTargetName);
                break;
        }
    }

    /**
     * Runs one gateway call off the UI thread. A result of 0 means there was no network. A
     * positive result is the service type times the request result, and a negative result leads to
     * the generic error dialog.
     */
    private class CallWSAsynTask extends AsyncTask<String, Byte, Integer> {
        private RequestGatewayWS req;
        private ProgressDialog progress;
        private String receiverName, targetName;

        /**
         * The constructor runs on the thread that creates the task, here the UI thread, so the
         * non-cancelable dialog is visible before execute starts.
         */
        public CallWSAsynTask() {
            req = new RequestGatewayWS(mActivity);
            progress = new ProgressDialog(mActivity);
            progress.setCanceledOnTouchOutside(false);
            progress.setCancelable(false);
            progress.setMessage(mActivity.getResources().getString(R.string.waitting));
            progress.show();
        }

        @Override
        protected Integer doInBackground(String... params) {
            if (CommonActivity.isNetworkConnected(mActivity)) {
                // params[0] must be a decimal string; a non-numeric value throws
                // NumberFormatException inside the background task.
                int serviceType = Integer.parseInt(params[0]);
                switch (serviceType) {
                    case 1:
                        // Kept in fields so that onPostExecute can forward them to the chart
                        // screen; only service type 1 sets them.
                        receiverName = params[3];
                        targetName = params[4];
                        req.addParam("targetId", params[1]);
                        req.addParam("receiverCode", params[2]);
                        String log = "targetId:" + params[1] + "," + "receiverCode:" + params[2];
                        // Multiplying by the service type tags the result: if the request returns
                        // 1, type 1 yields 1 and type 2 yields 2, and onPostExecute switches on
                        // that value.
                        return serviceType * req
                                .sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
                                        "getTargetGrapth", "TargetDetail", "doInBackground", log,
                                        mActivity);
                    case 2:
                        req.addParam("targetId", params[1]);
                        req.addParam("receiverCode", params[2]);
                        String log2 = "targetId:" + params[1] + "," + "receiverCode:" + params[2];
                        return serviceType * req
                                .sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
                                        "getWarningTargetDetail", "TargetDetail", "doInBackground",
                                        log2, mActivity);
                }
                // An unknown type such as 3 returns -3, which reaches the generic error dialog.
                return serviceType * -1;
            }
            return 0;
        }

        protected void onPostExecute(Integer rst) {
            super.onPostExecute(rst);
            if (rst > 0) {
                String errorGateway = req.getErrorCodeGW();
                String errorService = req.getErrorCode();
                // Success requires both the gateway code and the service code to equal "0"; a null
                // code counts as failure.
                if (errorGateway != null && errorGateway.equals("0") && errorService != null
                        && errorService.equals("0")) {
                    switch (rst) {
                        case 1:
                            // Reads both month series from the response held by req and hands
                            // them, with the names stored earlier, to TargetViewChartActivity.
                            mCurrentMonths = req
                                    .parseXMLToListObject("currentMonth", GraphDataObject.class);
                            mLastMonths = req
                                    .parseXMLToListObject("lastMonth", GraphDataObject.class);

                            Intent intent = new Intent(mActivity, TargetViewChartActivity.class);
                            intent.putExtra("receiver_name", receiverName);
                            intent.putExtra("target_name", targetName);
                            intent.putExtra("current_month", mCurrentMonths);
                            intent.putExtra("last_month", mLastMonths);
                            startActivity(intent);
                            break;
                        case 2:
                            // Repeats initView's parsing on the fresh response. Type "1" entries
                            // replace the chart data, while type "2" entries update only the
                            // second panel's text.
                            ArrayList<String> listWarning = req.parseXMLToListString("listTargetWarning");
                            if (listWarning.size() > 0) {
                                for (int i = 0; i < listWarning.size(); i++) {
                                    String targetName = req.getTagValFromString(listWarning.get(i), "targetName");
                                    String description = req.getTagValFromString(listWarning.get(i), "description");
                                    String typeWarning = req.getTagValFromString(listWarning.get(i), "typeWarning");
                                    targetName = targetName.replace("&amp;", "&");
                                    if (typeWarning.equals("1")) {
                                        mTargetWarningVals = RequestGatewayWS.parseXMLToListObject(listWarning.get(i),
                                                "listDateVal", TargetWarningVal.class);
                                        mLlLayout01.setVisibility(View.VISIBLE);
                                        mDividerView01.setVisibility(View.VISIBLE);
                                        mTargetWarningName = targetName;
                                        mTvWarning01.setText(targetName);
                                        mTvDescription01.setText(description);
                                    } else if (typeWarning.equals("2")) {
                                        mLlLayout02.setVisibility(View.VISIBLE);
                                        mDividerView02.setVisibility(View.VISIBLE);
                                        mTvWarning02.setText(targetName);
                                        mTvDescription02.setText(description);
                                    }
                                }
                            } else {
                                // With no warnings returned, the alert's button closes this
                                // screen.
                                CommonActivity.createAlertDialog(mActivity, "No data.",
                                        getResources().getString(R.string.app_name), new OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                finish();
                                            }
                                        }).show();
                            }
                            break;
                        default:
                            break;
                    }
                } else {
                    String errorMsg = req.getErrorDecription();
                    // With no error text, the dialog shows the gateway code in brackets followed
                    // by the generic service-error string.
                    if (errorMsg == null || errorMsg.isEmpty()) {
                        CommonActivity.createAlertDialog(mActivity,
                                "[" + req.getErrorCodeGW() + "] "
                                        + getResources().getString(R.string.errorCallWebervice),
                                getResources().getString(R.string.app_name)).show();
                    } else {
                        // Service code "3" sends the user back to login when the dialog button is
                        // tapped; any other code only shows the message.
                        if (errorService != null && errorService.equals("3")) {
                            String msg = "[" + req.getErrorCodeGW() + "] " + errorMsg;
                            CommonActivity.createAlertDialog(mActivity, msg,
                                    getResources().getString(R.string.app_name), new OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            MainActivity.backToLogin(mActivity);
                                        }
                                    }).show();
                        } else {
                            CommonActivity.createAlertDialog(mActivity,
                                    "[" + req.getErrorCodeGW() + "] " + errorMsg,
                                    getResources().getString(R.string.app_name)).show();
                        }
                    }
                }
            } else if (rst == 0) {
                // Reached by the no-network path, or when the request itself returns 0, since 1 ×
                // 0 is 0.
                CommonActivity.createAlertDialog(mActivity,
                        getResources().getString(R.string.errorNetworkAccess),
                        getResources().getString(R.string.app_name)).show();
            } else {
                // Negative results land here, for example an unknown service type.
                CommonActivity.createAlertDialog(mActivity,
                        getResources().getString(R.string.errorCallWebervice),
                        getResources().getString(R.string.app_name)).show();
            }
            // Runs after whichever branch ran, so the progress dialog always closes once a result
            // arrives.
            progress.dismiss();
        }
    }
}
