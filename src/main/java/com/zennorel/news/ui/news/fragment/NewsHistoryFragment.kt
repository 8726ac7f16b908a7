/*
 * Shows the reading history as a paged list with pinned section headers, and forwards the host
 * activity's edit, select-all and delete actions to the adapter. Loading goes through the
 * presenter, which is given the adapter itself and the current page. The presenter reports back
 * through onLoadNewsHistorySuccess, which refreshes the list, advances mPage and settles the
 * load-more state. The host's edit button is enabled only while the adapter holds rows.
 */
package com.zennorel.news.ui.news.fragment

import android.app.Activity
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.View
import com.zennorel.business.mvp.BaseLazyMvpFragment
import com.zennorel.core.ext.getLayout
import com.zennorel.core.ext.toSimpleLinearLayout
import com.zennorel.core.util.UIUtil
import com.zennorel.news.R
import com.zennorel.news.ui.home.model.NewsListBean
import com.zennorel.news.ui.news.NewsAtlasActivity
import com.zennorel.news.ui.news.NewsDetailActivity
import com.zennorel.news.ui.news.NewsHistoryActivity
import com.zennorel.news.ui.news.NewsSubjectActivity
import com.zennorel.news.ui.news.NewsVideoActivity
import com.zennorel.news.ui.news.adapter.NewsHistoryAdapter
import com.zennorel.news.ui.news.contract.NewsHistoryContract
import com.zennorel.news.ui.news.contract.impl.NewsHistoryImpl
import com.chad.library.adapter.base.BaseQuickAdapter
import com.oushangfeng.pinnedsectionitemdecoration.PinnedHeaderItemDecoration

class NewsHistoryFragment : BaseLazyMvpFragment<NewsHistoryContract.View, NewsHistoryContract.Presenter>(),
    NewsHistoryContract.View,
    BaseQuickAdapter.OnItemClickListener,
    BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * The lookup goes through getView(), so this must first be read after the view has been
     * created.
     */
    val mRecyclerView by lazy { getView()?.findViewById<View>(R.id.recycler_view) as RecyclerView }

    val mEmptyView by lazy {
        getLayout(R.layout.view_history_empty, UIUtil.getContext())
    }

    val mAdapter by lazy { NewsHistoryAdapter() }

    override var mPresenter: NewsHistoryContract.Presenter = NewsHistoryImpl()

    /**
     * Stays null when the host is another activity, and then every ?. call on it does nothing.
     */
    var mActivity: NewsHistoryActivity? = null

    /**
     * The next page to request. It is advanced only when a page comes back non-empty, so an empty
     * result asks for the same page again.
     */
    var mPage = 0

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        if (activity is NewsHistoryActivity) {
            mActivity = activity
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.fragment_news_history
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The fragment never adds rows itself. After a successful load it only notifies the
        // adapter, so the presenter must fill it.
        mPresenter.loadNewsHistory(mAdapter, mPage)
    }

    override fun initView(view: View) {
        mRecyclerView.toSimpleLinearLayout(context)
        mRecyclerView.adapter = mAdapter
        mRecyclerView.addItemDecoration(
            PinnedHeaderItemDecoration.Builder(1).create()
        )
        mRecyclerView.setHasFixedSize(true)
    }

    override fun initListener() {
        mAdapter.onItemClickListener = this
        mAdapter.setOnLoadMoreListener(this, mRecyclerView)
    }

    /**
     * Re-syncs the host's edit button each time the fragment becomes visible.
     */
    override fun onFragmentVisibleChange(isVisible: Boolean) {
        if (isVisible) {
            if (mAdapter.data.isEmpty()) {
                mActivity?.setEditEnabled(false)
            } else {
                mActivity?.setEditEnabled(true)
            }
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val item = mAdapter.getItem(position)
        item?.let {
            val entity = it.data
            if (entity is NewsListBean) {
                // Types other than 1 to 4 are ignored, so the click does nothing.
                when (entity.type) {
                    //新闻
                    1 -> NewsDetailActivity.launch(activity!!, entity)
                    //视频
                    2 -> NewsVideoActivity.launch(activity!!, entity)
                    //专题
                    3 -> NewsSubjectActivity.launch(activity!!, entity)
                    //图集
                    4 -> NewsAtlasActivity.launch(activity!!, entity)
                }
            }
        }
    }


    override fun onLoadMoreRequested() {
        mPresenter.loadNewsHistory(mAdapter, mPage)
    }

    /**
     * For example, 20 rows marks the load complete and moves mPage from 0 to 1. 12 rows marks the
     * end. An empty first page shows the empty view.
     */
    override fun onLoadNewsHistorySuccess(list: List<NewsListBean>) {
        if (list.isEmpty()) {
            if (mAdapter.data.isEmpty()) {
                mAdapter.setEmptyView(mEmptyView)
            }
        } else {
            mActivity?.setEditEnabled(true)
            mAdapter.notifyDataSetChanged()
            mPage++
        }

        // Only load-more requests set isLoading, so the first load leaves the load-more footer
        // alone.
        if (mAdapter.isLoading) {
            if (list.size < 20) {
                mAdapter.loadMoreEnd()
            } else {
                mAdapter.loadMoreComplete()
            }
        }
    }

    fun setEditMode(edit: Boolean) {
        mAdapter.setEdit(edit)
    }

    fun selectAll(checkAll: Boolean) {
        mAdapter.setCheckAll(checkAll)
    }

    /**
     * The adapter removes the checked rows and returns them, and the presenter deletes them. The
     * empty view is set only if none is attached yet.
     */
    fun deleteHistory() {
        val history = mAdapter.deleteHistory()
        mPresenter.deleteNewsHistory(history)
        mActivity?.deleteAllSuccess()
        if (mAdapter.itemCount == 0 && mAdapter.emptyViewCount == 0) {
            mAdapter.setEmptyView(mEmptyView)
        }
    }
}
