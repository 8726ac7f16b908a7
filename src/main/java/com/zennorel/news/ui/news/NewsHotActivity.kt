/*
 * Shows a paged list of hot news items with pull-to-refresh, load-more, a fading collapsible
 * header, and cleanup of inline video playback. The page's listeners are set, then an automatic
 * refresh starts the first load. onRefresh and onLoadMoreRequested both ask the presenter for page
 * mPage. The success and fail callbacks fill the adapter or show an empty or error view. mPage is
 * the shared paging state: refresh resets it to 1, and each successful load advances it. Any
 * playing video is released when its row scrolls out of the window, when the activity stops, or
 * through the player's own back handling.
 */
package com.zennorel.news.ui.news

import android.content.Context
import android.content.Intent
import android.support.design.widget.AppBarLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import cn.jzvd.JZMediaManager
import cn.jzvd.JZUtils
import cn.jzvd.JZVideoPlayer
import cn.jzvd.JZVideoPlayerManager
import cn.jzvd.JZVideoPlayerStandard

import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.core.commonext.gone
import com.zennorel.core.commonext.visible
import com.zennorel.core.ext.getLayout
import com.zennorel.core.ext.str
import com.zennorel.core.ext.toSimpleLinearLayout
import com.zennorel.core.util.DateUtils
import com.zennorel.news.R
import com.zennorel.news.common.ui.BaseListBean
import com.zennorel.news.ui.home.model.NewsListBean
import com.zennorel.news.ui.news.adapter.HotListAdapter
import com.zennorel.news.ui.news.contract.HotListContract
import com.zennorel.news.ui.news.contract.impl.HotListImpl
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class NewsHotActivity : BaseMvpActivity<HotListContract.View, HotListContract.Presenter>()
        , OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener
        , HotListContract.View, BaseQuickAdapter.OnItemClickListener
        , RecyclerView.OnChildAttachStateChangeListener {

    companion object {
        fun launch(context: Context) {
            context.startActivity(Intent(context, NewsHotActivity::class.java))
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_hot_news
    }

    // Runs when a row leaves the window. If the row's player holds the data source now playing,
    // every video is released. The exception is a current player with screen state 2, which is
    // left playing so scrolling does not stop it.
    override fun onChildViewDetachedFromWindow(view: View) {
        val player: JZVideoPlayerStandard? = view.findViewById(R.id.video_player)
        if (player != null) {
            val dataSourceObjects = player.dataSourceObjects
            if (dataSourceObjects != null && JZUtils.dataSourceObjectsContainsUri(dataSourceObjects, JZMediaManager.getCurrentDataSource())) {
                val jzVideoPlayer = JZVideoPlayerManager.getCurrentJzvd()
                // 2: full-screen mode
                if (jzVideoPlayer != null && jzVideoPlayer.currentScreen != 2) {
                    JZVideoPlayer.releaseAllVideos()// 退出
                }
            }
        }
    }

    // Nothing is needed on attach, because playback is only stopped on detach.
    override fun onChildViewAttachedToWindow(view: View) {

    }

    override var mPresenter: HotListContract.Presenter = HotListImpl()

    // Lazy view lookups resolve on first access, so they must not be read before the layout from
    // getLayoutResource is in place.
    val mAppBarLayout: AppBarLayout by lazy { findViewById<AppBarLayout>(R.id.app_bar) }
    val mRecyclerView: RecyclerView by lazy { findViewById<RecyclerView>(R.id.recycler_view) }
    val mLltHead by lazy { findViewById<View>(R.id.llt_head) }
    val mLltHeadBar by lazy { findViewById<View>(R.id.llt_head_bar) }
    val mRefreshLayout: SmartRefreshLayout by lazy { findViewById<SmartRefreshLayout>(R.id.refresh_layout) }
    val mTvHotTime1: TextView by lazy { findViewById<TextView>(R.id.tv_hot_time1) }
    val mTvHotTime2: TextView by lazy { findViewById<TextView>(R.id.tv_hot_time2) }
    val mAdapter: HotListAdapter by lazy { HotListAdapter() }

    override fun initView() {
        mRecyclerView.toSimpleLinearLayout(this)
        mRecyclerView.adapter = mAdapter
        mRecyclerView.setHasFixedSize(true)
        mRefreshLayout.setEnableOverScrollBounce(false)
        // This registration is what makes onChildViewDetachedFromWindow run for scrolled-off rows.
        mRecyclerView.addOnChildAttachStateChangeListener(this)
    }

    override fun initListener() {
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        // 下拉刷新
        mRefreshLayout.setOnRefreshListener(this)
        // 上拉加载更多
        mAdapter.setOnLoadMoreListener(this, mRecyclerView)
        // item点击事件
        mAdapter.setOnItemClickListener(this)
        // Fades the large header as the app bar collapses and swaps it for the compact bar when
        // fully collapsed. For example, with totalScrollRange 300 and an offset of -150, the alpha
        // is 1 - 150/300 = 0.5; at -300 only the bar shows.
        mAppBarLayout.addOnOffsetChangedListener { appBarLayout, verticalOffset ->
            val totalScrollRange = appBarLayout.totalScrollRange
            if (verticalOffset == 0) {
                mLltHead.visible()
                mLltHead.alpha = 1f
                mLltHeadBar.gone()
            } else if (Math.abs(verticalOffset) >= totalScrollRange) {
                mLltHeadBar.visible()
                mLltHead.gone()
            } else {
                mLltHead.visible()
                mLltHeadBar.gone()
                mLltHead.alpha = 1 - Math.abs(verticalOffset) * 1.0f / totalScrollRange
            }
        }
        // Called after the refresh listener is set, so the immediate refresh reaches onRefresh and
        // loads the first page.
        mRefreshLayout.autoRefresh(0)
    }

    // The next page to request. After page 1 loads successfully it becomes 2, which load-more then
    // requests.
    var mPage = 1

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val data = mAdapter.getItem(position)
        if (data != null) {
            // Types outside 1 to 4 open nothing, but the item is still marked read below.
            when (data.type) {
                1 -> NewsDetailActivity.launch(this, data)
                2 -> NewsVideoActivity.launch(this, data)
                3 -> NewsSubjectActivity.launch(this, data)
                4 -> NewsAtlasActivity.launch(this, data)
                else -> {
                }
            }
            // The row is rebound so its read state shows at once.
            data.read()
            mAdapter.notifyItemChanged(position)
        }
    }

    /**
     * 下拉刷新
     */
    override fun onRefresh(refreshlayout: RefreshLayout?) {
        mPage = 1
        mPresenter.hotList(mPage)
    }

    /**
     * 上拉加载更多
     */
    override fun onLoadMoreRequested() {
        // mPage is not advanced here; only a success advances it, so a failed load-more retries
        // the same page.
        mPresenter.hotList(mPage)
    }

    /**
     * 刷新热门消息成功
     */
    override fun onRefreshHotListSuccess(bean: BaseListBean<NewsListBean>) {
        // Replaces the whole list. When isHaveData is false, load-more is ended, and the empty
        // view is attached only if nothing was returned. Tapping that view refreshes again.
        mAdapter.setNewData(bean.list)
        mRefreshLayout.finishRefresh()
        if (!bean.isHaveData()) {
            mAdapter.loadMoreEnd()
            if (mAdapter.data.isEmpty()) {
                val netError = getLayout(R.layout.layout_news_empty, this)
                mAdapter.emptyView = netError
                netError.setOnClickListener {
                    mRefreshLayout.autoRefresh(0)
                }
            }
        }
        // The same update time is written to both the expanded header and the collapsed bar.
        val s = DateUtils.getHourSecond(System.currentTimeMillis())
        val text = str(R.string.real_time_update, s)
        mTvHotTime1.setText(text)
        mTvHotTime2.setText(text)
        mPage++
    }

    /**
     * 刷新热门消息失败
     */
    override fun onRefreshHotListFail() {
        // Existing items stay on failure; the retryable error view appears only when the list has
        // no data at all.
        mRefreshLayout.finishRefresh()
        if (mAdapter.data.isEmpty()) {
            val netError = getLayout(R.layout.layout_net_error, this)
            mAdapter.emptyView = netError
            netError.setOnClickListener {
                mRefreshLayout.autoRefresh(0)
            }
        }
    }

    /**
     * 加载更多热门消息成功
     */
    override fun onLoadmoreHotListSuccess(bean: BaseListBean<NewsListBean>) {
        // Appends the page and advances mPage. Load-more is then ended when isHaveData is false,
        // or reopened for the next page otherwise.
        mAdapter.addData(bean.list)
        mPage++
        if (!bean.isHaveData()) {
            mAdapter.loadMoreEnd()
        } else {
            mAdapter.loadMoreComplete()
        }
    }

    /**
     * 加载更多热门消息失败
     */
    override fun onLoadmoreHotListFail() {
        // This resets the load-more footer so it can request again; mPage is unchanged, so the
        // retry asks for the same page.
        mAdapter.loadMoreComplete()
    }

    override fun onStop() {
        super.onStop()
        JZVideoPlayer.releaseAllVideos()
    }

    override fun onBackPressed() {
        // JZVideoPlayer.backPress gets the first chance; only when it returns false does normal
        // back handling run.
        if (!JZVideoPlayer.backPress()) {
            super.onBackPressed()
        }
    }
}
