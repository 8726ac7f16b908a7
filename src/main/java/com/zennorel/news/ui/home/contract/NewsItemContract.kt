/*
 * Defines the presenter and view for one channel's news list: refreshing, paging, loading history,
 * collecting news and marking news as uninteresting. Refresh and load-more each have their own
 * success and error callbacks on the view. Failures to collect or to cancel a collect come back
 * keyed by list position, so the view can find the affected row again.
 */
package com.zennorel.news.ui.home.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.news.common.user.ChannelListBean
import com.zennorel.news.ui.home.model.EntertainmentBean
import com.zennorel.news.ui.home.model.FilterBean
import com.zennorel.news.ui.home.model.NewsListBean

class NewsItemContract {
    interface Presenter : BaseMvpPresenter<View> {
        fun refreshNewsList(channel: ChannelListBean, news: MutableList<NewsListBean>)
        fun loadMoreNewsList(channel: ChannelListBean, page: Int)
        fun collectNews(position: Int, id: String, state: Int)
        fun loadHistoryNews(channel: ChannelListBean, news: MutableList<NewsListBean>)
        /**
         * The three feedback fields are nullable, so a caller may send only some of them.
         */
        fun uninterest(news_id: String, poor_quality: Int?, repeat: Int?, source: String?)
    }
    interface View : BaseMvpView {
        fun onRefreshNewsListSuccess(newList: List<NewsListBean>, count: Int, entertainment_rank_list: EntertainmentBean?)
        fun onRefreshNewsListError(string: String)
        fun onLoadMoreNewsListSuccess(newList: List<NewsListBean>, count: Int)
        fun onLoadMoreNewsListError(string: String)
        fun onLoadHistorySuccess(newList: List<NewsListBean>)
        fun onNoMoreNews(string: String)
        fun collectNewsFail(position: Int)
        fun cancelCollectNewsFail(position: Int)
        fun onUpdateNewsSuccess(news: FilterBean)
        fun onDeleteNewsSuccess(news: FilterBean)
    }
}
