/*
 * Contract for the paged list of users who liked a comment. admireList takes a comment id, a
 * message id and a page number. The view gets a page, a failure, or a notice that the comment was
 * deleted.
 */
package com.zennorel.news.ui.news.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.news.common.ui.BaseListBean
import com.zennorel.news.ui.news.model.AdmireListBean

class CommentAdmireListContract {
    interface View : BaseMvpView {
        fun onAdmireListSuccess(bean: BaseListBean<AdmireListBean>)

        fun onAdmireListFail()

        /**
         * 评论已被删除
         */
        fun onCommentDelete()
    }

    interface Presenter : BaseMvpPresenter<View> {
        fun admireList(comment_id: Int, messageId: String, page_no: Int)
    }
}
