/*
 * Shows search history, a footer and a grid of suggested keywords as stacked sections of one
 * delegate adapter, with data coming from the presenter in two steps. initData asks for history,
 * and loadHistorySuccess adds the history and footer sections before it requests keywords, whose
 * callback adds a HistoryLikeAdapter and the keyword grid below them. Keywords published on the
 * activity-scoped SearchViewModel are saved through the presenter and added to the history section
 * on success. Taps on history entries or grid keywords go to the listener set with
 * setKeywordListener.
 */
package com.zennorel.news.ui.home.fragment

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import com.zennorel.business.mvp.BaseVLayoutFragment
import com.zennorel.core.ext.alert
import com.zennorel.news.R
import com.zennorel.news.ui.circle.model.HistoryModel
import com.zennorel.news.ui.home.adapter.history.HistoryFooterAdapter
import com.zennorel.news.ui.home.adapter.history.HistoryLikeAdapter
import com.zennorel.news.ui.home.adapter.history.HistoryListAdapter
import com.zennorel.news.ui.home.adapter.history.SearchHotGridAdapter
import com.zennorel.news.ui.home.contract.SearchHistoryContract
import com.zennorel.news.ui.home.contract.impl.SearchHistoryImpl
import com.zennorel.news.ui.home.model.KeywordListBean
import com.zennorel.news.ui.home.viewmodel.SearchViewModel

class SearchHistoryFragment : BaseVLayoutFragment<SearchHistoryContract.View, SearchHistoryContract.Presenter>(), SearchHistoryContract.View, HistoryListAdapter.OnHistoryClickListener, SearchHotGridAdapter.OnKeywordClickListener, HistoryFooterAdapter.OnShowAllListener {
    override var mPresenter: SearchHistoryContract.Presenter = SearchHistoryImpl()

    var mKeyWordClickListener: OnKeyWordClickListener? = null
    lateinit var viewModel: SearchViewModel
    override fun getLayoutResource(): Int {
        return R.layout.fragment_search_history
    }

    override fun initData(savedInstanceState: Bundle?) {

        mPresenter.loadHistory()
    }

    override fun initListener() {
        // The ViewModel comes from the activity, so anything in that activity that gets
        // SearchViewModel the same way shares this keyword stream; null emissions are ignored.
        viewModel = ViewModelProviders.of(activity!!).get(SearchViewModel::class.java)
        viewModel.getKeyWord().observe(activity!!, Observer {
            if (it != null) {
                mPresenter.saveHistroy(it)
            }
        })
    }

    fun onClose() {
        mHistoryAdapter.showAll(false)
        checkHistroyCount()
    }

    /**
     * Returns this so the listener can be set in a chain right after construction.
     */
    fun setKeywordListener(listener: OnKeyWordClickListener): SearchHistoryFragment {
        this.mKeyWordClickListener = listener
        return this
    }

    override fun saveHistorySuccess(history: HistoryModel) {
        mHistoryAdapter.addHistroy(history)
        checkHistroyCount()
    }

    fun checkHistroyCount() {
        // Status 1 is set only when the list holds more than two entries: three saved searches
        // give 1, two give 0.
        if (mHistoryAdapter.history_list.size > 2) {
            mHistoryFooterAdapter.setStatus(1)
        } else {
            mHistoryFooterAdapter.setStatus(0)
        }
    }

    override fun loadHistorySuccess(list: List<HistoryModel>) {

        // Sections render in the order they are added, so history and footer come first, and
        // keywords are requested only afterwards so their sections land below them.
        adapters.add(mHistoryAdapter)
        mHistoryAdapter.addHistroy(list)
        adapters.add(mHistoryFooterAdapter)
        checkHistroyCount()

        delegateAdapter?.setAdapters(adapters)
        delegateAdapter?.notifyDataSetChanged()
        mPresenter.keyworkList()
    }

    override fun getKeyworkSuccess(list: MutableList<KeywordListBean>) {
        adapters.add(HistoryLikeAdapter(activity!!))

        // pad to an even count for the two-column grid
        if (list.size % 2 == 1) {
            list.add(KeywordListBean(0, ""))
        }
        adapters.add(SearchHotGridAdapter(activity!!, list, this))
        delegateAdapter?.setAdapters(adapters)
        delegateAdapter?.notifyDataSetChanged()

    }

    /**
     * Created on first use, and activity!! throws if the fragment is not attached at that moment.
     */
    val mHistoryAdapter: HistoryListAdapter by lazy { HistoryListAdapter(activity!!, mListener = this) }

    override fun onHistoryClick(keyword: String) {
        mKeyWordClickListener?.onKeyWordClick(keyword)
    }

    override fun onShowAllClick() {
        mHistoryAdapter.showAll(true)
    }

    override fun onHistoryDelete(history: HistoryModel) {
        mPresenter.deleteHistory(history)
        checkHistroyCount()
    }

    override fun onKeywordClick(keyword: String) {
        mKeyWordClickListener?.onKeyWordClick(keyword)
    }

    interface OnKeyWordClickListener {
        fun onKeyWordClick(keyword: String)

    }

    val mHistoryFooterAdapter by lazy { HistoryFooterAdapter(activity!!, this) }

    override fun onDeleteAllHistory() {
        alert {
            title(R.string.dialog_delete_history_title)
            negativeButton(R.string.common_cancel)
            positiveButton(R.string.common_comfirn) {
                // The presenter gets the adapter's list before deleteAll runs on the adapter, and
                // the footer is set to status 0 directly because no entries remain.
                mPresenter.deleteAllHistroy(mHistoryAdapter.history_list)
                mHistoryAdapter.deleteAll()
                mHistoryFooterAdapter.setStatus(0)
            }
            show()
        }
    }


}
