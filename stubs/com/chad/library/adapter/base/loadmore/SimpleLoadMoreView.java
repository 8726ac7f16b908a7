// Stand-in for BaseRecyclerViewAdapterHelper's default load-more row (not served here): built in code
// (a spinner with text, a "tap to retry" text and a "no more" text), so it needs no library resources.
package com.chad.library.adapter.base.loadmore;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public final class SimpleLoadMoreView extends LoadMoreView {
    private final int mLoadingId = View.generateViewId();
    private final int mFailId = View.generateViewId();
    private final int mEndId = View.generateViewId();

    @Override
    public View createView(ViewGroup parent) {
        Context context = parent.getContext();
        float density = context.getResources().getDisplayMetrics().density;
        FrameLayout root = new FrameLayout(context);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));

        LinearLayout loading = new LinearLayout(context);
        loading.setId(mLoadingId);
        loading.setGravity(Gravity.CENTER);
        ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        loading.addView(progressBar);
        TextView loadingText = text(context, "加载中…");
        loadingText.setPadding((int) (8 * density), 0, 0, 0);
        loading.addView(loadingText);
        root.addView(loading, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        TextView fail = text(context, "加载失败，点击重试");
        fail.setId(mFailId);
        root.addView(fail, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        TextView end = text(context, "没有更多了");
        end.setId(mEndId);
        root.addView(end, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    private static TextView text(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    @Override
    public int getLayoutId() {
        // In this stub getLayoutId gives 0 and the row is built in code by createView. The
        // library's SimpleLoadMoreView instead returns its own layout resource, and the view ids
        // come from that layout.
        return 0;
    }

    @Override
    protected int getLoadingViewId() {
        return mLoadingId;
    }

    @Override
    protected int getLoadFailViewId() {
        return mFailId;
    }

    @Override
    protected int getLoadEndViewId() {
        return mEndId;
    }
}
