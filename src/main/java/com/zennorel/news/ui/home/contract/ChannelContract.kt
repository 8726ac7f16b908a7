/*
 * Pairs a presenter that fetches a search notice and submits channel selection changes with a view
 * that receives the fetched notice.
 */
package com.zennorel.news.ui.home.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.news.ui.home.model.SearchNoticeBean

class ChannelContract {
    interface Presenter : BaseMvpPresenter<View> {
        fun searchNotice()
        fun changeSelectChannel(type: Int, sort_channels: String)
    }
    interface View : BaseMvpView {
        fun onSearchNoticeSuccess(bean: SearchNoticeBean)
    }
}
