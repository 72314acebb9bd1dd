/*
 * Shows a dashboard of customer requests. A background web-service call loads a list of Request
 * groups, and the first pie chart shows one slice per group. A spinner then picks one group, whose
 * detail items fill the second chart and the on-time and over-time rows. After each successful
 * load, onPostExecute replaces the shared requests list and redraws; setData1 stores the filter,
 * deadline and title values that onClick later puts into Intents for the list screens. onCreate
 * creates the progress dialog before initUI starts the first load, and the action-bar refresh
 * button repeats the same load.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.ftth;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.ftth.model.Request;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.RequestGatewayWS;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;
import com.jalrolix.bss.viettelpos.vtc.survey.SpinnerObject;
import com.jalrolix.bss.viettelpos.vtc.survey.SpinnerTaskAdapter;

import java.util.ArrayList;

/**
 * Implements OnClickListener so the three views registered in initUI share one onClick, which
 * tells them apart by view id.
 */
public class CustomerRequestOnlineActivity extends Activity implements OnClickListener {

    /**
     * Groups from the last successful load, in server order; each index matches both a spinner
     * position and a summary slice. Starts empty and is only ever replaced by a non-empty parsed
     * list.
     */
    ArrayList<Request> requests = new ArrayList<>();
    /**
     * Created on the first successful load and kept; later loads refill mListStatus in place and
     * only notify it.
     */
    SpinnerTaskAdapter adapter;
    private LinearLayout lnOnTime, lnOverTime;
    private PieChart chart, chart2;
    private Spinner mSpinerType;
    private ImageView ivOnTime, ivOverTime;
    private TextView tvListRequest;
    private TextView tvOnTime, tvOverTime;
    private ProgressDialog progressDialog;
    /**
     * Spinner rows, one per entry in requests at the same index. The adapter holds this same list
     * instance, so it is cleared and refilled, never reassigned.
     */
    private ArrayList<SpinnerObject> mListStatus;
    /**
     * Detail statuses chosen by setData1 and read by onClick as DEADLINE_TYPE extras. They stay
     * empty until a group is first shown, and they keep old values if a later group lacks a
     * matching detail.
     */
    private String deadlineType1 = "";
    private String deadlineType2 = "";
    /**
     * Status of the group now selected, sent as FILTER_TYPE; empty before the first selection.
     */
    private String filterType = "";
    /**
     * Titles for the on-time and over-time lists, built from the title_list_detail_deadline format
     * string by setData1.
     */
    private String title1 = "", title2 = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_request_ftth);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        mSpinerType = (Spinner) findViewById(R.id.spn_filter_type);
        // The dialog must exist before initUI runs, because initUI starts a CallWSAsyncTask whose
        // constructor calls progressDialog.show(). It is not cancelable, so the screen stays
        // blocked until onPostExecute dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.loading));
        initUI();
        changeActionBar();

    }

    private void initUI() {
        mListStatus = new ArrayList<>();

        tvOnTime = (TextView) findViewById(R.id.tvOnTime);
        tvOverTime = (TextView) findViewById(R.id.tvOverTime);

        lnOnTime = (LinearLayout) findViewById(R.id.lnOnTime);
        lnOverTime = (LinearLayout) findViewById(R.id.lnOverTime);

        ivOverTime = (ImageView) findViewById(R.id.ivOverTime);
        ivOnTime = (ImageView) findViewById(R.id.ivOnTime);

        tvListRequest = (TextView) findViewById(R.id.tvListRequest);

        tvListRequest.setOnClickListener(this);
        lnOnTime.setOnClickListener(this);
        lnOverTime.setOnClickListener(this);

        // Both charts are configured before the load starts, so setData and setData1 find them
        // ready when results arrive.
        initChart();
        initChart1();

        // Code "1" selects the getReqOnline request in doInBackground; any other code only yields
        // a negative result.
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

    /**
     * The default Intent to ListOnTimeRequestActivity already carries FILTER_TYPE. The
     * branch-level paths build a fresh Intent and so must add FILTER_TYPE again.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(CustomerRequestOnlineActivity.this, ListOnTimeRequestActivity.class);
        intent.putExtra("FILTER_TYPE", filterType);
        switch (v.getId()) {
            case R.id.tvListRequest:
                Intent intent1 = new Intent(CustomerRequestOnlineActivity.this, ListAllRequestActivity.class);
                startActivity(intent1);
                break;
            case R.id.lnOnTime:
                // Shop type "1" opens the on-time list directly. Any other shop type opens the
                // branch detail list for MainActivity.shopProvince, with the same filter, deadline
                // and title.
                if (MainActivity.shopType.equals("1")) {
                    intent.putExtra("DEADLINE_TYPE", deadlineType1);
                    intent.putExtra("TITLE", title1);
                    CustomerRequestOnlineActivity.this.startActivity(intent);

                } else {
                    intent = new Intent(CustomerRequestOnlineActivity.this, ListDetailBranchRequestActivity.class);
                    intent.putExtra("PROVINCE", MainActivity.shopProvince);
                    intent.putExtra("FILTER_TYPE", filterType);
                    intent.putExtra("DEADLINE_TYPE", deadlineType1);
                    intent.putExtra("TITLE", title1);
                    CustomerRequestOnlineActivity.this.startActivity(intent);


                }

                break;
            case R.id.lnOverTime:
                // Same choice as the on-time row, but with the over-time deadline type and title.
                if (MainActivity.shopType.equals("1")) {
                    intent.putExtra("DEADLINE_TYPE", deadlineType2);
                    intent.putExtra("TITLE", title2);
                    CustomerRequestOnlineActivity.this.startActivity(intent);
                } else {
                    intent = new Intent(CustomerRequestOnlineActivity.this, ListDetailBranchRequestActivity.class);
                    intent.putExtra("PROVINCE", MainActivity.shopProvince);
                    intent.putExtra("FILTER_TYPE", filterType);
                    intent.putExtra("DEADLINE_TYPE", deadlineType2);
                    intent.putExtra("TITLE", title2);

                    CustomerRequestOnlineActivity.this.startActivity(intent);

                }
                break;
            default:
                break;
        }
    }

    private void changeActionBar() {

        ActionBar actionBar = getActionBar();

        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.layout_actionbar_customer_request);

        LinearLayout lnRight = (LinearLayout) actionBar.getCustomView()
                .findViewById(R.id.lnRight);
        LinearLayout relaBackHome = (LinearLayout) actionBar.getCustomView()
                .findViewById(R.id.relaBackHome);
        TextView textView = (TextView) actionBar.getCustomView()
                .findViewById(R.id.txtNameActionbar);

        textView.setText(getResources().getString(R.string.title_customer_request));

        actionBar.setDisplayShowCustomEnabled(true);

        // Refresh starts a new load, which shows the dialog again. On success it redraws both
        // charts and resets the spinner to the first group.
        lnRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new CallWSAsyncTask().execute("1");
            }
        });

        relaBackHome.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    /**
     * Sets up the summary chart. Neither slice labels nor values are drawn on the chart itself, so
     * the right-hand legend, built from each entry's label, is where each description and count
     * appear.
     */
    private void initChart() {
        chart = (PieChart) findViewById(R.id.chart1);
        chart.setUsePercentValues(true);
        chart.getDescription().setEnabled(false);
        chart.getDescription().setTextColor(getResources().getColor(R.color.black));
        chart.setDrawCenterText(true);
        chart.setHighlightPerTapEnabled(true);
        chart.setDrawEntryLabels(false);

        chart.setCenterTextTypeface(Typeface.DEFAULT);

        chart.animateY(1400, Easing.EaseInOutQuad);
        chart.setCenterTextColor(getResources().getColor(R.color.black));

        Legend l = chart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.CENTER);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setDrawInside(false);
        l.setYEntrySpace(5f);
        l.setWordWrapEnabled(true);
        l.setForm(Legend.LegendForm.CIRCLE);

        chart.setTouchEnabled(true);
        chart.setOnChartGestureListener(new OnChartGestureListener() {

            @Override
            public void onChartLongPressed(MotionEvent me) {
            }

            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

            }

            @Override
            public void onChartDoubleTapped(MotionEvent me) {

            }

            // Tapping the summary chart opens ListDetailRequestActivity only for shop type "1";
            // for other shop types a tap does nothing. The other gesture callbacks have empty
            // bodies.
            @Override
            public void onChartSingleTapped(MotionEvent me) {
                if (MainActivity.shopType.equals("1")) {
                    Intent intent = new Intent(CustomerRequestOnlineActivity.this, ListDetailRequestActivity.class);
                    CustomerRequestOnlineActivity.this.startActivity(intent);
                }

            }

            @Override
            public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

            }

            @Override
            public void onChartScale(MotionEvent me, float scaleX, float scaleY) {

            }

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {

            }
        });

    }

    /**
     * Rebuilds the summary chart from requests. Each group becomes one slice weighted by its
     * total, labelled "description: total" and coloured from the group's colour string, which
     * Color.parseColor must accept or it throws. With percent values on, each slice's size is that
     * group's share of the summed total.
     */
    private void setData() {

        chart.clear();
        ArrayList<PieEntry> entries = new ArrayList<PieEntry>();
        ArrayList<Integer> colors = new ArrayList<Integer>();
        int total = 0;
        for (int i = 0; i < requests.size(); i++) {
            entries.add(new PieEntry((float) requests.get(i).getTotal(), requests.get(i).getDescription()
                    + ": " + requests.get(i).getTotal()));
            colors.add(Color.parseColor(requests.get(i).getColor()));
            // The sum is shown in the center and decides the placeholder case below. requests has
            // at least one entry here, since setData runs only right after a non-empty list is
            // stored.
            total += requests.get(i).getTotal();
        }
        // Placeholder slice so an all-zero chart still renders
        if (total == 0) {
            // A slice of size zero cannot be drawn, so the first entry is swapped for one of value
            // 1. Its label still shows the real count, for example "description: 0".
            entries.remove(0);
            entries.add(0, new PieEntry((float) 1, requests.get(0).getDescription() + ": " + requests.get(0).getTotal()));
            colors.add(Color.parseColor(requests.get(0).getColor()));
        }
        SpannableString centerText = null;

        StyleSpan boldSpan = new StyleSpan(android.graphics.Typeface.BOLD);

        // Center text is the sum, then a line break, then the localized total word. For a total of
        // 125, indices 0 to 3 ("125") are bold at 1.7 times size, and everything after the line
        // break, from index 4, is 1.2 times size.
        centerText = new SpannableString(total + "\n" + getResources()
                .getString(R.string.total));
        RelativeSizeSpan heightSize = new RelativeSizeSpan(1.2F);
        centerText.setSpan(new RelativeSizeSpan(1.7F), 0, (total + "").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        centerText.setSpan(boldSpan, 0, (total + "").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        centerText.setSpan(heightSize, (total + "\n").length(),
                centerText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        chart.setCenterText(centerText);

        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setDrawIcons(false);
        dataSet.setColors(colors);
        dataSet.setDrawValues(false);

        PieData pieData = new PieData(dataSet);

        chart.setData(pieData);
        // undo all highlights
        chart.highlightValues(null);
        chart.invalidate();

    }

    /**
     * Configures the detail chart like the summary chart but without a legend, since setData1
     * writes the on-time and over-time labels into separate text views.
     */
    private void initChart1() {

        chart2 = (PieChart) findViewById(R.id.chart2);
        chart2.setUsePercentValues(true);
        chart2.getDescription().setEnabled(false);
        chart2.getDescription().setTextColor(getResources().getColor(R.color.black));
        chart2.setDrawCenterText(true);
        chart2.setHighlightPerTapEnabled(true);
        chart2.setDrawEntryLabels(false);

        chart2.setCenterTextTypeface(Typeface.DEFAULT);

        chart2.animateY(1400, Easing.EaseInOutQuad);

        chart2.setCenterTextColor(getResources().getColor(R.color.black));

        Legend l = chart2.getLegend();
        l.setEnabled(false);

    }

    /**
     * Shows the group at position, which is both a spinner index and an index into requests. Its
     * detail items become unlabelled slices, and the details with status 10 and 11 fill the
     * on-time and over-time rows plus the deadline and title fields that onClick sends.
     */
    private void setData1(int position) {
        // Set first, so onClick always sends the status of the group currently shown.
        filterType = requests.get(position).getStatus();


        chart2.clear();

        ArrayList<PieEntry> entries = new ArrayList<PieEntry>();
        ArrayList<Integer> colors = new ArrayList<Integer>();
        int total = 0;

        for (int i = 0; i < requests.get(position).getDetail().size(); i++) {
            entries.add(new PieEntry(requests.get(position).getDetail().get(i).getTotal(), ""));
            colors.add(Color.parseColor(requests.get(position).getDetail().get(i).getColor()));
            total += requests.get(position).getDetail().get(i).getTotal();
            // Status 10 fills the on-time row; if several details share it, the last one wins. A
            // group with no status-10 detail leaves the previous row text, deadlineType1 and
            // title1 unchanged.
            if (requests.get(position).getDetail().get(i).getStatus() == 10) {
                tvOnTime.setText(requests.get(position).getDetail().get(i).getDescription() + ": " + requests.get(position).getDetail().get(i).getTotal());
                ivOnTime.setColorFilter(Color.parseColor(requests.get(position).getDetail().get(i).getColor()));

                // For positions 3 and 4, the title passes an empty second argument to the format
                // string instead of the detail description.
                if (position != 3 && position != 4)
                    title1 = String.format(getResources().getString(R.string.title_list_detail_deadline), requests.get(position).getDescription(), requests.get(position).getDetail().get(i).getDescription());
                else
                    title1 = String.format(getResources().getString(R.string.title_list_detail_deadline), requests.get(position).getDescription(), "");

                // Stored as text, so it is "10" whenever this branch runs.
                deadlineType1 = requests.get(position).getDetail().get(i).getStatus() + "";

            }
            // Status 11 is handled the same way, for the over-time row, deadlineType2 and title2.
            if (requests.get(position).getDetail().get(i).getStatus() == 11) {
                deadlineType2 = requests.get(position).getDetail().get(i).getStatus() + "";
                tvOverTime.setText(requests.get(position).getDetail().get(i).getDescription() + ": " + requests.get(position).getDetail().get(i).getTotal());
                ivOverTime.setColorFilter(Color.parseColor(requests.get(position).getDetail().get(i).getColor()));

                if (position != 3 && position != 4)

                    title2 = String.format(getResources().getString(R.string.title_list_detail_deadline), requests.get(position).getDescription(), requests.get(position).getDetail().get(i).getDescription());
                else

                    title2 = String.format(getResources().getString(R.string.title_list_detail_deadline), requests.get(position).getDescription(), "");

            }
        }
        // Grey placeholder slice so an all-zero chart still renders
        if (total == 0) {
            // Unlike setData, all colours are dropped and the single value-1 slice uses a fixed
            // grey. Replacing index 0 needs the group to have at least one detail item.
            colors.clear();
            entries.remove(0);
            entries.add(0, new PieEntry((float) 1, requests.get(position).getDetail().get(0).getDescription() + ": " + requests.get(position).getDetail().get(0).getTotal()));
            colors.add(Color.parseColor("#8e8e8e"));
        }
        SpannableString centerText = null;

        // The center shows the group's own total as given by the server, not the detail sum
        // computed above, and it has no second line.
        centerText = new SpannableString(requests.get(position).getTotal() + "");
        StyleSpan boldSpan = new StyleSpan(android.graphics.Typeface.BOLD);
        centerText.setSpan(new RelativeSizeSpan(1.7F), 0, centerText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        centerText.setSpan(boldSpan, 0, centerText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        chart2.setCenterText(centerText);

        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setDrawIcons(false);
        dataSet.setColors(colors);
        dataSet.setDrawValues(false);

        PieData pieData = new PieData(dataSet);

        chart2.setData(pieData);
        // undo all highlights
        chart2.highlightValues(null);
        chart2.invalidate();

    }

    public void showMessage(String nessage) {
        Toast.makeText(CustomerRequestOnlineActivity.this, nessage, Toast.LENGTH_LONG).show();

    }

    /**
     * Rebuilds the spinner rows from requests in the same order, so a spinner position is also an
     * index into requests. Each row's object code carries the group's status and its name the
     * group's description.
     */
    private void initSpinnerStatusData() {

        // Cleared in place because the adapter, once created, holds this list.
        mListStatus.clear();

        for (int i = 0; i < requests.size(); i++) {
            SpinnerObject spinnerObject = new SpinnerObject();
            spinnerObject.setObjId("");
            spinnerObject.setObjCode(requests.get(i).getStatus());
            spinnerObject.setObjName(requests.get(i).getDescription());
            mListStatus.add(spinnerObject);
        }

        // The selection listener is attached only once, together with the adapter, and it forwards
        // each chosen position to setData1.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new SpinnerTaskAdapter(this, mListStatus);
            mSpinerType.setAdapter(adapter);
            mSpinerType.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                    setData1(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });
        }

        // Spinner raises no onItemSelected when the position is already selected, so setData1(0)
        // is called directly to redraw the detail chart for the new data.
        if (mListStatus.size() > 0) {
            mSpinerType.setSelection(0);
            setData1(0);
        }


    }

    /**
     * Loads the groups off the UI thread. The integer result is the value returned by the request,
     * 0 for no network or a failed call, or the negated code for an unknown request code.
     */
    private class CallWSAsyncTask extends AsyncTask<String, Byte, Integer> {

        private RequestGatewayWS req;

        /**
         * Runs on the thread that creates the task, here the UI thread in every caller, and shows
         * the shared progress dialog before the background work starts.
         */
        public CallWSAsyncTask() {
            req = new RequestGatewayWS(CustomerRequestOnlineActivity.this);
            progressDialog.show();
        }

        @Override
        protected Integer doInBackground(String... arg0) {
            int result = 0;
            // With no network, no request is sent and the result stays 0.
            if (CommonActivity.isNetworkConnected(CustomerRequestOnlineActivity.this)) {
                switch (Integer.parseInt(arg0[0])) {
                    case 1:
                        try {
                            // The staff code is the only parameter added to the request.
                            req.addParam("staffCode", MainActivity.staffCode);
                            // Descriptive string of token, locale and staff code, passed to
                            // sendRequestWS along with the endpoint, the method name and this
                            // class name.
                            String strValue = "Token: " + MainActivity.token + ", " + "locale"
                                    + RequestGatewayWS.getLanguageCode() + " , " + "staffCode"
                                    + MainActivity.staffCode;
                            // The result is whatever sendRequestWS returns, since multiplying by 1
                            // leaves it unchanged; any exception leaves it at 0.
                            result = 1 * (req.sendRequestWS("https://ws.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "getReqOnline",
                                    "CustomerRequestOnlineActivity", "getlist", strValue, CustomerRequestOnlineActivity.this));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    default:
                        // unsupported request types yield a negative result
                        result = Integer.parseInt(arg0[0]) * -1;
                        break;
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // Negative results skip all handling and only dismiss the dialog.
            if (result >= 0) {
                // Success needs both the gateway code and the service code to be "0"; the later
                // branches are tried only when that check fails.
                String errorCodeGW = req.getErrorCodeGW();
                String errorCode = req.getErrorCode();
                String errorDecription = req.getErrorDecription();
                if (errorCodeGW != null && errorCodeGW.equals("0") && errorCode != null
                        && errorCode.equals("0")) {

                    // Only code 1 is parsed: XML elements named "request" are turned into Request
                    // objects.
                    if (result == 1) {
                        String tagName = "request";
                        // The field is replaced only for a non-empty list, so it stays in step
                        // with the charts and spinner, which are redrawn only then.
                        ArrayList<Request> parsed = req.parseXMLToListObject(tagName, Request.class);
                        if (parsed != null && parsed.size() > 0) {
                            requests = parsed;
                            setData();
                            initSpinnerStatusData();
                        }
                    }
                } else if (result == 0) {
                    // A result of 0 without success codes, as after no network or an exception,
                    // shows the network-access alert.
                    CommonActivity
                            .createAlertDialog(CustomerRequestOnlineActivity.this,
                                    getString(R.string.errorNetworkAccess),
                                    getString(R.string.app_name))
                            .show();
                } else if (errorCode != null && errorCode.equals("3")) {
                    // Service code "3" shows the gateway code with the description, and the
                    // dialog's button returns to login through MainActivity.backToLogin.
                    CommonActivity.createAlertDialog(CustomerRequestOnlineActivity.this,
                            "[" + req.getErrorCodeGW() + "] " + errorDecription,
                            getResources().getString(R.string.app_name),
                            new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MainActivity.backToLogin(CustomerRequestOnlineActivity.this);
                                }
                            }).show();
                } else {
                    // Any other failure shows the service's error description.
                    CommonActivity.createAlertDialog(CustomerRequestOnlineActivity.this,
                            errorDecription, getString(R.string.app_name))
                            .show();
                }
            }
            // Dismissed on every path, negative results included, so the non-cancelable dialog
            // does not stay on screen.
            progressDialog.dismiss();
        }

    }

}
