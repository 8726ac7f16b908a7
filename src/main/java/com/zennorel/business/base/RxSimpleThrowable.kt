package com.zennorel.business.base

/**
 * Carries a value (not an error) through Observable.error, so a chain can stop early and the
 * onError branch can still tell that value from a real failure with get().
 */
class RxSimpleThrowable private constructor(val payload: Any?) : Throwable() {
    companion object {
        @JvmStatic
        fun create(payload: Any?): Throwable = RxSimpleThrowable(payload)

        /**
         * The carried value, or null when the throwable is a real error.
         */
        @JvmStatic
        fun get(t: Throwable): Any? = (t as? RxSimpleThrowable)?.payload
    }
}
