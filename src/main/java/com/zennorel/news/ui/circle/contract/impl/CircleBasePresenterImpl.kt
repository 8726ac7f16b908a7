/*
 * Shared presenter actions for circle screens. The admire, delete and follow requests each run
 * through applyNetworkSchedulers and bridgeSubscribe, then report success or failure to the view.
 * The view may be null, so every callback uses safe calls. List loading comes from
 * BaseRefreshImpl, and subclasses can call timeCircle to prepare each model before showing it.
 */
package com.zennorel.news.ui.circle.contract.impl

import com.zennorel.business.utils.DateTimeUtil
import com.zennorel.news.common.ui.BaseRefreshImpl
import com.zennorel.news.manager.ApiManager
import com.zennorel.news.ui.circle.contract.CircleBaseContract
import com.zennorel.news.ui.circle.model.CircleModel

abstract class CircleBasePresenterImpl<MODEL, V : CircleBaseContract.View<MODEL>>
    : BaseRefreshImpl<MODEL, V>(),
    CircleBaseContract.Presenter<MODEL, V> {
    override fun addAdmire(id: String) {
        // On failure, the id is passed back with the error message.
        bridgeSubscribe(ApiManager.awesomeService.addCircleAdmire(id).compose(applyNetworkSchedulers()), { data ->
            mView?.addAdmireSuccess(data.msg)
        }, { error ->
            mView?.addAdmireFail(id, error.message)
        })
    }

    override fun delPublish(id: String, position: Int) {
        // The position and id are passed back unchanged on success. Errors only show a message.
        bridgeSubscribe(ApiManager.awesomeService.delPublish(id).compose(applyNetworkSchedulers()), { data ->
            mView?.delPublishSuccess(position, id, data.msg)
        }, { error ->
            mView?.showMessage(error.message)
        })
    }

    override fun followMember(member_id: String, follow: Boolean, position: Int) {
        mView?.loading()
        // If follow is true this calls addFocus, and if false it calls delFocus. The same
        // member_id, follow flag and position come back on success.
        bridgeSubscribe((if (follow) ApiManager.awesomeService.addFocus(member_id) else ApiManager.awesomeService.delFocus(member_id))
            .compose(applyNetworkSchedulers()), { data ->
            mView?.followMemberSuccess(member_id, follow, position)
            // The loading indicator is ended on both the success and error paths, so it never
            // stays on after the request finishes.
            mView?.unloading()
        }, { error ->
            mView?.showMessage(error.message)
            mView?.unloading()
        })
    }

    /**
     * Changes model in place: fills createTimeStr from create_time and removes the line breaks
     * from content.
     */
    protected fun timeCircle(model: CircleModel) {
        val timeStr = DateTimeUtil.converTime(model.create_time)
        model.createTimeStr=timeStr
        // Carriage returns and newlines are removed, not replaced, so "a\r\nb" becomes "ab".
        model.content = model.content.replace("\r", "").replace("\n", "")
    }
}
