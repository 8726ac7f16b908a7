/*
 * Lets a presenter submit complaint text for an item id and tell the view when it succeeds.
 */
package com.zennorel.news.ui.circle.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView

object CircleComplaintContract {

    interface View : BaseMvpView {
        fun onComplaintSuccess()

    }

    interface Presenter : BaseMvpPresenter<View> {
        fun complaint(id: String, content: String)
    }
}
