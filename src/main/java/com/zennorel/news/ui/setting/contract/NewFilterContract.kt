/*
 * Defines the news filter contract: the presenter sends the filter levels as one string, and the
 * view hears of success.
 */
package com.zennorel.news.ui.setting.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView

object NewFilterContract {

    interface Presenter : BaseMvpPresenter<View> {
        fun changeNewsFilterLevel(levels:String)
    }

    interface View : BaseMvpView {
        fun changeNewsFilterLevelSuccess()
    }
}
