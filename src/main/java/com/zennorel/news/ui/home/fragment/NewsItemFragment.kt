/*
 * Shows one news channel's list and handles what the user does with it, using the adapter,
 * presenter, channel and state view from BaseNewsItemFragment. Taps on list items and hot entries
 * both go through clickNews, which picks a detail screen by the item's type and marks the item
 * read. Channels with an en_short_name get a weather header, and onChannelChange updates that
 * header before reloading. A refresh that carries entertainment rankings adds a ranking header at
 * most once. Rows are removed after the lose-interest popup or a matching NewsDeleteEvent, and
 * event-bus registration runs from initView to onDestroy.
 */
package com.zennorel.news.ui.home.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.zennorel.business.view.SimpleDividerItemDecoration
import com.zennorel.core.ext.dpToPx
import com.zennorel.core.ext.getLayout
import com.zennorel.core.ext.loadGlidUrl
import com.zennorel.core.ext.toHorizontal
import com.zennorel.core.util.UIUtil
import com.zennorel.news.R
import com.zennorel.news.common.user.ChannelListBean
import com.zennorel.news.global.Global
import com.zennorel.news.ui.circle.event.EventBusCompat
import com.zennorel.news.ui.home.adapter.BaseNewsListAdapter
import com.zennorel.news.ui.home.adapter.EntertainmentAdapter
import com.zennorel.news.ui.home.model.EntertainmentBean
import com.zennorel.news.ui.home.model.NewsListBean
import com.zennorel.news.ui.home.view.LoseInterestPopup
import com.zennorel.news.ui.home.view.dialog.AllAreaDialog
import com.zennorel.news.ui.news.EntertainmentDetailActivity
import com.zennorel.news.ui.news.NewsAtlasActivity
import com.zennorel.news.ui.news.NewsDetailActivity
import com.zennorel.news.ui.news.NewsHotActivity
import com.zennorel.news.ui.news.NewsSubjectActivity
import com.zennorel.news.ui.news.NewsVideoActivity
import com.zennorel.news.ui.news.model.event.NewsDeleteEvent
import com.chad.library.adapter.base.BaseQuickAdapter

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NewsItemFragment : BaseNewsItemFragment(), BaseQuickAdapter.OnItemChildClickListener
        , BaseNewsListAdapter.OnHotItemClickListener, AllAreaDialog.OnChannelChangeListener
        , LoseInterestPopup.OnLoseInterestListener {

    override val type: String get() = "module_type_news"

    companion object {
        /**
         * The channel travels as a parcelable in the fragment arguments under
         * Global.EXTRA_CHANNEL, so Android keeps it when the fragment is re-created.
         */
        fun instance(channel: ChannelListBean): BaseNewsItemFragment {
            val args = Bundle()
            args.putParcelable(Global.EXTRA_CHANNEL, channel)
            val newsItemFragment = NewsItemFragment()
            newsItemFragment.arguments = args
            return newsItemFragment
        }
    }

    // These two fields stay null until lazyLoad inflates the weather header, and onChannelChange
    // writes into them later.
    var mTvWeather: TextView? = null

    var mIvWeather: ImageView? = null

    // The ranking header is inflated on first use, and the same instance is reused for the life of
    // the fragment.
    val mEntertainmentHeader: View by lazy {
        getLayout(R.layout.view_entertainment_header, UIUtil.getContext())
    }

    override fun initView(view: View) {
        super.initView(view)
        //初始化adapter
        mAdapter.onItemChildClickListener = this
        mAdapter.setOnHotItemClickListener(this)
        // The parent's scroll listener is attached only when this fragment is hosted inside a
        // NewsFragment.
        if (parentFragment is NewsFragment) {
            mRecyclerView.addOnScrollListener((parentFragment as NewsFragment).scrollListener)
        }
        // This registration lets onNewsDeleteEvent receive events, and it is undone in onDestroy.
        EventBusCompat.register(this)
    }

    override fun lazyLoad() {
        super.lazyLoad()
        // Only channels with a non-empty en_short_name get the weather header, which carries the
        // description, the icon and a button that opens the parent's area picker.
        if (!TextUtils.isEmpty(mChannel!!.en_short_name)) {
            @SuppressLint("InflateParams")
            val head = View.inflate(activity, R.layout.item_weather_head, null)
            mTvWeather = head.findViewById(R.id.tv_weather)
            mIvWeather = head.findViewById(R.id.iv_weather)
            mTvWeather?.text = mChannel!!.weather_desc
            mChannel!!.weather_icon.loadGlidUrl(mIvWeather!!)
            head.findViewById<View>(R.id.tv_more_area).setOnClickListener {
                (parentFragment as NewsFragment).showAllArea()
            }
            mAdapter.addHeaderView(head)
            // The state view is pushed down by 46 dp while this header is present.
            mStateView?.setTopMargin(46.dpToPx())
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val item = mAdapter.getItem(position)
        if (item != null) {
            clickNews(item)
            // The click position counts data items only, so the header count is added to reach the
            // adapter row. For example, with the weather header, data item 0 redraws row 1 after
            // clickNews has called read().
            mAdapter.notifyItemChanged(position + mAdapter.headerLayoutCount)//点击刷新
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
        when (view.id) {
            R.id.iv_delete -> {//不喜欢
                val item = mAdapter.getItem(position)
                if (item != null) {
                    // The popup holds the item's source and data position and passes them back to
                    // onLoseInterestListener.
                    LoseInterestPopup(activity!!)
                            .setOnLoseInterestListener(this)
                            .setSource(item.source)
                            .setPosition(position)
                            .showPopup(view)
                }
            }
            R.id.tv_more_hot -> {//更多
                NewsHotActivity.launch(activity!!)
            }
        }
    }

    //热搜item点击
    override fun onHotItemClick(news: NewsListBean) {
        clickNews(news)
    }

    /**
     * 跳转新闻
     */
    fun clickNews(news: NewsListBean) {
        // Types 1 to 4 each open a different screen, and only type 1 also passes the module key
        // and channel name. Any other type opens nothing but is still marked read.
        when (news.type) {
            1 -> {//新闻详情
                NewsDetailActivity.launch(activity!!, news, "module_news", mChannel!!.name)
            }
            2 -> {//视频
                NewsVideoActivity.launch(activity!!, news)
            }
            3 -> {//专题
                NewsSubjectActivity.launch(activity!!, news)
            }
            4 -> {//图集
                NewsAtlasActivity.launch(activity!!, news)
            }
        }
        news.read()
    }

    /**
     * 切换新闻源
     */
    override fun onChannelChange(channel: ChannelListBean) {
        // The old channel's rows are cleared and the loading state is shown before the refresh, so
        // the old list is not visible while the new one loads.
        this.mChannel = channel
        mTvWeather?.text = mChannel!!.weather_desc
        mChannel!!.weather_icon.loadGlidUrl(mIvWeather!!)
        mAdapter.data.clear()
        mAdapter.notifyDataSetChanged()
        mStateView?.showLoading()
        onRefresh(null)
    }

    /**
     * 不喜欢
     */
    override fun onLoseInterestListener(poor_quality: Int, repeat: Int, source: String?, position: Int) {
        // The position is the data position stored in the popup. The item is reported to the
        // presenter, marked deleted on the bean and then removed from the list.
        val newsListBean = mAdapter.getItem(position)
        if (newsListBean != null) {
            mPresenter.uninterest(newsListBean.newsId, poor_quality, repeat, source)
            mAdapter.getItem(position)?.delete()
            mAdapter.remove(position)
        }
    }

    //频道列表添加娱乐排行榜
    override fun onRefreshNewsListSuccess(newList: List<NewsListBean>, count: Int, entertainment_rank_list: EntertainmentBean?) {
        if (entertainment_rank_list != null && !entertainment_rank_list.channel_list.isNullOrEmpty()){
            // The weather header also counts here, so on a channel that has one, the ranking
            // header is never added.
            if (mAdapter.headerLayoutCount == 0) {//防止重复加
                initEntertainment(entertainment_rank_list)
                // Added once: the same header view added again on a later refresh would throw.
                mAdapter.addHeaderView(mEntertainmentHeader)
            }
        }
        // The base class handles the list data after the header decision is made.
        super.onRefreshNewsListSuccess(newList, count, entertainment_rank_list)
    }

    //娱乐排行榜
    fun initEntertainment(entertainment_rank_list: EntertainmentBean) {
        val recyclerView = mEntertainmentHeader.findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.toHorizontal(UIUtil.getContext())
        recyclerView.addItemDecoration(SimpleDividerItemDecoration(10, 10, 0, 0))
        val entertainmentAdapter = EntertainmentAdapter(entertainment_rank_list.channel_list)
        recyclerView.adapter = entertainmentAdapter
        entertainment_rank_list.channel_icon_url.loadGlidUrl(mEntertainmentHeader.findViewById(R.id.iv_icon))
        // Tapping an entry in the ranking opens the entertainment detail screen with that entry's
        // id.
        entertainmentAdapter.setOnItemClickListener { adapter, _, position ->
            EntertainmentDetailActivity.launch(activity!!, (adapter as EntertainmentAdapter).getItem(position)!!.id)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNewsDeleteEvent(eventBus: NewsDeleteEvent) {
        val channelListBean = mChannel
        // The event applies only when it comes from module_news and names this fragment's current
        // channel.
        if (channelListBean != null && eventBus.module == "module_news" && eventBus.channel == channelListBean.name) {
            val iterator = mAdapter.data.iterator()
            // withIndex gives the data position that mAdapter.remove expects, and only the first
            // item with a matching newsId is removed.
            for ((index ,t )in iterator.withIndex()) {
                if (t.newsId == eventBus.news_id) {
                    t.delete()
                    mAdapter.remove(index)
                    // the list was modified, so iteration cannot continue
                    break
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This stops event delivery to the destroyed fragment and matches the register call in
        // initView.
        EventBusCompat.unRegister(this)
    }

}
