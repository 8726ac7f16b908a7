/*
 * Loads one member's dynamic list page by page, keyed by the String action. mapObservable runs
 * initContent on each returned CircleModel.
 */
package com.zennorel.news.ui.circle.contract.impl

import com.zennorel.news.common.ResultBean
import com.zennorel.news.common.ui.BaseListBean
import com.zennorel.news.manager.ApiManager
import com.zennorel.news.ui.circle.contract.CircleContract
import com.zennorel.news.ui.circle.ext.initContent
import com.zennorel.news.ui.circle.model.CircleModel
import io.reactivex.Observable

class CircleHomePagePresenterImpl : CircleBasePresenterImpl<CircleModel, CircleContract.View>(), CircleContract.Presenter {
    override fun getObservable(page: Int, action: Any?): Observable<ResultBean<BaseListBean<CircleModel>>> {
        return ApiManager.awesomeService.memberDynamic(action as String,page)
    }

    override fun mapObservable(model: ResultBean<BaseListBean<CircleModel>>, action: Any?) {
        // Both !! assertions throw if the response has no data or the list holds a null entry, so
        // the whole page fails rather than skipping one item.
        model.data!!.list.forEach {
            it!!.initContent()
        }
    }

}
