/*
 * Slides a tip view into place, holds it, then slides it back out, using the view's tag as a busy
 * flag so calls made while a tip is showing are ignored. Each show method starts a linear slide-in
 * animator. When its value reaches 0, its update listener starts a second animator that waits
 * STAY_DURATION ms, then slides out over ANIMATOR_DURATION ms and clears the tag. showTopTip also
 * moves a second view down by the tip's visible height so it stays below the tip.
 */
package com.zennorel.news.ui.home.view

import android.animation.ValueAnimator
import android.view.View
import android.view.animation.LinearInterpolator
import kotlin.math.abs

object AnimationUtil {
    /**
     * Pause in milliseconds between the end of the slide-in and the start of the slide-out.
     */
    private var STAY_DURATION = 1000
    private var ANIMATOR_DURATION = 150

    fun showTopTip(tip: View, translation: View) {
        // A true tag means the tip is still being shown
        if (null != tip.tag && tip.tag as Boolean) {
            return
        }
        tip.tag = true
        // The tip starts hidden above its place: with height 40 it runs -40 to 0, while the other
        // view moves from 0 to 40.
        val animator = ValueAnimator.ofInt(-abs(tip.height), 0)
        animator.addUpdateListener { valueAnimator ->
            val value = valueAnimator.animatedValue as Int
            tip.translationY = value.toFloat()
            translation.translationY = (tip.height - abs(value)).toFloat()
            // A value of 0 means the tip is fully shown, so the slide-out is chained from here.
            if (value == 0) {
                val animator2 = ValueAnimator.ofInt(0, -tip.height)
                animator2.startDelay = STAY_DURATION.toLong()
                animator2.duration = ANIMATOR_DURATION.toLong()
                animator2.interpolator = LinearInterpolator()
                animator2.addUpdateListener { valueAnimator ->
                    val value = valueAnimator.animatedValue as Int
                    tip.translationY = value.toFloat()
                    translation.translationY = (tip.height + value).toFloat()
                    // The tag is cleared only when the slide-out ends, so a call during the hold
                    // is dropped.
                    if (value == -tip.height) {
                        tip.tag = false
                    }
                }
                animator2.start()
            }
        }
        animator.interpolator = LinearInterpolator()
        animator.duration = ANIMATOR_DURATION.toLong()
        // Only the top tip waits 300 ms before sliding in.
        animator.startDelay = 300
        animator.start()
    }

    fun showBottomTip(tip: View) {
        if (null != tip.tag && tip.tag as Boolean) {
            return
        }
        tip.tag = true
        // The bottom tip starts pushed down by its own height, below its resting place.
        val animator = ValueAnimator.ofInt(tip.height, 0)
        animator
            .addUpdateListener { valueAnimator ->
                val value = valueAnimator.animatedValue as Int
                tip.translationY = value.toFloat()
                if (value == 0) {
                    val animator2 = ValueAnimator.ofInt(0, tip.height)
                    animator2.startDelay = STAY_DURATION.toLong()
                    animator2.duration = ANIMATOR_DURATION.toLong()
                    animator2.interpolator = LinearInterpolator()
                    animator2.addUpdateListener { valueAnimator ->
                        val value = valueAnimator.animatedValue as Int
                        tip.translationY = value.toFloat()
                        if (value == tip.height) {
                            tip.tag = false
                        }
                    }
                    animator2.start()
                }
            }
        animator.interpolator = LinearInterpolator()
        animator.duration = ANIMATOR_DURATION.toLong()
        animator.start()
    }
}
