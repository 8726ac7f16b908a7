/*
 * Pairs a presenter that fetches the first-entry channel list with a view that gets either the
 * list on success or a bare failure signal.
 */
package com.zennorel.news.ui.home.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.news.common.user.ChannelListBean

class InitChannelContract {
    interface Presenter : BaseMvpPresenter<View> {
        fun firstEntryChannelList()
    }
    interface View : BaseMvpView {
        fun onChannelListSuccess(list: List<ChannelListBean>)
        fun onChannelListFail()
    }
}
