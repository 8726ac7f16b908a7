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

@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
class SearchHistoryJobsTest {

    private val app get() = RuntimeEnvironment.getApplication() as Application

    /** Launcher -> splash -> home, running the services the app starts as Android would. */
    private fun startHome(): MainActivity {
        AppHarness.server
        ActivityStack.newInstance().finishAllActivity()   // a fresh process: no screens of an earlier run
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val type = Class.forName(launcher.component!!.className).asSubclass(Activity::class.java)
        var screen: Activity = AppHarness.launch(type, Intent(launcher)).get()
        while (screen !is MainActivity) {
            val current = screen
            var next: Activity? = null
            assertTrue(AppHarness.until(15000) { runServices(); next = AppHarness.follow(current); next != null })
            screen = next!!
        }
        runServices()
        AppHarness.idle(500)
        return screen
    }

    private fun runServices() {
        while (true) {
            val intent = shadowOf(app).nextStartedService ?: return
            val type = Class.forName(intent.component!!.className).asSubclass(IntentService::class.java)
            Robolectric.buildIntentService(type, intent).create().handleIntent()
        }
    }

    /** Scrolls the page's list to the data row and taps it, as a finger would. */
    private fun tapRow(page: BaseNewsItemFragment, dataPosition: Int) {
        val position = dataPosition + page.mAdapter.headerLayoutCount
        page.mRecyclerView.scrollToPosition(position)
        AppHarness.idle(200)
        page.mRecyclerView.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        AppHarness.idle(200)
    }

    private fun started(activity: Activity) = shadowOf(activity).nextStartedActivity?.component?.className

    /** Scrolls until a shown view with this id is found in the list; null when none. */
    private fun findInList(list: RecyclerView, id: Int): View? {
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
        repeat(5) { AppHarness.server.publishNews(4, "Market brief $it") }
        val main = startHome()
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
        assertTrue(detail.mTitleList.toString(), detail.mTitleList.containsAll(listOf("Technology", "Finance")))
        val before = list.adapter!!.itemCount
        findInList(list, R.id.tv_more_news)!!.performClick()
        assertTrue(AppHarness.until { list.adapter!!.itemCount > before })
        assertFalse(detail.isFinishing)
    }
}
