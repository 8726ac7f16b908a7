/*
 * Contract for a photo gallery page. The presenter loads the gallery detail by id, posts comments
 * and sets the favourite state. The view hears about a loaded detail, a failed favourite or
 * unfavourite, and a posted comment.
 */
package com.zennorel.news.ui.news.contract

import android.net.Uri
import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.news.ui.news.model.NewsCommentListBean
import com.zennorel.news.ui.news.model.NewsDetailBean

class NewsAtlasContract {
    /**
     * Extends plain BaseMvpView rather than the like contract, so this view has no comment like
     * failure callbacks.
     */
    interface View : BaseMvpView {
        /**
         * 获取图集详情成功
         */
        fun onNewsDetailSuccess(bean: NewsDetailBean)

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
    }

    /**
     * collectNews uses state 1 to add a favourite and 0 to remove it, per its doc. The view has a
     * separate failure callback for each of the two directions.
     */
    interface Presenter : BaseMvpPresenter<View> {
        /**
         * id
         */
        fun newsDetail(id: String)

        /**
         * 添加评论
         * content 内容
         * img 图片
         */
        fun addComment(foreign_id: String, content: String, img: Uri?, is_anonym: String)

        /**
         * @description 收藏图集
         * @param state yes 1 no 0
         */
        fun collectNews(id: String, state: Int)
    }
}
