/*
 * Wraps a newly created CircleModel; post() publishes it on the default EventBus through
 * EventBusCompat.
 */
package com.zennorel.news.ui.circle.event

import com.zennorel.news.ui.circle.model.CircleModel

/**
 * 发圈动态事件
 */
class CircleCreateEvent(var model: CircleModel) {
    companion object {
        fun post(model: CircleModel) {
            EventBusCompat.post(CircleCreateEvent(model))
        }
    }
}
