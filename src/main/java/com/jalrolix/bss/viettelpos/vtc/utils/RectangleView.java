package com.jalrolix.bss.viettelpos.vtc.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * The frame drawn over the camera preview that a document is held in: a centred rectangle of
 * card proportions (85.6 x 54), 90% of the view's width. getRect gives it in view coordinates.
 */
public class RectangleView extends View {

    private final Paint paint = new Paint();

    public RectangleView(Context context) {
        this(context, null);
    }

    public RectangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
    }

    public Rect getRect() {
        if (getWidth() == 0 || getHeight() == 0) {
            return null;
        }
        int width = getWidth() * 9 / 10;
        int height = Math.min(width * 54 / 86, getHeight());
        int left = (getWidth() - width) / 2;
        int top = (getHeight() - height) / 2;
        return new Rect(left, top, left + width, top + height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect rect = getRect();
        if (rect != null) {
            canvas.drawRect(rect, paint);
        }
    }
}
