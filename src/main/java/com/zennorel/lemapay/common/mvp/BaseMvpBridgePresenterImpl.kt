/*
 * Adds Rx subscription helpers to the base presenter. Each subscription is kept in mSubscriptions
 * and values go to onNext. Errors are handed to apiError along with forceLogin and a callback that
 * forwards to onError.
 */
package com.zennorel.lemapay.common.mvp

import com.zennorel.business.mvp.BaseMvpPresenterImpl
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.core.error.ApiException
import com.zennorel.news.manager.apiError
import io.reactivex.Observable

/**
 * 订阅扩展
 */
open class BaseMvpBridgePresenterImpl<V : BaseMvpView> : BaseMvpPresenterImpl<V>() {

    /**
     * Base订阅
     */
    protected fun <T> Observable<T>.bridgeSubscribe(
        onNext: (T) -> Unit,
        onError: (ApiException) -> Unit,
        forceLogin: Boolean = true
    ) {
        mSubscriptions.add(
            subscribe({
                onNext(it)
            }, {
                it.apiError(forceLogin) {
                    onError(it)
                }
            }))
    }

    /**
     * The extension compiles to a JVM method that also takes the Observable as its first
     * parameter, so this overload needs its own JVM name; it only delegates.
     */
    @JvmName("bridgeSubscribeOf")
    protected fun <T> bridgeSubscribe(
        observable: Observable<T>,
        onNext: (T) -> Unit,
        onError: (ApiException) -> Unit,
        forceLogin: Boolean = true
    ) = observable.bridgeSubscribe(onNext, onError, forceLogin)

}
