/*
 * Declares the paged-list contract. The presenter fetches a page, and the view receives separate
 * success and failure callbacks for a refresh and for loading more. Only the refresh success
 * callback carries a total.
 */
package com.zennorel.news.common.ui

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView

object BaseRefreshContract {

    interface View<MODEL> : BaseMvpView {

        fun onRefreshListSuccess(
            currentPage: Int,
            isHaveData: Boolean,
            total: Long?,
            list: List<MODEL>,
            action: Any?
        )

        fun onRefreshListFail(currentPage: Int, msg: String)

        fun onLoadMoreListSuccess(
            currentPage: Int,
            isHaveData: Boolean,
            list: List<MODEL>,
            action: Any?
        )

        fun onLoadMoreListFail(currentPage: Int, msg: String)

    }

    interface Presenter<MODEL, V : View<MODEL>> : BaseMvpPresenter<V> {
        fun getList(page: Int, action: Any? = "")
    }

}
