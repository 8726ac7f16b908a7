/*
 * Loads one message's detail by type and forwards it to the view. getMessageDetail sets the screen
 * title, then picks one of three requests. Each request runs the network call on the IO scheduler,
 * delivers on the main thread, and hands either the payload or the error message to the view
 * through bridgeSubscribe. The view is reached through mView?, so a result that arrives while no
 * view is attached calls nothing.
 */
package com.zennorel.news.ui.setting.contract.impl

import com.zennorel.core.ext.str
import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.news.R
import com.zennorel.news.manager.ApiManager
import com.zennorel.news.ui.setting.contract.MessageDetailContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MessageDetailPresenterImpl : BaseMvpBridgePresenterImpl<MessageDetailContract.View>(), MessageDetailContract.Presenter {

    override fun getMessageDetail(type: Int, id: String, messageId: String) {
        // Type 1 is system, 2 is feedback and 3 is complaint. Any other value still fetches the
        // system detail but sets no title.
        when(type){
            1 ->{
                mView?.setMessageTitle(R.string.system_detail.str())
                getSystemMessageDetail(id,messageId)
            }
            2 ->{
                mView?.setMessageTitle(R.string.feedback_detail.str())
                getFeedbackDetail(id,messageId)
            }
            3 ->{
                mView?.setMessageTitle(R.string.report_detail.str())
                getComplaintDetail(id,messageId)
            }
            else -> {
                getSystemMessageDetail(id,messageId)
            }
        }

    }

    /**
     * 获取系统消息详情
     * @param articleId String
     * @param source String
     */
    private fun getSystemMessageDetail(articleId:String, source:String){
        // id and messageId are passed, in that order, as the service's articleId and source
        // arguments.
        val observable = ApiManager.awesomeService.getMessageDetail(articleId, source)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        // Success hands the response's data to the view. Because delivery is on the main thread,
        // the view can update widgets directly.
        bridgeSubscribe(observable,{
            mView?.getSystemDetail(it.data)
        },{
            // Failure passes the error's message to the failure callback that all three request
            // types share.
            mView?.getMessageDetailFailed(it.message)
        })
    }

    /**
     * 获取投诉详情
     * @param articleId String
     * @param source String
     */
    private fun getComplaintDetail(articleId:String, source:String){
        val observable = ApiManager.awesomeService.getComplaintDetail(articleId, source)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        bridgeSubscribe(observable,{
            mView?.getReportDetail(it.data)
        },{
            mView?.getMessageDetailFailed(it.message)
        })
    }

    /**
     * 获取反馈消息详情
     * @param articleId String
     * @param source String
     */
    private fun getFeedbackDetail(articleId:String, source:String){
        val observable = ApiManager.awesomeService.getFeedbackDetail(articleId, source)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        bridgeSubscribe(observable,{
            mView?.getFeedbackDetail(it.data)
        },{
            mView?.getMessageDetailFailed(it.message)
        })
    }
}
