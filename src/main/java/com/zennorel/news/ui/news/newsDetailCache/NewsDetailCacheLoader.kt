/*
 * Loads a news detail by trying memory, then disk, then network, and uses the first source that
 * yields an item. Each source tags the item's dataSource field (0, 1 or 2) and logs where it came
 * from. Only the network path goes through cachMap, which writes the result into both caches.
 */
package com.zennorel.news.ui.news.newsDetailCache

import com.zennorel.core.util.UIUtil
import com.zennorel.news.manager.ApiManager
import com.zennorel.news.ui.news.model.NewsSourceDetail
import com.blankj.utilcode.util.LogUtils

import io.reactivex.Observable
import io.reactivex.ObservableTransformer

class NewsDetailCacheLoader {
    companion object {
        val INSTANCE : NewsDetailCacheLoader = NewsDetailCacheLoader()
    }

    fun getDetailSource(key : String) : Observable<NewsSourceDetail> {
        // concat subscribes to the sources one at a time. Once a source emits, firstElement takes
        // that item and disposes the chain, so later sources are never subscribed. For example, a
        // memory miss with a disk hit yields dataSource 1 with no network call. If every source is
        // empty, the result completes without an item.
        return Observable.concat<NewsSourceDetail>(getMemory(key), getDisc(key), getNetWork(key)).firstElement().toObservable()
    }

    fun getMemory(key : String) : Observable<NewsSourceDetail>? {
        return MemoryCache.instance?.get(key)?.doOnNext {
            it.dataSource = 0
            LogUtils.d("NewsDetailCacheLoader","from memory,news_id is = ${it.news_id}")
        }
    }

    fun getDisc(key: String): Observable<NewsSourceDetail> {
        // DisckCache.get runs its query as soon as this method builds the chain, even if memory
        // later answers first.
        return DisckCache().get(key).doOnNext {
            it.dataSource = 1
            LogUtils.d("NewsDetailCacheLoader","from disc,news_id is = ${it.news_id}")
        }
    }

    fun getNetWork(key: String): Observable<NewsSourceDetail> {
        return ApiManager.awesomeService. getNewsSourceDetail(key, UIUtil.getScreenWidthNotPixel())
                .flatMap { Observable.just(it.data) }
                .doOnNext {
                    it.dataSource = 2
                    LogUtils.d("NewsDetailCacheLoader","from network,news_id is = ${it.news_id}")
                }
                .compose(cachMap())
    }

    /**
     * Saves each network result in memory and on disk under its news_id, then passes it through
     * unchanged. A disk hit is not copied into memory.
     */
    fun cachMap(): ObservableTransformer<NewsSourceDetail, NewsSourceDetail> {
        return ObservableTransformer {
            it.map{
                MemoryCache.instance?.put(it.news_id, it)
                DisckCache().put(it.news_id, it)
                it
            }
        }
    }

}
