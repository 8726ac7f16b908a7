/*
 * Drives the app's news screens end to end under Robolectric, against the harness server, the way
 * a user would. Each test starts from the launcher through `startHome`, which follows every screen
 * the app opens and runs each queued `IntentService` by hand until `MainActivity` shows. The tests
 * then act on the real views and check three places: the adapters, the ActiveAndroid rows in
 * `NewsListBean`, and what the server records. `tapRow`, `started` and `runServices` are shared
 * with other job tests, so they must keep working without any per-test state. Waits go through
 * `AppHarness.until` and `AppHarness.idle`, because loading is asynchronous.
 */
package com.zennorel.news.jobs

import android.Manifest
import android.app.Activity
import android.app.Application
import android.app.IntentService
import android.content.Intent
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.zennorel.news.AppHarness
import com.zennorel.news.R
import com.zennorel.news.ui.home.MainActivity
import com.zennorel.news.ui.home.fragment.NewsFragment
import com.zennorel.news.ui.home.fragment.NewsItemFragment
import com.zennorel.news.ui.home.fragment.VideoFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import com.zennorel.news.manager.ChannelManager
import com.zennorel.news.ui.login.service.ChannelService
import com.zennorel.news.ui.news.ChannelActivity
import com.zennorel.business.base.ActivityStack
import com.zennorel.news.common.user.ChannelListBean
import com.zennorel.news.global.Global
import com.zennorel.news.ui.news.EntertainmentDetailActivity
import com.zennorel.news.ui.news.NewsHotActivity
import org.junit.Assert.assertFalse
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.shadows.ShadowDialog
import com.activeandroid.query.Select
import com.zennorel.news.ui.home.fragment.BaseNewsItemFragment
import com.zennorel.news.ui.home.model.NewsListBean
import com.zennorel.news.ui.news.NewsAtlasActivity
import com.zennorel.news.ui.news.NewsDetailActivity
import com.zennorel.news.ui.news.NewsSubjectActivity
import com.zennorel.news.ui.news.NewsVideoActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Read fresh on each use, so it always returns the application of the test that is running now.
 */
private val feedApp get() = RuntimeEnvironment.getApplication() as Application

/* The feed test steps, shared with SearchHistoryJobsTest. */
/** Launcher -> splash -> home, running the services the app starts as Android would. */
internal fun startHome(): MainActivity {
    // This bare read does nothing except touch the harness server, so it is reached before any
    // screen starts.
    AppHarness.server
    ActivityStack.newInstance().finishAllActivity()   // a fresh process: no screens of an earlier run
    shadowOf(feedApp).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
    // The launcher activity comes from the package manager, so the walk starts wherever the
    // manifest points; both `!!` fail the test if the app has no launcher entry.
    val launcher = feedApp.packageManager.getLaunchIntentForPackage(feedApp.packageName)!!
    val type = Class.forName(launcher.component!!.className).asSubclass(Activity::class.java)
    var screen: Activity = AppHarness.launch(type, Intent(launcher)).get()
    // Each pass waits up to 15000 ms for the current screen to start its successor. While it
    // polls, it runs any services started so far, so the next screen can appear. A screen that
    // never hands on fails the `assertTrue`.
    while (screen !is MainActivity) {
        val current = screen
        var next: Activity? = null
        assertTrue(AppHarness.until(15000) { runServices(); next = AppHarness.follow(current); next != null })
        screen = next!!
    }
    // Services started by the home screen itself are run once more, after the loop has ended.
    runServices()
    AppHarness.idle(500)
    return screen
}

internal fun runServices() {
    while (true) {
        // Each started service is taken off the queue, so the loop ends once none are left. A
        // service started by another service is still found on a later pass, because the queue is
        // checked again each time.
        val intent = shadowOf(feedApp).nextStartedService ?: return
        val type = Class.forName(intent.component!!.className).asSubclass(IntentService::class.java)
        // `handleIntent` runs the service's work right here on the test thread, so it has finished
        // before the next intent is taken.
        Robolectric.buildIntentService(type, intent).create().handleIntent()
    }
}

/** Scrolls the page's list to the data row and taps it, as a finger would. */
internal fun tapRow(page: BaseNewsItemFragment, dataPosition: Int) {
    // Header rows come before the data in the adapter, so a data index is shifted by the header
    // count; with one header, data row 3 is adapter position 4.
    val position = dataPosition + page.mAdapter.headerLayoutCount
    // The list is scrolled first so that the row is laid out and has a view holder. Without that,
    // `findViewHolderForAdapterPosition` returns null and the `!!` fails.
    page.mRecyclerView.scrollToPosition(position)
    AppHarness.idle(200)
    page.mRecyclerView.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    AppHarness.idle(200)
}

/**
 * This takes, and so removes, the next recorded activity start, and gives its class name, or null
 * if nothing was started since the last call.
 */
internal fun started(activity: Activity) = shadowOf(activity).nextStartedActivity?.component?.className

/**
 * Native graphics mode lets the real view drawing and layout run, which the row and pager position
 * checks rely on.
 */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
class FeedJobsTest {

    private val app get() = RuntimeEnvironment.getApplication() as Application

    @Test
    fun newsFeedLoadsStoresRefreshesPagesAndOpens() {
        // With 25 articles published up front, the first page holds more than 20 items, so the
        // checks that follow have enough rows.
        repeat(25) { AppHarness.server.publishNews(1, 0, "Night market note $it") }
        val main = startHome()
        val page = main.mNewsFragment.mNewsFragments[0] as NewsItemFragment
        assertTrue(AppHarness.until { page.mAdapter.data.size > 20 })
        // the first page from the server, stored for the channel
        val channel = page.mChannel!!.name
        // Rows with `style_num` 6 are skipped; the hot-strip test finds its nested strip list
        // through that same value. Every other row must have a stored copy under this channel's
        // name.
        for (item in page.mAdapter.data.filter { it.style_num != 6 })
            assertTrue(item.title, Select().from(NewsListBean::class.java).where("news_id = ?", item.newsId).and("channelName = ?", channel).exists())
        // a news issued moments ago tells so, not its date
        val fresh = page.mAdapter.data.indexOfFirst { it.title.startsWith("Night market note") } + page.mAdapter.headerLayoutCount
        page.mRecyclerView.scrollToPosition(fresh)
        AppHarness.idle(200)
        val date = page.mRecyclerView.findViewHolderForAdapterPosition(fresh)!!.itemView.findViewById<TextView>(R.id.tv_date).text.toString()
        // The minute form is matched as a regex, built by formatting the resource with `\d+`, so
        // any number of minutes passes.
        assertTrue(date, date == main.getString(R.string.issue_time_just_now) || Regex(main.getString(R.string.issue_time_minute, "\\d+")).matches(date))
        // load-more: scrolling to the end asks for the next page
        val before = page.mAdapter.data.size
        page.mRecyclerView.scrollToPosition(page.mAdapter.itemCount - 1)
        assertTrue(AppHarness.until { page.mAdapter.data.size > before })
        // One load-more from the first page leaves the fragment's page counter at 2.
        assertEquals(2, page.mPage)
        // pull-down refresh (re-tapping the tab) tells how many are new
        Thread.sleep(1100)
        AppHarness.server.publishNews(1, 0, "Ferry timetable changes")
        AppHarness.server.publishNews(1, 0, "Library opens late")
        main.mBottomBarLayout.getChildAt(0).performClick()
        // Tapping the home tab again triggers the refresh; the top tip must then report exactly
        // the 2 new articles.
        assertTrue(AppHarness.until { page.mTvTopTip.text == main.getString(R.string.update_news_count, 2) })
        // Pinned rows (`is_top` 1) and strip rows come ahead of them, so they are skipped. The two
        // new titles may come in either order, which is why they are compared as a set.
        assertEquals(setOf("Ferry timetable changes", "Library opens late"), page.mAdapter.data.filter { it.style_num != 6 && it.is_top != 1 }.take(2).map { it.title }.toSet())
        // tapping opens by type and marks read
        for ((type, screen) in listOf(1 to NewsDetailActivity::class, 2 to NewsVideoActivity::class, 3 to NewsSubjectActivity::class, 4 to NewsAtlasActivity::class)) {
            val at = page.mAdapter.data.indexOfFirst { it.type == type && it.style_num != 6 }
            assertTrue("type $type in the feed", at >= 0)
            val id = page.mAdapter.data[at].newsId
            tapRow(page, at)
            assertEquals(screen.java.name, started(main))
            // The tap also has to flag the stored row as read.
            assertTrue(Select().from(NewsListBean::class.java).where("news_id = ?", id).executeSingle<NewsListBean>().isRead)
        }
        // the atlas read is stored with all its pictures
        val atlas = page.mAdapter.data.first { it.type == 4 && it.style_num != 6 }
        // `findAtlas` loads the stored pictures into `kept.atlas`, so their count can be compared
        // with the atlas row shown in the feed.
        val kept = Select().from(NewsListBean::class.java).where("news_id = ?", atlas.newsId).executeSingle<NewsListBean>().apply { findAtlas() }
        assertEquals(atlas.atlas.size, kept.atlas.size)
        // the next start shows the stored page first
        val stored = NewsListBean.findModuleHistory("module_type_news", channel).map { it.newsId }
        val again = AppHarness.launch(MainActivity::class.java).get()
        val cached = again.mNewsFragment.mNewsFragments[0] as NewsItemFragment
        assertTrue(AppHarness.until(3000) { cached.mAdapter.data.isNotEmpty() })
        // Entries with `HOT_LIST_NEWS_ID` are removed from both sides, so only real articles have
        // to match, and they must match one for one in order.
        assertEquals(stored.filter { it != NewsListBean.HOT_LIST_NEWS_ID }, cached.mAdapter.data.map { it.newsId }.filter { it != NewsListBean.HOT_LIST_NEWS_ID })
    }

    @Test
    fun videoTabListsEachChannelsVideosFromTheServer() {
        AppHarness.server.publishNews(2, 0, "Harbour fireworks clip")
        val main = startHome()
        // Bottom-bar child 1 is the video tab, and its fragment is at `mFragments[1]`.
        main.mBottomBarLayout.getChildAt(1).performClick()
        AppHarness.idle(300)
        val videos = main.mFragments[1] as VideoFragment
        assertTrue(AppHarness.until { videos.mVideoFragments.isNotEmpty() })
        val top = videos.mVideoFragments[0]
        assertTrue(AppHarness.until { top.mAdapter.data.any { it.title == "Harbour fireworks clip" } })
        // Every item in the first video channel must have `type` 2, not just the one that was
        // published.
        assertTrue(top.mAdapter.data.all { it.type == 2 })
        // another channel's page holds only its own videos
        val index = videos.mVideoFragments.indexOfFirst { it.arguments!!.getParcelable<ChannelListBean>(Global.EXTRA_CHANNEL)!!.name == "Funny" }
        videos.mViewPager.setCurrentItem(index, false)
        val funny = videos.mVideoFragments[index]
        assertTrue(AppHarness.until { funny.mAdapter.data.any { it.title == "Cat learns to open the fridge" } })
        // The published clip belongs to the first channel only, so this page may neither show it
        // nor hold any item that is not a video.
        assertTrue(funny.mAdapter.data.none { it.title == "Harbour fireworks clip" || it.type != 2 })
    }

    /** Taps a child view of a row, found by id, as a finger would. */
    private fun tapInRow(recycler: RecyclerView, position: Int, id: Int) {
        recycler.scrollToPosition(position)
        AppHarness.idle(200)
        recycler.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(id).performClick()
        AppHarness.idle(200)
    }

    private fun tapText(root: View, text: String) {
        // This is a depth-first search for the first `TextView` whose text matches exactly. Unlike
        // the `find` of the member tests, it does not skip hidden views. If nothing matches, the
        // `!!` below fails the test.
        fun find(v: View): View? = if (v is TextView && v.text.toString() == text) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().mapNotNull { find(g.getChildAt(it)) }.firstOrNull() }
        find(root)!!.performClick()
        AppHarness.idle(300)
    }

    @Test
    fun notInterestedLeavesFeedStoreAndServer() {
        val main = startHome()
        val page = main.mNewsFragment.mNewsFragments[0] as NewsItemFragment
        assertTrue(AppHarness.until { page.mAdapter.data.size > 5 })
        // The choice is limited to an unpinned, plain article, so the row that is removed is an
        // ordinary feed item.
        val at = page.mAdapter.data.indexOfFirst { it.is_top == 0 && it.style_num != 6 && it.type == 1 }
        val gone = page.mAdapter.data[at]
        tapInRow(page.mRecyclerView, at + page.mAdapter.headerLayoutCount, R.id.iv_delete)
        // The delete icon opens a popup window, which is taken from the application shadow as the
        // most recent one.
        val popup = shadowOf(app).latestPopupWindow!!
        tapText(popup.contentView, app.getString(R.string.uicls_lose_interest_confirm))
        assertTrue(page.mAdapter.data.none { it.newsId == gone.newsId })
        // Losing interest removes the stored row as well, not only the adapter item.
        assertFalse(Select().from(NewsListBean::class.java).where("news_id = ?", gone.newsId).exists())
        // the server left it out: a refresh does not bring it back
        main.mBottomBarLayout.getChildAt(0).performClick()
        AppHarness.idle(300)
        // The refresh is allowed to finish, with a short idle for the list to update, before the
        // check that the article stayed away.
        assertTrue(AppHarness.until { !page.mRefreshLayout.isRefreshing })
        AppHarness.idle(500)
        assertTrue(page.mAdapter.data.none { it.newsId == gone.newsId })

        // the video screen's list: the ⋯ dialog's "not interested"
        // further pages until a video shows up (other tests may have published many articles)
        AppHarness.until(20000) {
            // Each poll that finds no video scrolls to the end, which asks for another page, and
            // then returns false so that polling goes on for up to 20000 ms.
            page.mAdapter.data.any { it.type == 2 } || run { page.mRecyclerView.scrollToPosition(page.mAdapter.itemCount - 1); false }
        }
        val video = page.mAdapter.data.indexOfFirst { it.type == 2 }
        tapRow(page, video)
        val screen = AppHarness.follow(main) as NewsVideoActivity
        assertTrue(AppHarness.until { screen.mAdapter.data.size > 1 })
        val other = screen.mAdapter.data[1]
        tapInRow(screen.mRecyclerView, 1 + screen.mAdapter.headerLayoutCount, R.id.iv_more)
        // The last query is held by reference, so the wait below ends only when a new
        // `news/uninterest` request has been recorded, even if its text is the same.
        val told = AppHarness.server.lastQuery("news/uninterest")
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_lost_interest).performClick()
        assertTrue(AppHarness.until { AppHarness.server.lastQuery("news/uninterest") !== told })
        AppHarness.idle(300)
        assertTrue(screen.mAdapter.data.none { it.newsId == other.newsId })
        main.mBottomBarLayout.getChildAt(0).performClick()
        // the refreshed first page replaces the list, without it
        assertTrue(AppHarness.until { page.mAdapter.data.none { it.newsId == other.newsId && it.is_top == 0 } })
    }

    @Test
    fun hotStripOpensItemsAndTodaysHotListPagesOn() {
        // Twenty-five articles are published so that today's hot list has more than one page.
        repeat(25) { AppHarness.server.publishNews(1, 2, "Tech brief $it") }
        val main = startHome()
        val page = main.mNewsFragment.mNewsFragments[0] as NewsItemFragment
        assertTrue(AppHarness.until { page.mAdapter.data.isNotEmpty() })
        // The strip row is the one with `style_num` 6; it holds its own nested list and a "more"
        // link.
        val strip = page.mAdapter.data.indexOfFirst { it.style_num == 6 }
        assertTrue(strip >= 0)
        // an entry of the strip opens by its type
        page.mRecyclerView.scrollToPosition(strip + page.mAdapter.headerLayoutCount)
        AppHarness.idle(200)
        val row = page.mRecyclerView.findViewHolderForAdapterPosition(strip + page.mAdapter.headerLayoutCount)!!.itemView
        val entries = row.findViewById<RecyclerView>(R.id.recyclerView)
        AppHarness.idle(200)
        // Tapping the strip's first entry must start the screen that suits that entry's type: the
        // video screen for `type` 2, and the detail screen for anything else.
        entries.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val first = page.mAdapter.data[strip].list[0]
        assertEquals(if (first.type == 2) NewsVideoActivity::class.java.name else NewsDetailActivity::class.java.name, started(main))
        // "more" opens today's hot list
        row.findViewById<View>(R.id.tv_more_hot).performClick()
        AppHarness.idle(200)
        val hot = AppHarness.follow(main) as NewsHotActivity
        assertTrue(AppHarness.until { hot.mAdapter.data.size >= 20 })
        val firstPage = hot.mAdapter.data.size
        // Every hot-list row must carry a news id, so no empty row may come after the server's
        // items.
        assertTrue(hot.mAdapter.data.none { it.newsId.isNullOrEmpty() })    // no blank row after the server's items
        assertTrue(hot.mTvHotTime1.text.isNotBlank())
        hot.mRecyclerView.scrollToPosition(hot.mAdapter.itemCount - 1)
        // Scrolling to the last row loads the next page, so the list grows beyond its first size.
        assertTrue(AppHarness.until { hot.mAdapter.data.size > firstPage })
        // a row opens by type and is marked read
        val at = hot.mAdapter.data.indexOfFirst { it.type == 4 }
        hot.mRecyclerView.scrollToPosition(at + hot.mAdapter.headerLayoutCount)
        AppHarness.idle(200)
        hot.mRecyclerView.findViewHolderForAdapterPosition(at + hot.mAdapter.headerLayoutCount)!!.itemView.performClick()
        assertEquals(NewsAtlasActivity::class.java.name, started(hot))
        // Opening the atlas row also marks its stored copy as read.
        assertTrue(Select().from(NewsListBean::class.java).where("news_id = ?", hot.mAdapter.data[at].newsId).executeSingle<NewsListBean>().isRead)
    }

    @Test
    fun rankingHeaderAndBannerOpenTheirPages() {
        val main = startHome()
        val news = main.mNewsFragment
        // The page used is the one whose channel id is 1, since that channel has the ranking
        // header and the banner checked below.
        val index = news.mNewsFragments.indexOfFirst { it.arguments!!.getParcelable<ChannelListBean>(Global.EXTRA_CHANNEL)!!.id == 1 }
        assertTrue(index >= 0)
        news.mViewPager.setCurrentItem(index, false)   // as a tap on the channel title, without the smooth scroll
        val page = news.mNewsFragments[index] as NewsItemFragment
        assertTrue(AppHarness.until { page.mAdapter.data.isNotEmpty() && page.mAdapter.headerLayoutCount > 0 })
        // a second refresh keeps the one header
        main.mBottomBarLayout.getChildAt(0).performClick()
        assertTrue(AppHarness.until { page.mTvTopTip.text == app.getString(R.string.no_more_news) })
        assertEquals(1, page.mAdapter.headerLayoutCount)
        page.mRecyclerView.scrollToPosition(0)
        AppHarness.idle(200)
        val ranks = page.mEntertainmentHeader.findViewById<RecyclerView>(R.id.recycler_view)
        ranks.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val detail = AppHarness.follow(main) as EntertainmentDetailActivity
        assertTrue(AppHarness.until { (detail.mRecyclerView.adapter?.itemCount ?: 0) > 0 })
        val texts = AppHarness.screenTexts(detail)
        // The detail screen must show the expected member's name somewhere among its texts.
        assertTrue(texts.toString(), texts.contains("Lin Yu"))
        // the channel's banner row leads its list; a tap on a picture opens that article
        assertEquals(NewsListBean.STYLE_BANNER, page.mAdapter.data[0].style_num)
        // The banner is the first data row, so its adapter position equals the header count.
        page.mRecyclerView.scrollToPosition(page.mAdapter.headerLayoutCount)
        AppHarness.idle(200)
        val banner = page.mRecyclerView.findViewHolderForAdapterPosition(page.mAdapter.headerLayoutCount)!!.itemView
        banner.findViewById<View>(R.id.iv_image_view).performClick()
        assertEquals(NewsDetailActivity::class.java.name, started(main))
    }

    /**
     * Scrolls to an adapter position of the channel list and returns that row's view. The row must
     * be laid out, or the `!!` fails the test.
     */
    private fun channelRow(screen: ChannelActivity, position: Int): View {
        screen.mRecyclerView.scrollToPosition(position)
        AppHarness.idle(200)
        return screen.mRecyclerView.findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun channelsAddRemoveMoveJumpAndTheServerKeepsThem() {
        val main = startHome()
        val news = main.mNewsFragment
        assertTrue(AppHarness.until { news.mNewsFragments.isNotEmpty() })
        val manager = ChannelManager.instance
        news.view!!.findViewById<View>(R.id.iv_channel).performClick()
        // The channel screen is started for a result. Its request intent is kept so that it can be
        // launched here and its result handed back to `main` later.
        val request = shadowOf(main).nextStartedActivityForResult
        val screen = AppHarness.launch(ChannelActivity::class.java, request.intent).get()
        val selected = manager.mNewsSelectedChannels.size
        // add the first channel of the "more" section
        val added = manager.mNewsUnSelectedChannels[0]
        // Row 0 is the edit header, rows 1 to `selected` are the chosen channels, and the next row
        // heads the "more" section. The first unchosen channel is therefore at `selected` + 2;
        // with 6 chosen, that is row 8.
        channelRow(screen, selected + 2).findViewById<View>(R.id.tvChannel).performClick()
        AppHarness.idle(200)
        assertEquals(added.name, manager.mNewsSelectedChannels.last().name)
        // edit: a fixed channel has no delete; remove the second selected one
        channelRow(screen, 0).findViewById<View>(R.id.tvEdit).performClick()
        AppHarness.idle(200)
        // Row 1 holds the first chosen channel, which shows no delete icon in edit mode.
        assertFalse(channelRow(screen, 1).findViewById<View>(R.id.ivDelete).isShown)
        val removed = manager.mNewsSelectedChannels[1]
        // Row 2 holds `mNewsSelectedChannels[1]`. Deleting it moves that channel to the front of
        // the unchosen list.
        channelRow(screen, 2).findViewById<View>(R.id.ivDelete).performClick()
        AppHarness.idle(200)
        assertTrue(manager.mNewsSelectedChannels.none { it.name == removed.name })
        assertEquals(removed.name, manager.mNewsUnSelectedChannels[0].name)
        // a drag moves the last channel to second place (ItemTouchHelper reports the move)
        val moved = manager.mNewsSelectedChannels.last()
        // With the header at row 0, the last chosen channel sits at the adapter position equal to
        // the list size. Moving it to row 2 makes it index 1; with 5 chosen, it goes from row 5 to
        // row 2.
        screen.onItemMove(manager.mNewsSelectedChannels.size, 2)
        assertEquals(moved.name, manager.mNewsSelectedChannels[1].name)
        // leave edit mode and tap the moved channel: back on the tab at that page
        channelRow(screen, 0).findViewById<View>(R.id.tvEdit).performClick()
        AppHarness.idle(200)
        // Row 2 now holds the moved channel. Tapping it outside edit mode closes the screen with a
        // result.
        channelRow(screen, 2).findViewById<View>(R.id.tvChannel).performClick()
        assertTrue(screen.isFinishing)
        // The closed screen's result code and intent are handed to `main`, the way the framework
        // would on return.
        shadowOf(main).receiveResult(request.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        AppHarness.idle(500)
        val names = manager.mNewsSelectedChannels.map { it.name }
        assertEquals(names, news.mNewsFragments.map { it.arguments!!.getParcelable<ChannelListBean>(Global.EXTRA_CHANNEL)!!.name })
        // The fragments' left edges must increase strictly, so the pager lays them out in the same
        // order as the list.
        assertTrue(news.mNewsFragments.map { it.view!!.left }.zipWithNext().all { (a, b) -> a < b })   // the pager shows them in that order
        // The returned result selects page 1, which is where the tapped channel now sits.
        assertEquals(1, news.mViewPager.currentItem)
        // the server keeps the choice: the next start's channel set-up follows it
        AppHarness.idle(1000)
        // The channel service is started again, as on the next app start, and run at once. The
        // server's copy of the choice then has to bring back the same order.
        ChannelService.startService(app, "", "")
        runServices()
        AppHarness.idle(1000)
        assertEquals(names, manager.mNewsSelectedChannels.map { it.name })
    }
}
