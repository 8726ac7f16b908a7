/*
 * Integer error codes: ExceptionEngine produces 1000–1003 itself, and logs the user out on
 * NEED_LOGIN.
 */
package com.zennorel.core.error

/**
 * <pre>
 * desc   : 服务器异常code
</pre> *
 */
object ERRORCODE {
    const val UNKNOWN = 1000
    const val PARSE_ERROR = 1001
    const val NETWORD_ERROR = 1002
    const val HTTP_ERROR = 1003
    const val NEED_LOGIN = 400100
    const val IM_KICK_BY_OTHER = 6208
}
