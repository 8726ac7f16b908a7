/*
 * Fetches details for one channel through bridgeSubscribe using the compute schedulers, unlike the
 * network schedulers used by the other requests.
 */
package com.zennorel.news.ui.news.contract.impl

import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.news.manager.ApiManager
import com.zennorel.news.ui.news.contract.EntertainmentDetailContract

/**
 * 类介绍:版块详情
 */
class EntertainmentDetailImpl : BaseMvpBridgePresenterImpl<EntertainmentDetailContract.View>(), EntertainmentDetailContract.Presenter {
    override fun entertainmentDetail(channel_id: Int) {

        bridgeSubscribe(ApiManager
                .awesomeService
                .entertainmentDetail(channel_id)
                .compose(applyComputeSchedulers()), {
            // The error lambda is empty, so a failed request produces no view call.
            mView?.onEntertainmentDetailSuccess(it.data)
        }, {
        })

    }

}
