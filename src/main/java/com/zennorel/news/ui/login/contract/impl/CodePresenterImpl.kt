/*
 * Requests an email verification code and reports the outcome to the view; the class is open and
 * generic over the view type so subclasses such as ResetPasswordPresenterImpl inherit
 * getEmailCode.
 */
package com.zennorel.news.ui.login.contract.impl

import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.news.manager.ApiManager
import com.zennorel.news.ui.login.contract.CodeContract

open class CodePresenterImpl<V : CodeContract.View> : BaseMvpBridgePresenterImpl<V>(), CodeContract.Presenter<V> {


    override fun getEmailCode(email: String) {
        val observable = ApiManager.awesomeService
                .getEmailCode(email)
                .compose(applyNetworkSchedulers())
        // Both outcomes reach getEmailCodeFinish, and only a failure also passes the throwable's
        // message to showError.
        bridgeSubscribe(observable, {
            mView?.getEmailCodeFinish(true)
            }, {
                mView?.getEmailCodeFinish(false)
                mView?.showError(it.message)
            })


    }

}
