/*
 * Drives the app under Robolectric through its messages list, feedback form, settings screen,
 * language switch, and read-mode and filter preferences, checking each result both on screen and
 * on the stub server. Accounts and server-side data are made and read through serverCall, which
 * posts form requests straight to the stub server and fails the test on any code other than 200.
 * Screens are driven with AppHarness helpers, where until polls a condition and idle lets queued
 * work run. closeApp runs before and after every test, so each test begins with an empty activity
 * stack.
 */
package com.zennorel.news.jobs

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.ClipData
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.View
import com.blankj.utilcode.util.SPUtils
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.kyleduo.switchbutton.SwitchButton
import com.zennorel.business.base.ActivityStack
import com.zennorel.core.util.AppLanguageUtils
import com.zennorel.news.AppHarness
import com.zennorel.news.AppHarness.logIn
import com.zennorel.news.AppHarness.open
import com.zennorel.news.AppHarness.type
import com.zennorel.news.R
import com.zennorel.news.ui.home.MainActivity
import com.zennorel.news.ui.login.LoginActivity
import com.zennorel.news.ui.setting.AboutActivity
import com.zennorel.news.ui.setting.FeedbackActivity
import com.zennorel.news.ui.setting.MessageActivity
import com.zennorel.news.ui.setting.MessageDetailActivity
import com.zennorel.news.ui.setting.NewFilterActivity
import com.zennorel.news.ui.setting.SettingActivity
import com.zennorel.news.ui.setting.adapter.MessagePinnedAdapter
import com.zennorel.news.ui.setting.model.MessageItemModel
import com.zennorel.lemapay.ui.h5.WebViewActivity
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.awt.image.BufferedImage
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.imageio.ImageIO

/** Jobs 34-38: messages, feedback, settings, language, feed preferences; from the app's start against the stub server. */
@RunWith(RobolectricTestRunner::class)
class SettingsJobsTest {

    @Test
    fun job34_messagesBySectionWithPagingAndDetails() {
        // A fresh member per test keeps its messages apart from other tests. The 21 feedback posts
        // are sent under its token before the app opens, so the app's first message load already
        // sees them.
        val (account, password) = newMember("ida")
        val token = tokenOf(account, password)
        for (i in 1..21) serverCall("member_center/add_feedback", mapOf("content" to "Idea number $i for the app"), token)
        val main = home()
        // Opening messages while logged out is expected to land on the login screen. The test logs
        // in there, waits for that screen to finish, and only then goes back home to open messages
        // for real.
        val login = open(main, R.id.layout_message) as LoginActivity
        logIn(login, account, password)
        assertTrue(AppHarness.until { login.isFinishing })
        backHome()

        val messages = open(main, R.id.layout_message) as MessageActivity
        val list = messages.findViewById<RecyclerView>(R.id.recycler_view)
        val adapter = list.adapter as MessagePinnedAdapter
        // Waits for at least 21 rows and then demands exactly 21, so a first load that overshoots
        // also fails. Together with the count after paging, these 21 rows are the date header plus
        // a first page of 20 messages.
        assertTrue(AppHarness.until { adapter.data.size >= 21 })
        assertEquals(21, adapter.data.size)
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
        // Row 0 is a section header holding the posting date, and every message here was made
        // today. Locale.US keeps the digits ASCII whatever the device locale is.
        assertEquals(today, row(list, 0))

        // Scrolling to the last row makes the list load its next page. The 21 feedback replies
        // plus the welcome message make 22 messages, and since all share one date they sit under a
        // single String header, which gives 23 rows.
        list.scrollToPosition(adapter.itemCount - 1)
        assertTrue(AppHarness.until { adapter.data.size == 23 })
        assertEquals(1, adapter.data.count { it.getData<Any>() is String })

        // Finds the welcome message by its title prefix rather than by position. The next
        // assertion then pins it to index 22, the last row, because it is the oldest message.
        val welcome = adapter.data.indexOfFirst { (it.getData<Any>() as? MessageItemModel)?.title?.startsWith("Welcome") == true }
        assertEquals(22, welcome)
        list.scrollToPosition(welcome)
        // The idle lets the RecyclerView lay out the scrolled-to row. Without it,
        // findViewHolderForAdapterPosition can return null and the !! throws.
        AppHarness.idle(200)
        list.findViewHolderForAdapterPosition(welcome)!!.itemView.performClick()
        AppHarness.idle(200)
        val detail = AppHarness.follow(messages) as MessageDetailActivity
        assertTrue(AppHarness.until { AppHarness.screenTexts(detail).any { it.contains("Your account $account was created") } })
        // Opening a message is expected to hide that row's tv_content_type view in the list behind
        // the detail screen.
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(welcome)!!.itemView.findViewById<View>(R.id.tv_content_type).visibility)

        // Row 1 is the first message under the header. It is expected to be the reply to the last
        // feedback posted, so the list runs newest first.
        list.scrollToPosition(1)
        AppHarness.idle(200)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        AppHarness.idle(200)
        val feedback = AppHarness.follow(messages) as MessageDetailActivity
        assertTrue(AppHarness.until { AppHarness.screenTexts(feedback).contains("Idea number 21 for the app") })
    }

    @Test
    fun job35_feedbackWithImages() {
        val (account, password) = newMember("jon")
        val main = home()
        logInFromMine(main, account, password)
        val feedback = open(main, R.id.layout_feedback) as FeedbackActivity
        val submit = feedback.findViewById<View>(R.id.btn_feedback)
        // A four-letter text leaves submit disabled while six spaces enable it. Blank input is
        // therefore caught only on submit, by the toast checked next.
        type(feedback, R.id.et_input, "Good")
        assertFalse(submit.isEnabled)
        type(feedback, R.id.et_input, "      ")
        assertTrue(submit.isEnabled)
        submit.performClick()
        assertEquals(feedback.getString(R.string.please_enter_advice_content), ShadowToast.getTextOfLatestToast())
        // 101 characters must trip the length-limit toast rather than reach the server.
        type(feedback, R.id.et_input, "x".repeat(101))
        submit.performClick()
        assertEquals(feedback.getString(R.string.feedback_max_length), ShadowToast.getTextOfLatestToast())

        // Storage permissions are granted before the picture icon is tapped, so the test can read
        // the picker activity that the tap starts.
        shadowOf(feedback.application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        feedback.findViewById<View>(R.id.iv_picture).performClick()
        AppHarness.idle(200)
        val picker = shadowOf(feedback).nextStartedActivityForResult
        // Two file URIs in one ClipData stand in for a multi-select. newRawUri carries the first
        // and addItem adds the second, and the result is delivered back through receiveResult with
        // RESULT_OK.
        val pictures = ClipData.newRawUri("", picture(feedback, "a"))
        pictures.addItem(ClipData.Item(picture(feedback, "b")))
        shadowOf(feedback).receiveResult(picker.intent, Activity.RESULT_OK, Intent().apply { clipData = pictures })
        AppHarness.idle(300)
        assertEquals(2, feedback.findViewById<RecyclerView>(R.id.recycler_view).adapter!!.itemCount)

        // This text is 22 characters long, which is the count the server's reply is expected to
        // quote.
        type(feedback, R.id.et_input, "Please add a dark mode")
        submit.performClick()
        // The submit uploads two pictures, so the wait is raised to 15000 ms before the screen
        // must finish.
        assertTrue(AppHarness.until(15000) { feedback.isFinishing })
        // Reads the newest message straight from the server at data.list[0].list[0]. Its describe
        // text reports 22 characters and 2 pictures, which proves both the text and the two images
        // arrived.
        val stored = serverCall("member_center/message_list", mapOf("page_no" to "1"), tokenOf(account, password))
            .getAsJsonObject("data").getAsJsonArray("list")[0].asJsonObject.getAsJsonArray("list")[0].asJsonObject
        assertEquals("Thank you for your feedback (22 characters, 2 pictures). We have passed it on.", stored.get("describe").asString)
    }

    @Test
    fun job36_settingsScreen() {
        val (account, password) = newMember("kim")
        val main = home()
        logInFromMine(main, account, password)
        val settings = open(main, R.id.layout_setting) as SettingActivity
        val switch = settings.findViewById<SwitchButton>(R.id.switch_button)
        // The reply-notice switch starts on. Tapping its fl_switch container must turn it off and
        // also set reply_msg_notice to 0 on the server, which is checked with a separate login.
        assertTrue(switch.isChecked)
        settings.findViewById<View>(R.id.fl_switch).performClick()
        assertTrue(AppHarness.until { !switch.isChecked })
        assertEquals(0, memberInfo(account, password).get("reply_msg_notice").asInt)

        settings.findViewById<View>(R.id.btn_clear_memory).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppHarness.idle(200)
        assertTrue(AppHarness.screenTexts(settings).contains("0MB"))

        val about = open(settings, R.id.btn_about) as AboutActivity
        // The about screen must show the version string 1.4.2 somewhere in its texts.
        assertTrue(AppHarness.screenTexts(about).any { it.contains("1.4.2") })

        settings.findViewById<View>(R.id.btn_score).performClick()
        // Rating opens a market URI built from the app's own package name.
        assertEquals("market://details?id=" + settings.packageName, shadowOf(settings).nextStartedActivity.dataString)

        settings.findViewById<View>(R.id.btn_privacy).performClick()
        val web = shadowOf(settings).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, web.component!!.className)
        // The privacy entry opens the in-app WebViewActivity with URL_PRIVATE_PROTOCOL passed
        // under WebViewActivity.URL.
        assertEquals(SettingActivity.URL_PRIVATE_PROTOCOL, web.getStringExtra(WebViewActivity.URL))

        settings.findViewById<View>(R.id.llt_potato).performClick()
        // Tapping llt_potato is expected to show a dialog whose visible texts include exactly this
        // string.
        assertTrue(AppHarness.visibleTexts(ShadowDialog.getLatestDialog().window!!.decorView).contains("请先安装Potato"))
    }

    @Test
    fun job37_switchTheLanguage() {
        val main = home()
        // The app's update check at start carries the current language. Before any switch it must
        // be en-us.
        assertTrue(AppHarness.until { AppHarness.server.lastQuery("index/update_app") != null })
        assertEquals("en-us", AppHarness.server.lastQuery("index/update_app")!!["lang"])
        val settings = open(main, R.id.layout_setting) as SettingActivity
        assertTrue(AppHarness.screenTexts(settings).containsAll(listOf("Settings", "Language", "English")))
        pickLanguage(settings, R.id.rlt_chinese)
        // Picking Chinese stores the language code in sp_language.
        assertEquals("zh-cn", SPUtils.getInstance().getString("sp_language"))

        // The settings screen is fetched again from ActivityStack because the switch makes the
        // screens anew. The old reference would still hold the English texts.
        val again = ActivityStack.newInstance().getActivity(SettingActivity::class.java)!!
        assertEquals("zh", again.resources.configuration.locale.language)
        assertTrue(AppHarness.screenTexts(again).containsAll(listOf("设置", "语言", "简体中文")))
        val home = ActivityStack.newInstance().getActivity(MainActivity::class.java)!!
        assertTrue(AppHarness.screenTexts(home).contains("我的"))
        // The update check is sent again after the switch, this time with lang zh-cn.
        assertTrue(AppHarness.until { AppHarness.server.lastQuery("index/update_app")!!["lang"] == "zh-cn" })
        assertEquals("zh-cn", AppLanguageUtils.cachedLanguages())

        pickLanguage(again, R.id.rlt_english)
        val back = ActivityStack.newInstance().getActivity(SettingActivity::class.java)!!
        assertTrue(AppHarness.screenTexts(back).containsAll(listOf("Settings", "Language", "English")))
    }

    /**
     * Opens the language dialog and taps the wanted row in it. The 500 ms idle lets the screens be
     * made again before callers look them up on the stack.
     */
    private fun pickLanguage(settings: Activity, row: Int) {
        settings.findViewById<View>(R.id.layout_language).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(row).performClick()
        AppHarness.idle(500)
    }

    /**
     * Uses the shared demo account, so the finally block empties its show levels on the server
     * again, whatever the outcome.
     */
    @Test
    fun job38_readModeAndVipFilterLevels() {
        val main = home()
        logInFromMine(main, "demo", "demo1234")
        try {
            main.findViewById<View>(R.id.layout_read_mode).performClick()
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.rlt_interest).performClick()
            // Choosing rlt_interest stores read mode 1. The home entry must then show the
            // interest-mode label.
            assertEquals(1, SPUtils.getInstance().getInt("sp_read_mode"))
            assertTrue(AppHarness.visibleTexts(main.findViewById(R.id.layout_read_mode)).contains(main.getString(R.string.interest_model)))
            // The member-info request the app sends on refresh must carry read_mode=1.
            memberInfoThroughTheApp()
            assertEquals("1", AppHarness.server.lastQuery("member_center/index")!!["read_mode"])

            assertEquals(View.VISIBLE, main.findViewById<View>(R.id.layout_filtration).visibility)
            val filter = open(main, R.id.layout_filtration) as NewFilterActivity
            val grid = filter.findViewById<RecyclerView>(R.id.recycler_view)
            // The filter grid offers three levels. Tapping positions 0 and then 2 and leaving with
            // back is expected to save them, and the server then holds "2,0", the later pick
            // first.
            assertEquals(3, grid.adapter!!.itemCount)
            grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            grid.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
            filter.onBackPressed()
            assertTrue(AppHarness.until { filter.isFinishing })
            assertEquals(filter.getString(R.string.setting_success), ShadowToast.getTextOfLatestToast())
            assertEquals("2,0", memberInfo("demo", "demo1234").get("show_level_ids").asString)
        } finally {
            // Resets the demo member's levels on the server to the empty list.
            serverCall("member_center/add_show_levels", mapOf("levels" to ""), tokenOf("demo", "demo1234"))
        }
    }

    // ------------------------------------------------------------ helpers

    /** Each test is a fresh start of the app's process: no activity of an earlier one is left on its stack. */
    @Before
    @After
    fun closeApp() = ActivityStack.newInstance().finishAllActivity()

    /**
     * Logs in through the rb_login entry on home. It waits for the login screen to finish before
     * going back home, so the next open starts from the main screen.
     */
    private fun logInFromMine(main: MainActivity, account: String, password: String) {
        val login = open(main, R.id.rb_login) as LoginActivity
        logIn(login, account, password)
        assertTrue(AppHarness.until { login.isFinishing })
        backHome()
    }

    /** The first text of a list row, once laid out. */
    private fun row(list: RecyclerView, position: Int): String? {
        // Scrolls and idles so the row's holder exists. It returns null when the row is still not
        // laid out, and otherwise the row's first visible text.
        list.scrollToPosition(position)
        AppHarness.idle(50)
        val holder = list.findViewHolderForAdapterPosition(position) ?: return null
        return AppHarness.visibleTexts(holder.itemView).firstOrNull()
    }

    /** A small PNG file on the device, as the picker hands it back. */
    private fun picture(activity: Activity, name: String): Uri {
        // Writes a 40 by 30 RGB PNG into the activity's cache directory with ImageIO. Its file URI
        // is then handed back in the picker result.
        val file = File(activity.cacheDir, "$name.png")
        ImageIO.write(BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file)
        return Uri.fromFile(file)
    }

    /** Mine's pull-to-refresh: the member info the app asks for with its own token. */
    private fun memberInfoThroughTheApp() {
        // Keeps the last request object seen. The wait below compares by identity (!==), so a new
        // request counts even when its parameters equal the old ones.
        val before = AppHarness.server.lastQuery("member_center/index")
        // Calls onRefresh(null) directly on the first MineFragment of the home screen's fragment
        // manager.
        homeScreen.get().supportFragmentManager.fragments.filterIsInstance<com.zennorel.news.ui.home.fragment.MineFragment>()
            .first().onRefresh(null)
        assertTrue(AppHarness.until { AppHarness.server.lastQuery("member_center/index") !== before })
    }

    /** A member registered on the server (as from another device): account and password. */
    private fun newMember(prefix: String): Pair<String, String> {
        // The account is the prefix plus nanoTime mod 1000000, for example "ida" and 123456 give
        // "ida123456" with the password "pwida123456".
        val account = prefix + System.nanoTime() % 1000000
        serverCall("member/register", mapOf("account" to account, "password" to "pw$account", "email" to "$account@example.com"))
        return account to "pw$account"
    }

    /**
     * Logs in directly on the server and returns data.member_info.token. Every call does a fresh
     * login.
     */
    private fun tokenOf(account: String, password: String): String =
        serverCall("member/login", mapOf("username" to account, "password" to password))
            .getAsJsonObject("data").getAsJsonObject("member_info").get("token").asString

    /**
     * Reads the member's data as the server holds it, independent of what the app shows.
     */
    private fun memberInfo(account: String, password: String): JsonObject =
        serverCall("member_center/index", emptyMap(), tokenOf(account, password)).getAsJsonObject("data")

    /**
     * call is "ct/ac", for example "member/login" gives ct=member and ac=login. A call without a
     * slash fails on destructuring. Values are URL-encoded as UTF-8 while keys go out as they
     * stand, and the token, when given, is added as _token in the query.
     */
    private fun serverCall(call: String, form: Map<String, String>, token: String? = null): JsonObject {
        val (ct, ac) = call.split("/")
        val c = URL(AppHarness.server.baseUrl() + "?ct=$ct&ac=$ac" + (token?.let { "&_token=$it" } ?: "")).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        c.outputStream.use { out -> out.write(form.entries.joinToString("&") { it.key + "=" + URLEncoder.encode(it.value, "UTF-8") }.toByteArray()) }
        val json = JsonParser().parse(c.inputStream.reader().readText()).asJsonObject
        // Fails on any code other than 200 and uses the whole response as the failure message.
        assertEquals(json.toString(), 200, json.get("code").asInt)
        return json
    }
}
