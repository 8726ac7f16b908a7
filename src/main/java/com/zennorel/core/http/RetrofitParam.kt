/*
 * Mutable settings that RetrofitClient reads when building clients and on each request.
 */
package com.zennorel.core.http

data class RetrofitParam(
    var isDebug: Boolean = true,
    var secreKey: String = "",
    var version: String = "",
    var token: String = "",
    var userId: String = ""
)
