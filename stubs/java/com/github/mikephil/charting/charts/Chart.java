// Stand-in for MPAndroidChart (no registry serves it): the base of the chart views. It keeps its data, parts and listeners, draws
// plainly (subclasses), and turns a tap into the chart listeners' calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public abstract class Chart<T extends ChartData<? extends DataSet<? extends Entry>>> extends View {
    protected T data;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private boolean touchEnabled = true;
    private boolean highlightPerTap = true;
    private Highlight[] highlighted;
    private MarkerView marker;
    private OnChartValueSelectedListener selectionListener;
    private OnChartGestureListener gestureListener;
    private float downX, downY;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(T data) {
        this.data = data;
        highlighted = null;
        invalidate();
    }

    public T getData() {
        return data;
    }

    public void clear() {
        data = null;
        highlighted = null;
        invalidate();
    }

    public void notifyDataSetChanged() {
        invalidate();
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTap = enabled;
    }

    public void setDragDecelerationEnabled(boolean enabled) {
    }

    public void setDragDecelerationFrictionCoef(float coef) {
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        selectionListener = listener;
    }

    public void setOnChartGestureListener(OnChartGestureListener listener) {
        gestureListener = listener;
    }

    /** Shows these values as picked (null picks none). */
    public void highlightValues(Highlight[] highs) {
        highlighted = highs;
        invalidate();
    }

    /** Nothing moves in the stand-in: the chart is drawn at its end state at once. */
    public void animateY(int durationMillis, Easing easing) {
        invalidate();
    }

    /** The entry under a point of the view, or null. */
    protected abstract Highlight getHighlightAt(float x, float y);

    protected abstract Entry getEntryFor(Highlight h);

    /** Wrapped in content size, a chart takes 200dp each way. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (200 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                if (gestureListener != null) {
                    gestureListener.onChartGestureStart(event, ChartTouchListener.ChartGesture.NONE);
                }
                return true;
            case MotionEvent.ACTION_UP:
                boolean tap = Math.abs(event.getX() - downX) < 20 && Math.abs(event.getY() - downY) < 20;
                if (tap) {
                    if (gestureListener != null) {
                        gestureListener.onChartSingleTapped(event);
                    }
                    if (highlightPerTap && data != null) {
                        select(getHighlightAt(event.getX(), event.getY()));
                    }
                }
                if (gestureListener != null) {
                    gestureListener.onChartGestureEnd(event,
                            tap ? ChartTouchListener.ChartGesture.SINGLE_TAP : ChartTouchListener.ChartGesture.DRAG);
                }
                return true;
            default:
                return true;
        }
    }

    private void select(Highlight h) {
        Entry e = h == null ? null : getEntryFor(h);
        if (e == null) {
            highlightValues(null);
            if (selectionListener != null) {
                selectionListener.onNothingSelected();
            }
            return;
        }
        highlightValues(new Highlight[]{h});
        if (marker != null) {
            marker.refreshContent(e, h);
        }
        if (selectionListener != null) {
            selectionListener.onValueSelected(e, h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(12 * getResources().getDisplayMetrics().density);
        if (data == null) {
            paint.setColor(Color.BLACK);
            canvas.drawText("No chart data available.", 10, getHeight() / 2f, paint);
            return;
        }
        drawData(canvas);
        drawMarker(canvas);
        if (legend.isEnabled()) {
            float x = 10;
            float y = legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP ? paint.getTextSize() + 4 : getHeight() - 6;
            for (int i = 0; i < data.getDataSetCount(); i++) {
                DataSet<? extends Entry> set = data.getDataSetByIndex(i);
                if (set.getLabel() == null || set.getLabel().isEmpty()) continue;
                paint.setColor(set.getColor(0));
                canvas.drawRect(x, y - paint.getTextSize() + 4, x + paint.getTextSize() - 4, y, paint);
                x += paint.getTextSize() + 4;
                paint.setColor(legend.getTextColor());
                canvas.drawText(set.getLabel(), x, y, paint);
                x += paint.measureText(set.getLabel()) + 16;
            }
        }
        if (description.isEnabled() && !description.getText().isEmpty()) {
            paint.setColor(description.getTextColor());
            canvas.drawText(description.getText(), getWidth() - paint.measureText(description.getText()) - 10, getHeight() - 6, paint);
        }
    }

    private void drawMarker(Canvas canvas) {
        if (marker == null || highlighted == null || highlighted.length == 0 || getEntryFor(highlighted[0]) == null) {
            return;
        }
        float[] at = getMarkerPosition(highlighted[0]);
        if (at == null) return;
        int save = canvas.save();
        canvas.translate(at[0] + marker.getOffset().x, at[1] + marker.getOffset().y);
        marker.draw(canvas);
        canvas.restoreToCount(save);
    }

    /** Where in the view a picked value sits, or null. */
    protected abstract float[] getMarkerPosition(Highlight h);

    protected abstract void drawData(Canvas canvas);
}
