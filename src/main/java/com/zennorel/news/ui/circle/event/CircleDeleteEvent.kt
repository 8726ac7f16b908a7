/*
 * Carries the id of a deleted circle item; post() publishes it through EventBusCompat.
 */
package com.zennorel.news.ui.circle.event

/**
 * 删除圈子动态事件
 */
class CircleDeleteEvent(var id: String) {
    companion object {
        fun post(id: String) {
            EventBusCompat.post(CircleDeleteEvent(id))
        }
    }
}
