/*
 * Shows each search history entry as a row with its text in tv_title, and registers the iv_delete
 * icon so its clicks reach the adapter's child-click listener.
 */
package com.zennorel.news.ui.circle.adapter

import com.zennorel.news.R
import com.zennorel.news.ui.circle.model.HistoryModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class HistoryAdapter : BaseQuickAdapter<HistoryModel, BaseViewHolder>(R.layout.item_history) {
    override fun convert(helper: BaseViewHolder, item: HistoryModel) {
        helper.addOnClickListener(R.id.iv_delete)
        .setText(R.id.tv_title,item.searchHistoryText)
    }


}
