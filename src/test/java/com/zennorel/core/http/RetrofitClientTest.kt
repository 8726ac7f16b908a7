/*
 * Starts a JDK HttpServer on the loopback address for each test. The server records each request's
 * raw query and answers with the JSON held in answer. RetrofitClient is initialised before each
 * test, and api() builds a client for that server's port. One test checks that every request
 * carries the app's common query parameters, plus the token only while one is set. The other
 * checks that a successful envelope is parsed and a failed one surfaces from execute as a
 * ServerException.
 */
package com.zennorel.core.http

import com.sun.net.httpserver.HttpServer
import com.zennorel.core.TestApplication
import com.zennorel.core.error.ServerException
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query
import java.net.InetAddress
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApplication::class)
class RetrofitClientTest {

    interface Api {
        @GET("index.php")
        fun get(@Query("ct") ct: String): Call<Map<String, Any>>
    }

    private lateinit var server: HttpServer
    private var lastQuery: String? = null
    private var answer = """{"code":200,"state":1,"msg":"","data":{"n":1}}"""

    @Before
    fun setUp() {
        // Port 0 asks the system for a free port, so parallel runs do not clash; the real port is
        // read from server.address.
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/") { ex ->
            lastQuery = ex.requestURI.rawQuery
            val body = answer.toByteArray()
            ex.responseHeaders.add("Content-Type", "application/json")
            // The content length is the byte count of the body, not its character count.
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        server.start()
        // The version passed here is what the test later expects in the version query parameter.
        RetrofitClient.init(false, "key", "1.4.2")
    }

    @After
    fun tearDown() = server.stop(0)

    private fun api() = RetrofitClient.initRetrofit("http://localhost:${server.address.port}/").create(Api::class.java)

    /**
     * Puts a fixed host in front of the raw query so HttpUrl can parse it and look up parameters
     * by name.
     */
    private fun params(): okhttp3.HttpUrl = "http://localhost/?$lastQuery".toHttpUrl()

    @Test
    fun everyRequestCarriesTheAppParametersAndTheTokenOnceSet() {
        RetrofitClient.addToken("tok1", "user9")
        RetrofitClient.setReadMode(1)
        api().get("news").execute()
        val url = params()
        assertEquals("news", url.queryParameter("ct"))
        assertEquals("app", url.queryParameter("display"))
        assertEquals("android", url.queryParameter("app_type"))
        assertEquals("1.4.2", url.queryParameter("version"))
        assertEquals("user9", url.queryParameter("userid"))
        assertEquals("zh-cn", url.queryParameter("lang"))
        assertEquals("1", url.queryParameter("read_mode"))
        // The time zone is only checked for being non-empty, since its value depends on the
        // machine running the test.
        assertTrue(url.queryParameter("time_zone")!!.isNotEmpty())
        assertEquals("tok1", url.queryParameter("_token"))

        // After removeToken the _token parameter disappears, but userid stays as addToken set it.
        RetrofitClient.removeToken()
        api().get("news").execute()
        assertNull(params().queryParameter("_token"))
        assertEquals("user9", params().queryParameter("userid"))
    }

    @Test
    fun successEnvelopeIsParsedAndAFailedOneBecomesServerException() {
        val ok = api().get("news").execute().body()!!
        // The number arrives as a Double in the untyped map, so 1 is compared as 1.0.
        assertEquals(1.0, (ok["data"] as Map<*, *>)["n"])

        // Code 5004 with state 0 is a failed envelope; execute throws instead of returning a body,
        // and fail() catches the case where it does not throw.
        answer = """{"code":5004,"state":0,"msg":"deleted","data":[]}"""
        try {
            api().get("news").execute()
            fail()
        } catch (e: ServerException) {
            assertEquals(5004, e.code)
            assertEquals("deleted", e.msg)
        }
    }
}
