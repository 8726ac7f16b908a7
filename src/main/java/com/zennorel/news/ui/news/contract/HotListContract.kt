/*
 * Contract for the paged hot news list, with separate success and failure callbacks for refresh
 * and for load-more.
 */
package com.zennorel.news.ui.news.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.news.common.ui.BaseListBean
import com.zennorel.news.ui.home.model.NewsListBean

class HotListContract {
    interface View : BaseMvpView {
        fun onRefreshHotListSuccess(bean: BaseListBean<NewsListBean>)
        fun onRefreshHotListFail()
        fun onLoadmoreHotListSuccess(bean: BaseListBean<NewsListBean>)
        fun onLoadmoreHotListFail()
    }

    interface Presenter : BaseMvpPresenter<View> {
        /**
         * Only one request method exists, so the presenter, not the caller, decides whether the
         * refresh or the load-more callbacks are used.
         */
        fun hotList(page_no: Int)
    }
}
