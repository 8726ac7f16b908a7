/*
 * Defines the settings contract: the presenter logs out or sets the reply-notice flag as an Int.
 * The view is told of logout and of the resulting Boolean notice state.
 */
package com.zennorel.news.ui.setting.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView

object SettingContract {

    interface Presenter : BaseMvpPresenter<View> {
        fun logout()
        fun setReplyNotice(set_notice:Int)
    }

    interface View : BaseMvpView {
        fun onLogoutSuccess()
        fun setReplyNoticeSuccess(notice:Boolean)
    }
}
