/*
 * Runs ExceptionEngine.handleException under Robolectric with TestApplication. It checks that an
 * HTTP error maps to HTTP_ERROR with the network message, a JSON parse failure to PARSE_ERROR, and
 * a refused connection to NETWORD_ERROR with the connect message. A ServerException keeps its code
 * and message. Only NEED_LOGIN with goLogin true in the Bundle reaches the application's logout.
 */
package com.zennorel.core.error

import android.os.Bundle
import com.google.gson.JsonParseException
import com.zennorel.core.AwesomeQlyApplication
import com.zennorel.core.R
import com.zennorel.core.TestApplication
import com.zennorel.core.ext.str
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.HttpException
import retrofit2.Response
import java.net.ConnectException

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApplication::class)
class ExceptionEngineTest {

    private val app get() = AwesomeQlyApplication.instance as TestApplication

    @Test
    fun httpStatusesMapToTheNetworkError() {
        // Any HTTP status works here; 404 with an empty body is used as the sample.
        val e = ExceptionEngine.handleException(HttpException(Response.error<Any>(404, "".toResponseBody())))
        assertEquals(ERRORCODE.HTTP_ERROR, e.code)
        assertEquals(str(R.string.error_network), e.message)
    }

    @Test
    fun parseAndConnectFailuresHaveTheirOwnCodes() {
        assertEquals(ERRORCODE.PARSE_ERROR, ExceptionEngine.handleException(JsonParseException("x")).code)
        val c = ExceptionEngine.handleException(ConnectException())
        assertEquals(ERRORCODE.NETWORD_ERROR, c.code)
        assertEquals(str(R.string.error_connect), c.message)
    }

    @Test
    fun serverErrorsKeepCodeAndMessageAndNeedLoginLogsOut() {
        val e = ExceptionEngine.handleException(ServerException(5004, "deleted"))
        assertEquals(ApiException(5004, "deleted"), e)
        // Code 5004 is not the login code, so logout must not have run.
        assertNull(app.loggedOut)

        // The goLogin value in the Bundle is passed on to logout, which the test application
        // records as loggedOut.
        ExceptionEngine.handleException(ServerException(ERRORCODE.NEED_LOGIN, "login"), Bundle().apply { putBoolean("goLogin", true) })
        assertEquals(true, app.loggedOut)
    }
}
