/*
 * Extension functions that set a RecyclerView's layout manager in one call: a vertical list, a
 * grid of spanCount columns, or a horizontal row, none of them reversed.
 */
package com.zennorel.core.ext

import android.content.Context
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

/** A vertical list, with a line between rows when withDivider. */
fun RecyclerView.toSimpleLinearLayout(ctx: Context, withDivider: Boolean = false) {
    layoutManager = LinearLayoutManager(ctx, LinearLayoutManager.VERTICAL, false)
    // The divider is added on every call with withDivider, so calling this twice on one view draws
    // two lines per row.
    if (withDivider) addItemDecoration(DividerItemDecoration(ctx, DividerItemDecoration.VERTICAL))
}

fun RecyclerView.toSimpleGridLayout(ctx: Context, spanCount: Int) {
    layoutManager = GridLayoutManager(ctx, spanCount)
}

fun RecyclerView.toHorizontal(ctx: Context) {
    layoutManager = LinearLayoutManager(ctx, LinearLayoutManager.HORIZONTAL, false)
}
