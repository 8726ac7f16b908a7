/*
 * Keeps values of any type in memory under string keys, through one shared instance. Reads are
 * wrapped in an Observable that looks up the key on each subscription. It emits the value only on
 * a hit, then always completes, so a miss looks like an empty stream.
 */
package com.zennorel.news.ui.news.newsDetailCache

import android.support.v4.util.LruCache

import io.reactivex.Observable

class MemoryAnyCache {

    /**
     * The LruCache evicts the least recently used entries once the capacity passed in the
     * constructor is exceeded.
     */
    private var mCache: LruCache<String, Any>?

    private constructor() {
        // The constructor is private, so the only way to get a cache is the instance getter.
        mCache = LruCache(2097152)
    }

    fun get(key: String): Observable<Any> {
        // The lookup runs at subscription time, not when get is called, so each subscriber sees
        // the cache's current contents.
        return Observable.create<Any> {
            mCache?.let { cache ->
                val any = cache.get(key)
                if (any != null) {
                    it.onNext(any)
                }
            }
            it.onComplete()
        }
    }

    fun put(key: String, t: Any?) {
        // A null value is ignored rather than stored, so a cache hit never emits null.
        if(t != null){
            mCache?.remove(key)
            mCache?.put(key, t)
        }

    }

    fun clear(key: String) {
        mCache?.remove(key)
    }

    companion object {

        private var memory: MemoryAnyCache? = null

        val instance: MemoryAnyCache
            get() {
                // Double-checked locking: the outer check skips the lock once the instance exists,
                // and the inner check stops two threads from each creating one.
                if (memory == null) {
                    synchronized(MemoryAnyCache::class.java) {
                        if (memory == null) {
                            memory = MemoryAnyCache()
                        }
                    }
                }
                return memory ?: throw NullPointerException()
            }
    }
}
