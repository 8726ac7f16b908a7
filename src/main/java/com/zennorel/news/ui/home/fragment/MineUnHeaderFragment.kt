/*
 * Shows the header for a signed-out user, whose two buttons open the login and register screens.
 */
package com.zennorel.news.ui.home.fragment

import android.view.View

import com.zennorel.business.mvp.BaseUnMvpFragment
import com.zennorel.news.R
import com.zennorel.news.ui.login.LoginActivity
import com.zennorel.news.ui.login.RegisterActivity

class MineUnHeaderFragment : BaseUnMvpFragment() {

    override fun initView(view: View) {
        super.initView(view)
        view.findViewById<View>(R.id.rb_login).setOnClickListener {
            // activity!! throws if a click arrives while the fragment is detached.
            LoginActivity.launch(activity!!)
        }

        view.findViewById<View>(R.id.rb_register).setOnClickListener {
            RegisterActivity.launch(activity!!)
        }
    }

    override fun getLayoutResource(): Int {
        // Uses a separate layout from the signed-in header, which must contain the rb_login and
        // rb_register views.
        return R.layout.me_header_unlogin
    }

    companion object {
        fun newInstance(): MineUnHeaderFragment {
            return MineUnHeaderFragment()
        }
    }
}
