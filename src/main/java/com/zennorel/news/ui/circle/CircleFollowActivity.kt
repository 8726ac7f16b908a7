/*
 * Hosts a CircleFollowFragment for one member in the common fragment-container layout. launch puts
 * the member id in the "member_id" extra, and onCreate reads it back. onSaveInstanceState keeps
 * the id, so the fragment is rebuilt for the same member after recreation.
 */
package com.zennorel.news.ui.circle

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.zennorel.business.mvp.BaseUnMvpActivity
import com.zennorel.news.R
import com.zennorel.news.ui.circle.fragment.CircleFollowFragment

class CircleFollowActivity : BaseUnMvpActivity() {

    private var memberId = ""

    companion object {
        fun launch(context: Context, memberId: String) {
            var intent = Intent(context, CircleFollowActivity::class.java)
            intent.putExtra("member_id", memberId)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lookup order is saved state, then the intent extra, then an empty string when both are
        // absent.
        memberId = savedInstanceState?.getString("member_id") ?: intent?.getStringExtra("member_id") ?: ""
        supportFragmentManager.beginTransaction().apply {
            replace(R.id.fragment_container, CircleFollowFragment.newInstance(memberId))
            commitAllowingStateLoss()
        }
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        outState?.putString("member_id", memberId)
    }

    override fun getLayoutResource(): Int {
        return R.layout.common_activity_fragment_container
    }

}
