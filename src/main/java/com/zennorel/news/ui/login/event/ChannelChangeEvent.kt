/*
 * Posts a new, payload-free ChannelChangeEvent through EventBusCompat whenever the companion
 * post() is called.
 */
package com.zennorel.news.ui.login.event

import com.zennorel.news.ui.circle.event.EventBusCompat

class ChannelChangeEvent {
    companion object {
        fun post() {
            EventBusCompat.post(ChannelChangeEvent())
        }
    }
}
