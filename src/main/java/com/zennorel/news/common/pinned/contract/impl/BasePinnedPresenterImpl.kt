/*
 * Loads one page of grouped data and fills the view's adapter with each header followed by that
 * header's content items. Subclasses supply the request through getObservable. getPinnedList fills
 * the adapter inside map, then its callbacks finish the refresh or load-more and set the empty and
 * end states.
 */
package com.zennorel.news.common.pinned.contract.impl

import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.news.R
import com.zennorel.news.common.ResultBean
import com.zennorel.news.common.pinned.IPinnedContent
import com.zennorel.news.common.pinned.IPinnedHeader
import com.zennorel.news.common.pinned.contract.BasePinnedContract
import com.zennorel.news.common.ui.BaseListBean
import io.reactivex.Observable

abstract class BasePinnedPresenterImpl<H : IPinnedHeader, M : IPinnedContent,V : BasePinnedContract.View> : BaseMvpBridgePresenterImpl<V>(), BasePinnedContract.Presenter<V> {

    abstract fun getObservable(page: Int,action:Any?):Observable<ResultBean<BaseListBean<H>>>

    override fun getPinnedList(page: Int,action:Any) {
        val observable = getObservable(page,action)
            .compose(applyNetworkSchedulers())
            .map {
                // Page 1 clears the adapter first, so a refresh replaces rows while later pages
                // append.
                if (page == 1) {
                    mView?.getAdapter()?.clearData()
                }
                val dataList = it.data.list
                for (i in dataList) {
                    mView?.getAdapter()?.addHeader(i)
                    for (j in i.contentList) {
                        mView?.getAdapter()?.addItem(j)
                    }
                }
                it
            }
        // Page 1 is treated as a pull-to-refresh, and any other page as load-more.
        bridgeSubscribe(observable, { t ->
            if (page == 1) {
                mView?.getSmartRefreshLayout()?.finishRefresh()
            } else {
                mView?.resetPage(page)
                mView?.getAdapter()?.loadMoreComplete()
            }
            mView?.getAdapter()?.notifyDataSetChanged()
            if (t.data.list.isEmpty()) {
                // The empty view is added only when this response had no groups, the adapter holds
                // no rows, and no empty view is set yet. Repeated empty pages therefore never add
                // it twice.
                if (mView?.getAdapter()?.data!!.isEmpty() && mView?.getAdapter()?.emptyViewCount == 0) {
                    mView?.getAdapter()?.setEmptyView(R.layout.widget_empty_view)
                }
            }

            // isHaveData decides whether more pages can be requested or load-more is ended.
            if (t.data.isHaveData) mView?.getAdapter()?.loadMoreComplete() else mView?.getAdapter()?.loadMoreEnd()
        }, {
            // On failure the refresh finishes as unsuccessful, or a later page resets through
            // resetPage and marks load-more failed.
            if (page == 1) {
                mView?.getSmartRefreshLayout()?.finishRefresh(false)
            } else {
                mView?.resetPage(page)
                mView?.getAdapter()?.loadMoreFail()
            }
            mView?.showError(it.message)
        })
    }

    open fun mapObservable(model:ResultBean<BaseListBean<H>>){

    }

}
