/*
 * Carries a new avatar URL and broadcasts it to subscribers through EventBusCompat.
 */
package com.zennorel.news.ui.setting.event

import com.zennorel.news.ui.circle.event.EventBusCompat

class AvatorEvent(var logoUrl: String){
	companion object {
		fun post(logoUrl: String){
			val event = AvatorEvent(logoUrl)
			EventBusCompat.post(event)
		}
	}
}
