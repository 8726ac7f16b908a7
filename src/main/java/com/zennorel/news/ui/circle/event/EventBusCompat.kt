/*
 * Wraps the default greenrobot EventBus so that register and unregister calls are each guarded by
 * an isRegistered check.
 */
package com.zennorel.news.ui.circle.event

import org.greenrobot.eventbus.EventBus

class EventBusCompat {
    companion object {
        /**
         * Checking first avoids the exception EventBus throws when one subscriber is registered
         * twice.
         */
        fun register(obj: Any) {
            if (!EventBus.getDefault().isRegistered(obj)) {
                EventBus.getDefault().register(obj)
            }
        }

        fun post(obj: Any) {
            EventBus.getDefault().post(obj)
        }

        /**
         * An object that was never registered is skipped here instead of being passed to EventBus.
         */
        fun unRegister(obj: Any) {
            if (EventBus.getDefault().isRegistered(obj)) {
                EventBus.getDefault().unregister(obj)
            }
        }
    }
}
