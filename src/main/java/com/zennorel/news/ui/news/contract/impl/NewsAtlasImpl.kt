/*
 * Presenter for the news detail screen. Each method builds a request on ApiManager.awesomeService,
 * registers it with addSubscription, and passes the result or error to the view. Posting a comment
 * with an image chains two requests: the image upload runs first, and its returned filename goes
 * into the comment request's parameter map.
 */
package com.zennorel.news.ui.news.contract.impl

import android.net.Uri

import com.zennorel.business.mvp.BaseMvpPresenterImpl
import com.zennorel.core.ext.getPath
import com.zennorel.core.ext.str
import com.zennorel.core.util.UIUtil
import com.zennorel.news.R
import com.zennorel.news.ext.upload
import com.zennorel.news.manager.ApiManager
import com.zennorel.news.manager.apiError
import com.zennorel.news.ui.news.contract.NewsAtlasContract

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
 * Every callback goes through mView?, so nothing reaches the view once it returns null.
 */
class NewsAtlasImpl:BaseMvpPresenterImpl<NewsAtlasContract.View>(),NewsAtlasContract.Presenter{
    override fun newsDetail(id: String) {
        addSubscription(ApiManager.awesomeService.getNewsDetail(id).compose(applyNetworkSchedulers()).subscribe(Consumer { bean->
            mView?.onNewsDetailSuccess(bean.data)
        }, Consumer { e ->
            e.apiError {  mView?.showError(it.message) }
        }))
    }

    /**
     * Both branches send this one map; the image branch adds the image key only after the upload
     * returns.
     */
    override fun addComment(foreign_id: String, content: String, img: Uri?,is_anonym:String) {
        val paramsMap = mutableMapOf<String,String>()
        paramsMap["foreign_id"] = foreign_id
        paramsMap["content"] = content
        paramsMap["is_anonym"] = is_anonym
        val observable = if (img!=null){
            mView?.loading(str(R.string.hint_photo_upload))
            // upload the picture first, then post the comment with the returned file name
            img.getPath(UIUtil.getContext()).upload()
                    .observeOn(Schedulers.io())
                    .flatMap {
                        // The map is filled inside flatMap, so the filename is present before
                        // addComment reads the map.
                        paramsMap["image"] = it.data.filename
                        // observeOn(mainThread) comes before map, so the loading hint switches
                        // from the photo text to the comment text on the UI thread when the
                        // comment request emits.
                        ApiManager.awesomeService.addComment(paramsMap).observeOn(AndroidSchedulers.mainThread()).map {
                            mView?.loading(str(R.string.hint_comment_upload))
                            return@map it
                        }
                    }
        }else{
            mView?.loading(str(R.string.hint_comment_upload))
            ApiManager.awesomeService.addComment(paramsMap)
        }
        addSubscription(observable.compose(applyNetworkSchedulers()).subscribe(Consumer { bean ->
            mView?.addCommentSuccess(bean.data)
            mView?.showMessage(str(R.string.hint_comment_upload_success))
            // This hides the loader shown by either loading call; on failure the apiError handler
            // hides it instead.
            mView?.unloading()
        }, Consumer { e ->
            e.apiError {
                mView?.unloading()
                mView?.showError(it.message)
            }
        }))
    }

    override fun collectNews(id: String, state: Int) {
        // The success result is ignored; the view is told only when the request fails.
        addSubscription(ApiManager.awesomeService.collectNews(id,state).compose(applyNetworkSchedulers()).subscribe(Consumer {
            bean ->
        },Consumer { e ->
            e.apiError {
                // After the error is shown, state picks the failure callback: 0 calls
                // collectNewsFail, and any other value, such as 1, calls cancelCollectNewsFail.
                mView?.showError(it.message)
                //如果是收藏取消收藏
                if (state == 0) {
                    mView?.collectNewsFail()
                }else{
                    mView?.cancelCollectNewsFail()
                }
            }
        }))
    }
}
