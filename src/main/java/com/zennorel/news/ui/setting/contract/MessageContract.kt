/*
 * Message list contract that reuses the pinned-list view and presenter contracts unchanged.
 */
package com.zennorel.news.ui.setting.contract

import com.zennorel.news.common.pinned.contract.BasePinnedContract

object MessageContract {

    interface View: BasePinnedContract.View

    interface Presenter: BasePinnedContract.Presenter<View>
}
