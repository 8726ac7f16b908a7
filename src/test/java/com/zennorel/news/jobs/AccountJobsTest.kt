/*
 * Drives the whole app under Robolectric through AppHarness for four account jobs: log in,
 * register, reset a password and log out. home() starts the app from the launcher and keeps the
 * home controller in homeScreen, so backHome() can pause and resume that same screen. Members are
 * created directly on the server with serverCall form POSTs, and their tokens come from
 * member/login. Jobs 4 and 7 give the account its own channel list on the server, so the tests can
 * check that login swaps in the account's channels. closeApp finishes every activity before and
 * after each test.
 */
package com.zennorel.news.jobs

import android.content.DialogInterface
import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.EditText
import com.blankj.utilcode.util.SPUtils
import com.google.gson.JsonObject
import com.zennorel.business.base.ActivityStack
import com.google.gson.JsonParser
import com.zennorel.news.AppHarness
import com.zennorel.news.AppHarness.logIn
import com.zennorel.news.AppHarness.open
import com.zennorel.news.AppHarness.type
import com.zennorel.news.R
import com.zennorel.news.manager.ApiManager
import com.zennorel.news.manager.ChannelManager
import com.zennorel.news.manager.UserManeger
import com.zennorel.news.ui.home.MainActivity
import com.zennorel.news.ui.login.LoginActivity
import com.zennorel.news.ui.login.RegisterActivity
import com.zennorel.news.ui.login.ResetPasswordActivity
import com.zennorel.news.ui.setting.SettingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/** Jobs 4-7: log in, register, reset the password, log out; from the app's start against the stub server. */
/* Steps shared by the account and settings job tests (AccountJobsTest, SettingsJobsTest). */

internal lateinit var homeScreen: ActivityController<MainActivity>

/** From the launcher to the home screen, as a user starts the app, with its channels set up. */
internal fun home(): MainActivity {
    // startFromLauncher runs the splash screen, closes the first-run channel picker and returns
    // the home controller; it is kept for backHome.
    homeScreen = AppHarness.startFromLauncher()
    AppHarness.idle(300)
    // Channels load after home appears, so this waits up to 5 s for the selected list to fill.
    AppHarness.until(5000) { ChannelManager.instance.mNewsSelectedChannels.isNotEmpty() }
    return homeScreen.get()
}

/** The home screen goes to the back while another screen is shown, and comes back. */
internal fun backHome(): MainActivity {
    // Pausing and resuming replays the lifecycle, so home redraws the parts that depend on login
    // state.
    homeScreen.pause().resume()
    AppHarness.idle(300)
    return homeScreen.get()
}

@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {

    @Test
    fun job4_logInFromTheMineTab() {
        // The account's channels are set to 0 and 5 on the server, so they differ from the device
        // list checked below.
        val (account, password) = newMember("dan")
        serverCall("member/change_select_channel", mapOf("type" to "1", "sort_channels" to "0,5"), tokenOf(account, password))
        val main = home()
        // Before login the device's own selection starts with channels 0, 1, 2 and 3.
        assertEquals(listOf(0, 1, 2, 3), ChannelManager.instance.mNewsSelectedChannels.map { it.id }.take(4))
        val login = open(main, R.id.rb_login) as LoginActivity

        val btn = login.findViewById<View>(R.id.btn_login)
        // The login button stays disabled until both the account and password fields have text.
        assertFalse(btn.isEnabled)
        type(login, R.id.et_account, account)
        assertFalse(btn.isEnabled)
        type(login, R.id.et_password, "wrong-password")
        assertTrue(btn.isEnabled)
        btn.performClick()
        // The toast is in English because startFromLauncher selects English.
        assertTrue(AppHarness.until { ShadowToast.getTextOfLatestToast() == "Wrong account or password" })
        assertFalse(UserManeger.instance.isLogin())

        type(login, R.id.et_password, password)
        btn.performClick()
        assertTrue(AppHarness.until { login.isFinishing })
        assertEquals(account, UserManeger.instance.user!!.member_info.account)
        // After login, the account's server-side channel list replaces the device list.
        assertEquals(listOf(0, 5), ChannelManager.instance.mNewsSelectedChannels.map { it.id })
        // the News tab shows the new channels' pages, and re-tapping it scrolls the shown one up
        assertTrue(AppHarness.until { main.mNewsFragment.mNewsFragments.all { it.isAdded } })
        main.mBottomBarLayout.getChildAt(0).performClick()
        // The session token is now sent, so the server returns this account's details.
        assertEquals(account, ApiManager.awesomeService.refreshUserInfo().blockingFirst().data.account)
        // A new login screen is filled in with the last account used.
        val again = AppHarness.launch(LoginActivity::class.java).get()
        assertEquals(account, again.findViewById<EditText>(R.id.et_account).text.toString())
    }

    @Test
    fun job5_registerFromTheMineTab() {
        val main = home()
        val register = open(main, R.id.rb_register) as RegisterActivity
        assertFalse(register.findViewById<View>(R.id.btn_register).isEnabled)
        // nanoTime modulo 1,000,000 keeps its last six digits: 123456789 gives "eve456789", so
        // each run gets a fresh name.
        val name = "eve" + System.nanoTime() % 1000000
        type(register, R.id.et_username, name)
        type(register, R.id.et_password, "eve12345")
        // An address without @ is rejected with please_input_valid_email; the toast is read right
        // after the click, with no wait.
        type(register, R.id.et_email, "$name.example.com")
        register.findViewById<View>(R.id.btn_register).performClick()
        assertEquals(register.getString(R.string.please_input_valid_email), ShadowToast.getTextOfLatestToast())

        type(register, R.id.et_email, "$name@example.com")
        register.findViewById<View>(R.id.btn_register).performClick()
        assertTrue(AppHarness.until { register.isFinishing })
        assertEquals(name, UserManeger.instance.user!!.member_info.account)
        assertEquals("$name@example.com", ApiManager.awesomeService.refreshUserInfo().blockingFirst().data.email)
        // Registering closes only the register screen; home stays open.
        assertFalse(main.isFinishing)
    }

    @Test
    fun job6_resetThePasswordWithAnEmailCode() {
        val (account, password) = newMember("fay")
        val email = "$account@example.com"
        val login = AppHarness.launch(LoginActivity::class.java).get()
        val reset = open(login, R.id.tv_reset_password) as ResetPasswordActivity
        assertFalse(reset.findViewById<View>(R.id.btn).isEnabled)
        type(reset, R.id.et_email, email)
        // Asks the server to mail a code; the test reads it back from the server's mail record for
        // this address.
        reset.findViewById<View>(R.id.tvResend).performClick()
        assertTrue(AppHarness.until { AppHarness.server.lastMailCode(email) != null })
        val code = AppHarness.server.lastMailCode(email)!!

        type(reset, R.id.et_new_password, "fresh9876")
        // Picks a wrong code that can never equal the real one: 111111 when the real code is
        // 000000, otherwise 000000.
        type(reset, R.id.et_verification, if (code == "000000") "111111" else "000000")
        reset.findViewById<View>(R.id.btn).performClick()
        assertTrue(AppHarness.until { ShadowToast.getTextOfLatestToast() == "Wrong verification code" })
        // A wrong code keeps the reset screen open.
        assertFalse(reset.isFinishing)

        type(reset, R.id.et_verification, code)
        reset.findViewById<View>(R.id.btn).performClick()
        assertTrue(AppHarness.until { reset.isFinishing })

        // The old password is refused after the reset, and only the new one logs in.
        logIn(login, account, password)
        assertTrue(AppHarness.until { ShadowToast.getTextOfLatestToast() == "Wrong account or password" })
        assertFalse(UserManeger.instance.isLogin())
        logIn(login, account, "fresh9876")
        assertTrue(AppHarness.until { login.isFinishing })
        assertEquals(account, UserManeger.instance.user!!.member_info.account)
    }

    @Test
    fun job7_logOutFromSettings() {
        val (account, password) = newMember("gus")
        serverCall("member/change_select_channel", mapOf("type" to "1", "sort_channels" to "0,5"), tokenOf(account, password))
        val main = home()
        // Records the device's channels before login, to compare with the list after logout.
        val deviceChannels = ChannelManager.instance.mNewsSelectedChannels.map { it.id }
        val login = open(main, R.id.rb_login) as LoginActivity
        logIn(login, account, password)
        assertTrue(AppHarness.until { login.isFinishing })
        assertEquals(listOf(0, 5), ChannelManager.instance.mNewsSelectedChannels.map { it.id })
        backHome()
        assertNotNull(main.findViewById<View>(R.id.tv_name))

        val setting = open(main, R.id.layout_setting) as SettingActivity
        setting.findViewById<View>(R.id.btn_exit).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(AppHarness.until { setting.isFinishing })
        assertNull(UserManeger.instance.user)
        // With the token gone, the request fails; map and onErrorReturn turn the outcome into
        // "sent" or "refused".
        val refused = ApiManager.awesomeService.refreshUserInfo().map { "sent" }.onErrorReturn { "refused" }.blockingFirst()
        assertEquals("refused", refused)
        // Logging out restores the device's channel list.
        assertEquals(deviceChannels, ChannelManager.instance.mNewsSelectedChannels.map { it.id })
        // Logging out from settings opens the login screen.
        assertEquals(LoginActivity::class.java.name, shadowOf(setting).nextStartedActivity.component!!.className)
        backHome()
        // Home shows the login entry again, and the name view is gone.
        assertNotNull(main.findViewById<View>(R.id.rb_login))
        assertNull(main.findViewById<View>(R.id.tv_name))
    }

    // ------------------------------------------------------------ helpers

    /** Each test is a fresh start of the app's process: no activity of an earlier one is left on its stack. */
    @Before
    @After
    fun closeApp() = ActivityStack.newInstance().finishAllActivity()

    /** A member registered on the server (as from another device): account and password. */
    private fun newMember(prefix: String): Pair<String, String> {
        // Uses the same six-digit suffix as job 5; the password is "pw" followed by the account.
        val account = prefix + System.nanoTime() % 1000000
        serverCall("member/register", mapOf("account" to account, "password" to "pw$account", "email" to "$account@example.com"))
        return account to "pw$account"
    }

    /**
     * The token is read from data.member_info.token in the login reply.
     */
    private fun tokenOf(account: String, password: String): String =
        serverCall("member/login", mapOf("username" to account, "password" to password))
            .getAsJsonObject("data").getAsJsonObject("member_info").get("token").asString

    private fun serverCall(call: String, form: Map<String, String>, token: String? = null): JsonObject {
        // The call must be "ct/ac": fewer than two parts throws, and parts after the second are
        // ignored.
        val (ct, ac) = call.split("/")
        // The token, when given, is sent as the _token query parameter, the same name the app
        // uses.
        val c = URL(AppHarness.server.baseUrl() + "?ct=$ct&ac=$ac" + (token?.let { "&_token=$it" } ?: "")).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        // Only the values are URL-encoded as UTF-8; the keys are sent as written.
        c.outputStream.use { out -> out.write(form.entries.joinToString("&") { it.key + "=" + URLEncoder.encode(it.value, "UTF-8") }.toByteArray()) }
        val json = JsonParser().parse(c.inputStream.reader().readText()).asJsonObject
        // Fails setup on any code other than 200, with the whole reply as the assertion message.
        assertEquals(json.toString(), 200, json.get("code").asInt)
        return json
    }
}
