/*
 * Presenter for one comment's reply thread. It loads the comment detail page by page, posts
 * replies with an optional image, and deletes replies, reporting each result to the attached view.
 * Page 1 is special: it drives the loading, success and error layouts and supplies the comment
 * header. Later pages only deliver their items. A reply with an image chains the upload before the
 * reply request and switches the loading hint between the two stages.
 */
package com.zennorel.news.ui.news.contract.impl

import android.net.Uri
import com.zennorel.core.ext.getPath
import com.zennorel.core.ext.str
import com.zennorel.core.util.UIUtil
import com.zennorel.news.R
import com.zennorel.news.ext.upload
import com.zennorel.news.global.Global
import com.zennorel.news.manager.ApiManager
import com.zennorel.news.manager.apiError
import com.zennorel.news.ui.news.contract.NewsCommentReplyContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class NewsCommentReplyImpl : BaseAdmireImpl<NewsCommentReplyContract.View>(), NewsCommentReplyContract.Presenter {

    override fun getCommentDetail(comment_id: Int, messageId: String, page_no: Int) {
        if (page_no == 1) {
            mView?.showLoadingLayout()
        }
        addSubscription(
            ApiManager.awesomeService.getCommentDetail(comment_id, messageId, page_no, Global.PAGE_SIZE)
                .compose(applyNetworkSchedulers())
                .subscribe(
                    {
                        // Only the first page passes the comment header to onCommentInfoUpdate and
                        // leaves the loading layout. Every page, including page 1, then reaches
                        // onCommentDetailSuccess.
                        if (page_no == 1) {
                            mView?.onCommentInfoUpdate(it.data)
                            mView?.showSuccessLayout()
                        }
                        mView?.onCommentDetailSuccess(it.data)
                    }, {
                        // Inside the apiError block, it is the parsed error with message and code,
                        // not the throwable.
                        it.apiError {
                            mView?.showError(it.message)
                            // code -1: the comment no longer exists
                            if (it.code == -1) {
                                mView?.onCommentDeleted()
                            } else {
                                // A failure on page 1 replaces the screen with the error layout. A
                                // failure on a later page only calls onCommentDetailFail, so rows
                                // already shown stay visible.
                                if (page_no == 1) {
                                    mView?.showErrorLayout()
                                }
                                mView?.onCommentDetailFail()
                            }
                        }
                    }
                )
        )
    }

    override fun addComment(comment_id: String, content: String, img: Uri?, is_anonym: String) {
        // These are the form fields that replyComment sends.
        val map: MutableMap<String, String> = mutableMapOf()
        map["comment_id"] = comment_id
        map["content"] = content
        map["is_anonym"] = is_anonym

        // Both branches produce a reply observable, so the single subscription below handles
        // success and errors for either path.
        val observable =  if (img != null) {
            mView?.loading(str(R.string.hint_photo_upload))
            // upload the image first, then post the reply with the uploaded file name
            img.getPath(UIUtil.getContext()).upload().observeOn(Schedulers.io()).flatMap { uploadBean ->
                map["image"] = uploadBean.data.filename
                ApiManager.awesomeService.replyComment(map)
                    .observeOn(AndroidSchedulers.mainThread())
                    .map {
                        mView?.loading(str(R.string.hint_comment_upload))
                        it
                    }
            }
        } else {
            mView?.loading(str(R.string.hint_comment_upload))
            ApiManager.awesomeService.replyComment(map)
        }
        addSubscription(
            observable.compose(applyNetworkSchedulers()).subscribe(
                        {
                            mView?.addCommentSuccess(it.data)
                            mView?.showMessage(str(R.string.hint_comment_upload_success))
                            // On success the view is updated before the loading state is cleared.
                            // On error the loading state is cleared first, then the message is
                            // shown.
                            mView?.unloading()
                        }, {
                    it.apiError {
                        mView?.unloading()
                        mView?.showError(it.message)
                    }
                }
            )
        )
    }

    /**
     * The position is only handed back to the view so it can remove that row. This request uses
     * compute schedulers and bridgeSubscribe instead of addSubscription.
     */
    override fun deleteComment(comment_id: Int, position: Int) {
        val observable = ApiManager.awesomeService
            .deleteComment(comment_id)
            .compose(applyComputeSchedulers())

        bridgeSubscribe(observable, {
            mView?.onCommentDelete(position)
        }, {
            mView?.showError(it.message)
        })
    }
}
