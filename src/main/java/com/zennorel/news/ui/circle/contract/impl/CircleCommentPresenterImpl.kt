/*
 * Drives the detail and comment screen for a circle post. It loads the post from the memory cache
 * or, if the cache has none, from the network, and then requests page 1 of its comments. It also
 * posts comments, with an optional uploaded image, and likes or unlikes comments. Each request
 * passes through applyNetworkSchedulers and bridgeSubscribe. Results go back through the nullable
 * mView, so a call is skipped when no view is attached.
 */
package com.zennorel.news.ui.circle.contract.impl

import android.net.Uri
import com.zennorel.core.ext.getPath
import com.zennorel.core.ext.str
import com.zennorel.core.util.UIUtil
import com.zennorel.news.R
import com.zennorel.news.common.ResultBean
import com.zennorel.news.common.ui.BaseListBean
import com.zennorel.news.ext.upload
import com.zennorel.news.manager.ApiManager
import com.zennorel.news.ui.circle.contract.CircleCommentContract
import com.zennorel.news.ui.circle.ext.initContent
import com.zennorel.news.ui.circle.model.CircleModel
import com.zennorel.news.ui.news.model.NewsCommentListBean
import com.zennorel.news.ui.news.newsDetailCache.MemoryAnyCache
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class CircleCommentPresenterImpl : CircleBasePresenterImpl<NewsCommentListBean, CircleCommentContract.View>(),
    CircleCommentContract.Presenter {


    override fun admireComment(comment_id: Int, position: Int) {
        val observable =
            ApiManager.awesomeService.admireComment(comment_id)
                .compose(applyNetworkSchedulers())
        // Success needs no handling. On failure the message is shown and position goes to
        // admireCommentFail, so the view knows which row's like did not go through.
        observable.bridgeSubscribe({

        }, {
            mView?.showMessage(it.message)
            mView?.admireCommentFail(position)
        })
    }

    override fun cancelAdmireComment(comment_id: Int, position: Int) {
        val observable =
            ApiManager.awesomeService.cancelAdmireComment(comment_id)
                .compose(applyNetworkSchedulers())
        // Same as admireComment: on failure the view learns through cancelAdmireCommentFail which
        // row's unlike request failed.
        observable.bridgeSubscribe({

        }, {
            mView?.showMessage(it.message)
            mView?.cancelAdmireCommentFail(position)
        })
    }

    override fun addComment(foreign_id: String, content: String, img: Uri?, is_anonym: String) {
        val map = mutableMapOf<String, String>()
        map["foreign_id"] = foreign_id
        map["content"] = content
        map["is_anonym"] = is_anonym
        // type is always sent as "2" for comments posted from here.
        map["type"] = "2"
        // With an image, the file is uploaded first. Its returned filename is written into map
        // under "image" before the comment request is built, so that key is present only after an
        // upload emits.
        val observable = if (img != null) {
            mView?.loading(str(R.string.hint_photo_upload))
            img.getPath(UIUtil.getContext()).upload()
                .observeOn(Schedulers.io())
                .flatMap {
                    map["image"] = it.data.filename
                    ApiManager.awesomeService.addComment(map)
                        .observeOn(AndroidSchedulers.mainThread())
                        .map {
                            // Switches the loading hint on the main thread once the comment
                            // request emits.
                            mView?.loading(str(R.string.hint_comment_upload))
                            it
                        }
                }
        } else {
            mView?.loading(str(R.string.hint_comment_upload))
            ApiManager.awesomeService.addComment(map)
        }
        // Both branches end here. On success the new comment goes to the view before the loading
        // indicator is removed; on failure of the upload or the comment, only the message is
        // shown.
        observable
            .compose(applyNetworkSchedulers())
            .bridgeSubscribe({
                mView?.addCommentSuccess(it.data)
                mView?.showMessage(str(R.string.hint_comment_upload_success))
                mView?.unloading()
            }, {
                mView?.unloading()
                mView?.showMessage(it.message)
            })
    }

    override fun getCommentList(news_id: String, page: Int) {
        getList(page, news_id)
    }


    override fun getDetail(id: String) {
        // cast raises ClassCastException if the entry cached under id is not a CircleModel, and
        // that error reaches the error branch below.
        val cacheObservable: Observable<CircleModel> = MemoryAnyCache.instance
            .get(id)
            .cast(CircleModel::class.java)

        val apiObservable: Observable<CircleModel> = ApiManager.awesomeService
            .getCircleDetail(id)
            .map {
                val bean= it.data
                // initContent runs on each bean that comes from the network; cached beans are used
                // as stored.
                bean.initContent()
                bean
            }

        // concat subscribes to apiObservable only if the cache completes without an item, and
        // firstElement keeps the first post emitted, so a cache hit skips the network. The cache
        // entry is cleared after use. After a 600 ms delay, page 1 of the comments is requested
        // with the same id.
        val observable: Observable<Unit> =
            Observable.concat(cacheObservable, apiObservable)
                .firstElement()
                .toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .map {
                    MemoryAnyCache.instance.clear(id)
                    mView?.getDetailSuccess(it)
                }.observeOn(Schedulers.io())
                .delay(600, TimeUnit.MILLISECONDS)
                .map {
                    getList(1, id)
                }
                .compose(applyNetworkSchedulers())
        // unloading runs on both outcomes; a failed detail load is shown through showError.
        observable.bridgeSubscribe({
            mView?.unloading()
        }, {
            mView?.showError(it.message)
            mView?.unloading()
        })
    }

    override fun getObservable(
        page: Int,
        action: Any?
    ): Observable<ResultBean<BaseListBean<NewsCommentListBean>>> {
        // action must be the news id as a String; both getCommentList and getDetail pass one, and
        // any other type fails the cast.
        return ApiManager.awesomeService.getCommentList(action as String, page)
    }


}
