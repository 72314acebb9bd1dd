/*
 * A full-screen chart activity that plots a receiver's daily results for the current and the
 * previous month as two lines. onCreate reads both GraphDataObject lists and the names from intent
 * extras. makeChartData then turns the lists into arrays indexed by day number, after which the X
 * axis is sized and setData builds one entry per day for each month. The axis setup and setData
 * depend on the fields makeChartData fills, so that call must come first. Selecting a point only
 * writes to the log.
 */
package com.jalrolix.bss.viettelpos.vtc.fragment.target;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;
import com.jalrolix.bss.viettelpos.vtc.fragment.target.object.GraphDataObject;

import java.util.ArrayList;

public class TargetViewChartActivity extends Activity implements OnChartValueSelectedListener {

    private Activity mActivity;
    private ArrayList<GraphDataObject> mCurrentMonths;
    private ArrayList<GraphDataObject> mLastMonths;
    private String mReceiverName;
    private String mTargetName;
    private LineChart mLineChart;
    private ArrayList<GraphDataObject> mData;
    /**
     * Defaults until makeChartData reads the first and last day from each list.
     */
    private int mStartCrtM = 0,
            mStartLastM = 0,
            mEndCrtM = 31,
            mEndLastM = 31;
    /**
     * Indexed directly by day number, with index 0 unused; a null slot means no record for that
     * day.
     */
    private String[] mDataCurrentMonth;
    private String[] mDataLastMonth;


    /**
     * Must run after mReceiverName is read, since the title is set from it. The back area acts
     * like the system back button.
     */
    private void changeActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.layout_actionbar_channel);

        LinearLayout relaBackHome = (LinearLayout) actionBar.getCustomView().findViewById(
                R.id.relaBackHome);
        TextView textAddress = (TextView) actionBar.getCustomView()
                .findViewById(R.id.txtAddressActionbar);
        textAddress.setVisibility(View.GONE);
        TextView textName = (TextView) actionBar.getCustomView().findViewById(R.id.txtNameActionbar);

        textName.setText(mReceiverName);
        actionBar.setDisplayShowCustomEnabled(true);

        relaBackHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_target_view_chart);
        CommonActivity.updateLocaleResources(this);

        mActivity = this;
        Intent intent = getIntent();
        // Both lists must be non-empty because makeChartData reads their first and last elements.
        mCurrentMonths = (ArrayList<GraphDataObject>) intent.getSerializableExtra("current_month");
        mLastMonths = (ArrayList<GraphDataObject>) intent.getSerializableExtra("last_month");
        mReceiverName = intent.getStringExtra("receiver_name");
        mTargetName = intent.getStringExtra("target_name");
        changeActionBar();
        TextView tvTargetName = (TextView) findViewById(R.id.tv_target_name);
        tvTargetName.setText(mTargetName);

        // The merged list is used only for its size when the axis labels are counted.
        mData = new ArrayList<>();
        mData.addAll(mLastMonths);
        mData.addAll(mCurrentMonths);
        makeChartData();

        mLineChart = (LineChart) findViewById(R.id.line_chart);
        mLineChart.setBackgroundColor(Color.WHITE);
        mLineChart.getDescription().setEnabled(false);
        mLineChart.setTouchEnabled(true);
        mLineChart.setOnChartValueSelectedListener(this);
        mLineChart.setDrawGridBackground(false);

        MyMarkerView mv = new MyMarkerView(this, R.layout.line_chart_marker_view, mDataLastMonth, mDataCurrentMonth);
        mv.setChartView(mLineChart); // For bounds control
        mLineChart.setMarker(mv); // Set the marker to the chart

        XAxis xAxis = mLineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAxisMinimum(1);
        // The axis runs from day 1 to the later of the two months' last days. For example, current
        // data ending on day 12 and last month on day 31 gives 1 to 31.
        int maxDay = mEndCrtM > mEndLastM ? mEndCrtM : mEndLastM;
        xAxis.setAxisMaximum(maxDay);
        // For short ranges the label count is set to the total number of records from both months.
        if (maxDay <= 6) {
            xAxis.setLabelCount(mData.size());
        }
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // The cast truncates, so any fractional axis position is labeled with the whole
                // day below it.
                return "Day " + (int) value;
            }
        });

        YAxis leftAxis = mLineChart.getAxisLeft();
        leftAxis.setGranularity(1f);
        mLineChart.getAxisRight().setEnabled(false);

        setData();


        Legend l = mLineChart.getLegend();
        l.setForm(Legend.LegendForm.LINE);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setDrawInside(true);
    }

    private void makeChartData() {
        // The end days come from each list's last element, so the lists must be in ascending day
        // order; a later day placed earlier would index past the arrays sized below.
        mStartLastM = getDayNumber(mLastMonths.get(0).getCreateDatetime());
        mStartCrtM = getDayNumber(mCurrentMonths.get(0).getCreateDatetime());
        mEndLastM = getDayNumber(mLastMonths.get(mLastMonths.size() - 1).getCreateDatetime());
        mEndCrtM = getDayNumber(mCurrentMonths.get(mCurrentMonths.size() - 1).getCreateDatetime());
        int maxDay = mEndCrtM > mEndLastM ? mEndCrtM : mEndLastM;
        // Size maxDay + 1 lets the day number be used directly as the index. For example, a max
        // day of 31 gives indices 0 to 31.
        mDataLastMonth = new String[maxDay + 1];
        mDataCurrentMonth = new String[maxDay + 1];
        for (int i = 0; i < mCurrentMonths.size(); i++) {
            int firstDay = getDayNumber(mCurrentMonths.get(i).getCreateDatetime());
            // When two records share a day, the later one in the list wins.
            mDataCurrentMonth[firstDay] = mCurrentMonths.get(i).getResultDay();
        }
        for (int i = 0; i < mLastMonths.size(); i++) {
            int firstDay = getDayNumber(mLastMonths.get(i).getCreateDatetime());
            mDataLastMonth[firstDay] = mLastMonths.get(i).getResultDay();
        }
    }

    /**
     * Parses the text before the first "/", so a value starting with "12/" gives 12; text that is
     * not a number there throws NumberFormatException.
     */
    private int getDayNumber(String date) {
        String dateArr[] = date.split("/");
        return Integer.parseInt(dateArr[0]);
    }

    @Override
    protected void onResume() {
        CommonActivity.updateLocaleResources(this);
        super.onResume();
    }

    /**
     * Builds consecutive entries from day 1 to each month's own last day. Days with no record are
     * plotted as 0, so a line drops to zero on gaps.
     */
    private void setData() {
        ArrayList<ILineDataSet> sets = new ArrayList<>();
        ArrayList<Entry> currentMonthValues = new ArrayList<>();
        // For example, mEndCrtM of 12 gives 12 entries at x = 1 to 12, even if the first record is
        // on a later day.
        for (int i = 1; i <= mEndCrtM; i++) {
            float val = 0;
            if (mDataCurrentMonth[i] != null) {
                val = Float.parseFloat(mDataCurrentMonth[i]);
            }
            currentMonthValues.add(new Entry(i, val));
        }

        // create a dataset and give it a type

        LineDataSet set1 = new LineDataSet(currentMonthValues, mActivity.getResources().getString(R.string.current_month));
        set1.setValueTextSize(12f);
        set1.setColor(mActivity.getResources().getColor(R.color.darker_orange));
        set1.setCircleColor(mActivity.getResources().getColor(R.color.black));
        set1.setDrawCircleHole(false);
        set1.setDrawValues(false);

        sets.add(set1);

        ArrayList<Entry> lastMonthValues = new ArrayList<>();
        // The previous month can run to a higher day than the current one, so its line may extend
        // further right.
        for (int i = 1; i <= mEndLastM; i++) {
            float val = 0;
            if (mDataLastMonth[i] != null) {
                val = Float.parseFloat(mDataLastMonth[i]);
            }
            lastMonthValues.add(new Entry(i, val));
        }

        LineDataSet set2 = new LineDataSet(lastMonthValues, mActivity.getResources().getString(R.string.last_month));
        set2.setValueTextSize(12f);
        set2.setColor(mActivity.getResources().getColor(R.color.red_normal));
        set2.setCircleColor(mActivity.getResources().getColor(R.color.black));
        set2.setDrawCircleHole(false);
        set2.setDrawValues(false);

        sets.add(set2);

        // create a data object with the data sets
        LineData data = new LineData(sets);

        // set data
        mLineChart.setData(data);
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {

        Log.i("Entry selected", e.toString());

        Log.i("LOW HIGH", "low: " + mLineChart.getLowestVisibleX() + ", high: " + mLineChart.getHighestVisibleX());
        Log.i("MIN MAX", "xMin: " + mLineChart.getXChartMin() + ", xMax: " + mLineChart.getXChartMax() + ", yMin: " + mLineChart.getYChartMin() + ", yMax: " + mLineChart.getYChartMax());
    }

    @Override
    public void onNothingSelected() {
        Log.i("Nothing selected", "Nothing selected.");
    }
}
