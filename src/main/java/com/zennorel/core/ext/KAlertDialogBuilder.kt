/*
 * Wraps an AlertDialog.Builder in a fluent API so a dialog can be configured in one chained
 * expression and shown later. Every setter forwards to the shared builder, and most return this
 * for chaining. onKey, items(Array), items(List) and the adapter overloads return Unit, so a chain
 * ends there. Configuration must come before show(): show() builds the AlertDialog from the
 * builder's current settings and keeps it in dialog, which dismiss() reads.
 */
package com.zennorel.core.ext

import android.content.Context
import android.content.DialogInterface
import android.database.Cursor
import android.graphics.drawable.Drawable
import android.support.annotation.ArrayRes
import android.support.annotation.DrawableRes
import android.support.annotation.LayoutRes
import android.support.annotation.StringRes
import android.support.v7.app.AlertDialog
import android.view.KeyEvent
import android.view.View
import android.widget.ListAdapter

import com.zennorel.core.R

class KAlertDialogBuilder(val ctx: Context) {
    val builder = AlertDialog.Builder(ctx)
    /**
     * Stays null until show() runs, so dismiss() before show() does nothing.
     */
    var dialog: AlertDialog? = null

    /**
     * Each call creates a new dialog and replaces the stored one, so after two calls dismiss()
     * reaches only the latest dialog.
     */
    fun show(): KAlertDialogBuilder {
        dialog = builder.create()
        dialog!!.show()
        return this
    }

    fun dismiss() = dialog?.dismiss()

    fun title(title: CharSequence): KAlertDialogBuilder {
        builder.setTitle(title)
        return this
    }

    fun contentView(view: View): KAlertDialogBuilder {
        builder.setView(view)
        return this
    }

    fun contentView(@LayoutRes layoutResId: Int): KAlertDialogBuilder {
        builder.setView(layoutResId)
        return this
    }

    fun title(@StringRes resource: Int): KAlertDialogBuilder {
        builder.setTitle(resource)
        return this
    }

    fun message(title: CharSequence): KAlertDialogBuilder {
        builder.setMessage(title)
        return this
    }

    fun message(@StringRes resource: Int): KAlertDialogBuilder {
        builder.setMessage(resource)
        return this
    }

    fun icon(@DrawableRes icon: Int): KAlertDialogBuilder {
        builder.setIcon(icon)
        return this
    }

    fun icon(icon: Drawable): KAlertDialogBuilder {
        builder.setIcon(icon)
        return this
    }

    fun customTitle(title: View): KAlertDialogBuilder {
        builder.setCustomTitle(title)
        return this
    }

    /**
     * Same effect as contentView(view): both call setView, and whichever runs last wins.
     */
    fun customView(view: View): KAlertDialogBuilder {
        builder.setView(view)
        return this
    }

    fun cancellable(value: Boolean = true): KAlertDialogBuilder {
        builder.setCancelable(value)
        return this
    }

    fun onCancel(f: () -> Unit): KAlertDialogBuilder {
        builder.setOnCancelListener { f() }
        return this
    }

    /**
     * The lambda's Boolean is returned to the dialog as whether the key was consumed; the
     * DialogInterface argument is dropped.
     */
    fun onKey(f: (keyCode: Int, e: KeyEvent) -> Boolean) {
        builder.setOnKeyListener { dialog: DialogInterface, keyCode: Int, event: KeyEvent ->
            f(keyCode, event)
        }
    }

    /**
     * With no arguments this adds a button with the string_ok text whose click dismisses the
     * dialog.
     */
    fun neutralButton(@StringRes textResource: Int = R.string.string_ok,
                      f: (dialog: DialogInterface) -> Unit = { it.dismiss() }): KAlertDialogBuilder {
        return neutralButton(ctx.getString(textResource), f)
    }

    fun neutralButton(title: String, f: (dialog: DialogInterface) -> Unit = { it.dismiss() }): KAlertDialogBuilder {
        builder.setNeutralButton(title) { dialog, which -> f(dialog) }
        return this
    }

    /**
     * Unlike the neutral and negative buttons, no default click handler is given, so the caller
     * must always pass f.
     */
    fun positiveButton(@StringRes textResource: Int = R.string.string_ok, f: (dialog: DialogInterface) -> Unit) = positiveButton(ctx.getString(textResource), f)

    fun positiveButton(title: String, f: (dialog: DialogInterface) -> Unit): KAlertDialogBuilder {
        builder.setPositiveButton(title) { dialog, which -> f(dialog) }
        return this
    }


    /**
     * Defaults to the string_no text and a handler that dismisses the dialog.
     */
    fun negativeButton(@StringRes textResource: Int = R.string.string_no,
                       f: (dialog: DialogInterface) -> Unit = { it.dismiss() }) = negativeButton(ctx.getString(textResource), f)

    fun negativeButton(title: String, f: (dialog: DialogInterface) -> Unit = { it.dismiss() }): KAlertDialogBuilder {
        builder.setNegativeButton(title) { dialog, which -> f(dialog) }
        return this
    }

    fun items(items: List<CharSequence>, f: (index: Int) -> Unit) = items(items.toTypedArray(), f)

    /**
     * f receives the zero-based position of the tapped entry; the dialog itself is not passed on.
     */
    fun items(items: Array<CharSequence>, f: (index: Int) -> Unit) {
        builder.setItems(items) { dialog, which -> f(which) }
    }

    fun items(@ArrayRes itemsId: Int, f: (index: Int) -> Unit): KAlertDialogBuilder {
        // The !! throws if resources is null.
        items(ctx.resources!!.getTextArray(itemsId), f)
        return this
    }

    fun adapter(adapter: ListAdapter, f: (index: Int) -> Unit) {
        builder.setAdapter(adapter) { dialog, which -> f(which) }
    }

    fun adapter(cursor: Cursor, labelColumn: String, f: (index: Int) -> Unit) {
        // labelColumn names the cursor column shown for each row, and f receives the clicked row's
        // position.
        builder.setCursor(cursor, { dialog, which -> f(which) }, labelColumn)
    }
}
