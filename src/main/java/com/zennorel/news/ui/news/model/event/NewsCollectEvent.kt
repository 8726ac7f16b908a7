/*
 * Wraps one news id in an event and posts it through EventBusCompat from the companion's post.
 */
package com.zennorel.news.ui.news.model.event

import com.zennorel.news.ui.circle.event.EventBusCompat

/**
 * 取消收藏新闻事件
 */
class NewsCollectEvent(var news_id: String) {
    companion object {
        fun post(newsId: String) {
            EventBusCompat.post(NewsCollectEvent(newsId))
        }
    }
}
