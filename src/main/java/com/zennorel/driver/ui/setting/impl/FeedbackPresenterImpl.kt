/*
 * Sends user feedback text, optionally with pictures, and reports the outcome to the view. With
 * pictures, each Uri is turned into a file path, the paths are uploaded, and the upload result is
 * passed on to the feedback request. Without pictures, only the text is sent. Either way the
 * subscription is registered through addSubscription.
 */
package com.zennorel.driver.ui.setting.impl

import android.net.Uri
import com.zennorel.core.ext.getPath
import com.zennorel.core.ext.str
import com.zennorel.core.util.UIUtil
import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.news.R
import com.zennorel.news.common.ResultBean
import com.zennorel.news.ext.upload
import com.zennorel.news.manager.ApiManager
import com.zennorel.news.ui.setting.contract.FeedbackContract
import io.reactivex.Observable
import org.json.JSONArray

class FeedbackPresenterImpl : BaseMvpBridgePresenterImpl<FeedbackContract.View>(), FeedbackContract.Presenter {
    override fun feedback(content: String, pics: List<Uri>) {
        val observable: Observable<ResultBean<Any>>
        if (pics.isNotEmpty()) {
            mView?.loading(str(R.string.loading_opt_image_hint))
            val uploadList = mutableListOf<String>()
            pics.forEach {
                uploadList.add(it.getPath(UIUtil.getContext()))
            }
            // For each upload emission, the loading hint switches to the submit message on the
            // main thread, then the feedback call runs back on the network scheduler.
            observable = uploadList.upload()
                .observeOn(defaultMainThreadScheduler())
                .doOnNext { mView?.loading(str(R.string.loading_opt_dialog_hint)) }
                .observeOn(defaultNetworkScheduler())
                .flatMap {
                    // Whatever the upload emits is put into a JSON array as one element, and the
                    // array's string form goes out as the second argument.
                    val jsonArray = JSONArray()
                    jsonArray.put(it)
                    ApiManager.awesomeService.addFeedback(content, jsonArray.toString())
                }
        } else {
            mView?.loading(str(R.string.loading_opt_dialog_hint))
            observable = ApiManager.awesomeService.addFeedback(content)
        }
        // Both outcomes dismiss the loading state after reporting: success passes the server's
        // msg, failure the throwable's message, which can be null.
        addSubscription(
            observable.compose(applyNetworkSchedulers())
                .subscribe(
                    {
                        mView?.onFeedback(true, it.msg)
                        mView?.unloading()
                    },
                    {
                        mView?.onFeedback(false, it.message)
                        mView?.unloading()
                    }
                )
        )
    }

}
