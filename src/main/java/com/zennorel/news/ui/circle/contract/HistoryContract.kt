/*
 * The presenter requests search history by user id and module number; its view declares no
 * callbacks of its own.
 */
package com.zennorel.news.ui.circle.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView

object HistoryContract {

    interface View : BaseMvpView {
    }

    interface Presenter : BaseMvpPresenter<HistoryContract.View> {
        fun getSearchHistory(userId: String, module: Int)
    }


}
