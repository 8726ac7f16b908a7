/*
 * Contract for reporting a comment. reportComment sends a comment id and a report type, and the
 * view is told through onReportCommentSuccess or onNewsReported.
 */
package com.zennorel.news.ui.news.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView

class CommentReportContract {
    interface View : BaseMvpView {
        fun onReportCommentSuccess()

        fun onNewsReported()
    }

    interface Presenter : BaseMvpPresenter<View> {
        fun reportComment(comment_id: Int, type: Int)
    }
}
