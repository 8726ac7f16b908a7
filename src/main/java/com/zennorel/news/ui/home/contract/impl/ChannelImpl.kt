/*
 * Implements the channel presenter by sending requests through ApiManager's service, using the
 * base class's network schedulers.
 */
package com.zennorel.news.ui.home.contract.impl

import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.news.manager.ApiManager
import com.zennorel.news.ui.home.contract.ChannelContract

class ChannelImpl()
    : BaseMvpBridgePresenterImpl<ChannelContract.View>(), ChannelContract.Presenter {

    override fun searchNotice() {
        val standardObservable = ApiManager.awesomeService.searchNotice(1)
                .compose(applyNetworkSchedulers())
        // Only success reaches the view, carrying the response's data field; the error handler is
        // empty, so failures stay silent.
        bridgeSubscribe(standardObservable, { bean ->
            mView?.onSearchNoticeSuccess(bean.data)
        }, { })
    }

    override fun changeSelectChannel(type: Int, sort_channels: String) {
        // Subscribed through addSubscription rather than bridgeSubscribe, with empty success and
        // error handlers, so the view hears nothing either way.
        addSubscription(ApiManager.awesomeService.changeSelectChannel(type, sort_channels)
                .compose(applyNetworkSchedulers())
                .subscribe(
                        { }
                        , { })
        )
    }
}
