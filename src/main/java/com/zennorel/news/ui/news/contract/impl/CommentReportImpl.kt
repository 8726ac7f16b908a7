/*
 * Submits a report of the given type against a comment, wrapping the request in loading and
 * unloading view calls. Success notifies the view, and an error shows its message.
 */
package com.zennorel.news.ui.news.contract.impl

import com.zennorel.business.mvp.BaseMvpPresenterImpl
import com.zennorel.news.manager.ApiManager
import com.zennorel.news.manager.apiError
import com.zennorel.news.ui.news.contract.CommentReportContract

/**
 * 类介绍:评论举报
 */
class CommentReportImpl : BaseMvpPresenterImpl<CommentReportContract.View>(), CommentReportContract.Presenter {

    override fun reportComment(comment_id: Int, type: Int) {
        // Each exit path calls unloading, so dropping either call would leave the loading state
        // up.
        mView?.loading()
        addSubscription(ApiManager
                .awesomeService
                .reportComment(comment_id, type)
                .compose(applyNetworkSchedulers())
                .subscribe({
                    mView?.onReportCommentSuccess()
                    mView?.unloading()
                }, {
                    it.apiError {
                        mView?.showError(it.message)
                        mView?.unloading()
                        // Code -1 reaches onNewsReported after the error message and unloading,
                        // not instead of them.
                        if (it.code == -1) mView?.onNewsReported()
                    }
                })
        )
    }

}
