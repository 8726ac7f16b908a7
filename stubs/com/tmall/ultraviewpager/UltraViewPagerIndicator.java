// Stand-in for UltraViewPager's indicator (not served here): a row (or column) of dots, the focus
// drawable for the current page and the normal drawable for the others, placed in the UltraViewPager
// by gravity and margins once build() is called.
package com.tmall.ultraviewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class UltraViewPagerIndicator extends View {
    private final UltraViewPager mPager;
    private UltraViewPager.Orientation mOrientation = UltraViewPager.Orientation.HORIZONTAL;
    private Drawable mFocus;
    private Drawable mNormal;
    private int mGravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
    private int mMarginLeft, mMarginTop, mMarginRight, mMarginBottom;
    private int mCurrent;

    UltraViewPagerIndicator(Context context, UltraViewPager pager) {
        super(context);
        mPager = pager;
    }

    public UltraViewPagerIndicator setOrientation(UltraViewPager.Orientation orientation) {
        mOrientation = orientation;
        return this;
    }

    public UltraViewPagerIndicator setFocusResId(int focusResId) {
        mFocus = getResources().getDrawable(focusResId, getContext().getTheme());
        return this;
    }

    public UltraViewPagerIndicator setNormalResId(int normalResId) {
        mNormal = getResources().getDrawable(normalResId, getContext().getTheme());
        return this;
    }

    public UltraViewPagerIndicator setMargin(int left, int top, int right, int bottom) {
        mMarginLeft = left;
        mMarginTop = top;
        mMarginRight = right;
        mMarginBottom = bottom;
        return this;
    }

    public UltraViewPagerIndicator setGravity(int gravity) {
        mGravity = gravity;
        return this;
    }

    /** Places the indicator in the UltraViewPager with the gravity and margins set so far. */
    public void build() {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        switch (mGravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.LEFT:
                lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                break;
            case Gravity.RIGHT:
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                break;
            default:
                lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }
        switch (mGravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.TOP:
                lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                break;
            case Gravity.CENTER_VERTICAL:
                lp.addRule(RelativeLayout.CENTER_VERTICAL);
                break;
            default:
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }
        lp.setMargins(mMarginLeft, mMarginTop, mMarginRight, mMarginBottom);
        if (getParent() == null) {
            mPager.addView(this, lp);
        } else {
            setLayoutParams(lp);
        }
    }

    void setCurrent(int current) {
        mCurrent = current;
        invalidate();
    }

    private int dotWidth() {
        int w = Math.max(width(mFocus), width(mNormal));
        return w > 0 ? w : (int) (6 * getResources().getDisplayMetrics().density);
    }

    private int dotHeight() {
        int h = Math.max(height(mFocus), height(mNormal));
        return h > 0 ? h : (int) (6 * getResources().getDisplayMetrics().density);
    }

    private static int width(Drawable d) {
        return d == null ? 0 : d.getIntrinsicWidth();
    }

    private static int height(Drawable d) {
        return d == null ? 0 : d.getIntrinsicHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = mPager.getRealCount();
        boolean horizontal = mOrientation == UltraViewPager.Orientation.HORIZONTAL;
        // dots with a dot's size of space between them; none for a single page
        int w = count <= 1 ? 0 : horizontal ? (2 * count - 1) * dotWidth() : dotWidth();
        int h = count <= 1 ? 0 : horizontal ? dotHeight() : (2 * count - 1) * dotHeight();
        setMeasuredDimension(w + getPaddingLeft() + getPaddingRight(), h + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = mPager.getRealCount();
        if (count <= 1) {
            return;
        }
        int dw = dotWidth();
        int dh = dotHeight();
        boolean horizontal = mOrientation == UltraViewPager.Orientation.HORIZONTAL;
        for (int i = 0; i < count; i++) {
            Drawable dot = i == mCurrent ? mFocus : mNormal;
            if (dot == null) {
                continue;
            }
            int left = getPaddingLeft() + (horizontal ? i * dw * 2 : 0);
            int top = getPaddingTop() + (horizontal ? 0 : i * dh * 2);
            dot.setBounds(left, top, left + dw, top + dh);
            dot.draw(canvas);
        }
    }
}
