/*
 * Shared like and unlike contract for comments. A presenter sends admireComment or
 * cancelAdmireComment with a comment id and a list position. The matching failure callback gives
 * the same position back to the view, so the row can be found.
 */
package com.zennorel.news.ui.news.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView

/**
 * @description 基础点赞相关接口
 */
class BaseAdmireContract {

    interface View : BaseMvpView {
        /**
         * 点赞评论失败
         */
        fun admireCommentFail(position: Int)

        /**
         * 取消点赞评论失败
         */
        fun cancelAdmireCommentFail(position: Int)
    }

    interface Presenter<V : View> : BaseMvpPresenter<V> {
        /**
         * 点赞
         */
        fun admireComment(comment_id: Int, position: Int)

        /**
         * 取消点赞
         */
        fun cancelAdmireComment(comment_id: Int, position: Int)
    }
}
