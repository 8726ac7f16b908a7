/*
 * Drives the news app under Robolectric against a stub server. Each test publishes or picks feed
 * items, opens a reading screen through its launch helper, and checks what the screen shows, what
 * it caches or what the server recorded afterwards. Screens are followed from one to the next with
 * next and followApp, which wait for or start the activity the previous screen asked for. Dialog
 * views are reached through whichever dialog was shown last. Tests that publish items delete them
 * again, mostly in finally blocks, and closeApp empties the app's activity stack around every
 * test.
 */
package com.zennorel.news.jobs

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.ClipboardManager
import android.content.Context
import android.media.AudioManager
import android.os.Environment
import android.os.SystemClock
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.google.gson.JsonParser
import com.zennorel.business.view.magicindicator.MagicIndicator
import com.zennorel.business.view.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView
import com.zennorel.core.Config
import com.zennorel.news.ui.login.LoginActivity
import com.zennorel.news.ui.news.ImgsPreviewActivity
import com.zennorel.news.ui.news.NewsAtlasActivity
import com.zennorel.news.ui.news.NewsAtlasCommentReplyActivity
import com.zennorel.news.ui.news.NewsSubjectActivity
import com.zennorel.news.ui.news.NewsVideoActivity
import com.zennorel.news.ui.news.listener.ImageJavascriptInterface
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import com.zennorel.business.base.ActivityStack
import com.zennorel.news.AppHarness
import com.zennorel.news.AppHarness.logInOn
import com.zennorel.news.AppHarness.tap
import com.zennorel.news.R
import com.zennorel.news.global.Global
import com.zennorel.news.manager.ApiManager
import com.zennorel.news.ui.home.model.NewsListBean
import com.zennorel.news.ui.news.NewsDetailActivity
import com.zennorel.news.ui.news.newsDetailCache.DisckCache
import com.zennorel.news.ui.news.newsDetailCache.MemoryCache
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Jobs 13-17 and 23: articles, videos, collecting, sharing, special topics and galleries, against the stub server. */
@RunWith(RobolectricTestRunner::class)
class ReadJobsTest {

    /**
     * A getter, so it is evaluated on every use and always returns the application of the current
     * run.
     */
    private val app get() = RuntimeEnvironment.getApplication() as Application
    private val server get() = AppHarness.server

    /** The process ends between tests: the app's own stack of open screens is closed. */
    @Before
    @After
    fun closeApp() {
        // Running both before and after each test keeps screens left open by one test, even a
        // failed one, out of the next test's ActivityStack.
        ActivityStack.newInstance().finishAllActivity()
    }

    /** The launcher, as a user starts the app: splash to home (the first-run channel picker over it closed with back). */
    private fun startApp(): Activity {
        val home = AppHarness.startFromLauncher().get()
        // Waits up to 5000 ms for Global.HTML_HEAD to be filled, because article tests compare the
        // loaded HTML against it. The boolean result is ignored, so a timeout only shows up later
        // as a failed comparison.
        AppHarness.until(5000) { Global.HTML_HEAD.isNotEmpty() }
        return home
    }

    /**
     * Waits up to 20 s for AppHarness.follow to return the activity that [from] started, and fails
     * with the starting screen's class name if none appears. The result is assigned inside the
     * lambda because until only reports true or false.
     */
    private fun next(from: Activity): Activity {
        var next: Activity? = null
        assertTrue("nothing started from " + from.javaClass.simpleName, AppHarness.until(20000) { next = AppHarness.follow(from); next != null })
        return next!!
    }


    /**
     * Returns the HTML the detail screen last passed to loadDataWithBaseURL, as recorded by
     * Robolectric's WebView shadow. It returns null while the adapter, its web view or a load is
     * still missing, which is why callers poll it inside until.
     */
    private fun loadedHtml(detail: NewsDetailActivity): String? {
        val web = detail.mNewsDetailWebviewAdapter?.mWebView?.view as? android.webkit.WebView ?: return null
        return shadowOf(web).lastLoadDataWithBaseURL?.data
    }

    /**
     * Scrolls [position] into view and waits until the layout manager has laid it out. The
     * double-bang fails the test if the row never appears.
     */
    private fun row(list: RecyclerView, position: Int): View {
        list.scrollToPosition(position)
        AppHarness.until { list.layoutManager?.findViewByPosition(position) != null }
        return list.layoutManager!!.findViewByPosition(position)!!
    }

    /**
     * Opens an article the way the feed does, then waits until the comment adapter exists, which
     * these tests take as the screen having finished its first load.
     */
    private fun openDetail(home: Activity, item: NewsListBean): NewsDetailActivity {
        NewsDetailActivity.launch(home, item, "module_news", "Top")
        val detail = next(home) as NewsDetailActivity
        assertTrue(AppHarness.until { detail.mCommentListAdapter != null })
        return detail
    }

    @Test
    fun job13_readArticle() {
        val home = startApp()
        val id = server.publishNews(1, 2, "Tram line reaches the airport")
        try {
            // The published id is looked up in a fresh feed fetch, so the test opens the same bean
            // that the feed gives the app.
            val item = feedItems().first { it.getNewsId() == id }
            val detail = openDetail(home, item)
            val html = loadedHtml(detail)!!
            assertTrue(Global.HTML_HEAD.isNotEmpty())
            // The page must be the shared head and foot wrapped around the body, with the article
            // title as its h1.
            assertTrue(html.startsWith(Global.HTML_HEAD) && html.endsWith(Global.HTML_FOOD))
            assertTrue(html.contains("<h1>" + item.title + "</h1>"))
            assertEquals(item.subtitle, detail.findViewById<android.widget.TextView>(R.id.tv_title).text.toString())
            // cached in memory and in the store under the article's id
            assertEquals(item.getNewsId(), MemoryCache.instance!!.get(item.getNewsId()).blockingFirst().news_id)
            // Both caches are read back by the article id. blockingFirst fails if nothing is
            // stored under that id.
            assertEquals(item.getNewsId(), DisckCache().get(item.getNewsId()).blockingFirst().news_id)
            // a recommendation opens another article
            val list = detail.findViewById<RecyclerView>(R.id.recycler_view)
            // Position 2 of the detail list is taken to be a recommendation row. The test then
            // checks that a different article id opened and that its page loaded.
            tap(row(list, 2))
            val other = next(detail) as NewsDetailActivity
            assertNotEquals(item.getNewsId(), other.mNewsId)
            assertTrue(AppHarness.until { loadedHtml(other)?.contains("<h1>") == true })
        } finally {
            server.deleteNews(id)
        }
    }

    /* ------------------------------------------------------------ helpers */

    /** Starts what the app last started through the application context (LoginActivity, launch helpers). */
    private fun followApp(): Activity? {
        // Activities started through the application context are recorded on the application's
        // shadow, not on any activity's. So the intent is taken from there and launched by class
        // name with the same intent.
        val intent = shadowOf(app).nextStartedActivity ?: return null
        val type = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        return AppHarness.launch(type, intent).get()
    }

    /** What another member does on the server through its own API: [n] comments on a news item. */
    private fun othersComment(newsId: String, n: Int) {
        // A minimal form POST to the stub server: the query goes in the URL, the URL-encoded form
        // is the body, and the response body comes back as text.
        fun post(query: String, form: String): String {
            val c = URL(server.baseUrl() + "?" + query).openConnection() as HttpURLConnection
            c.requestMethod = "POST"
            c.doOutput = true
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            c.outputStream.use { it.write(form.toByteArray()) }
            return c.inputStream.bufferedReader().readText()
        }
        // Logs in as a different member and reads the token from data.member_info.token. The
        // comments below are posted under that member, not the test user.
        val token = JsonParser().parse(post("ct=member&ac=login", "username=alice&password=alice1234"))
                .asJsonObject["data"].asJsonObject["member_info"].asJsonObject["token"].asString
        // Each comment gets its own number in its text, which lets job13_commentsLoadMore prove
        // that no row was loaded twice.
        for (i in 1..n) post("ct=comment&ac=add_comment&_token=" + URLEncoder.encode(token, "UTF-8"),
                "foreign_id=$newsId&is_anonym=0&content=" + URLEncoder.encode("Comment number $i", "UTF-8"))
    }

    /**
     * Reads from the dialog shown last, so it must be called after the tap that opens that dialog.
     */
    private fun dialogView(id: Int): View = ShadowDialog.getLatestDialog().findViewById(id)

    /** A finger lifted at (x, y) of [view] after touching down there. */
    private fun touch(view: View, x: Float, downY: Float, upY: Float = downY) {
        // Down and up share x but may differ in y, so one helper makes both a tap (upY defaults to
        // downY) and a vertical swipe. The 50 ms gap and the 100 ms idle let the view handle the
        // gesture before the test reads its effect.
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, downY, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, upY, 0))
        AppHarness.idle(100)
    }


    /**
     * A depth-first walk that adds every view of [type] under [root] to one list, which is passed
     * down the recursion and returned at the end.
     */
    private fun <T : View> find(root: View, type: Class<T>, out: MutableList<T> = mutableListOf()): List<T> {
        if (type.isInstance(root)) out.add(type.cast(root))
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), type, out)
        return out
    }

    /* ------------------------------------------------------------ job 13: the article's rules */

    @Test
    fun job13_cachedCopyRefetchedOnlyWhenTheServerChangedIt() {
        val home = startApp()
        val id = server.publishNews(1, 2, "Library opens a night reading room")
        try {
            val item = feedItems().first { it.getNewsId() == id }
            openDetail(home, item).finish()
            // Keeps the object now in the memory cache, so the second open can be checked for
            // identity.
            val first = MemoryCache.instance!!.get(id).blockingFirst()
            // unchanged on the server: the memory copy is shown and kept
            val again = openDetail(home, item)
            AppHarness.idle(1500)
            // assertSame requires the same instance, not just an equal one: opening an unchanged
            // article left the cached copy in place.
            assertSame(first, MemoryCache.instance!!.get(id).blockingFirst())
            assertTrue(loadedHtml(again)!!.contains("(part 1)"))
            again.finish()
            // changed on the server: the memory copy shows first, then the new content replaces it
            server.reviseNews(id, "The room stays open until midnight.")
            val third = openDetail(home, item)
            // This is polled because the cached copy shows first and the revised content replaces
            // it later.
            assertTrue(AppHarness.until { loadedHtml(third)!!.contains("until midnight") })
            assertTrue(MemoryCache.instance!!.get(id).blockingFirst().content.contains("until midnight"))
            assertTrue(DisckCache().get(id).blockingFirst().content.contains("until midnight"))
        } finally {
            server.deleteNews(id)
        }
    }

    @Test
    fun job13_deletedArticleClosesWithItsCachesCleared() {
        val home = startApp()
        val id = server.publishNews(1, 2, "Bridge repairs start on Monday")
        val item = feedItems().first { it.getNewsId() == id }
        openDetail(home, item).finish()
        // The article is deleted on the server only after the first open has filled both caches.
        server.deleteNews(id)
        NewsDetailActivity.launch(home, item, "module_news", "Top")
        val detail = next(home) as NewsDetailActivity
        // Opening the now-missing article must end with the screen finishing.
        assertTrue(AppHarness.until { detail.isFinishing })
        // toList gathers every emission, so an empty list means nothing at all is cached under the
        // id.
        assertTrue(MemoryCache.instance!!.get(id).toList().blockingGet().isEmpty())
        assertTrue(DisckCache().get(id).toList().blockingGet().isEmpty())
    }

    @Test
    fun job13_fontSizeChoiceKeptAndApplied() {
        val home = startApp()
        // Two articles are needed: the second shows that the chosen size carries over to a newly
        // opened screen.
        val items = feedItems().filter { it.type == 1 }
        val detail = openDetail(home, items[0])
        tap(detail.findViewById(R.id.iv_more))
        val font = dialogView(R.id.font_setting)
        // The control has no width until it is laid out, and the touch coordinates below are
        // computed from that width.
        assertTrue(AppHarness.until { font.width > 0 })
        // the fifth step, at its label
        touch(font, font.width - font.paddingLeft.toFloat(), font.height * 0.75f)
        assertEquals(130, detail.mNewsDetailWebviewAdapter!!.mWebView!!.settings.textZoom)
        // the fourth of five steps
        touch(font, (font.width - 2 * font.paddingLeft) / 4 * 3.5f, font.height * 0.75f)
        // The step is saved under sp_web_text_size. The 2 is only what the lookup returns when
        // nothing was saved.
        assertEquals(4, SPUtils.getInstance().getInt("sp_web_text_size", 2))
        assertEquals(122, detail.mNewsDetailWebviewAdapter!!.mWebView!!.settings.textZoom)
        // The font sheet is dismissed before the second article opens on top of the first.
        ShadowDialog.getLatestDialog().dismiss()
        val other = openDetail(detail, items[1])
        assertEquals(122, other.mNewsDetailWebviewAdapter!!.mWebView!!.settings.textZoom)
    }

    @Test
    fun job13_commentsLoadMore() {
        val home = startApp()
        val id = server.publishNews(1, 2, "Harbour ferry timetable changes")
        try {
            // 23 comments: a first page of 20 plus three more.
            othersComment(id, 23)
            val detail = openDetail(home, feedItems().first { it.getNewsId() == id })
            // The first load brings exactly 20 comments.
            assertEquals(20, detail.mCommentListAdapter!!.comment_list.size)
            val list = detail.findViewById<RecyclerView>(R.id.recycler_view)
            // Each poll scrolls to the last row again, because the list's end moves as new rows
            // arrive, and reaching the end is what loads more here.
            assertTrue(AppHarness.until {
                list.scrollToPosition(list.adapter!!.itemCount - 1)
                detail.mCommentListAdapter!!.comment_list.size == 23
            })
            // 23 distinct texts show that the second page added the three missing comments without
            // repeating any.
            assertEquals(23, detail.mCommentListAdapter!!.comment_list.map { it.content }.toSet().size)
        } finally {
            server.deleteNews(id)
        }
    }

    @Test
    fun job13_imageTapOpensThePreview() {
        val home = startApp()
        // An article with at least three cover images, so the preview has exactly three pictures
        // to show.
        val item = feedItems().first { it.type == 1 && it.cover_img.size >= 3 }
        val detail = openDetail(home, item)
        val web = detail.mNewsDetailWebviewAdapter!!.mWebView!!.view as android.webkit.WebView
        // what the page's script calls on an image tap (the app hooks every <img> to it)
        val bridge = shadowOf(web).getJavascriptInterface("jsCallJavaObj") as ImageJavascriptInterface
        // Index 1 is the second image; the empty string is passed as the first argument unchanged.
        bridge.openImage("", 1)
        val preview = next(detail) as ImgsPreviewActivity
        val urls = preview.intent.getStringArrayListExtra("extra_imgs_array")!!
        assertEquals(3, urls.size)
        assertTrue(urls.all { loadedHtml(detail)!!.contains(it) })
        // The counter is one-based, while the pager index checked next is zero-based.
        assertEquals("2/3", preview.findViewById<TextView>(R.id.tv_count).text.toString())
        assertEquals(1, preview.findViewById<ViewPager>(R.id.view_pager).currentItem)
    }

    /* ------------------------------------------------------------ job 14: video */

    @Test
    fun job14_watchVideo() {
        val home = startApp()
        // 22 extra videos, so the related list runs past its first page.
        val extra = (1..22).map { server.publishNews(2, 11, "Clip number $it") }
        try {
            val item = feedItems().first { it.type == 2 }
            NewsVideoActivity.launch(home, item)
            val video = next(home) as NewsVideoActivity
            assertTrue(AppHarness.until { video.mAdapter.data.size > 1 })
            // the video's info is the head row, then a page of related videos
            assertTrue(video.mAdapter.data[0].isVideoHead)
            assertEquals(item.getNewsId(), video.mAdapter.data[0].getNewsId())
            // One head row plus a first page of 20 related videos gives 21.
            assertEquals(21, video.mAdapter.data.size)
            // paging on: the rest of the related videos (22 published + 2 seeded others visible to a guest)
            assertTrue(AppHarness.until {
                video.mRecyclerView.scrollToPosition(video.mAdapter.itemCount - 1)
                video.mAdapter.data.size == 25
            })
            // All 25 ids are different, so paging repeated no row.
            assertEquals(25, video.mAdapter.data.map { it.getNewsId() }.toSet().size)
            // mute toggle
            val audio = video.mAudioManager
            val volume = video.findViewById<View>(R.id.iv_volume)
            val before = audio.getStreamVolume(AudioManager.STREAM_MUSIC)
            tap(volume)
            // Each tap flips the music stream between silent and audible, whichever it started at,
            // and the icon's selected state follows silence. The second tap restores the starting
            // state.
            assertEquals(before == 0, audio.getStreamVolume(AudioManager.STREAM_MUSIC) != 0)
            assertEquals(audio.getStreamVolume(AudioManager.STREAM_MUSIC) == 0, volume.isSelected)
            tap(volume)
            assertEquals(before == 0, audio.getStreamVolume(AudioManager.STREAM_MUSIC) == 0)
            // the row's menu acts on that row: copy its link
            video.mRecyclerView.scrollToPosition(2)
            // A short idle lets the list lay out row 2 before it is read.
            AppHarness.idle(300)
            val row = video.mRecyclerView.layoutManager!!.findViewByPosition(2)!!
            tap(row.findViewById(R.id.iv_more))
            tap(dialogView(R.id.tv_copy_url))
            val clip = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
            // The copied text is row 2's own link, not the head video's link.
            assertEquals(video.mAdapter.data[2].copy_url, clip.getItemAt(0).text.toString())
        } finally {
            extra.forEach { server.deleteNews(it) }
        }
    }

    /* ------------------------------------------------------------ job 15: collect */

    @Test
    fun job15_collectAndUncollect() {
        val home = startApp()
        val item = feedItems().first { it.type == 1 }
        val detail = openDetail(home, item)
        tap(detail.findViewById(R.id.iv_more))
        val collect = dialogView(R.id.tv_collect)
        // Logged out, this first tap opens the login screen instead of collecting.
        tap(collect)
        logInOn(followApp())                       // login required: the sheet opened the login screen
        // After logging in as demo, the same sheet view now collects the article.
        tap(collect)
        assertTrue(collect.isSelected)
        // The view is checked as selected at once, while the server's record is polled for, since
        // the request completes later.
        assertTrue(AppHarness.until { server.collectedBy("demo").contains(item.getNewsId()) })
        tap(collect)
        assertFalse(collect.isSelected)
        assertTrue(AppHarness.until { !server.collectedBy("demo").contains(item.getNewsId()) })
    }

    @Test
    fun job15_failedCollectRollsBack() {
        val home = startApp()
        val id = server.publishNews(1, 2, "Market stalls move indoors")
        val detail = openDetail(home, feedItems().first { it.getNewsId() == id })
        LoginActivity.launch(app)
        logInOn(followApp())
        // The user is logged in first, then the article is deleted on the server, so the collect
        // request that follows fails.
        server.deleteNews(id)
        tap(detail.findViewById(R.id.iv_more))
        val collect = dialogView(R.id.tv_collect)
        tap(collect)
        // Polled: the selected state must be undone once the failed request returns.
        assertTrue(AppHarness.until { !collect.isSelected })
        assertFalse(server.collectedBy("demo").contains(id))
    }

    /* ------------------------------------------------------------ job 16: share */

    @Test
    fun job16_copyLinkAndSendByEmail() {
        val home = startApp()
        val item = feedItems().first { it.type == 1 }
        val detail = openDetail(home, item)
        tap(detail.findViewById(R.id.iv_more))
        tap(dialogView(R.id.tv_copy_url))
        val clip = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals(item.copy_url, clip.getItemAt(0).text.toString())
        assertEquals(app.getString(R.string.copied_to_the_clipboard), ShadowToast.getTextOfLatestToast())
        tap(dialogView(R.id.tv_share_email))
        // Email sharing goes through a chooser intent, and the real send intent is carried in its
        // EXTRA_INTENT.
        val chooser = shadowOf(detail).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals(item.title, send.getStringExtra(Intent.EXTRA_SUBJECT))
        assertEquals(item.copy_url, send.getStringExtra(Intent.EXTRA_TEXT))
    }

    /* ------------------------------------------------------------ job 17: special topic */

    @Test
    fun job17_specialTopic() {
        val home = startApp()
        LoginActivity.launch(app)
        logInOn(followApp())                       // a VIP member sees one more video in the second section
        val item = feedItems().first { it.type == 3 }
        NewsSubjectActivity.launch(home, item)
        val subject = next(home) as NewsSubjectActivity
        // Two section adapters mean the topic's data has arrived and has been split into its
        // sections.
        assertTrue(AppHarness.until { subject.mSectionListAdapters.size == 2 })
        assertEquals(item.title, subject.findViewById<TextView>(R.id.tv_title).text.toString())
        val tabs = find(subject.findViewById<MagicIndicator>(R.id.magic_indicator), ClipPagerTitleView::class.java)
        assertEquals(listOf("Chips and factories", "Apps and people"), tabs.map { it.text })
        // The first tab, selected on open, is drawn at 1.2 times its horizontal scale.
        assertEquals(1.2f, tabs[0].scaleX, 0.01f)
        val second = subject.mSectionListAdapters.values.last()
        // The second section shows five rows for this logged-in member.
        assertEquals(5, second.itemCount)
        // the section's "more" pages on from the server
        val list = subject.findViewById<RecyclerView>(R.id.recycler_view)
        // The adapter position of the second section's footer: mPositionList[1] marks where that
        // section starts, then one more position, then its rows. With a start of 8 and 5 rows, the
        // footer is at 8 + 1 + 5 = 14.
        val footer = subject.mPositionList[1]!! + 1 + second.itemCount
        list.scrollToPosition(footer)
        AppHarness.until { list.layoutManager!!.findViewByPosition(footer) != null }
        tap(list.layoutManager!!.findViewByPosition(footer)!!.findViewById(R.id.tv_more_news))
        // One more row is loaded from the server into the second section.
        assertTrue(AppHarness.until { second.itemCount == 6 })
        // tapping the second tab scrolls the list there, and the strip follows
        tap(tabs[1])
        // Scales are compared with a small margin because the tab strip animates toward them.
        assertTrue(AppHarness.until { tabs[1].scaleX > 1.19f && tabs[0].scaleX < 1.01f })
    }

    /* ------------------------------------------------------------ job 23: gallery */

    @Test
    fun job23_photoGallery() {
        val home = startApp()
        // Write permission is granted up front for the picture save further down.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val item = feedItems().first { it.type == 4 }
        NewsAtlasActivity.launch(home, item)
        val atlas = next(home) as NewsAtlasActivity
        val caption = atlas.findViewById<TextView>(R.id.tv_describe)
        assertTrue(AppHarness.until { caption.text.isNotEmpty() })
        // The caption reads position/total, then the title and the picture's own description.
        assertEquals("1/4 " + item.title + ", picture 1", caption.text.toString())
        val pager = atlas.findViewById<ViewPager>(R.id.view_pager)
        pager.setCurrentItem(1, false)                 // a swipe to the next picture
        AppHarness.idle(200)
        assertEquals("2/4 " + item.title + ", picture 2", caption.text.toString())
        // swipe up on the caption unfolds it
        touch(atlas.findViewById(R.id.llt_describe), 50f, 200f, 100f)
        AppHarness.idle(500)
        // Unfolded means the caption has no line limit left.
        assertEquals(Int.MAX_VALUE, caption.maxLines)
        // long press saves the picture to the gallery
        val dir = File(Environment.getExternalStorageDirectory(), Config.PICSAVEPATH)
        // The page on screen is the child whose left edge equals the pager's scroll offset.
        val page = (0 until pager.childCount).map { pager.getChildAt(it) }.first { it.left == pager.scrollX }
        val t = SystemClock.uptimeMillis()
        // A long press: down, 800 ms of idle time, then up with an event time 800 ms after the
        // down.
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100f, 100f, 0))
        AppHarness.idle(800)
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_UP, 100f, 100f, 0))
        tap(dialogView(R.id.tv_save_picture))
        // The picture is saved under Config.PICSAVEPATH on external storage, and the toast names
        // the saved file's path.
        assertTrue(AppHarness.until { dir.listFiles()?.isNotEmpty() == true })
        assertEquals(app.getString(R.string.save_success, dir.listFiles()!![0].absolutePath), ShadowToast.getTextOfLatestToast())
        // the comment count opens its comments and comes back updated
        val count = atlas.findViewById<TextView>(R.id.tv_comment_count)
        val before = count.text.toString().toInt()
        tap(count)
        // The request is captured before the comments screen is followed, so its result can be fed
        // back to the gallery later.
        val request = shadowOf(atlas).peekNextStartedActivityForResult()
        val comments = next(atlas) as NewsAtlasCommentReplyActivity
        // Logged out, the first tap opens login; after logging in, the second tap opens the
        // comment box.
        tap(comments.findViewById(R.id.tv_write_comment))
        logInOn(followApp())
        tap(comments.findViewById(R.id.tv_write_comment))
        (dialogView(R.id.et_comment) as EditText).setText("Lovely lanterns")
        tap(dialogView(R.id.tv_send))
        // The comments screen's own count rises by one once the comment is posted.
        assertTrue(AppHarness.until { comments.mNewsBean.comment_count == before + 1 })
        comments.onBackPressed()
        // Robolectric does not deliver activity results by itself. The comments screen's result
        // code and intent are handed to the gallery for the request that the count tap made.
        shadowOf(atlas).receiveResult(request!!.intent,
                shadowOf(comments).resultCode, shadowOf(comments).resultIntent)
        AppHarness.idle(200)
        // The gallery's count shows the number returned in that result.
        assertEquals((before + 1).toString(), count.text.toString())
    }

    /**
     * Fetches up to 100 items of the main feed's first page straight from the API, without the UI.
     * It drops the entry with NewsListBean.HOT_LIST_NEWS_ID, so tests pick only ordinary items.
     */
    private fun feedItems(): List<NewsListBean> =
            ApiManager.awesomeService.getNewsList(mapOf("is_main" to "1", "page_no" to "0", "page_size" to "100", "pull" to "up"))
                    .blockingFirst().data.list.filter { it.getNewsId() != NewsListBean.HOT_LIST_NEWS_ID }
}
