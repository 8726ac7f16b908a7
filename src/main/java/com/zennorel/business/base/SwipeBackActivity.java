package com.zennorel.business.base;

import com.zennorel.business.view.swipeback.SwipeBackLayout;

/**
 * The swipe-to-finish activity every BaseMvpActivity stands on: AbstractStatusBarActivity builds the
 * swipe-back layout, this turns its gesture on or off and finishes by sliding the page away.
 */
public abstract class SwipeBackActivity extends AbstractStatusBarActivity {

    @Override
    public void setSwipeBackEnable(boolean enable) {
        SwipeBackLayout layout = getSwipeBackLayout();
        if (layout != null) {
            layout.setEnableGesture(enable);
        }
    }

    @Override
    public void scrollToFinishActivity() {
        SwipeBackLayout layout = getSwipeBackLayout();
        if (layout != null) {
            layout.scrollToFinishActivity();
        } else {
            finish();
        }
    }
}
