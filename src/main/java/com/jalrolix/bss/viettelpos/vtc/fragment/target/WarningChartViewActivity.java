/*
 * Draws a bar chart of the daily values of one target warning received from the launching screen.
 * initView reads the "warning_data" list and the "warning_name" title from the intent, falling
 * back to the warning string when the name is empty. It then configures a fixed, non-zoomable
 * chart and calls setData when the list has entries. setData turns each list element into a bar at
 * x = 1, 2, 3 and so on, and the x-axis formatter maps each x back to that element's date text.
 */
package com.jalrolix.bss.viettelpos.vtc.fragment.target;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;
import com.jalrolix.bss.viettelpos.vtc.fragment.target.object.TargetWarningVal;

import java.util.ArrayList;

public class WarningChartViewActivity extends Activity implements OnChartValueSelectedListener {

    private Activity mActivity;
    private BarChart mBarChart;
    /**
     * Filled from the intent; both setData and the x-axis formatter index into it.
     */
    ArrayList<TargetWarningVal> mTargetWarningVals;
    private String mWarningName = "";

    /**
     * Reads mWarningName, so it must run after initView has loaded the name and applied its
     * default.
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
        txtName.setText(mWarningName);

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
        setContentView(R.layout.activity_target_warning_chart);
        mActivity = this;
        CommonActivity.ChangeLanguage(this);
        initView();
    }

    private void initView() {
        Intent intent = getIntent();
        // Unchecked cast; WarningActivity puts an ArrayList of TargetWarningVal under this key.
        mTargetWarningVals = (ArrayList<TargetWarningVal>) intent.getSerializableExtra("warning_data");
        mWarningName = intent.getStringExtra("warning_name");
        if (mWarningName.isEmpty()) {
            mWarningName = mActivity.getResources().getString(R.string.warning);
        }
        changeActionBar();

        mBarChart = (BarChart) findViewById(R.id.bar_chart);
        mBarChart.setOnChartValueSelectedListener(this);
        mBarChart.setDrawBarShadow(false);
        mBarChart.setDrawValueAboveBar(true);
        mBarChart.getDescription().setEnabled(false);
        mBarChart.setMaxVisibleValueCount(60);
        mBarChart.setPinchZoom(false);
        mBarChart.setDrawGridBackground(false);
        // Zoom, drag and scaling are all off, so every bar stays in view at a fixed scale.
        mBarChart.setDoubleTapToZoomEnabled(false);
        mBarChart.setDragEnabled(false);
        mBarChart.setScaleEnabled(false);

        XAxis xl = mBarChart.getXAxis();
        xl.setPosition(XAxis.XAxisPosition.BOTTOM);
        xl.setDrawGridLines(false);
        // A granularity of 1 keeps axis labels on whole-number x values, so each label maps to
        // exactly one list element.
        xl.setGranularity(1.0f);
        xl.setLabelCount(7);
        xl.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Bars sit at x = index + 1, so the value 3 shows the date of element 2; the cast
                // truncates any fraction.
                return mTargetWarningVals.get((int) value - 1).getCreateDatetime();
            }
        });

        YAxis leftAxis = mBarChart.getAxisLeft();
        leftAxis.setLabelCount(8, false);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        // Leaves 15% headroom above the tallest bar for the value labels drawn above the bars.
        leftAxis.setSpaceTop(15f);

        YAxis rightAxis = mBarChart.getAxisRight();
        rightAxis.setEnabled(false);

        Legend l = mBarChart.getLegend();
        // The legend is disabled, so the style settings below have no visible effect while it
        // stays off.
        l.setEnabled(false);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setForm(Legend.LegendForm.SQUARE);
        l.setFormSize(9f);
        l.setTextSize(11f);
        l.setXEntrySpace(4f);

        // With an empty or missing list, no data is set and the chart stays empty.
        if (mTargetWarningVals != null && mTargetWarningVals.size() > 0) {
            setData(mTargetWarningVals.size());
        }

    }

    /**
     * count is the list size, and x runs from 1 to count; for three elements, bars sit at x = 1, 2
     * and 3.
     */
    private void setData(int count) {
        ArrayList<BarEntry> values = new ArrayList<>();
        for (float i = 1; i < count + 1; i += 1) {
            // resultDay must be numeric text; anything else makes parseFloat throw
            // NumberFormatException during onCreate.
            float val = Float.parseFloat(mTargetWarningVals.get((int) i - 1).getResultDay());
            values.add(new BarEntry(i, val));
        }
        // If the chart already holds data, the first data set is refreshed in place and the chart
        // is notified; otherwise a new single data set is built.
        if (mBarChart.getData() != null && mBarChart.getData().getDataSetCount() > 0) {
            BarDataSet barDataSet = (BarDataSet) mBarChart.getData().getDataSetByIndex(0);
            barDataSet.setValues(values);
            mBarChart.getData().notifyDataChanged();
            mBarChart.notifyDataSetChanged();
        } else {
            BarDataSet set1;
            set1 = new BarDataSet(values, "Target Warning");
            set1.setDrawIcons(false);
            set1.setColor(mActivity.getResources().getColor(R.color.yellow_dark));
            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);
            BarData data = new BarData(dataSets);
            data.setValueTextSize(10f);
            // Each bar fills 0.4 of the one-unit gap between x positions.
            data.setBarWidth(0.4f);
            mBarChart.setData(data);
        }
    }

    // This is mandatory implementation because implement OnChartValueSelectedListener
    @Override
    public void onValueSelected(Entry e, Highlight h) {
    }

    /**
     * Clearing a selection triggers no action.
     */
    @Override
    public void onNothingSelected() {

    }
}
