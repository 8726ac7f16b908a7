/*
 * Contract for the user's favourites list. Pages are fetched by number, and entries are removed in
 * bulk by their ids.
 */
package com.zennorel.news.ui.news.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.news.common.ui.BaseListBean
import com.zennorel.news.ui.home.model.NewsListBean

/**
 * @description 我的收藏
 */
class NewsCollectContract {
    interface View : BaseMvpView {
        fun getCollectNews(list: BaseListBean<NewsListBean>)
        fun onDelCollectNewsSuccess(list:List<Int>)
    }

    interface Presenter : BaseMvpPresenter<View> {
        fun getCollectNews(page: Int)
        /**
         * onDelCollectNewsSuccess on the view takes a List<Int> of ids, the same type that
         * delCollect sends.
         */
        fun delCollect(ids: List<Int>)
    }
}
