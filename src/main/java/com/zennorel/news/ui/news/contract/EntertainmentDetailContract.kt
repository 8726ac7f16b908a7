/*
 * Contract for loading an entertainment channel's detail by channel id. The view declares only a
 * success callback and no failure callback.
 */
package com.zennorel.news.ui.news.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.news.ui.news.model.EntertainmentDetailBean

class EntertainmentDetailContract {
    interface View : BaseMvpView {
        fun onEntertainmentDetailSuccess(bean: EntertainmentDetailBean)
    }

    interface Presenter : BaseMvpPresenter<View> {
        fun entertainmentDetail(channel_id: Int)
    }
}
