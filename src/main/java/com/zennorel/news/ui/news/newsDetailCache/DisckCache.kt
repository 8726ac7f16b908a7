/*
 * Reads, saves and deletes news details in the ActiveAndroid database. The get method runs its
 * query right away and wraps any row found in an Observable. The clear method reuses get, so a
 * delete happens only when a matching row exists.
 */
package com.zennorel.news.ui.news.newsDetailCache

import com.activeandroid.query.Select
import com.zennorel.news.ui.news.model.NewsSourceDetail

import io.reactivex.Observable

class DisckCache : ICache{

    override fun get(key: String) : Observable<NewsSourceDetail> {
        // The query matches on the hot_list_news_id column, and executeSingle returns null when no
        // row matches.
        val detail = Select().from(NewsSourceDetail::class.java).where("hot_list_news_id = ?", key).executeSingle<NewsSourceDetail>()
        return if(detail != null){
            Observable.just(detail)
        }else{
            // An empty Observable completes with no item, so a concat chain moves on to its next
            // source.
            Observable.empty()
        }
    }

    /**
     * The key is unused, so the row is later found by its own hot_list_news_id value.
     */
    override fun put(key: String, t: NewsSourceDetail?) {
        t?.save()
    }

    override fun clear(key: String) {
        get(key).map{
            it.delete()
        }.subscribe()
    }

}
