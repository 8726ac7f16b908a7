/*
 * Hosts the week list child fragment declared in its layout and, as a main tab, scrolls that list
 * to the top when the tab is tapped again.
 */
package com.zennorel.news.ui.home.fragment

import android.os.Bundle
import com.zennorel.business.mvp.BaseUnMvpFragment
import com.zennorel.news.R
import com.zennorel.news.ui.home.view.IMainTabListener
import com.zennorel.news.ui.news.fragment.WeekListFragment

class WeekFragment : BaseUnMvpFragment(), IMainTabListener {
    private lateinit var mWeekListFragment: WeekListFragment
    override fun getLayoutResource(): Int {
        return R.layout.fragmentr_week
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Found only after the activity is created; onItemTabSelected before this would hit an
        // uninitialized lateinit.
        mWeekListFragment = childFragmentManager.findFragmentById(R.id.week_fragment) as WeekListFragment
    }

    override fun onItemTabSelected(changePosition: Boolean, position: Int) {
        if (!changePosition) {
            mWeekListFragment.onScrollTop()
        }
    }
}
