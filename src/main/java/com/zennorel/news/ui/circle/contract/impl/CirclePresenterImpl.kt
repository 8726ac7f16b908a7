/*
 * Loads the general dynamic list by page and ignores action. mapObservable runs initContent on
 * every returned CircleModel.
 */
package com.zennorel.news.ui.circle.contract.impl

import com.zennorel.news.common.ResultBean
import com.zennorel.news.common.ui.BaseListBean
import com.zennorel.news.manager.ApiManager
import com.zennorel.news.ui.circle.contract.CircleContract
import com.zennorel.news.ui.circle.ext.initContent
import com.zennorel.news.ui.circle.model.CircleModel
import io.reactivex.Observable

class CirclePresenterImpl : CircleBasePresenterImpl<CircleModel, CircleContract.View>(), CircleContract.Presenter {
    override fun getObservable(page: Int, action: Any?): Observable<ResultBean<BaseListBean<CircleModel>>> {
        return ApiManager.awesomeService.dynamicList(page)
    }
    override fun mapObservable(model: ResultBean<BaseListBean<CircleModel>>, action: Any?) {
        // Items are changed in place; a missing data field or a null entry makes !! throw.
        model.data!!.list.forEach {
            it!!.initContent()
        }
    }
}
