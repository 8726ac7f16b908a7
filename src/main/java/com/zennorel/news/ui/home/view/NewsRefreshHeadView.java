/*
 * Draws a pull-to-refresh header for SmartRefreshLayout: a 60 dp tall row with a small spinner
 * beside a hint text. The constructor loads the three default hints from resources and shows the
 * pull-down hint. onStateChanged swaps the hint and shows or hides the spinner as the layout
 * reports each refresh state. onFinish hides the spinner before handing back to the base class.
 * The setters replace the hints, but only the pull-down hint is shown right away; the other two
 * take effect on the next matching state change.
 */
package com.zennorel.news.ui.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zennorel.news.R;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

/**
 * Pull-to-refresh header with a text hint for each stage (pull down, release, refreshing) and a
 * spinner while refreshing.
 */
public class NewsRefreshHeadView extends SimpleComponent implements RefreshHeader {

    private final TextView mTvHint;
    private final ProgressBar mProgress;
    private String mPullDownHint;
    private String mReleaseHint;
    private String mRefreshingHint;

    public NewsRefreshHeadView(Context context) {
        this(context, null);
    }

    public NewsRefreshHeadView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // Translate style makes the header move down together with the pulled content instead of
        // staying fixed behind it.
        mSpinnerStyle = SpinnerStyle.Translate;
        mPullDownHint = context.getString(R.string.uicls_refresh_pull_down);
        mReleaseHint = context.getString(R.string.uicls_refresh_release);
        mRefreshingHint = context.getString(R.string.uicls_refresh_refreshing);

        float dp = getResources().getDisplayMetrics().density;
        LinearLayout center = new LinearLayout(context);
        center.setOrientation(LinearLayout.HORIZONTAL);
        center.setGravity(Gravity.CENTER);
        mProgress = new ProgressBar(context);
        // The spinner stays hidden until the Refreshing or RefreshReleased state.
        mProgress.setVisibility(View.GONE);
        center.addView(mProgress, new LinearLayout.LayoutParams((int) (18 * dp), (int) (18 * dp)));
        mTvHint = new TextView(context);
        mTvHint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mTvHint.setPadding((int) (8 * dp), 0, 0, 0);
        mTvHint.setText(mPullDownHint);
        center.addView(mTvHint);
        // The row fills the header width at a fixed 60 dp height, so the header's size does not
        // depend on the hint text.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (60 * dp));
        addView(center, lp);
    }

    public void setPullDownHint(String hint) {
        mPullDownHint = hint;
        // The pull-down hint is what shows at rest, so it is applied at once; the other setters
        // only store their text.
        mTvHint.setText(hint);
    }

    public void setRefreshingHint(String hint) {
        mRefreshingHint = hint;
    }

    public void setReleaseHint(String hint) {
        mReleaseHint = hint;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        switch (newState) {
            // None and PullDownToRefresh both hide the spinner, so the header resets when a pull
            // is cancelled or a refresh ends.
            case None:
            case PullDownToRefresh:
                mProgress.setVisibility(View.GONE);
                mTvHint.setText(mPullDownHint);
                break;
            // Only the text changes here; the spinner keeps whatever visibility it had.
            case ReleaseToRefresh:
                mTvHint.setText(mReleaseHint);
                break;
            case Refreshing:
            // RefreshReleased shares the Refreshing branch, so the spinner and refreshing hint
            // appear as soon as the finger lifts.
            case RefreshReleased:
                mProgress.setVisibility(View.VISIBLE);
                mTvHint.setText(mRefreshingHint);
                break;
            // Any other state leaves the text and spinner unchanged.
            default:
                break;
        }
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        // Hides the spinner at finish, whether or not the refresh succeeded, and returns the base
        // class's value unchanged.
        mProgress.setVisibility(View.GONE);
        return super.onFinish(refreshLayout, success);
    }
}
