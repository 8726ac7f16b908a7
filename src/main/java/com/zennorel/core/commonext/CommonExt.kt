package com.zennorel.core.commonext

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.support.v4.app.Fragment
import android.view.View
import com.zennorel.core.ext.KAlertDialogBuilder

private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

/** VISIBLE when show, else GONE. */
fun View.setVisible(show: Boolean) {
    visibility = if (show) View.VISIBLE else View.GONE
}

fun View.getVisible(): Boolean = visibility == View.VISIBLE

@JvmName("visibleView")
fun visible(view: View) = view.visible()

@JvmName("goneView")
fun gone(view: View) = view.gone()

/** Runs the action on the main thread after delayMillis. */
fun runDelayed(delayMillis: Long, action: () -> Unit) {
    mainHandler.postDelayed(action, delayMillis)
}

/** Runs the action on the main thread: at once when already there, else posted. */
fun runOnUiThread(action: () -> Unit) {
    if (Looper.myLooper() == Looper.getMainLooper()) action() else mainHandler.post(action)
}

/** Builds an alert dialog; the init block calls show() itself. */
fun Context.alert(init: KAlertDialogBuilder.() -> Unit): KAlertDialogBuilder = KAlertDialogBuilder(this).apply(init)

@JvmName("alertWith")
fun alert(ctx: Context, init: KAlertDialogBuilder.() -> Unit): KAlertDialogBuilder = ctx.alert(init)

fun Fragment.alert(init: KAlertDialogBuilder.() -> Unit): KAlertDialogBuilder = context!!.alert(init)
