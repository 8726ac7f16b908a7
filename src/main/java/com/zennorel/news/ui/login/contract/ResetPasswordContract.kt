/*
 * Builds on the email-code pair so a screen can request a code, then reset the password with
 * email, password and code.
 */
package com.zennorel.news.ui.login.contract

import com.zennorel.news.common.ResultBean

object ResetPasswordContract {
    interface Presenter : CodeContract.Presenter<View> {
        fun resetPassword(email: String, password: String, code: String)
    }

    interface View : CodeContract.View {
        fun resetPasswordSuccess(result: ResultBean<Any>)
    }

}
