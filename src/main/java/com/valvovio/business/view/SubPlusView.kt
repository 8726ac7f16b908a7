/*
 * A quantity picker: a minus button, a plus button and an editable number field, inflated into
 * this frame once its own inflation finishes. defaultNumber holds the current count. The buttons
 * change it and write it into the field, and the text watcher reparses every edit, caps it at
 * maxStock and reports through numChange or upToMost. Because every setText passes through the
 * watcher, button presses and setNum also reach the callbacks.
 */
package com.valvovio.business.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView

import com.zennorel.business.R
import com.zennorel.core.ext.toEdit

/**
 * 带加减号数量选择的view
 */
class SubPlusView(context: Context, attributes: AttributeSet) : FrameLayout(context, attributes) {
    /**
     * Called with maxStock when plus is pressed at the cap, or when a typed value goes past it.
     */
    var upToMost: ((Int) -> Unit)? = null
    /**
     * Receives each value the watcher accepts, whether it was typed or set by the buttons or
     * setNum.
     */
    var numChange: ((Int) -> Unit)? = null

    val iv_reduce by lazy { findViewById<View>(R.id.iv_reduce) as ImageView }

    val iv_plus by lazy { findViewById<View>(R.id.iv_plus) as ImageView }

    val tvNumber by lazy { findViewById<View>(R.id.tvNumber) as EditText }
    /**
     * Current count, rewritten by the watcher from the field text on every edit.
     */
    var defaultNumber: Int = 1
    /**
     * With the default of 1, plus only calls upToMost until a caller raises this.
     */
    var maxStock = 1

    fun getStock(): Int {
        val s = tvNumber.text.toString()
        // Empty text reads as 1; otherwise the field text is parsed as is.
        return if (s.isEmpty()) 1 else s.toInt()
    }

    fun setNum(num: Int) {
        tvNumber.setText(num.toString().toEdit())
        tvNumber.setSelection(tvNumber.text.length)
    }

    override fun hasFocus(): Boolean {
        return tvNumber.hasFocus()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The lazy view lookups first run inside the listeners below, after this inflate, so they
        // find the inflated children.
        LayoutInflater.from(context).inflate(R.layout.sub_plus_view_layout, this)
        iv_reduce.setOnClickListener {
            // Minus stops at 1: 3 becomes 2, and 1 stays 1.
            defaultNumber = if (defaultNumber != 1) {
                defaultNumber - 1
            } else 1
            tvNumber.setText("$defaultNumber")
            tvNumber.setSelection(tvNumber.text.toString().length)
        }

        iv_plus.setOnClickListener {
            // For example, with maxStock 5 and a count of 5, the count stays put and upToMost(5)
            // is called.
            if (defaultNumber < maxStock) {
                defaultNumber += 1
                tvNumber.setText("$defaultNumber")
                tvNumber.setSelection(tvNumber.text.toString().length)
            } else {
               upToMost?.invoke(maxStock)
            }

        }

        tvNumber.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Empty text counts as 1. Text that is not a valid Int, such as a number past
                // Int.MAX_VALUE, counts as Int.MAX_VALUE and so is capped to maxStock.
                defaultNumber = if (s.toString().isEmpty()) 1 else s.toString().toIntOrNull() ?: Int.MAX_VALUE
                if (defaultNumber > maxStock) {
                    // The replace makes the watcher run again, so that pass calls
                    // numChange(maxStock) before upToMost runs here. For example, typing 12 with
                    // maxStock 5 shows 5, then calls numChange(5), then upToMost(5).
                    s?.replace(0, s.length, "$maxStock")
                    upToMost?.invoke(maxStock)
                } else {
                    numChange?.invoke(defaultNumber)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
               // A lone "0" is rewritten to "1", so the field never stays at zero. That setText
               // triggers afterTextChanged again.
               if (tvNumber.text.toString() == "0") {
                   tvNumber.setText("1")
                   tvNumber.setSelection(tvNumber.text.length)
               }
            }

        })
        tvNumber.setSelection(tvNumber.text.length)
    }
}
