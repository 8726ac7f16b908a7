/*
 * Maps an API error code to the reaction the user sees. Balance and withdraw codes show a
 * one-button alert. Pay-password codes show alerts that report the pressed button to the optional
 * block. Every other code shows the message as a long toast. A label id of 0 falls back to the
 * platform OK or Cancel string.
 */
package com.zennorel.news.ext

import android.content.Context
import android.support.v7.app.AlertDialog

import com.zennorel.news.manager.APIERROR
import com.blankj.utilcode.util.ToastUtils

fun Int.action(context: Context, message: String, negativeText: Int = 0, positiveText: Int = 0, cancelable: Boolean = true, block: ((action: Int, isOk: Int) -> Unit)? = null) {
    when (this) {
        APIERROR.LACK_BALANCE, APIERROR.NO_BALANCE -> {
            AlertDialog.Builder(context).setMessage(message).setPositiveButton(textOr(positiveText, android.R.string.ok)) { dialog, which ->
            }.setCancelable(cancelable).show()
        }
        // The block receives the error code and then 0 for the negative button or 1 for the
        // positive button.
        APIERROR.INVALID_PAY_PASS_CODE -> {
            AlertDialog.Builder(context).setMessage(message).setNegativeButton(textOr(negativeText, android.R.string.cancel)) { dialog, which ->
                block?.invoke(this, 0)
            }.setPositiveButton(textOr(positiveText, android.R.string.ok)) { dialog, which ->
                block?.invoke(this, 1)
            }.setCancelable(cancelable).show()
        }
        // Only the positive button calls the block. Dismissing the dialog when cancelable calls
        // nothing.
        APIERROR.INVALID_PAY_PASS_LOCK_CODE -> {
            AlertDialog.Builder(context).setMessage(message).setPositiveButton(textOr(positiveText, android.R.string.ok)) { dialog, which ->
                block?.invoke(this, 1)
            }.setCancelable(cancelable).show()
        }
        APIERROR.NO_CHANCE_WITHDRAW -> {
            AlertDialog.Builder(context).setMessage(message).setPositiveButton(textOr(positiveText, android.R.string.ok), null).setCancelable(cancelable).show()
        }
        else -> ToastUtils.showLong(message)
    }
}

/**
 * An id of 0 means no label was given, so textOr(0, android.R.string.ok) returns the OK string.
 */
private fun textOr(textId: Int, fallback: Int): Int = if (textId != 0) textId else fallback
