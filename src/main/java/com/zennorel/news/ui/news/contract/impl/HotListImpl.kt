/*
 * Presenter that requests one page of the hot list, runs checkTextLine on every item before the
 * view sees it, and sends the result to refresh callbacks for page 1 or to load-more callbacks for
 * any other page.
 */
package com.zennorel.news.ui.news.contract.impl

import com.zennorel.business.mvp.BaseMvpPresenterImpl
import com.zennorel.news.global.Global
import com.zennorel.news.manager.ApiManager
import com.zennorel.news.manager.apiError
import com.zennorel.news.ui.home.model.checkTextLine
import com.zennorel.news.ui.news.contract.HotListContract

class HotListImpl : BaseMvpPresenterImpl<HotListContract.View>(), HotListContract.Presenter {

    override fun hotList(page_no: Int) {
        val observable = ApiManager.awesomeService.hotList(page_no, Global.PAGE_SIZE)
            .map {
                // The map step hands back the same response object, so the view receives the items
                // after checkTextLine has run on each one.
                it.data.list.forEach { bean -> bean.checkTextLine() }
                it
            }
            .compose(applyNetworkSchedulers())

        addSubscription(observable
            .subscribe(
                { if (page_no == 1) mView?.onRefreshHotListSuccess(it.data) else mView?.onLoadmoreHotListSuccess(it.data) },
                {
                    it.apiError {
                        // A failure takes the same page split: the matching fail callback runs
                        // first, then showError.
                        if (page_no == 1) mView?.onRefreshHotListFail() else mView?.onLoadmoreHotListFail()
                        mView?.showError(it.message)
                    }
                }))
    }
}
