/*
 * Generic paged-list presenter. getList waits 100 ms, then subscribes to the subclass's
 * getObservable and runs the mapObservable hook on each result. It then routes the result to the
 * view's refresh or load-more callback.
 */
package com.zennorel.news.common.ui

import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.news.common.ResultBean
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

abstract class BaseRefreshImpl<MODEL, V : BaseRefreshContract.View<MODEL>> :
    BaseMvpBridgePresenterImpl<V>(), BaseRefreshContract.Presenter<MODEL, V> {

    abstract fun getObservable(
        page: Int,
        action: Any?
    ): Observable<ResultBean<BaseListBean<MODEL>>>

    override fun getList(page: Int, action: Any?) {
        val observable = Observable.timer(100, TimeUnit.MILLISECONDS).flatMap {
            getObservable(page, action)
        }.compose(applyNetworkSchedulers()).map {
            // This hook runs inside map, after applyNetworkSchedulers, so an overriding subclass
            // sees each result before the view does. The default does nothing.
            mapObservable(it, action)
            it
        }
        bridgeSubscribe(observable, {
            // Page 1 counts as a refresh and also passes data.count as the total. Any other page
            // is load-more.
            if (page == 1) {
                mView?.onRefreshListSuccess(
                    page,
                    it.data.isHaveData,
                    it.data.count,
                    it.data.list,
                    action
                )
            } else {
                mView?.onLoadMoreListSuccess(page, it.data.isHaveData, it.data.list, action)
            }
        }, {
            if (page == 1) {
                mView?.onRefreshListFail(page,it.message)
            } else {
                mView?.onLoadMoreListFail(page,it.message)
            }
        })
    }

    open fun mapObservable(model:ResultBean<BaseListBean<MODEL>>, action: Any?){

    }

}
