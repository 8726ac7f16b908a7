/*
 * Checks, under Robolectric, how ServerException.apiError handles a 400100 answer for a logged-in
 * user. With forceLogin = false it only passes the exception to the callback, so the login stays
 * and no screen starts. A call that leaves forceLogin out also logs the user out and starts
 * LoginActivity. logIn fills the shared UserManeger.instance first, so the user is logged in when
 * the answers arrive.
 */
package com.zennorel.news.manager

import com.zennorel.business.base.ActivityStack
import com.zennorel.core.error.ServerException
import com.zennorel.news.common.user.MemberInfoBean
import com.zennorel.news.common.user.UserBean
import com.zennorel.news.ui.login.LoginActivity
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

@RunWith(RobolectricTestRunner::class)
class UserManegerTest {

    private fun logIn(token: String) {
        UserManeger.instance.user = UserBean().apply {
            userid = "u1"
            member_info = MemberInfoBean().apply { memberId = "m1"; this.token = token }
        }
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

        // The callback adds 1, so 400101 shows that this second callback ran and that the value is
        // not left over from the first call.
        ServerException(400100, "login").apiError { code = it.code + 1 }
        assertEquals(400101, code)
        assertFalse(UserManeger.instance.isLogin())
        assertEquals(LoginActivity::class.java.name, app.nextStartedActivity.component!!.className)
    }
}
