/*
 * Lists saved search records as rows, each with a title and a delete icon, and reports taps and
 * deletions to OnHistoryClickListener. getItemCount, binding and the click handlers all share the
 * backing list, and the methods here notify the view after each change to it. Until showAll(true)
 * is called, the row count is capped at two. deleteAll empties the records and returns the list to
 * that cap.
 */
package com.zennorel.news.ui.home.adapter.history

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.zennorel.news.R
import com.zennorel.news.ui.circle.model.HistoryModel
import com.zennorel.news.ui.home.adapter.HomeViewHolder
import com.zennorel.news.ui.home.adapter.SimpleVLayoutAdapter

class HistoryListAdapter(val activity: Activity,
                         val history_list: MutableList<HistoryModel> = mutableListOf(),
                         val mListener: OnHistoryClickListener) :
        SimpleVLayoutAdapter(activity, history_list.size, LinearLayoutHelper()), View.OnClickListener {

    /**
     * Set by showAll, reset by deleteAll, and read only by getItemCount.
     */
    private var mShowAll: Boolean = false

    init {
        setOnItemClickLisnter { position, view ->
            mListener.onHistoryClick(history_list[position].searchHistoryText)
        }
    }

    // Only the first two entries are shown until the list is expanded
    override fun getItemCount(): Int = when ((history_list.size > 2) && (!mShowAll)) {
        true -> 2
        else -> history_list.size
    }

    /**
     * Skips a record whose text matches an existing entry. New records go to the front, so the
     * newest search shows first within the two-row cap.
     */
    fun addHistroy(history: HistoryModel) {
        var contains: Boolean = false
        history_list.forEach {
            if (it.searchHistoryText == history.searchHistoryText) {
                contains = true
            }
        }
        if (!contains) {
            history_list.add(0, history)
            notifyDataSetChanged()
        }
    }

    fun showAll(all: Boolean) {
        mShowAll = all
        notifyDataSetChanged()
    }

    fun deleteAll() {
        mShowAll = false
        history_list.clear()
        notifyDataSetChanged()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_delete -> {
                // The tag holds the model stored in onBindViewHolder; the listener receives the
                // removed model after the row is gone.
                val deleteHistory = v.tag as HistoryModel
                // Matches by reference rather than by text, so only the exact object tagged on
                // this icon is removed. If nothing matches, it returns without any change or
                // callback.
                val position = history_list.indexOfFirst { it === deleteHistory }
                if (position < 0) return
                history_list.removeAt(position)
                notifyItemRemoved(position)
                mListener.onHistoryDelete(deleteHistory)
            }
        }
    }

    /**
     * Appends the given records to the end without comparing their text against existing entries.
     */
    fun addHistroy(list: List<HistoryModel>) {
        history_list.addAll(list)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        holder.itemView.findViewById<TextView>(R.id.tv_title).text = history_list[position].searchHistoryText
        val ivDelete = holder.itemView.findViewById<View>(R.id.iv_delete)
        // Each bind re-tags the icon with the current model, so a recycled view deletes the row it
        // now shows.
        ivDelete.tag = history_list[position]
        ivDelete.setOnClickListener(this)
    }

    override fun getLayoutResource(position: Int): Int = R.layout.item_history

    interface OnHistoryClickListener {
        fun onHistoryDelete(history: HistoryModel)
        fun onHistoryClick(keyword: String)
    }
}
