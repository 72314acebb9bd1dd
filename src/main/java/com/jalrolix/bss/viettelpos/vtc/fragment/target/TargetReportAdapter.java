/*
 * A RecyclerView adapter that draws one row per TargetReportObject and forwards row taps to
 * TargetDetailActivity. Each row shows a name, score and rank, the month result over the target,
 * the day result and two comparison percentages with their leading figure in red, a warning icon,
 * and a donut chart of result divided by target. Click listeners are attached once per holder and
 * look up the row at tap time. The two flags set through the setters are read only in
 * onBindViewHolder, so they take effect on rows bound after they change.
 */
package com.jalrolix.bss.viettelpos.vtc.fragment.target;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.utils.MPPointF;
import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.fragment.target.object.TargetReportObject;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

public class TargetReportAdapter extends RecyclerView.Adapter<TargetReportAdapter.TargetReportHolder> {

    /**
     * Replaced in the constructor by the caller's list itself, not a copy, so changes the caller
     * makes to that list show up after the adapter is notified.
     */
    private ArrayList<TargetReportObject> mListData = new ArrayList<>();
    private TargetDetailActivity mActivity;
    /**
     * Combined with mIsSecondData in onBindViewHolder: only when exactly one of the two is true
     * does a row show the receiver code with score and rank.
     */
    private boolean mIsTargetSearch = false;
    private boolean mIsSecondData = false;

    public TargetReportAdapter(TargetDetailActivity activity, ArrayList<TargetReportObject> list) {
        this.mActivity = activity;
        mListData = list;
    }

    /**
     * Holds the row views. Listeners are set once here and use getLayoutPosition at tap time, so a
     * recycled holder acts on the row it currently shows.
     */
    public class TargetReportHolder extends RecyclerView.ViewHolder {

        LinearLayout mLinearName, mLinearViewChart, mLinearViewDetail, mLinearScore, mLinearRank;
        PieChart mPieChart;
        TextView mTvName, mTvScore, mTvRank, mTvRight01, mTvRight02, mTvRight03, mTvRight04;
        ImageView mImgWarning;

        public TargetReportHolder(View itemView) {
            super(itemView);

            mLinearName = (LinearLayout) itemView.findViewById(R.id.item_layout_name);
            mLinearViewChart = (LinearLayout) itemView.findViewById(R.id.item_view_chart);
            mLinearViewDetail = (LinearLayout) itemView.findViewById(R.id.item_layout_detail);
            mLinearScore = (LinearLayout) itemView.findViewById(R.id.item_ll_score);
            mLinearRank = (LinearLayout) itemView.findViewById(R.id.item_ll_rank);
            mPieChart = (PieChart) itemView.findViewById(R.id.item_pie_chart);
            mTvName = (TextView) itemView.findViewById(R.id.item_tv_name);
            mTvScore = (TextView) itemView.findViewById(R.id.item_tv_score);
            mTvRank = (TextView) itemView.findViewById(R.id.item_tv_rank);
            mTvRight01 = (TextView) itemView.findViewById(R.id.item_tv_right_01);
            mTvRight02 = (TextView) itemView.findViewById(R.id.item_tv_right_02);
            mTvRight03 = (TextView) itemView.findViewById(R.id.item_tv_right_03);
            mTvRight04 = (TextView) itemView.findViewById(R.id.item_tv_right_04);
            mImgWarning = (ImageView) itemView.findViewById(R.id.item_img_warning);

            mLinearName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getLayoutPosition();
                    // Arguments left out for the assignment type stay empty strings rather than
                    // null.
                    String direct = "";
                    String region = "";
                    String name = "";

                    // Type "2" sends only the receiver code as direct, "3" sends only the center
                    // code as region, and any other type sends both the center code as region and
                    // the receiver code as name.
                    if (mListData.get(pos).getData().getAssignmentType().equals("2")) {
                        direct = mListData.get(pos).getReceiverCode();
                    } else {
                        if (mListData.get(pos).getData().getAssignmentType().equals("3")) {
                            region = mListData.get(pos).getCenterCode();
                        } else {
                            region = mListData.get(pos).getCenterCode();
                            name = mListData.get(pos).getReceiverCode();
                        }
                    }
                    mActivity.onListNameClick(direct, region, name, mListData.get(pos).getData().getTargetProfileId());
                }
            });

            // The chart and the detail area open the same view, passing the receiver code for both
            // the code and the name arguments.
            mLinearViewChart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getLayoutPosition();
                    mActivity.onListClick(mListData.get(pos).getData().getTargetProfileId(),
                            mListData.get(pos).getReceiverCode(),
                            mListData.get(pos).getReceiverCode(),
                            mListData.get(pos).getData().getTargetName());
                }
            });

            mLinearViewDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getLayoutPosition();
                    mActivity.onListClick(mListData.get(pos).getData().getTargetProfileId(),
                            mListData.get(pos).getReceiverCode(),
                            mListData.get(pos).getReceiverCode(),
                            mListData.get(pos).getData().getTargetName());

                }
            });

            mImgWarning.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getLayoutPosition();
                    // The warning list is sent only when the flag is exactly the string "true";
                    // null or any other text makes the tap do nothing.
                    if (mListData.get(pos).getIsWarning() != null) {
                        if (mListData.get(pos).getIsWarning().equals("true")) {
                            mActivity.onClickWarning(mListData.get(pos).getListTargetWarning(),
                                    mListData.get(pos).getReceiverCode(),
                                    mListData.get(pos).getReceiverCode());
                        }
                    }
                }
            });
        }
    }

    @Override
    public TargetReportHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_target_report_item, parent, false);
        return new TargetReportHolder(view);
    }

    @Override
    public void onBindViewHolder(TargetReportHolder holder, int position) {
        // Example: search true and second-data false show the receiver code with rank and score;
        // both true or both false show the target name with them hidden.
        if ((!mIsSecondData && mIsTargetSearch) || (mIsSecondData && !mIsTargetSearch)) {
            holder.mTvName.setText(mListData.get(position).getReceiverCode());
            holder.mLinearRank.setVisibility(View.VISIBLE);
            holder.mLinearScore.setVisibility(View.VISIBLE);
        } else {
            holder.mTvName.setText(mListData.get(position).getData().getTargetName());
            holder.mLinearRank.setVisibility(View.GONE);
            holder.mLinearScore.setVisibility(View.GONE);
        }
        // Score and rank are filled in even when their layouts are hidden, so the views hold
        // current text if a later bind shows them.
        holder.mTvScore.setText(mListData.get(position).getTotalScore());
        holder.mTvRank.setText(mListData.get(position).getRank());
        // Shown as result over target, e.g. "45/60".
        holder.mTvRight01.setText(mListData.get(position).getData().getResultMonth() + "/" + mListData.get(position).getData().getTargetValues());
        String resultDay = mListData.get(position).getData().getResultDay();
        // Each label pairs a leading figure with the full text so getSpanText can color only that
        // figure, e.g. "12%" at the front of "12%" plus a space and the yesterday string.
        String right02 = resultDay + " " + mActivity.getResources().getString(R.string.perform_day);
        String right03 = mListData.get(position).getData().getComparePercentYesterday() + "%";
        String tmp03 = right03 + " " + mActivity.getResources().getString(R.string.yesterday);
        String right04 = mListData.get(position).getData().getComparePercentLastMonth() + "%";
        String tmp04 = right04 + " " + mActivity.getResources().getString(R.string.last_month);

        holder.mTvRight02.setText(getSpanText(resultDay, right02));
        holder.mTvRight03.setText(getSpanText(right03, tmp03));
        holder.mTvRight04.setText(getSpanText(right04, tmp04));

        // The icon shows only for the exact string "true"; it is hidden again in every other case
        // because recycled holders keep the visibility of their last row.
        if (mListData.get(position).getIsWarning() != null) {
            if (mListData.get(position).getIsWarning().equals("true")) {
                holder.mImgWarning.setVisibility(View.VISIBLE);
            } else {
                holder.mImgWarning.setVisibility(View.GONE);
            }
        } else {
            holder.mImgWarning.setVisibility(View.GONE);
        }

        // With no target, an empty one or one equal to zero, the ratio stays 0 and the chart shows
        // "0.00%". For example, result "45" over target "60" gives 0.75, formatted as "75.00".
        Float value = (float) 0;
        if (mListData.get(position).getData().getTargetValues() != null && !mListData.get(position).getData().getTargetValues().isEmpty() && Float.valueOf(mListData.get(position).getData().getTargetValues()) != 0) {
            value = Float.valueOf(mListData.get(position).getData().getResultMonth()) / Float.valueOf(mListData.get(position).getData().getTargetValues());
        }
        // US symbols force a dot as the decimal separator, which setData needs because it parses
        // this string back with Float.valueOf.
        String strValue = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(value * 100);
        setData(holder.mPieChart, strValue, mListData.get(position).getColor());
    }

    /**
     * Colors the first spanText.length() characters of fullText red. Each caller passes a prefix
     * of fullText, so the span stays inside it. A null resultDay becomes "null" in the full text
     * but gives a zero-length span, so nothing is colored.
     */
    private SpannableStringBuilder getSpanText(String spanText, String fullText) {
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(mActivity.getResources().getColor(R.color.red_normal));
        SpannableStringBuilder spannableStringBuilder =
                new SpannableStringBuilder(fullText);
        int length = spanText == null ? 0 : spanText.length();
        spannableStringBuilder.setSpan(foregroundColorSpan, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }

    @Override
    public int getItemCount() {
        return mListData.size();
    }

    /**
     * Read at bind time only; already bound rows keep their old layout until they are bound again.
     */
    public void setIsTargetSearch(boolean isSearch) {
        this.mIsTargetSearch = isSearch;
    }

    public void setIsSecondData(boolean isSecond) {
        this.mIsSecondData = isSecond;
    }


    /**
     * Reconfigures the holder's chart from scratch on every bind because charts are reused across
     * rows. The center text shows the unclamped percentage, while the slices are capped. For
     * example, "130.00" shows "130.00%" with a remainder slice of 0 and an achieved slice of 100.
     */
    private void setData(PieChart mChart, String value, String colorKey) {

        mChart.setUsePercentValues(true);
        Description description = mChart.getDescription();
        description.setEnabled(false);
        mChart.getLegend().setEnabled(false);

        mChart.setDrawHoleEnabled(true);
        mChart.setDrawEntryLabels(false);

        // disable touch on the chart
        mChart.setTouchEnabled(false);

        mChart.setDragDecelerationFrictionCoef(0.95f);
        mChart.setHoleColor(Color.WHITE);
        mChart.setTransparentCircleColor(Color.WHITE);
        mChart.setHoleRadius(58f);
        mChart.setTransparentCircleRadius(61f);
        mChart.setDrawCenterText(true);

        mChart.setCenterText(value + "%");
        mChart.setDragDecelerationEnabled(false);

        ArrayList<PieEntry> entries = new ArrayList<>();
        // Values above 100 are cut to 100 so the remainder slice never goes negative.
        float receive = Float.valueOf(value);
        if (receive > 100) {
            receive = 100;
        }
        // The remainder slice comes first and the achieved slice second; the color pairs below
        // follow that order.
        entries.add(new PieEntry(100 - receive, "Yellow"));
        entries.add(new PieEntry(receive, "Green"));

        PieDataSet dataSet = new PieDataSet(entries, "Target");

        dataSet.setDrawIcons(false);
        dataSet.setDrawValues(false);
        dataSet.setSliceSpace(0f);
        dataSet.setIconsOffset(new MPPointF(0, 40));
        dataSet.setSelectionShift(5f);

        //List color
        ArrayList<Integer> colors = new ArrayList<>();

        // A null key falls back to the red pair.
        String key = "red";
        if (colorKey != null) {
            key = colorKey;
        }

        // In each pair the first color paints the remainder and the second paints the achieved
        // part.
        if (key.equals("red")) {
            colors.add(mActivity.getResources().getColor(R.color.pink));
            colors.add(mActivity.getResources().getColor(R.color.red_normal));
        } else if (key.equals("green")) {
            colors.add(mActivity.getResources().getColor(R.color.grey));
            colors.add(mActivity.getResources().getColor(R.color.darker_orange));
        } else if (key.equals("yellow")) {
            colors.add(mActivity.getResources().getColor(R.color.yellow));
            colors.add(mActivity.getResources().getColor(R.color.yellow_dark));
        }

        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter(mChart));
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);
        mChart.setData(data);

        // undo all highlights
        mChart.highlightValues(null);

        // Forces a redraw with the new data and settings.
        mChart.invalidate();
    }
}
