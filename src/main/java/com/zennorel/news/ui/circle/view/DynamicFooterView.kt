/*
 * Shows a feed item's footer with read, like, comment and share counts and handles taps on it.
 * initData must run before any tap is handled, because the click handlers read the model it
 * stores. Comment and like taps go to the listener set through setOnLikeCommentListener. Share
 * joins the model's url and content into one text for the system share. Like and share clicks are
 * throttled, and a like updates the model and label here and plays a scale animation.
 */
package com.zennorel.news.ui.circle.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.LinearLayout
import android.widget.TextView

import com.zennorel.core.ext.str
import com.zennorel.news.FYNewsApplication
import com.zennorel.news.R
import com.zennorel.news.ui.circle.model.CircleModel
import com.zennorel.news.ui.circle.utils.PhoneUtils
import com.zennorel.news.ui.ext.systemShare
import com.blankj.utilcode.util.ToastUtils
import com.jakewharton.rxbinding2.view.RxView

import java.util.concurrent.TimeUnit

class DynamicFooterView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * Scales the view from its own centre up to 1.5 times over 280 ms; it is built on the first
     * like and reused for every later one.
     */
    private val scaleAnimation: ScaleAnimation by lazy {
        ScaleAnimation(
            1f, 1.5f, 1f, 1.5f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        ).apply {
            duration = 280
        }
    }
    /**
     * False while the like animation runs, so likeOperation ignores taps until onAnimationEnd sets
     * it back to true.
     */
    private var likeShowAnim: Boolean = true
    private lateinit var tvRead: TextView
    private lateinit var tvShare: TextView
    private lateinit var tvLike: TextView
    private lateinit var btnComment: TextView
    private lateinit var mCircleModel: CircleModel

    init {
        init()
    }


    @SuppressLint("CheckResult")
    private fun init() {
        LayoutInflater.from(context).inflate(R.layout.include_crm_dynamic_footer_item_of_layout, this)
        tvRead = findViewById(R.id.tv_read)
        tvLike = findViewById(R.id.tv_like)
        tvShare = findViewById(R.id.tv_share)
        btnComment = findViewById(R.id.tv_comment)
        btnComment.setOnClickListener {
            checkCreateSuccess {
                likeCommentListner?.onCommnet(mCircleModel.id)
            }
        }
        // throttleFirst passes a click and drops any others in the next 1000 ms; taps at 0, 400
        // and 1200 ms let through 0 and 1200.
        RxView.clicks(tvLike).throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe {
                checkCreateSuccess {
                    likeOperation(tvLike)
                }
            }

        RxView.clicks(tvShare).throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe {
                // The shared text is the copy url, a '#', then the content, all in one string.
                checkCreateSuccess {
                    "${mCircleModel.copy_url}#${mCircleModel.content}".systemShare(context)
                }
            }
    }

    // Runs the block only once the feed has an id and a share url
    internal fun checkCreateSuccess(block: () -> Unit) {
        if (mCircleModel.id.isNotEmpty()) {
            if (mCircleModel.copy_url.isNotEmpty()) {
                block()
            }
        }
    }

    /**
     * Checks run in order: animation idle, listener set, network up, logged in, not yet liked. The
     * first failing check ends the call, and the network check also shows a toast.
     */
    internal fun likeOperation(likeView: View) {
        if (!likeShowAnim) return
        if (likeCommentListner == null) return
        if (!PhoneUtils.isNetworkAvailable(context)) {
            ToastUtils.showShort(R.string.net_error_msg)
            return
        }
        if (!FYNewsApplication.instance.checkLogin(true)) return
        // Nothing here unlikes a feed, so once is_admire marks the model as liked, further taps
        // stop at this line.
        if (mCircleModel.isAdmire()) return
        likeCommentListner?.onLike(mCircleModel.id)
        toggleLikeState(!mCircleModel.isAdmire())
        mCircleModel.is_admire = 1
        // Adds one to the model's admire_total (5 becomes 6) and shows the new total.
        mCircleModel.admire_total += 1
        tvLike.text = "${mCircleModel.admire_total}"
        startAnimation(likeView)
    }

    private fun startAnimation(likeView: View) {
        // Cleared before the animation starts, so a tap while it plays is dropped.
        likeShowAnim = false
        likeView.startAnimation(scaleAnimation)
        scaleAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation) {
            }

            override fun onAnimationEnd(animation: Animation) {
                likeShowAnim = true
            }

            override fun onAnimationStart(animation: Animation) {

            }
        })
    }

    private var likeCommentListner: OnLikeCommentListener1? = null

    fun setOnLikeCommentListener(listener: OnLikeCommentListener1) {
        this.likeCommentListner = listener
    }

    /**
     * Keeps the model flag and the icon in step: 1 goes with ic_admired and 0 with ic_admire.
     */
    private fun toggleLikeState(isLike: Boolean) {
        mCircleModel.is_admire = if (isLike) 1 else 0
        if (isLike) {
            tvLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_admired, 0, 0, 0)
        } else {
            tvLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_admire, 0, 0, 0)
        }
    }

    /**
     * Stores the model that every later tap handler reads, then fills the labels. A zero count
     * shows a text resource instead of 0: admire_total 0 shows circle_admire, while 12 shows "12".
     */
    fun initData(model: CircleModel) {
        mCircleModel = model
        toggleLikeState(model.isAdmire())
        tvRead.text = context.resources.getString(R.string.circle_read_count_tip, model.browse_total)
        tvLike.text = if (model.admire_total == 0) str(R.string.circle_admire) else "${model.admire_total}"
        btnComment.text = if (model.comment_count == 0) str(R.string.circle_moment) else "${model.comment_count}"
        tvShare.text = if (model.share_total == 0) str(R.string.circle_share) else "${model.share_total}"
    }

    interface OnLikeCommentListener1 {
        fun onLike(feedId: String)
        fun onCommnet(feedID: String)
    }

    /**
     * Writes the count into the model as well, so the label and the model stay in step; 0 shows
     * the circle_moment text.
     */
    fun setCommentCount(count: Int) {
        mCircleModel.comment_count = count
        btnComment.text = if (count == 0) str(R.string.circle_moment) else "$count"
    }
}
