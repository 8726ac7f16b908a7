/*
 * Drives the home screen's search, the weekly hot issues, the reading history and the collections
 * against the stub server under Robolectric. Each test first publishes, reads or collects items,
 * then opens the screen through the bottom bar or a button. It then polls with AppHarness until
 * the list, the local database or the server reaches the expected state. Small helpers find views
 * by scrolling a RecyclerView, by exact text, or by walking up to a clickable ancestor. stored
 * reads the saved search history straight from the ActiveAndroid table.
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
import com.zennorel.news.ui.news.WeekHotDetailListActivity
import com.zennorel.news.ui.home.fragment.NewsFragment
import com.zennorel.news.ui.home.fragment.NewsItemFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import com.zennorel.news.ui.news.NewsHistoryActivity
import android.content.DialogInterface
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.inputmethod.EditorInfo
import com.zennorel.news.ui.circle.model.HistoryModel
import com.zennorel.news.ui.home.fragment.SearchFragment
import org.robolectric.shadows.ShadowToast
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
import com.zennorel.news.ui.news.contract.impl.WeekHotDetailImpl
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Native graphics mode lets the search test draw the window into a bitmap, which moves the
 * drawer's opening animation along.
 */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
class SearchHistoryJobsTest {

    private val app get() = RuntimeEnvironment.getApplication() as Application

    /** Scrolls until a shown view with this id is found in the list; null when none. */
    private fun findInList(list: RecyclerView, id: Int): View? {
        // Steps through one position at a time so that each row is bound in turn. Only a view that
        // is shown counts, so the first visible match is returned.
        for (position in 0 until list.adapter!!.itemCount) {
            list.scrollToPosition(position)
            AppHarness.idle(50)
            val view = list.findViewHolderForAdapterPosition(position)?.itemView?.findViewById<View>(id)
            if (view != null && view.isShown) return view
        }
        return null
    }

    @Test
    fun weeklyHotIssuesOpenWithSectionsThatPageOn() {
        // Five items are published with the same arguments before the home screen starts.
        repeat(5) { AppHarness.server.publishNews(1, 4, "Market brief $it") }
        val main = startHome()
        // The third bottom bar tab shows the weekly hot issues.
        main.mBottomBarLayout.getChildAt(2).performClick()
        AppHarness.idle(300)
        val issues = main.findViewById<View>(R.id.week_fragment).findViewById<RecyclerView>(R.id.recyclerview)
        assertTrue(AppHarness.until { (issues.adapter?.itemCount ?: 0) > 1 })
        val texts = AppHarness.visibleTexts(issues)
        assertTrue(texts.toString(), texts.any { it.startsWith("Week of ") })
        issues.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val detail = AppHarness.follow(main) as WeekHotDetailListActivity
        val list = detail.findViewById<RecyclerView>(R.id.recycler_view)
        assertTrue(AppHarness.until { (list.adapter?.itemCount ?: 0) > 3 })
        // The section titles must include both named categories; the list itself is printed if the
        // check fails.
        assertTrue(detail.mTitleList.toString(), detail.mTitleList.containsAll(listOf("Technology", "Finance")))
        val before = list.adapter!!.itemCount
        // Tapping a section's more footer must add rows to the list.
        findInList(list, R.id.tv_more_news)!!.performClick()
        assertTrue(AppHarness.until { list.adapter!!.itemCount > before })
        // a section page that fails leaves the screen open
        WeekHotDetailImpl().apply { attachView(detail) }.getSectionHotList("no-such-week", detail.mSectionFooterAdapters.keys.first(), 2)
        AppHarness.idle(500)
        assertFalse(detail.isFinishing)
    }

    /**
     * A depth-first walk that returns the first shown TextView whose text matches exactly, or null
     * if there is none.
     */
    private fun textView(root: View, text: String): TextView? {
        if (root is TextView && root.isShown && root.text.toString() == text) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) textView(root.getChildAt(i), text)?.let { return it }
        return null
    }

    /** A tap lands on the view or the nearest ancestor that takes clicks. */
    private fun tap(view: View) {
        // Walks up the parents until one has a click listener, then clicks that view.
        var v: View = view
        while (!v.hasOnClickListeners()) v = v.parent as View
        v.performClick()
    }

    private fun search(search: SearchFragment, text: String) {
        search.mEtSearch.setText(text)
        // Submits as the keyboard's search key would, then idles so the query can run.
        search.mEtSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        AppHarness.idle(300)
    }

    @Test
    fun searchNewsWithHotKeywordsHistoryHighlightsAndPaging() {
        // 25 matching items, so the results run past a first page of 20.
        repeat(25) { AppHarness.server.publishNews(1, 5, "Harbour lantern walk $it") }
        val main = startHome()
        val news = main.mNewsFragment
        news.mTvSearch.performClick()
        // frames drawn while the drawer slides open (Robolectric draws none of its own)
        val frame = android.graphics.Canvas(android.graphics.Bitmap.createBitmap(main.window.decorView.width, main.window.decorView.height, android.graphics.Bitmap.Config.ARGB_8888))
        // Each poll draws one frame, letting the sliding drawer progress until isSeacherOpen
        // reports it open.
        assertTrue(AppHarness.until(3000) { main.window.decorView.draw(frame); news.isSeacherOpen() })
        val search = news.mSearchFragment
        val history = search.mHistoryFragtment
        // hot keywords from the server
        assertTrue(AppHarness.until { textView(history.view!!, "chip") != null })
        // blank text: a hint
        search(search, "   ")
        assertEquals(app.getString(R.string.hint_input_search_keyword), ShadowToast.getTextOfLatestToast())
        // a keyword: results from the server with the keyword highlighted, paging on
        search(search, "lantern walk")
        val results = search.mResultFragtment
        assertTrue(AppHarness.until { results.mAdapter.data.size >= 20 })
        val title = results.mAdapter.data[0].highlight_title_spannable
        // The keyword is highlighted when the title carries at least one ForegroundColorSpan.
        assertTrue(title is Spanned && title.getSpans(0, title.length, ForegroundColorSpan::class.java).isNotEmpty())
        // Scrolling to the last row loads the next page, taking the results from 20 to all 25.
        results.mRecyclerView.scrollToPosition(results.mAdapter.itemCount - 1)
        assertTrue(AppHarness.until { results.mAdapter.data.size >= 25 })
        // a result opens by its type
        results.mRecyclerView.scrollToPosition(0)
        AppHarness.idle(200)
        // The first data row comes after any header rows, so its position is headerLayoutCount.
        results.mRecyclerView.findViewHolderForAdapterPosition(results.mAdapter.headerLayoutCount)!!.itemView.performClick()
        assertEquals(NewsDetailActivity::class.java.name, shadowOf(main).nextStartedActivity?.component?.className)
        // nothing found: the empty view names the keyword
        search(search, "zebra crossing")
        assertTrue(AppHarness.until { textView(results.view!!, app.getString(R.string.hint_no_search, "zebra crossing")) != null })
        // history, newest first, kept per user; show all, delete one, delete all
        search(search, "chip")
        search(search, "final")
        // The field is cleared before the history list is read.
        search.mEtSearch.setText("")
        AppHarness.idle(300)
        // Newest first: the blank search was not stored, and each keyword appears exactly once.
        assertEquals(listOf("final", "chip", "zebra crossing", "lantern walk"), history.mHistoryAdapter.history_list.map { it.searchHistoryText })
        tap(textView(history.view!!, app.getString(R.string.all_search_record))!!)
        AppHarness.idle(300)
        assertTrue(textView(history.view!!, "lantern walk") != null)
        val zebra = textView(history.view!!, "zebra crossing")!!
        (zebra.parent as View).findViewById<View>(R.id.iv_delete).performClick()
        AppHarness.idle(300)
        // This is read from the database, so the deletion is checked in storage, not only on
        // screen.
        assertEquals(setOf("final", "chip", "lantern walk"), stored().toSet())
        // the footer offers "show all" again, then "clear"
        tap(textView(history.view!!, app.getString(R.string.all_search_record))!!)
        AppHarness.idle(300)
        // Either label is tapped, whichever one the footer shows at this point.
        tap(textView(history.view!!, app.getString(R.string.all_search_record)) ?: textView(history.view!!, app.getString(R.string.clear_history_record))!!)
        AppHarness.idle(300)
        (ShadowDialog.getLatestDialog() as android.support.v7.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppHarness.idle(300)
        assertEquals(emptyList<String>(), stored())
        assertTrue(history.mHistoryAdapter.history_list.isEmpty())
    }

    /**
     * The saved search texts for the news module, read straight from the ActiveAndroid table.
     */
    private fun stored() = Select().from(HistoryModel::class.java).where("module_id = ?", HistoryModel.NEWS_MODULE)
            .execute<HistoryModel>().map { it.searchHistoryText }

    @Test
    fun readingHistoryListsReadNewsPagesOnAndDeletes() {
        repeat(25) { AppHarness.server.publishNews(1, 0, "Evening edition $it") }
        val main = startHome()
        val page = main.mNewsFragment.mNewsFragments[0] as NewsItemFragment
        assertTrue(AppHarness.until { page.mAdapter.data.size >= 20 })
        val read = mutableListOf<String>()
        // The first three items whose style_num is not 6 are opened by tapping. Each id is added
        // at the front of read, so the list stays newest first.
        for (at in page.mAdapter.data.indices.filter { page.mAdapter.data[it].style_num != 6 }.take(3)) {
            val position = at + page.mAdapter.headerLayoutCount
            page.mRecyclerView.scrollToPosition(position)
            AppHarness.idle(200)
            page.mRecyclerView.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
            read.add(0, page.mAdapter.data[at].newsId)
            // A 5 ms pause separates consecutive reads.
            Thread.sleep(5)
        }
        // 18 more read since, as opening each would: 21 in all, one past the history's first page
        page.mRecyclerView.scrollToPosition(page.mAdapter.itemCount - 1)
        // More than 21 items must be loaded before 18 unread ones can be picked.
        assertTrue(AppHarness.until { page.mAdapter.data.size > 21 })
        for (item in page.mAdapter.data.filter { it.style_num != 6 && it.newsId !in read }.take(18)) {
            // read() marks the item as read directly, without opening its screen.
            item.read()
            read.add(0, item.newsId)
            Thread.sleep(5)
        }
        // The fifth bottom bar tab holds the button that opens history and collections.
        main.mBottomBarLayout.getChildAt(4).performClick()
        AppHarness.idle(300)
        main.findViewById<View>(R.id.layout_collect).performClick()
        val history = AppHarness.launch(NewsHistoryActivity::class.java, shadowOf(main).nextStartedActivity).get()
        val list = history.mNewsHistoryFragment
        assertTrue(AppHarness.until { list.mAdapter.data.isNotEmpty() })
        list.mRecyclerView.scrollToPosition(list.mAdapter.itemCount - 1)
        // All 21 reads appear only after the history list pages on past its first page.
        assertTrue(AppHarness.until { list.mAdapter.data.count { it.data is NewsListBean } == 21 })
        // Exact order: the history lists the most recently read item first.
        assertEquals(read, list.mAdapter.data.mapNotNull { it.data as? NewsListBean }.map { it.newsId })
        history.mTvEdit.performClick()
        history.mTvSelectAll.performClick()
        history.mTvDelete.performClick()
        AppHarness.idle(300)
        assertTrue(list.mAdapter.data.none { it.data is NewsListBean })
        // findReadedHistory(0) is empty too, so the deletion reached storage.
        assertTrue(NewsListBean.findReadedHistory(0).isEmpty())
    }

    @Test
    fun collectionsComeFromTheServerPageOnAndDelete() {
        logIn("alice", "alice1234")
        // 22 items are collected by alice through the API: one page of 20 plus two more.
        val ids = (1..22).map { AppHarness.server.publishNews(1, 999, "Kept for later $it") }
        for (id in ids) api("news/collect", "id" to id, "status" to "0")
        val main = home(4)
        main.findViewById<View>(R.id.layout_collect).performClick()
        val history = AppHarness.launch(NewsHistoryActivity::class.java, shadowOf(main).nextStartedActivity).get()
        // The second pager page holds the collections list.
        history.mViewPager.currentItem = 1
        val list = history.mNewsCollectFragment
        assertTrue(AppHarness.until { list.mAdapter.data.size >= 20 })
        list.mRecyclerView.scrollToPosition(list.mAdapter.itemCount - 1)
        assertTrue(AppHarness.until { list.mAdapter.data.size >= 22 })
        // Newest collected first, so the order is the published order reversed.
        assertEquals(ids.reversed(), list.mAdapter.data.take(22).map { it.newsId })
        history.mTvEdit.performClick()
        history.mTvSelectAll.performClick()
        history.mTvDelete.performClick()
        assertTrue(AppHarness.until { list.mAdapter.data.isEmpty() })
        // After the delete, the server lists no collections for alice.
        assertEquals(emptyList<String>(), AppHarness.server.collectedBy("alice"))
    }
}
