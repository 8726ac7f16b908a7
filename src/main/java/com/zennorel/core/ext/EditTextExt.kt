package com.zennorel.core.ext

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/** Calls l with the new text after every change. */
fun EditText.setTextChangeListener(l: (text: String) -> Unit) {
    afterTextChangedListener { l(it?.toString() ?: "") }
}

fun EditText.afterTextChangedListener(l: (Editable?) -> Unit) {
    addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            l(s)
        }
    })
}

/** Sets the text with the cursor after its end. */
fun EditText.setTextCursorLast(text: String) {
    setText(text)
    setSelection(this.text.length)
}

fun EditText.clear() {
    setText("")
}

/** Sets the text, cursor at its end. */
fun EditText.selectText(text: String) = setTextCursorLast(text)

fun String.toEdit(): Editable = Editable.Factory.getInstance().newEditable(this)
