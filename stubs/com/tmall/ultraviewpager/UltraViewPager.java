// Stand-in for UltraViewPager (not served here): a RelativeLayout around a support ViewPager with an
// endless loop over the adapter's pages, timed auto-scroll (paused while touched or detached) and a
// dot indicator. Only the horizontal scroll mode is stood in.
package com.tmall.ultraviewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class UltraViewPager extends RelativeLayout {
    public enum ScrollMode {
        HORIZONTAL
    }

    public enum Orientation {
        HORIZONTAL, VERTICAL
    }

    /** Pages the loop adapter repeats the real pages over, on each side of the start. */
    private static final int LOOP_PAGES = 10000;

    private final ViewPager mViewPager;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private PagerAdapter mAdapter;
    private UltraViewPagerIndicator mIndicator;
    private boolean mInfiniteLoop;
    private int mAutoScrollInterval;

    private final Runnable mAutoScrollTask = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = mViewPager.getAdapter();
            if (adapter == null || getRealCount() <= 1) {
                return;
            }
            int next = mViewPager.getCurrentItem() + 1;
            mViewPager.setCurrentItem(next < adapter.getCount() ? next : 0, next < adapter.getCount());
            mHandler.postDelayed(this, mAutoScrollInterval);
        }
    };

    public UltraViewPager(Context context) {
        this(context, null);
    }

    public UltraViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UltraViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mViewPager = new ViewPager(context);
        mViewPager.setId(View.generateViewId());
        addView(mViewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (mIndicator != null && getRealCount() > 0) {
                    mIndicator.setCurrent(position % getRealCount());
                }
            }
        });
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    public PagerAdapter getAdapter() {
        return mAdapter;
    }

    public void setAdapter(PagerAdapter adapter) {
        mAdapter = adapter;
        applyAdapter();
    }

    public void setScrollMode(ScrollMode scrollMode) {
        // horizontal is the ViewPager's own mode
    }

    public void setInfiniteLoop(boolean enable) {
        if (mInfiniteLoop != enable) {
            mInfiniteLoop = enable;
            applyAdapter();
        }
    }

    /** Moves to the next page every intervalInMillis ms. */
    public void setAutoScroll(int intervalInMillis) {
        mAutoScrollInterval = intervalInMillis;
        startAutoScroll();
    }

    public UltraViewPagerIndicator initIndicator() {
        if (mIndicator == null) {
            mIndicator = new UltraViewPagerIndicator(getContext(), this);
        }
        return mIndicator;
    }

    public UltraViewPagerIndicator getIndicator() {
        return mIndicator;
    }

    int getRealCount() {
        return mAdapter == null ? 0 : mAdapter.getCount();
    }

    private void applyAdapter() {
        if (mAdapter == null) {
            mViewPager.setAdapter(null);
        } else if (mInfiniteLoop && mAdapter.getCount() > 1) {
            mViewPager.setAdapter(new LoopPagerAdapter(mAdapter));
            mViewPager.setCurrentItem(mAdapter.getCount() * (LOOP_PAGES / 2), false);
        } else {
            mViewPager.setAdapter(mAdapter);
        }
        if (mIndicator != null) {
            mIndicator.setCurrent(getRealCount() == 0 ? 0 : mViewPager.getCurrentItem() % getRealCount());
            mIndicator.requestLayout();
        }
        startAutoScroll();
    }

    private void startAutoScroll() {
        stopAutoScroll();
        if (mAutoScrollInterval > 0 && getRealCount() > 1 && isAttachedToWindow()) {
            mHandler.postDelayed(mAutoScrollTask, mAutoScrollInterval);
        }
    }

    private void stopAutoScroll() {
        mHandler.removeCallbacks(mAutoScrollTask);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            stopAutoScroll();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startAutoScroll();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoScroll();
        super.onDetachedFromWindow();
    }

    /** Repeats the real pages LOOP_PAGES times; page i shows real page i % count. */
    private static final class LoopPagerAdapter extends PagerAdapter {
        private final PagerAdapter mReal;

        LoopPagerAdapter(PagerAdapter real) {
            mReal = real;
            mReal.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getCount() {
            return mReal.getCount() == 0 ? 0 : mReal.getCount() * LOOP_PAGES;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return mReal.instantiateItem(container, position % mReal.getCount());
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            mReal.destroyItem(container, position % mReal.getCount(), object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return mReal.isViewFromObject(view, object);
        }

        @Override
        public int getItemPosition(Object object) {
            return mReal.getItemPosition(object);
        }

        @Override
        public void startUpdate(ViewGroup container) {
            mReal.startUpdate(container);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            mReal.finishUpdate(container);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            mReal.setPrimaryItem(container, position % mReal.getCount(), object);
        }
    }
}
