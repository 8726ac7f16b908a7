/*
 * Reads a circle id and a message id, from saved state after recreation or else from the launching
 * intent, and passes both to the list fragment it places in its container. It writes them back in
 * onSaveInstanceState so that a recreated activity builds the same list.
 */
package com.zennorel.news.ui.circle

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.zennorel.business.mvp.BaseUnMvpActivity
import com.zennorel.news.R
import com.zennorel.news.ui.circle.fragment.CircleAdmireListFragment

/**
 * Lists who liked a circle post, opened from a message: hosts CircleAdmireListFragment.
 */
class CircleAdmireListActivity : BaseUnMvpActivity() {

    private var circleId = ""

    private var messageId = ""

    companion object {
        fun launch(context: Context, circleId: String, messageId: String) {
            val intent = Intent(context, CircleAdmireListActivity::class.java)
            intent.putExtra("circle_id", circleId)
            intent.putExtra("message_id", messageId)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state wins over the intent. A value missing from both becomes "" rather than null.
        circleId = savedInstanceState?.getString("circle_id") ?: intent?.getStringExtra("circle_id") ?: ""
        messageId = savedInstanceState?.getString("message_id") ?: intent?.getStringExtra("message_id") ?: ""
        supportFragmentManager.beginTransaction().apply {
            // replace, not add, so a recreated activity ends up with one list fragment instead of
            // a second one on top of the restored fragment.
            replace(R.id.fragment_container, CircleAdmireListFragment.newInstance(circleId, messageId))
            commitAllowingStateLoss()
        }
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        // The keys match the intent extras, so onCreate reads either source the same way.
        outState?.putString("circle_id", circleId)
        outState?.putString("message_id", messageId)
    }

    override fun getLayoutResource(): Int {
        return R.layout.common_activity_fragment_container
    }

}
