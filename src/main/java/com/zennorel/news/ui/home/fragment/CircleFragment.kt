/*
 * Runs the circle tab: a child list fragment, plus buttons for login, search and creating a
 * circle, and a group of login-prompt views. Click listeners are wired in onActivityCreated, once
 * the view exists. Each onResume compares the current account with the last state it saw. Only
 * when that state changed does it toggle the prompt and refresh the list.
 */
package com.zennorel.news.ui.home.fragment

import android.os.Bundle
import android.support.constraint.Group
import android.view.View
import android.widget.TextView
import com.zennorel.business.mvp.BaseUnMvpFragment
import com.zennorel.core.commonext.setVisible
import com.zennorel.news.FYNewsApplication
import com.zennorel.news.R
import com.zennorel.news.ui.circle.CircleCreateActivity
import com.zennorel.news.ui.circle.CircleSearchActivity
import com.zennorel.news.ui.circle.fragment.CircleListFragment
import com.zennorel.news.ui.home.view.IMainTabListener
import com.zennorel.news.ui.login.LoginActivity

class CircleFragment : BaseUnMvpFragment(), View.OnClickListener, IMainTabListener {
    override fun getLayoutResource(): Int {
        return R.layout.fragment_circle
    }

    /**
     * Lazy lookup caches the first view found, so the first access must come after the layout is
     * inflated.
     */
    private val tvLogin by lazy { view?.findViewById<View>(R.id.tv_login) as TextView }
    private val tvSearch by lazy { view?.findViewById<View>(R.id.tv_search) as TextView }
    private val tvAdd by lazy { view?.findViewById<View>(R.id.tv_add) as TextView }
    private val groupLogin by lazy { view?.findViewById<View>(R.id.group_login) as Group }
    private var mCircleListFragment: CircleListFragment? = null
    /**
     * Starts false, so a first resume while logged in hides the prompt and refreshes the list,
     * while a logged-out first resume changes nothing.
     */
    private var hasLogin = false


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        mCircleListFragment = childFragmentManager.findFragmentById(R.id.fragment_list) as CircleListFragment
        tvLogin.setOnClickListener(this)
        tvSearch.setOnClickListener(this)
        tvAdd.setOnClickListener(this)
    }

    override fun onItemTabSelected(changePosition: Boolean, position: Int) {
        //切换tab时不处理，已经属于当前页面就回到顶部
        if (!changePosition) {
            mCircleListFragment?.onScrollTop()
        }
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_login -> LoginActivity.launch(activity!!)
            R.id.tv_search -> CircleSearchActivity.launch(activity!!)
            // Creation only launches through the checkLogin callback.
            R.id.tv_add -> FYNewsApplication.instance.checkLogin { CircleCreateActivity.launch(activity!!) }
        }
    }

    override fun onResume() {
        super.onResume()
        val login = FYNewsApplication.instance.account != null
        // For example, after logging out elsewhere, login is false against hasLogin true, so the
        // prompt shows again and the list reloads.
        if (hasLogin != login) {
            hasLogin = login
            groupLogin.setVisible(!login)
            mCircleListFragment?.onRefresh(null)
        }
    }

}
