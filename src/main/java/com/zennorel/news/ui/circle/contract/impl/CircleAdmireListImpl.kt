/*
 * Loads pages of admire entries for one circle message. getAdmireList stores the message id and
 * passes the page and action to the inherited getList. The overridden getObservable builds the
 * request from the action tag, the stored id and the page.
 */
package com.zennorel.news.ui.circle.contract.impl

import com.zennorel.news.common.ResultBean
import com.zennorel.news.common.ui.BaseListBean
import com.zennorel.news.common.ui.BaseRefreshImpl
import com.zennorel.news.manager.ApiManager
import com.zennorel.news.ui.circle.contract.CircleAdmireListContract
import com.zennorel.news.ui.news.model.AdmireListBean

import io.reactivex.Observable

class CircleAdmireListImpl :
    BaseRefreshImpl<AdmireListBean, CircleAdmireListContract.View>(),
    CircleAdmireListContract.Presenter {
    /**
     * This is empty until getAdmireList sets it, so getObservable sends an empty id if
     * getAdmireList was not called first.
     */
    private var messageId = ""
    override fun getAdmireList(page: Int, messageId: String, action: Any?) {
        this.messageId = messageId
        getList(page, action)
    }

    override fun getObservable(
        page: Int,
        action: Any?
    ): Observable<ResultBean<BaseListBean<AdmireListBean>>> {
        // The action must be a String. A null or another type throws ClassCastException here.
        val tag = action as String
        return ApiManager
            .awesomeService
            .getCircleAdmireList(tag, messageId, page)

    }
}
