/*
 * Supplies the paged fans-list request for a base list presenter, keyed by the action value.
 */
package com.zennorel.news.ui.circle.contract.impl

import com.zennorel.news.common.ResultBean
import com.zennorel.news.common.ui.BaseListBean
import com.zennorel.news.manager.ApiManager
import com.zennorel.news.ui.circle.contract.FansContract
import com.zennorel.news.ui.circle.model.CircleFansModel
import io.reactivex.Observable

class CircleFansImpl :CircleBasePresenterImpl<CircleFansModel, FansContract.View>(),FansContract.Presenter{
    override fun getObservable(page: Int, action: Any?): Observable<ResultBean<BaseListBean<CircleFansModel>>> {
        // action must be a String; a null or any other type makes the cast throw.
        return ApiManager.awesomeService.getFansList(action as String,page)
    }
}
