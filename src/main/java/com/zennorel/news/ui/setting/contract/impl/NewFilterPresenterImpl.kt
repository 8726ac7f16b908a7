/*
 * Sends the chosen news filter levels to the server. Once the request emits a response, the same
 * levels are copied into the stored member record and saved. The view shows loading first, and
 * both the success path and the error path end by clearing it.
 */
package com.zennorel.news.ui.setting.contract.impl

import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.news.FYNewsApplication
import com.zennorel.news.R
import com.zennorel.news.manager.ApiManager
import com.zennorel.news.ui.setting.contract.NewFilterContract

class NewFilterPresenterImpl : BaseMvpBridgePresenterImpl<NewFilterContract.View>(), NewFilterContract.Presenter {

    override fun changeNewsFilterLevel(levels: String) {
        mView?.loading()
        val service = ApiManager.awesomeService
                .changeNewsFilterLevel(levels)
                .map {
                    // This step is skipped when there is no account or member info, and the
                    // request still reaches the success callback. The response itself is returned
                    // unchanged.
                    FYNewsApplication.instance.account?.member_info?.run {
                        show_level_ids = levels
                        save()
                    }
                    it
                }
                .compose(applyNetworkSchedulers())

        bridgeSubscribe(service, {
            mView?.changeNewsFilterLevelSuccess()
            mView?.showMessage(R.string.setting_success)
            mView?.unloading()
		}, {
            mView?.showError(it.message)
            mView?.unloading()
		})
    }
}
