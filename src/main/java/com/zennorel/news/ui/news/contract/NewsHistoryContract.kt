/*
 * Contract for browsing history. Loading by page returns a plain list to the view, and deletion
 * takes the entries themselves rather than their ids.
 */
package com.zennorel.news.ui.news.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.news.ui.home.model.NewsListBean
import com.zennorel.news.ui.news.adapter.NewsHistoryAdapter

/**
 * @description 浏览历史
 */
class NewsHistoryContract {
    interface View : BaseMvpView {
        fun onLoadNewsHistorySuccess(list: List<NewsListBean>)
    }

    interface Presenter : BaseMvpPresenter<View> {
        /**
         * The list adapter is handed to the presenter along with the page number.
         */
        fun loadNewsHistory(adapter: NewsHistoryAdapter, page: Int)

        fun deleteNewsHistory(list: List<NewsListBean>)
    }
}
