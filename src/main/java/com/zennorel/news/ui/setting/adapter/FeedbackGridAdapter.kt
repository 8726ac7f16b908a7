/*
 * Shows each picked image Uri as a grid cell, loading its string form into the image view.
 */
package com.zennorel.news.ui.setting.adapter

import android.net.Uri
import com.zennorel.core.ext.loadGlidUrl
import com.zennorel.news.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class FeedbackGridAdapter() : BaseQuickAdapter<Uri, BaseViewHolder>(R.layout.item_feedback_image) {
    override fun convert(helper: BaseViewHolder, item: Uri) {
        // Routes taps on the delete icon to the adapter's item-child click listener.
        helper.addOnClickListener(R.id.iv_delete)
        item.toString().loadGlidUrl(helper.getView(R.id.image_view), R.color.loading_color, false, 0, false, true, 2, 0.5f)
    }
}
