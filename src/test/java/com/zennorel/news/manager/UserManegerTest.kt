package com.zennorel.news.manager

import com.sun.net.httpserver.HttpServer
import com.zennorel.business.base.ActivityStack
import com.zennorel.core.Config
import com.zennorel.core.error.ServerException
import com.zennorel.core.http.RetrofitClient
import com.zennorel.news.BuildConfig
import com.zennorel.news.common.user.MemberInfoBean
import com.zennorel.news.common.user.UserBean
import com.zennorel.news.ui.login.LoginActivity
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Call
import retrofit2.http.GET
import java.net.InetAddress
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class UserManegerTest {

    interface Api {
        @GET("?ct=index&ac=get_country")
        fun country(): Call<Map<String, Any>>
    }

    private fun logIn(token: String) {
        UserManeger.instance.user = UserBean().apply {
            userid = "u1"
            member_info = MemberInfoBean().apply { memberId = "m1"; this.token = token }
        }
    }

    /** The query of one request sent through RetrofitClient, the way every AwesomeService call goes. */
    private fun sentQuery(): okhttp3.HttpUrl {
        var query: String? = null
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/") { ex ->
            query = ex.requestURI.rawQuery
            val body = """{"code":200,"state":1,"msg":"","data":{}}""".toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        server.start()
        try {
            RetrofitClient.initRetrofit("http://localhost:${server.address.port}/api/").create(Api::class.java).country().execute()
        } finally {
            server.stop(0)
        }
        return "http://localhost/?$query".toHttpUrl()
    }

    @Test
    fun theLoggedInUserSendsItsTokenAndLogoutStopsIt() {
        logIn("tok7")
        assertTrue(UserManeger.instance.isLogin())
        assertEquals("m1", UserManeger.instance.memberId)
        assertEquals("tok7", sentQuery().queryParameter("_token"))

        UserManeger.instance.logout()
        assertFalse(UserManeger.instance.isLogin())
        assertEquals("", UserManeger.instance.memberId)
        assertNull(sentQuery().queryParameter("_token"))
        assertNull(UserBean.getUserCache())
    }

    /** Screens other test classes left open would take the login launch away from the application. */
    @Before
    fun closeScreens() = ActivityStack.newInstance().finishAllActivity()

    @Test
    fun aNeedLoginAnswerOpensLoginOnlyWhenAsked() {
        val app = shadowOf(RuntimeEnvironment.application)
        logIn("tok8")
        var code = 0
        ServerException(400100, "login").apiError(forceLogin = false) { code = it.code }
        assertEquals(400100, code)
        assertTrue(UserManeger.instance.isLogin())
        assertNull(app.nextStartedActivity)

        ServerException(400100, "login").apiError { code = it.code + 1 }
        assertEquals(400101, code)
        assertFalse(UserManeger.instance.isLogin())
        assertEquals(LoginActivity::class.java.name, app.nextStartedActivity.component!!.className)
        assertNull(sentQuery().queryParameter("_token"))
    }

    @Test
    fun theHostIsTheSavedTypeUnlessThePropertyNamesOne() {
        val before = System.getProperty(HostStrategy.HOST_PROPERTY)
        try {
            System.clearProperty(HostStrategy.HOST_PROPERTY)
            HostStrategy.changeHost(Config.HOST_RC)
            assertEquals(Config.HOST_RC, HostStrategy.cachedType())
            assertEquals(BuildConfig.HOST_RC, HostStrategy.host())
            System.setProperty(HostStrategy.HOST_PROPERTY, "http://localhost:8/api/")
            assertEquals("http://localhost:8/api/", HostStrategy.host())
        } finally {
            if (before == null) System.clearProperty(HostStrategy.HOST_PROPERTY) else System.setProperty(HostStrategy.HOST_PROPERTY, before)
        }
    }
}
