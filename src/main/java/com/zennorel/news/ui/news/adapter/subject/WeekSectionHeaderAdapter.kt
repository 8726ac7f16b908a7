/*
 * Shows one section header on the weekly news detail page using vLayout's SingleLayoutHelper. The
 * title and description are fixed when the adapter is built, and onBindViewHolder copies them into
 * the views of item_week_section_head.
 */
package com.zennorel.news.ui.news.adapter.subject

import android.content.Context
import android.widget.TextView
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.zennorel.core.commonext.setVisible
import com.zennorel.news.R
import com.zennorel.news.ui.home.adapter.HomeViewHolder
import com.zennorel.news.ui.home.adapter.SimpleVLayoutAdapter

/**
 * 周刊新闻详情->栏目
 */
class WeekSectionHeaderAdapter(mContext: Context, val title: String, val describe: String) :
    SimpleVLayoutAdapter(mContext, 1, SingleLayoutHelper()) {
    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.tv_title).text = title
        holder.itemView.findViewById<TextView>(R.id.tv_content).text = describe
        // Visibility follows describe.isNotEmpty(), so an empty description passes false and only
        // the title is meant to show.
        holder.itemView.findViewById<TextView>(R.id.tv_content).setVisible(describe.isNotEmpty())
    }

    override fun getLayoutResource(position: Int): Int = R.layout.item_week_section_head

}
