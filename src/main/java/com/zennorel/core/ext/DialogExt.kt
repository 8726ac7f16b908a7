package com.zennorel.core.ext

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.ViewGroup

/**
 * Docks the dialog at the bottom of the screen, full width and the given height. When
 * isFullScreen, the window frame's padding and background go too, so it reaches both edges.
 */
fun Dialog.buttomStyle(height: Int = ViewGroup.LayoutParams.WRAP_CONTENT, isFullScreen: Boolean = true) {
    val window = window ?: return
    if (isFullScreen) {
        window.decorView.setPadding(0, 0, 0, 0)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }
    window.setGravity(Gravity.BOTTOM)
    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height)
}
