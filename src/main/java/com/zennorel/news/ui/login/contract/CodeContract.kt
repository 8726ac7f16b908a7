/*
 * Defines the MVP pair for requesting an email code, with the view told whether the request
 * succeeded.
 */
package com.zennorel.news.ui.login.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView

object CodeContract {
    interface Presenter<V : View> : BaseMvpPresenter<V> {
        fun getEmailCode(email: String)
    }

    interface View : BaseMvpView {
        fun getEmailCodeFinish(opt: Boolean)
    }
}
