/*
 * Contract for a user's comment list. It has refresh and load-more callbacks and the shared
 * comment like calls.
 */
package com.zennorel.news.ui.news.contract

import com.zennorel.news.common.ui.BaseListBean
import com.zennorel.news.ui.news.model.NewsCommentListBean

/**
 * @description 用户中心页-我的评论
 */
class UserCommentContract {
    interface View : BaseAdmireContract.View {
        fun onRefreshCommentSuccess(list: BaseListBean<NewsCommentListBean>)

        fun onRefreshCommentFail()

        fun onLoadmoreCommentSuccess(list: BaseListBean<NewsCommentListBean>)

        fun onLoadmoreCommentFail()
    }

    /**
     * getMyComment takes only a page, while getCommentList also takes a member id. The view has
     * one set of refresh and load-more callbacks for both.
     */
    interface Presenter : BaseAdmireContract.Presenter<View> {
        /**
         * @description 获取我的评论
         */
        fun getMyComment(page: Int)

        /**
         * @description 获取评论列表
         */
        fun getCommentList(member_id: String, page: Int)
    }
}
