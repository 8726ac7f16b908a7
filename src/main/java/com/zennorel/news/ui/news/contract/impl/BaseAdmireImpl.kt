/*
 * Sends like and unlike requests for a comment; the class is open and generic over the view so
 * subclasses can reuse it. A successful response triggers no view call. Only the error path
 * reports back, passing the position through.
 */
package com.zennorel.news.ui.news.contract.impl

import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.news.manager.ApiManager
import com.zennorel.news.manager.apiError
import com.zennorel.news.ui.news.contract.BaseAdmireContract

open class BaseAdmireImpl<V : BaseAdmireContract.View> : BaseMvpBridgePresenterImpl<V>(), BaseAdmireContract.Presenter<V> {
    /**
     * The position is not sent to the server; it is only handed back to the view in the failure
     * callback.
     */
    override fun admireComment(comment_id: Int, position: Int) {
        addSubscription(ApiManager
                .awesomeService
                .admireComment(comment_id)
                .compose(applyNetworkSchedulers())
                .subscribe({
                }, {
                    // Inside the apiError block the message is shown first, then the failure
                    // callback runs; with mView null both calls do nothing.
                    it.apiError {
                        mView?.showError(it.message)
                        mView?.admireCommentFail(position)
                    }
                })
        )
    }

    /**
     * Same flow as admireComment but against the cancel endpoint, with cancelAdmireCommentFail as
     * its failure callback.
     */
    override fun cancelAdmireComment(comment_id: Int, position: Int) {
        addSubscription(ApiManager
                .awesomeService
                .cancelAdmireComment(comment_id)
                .compose(applyNetworkSchedulers())
                .subscribe({
                }, {
                    it.apiError {
                        mView?.showError(it.message)
                        mView?.cancelAdmireCommentFail(position)
                    }
                })
        )
    }
}
