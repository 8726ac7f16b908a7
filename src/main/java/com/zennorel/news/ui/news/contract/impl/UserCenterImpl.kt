/*
 * Presenter for a member page that loads the member's index data and adds or removes a follow,
 * reporting each result to the view. Each request is built from ApiManager.awesomeService, passed
 * through applyNetworkSchedulers and handed to bridgeSubscribe with success and error callbacks.
 */
package com.zennorel.news.ui.news.contract.impl

import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.news.manager.ApiManager
import com.zennorel.news.ui.news.contract.UserCenterContract

class UserCenterImpl : BaseMvpBridgePresenterImpl<UserCenterContract.View>(), UserCenterContract.Presenter {

    override fun getUserIndex(member_id: String) {
        val observable = ApiManager.awesomeService
            .commentCenterIndex(member_id)
            .compose(applyNetworkSchedulers())

        bridgeSubscribe(observable,
            onNext = {
                mView?.getUserIndexSuccess(it.data)
            },
            onError = {
                mView?.showError(it.message)

            })
    }

    override fun followMember(member_id: String, follow: Boolean, position: Int) {
        // The loading indicator shown here is cleared by unloading() in both the success and the
        // error callback.
        mView?.loading()

        // A follow value of true calls addFocus and false calls delFocus; the same follow value
        // and position go back unchanged in followMemberSuccess.
        val observable = when {
            follow -> ApiManager.awesomeService
                .addFocus(member_id)
                .compose(applyNetworkSchedulers())


            else -> ApiManager.awesomeService
                .delFocus(member_id)
                .compose(applyNetworkSchedulers())
        }

        bridgeSubscribe(observable,
            onNext = {
                mView?.followMemberSuccess(member_id, follow, position)
                mView?.unloading()
            },
            onError = {
                mView?.showMessage(it.message)
                mView?.unloading()
            })
    }
}
