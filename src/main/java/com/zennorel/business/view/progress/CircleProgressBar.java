/*
 * Draws a 90° stroked arc whose start angle comes from the wall clock. It asks for another
 * animation frame after each draw while visible, so the arc makes one full turn every TURN_MILLIS.
 */
package com.zennorel.business.view.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round spinner: a quarter arc that turns while the view is shown.
 */
public class CircleProgressBar extends View {
    private static final long TURN_MILLIS = 1000;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        mPaint.setColor(Color.GRAY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting by half the stroke keeps the whole stroke inside the padded area instead of
        // cut at its edges.
        float inset = mPaint.getStrokeWidth() / 2;
        mOval.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        // For example, 250 ms into a turn gives 90°. The angle depends only on time, so dropped
        // frames do not slow the turn.
        float start = 360f * (System.currentTimeMillis() % TURN_MILLIS) / TURN_MILLIS;
        canvas.drawArc(mOval, start, 90, false, mPaint);
        // The frame chain continues only while visible; once hidden it stops until something
        // invalidates the view again.
        if (getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }
}
