/*
 * Carries search text; post() sends it straight to the default EventBus rather than through
 * EventBusCompat.
 */
package com.zennorel.news.ui.circle.event

import org.greenrobot.eventbus.EventBus

class SearchEvent(var searchText: String) {
    companion object {
        fun post(searchText: String) {
            EventBus.getDefault().post(SearchEvent(searchText))
        }
    }
}
