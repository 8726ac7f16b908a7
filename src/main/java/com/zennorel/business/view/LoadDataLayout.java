/*
 * The children inflated from XML are the content. onFinishInflate adds a spinner and two centered
 * notices after them. setStatus then makes one group visible by comparing each child with the
 * three added views. The status is kept in mStatus, so a value set before inflation is applied
 * once the children exist. Tapping the error notice switches the layout to LOADING and calls the
 * registered listener.
 */
package com.zennorel.business.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zennorel.business.R;

/**
 * Wraps a screen's content (its children in the layout) and shows one state at a time: loading,
 * the content, an empty notice or an error notice that retries when tapped.
 */
public class LoadDataLayout extends FrameLayout {
    /**
     * The four states setStatus acts on. Any other value hides every child, the content included.
     */
    public static final int LOADING = 10;
    public static final int SUCCESS = 11;
    public static final int EMPTY = 12;
    public static final int ERROR = 13;

    public interface onRetryListener {
        void onRetryClick();
    }

    private final ProgressBar mLoadingView;
    private final TextView mEmptyView;
    private final TextView mErrorView;
    private onRetryListener mRetryListener;
    /**
     * Starts as SUCCESS, so a layout that never gets setStatus shows its content.
     */
    private int mStatus = SUCCESS;

    public LoadDataLayout(Context context) {
        this(context, null);
    }

    public LoadDataLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLoadingView = new ProgressBar(context);
        mEmptyView = newNotice(context, R.string.load_data_empty);
        mErrorView = newNotice(context, R.string.load_data_error);
        mErrorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener a tap does nothing. With one, the spinner is shown before the
                // callback, so the reload starts in the loading state.
                if (mRetryListener != null) {
                    setStatus(LOADING);
                    mRetryListener.onRetryClick();
                }
            }
        });
    }

    private TextView newNotice(Context context, int text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Added here rather than in the constructor so they come after the inflated content
        // children and draw on top of them.
        addView(mLoadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(mEmptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mErrorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setStatus(mStatus);
    }

    public void setStatus(int status) {
        mStatus = status;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean show;
            if (child == mLoadingView) {
                show = status == LOADING;
            } else if (child == mEmptyView) {
                show = status == EMPTY;
            } else if (child == mErrorView) {
                show = status == ERROR;
            } else {
                // Any child that is not one of the three added views counts as content, so every
                // XML child shows only on SUCCESS.
                show = status == SUCCESS;
            }
            child.setVisibility(show ? VISIBLE : GONE);
        }
    }

    public void onNetworkRetryClick(onRetryListener listener) {
        mRetryListener = listener;
    }

    public void setEmptyText(String text) {
        mEmptyView.setText(text);
    }
}
