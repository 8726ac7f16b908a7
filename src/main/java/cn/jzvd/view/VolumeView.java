/*
 * Draws three white bars, 5 px wide, whose bottoms sit at y 20 and whose tops move, giving a
 * bouncing volume indicator. start() builds one repeating ValueAnimator per bar. Each update
 * writes that bar's top into startY1, startY2 or startY3 and calls invalidate(), and onDraw reads
 * those fields to paint the bars.
 */
package cn.jzvd.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class VolumeView extends View {
    private Paint mPaint;
    private int mLineHeight = 20;
    private int mLineWidht = 5;

    /**
     * These are the bar tops before any animation runs. With the bottom at 20, the bars start 5,
     * 15 and 10 px tall.
     */
    private int startY1 = 15;
    private int startY2 = 5;
    private int startY3 = 10;
    private ValueAnimator valueAnimator1;
    private ValueAnimator valueAnimator2;
    private ValueAnimator valueAnimator3;

    public VolumeView(Context context) {
        this(context, null);
    }

    public VolumeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VolumeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setColor(Color.parseColor("#ffffff"));
        mPaint.setStrokeWidth(mLineWidht);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 5 / 2 is 2 in integer division, so the stroke, which is centred on x, starts near the
        // left edge. Each later bar moves right by one line width plus a 5 px gap, putting the
        // bars at x 2, 12 and 22.
        int x = mLineWidht / 2;
        canvas.drawLine(x, startY1, x, mLineHeight, mPaint);
        canvas.drawLine(x + mLineWidht + 5, startY2, x + mLineWidht + 5, mLineHeight, mPaint);
        canvas.drawLine(x + mLineWidht * 2 + 10, startY3, x + mLineWidht * 2 + 10, mLineHeight, mPaint);

    }

    public void start() {
        // Any earlier animator is cancelled before a new one is made, so calling start() again
        // does not leave two animators writing to the same bar.
        if (valueAnimator1 != null) {
            valueAnimator1.cancel();
            valueAnimator1 = null;
        }
        // With mLineHeight 20, the top runs through 10, 20, 10 and 6 over 700 ms, then plays back
        // in reverse without end. A smaller top value means a taller bar.
        valueAnimator1 = ValueAnimator.ofInt(10, 10 + mLineHeight / 2, 10, mLineHeight / 3).setDuration(700);
        valueAnimator1.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator1.setRepeatMode(ValueAnimator.REVERSE);
        valueAnimator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                startY1 = (int) animation.getAnimatedValue();
                invalidate();
            }
        });
        valueAnimator1.start();
        if (valueAnimator2 != null) {
            valueAnimator2.cancel();
            valueAnimator2 = null;
        }
        // Keyframes are 0, 6, 0 and 15, so the middle bar swings between full height and 5 px.
        valueAnimator2 = ValueAnimator.ofInt(0, mLineHeight / 3, 0, mLineHeight / 2 + 5).setDuration(700);
        valueAnimator2.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator2.setRepeatMode(ValueAnimator.REVERSE);
        valueAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                startY2 = (int) animation.getAnimatedValue();
                invalidate();
            }
        });
        valueAnimator2.start();
        if (valueAnimator3 != null) {
            valueAnimator3.cancel();
            valueAnimator3 = null;
        }
        // Keyframes are 0, 25, 0 and 11. At 25 the top passes the bottom at 20, and drawLine then
        // draws a 5 px segment from 25 back up to 20.
        valueAnimator3 = ValueAnimator.ofInt(0, mLineHeight / 2 + 15, 0, mLineHeight / 3 + 5).setDuration(700);
        valueAnimator3.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator3.setRepeatMode(ValueAnimator.REVERSE);
        valueAnimator3.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                startY3 = (int) animation.getAnimatedValue();
                invalidate();
            }
        });
        valueAnimator3.start();
    }

    public void stop() {
        if (valueAnimator1 != null) {
            valueAnimator1.cancel();
        }
        if (valueAnimator1 != null) {
            valueAnimator2.cancel();
        }
        if (valueAnimator1 != null) {
            valueAnimator3.cancel();
        }
    }
}
