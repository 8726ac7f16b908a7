/*
 * Each attach rebuilds the whole view tree. Each layout then records every title's bounds, which
 * both the indicator and the centring scroll read. Scroll-state callbacks update mScrollState,
 * which decides whether onPageScrolled repaints titles and whether onPageSelected applies a
 * selection at once or leaves it until the pager goes idle. mSelected carries the chosen page
 * across attaches and layouts, so a rebuilt or re-laid-out row starts on the right tab.
 */
package com.zennorel.business.view.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.zennorel.business.view.magicindicator.abs.IPagerNavigator;
import com.zennorel.business.view.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.zennorel.business.view.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.zennorel.business.view.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * A scrollable row of tab titles with an indicator under them, built from a CommonNavigatorAdapter
 * when put in a MagicIndicator. The titles and the indicator follow the pager; the row scrolls to
 * keep the current title in view. With skimOver the titles the pager passes light up on the way,
 * without it the titles change only while the user drags and when a page is selected.
 */
public class CommonNavigator extends FrameLayout implements IPagerNavigator {
    private CommonNavigatorAdapter mAdapter;
    private boolean mSkimOver;
    private HorizontalScrollView mScrollView;
    private LinearLayout mTitleContainer;
    private IPagerIndicator mIndicator;
    /**
     * One rect per title, in title order, in the title container's coordinates; it is refilled on
     * every layout and is empty until the first layout after an attach.
     */
    private final List<Rect> mTitleBounds = new ArrayList<>();
    /**
     * The last page from onPageSelected; it starts at 0.
     */
    private int mSelected;
    /**
     * Starts idle, so a selection made before any scroll is painted immediately.
     */
    private int mScrollState = ViewPager.SCROLL_STATE_IDLE;

    public CommonNavigator(Context context) {
        super(context);
    }

    public CommonNavigatorAdapter getAdapter() {
        return mAdapter;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        mAdapter = adapter;
    }

    public boolean isSkimOver() {
        return mSkimOver;
    }

    public void setSkimOver(boolean skimOver) {
        mSkimOver = skimOver;
    }

    @Override
    public void onAttachToMagicIndicator() {
        // Clearing the old children and bounds lets attach run again without stacking a second
        // row.
        removeAllViews();
        mTitleBounds.clear();
        mScrollView = new HorizontalScrollView(getContext());
        mScrollView.setHorizontalScrollBarEnabled(false);
        // fillViewport stretches the content to at least this view's width, so a few short titles
        // still fill the row.
        mScrollView.setFillViewport(true);
        FrameLayout content = new FrameLayout(getContext());
        mTitleContainer = new LinearLayout(getContext());
        // The titles and the indicator share this FrameLayout, so the indicator's coordinates
        // match the recorded title bounds and it scrolls with them.
        content.addView(mTitleContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        mScrollView.addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(mScrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Without an adapter the row stays empty, and onLayout records no bounds.
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < mAdapter.getCount(); i++) {
            IPagerTitleView title = mAdapter.getTitleView(getContext(), i);
            mTitleContainer.addView((View) title,
                    new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        // The indicator is added after the titles, so it is drawn over them.
        mIndicator = mAdapter.getIndicator(getContext());
        if (mIndicator != null) {
            content.addView((View) mIndicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // Paints the stored selection now instead of waiting for the pager's next event.
        showSelected(mSelected);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mTitleContainer == null) {
            return;
        }
        // The bounds are rebuilt from the laid-out children because widths are known only after
        // measuring. For example, a title from left 0 to right 120 gives Rect(0, top, 120,
        // bottom).
        mTitleBounds.clear();
        for (int i = 0; i < mTitleContainer.getChildCount(); i++) {
            View v = mTitleContainer.getChildAt(i);
            mTitleBounds.add(new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom()));
        }
        if (mIndicator != null) {
            mIndicator.onPositionDataProvide(mTitleBounds);
            // Re-places the indicator and the row on the selected tab, with zero offset, using the
            // fresh bounds.
            mIndicator.onPageScrolled(mSelected, 0, 0);
        }
        scrollToTitle(mSelected, 0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Before the first attach there is no row to update.
        if (mTitleContainer == null) {
            return;
        }
        if (mIndicator != null) {
            mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        scrollToTitle(position, positionOffset);
        // Titles follow the scroll only with skimOver on or while the finger drags. During a
        // settle, a jump across several pages changes no titles until selection or idle paints the
        // final one.
        if (mSkimOver || mScrollState == ViewPager.SCROLL_STATE_DRAGGING) {
            for (int i = 0; i < mTitleContainer.getChildCount(); i++) {
                IPagerTitleView title = (IPagerTitleView) mTitleContainer.getChildAt(i);
                // For example, position 2 with offset 0.25 gives title 2 a selected part of 0.75
                // clipped from the right, title 3 a part of 0.25 from the left, and every other
                // title 0.
                if (i == position) {
                    title.setSelectedPercent(1 - positionOffset, false);
                } else if (i == position + 1) {
                    title.setSelectedPercent(positionOffset, true);
                } else {
                    title.setSelectedPercent(0, true);
                }
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The page is always recorded, but it is painted only when idle. During a drag or settle
        // it waits for the state to return to idle.
        mSelected = position;
        if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
            showSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        mScrollState = state;
        // Going idle paints the stored selection fully, replacing any partial percents left by the
        // scroll.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            showSelected(mSelected);
        }
    }

    private void showSelected(int position) {
        if (mTitleContainer == null) {
            return;
        }
        // Every title is set to exactly 1 or 0 with clipFromLeft true; a position with no title
        // leaves all of them at 0.
        for (int i = 0; i < mTitleContainer.getChildCount(); i++) {
            ((IPagerTitleView) mTitleContainer.getChildAt(i)).setSelectedPercent(i == position ? 1 : 0, true);
        }
    }

    /**
     * Centres the row on the title at position, moved offset of the way to the next one.
     */
    private void scrollToTitle(int position, float offset) {
        // Skips positions with no recorded bounds, which covers any call before the first layout.
        if (position < 0 || position >= mTitleBounds.size()) {
            return;
        }
        Rect current = mTitleBounds.get(position);
        float center = current.exactCenterX();
        // The last title has no next one, so its centre is used unchanged whatever the offset.
        if (position + 1 < mTitleBounds.size()) {
            // For example, centres of 60 and 180 at offset 0.5 give 120.
            center += (mTitleBounds.get(position + 1).exactCenterX() - center) * offset;
        }
        // Puts that point in the middle of this view. With a width of 400 and a centre of 120 the
        // scroll x is -80, which HorizontalScrollView clamps to 0.
        mScrollView.scrollTo((int) (center - getWidth() / 2f), 0);
    }
}
