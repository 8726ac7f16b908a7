/*
 * Defines the message detail contract: one presenter call takes a type and two ids. The view
 * receives a title plus one of three typed detail models, or a failure tip.
 */
package com.zennorel.news.ui.setting.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.news.ui.setting.model.FeedbackDetailModel
import com.zennorel.news.ui.setting.model.ReportDetailModel
import com.zennorel.news.ui.setting.model.SystemDetailModel

object MessageDetailContract {

    interface Presenter : BaseMvpPresenter<View> {
        fun getMessageDetail(type:Int, id: String, messageId: String)
    }

    interface View : BaseMvpView {
        fun setMessageTitle(title:String)
        fun getReportDetail(model:ReportDetailModel)
        fun getFeedbackDetail(model:FeedbackDetailModel)
        fun getSystemDetail(model:SystemDetailModel)
        fun getMessageDetailFailed(tip:String)
    }
}
