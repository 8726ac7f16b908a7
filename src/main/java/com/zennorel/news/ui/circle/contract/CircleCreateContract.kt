/*
 * Publishing contract: the presenter sends text with image paths and an optional video (empty by
 * default), and the view receives the created CircleModel.
 */
package com.zennorel.news.ui.circle.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.news.ui.circle.model.CircleModel

object CircleCreateContract {

    interface View : BaseMvpView {
        fun addPublishSuccess(circleModel: CircleModel)
    }

    interface Presenter : BaseMvpPresenter<View> {
        fun addPublish(content: String, imageList: MutableList<String>, video: String = "")

    }
}
