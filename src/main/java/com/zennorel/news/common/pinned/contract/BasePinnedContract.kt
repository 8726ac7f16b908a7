/*
 * Declares the pinned-list contract. The presenter loads a page, and the view exposes the refresh
 * layout, the adapter and the page reset that the presenter drives.
 */
package com.zennorel.news.common.pinned.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.news.common.pinned.BasePinnedAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout

object BasePinnedContract {

    interface View : BaseMvpView {

        fun getSmartRefreshLayout():SmartRefreshLayout?

        fun getAdapter():BasePinnedAdapter<*>

        fun resetPage(page: Int)
    }

    interface Presenter<V : View> : BaseMvpPresenter<V> {
        fun getPinnedList(page: Int,action:Any = "")
    }
}
