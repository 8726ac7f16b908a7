/*
 * Carries a changed nickname and broadcasts it to subscribers through EventBusCompat.
 */
package com.zennorel.news.ui.setting.event

import com.zennorel.news.ui.circle.event.EventBusCompat

class NickNameEvent(var nickName: String){
	companion object {
		fun post(nickName: String){
			val event = NickNameEvent(nickName)
			EventBusCompat.post(event)
		}
	}
}
