/*
 * Keeps its own list of the title bounds. On each scroll call it works out a line rectangle and a
 * colour between the current and next tab, then requests a redraw; onDraw only paints the last
 * rectangle. Nothing visible is drawn until both the bounds and a scroll call have arrived,
 * because mLine starts empty.
 */
package com.zennorel.business.view.magicindicator.buildins.commonnavigator.indicators;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.zennorel.business.view.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * A rounded line under the current tab that slides to the next tab as the pager scrolls: as wide as
 * the tab (MODE_MATCH_EDGE) or of a fixed width centred under it (MODE_EXACTLY), yOffset px above
 * the bottom, in colors[position] blending into the next colour.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_MATCH_EDGE = 0;
    /**
     * Only MODE_EXACTLY is tested, so any other value behaves as MODE_MATCH_EDGE.
     */
    public static final int MODE_EXACTLY = 2;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mLine = new RectF();
    private final ArgbEvaluator mArgbEvaluator = new ArgbEvaluator();
    private final List<Rect> mPositions = new ArrayList<>();
    private int mMode = MODE_MATCH_EDGE;
    private int mYOffset;
    private int mRoundRadius;
    /**
     * Thickness 3dp and fixed width 20dp, converted to pixels once at construction; at a density
     * of 2 they are 6 and 40 px.
     */
    private final float mLineHeight;
    private final float mLineWidth;
    /**
     * Colours cycle by tab: with two colours, tabs 0, 2 and 4 use the first and tabs 1 and 3 the
     * second.
     */
    private int[] mColors = new int[]{0xff000000};

    public LinePagerIndicator(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        mLineHeight = 3 * density;
        mLineWidth = 20 * density;
    }

    public int getMode() {
        return mMode;
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    public int getYOffset() {
        return mYOffset;
    }

    public void setYOffset(int yOffset) {
        mYOffset = yOffset;
    }

    public int getRoundRadius() {
        return mRoundRadius;
    }

    public void setRoundRadius(int roundRadius) {
        mRoundRadius = roundRadius;
    }

    public void setColors(int... colors) {
        mColors = colors;
    }

    @Override
    public void onPositionDataProvide(List<Rect> titleBounds) {
        mPositions.clear();
        // Copies the Rect references into its own list, so a later clear of the caller's list
        // leaves these in place.
        mPositions.addAll(titleBounds);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mPositions.isEmpty()) {
            return;
        }
        // Both indexes are clamped to the last tab, so on the last tab current and next are the
        // same and the line stays put whatever the offset.
        Rect current = mPositions.get(Math.min(position, mPositions.size() - 1));
        Rect next = mPositions.get(Math.min(position + 1, mPositions.size() - 1));
        float fromLeft = lineLeft(current);
        float toLeft = lineLeft(next);
        float fromRight = lineRight(current);
        float toRight = lineRight(next);
        float bottom = getHeight() - mYOffset;
        // In MODE_MATCH_EDGE, tabs spanning 0–100 and 100–250 at offset 0.4 give left 40 and right
        // 160. The line's bottom sits yOffset px above the view's bottom, and its top mLineHeight
        // above that.
        mLine.set(fromLeft + (toLeft - fromLeft) * positionOffset, bottom - mLineHeight,
                fromRight + (toRight - fromRight) * positionOffset, bottom);
        // The colour indexes wrap instead of clamping, so on the last tab the colour still blends
        // toward the next one in the cycle.
        int from = mColors[position % mColors.length];
        int to = mColors[(position + 1) % mColors.length];
        mPaint.setColor((Integer) mArgbEvaluator.evaluate(positionOffset, from, to));
        invalidate();
    }

    private float lineLeft(Rect title) {
        // The line is centred on the tab: a tab centred at 75 gives 75 − 10dp to 75 + 10dp.
        return mMode == MODE_EXACTLY ? title.exactCenterX() - mLineWidth / 2 : title.left;
    }

    private float lineRight(Rect title) {
        return mMode == MODE_EXACTLY ? title.exactCenterX() + mLineWidth / 2 : title.right;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(mLine, mRoundRadius, mRoundRadius, mPaint);
    }
}
