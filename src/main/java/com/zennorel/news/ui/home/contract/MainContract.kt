/*
 * Pairs a presenter that asks for a version check with a view that receives the version model to
 * act on.
 */
package com.zennorel.news.ui.home.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.news.ui.home.model.CheckVersionModel

object MainContract {
    interface Presenter : BaseMvpPresenter<MainContract.View> {

        fun checkVersion()
    }
    interface View : BaseMvpView {

        fun updateVersion(model: CheckVersionModel)
    }
}
