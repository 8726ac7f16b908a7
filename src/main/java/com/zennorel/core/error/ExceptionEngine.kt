/*
 * Turns any Throwable from a network call into an ApiException carrying an ERRORCODE or server
 * code and a message. handleException tests the type in order: Retrofit HTTP errors, unknown host
 * or service, JSON and parse failures, connection failures and timeouts, ServerException,
 * AwesomeException, ApiException, then anything else. Messages for local failures come from string
 * resources through str, and a server code of NEED_LOGIN also logs the app out.
 */
package com.zennorel.core.error

import android.net.ParseException
import android.os.Bundle
import android.util.Log
import com.zennorel.core.AwesomeQlyApplication
import com.zennorel.core.R
import com.zennorel.core.ext.str
import com.zennorel.core.http.AwesomeException
import com.zennorel.core.http.RetrofitClient
import com.google.gson.JsonParseException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.net.UnknownServiceException
import org.json.JSONException
import retrofit2.HttpException

/**
 * <pre>
 * desc   : 服务器异常code异常提示工具
</pre> *
 */
class ExceptionEngine {

    companion object {
        private val TAG = "OkHttp->ExceptionEngine"

        //对应HTTP的状态码
        private val UNAUTHORIZED = 401
        private val FORBIDDEN = 403
        private val NOT_FOUND = 404
        private val REQUEST_TIMEOUT = 408
        private val INTERNAL_SERVER_ERROR = 500
        private val BAD_GATEWAY = 502
        private val SERVICE_UNAVAILABLE = 503
        private val GATEWAY_TIMEOUT = 504
        /**
         * Every branch assigns ex exactly once, so the single return at the end always has a
         * value.
         */
        fun handleException(e: Throwable, extra: Bundle? = null): ApiException {
            val ex: ApiException
            if (e is HttpException) {
                //HTTP错误
                val errorNetwork = str(R.string.error_network)
                // All eight listed status codes collapse to HTTP_ERROR with the generic network
                // message; any other status, for example 429, keeps the raw status as the code and
                // Retrofit's response message as the text.
                ex = when (e.code()) {
                    UNAUTHORIZED ->
                        ApiException(ERRORCODE.HTTP_ERROR, errorNetwork)

                    FORBIDDEN //权限错误
                    -> ApiException(ERRORCODE.HTTP_ERROR, errorNetwork)
                    NOT_FOUND ->       //404错误
                        ApiException(ERRORCODE.HTTP_ERROR, errorNetwork)
                    REQUEST_TIMEOUT ->     //请求超时
                        ApiException(ERRORCODE.HTTP_ERROR, errorNetwork)
                    GATEWAY_TIMEOUT ->     //网关超时
                        ApiException(ERRORCODE.HTTP_ERROR, errorNetwork)
                    INTERNAL_SERVER_ERROR -> ApiException(ERRORCODE.HTTP_ERROR, errorNetwork)   //服务器内部错误
                    BAD_GATEWAY ->
                        ApiException(ERRORCODE.HTTP_ERROR, errorNetwork)

                    SERVICE_UNAVAILABLE -> ApiException(ERRORCODE.HTTP_ERROR, errorNetwork)  //服务器维护
                    else ->
                        ApiException(e.code(), e.message())
                }
                Log.e(TAG, ex.toString())

            } else if (e is UnknownHostException || e is UnknownServiceException) {

                // DNS or service lookup failures reuse the HTTP_ERROR code and network message
                // rather than NETWORD_ERROR, and are not logged.
                val error_network = str(R.string.error_network)
                ex = ApiException(ERRORCODE.HTTP_ERROR, error_network)

            } else if (e is JsonParseException
                    || e is JSONException
                    || e is ParseException) {
                //解析错误
                val error_parse = str(R.string.error_parse)
                ex = ApiException(ERRORCODE.PARSE_ERROR, error_parse)
                Log.e(TAG, ex.toString())

            } else if (e is ConnectException ||
                    e is SocketTimeoutException) {
                //连接失败
                val error_connect = str(R.string.error_connect)
                // Connect failures and socket timeouts are the only cases mapped to NETWORD_ERROR.
                ex = ApiException(ERRORCODE.NETWORD_ERROR, error_connect)
                Log.e(TAG, ex.toString())

            } else if (e is ServerException) {
                ex = ApiException(e.code, e.msg)
                // On a login-required code the app logs out, passing extra's goLogin flag; a
                // missing bundle or key gives false.
                if (ex.code == ERRORCODE.NEED_LOGIN) {
                    AwesomeQlyApplication.instance.logout(extra?.getBoolean("goLogin", false) ?: false)
                }
                Log.e(TAG, ex.toString())
            } else if (e is AwesomeException) {
                // Same handling as ServerException, reading the code and text from
                // AwesomeException's errorCode and errorMessage.
                ex = ApiException(e.errorCode, e.errorMessage)
                if (ex.code == ERRORCODE.NEED_LOGIN) {
                    AwesomeQlyApplication.instance.logout(extra?.getBoolean("goLogin", false) ?: false)
                }
                Log.e(TAG, ex.toString())
            } else if (e is ApiException) {
                // A new ApiException with the same code and message is returned; it is logged only
                // when RetrofitClient.isDebug() is true.
                ex = ApiException(e.code, e.message.toString())
                if (RetrofitClient.isDebug()) {
                    Log.e(TAG, ex.toString())
                }
            } else {
                // Anything else becomes UNKNOWN with the throwable's message, where a null message
                // becomes the text "null"; both branches build the same value and differ only in
                // logging.
                if (RetrofitClient.isDebug()) {
                    ex = ApiException(ERRORCODE.UNKNOWN, e.message.toString())
                    Log.e(TAG, ex.toString())
                } else {
                    ex = ApiException(ERRORCODE.UNKNOWN, e.message.toString())
                }
            }
            return ex
        }
    }
}
