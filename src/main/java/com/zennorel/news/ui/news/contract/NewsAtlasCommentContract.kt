/*
 * Contract for the comment list under a photo gallery. It builds on the shared comment like
 * contract and adds paging, posting a comment with an optional image and an anonymity flag, and
 * deleting a comment.
 */
package com.zennorel.news.ui.news.contract

import android.net.Uri
import com.zennorel.news.common.ui.BaseListBean
import com.zennorel.news.ui.news.model.NewsCommentListBean

class NewsAtlasCommentContract {
    interface View : BaseAdmireContract.View {
        fun getCommentListSuccess(bean: BaseListBean<NewsCommentListBean>)

        fun getCommlistFail()

        fun collectNewsFail()

        fun addCommentSuccess(bean: NewsCommentListBean)

        fun cancelCollectNewsFail()

        /**
         * 评论已被删除
         */
        fun onCommentDelete(position: Int)
    }

    interface Presenter : BaseAdmireContract.Presenter<View> {
        fun getCommentList(news_id: String, page: Int)

        /**
         * 添加评论
         * content 内容
         * img 图片
         */
        fun addComment(foreign_id: String, content: String, img: Uri?, is_anonym: String)

        /**
         * Takes the row position as well as the id, which matches onCommentDelete(position) on the
         * view.
         */
        fun deleteComment(comment_id: Int, position: Int)
    }
}
