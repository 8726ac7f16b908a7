/*
 * Publishes a post from text, optional images and a video value, changing the view's loading text
 * at each stage. With images, the upload result becomes the image argument of the publish call.
 * The returned CircleModel is prepared for display before it reaches the view.
 */
package com.zennorel.news.ui.circle.contract.impl

import com.zennorel.business.utils.DateTimeUtil
import com.zennorel.core.error.ApiException
import com.zennorel.core.ext.str
import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.news.R
import com.zennorel.news.ext.upload
import com.zennorel.news.manager.ApiManager
import com.zennorel.news.ui.circle.contract.CircleCreateContract
import com.zennorel.news.ui.circle.model.CircleModel
import com.zennorel.news.ui.circle.utils.DynamicContentSpanableString
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CircleCreateImpl : BaseMvpBridgePresenterImpl<CircleCreateContract.View>(), CircleCreateContract.Presenter {
    override fun addPublish(content: String, imageList: MutableList<String>, video: String) {
        // With images: upload them first, then publish using the uploaded image result
        val obs = if (imageList.isNotEmpty()) {
            mView?.loading(str(R.string.submitting_picture))
            // observeOn(mainThread) lets doOnNext change the loading text on the UI thread, and
            // the later observeOn(io) moves the publish request back to a background thread.
            imageList.upload().observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    mView?.loading(str(R.string.submitting))
                }
                .observeOn(Schedulers.io())
                .flatMap {
                    ApiManager.awesomeService.addPublish(content, it, video)
                }
        }else{
            mView?.loading(str(R.string.submitting))
            ApiManager.awesomeService.addPublish(content, "", video)
        }

        val publishObservable = obs.compose(applyNetworkSchedulers()).map { t -> t.data }
            .map{ t: CircleModel ->
                t.createTimeStr = DateTimeUtil.converTime(t.create_time)
                // Carriage returns and newlines are removed, not replaced by spaces, so "a\r\nb"
                // becomes "ab"; the span is built from this stripped text.
                t.content =  t.content.replace("\r","").replace("\n","")
                t.spannableStringContent = DynamicContentSpanableString().setReplyLinkModels(t.content)
                t
            }

        // Both outcomes call unloading, so the indicator clears after success and after failure.
        bridgeSubscribe(publishObservable, { t ->
            mView?.addPublishSuccess(t)
            mView?.unloading()
        }, { t: ApiException ->
            mView?.showError(t.message)
            mView?.unloading()
        })
    }

}
