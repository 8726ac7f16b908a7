/*
 * Supplies one fixed row built from the guess-you-like layout, and its binding only forces the
 * row's size.
 */
package com.zennorel.news.ui.home.adapter.history

import android.app.Activity
import android.view.ViewGroup
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.zennorel.core.ext.dpToPx
import com.zennorel.news.R
import com.zennorel.news.ui.home.adapter.HomeViewHolder
import com.zennorel.news.ui.home.adapter.SimpleVLayoutAdapter

class HistoryLikeAdapter(val activity: Activity) :
        SimpleVLayoutAdapter(activity, 1, SingleLayoutHelper()) {

    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        // Every bind replaces the layout params with full width and a 60 dp height. The base
        // binding is not called, so the view keeps only what its layout file sets.
        val layoutParams = VirtualLayoutManager.LayoutParams(VirtualLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(60)))
        holder.itemView.layoutParams = layoutParams
    }

    override fun getLayoutResource(position: Int): Int = R.layout.item_search_guess_you_like
}
