/*
 * Contract for filing a complaint about a news item with a type, a title and text. The view
 * declares only a success callback.
 */
package com.zennorel.news.ui.news.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView

class NewsComplaintContract {
    interface View : BaseMvpView {
        fun onComplaintSuccess()
    }

    interface Presenter : BaseMvpPresenter<View> {
        fun complaint(news_id: String, type: Int, title: String, content: String)
    }
}
