/*
 * Drives the account tab: a column of entry rows that open screens or a dialog, a pull-to-refresh
 * that asks the presenter to reload user info, and a header area holding a child fragment chosen
 * by login state. Login state is read from FYNewsApplication.instance.account, and updateUI
 * reflects it by toggling refresh, the filter row, the message dot and the header fragment. The
 * presenter answers through refreshUserInfo or refreshError, which end the refresh animation.
 * onResume and onItemTabSelected re-check the account so the screen follows logins made on other
 * screens.
 */
package com.zennorel.news.ui.home.fragment

import android.os.Bundle
import android.widget.LinearLayout
import com.zennorel.business.mvp.BaseMvpFragment
import com.zennorel.core.commonext.gone
import com.zennorel.core.commonext.setVisible
import com.zennorel.core.ext.networkConnected
import com.zennorel.news.FYNewsApplication
import com.zennorel.news.R
import com.zennorel.news.common.user.MemberInfoBean
import com.zennorel.news.ui.home.DebugActivity
import com.zennorel.news.ui.home.contract.UserMineContract
import com.zennorel.news.ui.home.contract.impl.UserMinePresenterImpl
import com.zennorel.news.ui.home.view.IMainTabListener
import com.zennorel.news.ui.home.view.IconTextLayout
import com.zennorel.news.ui.news.NewsHistoryActivity
import com.zennorel.news.ui.setting.FeedbackActivity
import com.zennorel.news.ui.setting.MessageActivity
import com.zennorel.news.ui.setting.NewFilterActivity
import com.zennorel.news.ui.setting.SettingActivity
import com.zennorel.news.ui.setting.widgit.ReadModeDialog
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import android.view.View

class MineFragment : BaseMvpFragment<UserMineContract.View, UserMineContract.Presenter>(),
        OnRefreshListener, UserMineContract.View, View.OnClickListener, IMainTabListener {

    /**
     * Login state seen at the last onResume check; a difference from it triggers updateUI.
     */
    private var hasLogin: Boolean = false

    override var mPresenter: UserMineContract.Presenter = UserMinePresenterImpl()

    /**
     * Each view is looked up on first use from the fragment's root view, so it must not be touched
     * before the view exists; a null view or missing id makes the cast throw.
     */
    private val layoutReadMode: IconTextLayout by lazy { view?.findViewById<View>(R.id.layout_read_mode) as IconTextLayout }
    private val layoutFiltration: IconTextLayout by lazy { view?.findViewById<View>(R.id.layout_filtration) as IconTextLayout }
    private val layoutMessage: IconTextLayout by lazy { view?.findViewById<View>(R.id.layout_message) as IconTextLayout }
    private val mRefreshLayout: SmartRefreshLayout by lazy { view?.findViewById<View>(R.id.refresh_layout) as SmartRefreshLayout }
    private val llitemLayout: LinearLayout by lazy { view?.findViewById<View>(R.id.ll_item_layout) as LinearLayout }

    override fun initView(view: View) {
        // Emits every index from 0 to childCount - 1, so each row in the item column gets this
        // fragment as its click listener and onClick dispatches on the row id.
        val observable = Observable.range(0, llitemLayout.childCount)
                .observeOn(AndroidSchedulers.mainThread())
        subscribeWithDispose(observable, { integer ->
            llitemLayout.getChildAt(integer).setOnClickListener(this)
        }, { it.printStackTrace() })
        // Long press on the settings entry opens the debug screen
        view.findViewById<View>(R.id.layout_setting).setOnLongClickListener {
            DebugActivity.launch(activity!!)
            // Returning true consumes the long press so no click follows it.
            true
        }
        mRefreshLayout.setOnRefreshListener(this)
        updateUI()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.layout_read_mode -> showReadModeDialog()
            // The messages screen is launched from the callback handed to checkLogin.
            R.id.layout_message -> FYNewsApplication.instance.checkLogin {
                MessageActivity.launch(activity!!)
            }
            R.id.layout_feedback -> FeedbackActivity.launch(activity!!)
            R.id.layout_collect -> NewsHistoryActivity.launch(activity!!)
            R.id.layout_setting -> SettingActivity.lunch(activity!!)
            R.id.layout_filtration -> NewFilterActivity.launch(activity!!)
        }
    }

    override fun onRefresh(refreshlayout: RefreshLayout?) {
        // The result arrives later through refreshUserInfo or refreshError.
        mPresenter.refreshUserInfo()
    }

    override fun refreshUserInfo(model: MemberInfoBean) {
        // The bean is not read here; updateUI takes the account from the application instead.
        updateUI()
        mRefreshLayout.finishRefresh()
    }

    override fun refreshError() {
        // Passing false ends the refresh as failed.
        mRefreshLayout.finishRefresh(false)
    }

    override fun onItemTabSelected(changePosition: Boolean, position: Int) {
        // Only a logged-in user gets a refresh on tab select, and only if networkConnected runs
        // its callback; null is passed because onRefresh ignores its argument.
        if (FYNewsApplication.instance.account != null) {
            activity?.let { act ->
                act.networkConnected(false) {
                    onRefresh(null)
                }
            }
        }
    }

    private fun showReadModeDialog() {
        ReadModeDialog(activity!!).setOnReadModeChangeListener(object : ReadModeDialog.OnReadModeChange {
            override fun onReadModeChange(mode: Int) {
                when (mode) {
                    // Modes 0 and 1 map to the two labels; any other value leaves the text
                    // unchanged.
                    0 -> layoutReadMode.setRightText(R.string.classic_model)
                    1 -> layoutReadMode.setRightText(R.string.interest_model)
                }
            }

        }).show()
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        childFragmentManager.beginTransaction().apply {
            // Starts with the logged-out header; updateUI swaps in the other one when an account
            // exists.
            replace(R.id.fragment_container, MineUnHeaderFragment.newInstance())
            commitAllowingStateLoss()
        }
    }

    override fun onResume() {
        super.onResume()
        // This local shadows the field, so returning from another screen without a login change
        // skips the fragment swap.
        val hasLogin = FYNewsApplication.instance.account != null
        if (this.hasLogin != hasLogin) {
            this.hasLogin = hasLogin
            updateUI()
        }
    }

    private fun updateUI() {
        if (isDetached) return
        val memberInfo = FYNewsApplication.instance.account
        // Pull-to-refresh is enabled only with an account, since it reloads that account's info.
        mRefreshLayout.setEnableRefresh(memberInfo != null)
        if (memberInfo != null) {
            // For example, level_id 0 hides the filter row and level_id 1 shows it.
            layoutFiltration.setVisible(memberInfo.member_info.level_id > 0)
            layoutMessage.setRedotRight(memberInfo.member_info.unread_msg_count > 0)
            childFragmentManager.beginTransaction().apply {
                // Every updateUI call, including each successful refresh, builds a new header
                // fragment instance.
                replace(R.id.fragment_container, MineHeaderFragment.newInstance())
                commitAllowingStateLoss()
            }
        } else {
            layoutFiltration.gone()
            layoutMessage.setRedotRight(false)
            childFragmentManager.beginTransaction().apply {
                replace(R.id.fragment_container, MineUnHeaderFragment.newInstance())
                commitAllowingStateLoss()
            }
        }
    }

    override fun getLayoutResource() = R.layout.fragmentr_mine
}
