/*
 * Implements the initial channel presenter as one service call whose result is forwarded to the
 * view.
 */
package com.zennorel.news.ui.home.contract.impl

import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.news.manager.ApiManager
import com.zennorel.news.ui.home.contract.InitChannelContract

class InitChannelImpl()
    : BaseMvpBridgePresenterImpl<InitChannelContract.View>(), InitChannelContract.Presenter {

    override fun firstEntryChannelList() {
        val standardObservable = ApiManager.awesomeService.firstEntryChannelList()
                .compose(applyNetworkSchedulers())
        // Success passes the response's data list to the view; any error calls onChannelListFail
        // without the exception, and a null mView skips both.
        bridgeSubscribe(standardObservable, { bean ->
            mView?.onChannelListSuccess(bean.data)
        }, { e ->
            mView?.onChannelListFail()
        })
    }
}
