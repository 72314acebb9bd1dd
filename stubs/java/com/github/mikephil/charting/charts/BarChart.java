// Stand-in for MPAndroidChart (no registry serves it): a bar chart view: one rectangle per entry.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

public class BarChart extends BarLineChartBase<BarData> {
    private boolean drawValueAboveBar = true;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDrawBarShadow(boolean enabled) {
    }

    public void setDrawValueAboveBar(boolean enabled) {
        drawValueAboveBar = enabled;
    }

    @Override
    protected void drawValues(Canvas canvas) {
        float halfWidth = (xToPx(1f) - xToPx(0f)) * data.getBarWidth() / 2;
        for (BarDataSet set : data.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float x = xToPx(e.getX()), top = yToPx(e.getY()), base = yToPx(0f);
                paint.setColor(set.getColor(i));
                canvas.drawRect(x - halfWidth, Math.min(top, base), x + halfWidth, Math.max(top, base), paint);
                if (set.isDrawValuesEnabled()) {
                    String v = data.getValueFormatter() != null ? data.getValueFormatter().getFormattedValue(e.getY()) : String.valueOf(e.getY());
                    paint.setColor(data.getValueTextColor());
                    canvas.drawText(v, x - paint.measureText(v) / 2, drawValueAboveBar ? top - 4 : top + paint.getTextSize(), paint);
                }
            }
        }
    }
}
