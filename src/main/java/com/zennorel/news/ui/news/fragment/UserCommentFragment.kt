/*
 * Shows a paged list of one member's comments with pull-to-refresh and load-more, and handles taps
 * on each row. The member id arrives through the arguments built by instance, is read in initData,
 * and is passed with mPage to the presenter on each fetch. The presenter answers through the
 * refresh or load-more success and fail callbacks, which replace or append adapter data and
 * advance mPage. Like taps change the row before the request, and the fail callbacks undo that
 * change. The fragment registers with EventBusCompat in initView and unregisters in onDestroy,
 * receiving CommentEvent updates on the main thread.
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
import com.zennorel.news.ui.circle.event.EventBusCompat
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
import com.zennorel.news.ui.news.model.event.CommentEvent
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 用户评论
 */
class UserCommentFragment : BaseLazyMvpFragment<UserCommentContract.View, UserCommentContract.Presenter>(), UserCommentContract.View, OnRefreshListener, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.RequestLoadMoreListener {

    override var mPresenter: UserCommentContract.Presenter = UserCommentImpl()

    /**
     * Resolved on first access from the fragment's view, so it must not be read before the view
     * exists; a null view makes the cast throw.
     */
    val mRefreshLayout: SmartRefreshLayout by lazy {  view?.findViewById<View>(R.id.refresh_layout) as SmartRefreshLayout }//SmartRefreshLayout

    val mRecyclerView: RecyclerView by lazy {  view?.findViewById<View>(R.id.recycler_view) as RecyclerView } //RecyclerView

    val mAdapter: UserCommentCenterAdapter by lazy {  UserCommentCenterAdapter() }

    private var memberId: String = ""

    /* 页码 */
    var mPage = 1

    companion object {
        fun instance(memberId: String): Fragment {
            return UserCommentFragment().apply {
                arguments = Bundle().apply {
                    // This key must match the one read back in initData.
                    putString("member_id", memberId)
                }
            }
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.fragment_user_comment
    }

    override fun lazyLoad() {
        // Starts a refresh with no delay, so onRefresh fetches page 1 when the fragment first
        // loads.
        mRefreshLayout.autoRefresh(0)
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // Keeps the empty default when no argument was set.
        memberId = arguments?.getString("member_id") ?: memberId
    }

    override fun initView(view: View) {
        mRefreshLayout.apply {
            setEnableOverScrollBounce(false)
            setOnRefreshListener(this@UserCommentFragment)
        }

        mRecyclerView.apply {
            toSimpleLinearLayout(activity!!)
            adapter = mAdapter
        }
        mAdapter.setOnItemChildClickListener(this)
        mAdapter.setOnLoadMoreListener(this, mRecyclerView)
        EventBusCompat.register(this)
    }

    /**
     * SmartRefreshLayout刷新
     */
    override fun onRefresh(refreshlayout: RefreshLayout?) {
        mPage = 1
        mPresenter.getCommentList(memberId, mPage)
        // Turns load-more back on, since a previous loadMoreEnd may have stopped it.
        mAdapter.setEnableLoadMore(true)
    }

    override fun onLoadMoreRequested() {
        // Uses the page number already advanced by the last success, so a failed load-more asks
        // for the same page again.
        mPresenter.getCommentList(memberId, mPage)
    }

    /**
     * 获取新闻评论刷新成功
     */
    override fun onRefreshCommentSuccess(list: BaseListBean<NewsCommentListBean>) {
        if (mRefreshLayout.isRefreshing) mRefreshLayout.finishRefresh()
        mAdapter.setNewData(list.list)
        // isHaveData then decides paging: loadMoreComplete keeps load-more open, loadMoreEnd stops
        // it.
        mPage++
        if (list.isHaveData()) mAdapter.loadMoreComplete() else mAdapter.loadMoreEnd()
    }

    /**
     * 获取新闻评论加载更多成功
     */
    override fun onLoadmoreCommentSuccess(list: BaseListBean<NewsCommentListBean>) {
        mAdapter.addData(list.list)
        mPage++
        if (list.isHaveData()) mAdapter.loadMoreComplete() else mAdapter.loadMoreEnd()
    }

    /** 获取新闻评论刷新失败 */
    override fun onRefreshCommentFail() {
        if (mRefreshLayout.isRefreshing) mRefreshLayout.finishRefresh()
    }

    /** 获取新闻评论加载更多失败 */
    override fun onLoadmoreCommentFail() {
        mAdapter.loadMoreFail()
    }

    /** 点赞评论失败 */
    override fun admireCommentFail(position: Int) {
        // Rolls back the like applied in onItemChildClick; a null item for that position skips the
        // rollback.
        mAdapter.getItem(position)?.run {
            cancelAdmire()
            mAdapter.notifyItemChanged(position)
        }
    }

    /** 取消点赞评论失败 */
    override fun cancelAdmireCommentFail(position: Int) {
        mAdapter.getItem(position)?.run {
            admire()
            mAdapter.notifyItemChanged(position)
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        mAdapter.getItem(position)?.run {
            when (view.id) {
                R.id.iv_comment -> {
                    // Previews only the first image of the comment.
                    ImgsPreviewActivity.start(activity!!, image[0])
                }
                R.id.iv_admire -> {
                    FYNewsApplication.instance.checkLogin {
                        activity?.networkConnected {
                            // The row is changed before the request completes; admireCommentFail
                            // or cancelAdmireCommentFail reverses it using the same position.
                            if (isAdmire()) {
                                mPresenter.cancelAdmireComment(id, position)
                                this.is_admire = 0
                                this.minusAdmire()
                            } else {
                                mPresenter.admireComment(id, position)
                                this.is_admire = 1
                                this.addAdmire()
                            }
                            adapter.notifyItemChanged(position)
                        }
                    }
                }
                R.id.tv_reply -> {
                    NewsCommentReplyActivity.launch(activity!!, this)
                }
                R.id.llt_news -> {
                    // Any type value other than 1 to 4 leaves the tap without effect.
                    when (this.news_info.type) {
                        1 -> { //普通新闻
                            NewsDetailActivity.launch(activity!!, this.news_info)
                        }
                        2 -> { //视频新闻
                            NewsVideoActivity.launch(activity!!, this.news_info)
                        }
                        3 -> { //专题新闻
                            NewsSubjectActivity.launch(activity!!, this.news_info)
                        }
                        4 -> { //图集新闻
                            NewsAtlasActivity.launch(activity!!, this.news_info)
                        }
                        else -> {}
                    }
                }
                else -> {}
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateCommentEvent(event: CommentEvent) {
        // Applies a comment changed elsewhere to the matching row of this list.
        mAdapter.updateComment(event.newsCommentListBean)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in initView; without it the bus keeps a reference to this
        // destroyed fragment.
        EventBusCompat.unRegister(this)
    }
}
