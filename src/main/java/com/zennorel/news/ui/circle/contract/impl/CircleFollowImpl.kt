/*
 * Supplies the paged follow-list request for a base list presenter, using the action value as the
 * request key.
 */
package com.zennorel.news.ui.circle.contract.impl

import com.zennorel.news.common.ResultBean
import com.zennorel.news.common.ui.BaseListBean
import com.zennorel.news.manager.ApiManager
import com.zennorel.news.ui.circle.contract.FollowContract
import com.zennorel.news.ui.circle.model.CircleFansModel
import io.reactivex.Observable

class CircleFollowImpl :CircleBasePresenterImpl<CircleFansModel, FollowContract.View>(),FollowContract.Presenter{
    override fun getObservable(page: Int, action: Any?): Observable<ResultBean<BaseListBean<CircleFansModel>>> {
        // The unchecked cast throws when action is null or not a String.
        return  ApiManager.awesomeService.getFollowList(action as String, page)
    }
}
