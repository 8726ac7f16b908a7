/*
 * Packs a module, channel and news id, where the first two may be null, and posts them through
 * EventBusCompat from send.
 */
package com.zennorel.news.ui.news.model.event

import com.zennorel.news.ui.circle.event.EventBusCompat

/**
 * 新闻已被删除事件：从所属模块、频道的列表中移除
 */
class NewsDeleteEvent(var module: String?, var channel: String?, var news_id: String) {
    companion object {
        fun send(module: String?, channel: String?, newsId: String) {
            EventBusCompat.post(NewsDeleteEvent(module, channel, newsId))
        }
    }
}
