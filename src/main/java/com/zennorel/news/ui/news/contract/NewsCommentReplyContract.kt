/*
 * Contract for a comment's reply page. The presenter loads the comment detail by page, posts
 * replies, deletes comments and handles the shared like calls. The view gets the detail, a load
 * failure, refreshed comment info and two kinds of deletion notice.
 */
package com.zennorel.news.ui.news.contract

import android.net.Uri
import com.zennorel.news.ui.news.model.CommentDetailBean
import com.zennorel.news.ui.news.model.NewsCommentListBean

class NewsCommentReplyContract {
    /**
     * There are two deletion callbacks. onCommentDelete(position) names a row in the list, while
     * onCommentDeleted has no position and refers to the comment the page itself shows.
     */
    interface View : BaseAdmireContract.View {
        /**
         * 评论成功
         */
        fun addCommentSuccess(bean: NewsCommentListBean)

        /**
         * 获取评论详情成功
         */
        fun onCommentDetailSuccess(bean: CommentDetailBean)

        /**
         * 获取评论详情失败
         */
        fun onCommentDetailFail()

        /**
         * 刷新当前评论的相关信息
         */
        fun onCommentInfoUpdate(bean: CommentDetailBean)

        /**
         * 评论已被删除
         */
        fun onCommentDelete(position: Int)

        /**
         * 当前comment删除成功
         */
        fun onCommentDeleted()
    }

    /**
     * deleteComment accepts a first-level or second-level comment id, per its doc, together with
     * the row position. addComment takes its comment_id as a String, while the other calls take an
     * Int.
     */
    interface Presenter : BaseAdmireContract.Presenter<View> {
        /**
         * 获取评论详情
         */
        fun getCommentDetail(comment_id: Int, messageId: String, page_no: Int)

        /**
         * 添加评论
         * comment_id 评论id
         * content 内容
         * img 图片
         */
        fun addComment(comment_id: String, content: String, img: Uri?, is_anonym: String)

        /**
         * 删除评论
         * comment_id 一级or二级评论id
         */
        fun deleteComment(comment_id: Int, position: Int)
    }
}
