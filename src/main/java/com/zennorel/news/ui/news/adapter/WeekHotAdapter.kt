/*
 * Binds each WeekIssueModel into the single item_week_hot layout: the title goes into the tv_date
 * view, and the cover URL is loaded into image_view with a default drawable and corners of
 * dpToPx(4).
 */
package com.zennorel.news.ui.news.adapter

import android.widget.ImageView
import com.zennorel.core.ext.dpToPx
import com.zennorel.core.ext.loadGlidUrl
import com.zennorel.news.R
import com.zennorel.news.ui.news.model.WeekIssueModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class WeekHotAdapter : BaseQuickAdapter<WeekIssueModel, BaseViewHolder>(R.layout.item_week_hot) {

    override fun convert(helper: BaseViewHolder?, item: WeekIssueModel) {
        // helper is nullable here; with a null holder nothing in the row is bound.
        helper?.run {
            setText(R.id.tv_date, item.title)
            val imageView = getView<ImageView>(R.id.image_view)
            item.getCoverImg().loadGlidUrl(imageView, R.drawable.ic_default_img_big, corners = dpToPx(4))
        }
    }
}
