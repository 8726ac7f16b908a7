/*
 * Resets a forgotten password from the email, new password and code; by extending
 * CodePresenterImpl, the same presenter also requests the email code this call needs.
 */
package com.zennorel.news.ui.login.contract.impl

import com.zennorel.news.manager.ApiManager
import com.zennorel.news.ui.login.contract.ResetPasswordContract

/**
 * 重置密码
 */
class ResetPasswordPresenterImpl : CodePresenterImpl<ResetPasswordContract.View>(), ResetPasswordContract.Presenter {

    override fun resetPassword(email: String, password: String, code: String) {
        mView?.loading()
        val observable = ApiManager.awesomeService
                .forgetPassword(email, password, code)
                .compose(applyNetworkSchedulers())
        // Success passes the whole result to the view and shows its msg.
        bridgeSubscribe(observable, {
            mView?.resetPasswordSuccess(it)
            mView?.showMessage(it.msg)
            mView?.unloading()
        }, {
            mView?.showError(it.message)
            mView?.unloading()
        })
    }
}
