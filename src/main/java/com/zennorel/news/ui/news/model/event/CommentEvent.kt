/*
 * Wraps an updated comment bean and posts it through EventBusCompat so any list holding that
 * comment can sync.
 */
package com.zennorel.news.ui.news.model.event

import com.zennorel.news.ui.circle.event.EventBusCompat
import com.zennorel.news.ui.news.model.NewsCommentListBean

/**
 * 评论更新事件（回复数、点赞等变化后同步到其他列表）
 */
class CommentEvent(var newsCommentListBean: NewsCommentListBean) {
    companion object {
        fun post(bean: NewsCommentListBean) {
            EventBusCompat.post(CommentEvent(bean))
        }
    }
}
