/*
 * Shows a paged list of the user's own comments, loaded the first time the fragment becomes
 * visible by starting a pull-to-refresh. The refresh and load-more callbacks ask the presenter for
 * page mPage, and the presenter reports back through the success and fail methods, which advance
 * mPage or leave it alone. Admire taps change the item at once, before the server answers, and the
 * fail callbacks undo that change. Other child clicks open the reply screen, an image preview or a
 * news screen chosen by the news type.
 */
package com.zennorel.news.ui.news.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.View

import com.zennorel.business.mvp.BaseLazyMvpFragment
import com.zennorel.core.ext.networkConnected
import com.zennorel.core.ext.toSimpleLinearLayout
import com.zennorel.news.FYNewsApplication
import com.zennorel.news.R
import com.zennorel.news.common.ui.BaseListBean
import com.zennorel.news.ui.news.ImgsPreviewActivity
import com.zennorel.news.ui.news.NewsAtlasActivity
import com.zennorel.news.ui.news.NewsCommentReplyActivity
import com.zennorel.news.ui.news.NewsDetailActivity
import com.zennorel.news.ui.news.NewsSubjectActivity
import com.zennorel.news.ui.news.NewsVideoActivity
import com.zennorel.news.ui.news.adapter.comment.UserCommentCenterAdapter
import com.zennorel.news.ui.news.contract.UserCommentContract
import com.zennorel.news.ui.news.contract.impl.UserCommentImpl
import com.zennorel.news.ui.news.model.NewsCommentListBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class MyCommentListFragment : BaseLazyMvpFragment<UserCommentContract.View, UserCommentContract.Presenter>(), UserCommentContract.View, OnRefreshListener, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.RequestLoadMoreListener {

    companion object {
        /**
         * The member id goes into the arguments under "member_id", and initData reads it back from
         * the same key.
         */
        fun instance(memberId: String): Fragment {
            val mFragment = MyCommentListFragment()
            val bundle = Bundle()
            bundle.putString("member_id", memberId)
            mFragment.setArguments(bundle)
            return mFragment
        }
    }

    override var mPresenter: UserCommentContract.Presenter = UserCommentImpl()

    /**
     * Both views are looked up on first access, so they must not be touched before the fragment's
     * view exists.
     */
    val mRefreshLayout by lazy { view?.findViewById<View>(R.id.refresh_layout) as SmartRefreshLayout }
    val mRecyclerView by lazy { view?.findViewById<View>(R.id.recycler_view) as RecyclerView }

    override fun getLayoutResource(): Int = R.layout.fragment_user_comment

    override fun lazyLoad() {
        // autoRefresh(0) starts the refresh with no delay, which calls onRefresh to load page 1.
        mRefreshLayout.autoRefresh(0)
    }

    private var memberId: String = ""

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // If the argument is missing, the current value is kept.
        memberId = arguments?.getString("member_id") ?: memberId
    }

    override fun initView(view: View) {
        mRefreshLayout.setEnableOverScrollBounce(false)
        mRefreshLayout.setOnRefreshListener(this)

        mRecyclerView.toSimpleLinearLayout(activity!!)
        mRecyclerView.adapter = mAdapter
        mAdapter.onItemChildClickListener = this
        // Load-more is tied to mRecyclerView, so scrolling to the end calls onLoadMoreRequested.
        mAdapter.setOnLoadMoreListener(this, mRecyclerView)
    }

    val mAdapter by lazy { UserCommentCenterAdapter() }
    /**
     * mPage is the next page to request and starts at 1.
     */
    var mPage = 1

    override fun onRefresh(refreshlayout: RefreshLayout?) {
        mPage = 1
        mPresenter.getMyComment(mPage)
        // Load-more is switched back on so paging can resume after an earlier loadMoreEnd.
        mAdapter.setEnableLoadMore(true)
    }

    override fun onLoadMoreRequested() {
        mPresenter.getMyComment(mPage)
    }

    override fun onRefreshCommentSuccess(list: BaseListBean<NewsCommentListBean>) {
        if (mRefreshLayout.isRefreshing) mRefreshLayout.finishRefresh()
        mAdapter.setNewData(list.list)
        // After page 1 loads, mPage becomes 2, so the next load-more asks for page 2.
        mPage++
        if (list.isHaveData) mAdapter.loadMoreComplete() else mAdapter.loadMoreEnd()
    }

    override fun onLoadmoreCommentSuccess(list: BaseListBean<NewsCommentListBean>) {
        mAdapter.addData(list.list)
        // mPage only advances on success.
        mPage++
        if (list.isHaveData) mAdapter.loadMoreComplete() else mAdapter.loadMoreEnd()
    }

    /**
     * Only the spinner is stopped, so the old rows and mPage stay as they were.
     */
    override fun onRefreshCommentFail() {
        if (mRefreshLayout.isRefreshing) mRefreshLayout.finishRefresh()
    }

    override fun onLoadmoreCommentFail() {
        // mPage was not advanced, so a retry requests the same page again.
        mAdapter.loadMoreFail()
    }

    /**
     * This undoes the admire that onItemChildClick already showed, and redraws just that row.
     */
    override fun admireCommentFail(position: Int) {
        val bean = mAdapter.getItem(position)
        bean?.apply {
            this.cancelAdmire()
            mAdapter.notifyItemChanged(position)
        }
    }

    /**
     * This puts the admire back after a failed cancel.
     */
    override fun cancelAdmireCommentFail(position: Int) {
        val bean = mAdapter.getItem(position)
        bean?.apply {
            this.admire()
            mAdapter.notifyItemChanged(position)
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = mAdapter.getItem(position)
        // getItem gives null for a position outside the data, so the click is ignored.
        if (item == null) return
        when (view.getId()) {
            R.id.tv_reply -> { //评论
                NewsCommentReplyActivity.launch(activity!!, item)
            }
            R.id.iv_admire -> { //点赞
                FYNewsApplication.instance.checkLogin {
                    // The fragment may have been detached by the time this callback runs.
                    if(activity == null) return@checkLogin
                    activity!!.networkConnected {
                        // The row changes before the request finishes. For example, an admired
                        // item with a count of 5 shows 4 at once, and if the cancel fails,
                        // cancelAdmireCommentFail restores it using the same position.
                        if (item.isAdmire) {
                            mPresenter.cancelAdmireComment(item.getId(), position)
                            item.setIs_admire(0)
                            item.minusAdmire()
                        } else {
                            mPresenter.admireComment(item.getId(), position)
                            item.setIs_admire(1)
                            item.addAdmire()
                        }
                        adapter.notifyItemChanged(position)
                    }
                }
            }
            R.id.llt_news -> { //新闻
                val bean = item.getNews_info()
                // Only types 1 to 4 open a screen; any other type does nothing.
                when (bean.getType()) {
                    1 -> //普通新闻
                        NewsDetailActivity.launch(activity!!, bean)
                    2 -> //视频新闻
                        NewsVideoActivity.launch(activity!!, bean)
                    3 -> //专题新闻
                        NewsSubjectActivity.launch(activity!!, bean)
                    4 -> //图集新闻
                        NewsAtlasActivity.launch(activity!!, bean)
                }
            }
            R.id.iv_comment -> { //图片
                // Only the first image is previewed, and it is cast to String.
                ImgsPreviewActivity.start(activity!!, item.getImage().get(0) as String)
            }
        }
    }
}
