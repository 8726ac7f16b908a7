/*
 * Contract for the detail caches: get emits a hit or completes empty, put stores and clear
 * removes.
 */
package com.zennorel.news.ui.news.newsDetailCache

import com.zennorel.news.ui.news.model.NewsSourceDetail

import io.reactivex.Observable

interface ICache {

    fun get(key: String) : Observable<NewsSourceDetail>

    fun put(key: String, t: NewsSourceDetail?)

    fun clear(key: String)
}
