/*
 * Loads one page of the users who liked a comment and forwards it to the view, with the page size
 * taken from Global.PAGE_SIZE. Errors show the message, then signal either a deleted comment or a
 * plain list failure.
 */
package com.zennorel.news.ui.news.contract.impl

import com.zennorel.business.mvp.BaseMvpPresenterImpl
import com.zennorel.news.common.ResultBean
import com.zennorel.news.common.ui.BaseListBean
import com.zennorel.news.global.Global
import com.zennorel.news.manager.ApiManager
import com.zennorel.news.manager.apiError
import com.zennorel.news.ui.news.contract.CommentAdmireListContract
import com.zennorel.news.ui.news.model.AdmireListBean

/**
 * 类介绍:评论点赞列表
 */
class CommentAdmireListImpl : BaseMvpPresenterImpl<CommentAdmireListContract.View>(), CommentAdmireListContract.Presenter {
    override fun admireList(comment_id: Int, messageId: String, page_no: Int) {
        // Only the first page shows the loading layout; page_no 3, for example, skips it, yet
        // success still calls showSuccessLayout.
        if (page_no == 1) mView?.showLoadingLayout()

        addSubscription(ApiManager
                .awesomeService
                .admireList(comment_id, messageId, page_no, Global.PAGE_SIZE)
                .compose(applyNetworkSchedulers())
                .subscribe({ bean: ResultBean<BaseListBean<AdmireListBean>> ->
                    mView?.showSuccessLayout()
                    // bean.data is passed on as is, with no null or empty check here.
                    mView?.onAdmireListSuccess(bean.data)
                }, {
                    it.apiError {
                        mView?.showError(it.message)
                        // An error code of -1 is treated as the comment having been deleted and
                        // replaces the generic onAdmireListFail callback.
                        if (it.code == -1) mView?.onCommentDelete()
                        else mView?.onAdmireListFail()
                    }
                })
        )
    }
}
