/*
 * Shows one circle post and its comments by hosting a CircleCommentListFragment built from a
 * circle id and a scroll-to-comment flag. launch stores an optional loaded model in
 * MemoryAnyCache, passes the id and flag through the intent, and can start with a transition
 * options bundle. onCreate prefers the saved state over the intent, and onSaveInstanceState writes
 * the same two keys back. Back presses and picked local images are handed to the fragment.
 */
package com.zennorel.news.ui.circle

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.app.ActivityOptionsCompat
import com.zennorel.business.mvp.BaseUnMvpActivity
import com.zennorel.news.R
import com.zennorel.news.ui.circle.fragment.CircleCommentListFragment
import com.zennorel.news.ui.circle.model.CircleModel
import com.zennorel.news.ui.news.newsDetailCache.MemoryAnyCache

class CircleDetailActivity : BaseUnMvpActivity() {
    companion object {
        val TRANSITION_VIEW = "transition_view_panel"
        fun launch(context: Context, id: String, model: CircleModel? = null, scrollToComment: Boolean = false, option: ActivityOptionsCompat? = null) {
            val intent = Intent(context, CircleDetailActivity::class.java)
            model?.let {
                // Keyed by the model's own id, not by the id argument.
                MemoryAnyCache.instance.put(it.id, it)
            }
            intent.putExtra("circle_id", id)
            intent.putExtra("circle_scroll_to_comment", scrollToComment)

            if (null == option) {
                context.startActivity(intent)
            } else {
                ActivityCompat.startActivity(context, intent, option.toBundle())
            }
        }
    }

    private var mCircleCommentListFragment: CircleCommentListFragment? = null
    private var scrollToComment = false
    private var circleId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getString gives null when the key is absent, which falls back to the intent extra.
        circleId = savedInstanceState?.getString("circle_id") ?: intent.getStringExtra("circle_id")
        // getBoolean returns false rather than null, so the intent flag is read only when there is
        // no saved state.
        scrollToComment = savedInstanceState?.getBoolean("circle_scroll_to_comment") ?: intent.getBooleanExtra("circle_scroll_to_comment", false)
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        mCircleCommentListFragment = CircleCommentListFragment.newInstance(circleId, scrollToComment)
        // Runs on every onCreate, including recreation, putting a fresh fragment into the
        // container each time.
        fragmentTransaction.replace(R.id.fragment_container, mCircleCommentListFragment!!)
        fragmentTransaction.commitAllowingStateLoss()
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        outState?.putString("circle_id", circleId)
        outState?.putBoolean("circle_scroll_to_comment", scrollToComment)
    }

    override fun onBackPressed() {
        mCircleCommentListFragment?.let {
            // When the fragment reports userAnim false, the activity finishes at once and skips
            // the default back handling.
            if (!it.userAnim) {
                finish()
                return
            }
        }
        super.onBackPressed()
    }

    override fun getLayoutResource() = R.layout.activity_circle_detail

    override fun accpetLocalPics(obtainResult: List<Uri>) {
        // Base handling runs first, then the same Uris go to the fragment.
        super.accpetLocalPics(obtainResult)
        mCircleCommentListFragment?.let {
            it.photoUri(obtainResult)
        }
    }
}
