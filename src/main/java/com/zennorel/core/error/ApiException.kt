/*
 * Runtime exception carrying a numeric error code and a mutable message.
 */
package com.zennorel.core.error

data class ApiException(var code: Int, override var message: String) : RuntimeException()
