package com.zennorel.core.error

/**
 * <pre>
 * desc   : 自定义服务器异常处理类
</pre> *
 */
data class ServerException(var code: Int, var msg: String) : Exception()
