// Stand-in for LoadMoreWrapper's LoadMoreAdapter (not served here): the wrapped adapter's rows plus
// one footer row that shows loading (and asks the listener for more when it binds), failed (tap to
// retry) or no more. The footer is there while load-more is enabled, or when disabled with
// show-no-more on.
package com.github.nukc.LoadMoreWrapper;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

@SuppressWarnings("unchecked")
public class LoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_FOOTER = -0x4c4d;

    public interface OnLoadMoreListener {
        void onLoadMore(Enabled enabled);
    }

    /** Handed to the listener so it can switch load-more off or mark the load failed. */
    public class Enabled {
        public void setLoadMoreEnabled(boolean enabled) {
            LoadMoreAdapter.this.setLoadMoreEnabled(enabled);
        }

        public void setLoadFailed(boolean isLoadFailed) {
            LoadMoreAdapter.this.setLoadFailed(isLoadFailed);
        }
    }

    private final RecyclerView.Adapter mAdapter;
    private final Enabled mEnabled = new Enabled();
    private OnLoadMoreListener mListener;
    private boolean mLoadMoreEnabled = true;
    private boolean mShowNoMoreEnabled = false;
    private boolean mLoadFailed = false;
    private boolean mLoading = false;

    public LoadMoreAdapter(RecyclerView.Adapter adapter) {
        mAdapter = adapter;
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                mLoading = false;
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart, itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                mLoading = false;
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                for (int i = 0; i < itemCount; i++) {
                    notifyItemMoved(fromPosition + i, toPosition + i);
                }
            }
        });
    }

    public void setLoadMoreListener(OnLoadMoreListener listener) {
        mListener = listener;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        boolean before = isFooterShown();
        mLoadMoreEnabled = enabled;
        mLoading = false;
        updateFooter(before);
    }

    public void setShowNoMoreEnabled(boolean enabled) {
        boolean before = isFooterShown();
        mShowNoMoreEnabled = enabled;
        updateFooter(before);
    }

    public void setLoadFailed(boolean isLoadFailed) {
        boolean before = isFooterShown();
        mLoadFailed = isLoadFailed;
        mLoading = false;
        updateFooter(before);
    }

    private boolean isFooterShown() {
        return mLoadMoreEnabled || mShowNoMoreEnabled;
    }

    private void updateFooter(boolean shownBefore) {
        int footerPosition = mAdapter.getItemCount();
        boolean shown = isFooterShown();
        if (shownBefore && !shown) {
            notifyItemRemoved(footerPosition);
        } else if (!shownBefore && shown) {
            notifyItemInserted(footerPosition);
        } else if (shown) {
            notifyItemChanged(footerPosition);
        }
    }

    @Override
    public int getItemCount() {
        return mAdapter.getItemCount() + (isFooterShown() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position == mAdapter.getItemCount() ? TYPE_FOOTER : mAdapter.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        return position == mAdapter.getItemCount() ? RecyclerView.NO_ID : mAdapter.getItemId(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new FooterHolder(parent.getContext());
        }
        return mAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterHolder) {
            bindFooter((FooterHolder) holder);
        } else {
            mAdapter.onBindViewHolder(holder, position);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if (holder instanceof FooterHolder) {
            bindFooter((FooterHolder) holder);
        } else {
            mAdapter.onBindViewHolder(holder, position, payloads);
        }
    }

    private void bindFooter(FooterHolder holder) {
        boolean loading = mLoadMoreEnabled && !mLoadFailed;
        holder.loading.setVisibility(loading ? View.VISIBLE : View.GONE);
        holder.failed.setVisibility(mLoadFailed ? View.VISIBLE : View.GONE);
        holder.noMore.setVisibility(!loading && !mLoadFailed ? View.VISIBLE : View.GONE);
        if (loading && !mLoading && mListener != null) {
            mLoading = true;
            final RecyclerView.ViewHolder h = holder;
            h.itemView.post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.onLoadMore(mEnabled);
                    }
                }
            });
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (!(holder instanceof FooterHolder)) {
            mAdapter.onViewRecycled(holder);
        }
    }

    @Override
    public boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
        return holder instanceof FooterHolder ? super.onFailedToRecycleView(holder)
                : mAdapter.onFailedToRecycleView(holder);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        if (!(holder instanceof FooterHolder)) {
            mAdapter.onViewAttachedToWindow(holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (!(holder instanceof FooterHolder)) {
            mAdapter.onViewDetachedFromWindow(holder);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Here the call is only forwarded, so a GridLayoutManager gets no span size lookup and the
        // footer takes one cell. The library's adapter sets one up so the footer fills the whole
        // row.
        mAdapter.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        mAdapter.onDetachedFromRecyclerView(recyclerView);
    }

    private class FooterHolder extends RecyclerView.ViewHolder {
        final View loading;
        final View failed;
        final View noMore;

        FooterHolder(Context context) {
            super(new FrameLayout(context));
            float density = context.getResources().getDisplayMetrics().density;
            FrameLayout root = (FrameLayout) itemView;
            root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));
            LinearLayout loadingLayout = new LinearLayout(context);
            loadingLayout.setGravity(Gravity.CENTER);
            loadingLayout.addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall));
            TextView loadingText = text(context, "加载中…");
            loadingText.setPadding((int) (8 * density), 0, 0, 0);
            loadingLayout.addView(loadingText);
            loading = loadingLayout;
            failed = text(context, "加载失败，点击重试");
            failed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setLoadFailed(false);
                }
            });
            noMore = text(context, "没有更多了");
            for (View view : new View[]{loading, failed, noMore}) {
                root.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }

        private TextView text(Context context, String text) {
            TextView view = new TextView(context);
            view.setText(text);
            view.setGravity(Gravity.CENTER);
            return view;
        }
    }
}
