/*
 * Estimates how many lines a piece of text fills by measuring its full width with a Paint and
 * dividing by the screen width minus a fixed margin.
 */
package com.zennorel.news.ext

import android.graphics.Paint
import android.widget.TextView

import com.zennorel.core.ext.spToPx
import com.zennorel.core.util.UIUtil

fun TextView.checkLine(line: Int): Boolean {
    val paint = Paint()
    paint.textSize = textSize
    return paint.measureText(text.toString()) / (UIUtil.getScreenWidth() - 155.spToPx()) > line
}

fun String.getLineCount(): Int {
    val paint = Paint().apply {
        textSize = 16.spToPx().toFloat()
    }
    // Truncates and adds one, so a width ratio of 2.3 counts as 3 lines.
    return (paint.measureText(this) / (UIUtil.getScreenWidth() - 149f.spToPx())).toInt()+1
}

/**
 * The JvmName is required because the extension and this function would otherwise share the same
 * JVM signature.
 */
@JvmName("getLineCountOf")
fun getLineCount(text: String): Int = text.getLineCount()
