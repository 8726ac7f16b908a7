/*
 * Contract for the weekly issue list. It reuses the generic refresh contract, typed with
 * WeekIssueModel, and adds no methods of its own.
 */
package com.zennorel.news.ui.news.contract

import com.zennorel.news.common.ui.BaseRefreshContract
import com.zennorel.news.ui.news.model.WeekIssueModel

object WeekIssueContract {

    interface View : BaseRefreshContract.View<WeekIssueModel>

    interface Presenter : BaseRefreshContract.Presenter<WeekIssueModel, View>
}
