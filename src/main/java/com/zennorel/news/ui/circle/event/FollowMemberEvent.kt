/*
 * Carries a member id and a follow flag; post() builds the event with named arguments and
 * publishes it through EventBusCompat.
 */
package com.zennorel.news.ui.circle.event

class FollowMemberEvent(var memberId: String, var follow: Boolean) {
    companion object {
        fun post(memberId: String, follow: Boolean) {
            EventBusCompat.post(
                FollowMemberEvent(
                    memberId = memberId,
                    follow = follow
                )
            )
        }
    }
}
