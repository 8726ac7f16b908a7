/*
 * Search panel in the parent NewsFragment's left drawer that switches between two child fragments,
 * a keyword history and a result list, found by the companion-object tags. A keyword from the
 * keyboard's search action or a history tap goes through onKeyWordClick into an activity-scoped
 * SearchViewModel, and the result fragment is then shown. Clearing the text field, onOpen and
 * onClose all return to the history. initListener must run before onKeyWordClick, because it is
 * what assigns viewModel.
 */
package com.zennorel.news.ui.home.fragment

import android.arch.lifecycle.ViewModelProviders
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText

import com.zennorel.business.mvp.BaseUnMvpFragment
import com.zennorel.core.ext.afterTextChangedListener
import com.zennorel.core.ext.clear
import com.zennorel.core.ext.selectText
import com.zennorel.news.R
import com.zennorel.news.ui.home.viewmodel.SearchViewModel
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils

class SearchFragment : BaseUnMvpFragment(), SearchHistoryFragment.OnKeyWordClickListener {

    /**
     * Looked up on first access, so the fragment's view must already exist; initListener is the
     * first place it is used.
     */
    val mEtSearch by lazy { view?.findViewById<View>(R.id.et_search) as EditText }
    val mResultFragtment by lazy { SearchResultFragment() }
    val mHistoryFragtment by lazy { SearchHistoryFragment().setKeywordListener(this) }
    /**
     * Obtained from the activity's ViewModel store, so every fragment of the same activity that
     * asks for this class gets the same instance.
     */
    lateinit var viewModel: SearchViewModel

    override fun getLayoutResource(): Int = R.layout.fragment_search

    override fun initView(view: View) {

    }

    override fun initListener() {

        view?.findViewById<View>(R.id.tv_close_search)?.setOnClickListener {
            parentFragment?.run {
                KeyboardUtils.hideSoftInput(activity!!)
                (this as NewsFragment).mDrawerLayout.closeDrawer(Gravity.LEFT)
            }
        }

        mEtSearch.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Whitespace-only input shows the toast, but accepted text is passed on untrimmed,
                // so " cat " is searched as " cat ".
                if (mEtSearch.text.toString().trim().isNotEmpty()) {
                    onKeyWordClick(mEtSearch.text.toString())
                } else {
                    ToastUtils.showShort(R.string.hint_input_search_keyword)
                }
            }
            // Returning false leaves the action unconsumed, so the default editor handling still
            // runs.
            false
        }

        mEtSearch.afterTextChangedListener {
            // Only emptying the field switches back to history; any other edit leaves the results
            // showing.
            if (it != null && it.toString().isEmpty()) {
                showHistory()
            }
        }

        viewModel = ViewModelProviders.of(activity!!).get(SearchViewModel::class.java)
    }

    override fun onKeyWordClick(keyword: String) {
        mEtSearch.selectText(keyword)
        viewModel.setKeyWord(keyword)
        showResult()
        KeyboardUtils.hideSoftInput(activity!!)
    }

    fun showHistory() {
        // Added under its tag the first time and only shown after that, so each child fragment is
        // added once.
        if (!hasFragment(HISTORY_TAG)) {
            addFragment(mHistoryFragtment, HISTORY_TAG)
        } else {
            showFragment(mHistoryFragtment)
        }

        if (hasFragment(RESULT_TAG)) {
            hideFragment(mResultFragtment)
            mResultFragtment.reset()
        }
    }

    fun showResult() {
        if (!hasFragment(RESULT_TAG)) {
            addFragment(mResultFragtment, RESULT_TAG)
        } else {
            showFragment(mResultFragtment)
        }

        if (hasFragment(HISTORY_TAG)) {
            hideFragment(mHistoryFragtment)
        }
    }

    fun onClose() {
        showHistory()
        mHistoryFragtment.onClose()
        mEtSearch.clear()
        KeyboardUtils.hideSoftInput(activity!!)
    }

    fun onOpen() {
        showHistory()
    }

    companion object {
        const val HISTORY_TAG = "history_tag"
        const val RESULT_TAG = "result_tag"
    }

}
