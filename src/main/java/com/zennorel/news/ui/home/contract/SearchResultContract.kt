/*
 * Pairs a paged keyword search with a view that gets the result bean, or gets the keyword back on
 * failure or on an empty result.
 */
package com.zennorel.news.ui.home.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.news.ui.home.model.SearchListBean

class SearchResultContract {
    interface Presenter : BaseMvpPresenter<View> {
        fun searchList(keyword: String, page_no: Int)
    }
    interface View : BaseMvpView {
        fun onSearchListSuccess(bean: SearchListBean)
        fun onSearchListFail(keyword: String)
        fun onSearchNoResult(keyword: String)
    }
}
