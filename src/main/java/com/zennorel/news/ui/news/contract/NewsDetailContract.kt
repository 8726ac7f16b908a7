/*
 * Contract for the news article page, built on the shared comment like contract. The presenter
 * loads the article by id, pages its comments, loads the source media info and sets the favourite
 * state. It also posts and deletes comments. The view has success and failure callbacks for the
 * article, the comment list and the source info. It also has failure callbacks for both favourite
 * directions, a posted-comment callback, and deletion notices for a single comment row and for the
 * whole article.
 */
package com.zennorel.news.ui.news.contract

import android.net.Uri
import com.zennorel.news.common.ui.BaseListBean
import com.zennorel.news.ui.news.model.NewsCommentListBean
import com.zennorel.news.ui.news.model.NewsInitBean
import com.zennorel.news.ui.news.model.NewsSourceDetail

class NewsDetailContract {
    /**
     * onNewsDetailSuccess receives a NewsInitBean here, whereas the gallery and subject contracts
     * pass a NewsDetailBean to a callback with the same name.
     */
    interface View : BaseAdmireContract.View {
        /**
         * 获取详情成功
         */
        fun onNewsDetailSuccess(bean: NewsInitBean)

        /**
         * 获取详情失败
         */
        fun onNewsDetailFail()

        /**
         * 获取评论列表
         */
        fun getCommentListSuccess(bean: BaseListBean<NewsCommentListBean>)

        /**
         * 获取评论列表失败
         */
        fun getCommlistFail()

        /**
         * 获取来源媒体信息成功
         */
        fun onNewsSourceDetailSuccess(bean: NewsSourceDetail)

        /**
         * 获取来源媒体信息失败
         */
        fun onNewsSourceDetailFail()

        /**
         * 收藏失败
         */
        fun collectNewsFail()

        /**
         * 取消收藏失败
         */
        fun cancelCollectNewsFail()

        /**
         * 评论成功
         */
        fun addCommentSuccess(bean: NewsCommentListBean)

        /**
         * 评论已被删除
         */
        fun onCommentDelete(position: Int)

        /**
         * 新闻详情已被删除
         */
        fun onNewsDelete()
    }

    /**
     * collectNews uses state 1 to add a favourite and 0 to remove it. deleteComment takes a
     * first-level or second-level comment id plus its row position. The like and unlike requests
     * come from BaseAdmireContract.Presenter.
     */
    interface Presenter : BaseAdmireContract.Presenter<View> {
        /**
         * id
         */
        fun newsDetail(id: String)

        /**
         * @description 获取评论列表
         */
        fun getCommentList(news_id: String, page: Int)

        /**
         * 获取来源媒体信息
         */
        fun getNewsSourceDetail(id: String)

        /**
         * @description 收藏新闻
         * @param state yes 1 no 0
         */
        fun collectNews(id: String, state: Int)

        /**
         * 添加评论
         * content 内容
         * img 图片
         */
        fun addComment(foreign_id: String, content: String, img: Uri?, is_anonym: String)

        /**
         * 删除评论
         * comment_id 一级or二级评论id
         */
        fun deleteComment(comment_id: Int, position: Int)
    }
}
