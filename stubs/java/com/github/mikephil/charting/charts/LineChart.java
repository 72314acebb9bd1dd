// Stand-in for MPAndroidChart (no registry serves it): a line chart view: one polyline with a dot per value for each data set.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

public class LineChart extends BarLineChartBase<LineData> {
    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void drawValues(Canvas canvas) {
        for (LineDataSet set : data.getDataSets()) {
            Entry prev = null;
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                paint.setColor(set.getColor(i));
                if (prev != null) {
                    canvas.drawLine(xToPx(prev.getX()), yToPx(prev.getY()), xToPx(e.getX()), yToPx(e.getY()), paint);
                }
                paint.setColor(set.getCircleColor());
                canvas.drawCircle(xToPx(e.getX()), yToPx(e.getY()), 4, paint);
                if (set.isDrawValuesEnabled()) {
                    canvas.drawText(String.valueOf(e.getY()), xToPx(e.getX()), yToPx(e.getY()) - 6, paint);
                }
                prev = e;
            }
        }
    }
}
