/*
 * Shows a refreshable list of weekly issues, each rendered by WeekHotAdapter. Page loads are
 * forwarded to the presenter, and tapping a row opens the weekly detail screen for that issue's
 * model.
 */
package com.zennorel.news.ui.news.fragment

import android.os.Bundle
import android.view.View
import com.zennorel.core.ext.str
import com.zennorel.news.R
import com.zennorel.news.ui.circle.fragment.BaseRefreshListFragment
import com.zennorel.news.ui.news.WeekHotDetailListActivity
import com.zennorel.news.ui.news.adapter.WeekHotAdapter
import com.zennorel.news.ui.news.contract.WeekIssueContract
import com.zennorel.news.ui.news.contract.impl.WeekIssuePresenterImpl
import com.zennorel.news.ui.news.model.WeekIssueModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class WeekListFragment : BaseRefreshListFragment<WeekIssueModel, WeekIssueContract.View, WeekIssueContract.Presenter>(), WeekIssueContract.View {

    /**
     * The presenter is created along with the fragment, and every page request goes through it.
     */
    override var mPresenter: WeekIssueContract.Presenter = WeekIssuePresenterImpl()

    override fun createAdapter(): BaseQuickAdapter<WeekIssueModel, BaseViewHolder> {
        return WeekHotAdapter()
    }

    override fun getList(page: Int) {
        mPresenter.getList(page)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setRefreshHeaderTips(str(R.string.week_hot))
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
        // The cast holds because createAdapter supplies a WeekHotAdapter of WeekIssueModel items.
        val model = adapter.getItem(position) as WeekIssueModel
        // activity!! throws if the fragment is no longer attached when the click arrives.
        WeekHotDetailListActivity.launch(activity!!, model)
    }

}
