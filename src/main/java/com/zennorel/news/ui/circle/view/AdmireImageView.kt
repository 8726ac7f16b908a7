/*
 * Shows a like icon that swaps between liked and unliked drawables and pulses when tapped. Taps
 * reach the caller's click listener only through startAnimation, which drops repeats and plays the
 * scale animation before forwarding the click.
 */
package com.zennorel.news.ui.circle.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import com.zennorel.news.R

class AdmireImageView(context: Context, attr: AttributeSet?) : ImageView(context, attr) {
    private var lastClickTime = 0L
    private var likeShowAnim = true
    private var mOnClickListener: OnClickListener? = null

    init {
        setImageResource(R.drawable.icon_comment_unlike)
    }

    fun setAdmire(isAdmire: Boolean) {
        if (isAdmire) {
            setImageResource(R.drawable.icon_comment_liked)
        } else {
            setImageResource(R.drawable.icon_comment_unlike)
        }
    }

    /**
     * Built on first use and shared by every tap: it grows the view from full size to 1.5x over
     * 280 ms.
     */
    private val scaleAnimation: ScaleAnimation by lazy {
        ScaleAnimation(1f, 1.5f, 1f, 1.5f, 1, 0.5f, 1, 0.5f).apply {
            duration = 280
        }
    }


    /**
     * The caller's listener is stored rather than registered, so each tap goes first through
     * startAnimation's throttle.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        likeShowAnim = true
        mOnClickListener = l
        super.setOnClickListener {
            startAnimation(this)
        }
    }

    /**
     * A tap within 1000 ms of the last accepted one returns early, and the listener is not called.
     * For example, taps at 0, 500 and 1200 ms forward only the first and third. The timestamp is
     * stored before the likeShowAnim check, so a tap that check rejects still restarts the window.
     */
    private fun startAnimation(likeView: View) {
        if (System.currentTimeMillis() - lastClickTime < 1000) return
        //设置两次点击融化喜爱效果的间隔为1s
        lastClickTime = System.currentTimeMillis()
        if (!likeShowAnim) return
        likeShowAnim = false
        likeView.startAnimation(scaleAnimation)
        scaleAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {

            }

            override fun onAnimationEnd(animation: Animation) {
                likeShowAnim = true
            }

            override fun onAnimationRepeat(animation: Animation) {
            }

        })
        mOnClickListener?.onClick(this)
    }
}
