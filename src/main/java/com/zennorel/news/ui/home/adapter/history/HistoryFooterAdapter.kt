/*
 * Drives a single footer row below the search history. The host sets one of three states: hidden,
 * a prompt to show all records, or a prompt to clear the history. setStatus stores the state and
 * rebinds the row. A click reads mStatus to choose which OnShowAllListener callback fires. The
 * hidden state is drawn as a zero-height row rather than removed, so the item count stays at one.
 */
package com.zennorel.news.ui.home.adapter.history

import android.app.Activity
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.zennorel.core.ext.str
import com.zennorel.news.R
import com.zennorel.news.ui.home.adapter.HomeViewHolder
import com.zennorel.news.ui.home.adapter.SimpleVLayoutAdapter

class HistoryFooterAdapter(val activity: Activity,
                           val mListener: OnShowAllListener) :
        SimpleVLayoutAdapter(activity, 1, SingleLayoutHelper()) {

    companion object {
        const val STATUS_HIDE = 0
        const val STATUS_NORMAL = 1
        const val STATUS_SHOW_ALL = 2
    }

    /**
     * Holds one of the STATUS_ constants and starts at STATUS_HIDE (0).
     */
    var mStatus = 0

    init {
        // A click in STATUS_NORMAL switches mStatus to STATUS_SHOW_ALL before notifying, so the
        // next click asks to delete all history. Clicks while hidden do nothing.
        setOnItemClickLisnter { position, view ->
            when (mStatus) {
                STATUS_NORMAL -> {
                    mStatus = STATUS_SHOW_ALL
                    mListener.onShowAllClick()
                }
                STATUS_SHOW_ALL -> {
                    mListener.onDeleteAllHistory()
                }
            }
        }
    }

    fun setStatus(statue: Int) {
        mStatus = statue
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        if (mStatus == STATUS_HIDE) {
            // Hidden footer collapses to zero height
            val layoutParams = VirtualLayoutManager.LayoutParams(VirtualLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0))
            holder.itemView.layoutParams = layoutParams
        } else {
            // Only the visible states run the base binding and set the title text, choosing the
            // string by state.
            super.onBindViewHolder(holder, position)
            when (mStatus) {
                STATUS_NORMAL -> {
                    holder.itemView.findViewById<TextView>(R.id.tv_title).text = str(R.string.all_search_record)
                }
                STATUS_SHOW_ALL -> {
                    holder.itemView.findViewById<TextView>(R.id.tv_title).text = str(R.string.clear_history_record)
                }
            }
        }
    }

    override fun getLayoutResource(position: Int): Int = R.layout.item_search_history_footer


    interface OnShowAllListener {
        fun onShowAllClick()
        fun onDeleteAllHistory()
    }
}
