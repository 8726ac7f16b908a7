/*
 * Pairs a presenter that refreshes member info with a view given the member bean on success or
 * told of an error.
 */
package com.zennorel.news.ui.home.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.news.common.user.MemberInfoBean

object UserMineContract {
    interface Presenter : BaseMvpPresenter<View> {

        fun refreshUserInfo()
    }
    interface View : BaseMvpView {

        fun refreshUserInfo(model: MemberInfoBean)
        fun refreshError()
    }
}
