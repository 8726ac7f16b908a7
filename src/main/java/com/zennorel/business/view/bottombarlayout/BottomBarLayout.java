/*
 * setViewPager binds both directions. Each child gets a click handler that moves the pager without
 * animation, and a page listener selects the matching child and records it in mCurrent. A tap
 * therefore reaches select only through onPageSelected. The tap listener gets the comparison made
 * before that update. Each child is cast to BottomBarItem when it is tapped.
 */
package com.zennorel.business.view.bottombarlayout;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of BottomBarItem tabs bound to a ViewPager: tapping tab i shows page i, paging selects
 * tab i, and the listener hears every tap (changePosition false when the tab was already current).
 */
public class BottomBarLayout extends LinearLayout {

    public interface OnItemSelectedListener {
        void onItemSelected(@Nullable Boolean changePosition, BottomBarItem item, int position);
    }

    private ViewPager mViewPager;
    private OnItemSelectedListener mListener;
    /**
     * Index of the selected tab; only select updates it.
     */
    private int mCurrent;

    public BottomBarLayout(Context context) {
        super(context);
    }

    public BottomBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        for (int i = 0; i < getChildCount(); i++) {
            // A final copy of the loop index for the click handler to capture.
            final int position = i;
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean change = position != mCurrent;
                    if (change) {
                        // Tapping the current tab skips setCurrentItem, so the pager stays put and
                        // the listener gets change false.
                        mViewPager.setCurrentItem(position, false);
                    }
                    if (mListener != null) {
                        mListener.onItemSelected(change, (BottomBarItem) v, position);
                    }
                }
            });
        }
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        // Selects the pager's current page at once, because onPageSelected fires only on later
        // changes.
        select(mViewPager.getCurrentItem());
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    private void select(int position) {
        mCurrent = position;
        for (int i = 0; i < getChildCount(); i++) {
            // Exactly one child is selected when position is in range; a position out of range
            // clears them all.
            getChildAt(i).setSelected(i == position);
        }
    }
}
