/*
 * Presenter for comments on a news item: it loads pages of comments, posts a new comment, and
 * deletes one. A new comment with an image is a chained request: the image is uploaded first, and
 * its returned filename goes into the comment form. Each request is registered through
 * addSubscription or bridgeSubscribe, and its result is reported back to the view held in mView.
 */
package com.zennorel.news.ui.news.contract.impl

import android.net.Uri
import com.zennorel.core.ext.getPath
import com.zennorel.core.ext.str
import com.zennorel.core.util.UIUtil
import com.zennorel.news.R
import com.zennorel.news.common.ResultBean
import com.zennorel.news.ext.upload
import com.zennorel.news.manager.ApiManager
import com.zennorel.news.manager.apiError
import com.zennorel.news.ui.news.contract.NewsAtlasCommentContract
import com.zennorel.news.ui.news.model.NewsCommentListBean
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class NewsAtlasCommentImpl : BaseAdmireImpl<NewsAtlasCommentContract.View>(), NewsAtlasCommentContract.Presenter {

    override fun getCommentList(news_id: String, page: Int) {
        // The page size here is a fixed 20, not Global.PAGE_SIZE.
        val observable = ApiManager.awesomeService.getCommentList(news_id, page, 20)
            .compose(applyNetworkSchedulers())
        addSubscription(observable
            .subscribe({ mView?.getCommentListSuccess(it.data) },
                {
                    it.apiError {
                        mView?.showError(it.message)
                        // The error message is shown before getCommlistFail is called.
                        mView?.getCommlistFail()
                    }
                }))
    }

    override fun addComment(foreign_id: String, content: String, img: Uri?, is_anonym: String) {

        // Form fields for addComment; the "image" key is added only after a successful upload.
        val map = mutableMapOf<String, String>()
        var observable: Observable<ResultBean<NewsCommentListBean>>

        map["foreign_id"] = foreign_id
        map["content"] = content
        map["is_anonym"] = is_anonym

        if (img != null) {
            mView?.loading(str(R.string.hint_photo_upload))

            // flatMap starts addComment only after the upload emits, so map["image"] already holds
            // the uploaded filename when the comment is sent.
            observable = img.getPath(UIUtil.getContext()).upload().observeOn(Schedulers.io())
                .flatMap {
                    map["image"] = it.data.filename
                    // This switch to the main thread means the following map can update the
                    // loading text from the photo-upload hint to the comment-upload hint.
                    ApiManager.awesomeService.addComment(map).observeOn(AndroidSchedulers.mainThread())
                        .map {
                            mView?.loading(str(R.string.hint_comment_upload))
                            it
                        }
                }
        } else {
            mView?.loading(str(R.string.hint_comment_upload))

            observable = ApiManager.awesomeService.addComment(map)
        }

        // Both branches share this subscriber, so unloading is called on success and also inside
        // the apiError handler on failure.
        addSubscription(observable
            .compose(applyNetworkSchedulers())
            .subscribe(
                {
                    mView?.addCommentSuccess(it.data)
                    mView?.showMessage(str(R.string.hint_comment_upload_success))
                    mView?.unloading()
                },
                {
                    it.apiError {
                        mView?.unloading()
                        mView?.showError(it.message)
                    }
                }))
    }

    override fun deleteComment(comment_id: Int, position: Int) {
        val observable = ApiManager.awesomeService.deleteComment(comment_id).compose(applyComputeSchedulers())
        // The position is passed through unchanged to onCommentDelete, so the view knows which row
        // the deleted comment occupied.
        bridgeSubscribe(observable, { mView?.onCommentDelete(position) }, { mView?.showError(it.message) })
    }
}
