/*
 * Shows each picked image Uri as a grid thumbnail loaded from its string form, with a delete icon
 * whose click goes to the adapter's child click listener.
 */
package com.zennorel.news.ui.circle.adapter

import android.net.Uri
import com.zennorel.core.ext.loadGlidUrl
import com.zennorel.news.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class CircleCreateGridAdapter : BaseQuickAdapter<Uri, BaseViewHolder>(R.layout.item_circle_image) {
    override fun convert(helper: BaseViewHolder, item: Uri) {

        helper.addOnClickListener(R.id.iv_delete)

        item.toString().loadGlidUrl(helper.getView(R.id.image_view),
                R.color.loading_color, false, 0, false, true, 2, 0.5f)
    }
}
