/*
 * Loads a channel's news feed from the local ActiveAndroid store and the news API, keeps it in the
 * caller's mutable list and reports results to the attached view; subclasses only supply
 * getModule, which tags saved rows and shapes requests. A refresh starts two streams over the same
 * list: filterNews asks the server about the listed ids and deletes or edits matching items, while
 * getNewsList fetches the newest page, drops duplicates and some leading local items, saves the
 * new rows and puts them ahead of the old ones. Each loaded page then goes through
 * cachCoreObservableTransformer, which preloads detail sources for items of type 1. History
 * loading falls back to a refresh when nothing is stored or reading fails.
 */
package com.zennorel.news.ui.home.contract.impl

import android.text.TextUtils
import com.activeandroid.ActiveAndroid
import com.zennorel.core.ext.str
import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.news.R
import com.zennorel.news.common.ResultBean
import com.zennorel.news.common.user.ChannelListBean
import com.zennorel.news.ext.getLineCount
import com.zennorel.news.global.Global
import com.zennorel.news.manager.ApiManager
import com.zennorel.news.manager.ChannelManager
import com.zennorel.news.manager.apiError
import com.zennorel.news.ui.home.contract.NewsItemContract
import com.zennorel.news.ui.home.model.FilterBean
import com.zennorel.news.ui.home.model.NewsBean
import com.zennorel.news.ui.home.model.NewsListBean
import com.zennorel.news.ui.news.model.NewsSourceDetail
import com.zennorel.news.ui.news.newsDetailCache.NewsDetailCacheLoader
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableTransformer
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

abstract class BaseNewsItemPresenterImpl : BaseMvpBridgePresenterImpl<NewsItemContract.View>(), NewsItemContract.Presenter {

    /**
     * Waits 500 ms, then reads the stored rows for this module and channel inside one transaction,
     * filling each row's cover images, atlas and hot list from the store before the view gets the
     * list.
     */
    override fun loadHistoryNews(channel: ChannelListBean, news: MutableList<NewsListBean>) {
        addSubscription(
                Observable.timer(500, TimeUnit.MILLISECONDS)
                        .flatMap {
                            Observable.create { emitter: ObservableEmitter<List<NewsListBean>> ->
                                ActiveAndroid.beginTransaction()
                                val newList = NewsListBean.findModuleHistory(getModule(), channel.name)
                                if (newList.isNotEmpty()) {
                                    val iterator = newList.iterator()
                                    while (iterator.hasNext()) {
                                        val newsListBean = iterator.next()
                                        newsListBean.findCoverImg()
                                        newsListBean.findAtlas()
                                        newsListBean.findHotList()
                                        // Items of itemType 300 get line_count computed from the
                                        // title; an item with style_num 6 whose list is null or
                                        // empty is removed from the result and never reaches the
                                        // view.
                                        if (newsListBean.itemType == 300) {
                                            val title = newsListBean.title
                                            newsListBean.line_count= getLineCount(title)
                                        } else if (newsListBean.style_num == 6 && (newsListBean.list == null || newsListBean.list.isEmpty())) {
                                            iterator.remove()
                                        }
                                    }
                                }
                                ActiveAndroid.setTransactionSuccessful()
                                ActiveAndroid.endTransaction()
                                emitter.onNext(newList)
                                emitter.onComplete()
                            }
                        }
                        .filter {
                            // An empty history is not passed on but starts a network refresh
                            // instead, so onLoadHistorySuccess only ever receives a non-empty
                            // list.
                            if (it.isEmpty()) {
                                refreshNewsList(channel, news)
                                false
                            } else {
                                true
                            }
                        }
                        .compose(applyNetworkSchedulers())
                        .subscribe({
                            mView?.onLoadHistorySuccess(it)
                        }) {
                            // Any error while reading history also falls back to a network refresh
                            // with the same list.
                            refreshNewsList(channel, news)
                        }
        )
    }

    /**
     * Builds the query for one list page. A channel without en_short_name is requested by id, with
     * id 0 sent as is_main=1, plus the module's filtered countries; a channel with en_short_name
     * is requested by country plus the module's filtered channels. pull is "down" for refresh and
     * "up" for paging, and page defaults to 0.
     */
    fun getListObservable(channel: ChannelListBean, pull: String,
                          page: Int = 0): Observable<ResultBean<NewsBean>> {
        val map = hashMapOf<String, String>()
        val module = getModule()
        if (TextUtils.isEmpty(channel.en_short_name)) {
            if (channel.id == 0) {
                map["is_main"] = "1"
            } else {
                map["channel"] = channel.id.toString()
            }
            map["filter_countrys"] = ChannelManager.instance.getFilterPlace(module)
        } else {
            map["country"] = channel.en_short_name
            map["filter_channels"] = ChannelManager.instance.getFilterChannels(module)
        }
        // The video module adds type=2 on top of whichever channel parameters were chosen above.
        if (module == "module_type_video") {
            map["type"] = "2"
        }
        map["page_no"] = page.toString()
        map["page_size"] = Global.PAGE_SIZE.toString()
        map["pull"] = pull
        return ApiManager.awesomeService.getNewsList(map)
    }

    /**
     * Joins the newsId of each item that has is_top other than 1 and style_num other than 6 or 8
     * into a comma separated string; for ids a, b, c where b has is_top 1, the result is "a,c".
     */
    fun getFilterNewsId(newsList: List<NewsListBean>) : Observable<ResultBean<List<FilterBean>>> {
        val builder = StringBuilder()
        newsList.forEach {
            if (it.is_top != 1 && it.style_num != 6 && it.style_num != 8) {
                if (builder.length > 0) {
                    builder.append(",")
                }
                builder.append(it.newsId)
            }
        }

        // When no item qualifies the string is empty, the filter drops it, and the stream
        // completes without sending any request.
        return Observable.just(builder.toString())
                .filter { !TextUtils.isEmpty(it) }
                .flatMap {
                    ApiManager.awesomeService.getFilterNewsList(it)
                }
    }

    /**
     * Module key from the subclass; it selects stored history, is passed to ChannelManager for the
     * filter lists and is written onto every row saved by a refresh.
     */
    abstract fun getModule(): String

    override fun refreshNewsList(channel: ChannelListBean, news: MutableList<NewsListBean>) {
        // Both requests work on the same news list. The filter may delete or update items between
        // the steps that rebuild it.
        addSubscription(filterNews(news))
        addSubscription(getNewsList(channel, news))
    }

    /**
     * Fetches the newest page with pull "down" and merges it with news, then notifies the view and
     * hands the page to the detail preloader.
     */
    fun getNewsList(channel: ChannelListBean, news: MutableList<NewsListBean>): Disposable {
        return getListObservable(channel, "down")
                .map {
                    // news is also changed by filterNews on another stream, so every pass over it
                    // here locks on the list object. Items whose newsId also appears in the
                    // fetched page are removed so only the fresh copy remains.
                    synchronized(news) {
                        for (source in it.data.list) {
                            val iterator = news.iterator()
                            while (iterator.hasNext()) {
                                val next = iterator.next()
                                if (next.newsId == source.newsId) {
                                    iterator.remove()
                                }
                            }
                        }
                    }
                    it
                }
                .map {
                    // Strips leading local items that have is_top 1 or style_num 6, 7 or 8,
                    // deleting their rows too; the loop stops at the first other item, so such
                    // items further down the list are kept.
                    synchronized(news) {
                    ActiveAndroid.beginTransaction()
                    if (news.isNotEmpty()) {
                        val iterator = news.iterator()
                        while (iterator.hasNext()) {
                            val next = iterator.next()
                            if (next.is_top == 1 || next.style_num == 6 || next.style_num == 7 || next.style_num == 8) {
                                next.delete()
                                iterator.remove()
                            } else {
                                break
                            }
                        }
                    }
                    // refreshTime starts at the current time and drops by 1 ms per item, so the
                    // saved rows get distinct, descending values in page order: the first of three
                    // items gets t, then t-1, then t-2.
                    var refreshTime = System.currentTimeMillis()
                    for (newsListBean in it.data.list) {
                        newsListBean.channelName = channel.name
                        newsListBean.module = getModule()
                        newsListBean.refreshTime = refreshTime
                        newsListBean.save()
                        refreshTime--
                        if (newsListBean.itemType == 300) {
                            val title = newsListBean.title
                            newsListBean.line_count= getLineCount(title)
                        }
                    }
                    // The remaining old items are appended after the fresh page, so the list sent
                    // to the view is new items first, then the earlier ones.
                    it.data.list.addAll(news)
                    ActiveAndroid.setTransactionSuccessful()
                    ActiveAndroid.endTransaction()
                    }
                    it
                }
                .observeOn(defaultMainThreadScheduler())
                .doOnNext {
                    // The view is notified here on the main-thread scheduler before the page
                    // reaches the preloading transformer; the empty success callback below only
                    // receives preloaded details.
                    if (it.isSuccess) {
                        mView?.onRefreshNewsListSuccess(it.data.list, it.data.count, it.data.entertainment_rank_list)
                    } else {
                        mView?.onRefreshNewsListError(it.msg)
                    }
                }
                .compose(cachCoreObservableTransformer())
                .compose(applyNetworkSchedulers())
                .subscribe({

                }) {
                    // API errors with code 5004 are not shown; any other API error is reported to
                    // the view as a refresh error.
                    it.apiError {
                        if (it.code != 5004) {
                            mView?.onRefreshNewsListError(it.message)
                        }
                    }
                }
    }

    /**
     * Classifies each FilterBean the server returns: is_del 1 gives type 1; otherwise a non-empty
     * title with at least one cover image gives 4, cover images alone give 3, a title alone gives
     * 2, and nothing leaves type 0.
     */
    fun filterNews(news: MutableList<NewsListBean>): Disposable {
        return getFilterNewsId(news)
                .flatMap { Observable.fromIterable(it.data) }
                .map {
                    if (it.is_del == 1) {
                        it.type = 1
                    } else {
                        if (it.title.isNotEmpty() && it.cover_img != null && it.cover_img.size > 0) {
                            it.type = 4
                        } else if (it.cover_img != null && it.cover_img.size > 0) {
                            it.type = 3
                        } else if (it.title.isNotEmpty()) {
                            it.type = 2
                        }
                    }

                    // Type 0 means nothing to apply, so news is left untouched but the bean is
                    // still emitted; other types are applied to news under its lock.
                    if (it.type != 0) {
                        synchronized(news) { updateNews(it, news) }
                    }
                    it
                }
                .compose(applyNetworkSchedulers())
                .subscribe({
                    // Type 1 beans are reported to the view as deletions and type 7 beans as
                    // updates; other types get no view callback, and errors from this stream are
                    // ignored.
                    when (it.type) {
                        1 -> {
                            mView?.onDeleteNewsSuccess(it)
                        }
                        7 -> {
                            mView?.onUpdateNewsSuccess(it)
                        }
                    }
                }) {

                }
    }

    /**
     * Applies one FilterBean to each list item with the same newsId inside its own transaction:
     * type 1 deletes the row and removes it from the list, 2 saves the new title, 3 replaces the
     * cover images and 4 sets the title and replaces the cover images.
     */
    fun updateNews(bean: FilterBean, newsList: MutableList<NewsListBean>) {
        // iterate over a copy so matching items can be removed from the list
        newsList.toList().forEach { next ->
            if (bean.id == next.newsId) {
                ActiveAndroid.beginTransaction()
                when(bean.type) {
                    1 -> {
                        next.delete()
                        newsList.remove(next)
                    }
                    2 -> {
                        next.title = bean.title
                        next.save()
                    }
                    3 -> {
                        // Only when the item's own type is 1 does its style change with the image
                        // count: one cover image gives style_num 2, two or more give 3.
                        if (next.type == 1) {
                            next.style_num = if (bean.cover_img.size == 1) 2 else 3
                        }
                        next.updataCoverImg(bean.cover_img)
                    }
                    4 -> {
                        next.title = bean.title
                        if (next.type == 1) {
                            next.style_num = if (bean.cover_img.size == 1) 2 else 3
                        }
                        next.updataCoverImg(bean.cover_img)
                    }
                }
                ActiveAndroid.setTransactionSuccessful()
                ActiveAndroid.endTransaction()
            }
        }
    }

    /**
     * Turns a page result into a stream of cached detail sources on the network scheduler: a null
     * or empty list emits nothing, and each item whose getType() is 1 starts one
     * NewsDetailCacheLoader lookup by its newsId.
     */
    fun cachCoreObservableTransformer() : ObservableTransformer<ResultBean<NewsBean>, NewsSourceDetail> {
        return ObservableTransformer {
            it.observeOn(defaultNetworkScheduler())
                    .subscribeOn(defaultNetworkScheduler())
                    .filter {
                        it.data.list != null && it.data.list.isNotEmpty()
                    }
                    .flatMap {
                        Observable.fromIterable(it.data.list)
                    }
                    .filter {
                        it.getType() == 1
                    }
                    .flatMap {
                        NewsDetailCacheLoader.INSTANCE.getDetailSource(it.newsId)
                    }
        }
    }


    /**
     * Waits 250 ms, then requests the given page with pull "up".
     */
    override fun loadMoreNewsList(channel: ChannelListBean, page: Int) {
        addSubscription(Observable.timer(250, TimeUnit.MILLISECONDS)
                .flatMap {
                    getListObservable(channel, "up", page)
                }
                .map {
                    // Only on a successful, non-empty page with count above 0, leading items with
                    // is_top 1 or style_num 6 or 7 are removed up to the first other item; later
                    // matching items stay.
                    if (it.isSuccess && it.data.list != null && it.data.list.isNotEmpty() && it.data.count > 0) {
                        val iterator = it.data.list.iterator()
                        while (iterator.hasNext()) {
                            val next = iterator.next()
                            if (next.is_top != 1 && next.style_num != 6 && next.style_num != 7) {
                                break
                            } else {
                                iterator.remove()
                            }
                        }
                    }
                    it
                }
                .map {
                    // A null list is read as empty here, so the line_count pass has nothing to do
                    // instead of failing.
                    for (newsListBean in it.data.list ?: emptyList<NewsListBean>()) {
                        if (newsListBean.itemType == 300) {
                            val title = newsListBean.title
                            newsListBean.line_count= getLineCount(title)
                        }
                    }
                    it
                }
                .compose(applyNetworkSchedulers())
                .observeOn(defaultMainThreadScheduler())
                .doOnNext {
                    // A page whose count is 0 or less is reported with the no_more_news string
                    // instead of as loaded items.
                    if (it.data.count > 0) {
                        mView?.onLoadMoreNewsListSuccess(it.data.list, it.data.count)
                    } else {
                        mView?.onNoMoreNews(str(R.string.no_more_news))
                    }
                }
                .compose(cachCoreObservableTransformer())
                .compose(applyNetworkSchedulers())
                .subscribe({

                }) {
                    it.apiError {
                        if (it.code != 5004) {
                            mView?.onLoadMoreNewsListError(it.message)
                        }

                    }
                }
        )
    }

    /**
     * Sends a not-interested report; each optional field is added only when non-null, so with all
     * three null the request carries just news_id. Both result callbacks are empty.
     */
    override fun uninterest(news_id: String, poor_quality: Int?, repeat: Int?, source: String?) {
        val map = hashMapOf<String, String>()
        map["news_id"] = news_id
        if (poor_quality != null) {
            map["poor_quality"] = poor_quality.toString()
        }
        if (repeat != null) {
            map["repeat"] = repeat.toString()
        }
        if (source != null) {
            map["source"] = source
        }
        val observable = ApiManager.awesomeService.uninterest(map)
                .compose(applyNetworkSchedulers())
        bridgeSubscribe(observable, {  }, {  })
    }

    /**
     * Sends the collect state for the id; on an API error the view shows the message and is then
     * told which action failed at position: state 0 reports a collect failure, any other state a
     * cancel failure.
     */
    override fun collectNews(position: Int, id: String, state: Int) {
        addSubscription(
                ApiManager.awesomeService.collectNews(id, state)
                        .compose(applyNetworkSchedulers())
                        .subscribe({

                        }) {
                            it.apiError {
                                mView?.showError(it.message)
                                if (state == 0) {
                                    mView?.collectNewsFail(position)
                                } else {
                                    mView?.cancelCollectNewsFail(position)
                                }
                            }
                        }
        )
    }

}
