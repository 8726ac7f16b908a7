/*
 * The constructor reads the status bar height and decides whether tinting is possible; if so, it
 * adds a hidden tint view to the content view. The setters then show, colour and fade that view,
 * and they do nothing when tinting is unavailable. The view carries FrameLayout params with top
 * gravity, so it sits at the top only inside a FrameLayout.
 */
package com.zennorel.core.util;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * Paints the area behind a translucent status bar: a bar-high view at the top of the given
 * content view, with its own colour and alpha.
 */
public class SystemBarTintManager {

    private final SystemBarConfig mConfig;
    private final boolean mStatusBarAvailable;
    private boolean mStatusBarTintEnabled;
    private View mStatusBarTintView;

    public SystemBarTintManager(Activity activity, ViewGroup contentView) {
        mConfig = new SystemBarConfig(activity.getResources());
        int flags = activity.getWindow().getAttributes().flags;
        // Tinting is available only from KitKat, and only if the window already has the
        // translucent status flag when this is constructed; setting the flag later changes
        // nothing.
        mStatusBarAvailable = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
        if (mStatusBarAvailable) {
            mStatusBarTintView = new View(activity);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, mConfig.getStatusBarHeight());
            params.gravity = Gravity.TOP;
            mStatusBarTintView.setLayoutParams(params);
            // The view starts gone, so nothing shows until setStatusBarTintEnabled(true).
            mStatusBarTintView.setVisibility(View.GONE);
            contentView.addView(mStatusBarTintView);
        }
    }

    public SystemBarConfig getConfig() {
        return mConfig;
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        // The flag is stored even when tinting is unavailable, so isStatusBarTintEnabled can be
        // true while nothing is shown.
        mStatusBarTintEnabled = enabled;
        if (mStatusBarAvailable) {
            mStatusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    public boolean isStatusBarTintEnabled() {
        return mStatusBarTintEnabled;
    }

    public boolean isStatusBarAvailable() {
        return mStatusBarAvailable;
    }

    public void setTintColor(int color) {
        if (mStatusBarAvailable) mStatusBarTintView.setBackgroundColor(color);
    }

    public void setTintAlpha(float alpha) {
        if (mStatusBarAvailable) mStatusBarTintView.setAlpha(alpha);
    }

    /** Takes the tint view out of its parent. */
    public void removeStatusBarView() {
        // The null check covers the case where tinting was unavailable and no view was made. After
        // removal, the setters still change the detached view.
        if (mStatusBarTintView != null && mStatusBarTintView.getParent() != null) {
            ((ViewGroup) mStatusBarTintView.getParent()).removeView(mStatusBarTintView);
        }
    }

    public static class SystemBarConfig {
        private final int mStatusBarHeight;

        SystemBarConfig(Resources res) {
            int id = res.getIdentifier("status_bar_height", "dimen", "android");
            // The height comes from the platform's status_bar_height dimension; if that resource
            // is not found it is 0, and the tint view is zero high.
            mStatusBarHeight = id > 0 ? res.getDimensionPixelSize(id) : 0;
        }

        public int getStatusBarHeight() {
            return mStatusBarHeight;
        }
    }
}
