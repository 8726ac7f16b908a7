/*
 * Every helper goes through the application instance, so it works without an activity. Colours,
 * strings and sizes follow the application's configuration, not a screen's.
 */
package com.zennorel.core.util

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.support.annotation.ColorRes
import android.support.annotation.StringRes
import android.support.v4.content.ContextCompat
import com.zennorel.core.AwesomeQlyApplication
import kotlin.math.roundToInt

/**
 * App context and screen helpers.
 */
object UIUtil {

    @JvmStatic
    fun getContext(): Context = AwesomeQlyApplication.instance

    @JvmStatic
    fun getResource(): Resources = getContext().resources

    @JvmStatic
    fun getColor(@ColorRes id: Int): Int = ContextCompat.getColor(getContext(), id)

    @JvmStatic
    fun getString(@StringRes id: Int): String = getContext().getString(id)

    /**
     * Rounds to the nearest pixel: 1.5 dp at density 3 is 4.5, which rounds to 5 px.
     */
    @JvmStatic
    fun dp2px(dp: Float): Int = (dp * getResource().displayMetrics.density).roundToInt()

    /** Screen width in pixels. */
    @JvmStatic
    fun getScreenWidth(): Int = getResource().displayMetrics.widthPixels

    /** Screen width in dp. */
    @JvmStatic
    fun getScreenWidthNotPixel(): Int = (getScreenWidth() / getResource().displayMetrics.density).roundToInt()

    /** The colour with its alpha replaced (0-255). */
    @JvmStatic
    fun changeAlpha(color: Int, alpha: Int): Int = Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color))
}
