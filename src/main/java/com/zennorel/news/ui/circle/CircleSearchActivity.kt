/*
 * Community search screen with two fragments: a CircleSearchListFragment that receives keywords,
 * and a HistoryFragment created lazily and shown while the search box is empty. A search starts
 * from the keyboard's search or send action, or from a tapped history item. search trims the text,
 * posts it as a SearchEvent through EventBusCompat, hides the history and hands the keyword to the
 * list fragment. All fragment transactions use commitAllowingStateLoss, so a commit after state is
 * saved does not throw.
 */
package com.zennorel.news.ui.circle

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.zennorel.business.mvp.BaseUnMvpActivity
import com.zennorel.business.view.XEditText
import com.zennorel.core.ext.networkConnected
import com.zennorel.core.ext.setTextChangeListener
import com.zennorel.core.ext.setTextCursorLast
import com.zennorel.news.R
import com.zennorel.news.ui.circle.event.EventBusCompat
import com.zennorel.news.ui.circle.event.SearchEvent
import com.zennorel.news.ui.circle.fragment.CircleSearchListFragment
import com.zennorel.news.ui.circle.fragment.HistoryFragment
import com.zennorel.news.ui.circle.model.HistoryModel
import com.blankj.utilcode.util.KeyboardUtils

/**
 * 社区搜索
 */
class CircleSearchActivity : BaseUnMvpActivity() {
    private val etSearch by lazy { findViewById<XEditText>(R.id.et_search) }
    private val tvCancel by lazy { findViewById<TextView>(R.id.tv_cancel) }

    /**
     * Created in onCreate; keywords reach it through setKeyWord.
     */
    private var mCircleSearchListFragment: CircleSearchListFragment? = null
    /**
     * Stays null until addFragment runs, from showSearchHistory or saveSearchHistory.
     */
    private var mHistoryFragment: HistoryFragment? = null

    companion object {
        fun launch(context: Context) {
            var intent = Intent(context, CircleSearchActivity::class.java).apply {
            }
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportFragmentManager.beginTransaction().apply {
            mCircleSearchListFragment = CircleSearchListFragment.newInstance()
            replace(R.id.fragment_container, mCircleSearchListFragment!!)
            commitAllowingStateLoss()
        }

        tvCancel.setOnClickListener { finish() }
        etSearch.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(p0: TextView?, actionId: Int, p2: KeyEvent?): Boolean {
                var searchValue = etSearch.text.toString()
                // Only the search and send IME actions trigger a search; any other action falls
                // through to return false.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == EditorInfo.IME_ACTION_SEND) {
                    // An empty box just closes the keyboard and drops focus, consuming the action
                    // without searching.
                    if (TextUtils.isEmpty(searchValue)) {
                        KeyboardUtils.hideSoftInput(getContext(), etSearch)
                        etSearch.clearFocus()
                        return true
                    }
                    networkConnected {
                        KeyboardUtils.hideSoftInput(this@CircleSearchActivity, etSearch)
                        search()
                    }
                }
                return false
            }
        })
        // Empty text shows the history again; any typed text hides it.
        etSearch.setTextChangeListener {
            if (it.isEmpty()) {
                showSearchHistory()
            } else {
                hideSearchHistory()
            }
        }
        // Called at start while the box is empty, which also creates the history fragment.
        showSearchHistory()
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_circle_search
    }

    /**
     * Whitespace-only input is ignored; for example "  news " becomes "news" before it is saved
     * and passed to the list.
     */
    fun search() {
        var keyword = etSearch.text.toString()
        var s = keyword.trim()
        if (s.isNotEmpty()) {
            saveSearchHistory(s)
            mCircleSearchListFragment?.setKeyWord(s)
        }
    }

    private fun addFragment() {
        mHistoryFragment = HistoryFragment.newInstance()
        // Tapping a history entry puts its text in the box through setTextCursorLast and runs the
        // same search path as the keyboard action.
        mHistoryFragment!!.setOnItemHistoryListener(object : HistoryFragment.OnItemHistoryListener {
            override fun onCliCkHistoryItem(model: HistoryModel) {
                etSearch.setTextCursorLast(model.searchHistoryText)
                search()
            }
        })
        // Added, not replaced, into history_container, so it sits beside the results fragment and
        // is toggled with hide and show.
        supportFragmentManager.let { fragmentManager ->
            fragmentManager.beginTransaction().apply {
                add(R.id.history_container, mHistoryFragment!!)
                commitAllowingStateLoss()
            }
        }
    }

    /**
     * Skipped once the activity is finishing; exceptions are only printed.
     */
    private fun saveSearchHistory(searchValue: String) {
        try {
            if (!isFinishing) {
                // Trims every character up to and including space, so control characters are
                // removed as well as blanks.
                val content = searchValue.trim { it <= ' ' }
                if (TextUtils.isEmpty(content)) {
                    return
                }
                // Ensures the fragment exists before hideSearchHistory, which does nothing while
                // it is null.
                if (mHistoryFragment == null) {
                    addFragment()
                }
                hideSearchHistory()
                EventBusCompat.post(SearchEvent(content))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * No-op until the history fragment has been added.
     */
    private fun hideSearchHistory() {
        if (mHistoryFragment != null) {
            supportFragmentManager.beginTransaction().apply {
                hide(mHistoryFragment!!)
                commitAllowingStateLoss()
            }
        }
    }

    /**
     * Creates the fragment if needed, shows it, and calls reSearch on it each time.
     */
    private fun showSearchHistory() {
        try {
            if (!isFinishing) {
                if (mHistoryFragment == null) {
                    addFragment()
                }
                supportFragmentManager.beginTransaction().apply {
                    show(mHistoryFragment!!)
                    commitAllowingStateLoss()
                }
                (mHistoryFragment as HistoryFragment).reSearch()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
