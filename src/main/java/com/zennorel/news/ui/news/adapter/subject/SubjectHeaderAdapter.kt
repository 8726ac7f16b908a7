/*
 * Shows a subject's header as one vlayout row (item count 1, SingleLayoutHelper), binding the
 * NewsListBean title, description and cover image.
 */
package com.zennorel.news.ui.news.adapter.subject

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.zennorel.core.ext.loadGlidUrl
import com.zennorel.news.R
import com.zennorel.news.ui.home.adapter.HomeViewHolder
import com.zennorel.news.ui.home.adapter.SimpleVLayoutAdapter
import com.zennorel.news.ui.home.model.NewsListBean

class SubjectHeaderAdapter(mContext: Context, val news: NewsListBean) :
    SimpleVLayoutAdapter(mContext, 1, SingleLayoutHelper()) {
    override fun getLayoutResource(position: Int): Int = R.layout.item_news_subject_head

    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.tv_title).text = news.title
        holder.itemView.findViewById<TextView>(R.id.tv_describe).text = news.describe
        // Only the first entry of cover_img is used, as the receiver of loadGlidUrl with a
        // placeholder drawable. A null or empty list skips loading and leaves the ImageView as it
        // was.
        news.cover_img?.firstOrNull()?.run {
            loadGlidUrl(holder.itemView.findViewById<ImageView>(R.id.iv_cover), R.drawable.default_img_holder)
        }
    }
}
