/*
 * Fetches fresh member info from the API, saves it onto the application's current account and
 * passes it to the view. On an ApiException the view is put into its error state and shown the
 * exception's message.
 */
package com.zennorel.news.ui.home.contract.impl

import com.zennorel.core.error.ApiException
import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.news.FYNewsApplication
import com.zennorel.news.manager.ApiManager
import com.zennorel.news.ui.home.contract.UserMineContract

class UserMinePresenterImpl : BaseMvpBridgePresenterImpl<UserMineContract.View>(),
        UserMineContract.Presenter {

    override fun refreshUserInfo() {
        bridgeSubscribe(ApiManager.awesomeService.refreshUserInfo().map { it.data }
                .map {
                    val account = FYNewsApplication.instance.account
                    // With no account present, nothing is saved, but the fetched data still
                    // reaches the view.
                    if (account != null) {
                        account.member_info = it
                        account.save()
                    }
                    it
                }.compose(applyNetworkSchedulers()), {
            mView?.refreshUserInfo(it)
        }, { it: ApiException ->
            mView?.refreshError()
            mView?.showMessage(it.message)
        })
    }
}
