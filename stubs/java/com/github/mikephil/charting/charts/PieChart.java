// Stand-in for MPAndroidChart (no registry serves it): a pie chart view: slices as arcs, an optional hole with center text.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;

public class PieChart extends Chart<PieData> {
    private boolean usePercentValues;
    private boolean drawHole = true;
    private boolean drawEntryLabels = true;
    private boolean drawCenterText = true;
    private CharSequence centerText = "";
    private int holeColor = Color.WHITE;
    private int centerTextColor = Color.BLACK;
    private Typeface centerTextTypeface = Typeface.DEFAULT;
    private float holeRadius = 50f;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public boolean isUsePercentValuesEnabled() {
        return usePercentValues;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setDrawEntryLabels(boolean enabled) {
        drawEntryLabels = enabled;
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    public void setCenterText(CharSequence text) {
        centerText = text == null ? "" : text;
        invalidate();
    }

    public void setCenterTextColor(int color) {
        centerTextColor = color;
    }

    public void setCenterTextTypeface(Typeface typeface) {
        centerTextTypeface = typeface;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    /** Hole radius in percent of the pie's radius. */
    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    public void setTransparentCircleColor(int color) {
    }

    public void setTransparentCircleRadius(float percent) {
    }

    private RectF pieBox() {
        float r = Math.min(getWidth(), getHeight()) / 2f - 4;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        return new RectF(cx - r, cy - r, cx + r, cy + r);
    }

    @Override
    protected void drawData(Canvas canvas) {
        PieDataSet set = data.getDataSet();
        float total = data.getYValueSum();
        RectF box = pieBox();
        float start = 270f;
        for (int i = 0; i < set.getEntryCount() && total > 0; i++) {
            PieEntry e = set.getEntryForIndex(i);
            float sweep = 360f * e.getValue() / total;
            paint.setColor(set.getColor(i));
            canvas.drawArc(box, start, Math.max(0f, sweep - set.getSliceSpace()), true, paint);
            double mid = Math.toRadians(start + sweep / 2);
            float lx = box.centerX() + (float) Math.cos(mid) * box.width() * 0.35f;
            float ly = box.centerY() + (float) Math.sin(mid) * box.height() * 0.35f;
            StringBuilder text = new StringBuilder();
            if (drawEntryLabels && e.getLabel() != null) text.append(e.getLabel()).append(' ');
            if (set.isDrawValuesEnabled()) {
                float v = usePercentValues ? e.getValue() / total * 100f : e.getValue();
                text.append(data.getValueFormatter() != null ? data.getValueFormatter().getFormattedValue(v) : String.valueOf(v));
            }
            if (text.length() > 0) {
                paint.setColor(data.getValueTextColor());
                canvas.drawText(text.toString(), lx - paint.measureText(text.toString()) / 2, ly, paint);
            }
            start += sweep;
        }
        if (drawHole) {
            paint.setColor(holeColor);
            canvas.drawCircle(box.centerX(), box.centerY(), box.width() / 2 * holeRadius / 100f, paint);
        }
        if (drawCenterText && centerText.length() > 0) {
            paint.setColor(centerTextColor);
            paint.setTypeface(centerTextTypeface);
            String[] lines = centerText.toString().split("\n");
            float y = box.centerY() - (lines.length - 1) * paint.getTextSize() / 2;
            for (String line : lines) {
                canvas.drawText(line, box.centerX() - paint.measureText(line) / 2, y, paint);
                y += paint.getTextSize();
            }
            paint.setTypeface(Typeface.DEFAULT);
        }
    }

    @Override
    protected Highlight getHighlightAt(float x, float y) {
        RectF box = pieBox();
        double dx = x - box.centerX(), dy = y - box.centerY();
        float total = data.getYValueSum();
        if (Math.hypot(dx, dy) > box.width() / 2 || total <= 0) return null;
        double angle = (Math.toDegrees(Math.atan2(dy, dx)) - 270 + 720) % 360;
        PieDataSet set = data.getDataSet();
        float start = 0;
        for (int i = 0; i < set.getEntryCount(); i++) {
            float sweep = 360f * set.getEntryForIndex(i).getValue() / total;
            if (angle < start + sweep) return new Highlight(i, set.getEntryForIndex(i).getValue(), 0);
            start += sweep;
        }
        return null;
    }

    @Override
    protected Entry getEntryFor(Highlight h) {
        PieDataSet set = data.getDataSet();
        int i = (int) h.getX();
        return i >= 0 && i < set.getEntryCount() ? set.getEntryForIndex(i) : null;
    }

    @Override
    protected float[] getMarkerPosition(Highlight h) {
        RectF box = pieBox();
        return new float[]{box.centerX(), box.centerY()};
    }
}
