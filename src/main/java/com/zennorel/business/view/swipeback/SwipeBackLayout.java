/*
 * ViewDragHelper tracks left-edge drags of the single content view. Its callback clamps the view
 * between 0 and its width and records its left edge and dragged fraction. onLayout places the
 * content at that stored left edge, so a relayout does not snap it back. On release the helper
 * settles the view to one edge and computeScroll drives that animation frame by frame; a fraction
 * of 1 finishes the activity with no transition. drawChild darkens the uncovered strip while a
 * drag or settle runs.
 */
package com.zennorel.business.view.swipeback;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Holds an activity's content and lets the user drag it off from the left edge; released past a
 * third of the width (or flung right) the page slides out and the activity finishes.
 */
public class SwipeBackLayout extends FrameLayout {
    /**
     * A release with no speed finishes past this fraction: 0.3 of a 1080 px page is 324 px.
     */
    private static final float FINISH_THRESHOLD = 0.3f;
    /**
     * The scrim starts at alpha 0x99 and fades as the page moves out.
     */
    private static final int SCRIM_COLOR = 0x99000000;

    private final ViewDragHelper mDragHelper;
    private Activity mActivity;
    private View mContentView;
    private boolean mEnable = true;
    /**
     * The content's left edge, kept across layouts.
     */
    private int mContentLeft;
    private float mScrollPercent;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDragHelper = ViewDragHelper.create(this, new DragCallback());
        mDragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
        // Releases slower than 400dp/s reach onViewReleased as zero velocity.
        mDragHelper.setMinVelocity(400 * getResources().getDisplayMetrics().density);
    }

    public void setEnableGesture(boolean enable) {
        mEnable = enable;
    }

    /**
     * Moves the activity's content (the decor view's first child) into this layout and puts this
     * layout in its place.
     */
    public void attachToActivity(Activity activity) {
        mActivity = activity;
        // Reads the theme's window background so the moved content keeps that background once the
        // window itself is transparent.
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        int background = a.getResourceId(0, 0);
        a.recycle();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        if (background != 0) {
            decorChild.setBackgroundResource(background);
        }
        // The content is removed from the decor before it is added here, because a view can have
        // only one parent.
        decor.removeView(decorChild);
        addView(decorChild);
        mContentView = decorChild;
        decor.addView(this);
    }

    public void scrollToFinishActivity() {
        // Before attach there is nothing to slide, so the activity just finishes.
        if (mContentView == null) {
            mActivity.finish();
            return;
        }
        // Slides the content to the right edge; reaching it finishes the activity in
        // onViewPositionChanged.
        mDragHelper.smoothSlideViewTo(mContentView, getWidth(), 0);
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!mEnable) {
            return false;
        }
        // An ArrayIndexOutOfBoundsException from the helper counts as not intercepting, which
        // leaves the touch to the children.
        try {
            return mDragHelper.shouldInterceptTouchEvent(event);
        } catch (ArrayIndexOutOfBoundsException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mEnable) {
            return false;
        }
        mDragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (mContentView != null) {
            // Only the content is positioned, at its stored left edge, instead of by FrameLayout
            // rules.
            mContentView.layout(mContentLeft, 0, mContentLeft + mContentView.getMeasuredWidth(),
                    mContentView.getMeasuredHeight());
        } else {
            super.onLayout(changed, left, top, right, bottom);
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean ret = super.drawChild(canvas, child, drawingTime);
        if (child == mContentView && mScrollPercent > 0 && mDragHelper.getViewDragState() != ViewDragHelper.STATE_IDLE) {
            // 0x99 is 153, so at 40% dragged the alpha is 153 × 0.6 = 91.8, truncated to 91.
            int alpha = (int) (((SCRIM_COLOR & 0xff000000) >>> 24) * (1 - mScrollPercent));
            canvas.save();
            // Limits the scrim to the strip between this layout's left edge and the content's left
            // edge.
            canvas.clipRect(0, 0, child.getLeft(), getHeight());
            canvas.drawColor(alpha << 24 | (SCRIM_COLOR & 0xffffff));
            canvas.restore();
        }
        return ret;
    }

    @Override
    public void computeScroll() {
        // Each frame advances the settle and keeps posting frames while it runs.
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // A drag starts only on the content view, and only when the pointer went down on the
            // left edge.
            return child == mContentView && mDragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId);
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A positive range lets the helper capture the content even when its children handle
            // clicks; clamping does not use this value.
            return 1;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Keeps left between 0 and the content's width, so the page cannot move left of its
            // start.
            return Math.min(child.getWidth(), Math.max(left, 0));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            mContentLeft = left;
            // For example, left 540 on a width of 1080 gives 0.5.
            mScrollPercent = Math.abs((float) left / mContentView.getWidth());
            invalidate();
            // isFinishing keeps finish from being called again on later position changes at the
            // right edge.
            if (mScrollPercent >= 1 && !mActivity.isFinishing()) {
                mActivity.finish();
                mActivity.overridePendingTransition(0, 0);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int width = releasedChild.getWidth();
            // Any rightward speed finishes, and zero speed finishes only past the threshold. Any
            // leftward speed returns the page to 0, however far it was dragged.
            int left = xvel > 0 || (xvel == 0 && mScrollPercent > FINISH_THRESHOLD) ? width : 0;
            mDragHelper.settleCapturedViewAt(left, 0);
            invalidate();
        }
    }
}
