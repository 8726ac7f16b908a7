package com.zennorel.core.ext

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.support.annotation.ColorRes
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v4.graphics.drawable.DrawableCompat
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.zennorel.core.R
import com.zhihu.matisse.internal.utils.PathUtils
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
 * A local file path for a file or content Uri (see the picker's PathUtils); a Uri that can't be
 * read comes back as its string.
 */
fun Uri.getPath(ctx: Context): String = PathUtils.getPath(ctx, this) ?: toString()
