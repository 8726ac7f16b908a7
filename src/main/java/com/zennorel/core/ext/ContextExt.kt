package com.zennorel.core.ext

import android.content.ContentResolver
import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.provider.MediaStore
import android.support.annotation.ColorRes
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v4.graphics.drawable.DrawableCompat
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.zennorel.core.R
import com.zennorel.core.commonext.alert as commonAlert

/**
 * Runs action only when the network is connected; otherwise shows the network error tip if
 * showTip.
 */
fun Context.networkConnected(showTip: Boolean = true, action: () -> Unit) {
    if (NetworkUtils.isConnected()) {
        action()
    } else if (showTip) {
        ToastUtils.showShort(R.string.error_network)
    }
}

/** The drawable tinted with the colour resource. */
fun Context.transClorDrawable(d: Drawable, @ColorRes color: Int): Drawable {
    val wrapped = DrawableCompat.wrap(d).mutate()
    DrawableCompat.setTint(wrapped, ContextCompat.getColor(this, color))
    return wrapped
}

fun Context.alert(init: KAlertDialogBuilder.() -> Unit): KAlertDialogBuilder = commonAlert(this, init)

@JvmName("alertWith")
fun alert(ctx: Context, init: KAlertDialogBuilder.() -> Unit): KAlertDialogBuilder = commonAlert(ctx, init)

fun Fragment.alert(init: KAlertDialogBuilder.() -> Unit): KAlertDialogBuilder = commonAlert(context!!, init)

/**
 * The file path of a file or media Uri; a Uri with no file behind it comes back as its string.
 */
fun Uri.getPath(ctx: Context): String {
    if (scheme == null || scheme == ContentResolver.SCHEME_FILE) return path ?: toString()
    ctx.contentResolver.query(this, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use {
        val index = it.getColumnIndex(MediaStore.MediaColumns.DATA)
        if (index >= 0 && it.moveToFirst() && !it.isNull(index)) return it.getString(index)
    }
    return toString()
}
