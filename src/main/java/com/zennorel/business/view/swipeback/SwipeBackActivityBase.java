package com.zennorel.business.view.swipeback;

/**
 * What a swipe-back activity offers: its layout, turning the edge gesture on or off, and finishing by
 * sliding the page out.
 */
public interface SwipeBackActivityBase {
    SwipeBackLayout getSwipeBackLayout();

    void setSwipeBackEnable(boolean enable);

    void scrollToFinishActivity();
}
