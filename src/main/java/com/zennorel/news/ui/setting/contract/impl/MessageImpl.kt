/*
 * Feeds the pinned message list: the base presenter asks for an Observable for each page, and this
 * class answers with the message list request for that page. The request is returned unsubscribed
 * and without any scheduler set.
 */
package com.zennorel.news.ui.setting.contract.impl

import com.zennorel.news.common.ResultBean
import com.zennorel.news.common.pinned.contract.impl.BasePinnedPresenterImpl
import com.zennorel.news.common.ui.BaseListBean
import com.zennorel.news.manager.ApiManager
import com.zennorel.news.ui.setting.contract.MessageContract
import com.zennorel.news.ui.setting.model.MessageItemModel
import com.zennorel.news.ui.setting.model.MessageModel
import io.reactivex.Observable

class MessageImpl : BasePinnedPresenterImpl<MessageModel, MessageItemModel, MessageContract.View>(), MessageContract.Presenter {

    override fun getObservable(page: Int, action:Any?): Observable<ResultBean<BaseListBean<MessageModel>>> {
        return ApiManager.awesomeService.getMessageList(page)
    }
}
