// Stand-in for MPAndroidChart (no registry serves it): the base of the bar and line chart views: x and y axes over the values.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public abstract class BarLineChartBase<T extends ChartData<? extends DataSet<? extends Entry>>> extends Chart<T> {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    public void setMaxVisibleValueCount(int count) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public float getXChartMin() {
        float min = Float.MAX_VALUE;
        for (int i = 0; data != null && i < data.getDataSetCount(); i++) min = Math.min(min, data.getDataSetByIndex(i).getXMin());
        return xAxis.getAxisMinimum(min == Float.MAX_VALUE ? 0f : min);
    }

    public float getXChartMax() {
        float max = -Float.MAX_VALUE;
        for (int i = 0; data != null && i < data.getDataSetCount(); i++) max = Math.max(max, data.getDataSetByIndex(i).getXMax());
        return xAxis.getAxisMaximum(max == -Float.MAX_VALUE ? 0f : max);
    }

    public float getYChartMin() {
        float min = 0f;
        for (int i = 0; data != null && i < data.getDataSetCount(); i++) min = Math.min(min, data.getDataSetByIndex(i).getYMin());
        return axisLeft.getAxisMinimum(min);
    }

    public float getYChartMax() {
        float max = 0f;
        for (int i = 0; data != null && i < data.getDataSetCount(); i++) max = Math.max(max, data.getDataSetByIndex(i).getYMax());
        return axisLeft.getAxisMaximum(max * (1f + axisLeft.getSpaceTop() / 100f));
    }

    /** The whole x range is always visible. */
    public float getLowestVisibleX() {
        return getXChartMin();
    }

    public float getHighestVisibleX() {
        return getXChartMax();
    }

    protected float left() {
        return 40;
    }

    protected float right() {
        return getWidth() - 10;
    }

    protected float top() {
        return 30;
    }

    protected float bottom() {
        return getHeight() - 40;
    }

    /** Half a step of room at each end of the x range, so bars at the ends fit. */
    protected float xToPx(float x) {
        float min = getXChartMin() - 0.5f, max = getXChartMax() + 0.5f;
        return left() + (x - min) / (max - min) * (right() - left());
    }

    protected float yToPx(float y) {
        float min = getYChartMin(), max = getYChartMax();
        if (max <= min) max = min + 1f;
        return bottom() - (y - min) / (max - min) * (bottom() - top());
    }

    @Override
    protected void drawData(Canvas canvas) {
        paint.setColor(Color.BLACK);
        canvas.drawLine(left(), bottom(), right(), bottom(), paint);
        if (axisLeft.isEnabled()) {
            canvas.drawLine(left(), top(), left(), bottom(), paint);
            canvas.drawText(axisLeft.getFormattedLabel(getYChartMax()), 2, top() + paint.getTextSize(), paint);
        }
        if (xAxis.isEnabled()) {
            float step = Math.max(1f, xAxis.getGranularity());
            for (float x = (float) Math.ceil(getXChartMin()); x <= getXChartMax(); x += step) {
                String label = xAxis.getFormattedLabel(x);
                canvas.drawText(label, xToPx(x) - paint.measureText(label) / 2, bottom() + paint.getTextSize() + 2, paint);
            }
        }
        drawValues(canvas);
    }

    protected abstract void drawValues(Canvas canvas);

    @Override
    protected Highlight getHighlightAt(float px, float py) {
        if (data.getDataSetCount() == 0) return null;
        DataSet<? extends Entry> set = data.getDataSetByIndex(0);
        Entry best = null;
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            if (best == null || Math.abs(xToPx(e.getX()) - px) < Math.abs(xToPx(best.getX()) - px)) best = e;
        }
        return best == null ? null : new Highlight(best.getX(), best.getY(), 0);
    }

    @Override
    protected Entry getEntryFor(Highlight h) {
        if (h.getDataSetIndex() >= data.getDataSetCount()) return null;
        DataSet<? extends Entry> set = data.getDataSetByIndex(h.getDataSetIndex());
        for (int i = 0; i < set.getEntryCount(); i++) {
            if (set.getEntryForIndex(i).getX() == h.getX()) return set.getEntryForIndex(i);
        }
        return null;
    }

    @Override
    protected float[] getMarkerPosition(Highlight h) {
        return new float[]{xToPx(h.getX()), yToPx(h.getY())};
    }
}
