package com.zennorel.news.jobs

import android.Manifest
import android.app.Activity
import android.app.Application
import android.app.IntentService
import android.app.Service
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import com.zennorel.news.AppHarness
import com.zennorel.news.R
import com.zennorel.news.global.Global
import com.zennorel.news.ui.home.MainActivity
import com.zennorel.news.manager.ApiManager
import com.zennorel.news.ui.home.model.NewsListBean
import com.zennorel.news.ui.news.NewsDetailActivity
import com.zennorel.news.ui.news.newsDetailCache.DisckCache
import com.zennorel.news.ui.news.newsDetailCache.MemoryCache
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Jobs 13-17 and 23: articles, videos, collecting, sharing, special topics and galleries, against the stub server. */
@RunWith(RobolectricTestRunner::class)
class ReadJobsTest {

    private val app get() = RuntimeEnvironment.getApplication() as Application
    private val server get() = AppHarness.server

    private fun tap(view: View) {
        if (view.isShown && view.isEnabled && view.isClickable) view.performClick()
        AppHarness.idle(100)
    }

    /** Runs the services the app started (the splash's channel service), as Android would. */
    @Suppress("UNCHECKED_CAST")
    private fun runServices() {
        while (true) {
            val intent = shadowOf(app).nextStartedService ?: return
            val type = Class.forName(intent.component!!.className) as Class<out Service>
            if (IntentService::class.java.isAssignableFrom(type))
                Robolectric.buildIntentService(type as Class<IntentService>, intent).create().startCommand(0, 1)
            else Robolectric.buildService(type, intent).create().startCommand(0, 1)
        }
    }

    /** The launcher, as a user starts the app: splash (and its channel service) to home. */
    private fun startApp(): Activity {
        server
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val type = Class.forName(launcher.component!!.className).asSubclass(Activity::class.java)
        val splash = AppHarness.launch(type, Intent(launcher)).get()
        runServices()
        val home = next(splash)
        assertTrue(home is MainActivity)
        return home
    }

    private fun next(from: Activity): Activity {
        var next: Activity? = null
        assertTrue("nothing started from " + from.javaClass.simpleName, AppHarness.until(20000) { next = AppHarness.follow(from); next != null })
        return next!!
    }

    /** A feed item of [type] as the home feed's request hands it to the app (first one of the main list). */
    private fun feedItem(type: Int): NewsListBean =
            ApiManager.awesomeService.getNewsList(mapOf("is_main" to "1", "page_no" to "0", "page_size" to "50", "pull" to "down"))
                    .blockingFirst().data.list.first { it.type == type && it.getNewsId() != NewsListBean.HOT_LIST_NEWS_ID }

    private fun loadedHtml(detail: NewsDetailActivity): String? {
        val web = detail.mNewsDetailWebviewAdapter?.mWebView?.view as? android.webkit.WebView ?: return null
        return shadowOf(web).lastLoadData?.data
    }

    private fun row(list: RecyclerView, position: Int): View {
        list.scrollToPosition(position)
        AppHarness.until { list.layoutManager?.findViewByPosition(position) != null }
        return list.layoutManager!!.findViewByPosition(position)!!
    }

    private fun openDetail(home: Activity, item: NewsListBean): NewsDetailActivity {
        NewsDetailActivity.launch(home, item, "module_news", "Top")
        val detail = next(home) as NewsDetailActivity
        assertTrue(AppHarness.until { detail.mCommentListAdapter != null })
        return detail
    }

    @Test
    fun job13_readArticle() {
        val home = startApp()
        val item = feedItem(1)
        val detail = openDetail(home, item)
        val html = loadedHtml(detail)!!
        assertTrue(Global.HTML_HEAD.isNotEmpty())
        assertTrue(html.startsWith(Global.HTML_HEAD) && html.endsWith(Global.HTML_FOOD))
        assertTrue(html.contains("<h1>" + item.title + "</h1>"))
        assertEquals(item.subtitle, detail.findViewById<android.widget.TextView>(R.id.tv_title).text.toString())
        // cached in memory and in the store under the article's id
        assertEquals(item.getNewsId(), MemoryCache.instance!!.get(item.getNewsId()).blockingFirst().news_id)
        assertEquals(item.getNewsId(), DisckCache().get(item.getNewsId()).blockingFirst().news_id)
        // a recommendation opens another article
        val list = detail.findViewById<RecyclerView>(R.id.recycler_view)
        tap(row(list, 2))
        val other = next(detail) as NewsDetailActivity
        assertNotEquals(item.getNewsId(), other.mNewsId)
        assertTrue(AppHarness.until { loadedHtml(other)?.contains("<h1>") == true })
    }
}
