/*
 * Pairs a refreshable list view of AdmireListBean items with a presenter that loads one page of
 * them for a message id.
 */
package com.zennorel.news.ui.circle.contract

import com.zennorel.news.common.ui.BaseRefreshContract
import com.zennorel.news.ui.news.model.AdmireListBean

class CircleAdmireListContract {


    interface View : BaseRefreshContract.View<AdmireListBean> {
    }

    interface Presenter : BaseRefreshContract.Presenter<AdmireListBean, View> {
        fun getAdmireList(page: Int, messageId: String, action: Any?)
    }
}
