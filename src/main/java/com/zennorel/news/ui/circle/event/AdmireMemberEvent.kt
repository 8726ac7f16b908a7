/*
 * Carries a circle id and an admire flag; post() builds one and publishes it through
 * EventBusCompat.
 */
package com.zennorel.news.ui.circle.event

/**
 * 点赞事件
 */
class AdmireMemberEvent(var circleId: String, var admire: Boolean) {
    companion object {
        fun post(circleId: String, admire: Boolean) {
            EventBusCompat.post(AdmireMemberEvent(circleId = circleId, admire = admire))
        }
    }
}
