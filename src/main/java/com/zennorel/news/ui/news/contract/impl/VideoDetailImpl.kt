/*
 * Presenter for a video detail screen that loads the video's detail page by page, reports a news
 * item as not of interest, and changes a news item's collected state. Detail loading and
 * uninterest go through bridgeSubscribe, while collectNews subscribes directly and registers the
 * subscription with addSubscription.
 */
package com.zennorel.news.ui.news.contract.impl

import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.news.global.Global
import com.zennorel.news.manager.ApiManager
import com.zennorel.news.manager.apiError
import com.zennorel.news.ui.news.contract.VideoDetailContract

class VideoDetailImpl : BaseMvpBridgePresenterImpl<VideoDetailContract.View>(), VideoDetailContract.Presenter {


    override fun videoDetail(id: String, page_no: Int) {

        val observable = ApiManager.awesomeService
            .videoDetail(id, page_no,Global.PAGE_SIZE)
            .compose(applyNetworkSchedulers())

        bridgeSubscribe(observable,
            onNext = {
                mView?.onVideoDetailSuccess(it.data)
            },
            onError = {

                mView?.showError(it.message)
                mView?.onVideoDetailFail()
            })
    }

    override fun uninterest(news_id:String, poor_quality: Int?, repeat: Int?, source: String?) {
        // Only news_id is always sent; poor_quality, repeat and source are added only when
        // non-null, so a call with just poor_quality = 1 sends two keys, with the Int sent as the
        // string "1".
        val map: MutableMap<String, String> = HashMap()

        map["news_id"] = news_id

        if (poor_quality !=null){
            map["poor_quality"] = poor_quality.toString()
        }

        if (repeat !=null){
            map["repeat"] = repeat.toString()
        }

        if (source !=null){
            map["source"] = source
        }

        val observable = ApiManager.awesomeService
            .uninterest(map)
            .compose(applyNetworkSchedulers())

        bridgeSubscribe(observable,
            onNext = {

            },
            onError = {


            })
    }

    override fun collectNews(position: Int, id: String, state: Int) {

        addSubscription(ApiManager.awesomeService
            .collectNews(id, state)
            .compose(applyNetworkSchedulers())
            .subscribe({

            }, { e ->
                 e.apiError {
                     mView?.showError(it.message)
                     // A state of 0 leads to collectNewsFail and any other value to
                     // cancelCollectNewsFail, each with the position the caller passed; the server
                     // is sent only id and state.
                     if (state == 0) {
                         mView?.collectNewsFail(position)
                     } else {
                         mView?.cancelCollectNewsFail(position)
                     }
                 }
            })
        )
    }
}
