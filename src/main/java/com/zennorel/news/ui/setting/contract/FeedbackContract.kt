/*
 * Defines the feedback screen contract: the presenter submits text plus image Uris and reports the
 * outcome to onFeedback.
 */
package com.zennorel.news.ui.setting.contract

import android.net.Uri
import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView

object FeedbackContract {

    interface View : BaseMvpView {
        fun onFeedback(isSuccess:Boolean,msg:String?)
    }

    interface Presenter : BaseMvpPresenter<View> {
        fun feedback(content:String,pics:List<Uri>)
    }
}
