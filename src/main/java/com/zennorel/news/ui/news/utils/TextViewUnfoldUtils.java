/*
 * Changes a TextView's line limit and animates its height over 200 ms from the current height to
 * the height the new limit needs. When the animation ends, the height goes back to wrap_content.
 */
package com.zennorel.news.ui.news.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Folds or unfolds a TextView to a number of lines, animating its height.
 */
public class TextViewUnfoldUtils {

    private static final long DURATION = 200;

    public static void setMaxLinesWithAnimation(final TextView textView, int maxLines) {
        // The start height is the laid-out height, captured before the line limit changes.
        final int startHeight = textView.getHeight();
        textView.setMaxLines(maxLines);
        // Measures at the current width exactly and with unbounded height to get the height the
        // new line limit needs.
        textView.measure(View.MeasureSpec.makeMeasureSpec(textView.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int endHeight = textView.getMeasuredHeight();
        ValueAnimator animator = ValueAnimator.ofInt(startHeight, endHeight);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame fixes the height in the layout params, so the view must already have
                // layout params, which means it is attached to a parent.
                textView.getLayoutParams().height = (Integer) animation.getAnimatedValue();
                textView.requestLayout();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Restoring wrap_content lets later text changes resize the view normally instead
                // of keeping the last animated height.
                textView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                textView.requestLayout();
            }
        });
        animator.start();
    }
}
