/*
 * Renders a single section title as one vlayout row. The title is fixed when the adapter is
 * constructed, so showing a different title takes a new adapter.
 */
package com.zennorel.news.ui.news.adapter.subject

import android.content.Context
import android.widget.TextView
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.zennorel.news.R
import com.zennorel.news.ui.home.adapter.HomeViewHolder
import com.zennorel.news.ui.home.adapter.SimpleVLayoutAdapter

class SubjectSectionHeaderAdapter(mContext: Context, val title: String) :
    SimpleVLayoutAdapter(mContext, 1, SingleLayoutHelper()) {
    override fun getLayoutResource(position: Int) = R.layout.item_subject_section_head

    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.tv_section_title).text = title
    }
}
