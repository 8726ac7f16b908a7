// Stand-in for BaseRecyclerViewAdapterHelper's BaseQuickAdapter (not served here): binds a list to
// one layout through convert(), wraps it with a header row, a footer row, an empty view and a
// load-more row (loading / failed, tap to retry / end), and reports item and child clicks with data
// positions (adapter position less the header row).
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    public static final int HEADER_VIEW = 0x10000111;
    public static final int LOADING_VIEW = 0x10000222;
    public static final int FOOTER_VIEW = 0x10000333;
    public static final int EMPTY_VIEW = 0x10000555;

    protected Context mContext;
    protected int mLayoutResId;
    protected LayoutInflater mLayoutInflater;
    protected List<T> mData;

    private LinearLayout mHeaderLayout;
    private LinearLayout mFooterLayout;
    private FrameLayout mEmptyLayout;
    private boolean mIsUseEmpty = true;

    private RecyclerView mRecyclerView;
    private RequestLoadMoreListener mRequestLoadMoreListener;
    private boolean mLoadMoreEnable = false;
    private boolean mLoading = false;
    private LoadMoreView mLoadMoreView = new SimpleLoadMoreView();

    private OnItemClickListener mOnItemClickListener;
    private OnItemChildClickListener mOnItemChildClickListener;

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        if (layoutResId != 0) {
            this.mLayoutResId = layoutResId;
        }
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    protected abstract void convert(K helper, T item);

    // ---- data ----

    public List<T> getData() {
        return mData;
    }

    /** The item at a data position, or null outside the data. */
    public T getItem(int position) {
        if (position >= 0 && position < mData.size()) {
            return mData.get(position);
        }
        return null;
    }

    /** New data starts paging over: load-more is on again and idle. */
    public void setNewData(List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        if (mRequestLoadMoreListener != null) {
            mLoadMoreEnable = true;
            mLoading = false;
            mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
        }
        notifyDataSetChanged();
    }

    public void replaceData(Collection<? extends T> data) {
        if (data != mData) {
            mData.clear();
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void addData(T data) {
        addData(mData.size(), data);
    }

    public void addData(int position, T data) {
        mData.add(position, data);
        if (mData.size() == 1) {
            notifyDataSetChanged();
        } else {
            notifyItemInserted(position + getHeaderLayoutCount());
        }
    }

    public void addData(Collection<? extends T> newData) {
        int start = mData.size();
        mData.addAll(newData);
        if (start == 0) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(start + getHeaderLayoutCount(), newData.size());
        }
    }

    public void remove(int position) {
        mData.remove(position);
        if (mData.isEmpty()) {
            notifyDataSetChanged();
            return;
        }
        int internalPosition = position + getHeaderLayoutCount();
        notifyItemRemoved(internalPosition);
        notifyItemRangeChanged(internalPosition, mData.size() - position);
    }

    // ---- header, footer, empty view ----

    public int getHeaderLayoutCount() {
        return mHeaderLayout == null || mHeaderLayout.getChildCount() == 0 ? 0 : 1;
    }

    public int getFooterLayoutCount() {
        return mFooterLayout == null || mFooterLayout.getChildCount() == 0 ? 0 : 1;
    }

    /** 1 when the empty view stands in for the whole list (set, in use, and no data). */
    public int getEmptyViewCount() {
        if (mEmptyLayout == null || mEmptyLayout.getChildCount() == 0 || !mIsUseEmpty) {
            return 0;
        }
        return mData.size() == 0 ? 1 : 0;
    }

    public int addHeaderView(View header) {
        return addHeaderView(header, -1);
    }

    public int addHeaderView(View header, int index) {
        if (mHeaderLayout == null) {
            mHeaderLayout = rowLayout(header.getContext());
        }
        int count = mHeaderLayout.getChildCount();
        if (index < 0 || index > count) {
            index = count;
        }
        mHeaderLayout.addView(header, index);
        notifyDataSetChanged();
        return index;
    }

    public int addFooterView(View footer) {
        if (mFooterLayout == null) {
            mFooterLayout = rowLayout(footer.getContext());
        }
        mFooterLayout.addView(footer);
        notifyDataSetChanged();
        return mFooterLayout.getChildCount() - 1;
    }

    public void removeAllFooterView() {
        if (getFooterLayoutCount() == 0) {
            return;
        }
        mFooterLayout.removeAllViews();
        notifyDataSetChanged();
    }

    private static LinearLayout rowLayout(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    public View getEmptyView() {
        return mEmptyLayout;
    }

    public void setEmptyView(View emptyView) {
        if (mEmptyLayout == null) {
            mEmptyLayout = new FrameLayout(emptyView.getContext());
            // The frame always fills the RecyclerView both ways; the library's version copies the
            // empty view's own width and height into the frame when that view has layout params.
            mEmptyLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mEmptyLayout.removeAllViews();
        removeFromParent(emptyView);
        mEmptyLayout.addView(emptyView);
        mIsUseEmpty = true;
        notifyDataSetChanged();
    }

    /** Inflates the layout into the RecyclerView this adapter is attached to. */
    public void setEmptyView(int layoutResId) {
        if (mRecyclerView == null) {
            throw new IllegalStateException("the adapter is not attached to a RecyclerView yet");
        }
        setEmptyView(LayoutInflater.from(mRecyclerView.getContext()).inflate(layoutResId, mRecyclerView, false));
    }

    public void isUseEmpty(boolean isUseEmpty) {
        mIsUseEmpty = isUseEmpty;
    }

    // ---- listeners ----

    public OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public OnItemChildClickListener getOnItemChildClickListener() {
        return mOnItemChildClickListener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    // ---- load more ----

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        mRequestLoadMoreListener = listener;
        mRecyclerView = recyclerView;
        mLoadMoreEnable = true;
        mLoading = false;
        mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
    }

    public void setLoadMoreView(LoadMoreView loadMoreView) {
        mLoadMoreView = loadMoreView;
    }

    public boolean isLoading() {
        return mLoading;
    }

    /** Turns load-more on (idle again, also after loadMoreEnd) or off. */
    public void setEnableLoadMore(boolean enable) {
        // Unlike the library's version, which only inserts or removes the load-more row and keeps
        // the loading flag and status, this clears the loading flag, resets the status to default
        // on enable, and redraws every row.
        mLoadMoreEnable = enable;
        mLoading = false;
        if (enable) {
            mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
        }
        notifyDataSetChanged();
    }

    /** 1 while a listener is set, load-more is on, there is data and the end row is not hidden. */
    public int getLoadMoreViewCount() {
        if (mRequestLoadMoreListener == null || !mLoadMoreEnable || mData.isEmpty()) {
            return 0;
        }
        if (mLoadMoreView.getLoadMoreStatus() == LoadMoreView.STATUS_END && mLoadMoreView.isLoadEndGone()) {
            return 0;
        }
        return 1;
    }

    private int getLoadMoreViewPosition() {
        return getHeaderLayoutCount() + mData.size() + getFooterLayoutCount();
    }

    public void loadMoreComplete() {
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        mLoading = false;
        mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
        notifyItemChanged(getLoadMoreViewPosition());
    }

    public void loadMoreEnd() {
        loadMoreEnd(false);
    }

    /** No more pages: shows the end row (or none if gone) and requests nothing until re-enabled. */
    public void loadMoreEnd(boolean gone) {
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        mLoading = false;
        mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_END);
        mLoadMoreView.setLoadMoreEndGone(gone);
        if (gone) {
            notifyItemRemoved(getLoadMoreViewPosition());
        } else {
            notifyItemChanged(getLoadMoreViewPosition());
        }
    }

    public void loadMoreFail() {
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        mLoading = false;
        mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_FAIL);
        notifyItemChanged(getLoadMoreViewPosition());
    }

    /**
     * Turns load-more off now, and back on after the next layout if the rows overflow the
     * RecyclerView (the last row is not fully visible or the first row is scrolled off).
     */
    public void disableLoadMoreIfNotFullPage() {
        setEnableLoadMore(false);
        final RecyclerView recyclerView = mRecyclerView;
        // A StaggeredGridLayoutManager leaves load-more off here, whereas the library's version
        // also checks whether a staggered grid fills the page before turning it back on.
        if (recyclerView == null || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        final LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                boolean fullPage = manager.findLastCompletelyVisibleItemPosition() + 1 < getItemCount()
                        || manager.findFirstCompletelyVisibleItemPosition() > 0;
                if (fullPage) {
                    setEnableLoadMore(true);
                }
            }
        });
    }

    private void autoLoadMore() {
        if (mLoading || mLoadMoreView.getLoadMoreStatus() != LoadMoreView.STATUS_DEFAULT) {
            return;
        }
        mLoading = true;
        mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_LOADING);
        Runnable request = new Runnable() {
            @Override
            public void run() {
                if (mRequestLoadMoreListener != null) {
                    mRequestLoadMoreListener.onLoadMoreRequested();
                }
            }
        };
        if (mRecyclerView != null) {
            mRecyclerView.post(request);
        } else {
            request.run();
        }
    }

    // ---- RecyclerView.Adapter ----

    @Override
    public int getItemCount() {
        if (getEmptyViewCount() == 1) {
            return 1;
        }
        return getHeaderLayoutCount() + mData.size() + getFooterLayoutCount() + getLoadMoreViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (getEmptyViewCount() == 1) {
            return EMPTY_VIEW;
        }
        int headerCount = getHeaderLayoutCount();
        if (position < headerCount) {
            return HEADER_VIEW;
        }
        int adjPosition = position - headerCount;
        if (adjPosition < mData.size()) {
            return getDefItemViewType(adjPosition);
        }
        return adjPosition - mData.size() < getFooterLayoutCount() ? FOOTER_VIEW : LOADING_VIEW;
    }

    /** The view type of a data row (data position). */
    protected int getDefItemViewType(int position) {
        return 0;
    }

    private static boolean isFixedViewType(int viewType) {
        return viewType == HEADER_VIEW || viewType == FOOTER_VIEW || viewType == EMPTY_VIEW
                || viewType == LOADING_VIEW;
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        K holder;
        switch (viewType) {
            case HEADER_VIEW:
                holder = createBaseViewHolder(removeFromParent(mHeaderLayout));
                break;
            case FOOTER_VIEW:
                holder = createBaseViewHolder(removeFromParent(mFooterLayout));
                break;
            case EMPTY_VIEW:
                holder = createBaseViewHolder(removeFromParent(mEmptyLayout));
                break;
            case LOADING_VIEW:
                holder = createBaseViewHolder(mLoadMoreView.createView(parent));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mLoadMoreView.getLoadMoreStatus() == LoadMoreView.STATUS_FAIL) {
                            mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
                            notifyItemChanged(getLoadMoreViewPosition());
                        }
                    }
                });
                break;
            default:
                holder = onCreateDefViewHolder(parent, viewType);
                bindItemClick(holder);
        }
        holder.setAdapter(this);
        return holder;
    }

    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, mLayoutResId);
    }

    protected K createBaseViewHolder(ViewGroup parent, int layoutResId) {
        return createBaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
    }

    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        // This always builds a plain BaseViewHolder and casts it, so an adapter whose K is a
        // BaseViewHolder subclass gets a ClassCastException once the holder reaches code typed
        // with that subclass; the library's adapter creates the subclass by reflection.
        return (K) new BaseViewHolder(view);
    }

    private void bindItemClick(final K holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getLayoutPosition();
                if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(BaseQuickAdapter.this, v, position - getHeaderLayoutCount());
                }
            }
        });
    }

    private static View removeFromParent(View view) {
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
        return view;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        holder.setAdapter(this);
        int viewType = holder.getItemViewType();
        if (viewType == LOADING_VIEW) {
            mLoadMoreView.convert(holder);
            autoLoadMore();
        } else if (!isFixedViewType(viewType)) {
            convert(holder, getItem(position - getHeaderLayoutCount()));
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (mRecyclerView == null) {
            mRecyclerView = recyclerView;
        }
        mContext = recyclerView.getContext();
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) manager;
            final GridLayoutManager.SpanSizeLookup defLookup = gridManager.getSpanSizeLookup();
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (isFixedViewType(getItemViewType(position))) {
                        return gridManager.getSpanCount();
                    }
                    return defLookup.getSpanSize(position);
                }
            });
        }
    }
}
