/*
 * Presenter for a news detail screen that fetches article data, comments and user actions through
 * ApiManager.awesomeService and NewsDetailCacheLoader, and reports each result to mView. mView can
 * be null, so every view call is null-safe. Each chain is handed to addSubscription or
 * bridgeSubscribe. Server error code 5004 is treated as "news deleted" both when loading the
 * source and when loading the detail.
 */
package com.zennorel.news.ui.news.contract.impl

import android.net.Uri

import com.zennorel.core.ext.getPath
import com.zennorel.core.ext.str
import com.zennorel.core.util.UIUtil
import com.zennorel.news.R
import com.zennorel.news.common.ResultBean
import com.zennorel.news.common.ui.BaseListBean
import com.zennorel.news.ext.upload
import com.zennorel.news.manager.ApiManager
import com.zennorel.news.manager.apiError
import com.zennorel.news.ui.news.contract.NewsDetailContract
import com.zennorel.news.ui.news.model.NewsCommentListBean
import com.zennorel.news.ui.news.model.NewsDetailBean
import com.zennorel.news.ui.news.model.NewsDetailState
import com.zennorel.news.ui.news.model.NewsInitBean
import com.zennorel.news.ui.news.model.NewsSourceDetail
import com.zennorel.news.ui.news.newsDetailCache.DisckCache
import com.zennorel.news.ui.news.newsDetailCache.MemoryCache
import com.zennorel.news.ui.news.newsDetailCache.NewsDetailCacheLoader
import com.zennorel.business.base.RxSimpleThrowable

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

class NewsDetailImpl : BaseAdmireImpl<NewsDetailContract.View>(), NewsDetailContract.Presenter {
    /**
     * Cached source is shown first. Then, unless dataSource is 2, the server is asked whether the
     * item changed since update_time, and only is_update == 1 fetches and shows a fresh network
     * copy. Otherwise the chain stops early by raising the current item wrapped in
     * RxSimpleThrowable as an error. For example, dataSource 2 skips the state request entirely.
     */
    override fun getNewsSourceDetail(id: String) {
        addSubscription(
                NewsDetailCacheLoader.INSTANCE.getDetailSource(id).observeOn(defaultMainThreadScheduler()).doOnNext {
                    mView?.onNewsSourceDetailSuccess(it)
                }.observeOn(defaultNetworkScheduler()).subscribeOn(defaultNetworkScheduler()).flatMap {
                    if (it.dataSource != 2) ApiManager.awesomeService.getNewsDetailState(id, it.update_time) else
                        Observable.error<ResultBean<NewsDetailState>>(RxSimpleThrowable.create(it))
                }.flatMap {
                    if (it.data.is_update == 1) NewsDetailCacheLoader.INSTANCE.getNetWork(id) else
                        Observable.error<NewsSourceDetail>(RxSimpleThrowable.create(it.data))
                }.compose(applyNetworkSchedulers())
                        .subscribe({
                            mView?.onNewsSourceDetailSuccess(it)
                        }, { it ->
                            val error = RxSimpleThrowable.get(it)
                            // These wrapped values are the deliberate early stops from the
                            // flatMaps above, not real failures, so nothing is shown.
                            if (error is NewsSourceDetail || error is NewsDetailState) {
                                return@subscribe
                            }
                            it.apiError {
                               // Deleted news: both the memory and disk cache entries for this id
                               // are dropped so a stale copy is not served again. The error
                               // message at the end is shown in both branches.
                               if (it.code == 5004) {
                                   //已经被删除
                                   MemoryCache.instance?.clear(id)
                                   DisckCache().clear(id)
                                   mView?.onNewsDelete()
                               } else {
                                   mView?.onNewsSourceDetailFail()
                               }
                                mView?.showError(it.message)
                            }
                        })
        )
    }

    override fun newsDetail(id: String) {
        // Waits 500 ms before starting. zip emits only once both the detail and the first comment
        // page (page 1, 20 items) succeed, and a failure of either fails the whole load.
        val observable = Observable.timer(500, TimeUnit.MILLISECONDS).flatMap {
            val awesomeService = ApiManager.awesomeService
            Observable.zip<ResultBean<NewsDetailBean>,
                    ResultBean<BaseListBean<NewsCommentListBean>>,
                    NewsInitBean>(awesomeService.getNewsDetail(id), awesomeService.getCommentList(id, 1, 20),
                    BiFunction { t1, t2 ->
                        NewsInitBean().apply {
                            detail = t1.data
                            comment = t2.data
                        }
                    })
        }.compose(applyNetworkSchedulers())

        bridgeSubscribe(observable, {
            mView?.onNewsDetailSuccess(it)
        }, {
            // 5004 means the news was removed. Any other error is reported as a generic detail
            // failure.
            if (it.code == 5004)
                mView?.onNewsDelete()
            else {
                mView?.onNewsDetailFail()
            }
        })
    }

    /**
     * Page size is fixed at 20, the same size the initial load in newsDetail requests.
     */
    override fun getCommentList(news_id: String, page: Int) {
        addSubscription(
                ApiManager.awesomeService.getCommentList(news_id, page, 20).compose(applyNetworkSchedulers()).subscribe({
                    mView?.apply {
                        getCommentListSuccess(it.data)
                    }
                }, {
                    it.apiError {
                        mView?.showError(it.message)
                        mView?.getCommlistFail()
                    }
                })
        )
    }

    /**
     * With an image, the file at its resolved path is uploaded first, and the returned filename is
     * added under "image" before the comment is posted. The loading hint switches from the photo
     * text to the comment text.
     */
    override fun addComment(foreign_id: String, content: String, img: Uri?, is_anonym: String) {
        val map = mutableMapOf<String, String>().apply {
            put("foreign_id", foreign_id)
            put("content", content)
            put("is_anonym", is_anonym)
        }

        val observable = if (img != null) {
            mView?.loading(str(R.string.hint_photo_upload))
            img.getPath(UIUtil.getContext()).upload().observeOn(Schedulers.io()).flatMap { t ->
                map.put("image", t.data.filename)
                // Switching to the main thread here lets the loading-text update touch the view
                // safely.
                ApiManager.awesomeService.addComment(map).observeOn(AndroidSchedulers.mainThread()).map {
                    mView?.loading(str(R.string.hint_comment_upload))
                    it
                }
            }
        } else {
            mView?.loading(str(R.string.hint_comment_upload))
            ApiManager.awesomeService.addComment(map)
        }
        addSubscription(
                observable.compose(applyNetworkSchedulers()).subscribe({
                    mView?.apply {
                        addCommentSuccess(it.data)
                        showMessage(str(R.string.hint_comment_upload_success))
                        unloading()
                    }
                }, {
                    it.apiError {
                        mView?.apply {
                            unloading()
                            showError(it.message)
                        }
                    }
                })
        )
    }

    /**
     * Success needs no view update. On failure, state 0 is reported as a failed collect and any
     * other value as a failed cancel.
     */
    override fun collectNews(id: String, state: Int) {
        addSubscription(
                ApiManager.awesomeService.collectNews(id, state)
                        .compose(applyNetworkSchedulers())
                        .subscribe({
                        }, {
                            it.apiError {
                                mView?.showError(it.message)
                                if (state == 0) {
                                    mView?.collectNewsFail()
                                } else {
                                    mView?.cancelCollectNewsFail()
                                }
                            }
                        })
        )
    }

    override fun deleteComment(comment_id: Int, position: Int) {
        // Uses the compute schedulers instead of the network ones. position is passed back so the
        // view can remove the matching row.
        val observable =
                ApiManager.awesomeService.deleteComment(comment_id).compose(applyComputeSchedulers())
        bridgeSubscribe(observable, {
            mView?.onCommentDelete(position)
        }, {
            mView?.showError(it.message)
        })
    }
}
