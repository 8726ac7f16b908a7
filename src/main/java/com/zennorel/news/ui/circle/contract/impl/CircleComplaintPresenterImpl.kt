/*
 * Sends a report against a circle post with the given text and shows a loading state while the
 * request runs.
 */
package com.zennorel.news.ui.circle.contract.impl

import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.news.manager.ApiManager
import com.zennorel.news.ui.circle.contract.CircleComplaintContract

class CircleComplaintPresenterImpl : BaseMvpBridgePresenterImpl<CircleComplaintContract.View>(),
    CircleComplaintContract.Presenter {

    override fun complaint(id: String, content: String) {
        mView?.loading()
        val observable = ApiManager.awesomeService.reportCircle(id,content)
            .compose(applyNetworkSchedulers())
        // unloading is called on both success and error, so the indicator is removed whatever the
        // outcome.
        observable.bridgeSubscribe({
            mView?.onComplaintSuccess()
            mView?.unloading()
        },{
            mView?.showError(it.message)
            mView?.unloading()
        })
    }
}
