/*
 * Binds each ShareModel to one dialog_item_share cell, putting its title in text_view and its
 * drawable resource in image_view.
 */
package com.zennorel.news.ui.circle.widget

import com.zennorel.core.ext.drawable
import com.zennorel.news.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class ShareBottomAdapter : BaseQuickAdapter<ShareModel, BaseViewHolder>(R.layout.dialog_item_share) {


    /**
     * The holder is nullable, so a null holder skips binding.
     */
    override fun convert(helper: BaseViewHolder?, item: ShareModel) {
        helper?.setText(R.id.text_view, item.title)
                ?.setImageDrawable(R.id.image_view, drawable(item.drawableRes))
    }


}
