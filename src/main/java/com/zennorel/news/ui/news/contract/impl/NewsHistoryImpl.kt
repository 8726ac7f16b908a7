/*
 * Reads the paged reading history from the ActiveAndroid database and deletes entries from it.
 * loadNewsHistory loads a page inside one transaction, fills in each bean's cover image and atlas,
 * adds the beans to the adapter and then emits the list to the view. deleteNewsHistory deletes the
 * given beans in one transaction on the schedulers from applyNetworkSchedulers.
 */
package com.zennorel.news.ui.news.contract.impl

import com.activeandroid.ActiveAndroid
import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.news.ui.home.model.NewsListBean
import com.zennorel.news.ui.news.adapter.NewsHistoryAdapter
import com.zennorel.news.ui.news.contract.NewsHistoryContract
import io.reactivex.Observable

class NewsHistoryImpl :
        BaseMvpBridgePresenterImpl<NewsHistoryContract.View>(),
        NewsHistoryContract.Presenter {

    /**
     * 历史阅读新闻
     */
    override fun loadNewsHistory(adapter: NewsHistoryAdapter, page: Int) {

        val observable = Observable.create<List<NewsListBean>> {

            // The transaction covers the page lookup and every findCoverImg and findAtlas call, so
            // they run together as one database unit.
            ActiveAndroid.beginTransaction()
            val list = NewsListBean.findReadedHistory(page)

            if (!list.isEmpty()) {
                list.forEach { bean ->
                    bean.findCoverImg()
                    bean.findAtlas()
                    // Beans reach the adapter before the view gets the list in onNext. An empty
                    // page adds nothing but still emits an empty list.
                    adapter.addItem(bean)
                }
            }
            ActiveAndroid.setTransactionSuccessful()
            ActiveAndroid.endTransaction()
            it.onNext(list)
            it.onComplete()
        }

        // The error callback is empty, so a failure produces no view call.
        observable.bridgeSubscribe({
            mView?.onLoadNewsHistorySuccess(it)
        }, {
        })
    }

    /**
     * 删除历史阅读新闻
     */
    override fun deleteNewsHistory(list: List<NewsListBean>) {
        val observable = Observable.just(list)
                .map {
                    // Deleting inside map ties the work to the subscription, and the single
                    // transaction groups every delete. Neither success nor failure is reported to
                    // the view.
                    ActiveAndroid.beginTransaction()
                    it.forEach { bean ->
                        bean.delete()
                    }
                    ActiveAndroid.setTransactionSuccessful()
                    ActiveAndroid.endTransaction()
                    it
                }
                .compose(applyNetworkSchedulers())
        observable.bridgeSubscribe({
        }, {
        })
    }
}
