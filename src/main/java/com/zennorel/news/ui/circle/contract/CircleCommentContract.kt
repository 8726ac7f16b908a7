/*
 * Comment screen contract built on the circle base contract, with NewsCommentListBean as the list
 * item. The presenter loads a comment page, posts a comment, admires or un-admires a comment, and
 * loads the post's CircleModel detail. Each action has a matching view callback.
 */
package com.zennorel.news.ui.circle.contract

import android.net.Uri
import com.zennorel.news.ui.circle.model.CircleModel
import com.zennorel.news.ui.news.model.NewsCommentListBean

object CircleCommentContract {


    interface View : CircleBaseContract.View<NewsCommentListBean> {

        fun addCommentAdmireSuccess(msg: String)
        fun addCommentAdmireFail(id: String, msg: String)


        fun addCommentSuccess(bean:NewsCommentListBean)

        fun getDetailSuccess(model: CircleModel )

        /**
         * Failure callbacks carry the list position passed to admireComment or
         * cancelAdmireComment.
         */
        fun admireCommentFail( position:Int)
        fun cancelAdmireCommentFail( position:Int)


    }

    interface Presenter : CircleBaseContract.Presenter<NewsCommentListBean, View> {

        fun getCommentList(news_id: String, page: Int)
        /**
         * img may be null for a text-only comment.
         */
        fun addComment(foreign_id: String, content: String,img:Uri?, is_anonym: String)

        fun admireComment(comment_id: Int, position: Int)
        fun cancelAdmireComment(comment_id: Int, position: Int)


        fun getDetail(id: String)
    }
}
