/*
 * Measures itself from its text plus padding and draws the text twice. The first pass is in the
 * base colour; the second is in the clip colour inside a rectangle whose width is the selected
 * fraction of the view's width. setSelectedPercent stores the fraction and side, optionally scales
 * the view, and requests a redraw. The text and size setters request layout because they change
 * the measured size, while the colour setters only redraw.
 */
package com.zennorel.business.view.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.zennorel.business.view.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * A tab title drawn in textColor with its selected part drawn over in clipColor, so the colour
 * sweeps across the text as the pager scrolls. With change_select_text_size the title also grows
 * with its selected part (to SELECTED_SCALE when fully selected).
 */
public class ClipPagerTitleView extends View implements IPagerTitleView {
    private static final float SELECTED_SCALE = 1.2f;

    /**
     * Read on every setSelectedPercent call; turning it off stops further scaling but leaves the
     * current scale as it is.
     */
    public boolean change_select_text_size = true;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mText = "";
    private int mTextColor;
    private int mClipColor;
    private float mPercent;
    /**
     * mPercent starts at 0, so a new title draws only in the base colour.
     */
    private boolean mClipFromLeft = true;

    public ClipPagerTitleView(Context context) {
        super(context);
        // 10dp of side padding and 16sp text by default.
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        mPaint.setTextSize(16 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
        requestLayout();
    }

    public int getTextSize() {
        return (int) mPaint.getTextSize();
    }

    public void setTextSize(int textSize) {
        mPaint.setTextSize(textSize);
        requestLayout();
    }

    public int getTextColor() {
        return mTextColor;
    }

    public void setTextColor(int textColor) {
        mTextColor = textColor;
        invalidate();
    }

    public int getClipColor() {
        return mClipColor;
    }

    public void setClipColor(int clipColor) {
        mClipColor = clipColor;
        invalidate();
    }

    @Override
    public void setSelectedPercent(float percent, boolean clipFromLeft) {
        mPercent = percent;
        mClipFromLeft = clipFromLeft;
        if (change_select_text_size) {
            // Scale grows linearly from 1 at percent 0 to 1.2 at percent 1, so 0.5 gives 1.1.
            // Scale is a drawing property, so it changes neither the measured width nor the bounds
            // the navigator records.
            float scale = 1 + (SELECTED_SCALE - 1) * percent;
            setScaleX(scale);
            setScaleY(scale);
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is the text's advance plus horizontal padding, and height is the font's
        // ascent-to-descent span plus vertical padding. resolveSize keeps both within the parent's
        // constraints.
        int width = (int) mPaint.measureText(mText) + getPaddingLeft() + getPaddingRight();
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        int height = (int) (fm.descent - fm.ascent) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Centres the text horizontally. ascent is negative, so y puts the baseline where the
        // ascent-to-descent box is vertically centred.
        float x = (getWidth() - mPaint.measureText(mText)) / 2;
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        float y = (getHeight() - fm.descent - fm.ascent) / 2;
        mPaint.setColor(mTextColor);
        canvas.drawText(mText, x, y, mPaint);
        // A zero fraction skips the second pass; save and restore keep the clip from affecting
        // later drawing.
        if (mPercent > 0) {
            // For example, a width of 100 and a percent of 0.3 clip to 0–30 from the left, or to
            // 70–100 from the right.
            float clipWidth = getWidth() * mPercent;
            canvas.save();
            if (mClipFromLeft) {
                canvas.clipRect(0, 0, clipWidth, getHeight());
            } else {
                canvas.clipRect(getWidth() - clipWidth, 0, getWidth(), getHeight());
            }
            mPaint.setColor(mClipColor);
            canvas.drawText(mText, x, y, mPaint);
            canvas.restore();
        }
    }
}
