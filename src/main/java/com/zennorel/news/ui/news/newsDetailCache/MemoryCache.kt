/*
 * Keeps news details in an in-memory LruCache shared through one lazily created instance, and
 * implements ICache. The get method checks the cache when it is subscribed to, emits a hit, then
 * completes. A miss therefore completes empty, which lets NewsDetailCacheLoader fall through to
 * the disk cache. The put method skips null, and clear drops a single key.
 */
package com.zennorel.news.ui.news.newsDetailCache

import android.support.v4.util.LruCache

import com.zennorel.news.ui.news.model.NewsSourceDetail

import io.reactivex.Observable

class MemoryCache private constructor() : ICache {

    private var mCache: LruCache<String, NewsSourceDetail>? = null

    init {
        // The LruCache evicts the least recently used entries once this capacity is passed.
        mCache = LruCache(3145728)
    }

    override fun get(key: String): Observable<NewsSourceDetail> {
        // The lookup is deferred until subscription, so a put made after get is called but before
        // subscribing is still seen.
        return Observable.create<NewsSourceDetail> {
            mCache?.let { cache ->
                val any = cache.get(key)
                if (any != null) {
                    it.onNext(any)
                }
            }
            it.onComplete()
        }
    }

    override fun put(key: String, t: NewsSourceDetail?) {
        if(t != null){
            // LruCache.put would replace an existing entry anyway. Removing it first makes the
            // replaced entry go through removal before the new one is added.
            mCache?.remove(key)
            mCache?.put(key, t)
        }
    }

    override fun clear(key: String) {
        mCache?.remove(key)
    }

    companion object {

        private var memory: MemoryCache? = null

        /**
         * Nullable by type, but after the locked block it returns the instance created there.
         */
        val instance: MemoryCache?
            get() {
                if (memory == null) {
                    synchronized(MemoryCache::class.java) {
                        if (memory == null) {
                            memory = MemoryCache()
                        }
                    }
                }
                return memory
            }
    }
}
