/*
 * Unchecked exception carrying an error code and errorMessage; its inherited message stays null.
 */
package com.zennorel.core.http

class AwesomeException(
    val errorCode: Int,// 错误码/状态码
    val errorMessage: String// 错误信息
) : RuntimeException()
