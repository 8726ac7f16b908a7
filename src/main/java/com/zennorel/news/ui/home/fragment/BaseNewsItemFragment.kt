/*
 * Base screen for one channel's list, showing either news or video items; the subclass's type
 * string picks both the presenter and the adapter, so they always match. initView wires the state
 * view, refresh layout, recycler view and listeners. lazyLoad then reads the channel from the
 * arguments and asks the presenter for history. Refresh, load-more and the empty or error retries
 * all go back to the presenter with that channel, and the presenter answers through the contract
 * callbacks, which switch state screens, fill the adapter and show tips. Video playback is
 * released when its row leaves the window or the fragment is hidden.
 */
package com.zennorel.news.ui.home.fragment

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import cn.jzvd.JZMediaManager
import cn.jzvd.JZUtils
import cn.jzvd.JZVideoPlayer
import cn.jzvd.JZVideoPlayerManager
import cn.jzvd.JZVideoPlayerStandard

import com.zennorel.business.mvp.BaseLazyMvpFragment
import com.zennorel.business.view.StateView
import com.zennorel.business.view.autoback.AutoScrollBackLayout
import com.zennorel.core.ext.toSimpleLinearLayout
import com.zennorel.core.ext.str
import com.zennorel.core.util.UIUtil
import com.zennorel.news.R
import com.zennorel.news.common.user.ChannelListBean
import com.zennorel.news.global.Global
import com.zennorel.news.ui.home.adapter.BaseNewsListAdapter
import com.zennorel.news.ui.home.adapter.NewsListAdapter
import com.zennorel.news.ui.home.adapter.VideoListAdapter
import com.zennorel.news.ui.home.contract.NewsItemContract
import com.zennorel.news.ui.home.contract.impl.NewsItemPresenterImpl
import com.zennorel.news.ui.home.contract.impl.VideoItemPresenterImpl
import com.zennorel.news.ui.home.model.EntertainmentBean
import com.zennorel.news.ui.home.model.FilterBean
import com.zennorel.news.ui.home.model.NewsListBean
import com.zennorel.news.ui.home.view.AnimationUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

abstract class BaseNewsItemFragment:
        BaseLazyMvpFragment<NewsItemContract.View, NewsItemContract.Presenter>(),NewsItemContract.View, OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener, RecyclerView.OnChildAttachStateChangeListener,
        StateView.OnEmptyClickListener, StateView.OnErrorClickListener, BaseQuickAdapter.OnItemClickListener {

    /**
     * Subclasses supply this; "module_type_news" selects the news presenter and adapter, and any
     * other value selects the video ones.
     */
    abstract val type: String

    /**
     * Stays null until lazyLoad reads it from the arguments; every presenter call dereferences it
     * with !!, so those calls throw if Global.EXTRA_CHANNEL was not supplied.
     */
    var mChannel: ChannelListBean? = null

    var mStateView: StateView? = null

    override var mPresenter: NewsItemContract.Presenter = if (type == "module_type_news")
        NewsItemPresenterImpl() else VideoItemPresenterImpl()

    /**
     * These lookups resolve on first access from the fragment's view, so they must first be
     * touched after the view exists; casting a null view result to a non-null type throws.
     */
    val mRefreshLayout by lazy {
        view?.findViewById<View>(R.id.refreshLayout) as SmartRefreshLayout
    }

    val mRecyclerView by lazy {
        view?.findViewById<View>(R.id.recyclerView) as RecyclerView
    }

    val scrollBackLayout by lazy {
        view?.findViewById<View>(R.id.scroll_back_layout) as AutoScrollBackLayout
    }

    val mTvTopTip by lazy {
        view?.findViewById<View>(R.id.tv_top_tip) as TextView
    }

    val mTvBottomTip by lazy {
        view?.findViewById<View>(R.id.tv_bottom_tip) as TextView
    }

    /**
     * Chosen by the same test as mPresenter.
     */
    val mAdapter: BaseNewsListAdapter by lazy {
        if(type == "module_type_news") NewsListAdapter() else VideoListAdapter()
    }

    /**
     * Page number sent with each load-more request; it starts at 1 and only grows on load-more
     * success, and refresh does not reset it.
     */
    var mPage = 1

    override fun getLayoutResource(): Int = R.layout.fragment_news_item

    override fun initView(view: View) {

        //初始化加载布局
        mStateView = StateView.inject(view)
        mStateView?.let {
            it.setLoadingResource(R.layout.layout_loading)
            it.setRetryResource(R.layout.layout_net_error)
            it.setEmptyResource(R.layout.layout_news_empty)
            it.setOnEmptyClickListener(this)
            it.setOnErrorClickListener(this)
        }

        //关闭上下超过惯性范围后的回弹距离
        mRefreshLayout.setEnableOverScrollBounce(false)

        mRecyclerView.toSimpleLinearLayout(UIUtil.getContext())
        mRecyclerView.adapter = mAdapter
        mRecyclerView.setHasFixedSize(true)


        mRefreshLayout.setOnRefreshListener(this)
        mRecyclerView.addOnChildAttachStateChangeListener(this)
        // Binding to the recycler view lets the adapter call onLoadMoreRequested when the list
        // nears its end.
        mAdapter.setOnLoadMoreListener(this, mRecyclerView)
        mAdapter.onItemClickListener = this

        scrollBackLayout.bindScrollBack()
    }

    override fun lazyLoad() {
        mChannel = arguments?.getParcelable<ChannelListBean>(Global.EXTRA_CHANNEL)
        mStateView?.showLoading()
        // The loading screen stays up until a history callback replaces it; the items already in
        // the adapter are passed along.
        mPresenter.loadHistoryNews(mChannel!!,mAdapter.data)
    }

    override fun onRefresh(refreshlayout: RefreshLayout?) {
        mPresenter.refreshNewsList(mChannel!!,mAdapter.data)
    }

    override fun onLoadMoreRequested() {
        mPresenter.loadMoreNewsList(mChannel!!,mPage)
    }


    override fun onEmptyClick() {
        //重新加载
        mPresenter.refreshNewsList(mChannel!!,mAdapter.data)
    }

    override fun onErrorClick() {
        //重新加载
        mPresenter.refreshNewsList(mChannel!!,mAdapter.data)
    }

    override fun onChildViewAttachedToWindow(view: View) {
    }

    override fun onChildViewDetachedFromWindow(view: View) {
        // Only a row holding a player matters here, and all videos are released only when that
        // player's sources contain the URI currently playing, so scrolling away a row that is not
        // playing leaves playback alone.
        val jzvdStd: JZVideoPlayerStandard? = view.findViewById(R.id.video_player)
        if (jzvdStd != null) {
            val urls = jzvdStd.dataSourceObjects
            if (urls != null&&JZUtils.dataSourceObjectsContainsUri(urls, JZMediaManager.getCurrentDataSource())) {
                val currentJzvd = JZVideoPlayerManager.getCurrentJzvd()
                //非全屏播放时才释放
                if (currentJzvd != null && currentJzvd.currentScreen != 2) {
                    JZVideoPlayer.releaseAllVideos()
                }
            }
        }
    }

    override fun onFragmentVisibleChange(isVisible: Boolean) {
        if (!isVisible){
            // Hiding the fragment stops any video regardless of screen mode.
            JZVideoPlayer.releaseAllVideos()
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
    }


    override fun onLoadHistorySuccess(newList: List<NewsListBean>) {
        mStateView?.showContent()
        mAdapter.setNewData(newList)
        //刷新时间
        if((System.currentTimeMillis() - newList.first().refreshTime)>=1800000){
            mRefreshLayout.autoRefresh()
        }
    }

    override fun onRefreshNewsListSuccess(newList: List<NewsListBean>, count: Int, entertainment_rank_list: EntertainmentBean?) {
        // A result can arrive after the view is gone; returning here keeps the lazy view lookups
        // from running without a view.
        if (view == null) {
            return
        }
        if (mRefreshLayout.isRefreshing) {
            // A delay of 0 closes the refresh header at once.
            mRefreshLayout.finishRefresh(0)
        }
        mStateView?.showContent()
        mAdapter.setNewData(newList)
        // A positive count shows the new-items tip and turns load-more off if the list does not
        // fill a page; a zero count with an empty list shows the empty screen; otherwise the
        // no-more-news tip appears.
        if (count > 0) {
            mAdapter.disableLoadMoreIfNotFullPage()
            mTvTopTip.text = str(R.string.update_news_count, count)
            AnimationUtil.showTopTip(mTvTopTip,mRecyclerView)
        } else if (mAdapter.data.isEmpty()){
            mStateView?.showEmpty()
        } else {
            mTvTopTip.text = str(R.string.no_more_news)
            AnimationUtil.showTopTip(mTvTopTip,mRecyclerView)
        }
    }

    override fun onDeleteNewsSuccess(news: FilterBean) {
        mAdapter.onDeleteItem(news)
    }

    override fun onUpdateNewsSuccess(news: FilterBean) {
        mAdapter.onUpdateItem(news)
    }

    override fun onLoadMoreNewsListSuccess(newList: List<NewsListBean>, count: Int) {
        // The page advances only on success, so after the first load-more succeeds mPage is 2 and
        // the next request asks for page 2.
        mPage ++
        mAdapter.loadMoreComplete()
        mAdapter.addData(newList)
    }

    override fun onNoMoreNews(string: String) {
        // Tells the adapter to stop asking for more pages.
        mAdapter.loadMoreEnd()
    }


    override fun onRefreshNewsListError(string: String) {
        if (view == null) {
            return
        }
        if (mRefreshLayout.isRefreshing) {
            mRefreshLayout.finishRefresh(0)
        }
        // With nothing shown, the full error screen offers a retry; with items shown, the list
        // stays and the message appears as a bottom tip.
        if (mAdapter.data.isEmpty()){
            mStateView?.showError()
        } else {
            mTvBottomTip.text = string
            AnimationUtil.showBottomTip(mTvBottomTip)
        }
    }

    override fun onLoadMoreNewsListError(string: String) {
        // The adapter's load-more state is reset before the view check, so it leaves the loading
        // state even when no view remains.
        mAdapter.loadMoreFail()
        if (view == null) {
            return
        }
        mTvBottomTip.text = string
        AnimationUtil.showBottomTip(mTvBottomTip)
    }

    fun onScrollTop() {
        mRecyclerView.scrollToPosition(0)
        // Starting a refresh only when none is running avoids a second overlapping request.
        if (!mRefreshLayout.isRefreshing) {
            mRefreshLayout.autoRefresh(0)
        }
    }

    override fun cancelCollectNewsFail(position: Int) {
    }

    override fun collectNewsFail(position: Int) {
    }
}
