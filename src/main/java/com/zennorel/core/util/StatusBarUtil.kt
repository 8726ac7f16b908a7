/*
 * Each method changes the activity's window directly and does nothing below its API level.
 * setColorForSwipeBack darkens the colour with blend before passing it to setColorNoTranslucent.
 */
package com.zennorel.core.util

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.WindowManager

/**
 * Status bar colour and icon shade (API 21+ colours, API 23+ dark icons).
 */
object StatusBarUtil {

    /** Colour with a dark overlay of alpha (0-255) blended in, for screens that swipe back. */
    fun setColorForSwipeBack(activity: Activity, color: Int, alpha: Int) {
        setColorNoTranslucent(activity, blend(color, alpha))
    }

    fun setColorNoTranslucent(activity: Activity, color: Int) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return
        val window = activity.window
        // The translucent flag is cleared and system bar backgrounds enabled, because
        // statusBarColor has no effect otherwise.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = color
    }

    /** Content drawn under a see-through status bar. */
    fun transparentStatusBar(activity: Activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return
        val window = activity.window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // The layout flags are ORed into the current ones so other visibility flags are kept; they
        // let the content lay out beneath the bar.
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.statusBarColor = Color.TRANSPARENT
    }

    fun setStatusBarDarkFont(activity: Activity, dark: Boolean) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return
        val decor = activity.window.decorView
        // Only the light-status-bar bit is set or cleared, and every other flag is left as it was.
        decor.systemUiVisibility = if (dark) decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        else decor.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    }

    private fun blend(color: Int, alpha: Int): Int {
        // a is the share of the colour kept: alpha 0 leaves it unchanged and 255 gives black. For
        // example, red 200 with alpha 51 gives a = 0.8, so 160. The result is always opaque.
        val a = 1 - alpha / 255f
        return Color.argb(255, (Color.red(color) * a + 0.5).toInt(), (Color.green(color) * a + 0.5).toInt(), (Color.blue(color) * a + 0.5).toInt())
    }
}
