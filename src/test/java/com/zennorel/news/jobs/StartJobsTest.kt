/*
 * Runs the app's start-up paths under Robolectric against the stub server: splash and ads, the
 * first-run channel picker, location-based area tabs, token re-login, update prompts, deep links,
 * the host switch, the crash screen and the in-app web page. Activities do not chain on their own
 * here. Each test drains the intents the app started with started() and launches the wanted one
 * itself with AppHarness.launch, so every hop is explicit. A bare AppHarness.server at a test's
 * start reads the property only for its side effects, before any screen calls the server.
 * freshProcess empties the activity stack before each test.
 */
package com.zennorel.news.jobs

import android.Manifest
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.support.v7.app.AlertDialog
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.zennorel.business.base.ActivityStack
import com.zennorel.business.view.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView
import com.zennorel.core.Config
import com.zennorel.core.crash.CrashActivity
import com.zennorel.core.util.AppLanguageUtils
import com.zennorel.lemapay.ui.h5.WebViewActivity
import com.zennorel.news.AppHarness
import com.zennorel.news.BuildConfig
import com.zennorel.news.FYNewsApplication
import com.zennorel.news.R
import com.zennorel.news.SchemeMainActivity
import com.zennorel.news.api.JsInteration
import com.zennorel.news.common.user.MemberInfoBean
import com.zennorel.news.common.user.UserBean
import com.zennorel.news.manager.HostStrategy
import com.zennorel.news.manager.UserManeger
import com.zennorel.news.ui.circle.CircleDetailActivity
import com.zennorel.news.ui.home.ChannelInitActivity
import com.zennorel.news.ui.home.DebugActivity
import com.zennorel.news.ui.home.MainActivity
import com.zennorel.news.ui.home.fragment.NewsItemFragment
import com.zennorel.news.ui.login.LoginActivity
import com.zennorel.news.ui.login.SplashActivity
import com.zennorel.news.ui.login.fragment.AdvertiseFragment
import com.zennorel.news.ui.news.ImgsPreviewActivity
import com.zennorel.news.ui.news.NewsDetailActivity
import com.zennorel.news.ui.setting.SettingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowProcess
import org.robolectric.shadows.ShadowToast
import java.net.URLEncoder

@RunWith(RobolectricTestRunner::class)
class StartJobsTest {

    /**
     * Read through RuntimeEnvironment on every access, so it is always the current test's
     * application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** A new process per test: no screens of earlier tests left in the app's activity stack. */
    @Before
    fun freshProcess() {
        // Finishes every activity an earlier test left on the app's stack.
        ActivityStack.newInstance().finishAllActivity()
    }

    /** The activities the app started since the last call, oldest first. */
    private fun started(): List<Intent> {
        val out = mutableListOf<Intent>()
        // nextStartedActivity removes and returns the newest pending intent, so this loop drains
        // the queue newest first and reversed() restores the start order. A call also empties the
        // queue, which tests use to drop starts they do not care about.
        while (true) out.add(shadowOf(app).nextStartedActivity ?: break)
        return out.reversed()
    }

    /**
     * Matches only explicit intents. An intent without a component never matches.
     */
    private fun Intent.isFor(type: Class<*>) = component?.className == type.name

    /** The device stands near Singapore (GPS fix), as the splash reads it through its own context. */
    private fun locateNearSingapore(context: Context) {
        // Turns on the GPS provider and sets a last known fix at 1.30, 103.85 in the shadow
        // LocationManager of the given context.
        val lm = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER,
                Location(LocationManager.GPS_PROVIDER).apply { latitude = 1.30; longitude = 103.85 })
    }

    /** Launcher to home: the splash runs its countdown, then home is opened with the intent the splash built. */
    private fun startToHome(nearSingapore: Boolean = false): MainActivity {
        AppHarness.server
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val controller = Robolectric.buildActivity(SplashActivity::class.java)
        // The location is set on the built but not yet created splash, so it is in place when
        // setup runs the splash's creation.
        if (nearSingapore) locateNearSingapore(controller.get())
        val splash = controller.setup().get()
        // Allows 15000 ms for the countdown and whatever the splash waits on.
        assertTrue(AppHarness.until(15000) { splash.isFinishing })
        // Takes the first intent for home and skips others, such as the channel picker.
        val intent = started().first { it.isFor(MainActivity::class.java) }
        return AppHarness.launch(MainActivity::class.java, intent).get()
    }

    /**
     * Walks the magic_indicator view tree and collects the text of every ClipPagerTitleView in
     * layout order. The list is empty while the news fragment has no view yet.
     */
    private fun newsTabs(main: MainActivity): List<String> {
        val out = mutableListOf<String>()
        fun walk(v: View) {
            if (v is ClipPagerTitleView) out.add(v.text)
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        main.mNewsFragment.view?.findViewById<View>(R.id.magic_indicator)?.let { walk(it) }
        return out
    }

    /* ------------------------------------------------------------ job 1: start */

    @Test
    fun splashShowsTheServersAdsCountsDownAndOpensHomeWithChannelsAndNews() {
        AppHarness.server
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val splash = AppHarness.launch(SplashActivity::class.java).get()
        val skip = splash.findViewById<TextView>(R.id.tv_skip)
        // The skip label starts at 5 seconds. The next waits require the ad pager to fill, every
        // ad to be of the news type, and the label to change within 3 s.
        assertEquals(splash.getString(R.string.splash_skip, "5"), skip.text.toString())
        val pager = splash.findViewById<ViewPager>(R.id.view_pager)
        assertTrue(AppHarness.until(5000) { (pager.adapter?.count ?: 0) > 0 })
        assertTrue(splash.supportFragmentManager.fragments.filterIsInstance<AdvertiseFragment>()
                .all { it.arguments!!.getParcelable<com.zennorel.news.ui.login.model.AdvertiseModel>("MODEL")!!.isNewsType() })
        assertTrue(AppHarness.until(3000) { skip.text.toString() != splash.getString(R.string.splash_skip, "5") })
        // The splash must finish on its own within 8 s, with no skip.
        assertTrue(AppHarness.until(8000) { splash.isFinishing })
        val home = AppHarness.launch(MainActivity::class.java, started().first { it.isFor(MainActivity::class.java) }).get()
        // Home must show the first four channel tabs in this order and a headline from the stub's
        // news list.
        assertTrue(AppHarness.until(15000) {
            newsTabs(home).take(4) == listOf("Top", "Entertainment", "Technology", "Sports") &&
                    AppHarness.screenTexts(home).contains("New chip plant opens outside Hsinchu")
        })
        // Also checks the five bottom-bar labels, each resolved through home.getString.
        assertTrue(AppHarness.screenTexts(home).containsAll(listOf(R.string.ui_lbl_news, R.string.ui_lbl_video, R.string.ui_lbl_week, R.string.ui_lbl_circle, R.string.ui_lbl_mine).map(home::getString)))
    }

    @Test
    fun skipGoesHomeAtOnce() {
        AppHarness.server
        val splash = AppHarness.launch(SplashActivity::class.java).get()
        splash.findViewById<View>(R.id.tv_skip).performClick()
        // Skip finishes the splash at once, with no waiting, and starts home.
        assertTrue(splash.isFinishing)
        assertTrue(started().any { it.isFor(MainActivity::class.java) })
    }

    @Test
    fun tappingANewsAdOpensItsArticleOverHome() {
        AppHarness.server
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val splash = AppHarness.launch(SplashActivity::class.java).get()
        assertTrue(AppHarness.until(5000) { splash.supportFragmentManager.fragments.any { it is AdvertiseFragment && it.view != null } })
        val ad = splash.supportFragmentManager.fragments.first { it is AdvertiseFragment } as AdvertiseFragment
        // The tapped ad's model is kept so its content can be compared with the article id later.
        val model = ad.arguments!!.getParcelable<com.zennorel.news.ui.login.model.AdvertiseModel>("MODEL")!!
        ad.view!!.findViewById<View>(R.id.image_view).performClick()
        assertTrue(splash.isFinishing)
        // Home, launched with the intent the splash built, is what starts the article. Its news_id
        // must equal the ad's content.
        AppHarness.launch(MainActivity::class.java, started().first { it.isFor(MainActivity::class.java) })
        val detail = started().first { it.isFor(NewsDetailActivity::class.java) }
        assertEquals(model.content, detail.getStringExtra("news_id"))
        // A home made again without that intent must not open the article a second time.
        AppHarness.launch(MainActivity::class.java)       // home made again, as a language switch does
        assertTrue(started().none { it.isFor(NewsDetailActivity::class.java) })
    }

    @Test
    fun theFirstRunOpensTheChannelPickerOverHomeOnlyOnce() {
        AppHarness.server
        var splash = AppHarness.launch(SplashActivity::class.java).get()
        splash.findViewById<View>(R.id.tv_skip).performClick()
        val first = started()
        assertTrue(first.any { it.isFor(MainActivity::class.java) })
        // The first start opens the channel picker over home. It must list channels from the
        // server and clear sp_first_enter, which defaults to true when unset.
        val picker = AppHarness.launch(ChannelInitActivity::class.java, first.first { it.isFor(ChannelInitActivity::class.java) }).get()
        assertTrue(AppHarness.until(5000) { AppHarness.screenTexts(picker).containsAll(listOf("Top", "Finance", "Travel")) })
        assertFalse(SPUtils.getInstance().getBoolean("sp_first_enter", true))

        // A second start, with sp_first_enter now false, must not open the picker.
        splash = AppHarness.launch(SplashActivity::class.java).get()
        splash.findViewById<View>(R.id.tv_skip).performClick()
        assertFalse(started().any { it.isFor(ChannelInitActivity::class.java) })
    }

    /* ------------------------------------------------------------ job 2: background set-up */

    @Test
    fun theLocationGivesTheCountryAndItsAreaTabAndTheDeviceIdIsStoredAndSent() {
        val home = startToHome(nearSingapore = true)
        // The first argument is the failure message, built after the wait and holding the tab list
        // and stored country. The second argument repeats the check.
        assertTrue(AppHarness.until(15000) { newsTabs(home).contains("Singapore") }.toString() + newsTabs(home) + SPUtils.getInstance().getString("sp_country"),
                newsTabs(home).contains("Singapore"))
        // The fix near Singapore is expected to store country code sg and a non-empty device id.
        assertEquals("sg", SPUtils.getInstance().getString("sp_country"))
        val deviceId = SPUtils.getInstance().getString("sp_device_user_id")
        assertTrue(deviceId.isNotEmpty())

        // The next start (app closed and opened again) sends the stored id, so the server keeps it.
        ActivityStack.newInstance().finishAllActivity()
        // A second start must keep the stored id instead of replacing it.
        startToHome(nearSingapore = true)
        AppHarness.idle(2000)
        assertEquals(deviceId, SPUtils.getInstance().getString("sp_device_user_id"))
    }

    @Test
    fun theAreaTabsWeatherHeaderSwitchesToAnotherArea() {
        val home = startToHome(nearSingapore = true)
        assertTrue(AppHarness.until(15000) { newsTabs(home).contains("Singapore") })
        val news = home.mNewsFragment
        val index = newsTabs(home).indexOf("Singapore")
        // Switches to the Singapore tab without animation, then waits for its page to have a
        // header and for a news request with country sg.
        news.mViewPager.setCurrentItem(index, false)
        val page = news.mNewsFragments[index] as NewsItemFragment
        assertTrue(AppHarness.until { page.mAdapter.headerLayoutCount > 0 && AppHarness.server.lastQuery("news/get_list")?.get("country") == "sg" })
        // Scrolls to the top so the header holding tv_more_area is laid out and can be found.
        page.mRecyclerView.scrollToPosition(0)
        AppHarness.idle(200)
        page.mRecyclerView.findViewById<View>(R.id.tv_more_area).performClick()
        val areas = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.recyclerView)
        AppHarness.idle(200)
        (0 until areas.childCount).map { areas.getChildAt(it) }
                .first { it.findViewById<TextView>(R.id.tv_area).text == "Malaysia" }.performClick()
        // Choosing Malaysia replaces the Singapore tab. The page must then load Malaysian news,
        // with the last request sent for country my.
        assertTrue(AppHarness.until { newsTabs(home).contains("Malaysia") && !newsTabs(home).contains("Singapore") })
        assertTrue(AppHarness.until { page.mAdapter.data.any { it.title == "Badminton pair wins the open in straight games" } })
        assertEquals("my", AppHarness.server.lastQuery("news/get_list")!!["country"])
    }

    @Test
    fun aLoggedInStartReplacesTheChannelsByTokenReLogin() {
        AppHarness.server
        // Logs in through the real login screen first, so a stored user exists before the start.
        val login = AppHarness.launch(LoginActivity::class.java).get()
        login.findViewById<TextView>(R.id.et_account).text = "demo"
        login.findViewById<TextView>(R.id.et_password).text = "demo1234"
        login.findViewById<View>(R.id.btn_login).performClick()
        assertTrue(AppHarness.until(10000) { UserManeger.instance.isLogin() })
        // The user object is kept so the wait below can tell, by identity, when the start's
        // re-login replaces it.
        val before = UserManeger.instance.user
        val home = startToHome(nearSingapore = true)
        assertTrue(AppHarness.until(15000) { UserManeger.instance.user !== before })
        assertEquals("Demo", UserManeger.instance.user!!.member_info.nickname)
        assertTrue(AppHarness.until(5000) { newsTabs(home).contains("Singapore") })
    }

    @Test
    fun anExpiredTokenLogsTheUserOut() {
        AppHarness.server
        // Plants a user whose token the stub server is expected to reject at start.
        UserManeger.instance.user = UserBean().apply {
            userid = "u-old"
            member_info = MemberInfoBean().apply { memberId = "1"; token = "expired-token"; nickname = "Demo"; head_img = "" }
        }
        startToHome()
        assertTrue(AppHarness.until(15000) { !UserManeger.instance.isLogin() })
        // The logout must also clear the application's account.
        assertNull(FYNewsApplication.instance.account)
    }

    /* ------------------------------------------------------------ job 3: update check */

    @Test
    fun aNewerOptionalVersionOffersTheUpdateThatOpensTheStore() {
        // With the pair 9.9.9 and 1.0.0 the prompt is the optional kind. The next test raises the
        // second value to 9.0.0 to get the required kind.
        AppHarness.server.setAppVersions("9.9.9", "1.0.0")
        try {
            startToHome()
            assertTrue(AppHarness.until(5000) { ShadowDialog.getLatestDialog()?.isShowing == true })
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            assertTrue(AppHarness.visibleTexts(dialog.window!!.decorView).contains("Version 9.9.9 is available"))
            assertTrue(shadowOf(dialog).isCancelable)
            assertTrue(dialog.getButton(AlertDialog.BUTTON_NEGATIVE).isShown)
            // Drains earlier intents, so after the tap last() is the store intent.
            started()
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            AppHarness.idle(100)
            val store = started().last()
            assertEquals(Intent.ACTION_VIEW, store.action)
            assertTrue(store.data.toString().endsWith("id=com.zennorel.news"))
        } finally {
            // Puts back the version pair the other tests run with.
            AppHarness.server.setAppVersions("1.4.2", "1.0.0")
        }
    }

    @Test
    fun aRequiredVersionCannotBeCancelled() {
        AppHarness.server.setAppVersions("9.9.9", "9.0.0")
        try {
            startToHome()
            assertTrue(AppHarness.until(5000) { ShadowDialog.getLatestDialog()?.isShowing == true })
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            assertTrue(AppHarness.visibleTexts(dialog.window!!.decorView).contains("Version 9.9.9 is available and required"))
            // A required update must be neither cancelable nor offer the negative button.
            assertFalse(shadowOf(dialog).isCancelable)
            assertFalse(dialog.getButton(AlertDialog.BUTTON_NEGATIVE).isShown)
        } finally {
            AppHarness.server.setAppVersions("1.4.2", "1.0.0")
        }
    }

    /* ------------------------------------------------------------ job 8: deep links */

    private fun openLink(link: String): SchemeMainActivity {
        // The link screen is expected to finish right after it dispatches the link.
        AppHarness.server
        val activity = AppHarness.launch(SchemeMainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).get()
        assertTrue(activity.isFinishing)
        return activity
    }

    @Test
    fun deepLinksOpenTheWebPageTheArticleAndThePost() {
        // The page URL is encoded into a single path segment. It must come back exactly, query and
        // & included.
        val page = AppHarness.server.baseUrl() + "pages/about?x=1&y=2"
        openLink("fanya://url/" + URLEncoder.encode(page, "UTF-8"))
        assertEquals(page, started().single { it.isFor(WebViewActivity::class.java) }.getStringExtra(WebViewActivity.URL))
        // A file: URL must open no web page.
        openLink("fanya://url/" + URLEncoder.encode("file:///sdcard/page.html", "UTF-8"))   // a local file is no web page
        assertTrue(started().none { it.isFor(WebViewActivity::class.java) })
        openLink("fanya://news/1002")
        assertEquals("1002", started().single { it.isFor(NewsDetailActivity::class.java) }.getStringExtra("news_id"))
        openLink("fanya://circle/7")
        assertEquals("7", started().single { it.isFor(CircleDetailActivity::class.java) }.getStringExtra("circle_id"))
    }

    @Test
    fun aNewsLinkWithoutIdOpensNothing() {
        // A news link with an empty id must start nothing and show no toast.
        openLink("fanya://news/")
        assertTrue(started().isEmpty())
        assertNull(ShadowToast.getTextOfLatestToast())
    }

    /* ------------------------------------------------------------ job 9: host switch */

    @Test
    fun longPressOnLoginOpensTheHostSwitchWhichSavesTheHostAndRestartsAtLogin() {
        AppHarness.server
        // Plants a logged-in user so the reboot below has a login to clear.
        UserManeger.instance.user = UserBean().apply {
            userid = "u1"
            member_info = MemberInfoBean().apply { memberId = "1"; token = "t1" }
        }
        val login = AppHarness.launch(LoginActivity::class.java).get()
        // A long press on the login button opens the host switch screen.
        login.findViewById<View>(R.id.btn_login).performLongClick()
        val debug = AppHarness.launch(DebugActivity::class.java, started().single { it.isFor(DebugActivity::class.java) }).get()
        val rc = debug.findViewById<ImageView>(R.id.sb_debug_rc)
        val release = debug.findViewById<ImageView>(R.id.sb_debug_release)
        // Only the selected host's check mark is shown, release before the tap and rc after it,
        // and the choice is cached as HOST_RC.
        assertTrue(release.isShown)
        assertFalse(rc.isShown)
        (rc.parent as View).performClick()
        assertTrue(rc.isShown)
        assertFalse(release.isShown)
        assertEquals(Config.HOST_RC, HostStrategy.cachedType())
        // With HOST_PROPERTY cleared, host() must give BuildConfig.HOST_RC. The property is put
        // back in finally.
        val property = System.clearProperty(HostStrategy.HOST_PROPERTY)
        try {
            assertEquals(BuildConfig.HOST_RC, HostStrategy.host())
        } finally {
            System.setProperty(HostStrategy.HOST_PROPERTY, property)
        }

        // Reboot must log out, schedule an alarm whose PendingIntent targets the login screen, and
        // kill the process, as ShadowProcess records it.
        debug.findViewById<View>(R.id.ll_reboot).performClick()
        assertFalse(UserManeger.instance.isLogin())
        val alarm = shadowOf(debug.getSystemService(Context.ALARM_SERVICE) as android.app.AlarmManager).nextScheduledAlarm
        assertTrue(shadowOf(alarm!!.operation).savedIntent.isFor(LoginActivity::class.java))
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()))
    }

    /* ------------------------------------------------------------ job 10: crash screen */

    @Test
    fun anUncaughtExceptionOpensTheCrashScreenWhoseRestartAndContactWork() {
        AppHarness.server
        // An exception thrown on a new thread reaches the default uncaught handler. join makes
        // sure it has run before the intents are read.
        val thread = Thread { throw IllegalStateException("boom") }
        thread.start()
        thread.join()
        val crash = started().single { it.isFor(CrashActivity::class.java) }
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()))
        // Clears the kill record, so the later wasKilled check proves restart killed the process
        // again.
        ShadowProcess.clearKilledProcesses()
        val screen = AppHarness.launch(CrashActivity::class.java, crash).get()
        screen.findViewById<View>(R.id.contact).performClick()
        val mail = started().single()
        // Contact starts an intent that carries a SENDTO intent under EXTRA_INTENT.
        assertEquals(Intent.ACTION_SENDTO, (mail.getParcelableExtra<Intent>(Intent.EXTRA_INTENT))!!.action)
        screen.findViewById<View>(R.id.restart).performClick()
        // Restart must start the splash, finish the crash screen and kill the process.
        assertTrue(started().single().isFor(SplashActivity::class.java))
        assertTrue(screen.isFinishing)
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()))
    }

    /* ------------------------------------------------------------ job 43: in-app web page */

    @Test
    fun thePrivacyPageLoadsShowsProgressAndItsBridgeAnswersThePage() {
        AppHarness.server
        val settings = AppHarness.launch(SettingActivity::class.java).get()
        settings.findViewById<View>(R.id.btn_privacy).performClick()
        val page = AppHarness.launch(WebViewActivity::class.java, started().single { it.isFor(WebViewActivity::class.java) }).get()
        val web = page.findViewById<WebView>(R.id.web_view)
        val shadow = shadowOf(web)
        // The shadow WebView records the URL the page loaded instead of fetching it.
        assertEquals(SettingActivity.URL_PRIVATE_PROTOCOL, shadow.lastLoadedUrl)

        // The progress and finish callbacks are called directly. Progress 40 must reach the bar,
        // and page finish must hide it.
        shadow.webChromeClient.onProgressChanged(web, 40)
        assertEquals(40, page.findViewById<ProgressBar>(R.id.progress_bar).progress)
        shadow.webViewClient.onPageFinished(web, SettingActivity.URL_PRIVATE_PROTOCOL)
        assertFalse(page.findViewById<View>(R.id.progress_bar).isShown)

        // The bridge is the object registered under JsInteration.INJECTION, and it must report the
        // cached language.
        val bridge = shadow.getJavascriptInterface(JsInteration.INJECTION) as JsInteration
        assertEquals(AppLanguageUtils.cachedLanguages(), bridge.localLanguage())
        bridge.toastMessage("Copied")
        AppHarness.idle(100)
        assertEquals("Copied", ShadowToast.getTextOfLatestToast())
        // The image list comes as one comma-separated string. It must be split into the preview's
        // array, with the position passed on unchanged.
        bridge.clickOnImage("https://img.example/a.png,https://img.example/b.png", 1)
        AppHarness.idle(100)
        val preview = started().single { it.isFor(ImgsPreviewActivity::class.java) }
        assertEquals(1, preview.getIntExtra("extra_img_position", -1))
        assertEquals(listOf("https://img.example/a.png", "https://img.example/b.png"), preview.getSerializableExtra("extra_imgs_array"))

        // A mailto link is taken over, returning true and starting an intent with that URI. An
        // https link returns false, so the web view loads it itself.
        assertTrue(shadow.webViewClient.shouldOverrideUrlLoading(web, "mailto:help@example.com"))
        assertEquals(Uri.parse("mailto:help@example.com"), started().single().data)
        assertFalse(shadow.webViewClient.shouldOverrideUrlLoading(web, "https://m.portal.example/other.html"))
    }
}
