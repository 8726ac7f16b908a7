package com.zennorel.news.manager

import com.zennorel.business.base.ActivityStack
import com.zennorel.core.AwesomeQlyApplication
import com.zennorel.core.error.ApiException
import com.zennorel.core.error.ERRORCODE
import com.zennorel.core.error.ExceptionEngine

/**
 * Server codes of balance and pay-password errors, each answered with its own dialog (Int.action).
 */
object APIERROR {
    const val LACK_BALANCE = 400201
    const val NO_BALANCE = 400202
    const val INVALID_PAY_PASS_CODE = 400203
    const val INVALID_PAY_PASS_LOCK_CODE = 400204
    const val NO_CHANCE_WITHDRAW = 400205
}

/**
 * Turns any error into an ApiException through ExceptionEngine and hands it to block. When the
 * server asks for a login (NEED_LOGIN) and forceLogin is set, login is opened first (on the current
 * activity), as BaseMvpPresenterImpl.distribut does.
 */
fun Throwable.apiError(forceLogin: Boolean = true, block: (ApiException) -> Unit) {
    val e = ExceptionEngine.handleException(this)
    if (forceLogin && e.code == ERRORCODE.NEED_LOGIN) {
        AwesomeQlyApplication.instance.login(ActivityStack.newInstance().currentActivity ?: AwesomeQlyApplication.instance)
    }
    block(e)
}
