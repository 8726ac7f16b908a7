/*
 * Presenter that pages through comments, either a given member's or the current user's own, and
 * sends each page to the view's refresh or load-more callbacks. Both methods have the same shape:
 * they build the request from ApiManager.awesomeService, apply applyNetworkSchedulers and
 * subscribe through bridgeSubscribe, splitting results by page number.
 */
package com.zennorel.news.ui.news.contract.impl

import com.zennorel.news.global.Global
import com.zennorel.news.manager.ApiManager
import com.zennorel.news.ui.news.contract.UserCommentContract

class UserCommentImpl : BaseAdmireImpl<UserCommentContract.View>(),UserCommentContract.Presenter{
    override fun getCommentList(member_id: String, page: Int) {

        val observable = ApiManager.awesomeService
            .memberComment(member_id, page, Global.PAGE_SIZE)
            .compose(applyNetworkSchedulers())

        bridgeSubscribe(observable,
            onNext = {
                if (page == 1) {

                    mView?.onRefreshCommentSuccess(it.data)
                } else {
                    mView?.onLoadmoreCommentSuccess(it.data)
                }
            },
            onError = {
                if (page == 1) {

                    mView?.onRefreshCommentFail()
                } else {
                    mView?.onLoadmoreCommentFail()
                }
            })
    }

    override fun getMyComment(page: Int) {
        // Unlike memberComment, getMyComment is sent only the page number, with no member id or
        // page size.
        val observable = ApiManager.awesomeService
            .getMyComment(page)
            .compose(applyNetworkSchedulers())

        bridgeSubscribe(observable,
            onNext = {
                if (page == 1) {

                    mView?.onRefreshCommentSuccess(it.data)
                } else {
                    mView?.onLoadmoreCommentSuccess(it.data)
                }
            },
            onError = {
                if (page == 1) {

                    mView?.onRefreshCommentFail()
                } else {
                    mView?.onLoadmoreCommentFail()
                }
            })
    }
}
