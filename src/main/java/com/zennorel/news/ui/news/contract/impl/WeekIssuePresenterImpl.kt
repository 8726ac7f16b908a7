/*
 * Presenter for the paged week issue list. It supplies getObservable, which turns a page number
 * into the week-hot request, to BaseRefreshImpl.
 */
package com.zennorel.news.ui.news.contract.impl

import com.zennorel.news.common.ResultBean
import com.zennorel.news.common.ui.BaseListBean
import com.zennorel.news.common.ui.BaseRefreshImpl
import com.zennorel.news.manager.ApiManager
import com.zennorel.news.ui.news.contract.WeekIssueContract
import com.zennorel.news.ui.news.model.WeekIssueModel
import io.reactivex.Observable

class WeekIssuePresenterImpl : BaseRefreshImpl<WeekIssueModel, WeekIssueContract.View>(),
    WeekIssueContract.Presenter {
    /**
     * action is ignored; only page is forwarded to getWeekHot, so every call with the same page
     * makes the same request.
     */
    override fun getObservable(page: Int, action: Any?): Observable<ResultBean<BaseListBean<WeekIssueModel>>> {
        return ApiManager.awesomeService.getWeekHot(page)
    }
}
