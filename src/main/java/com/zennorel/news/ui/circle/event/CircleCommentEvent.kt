/*
 * Carries a circle item id with its new comment count; post() wraps both in one event and
 * publishes it through EventBusCompat.
 */
package com.zennorel.news.ui.circle.event

/**
 * 圈子评论通知
 */
class CircleCommentEvent(var id: String, var commentCount: Int) {
    companion object {
        fun post(id: String, commentCount: Int) {
            EventBusCompat.post(
                CircleCommentEvent(
                    id = id,
                    commentCount = commentCount
                )
            )
        }
    }
}
