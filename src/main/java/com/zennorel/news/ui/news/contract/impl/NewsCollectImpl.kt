/*
 * Presenter for the saved-news list: it loads pages of saved items and deletes selected ones,
 * passing each request to bridgeSubscribe so results and errors reach the view.
 */
package com.zennorel.news.ui.news.contract.impl

import com.zennorel.core.util.ListUtils
import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.news.global.Global
import com.zennorel.news.manager.ApiManager
import com.zennorel.news.ui.news.contract.NewsCollectContract

class NewsCollectImpl:BaseMvpBridgePresenterImpl<NewsCollectContract.View>(),NewsCollectContract.Presenter{
    override fun getCollectNews(page: Int) {
        // Every page request asks for Global.PAGE_SIZE items, so the caller supplies only the page
        // number.
        bridgeSubscribe(ApiManager.awesomeService.getCollectNews(page,Global.PAGE_SIZE).compose(applyNetworkSchedulers()),{ bean ->
            mView?.getCollectNews(bean.data)
        },{
            mView?.showError(it.message)
        })
    }

    override fun delCollect(ids: List<Int>) {
        mView?.loading()
        // The ids go to the server as one string from ListUtils.intListToString, and on success
        // the original list is handed back to the view.
        bridgeSubscribe(ApiManager.awesomeService.delCollect(ListUtils.intListToString(ids)).compose(applyNetworkSchedulers()),{ bean ->
            mView?.unloading()
            mView?.onDelCollectNewsSuccess(ids)
        },{
            // A failed delete hides the loader and shows the error.
            mView?.unloading()
            mView?.showError(it.message)
        })
    }
}
