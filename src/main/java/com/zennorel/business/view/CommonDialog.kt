package com.zennorel.business.view

import android.content.Context
import android.support.v7.app.AlertDialog

/**
 * Plain confirm dialogs.
 */
object CommonDialog {
    /**
     * A title, a message, and OK (runs onConfirm) / Cancel buttons; either button closes it.
     */
    fun showTipDialog(context: Context, title: String, content: String, onConfirm: () -> Unit) {
        AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(content)
            .setPositiveButton(android.R.string.ok) { dialog, _ ->
                dialog.dismiss()
                onConfirm()
            }
            .setNegativeButton(android.R.string.cancel) { dialog, _ -> dialog.dismiss() }
            .show()
    }
}
