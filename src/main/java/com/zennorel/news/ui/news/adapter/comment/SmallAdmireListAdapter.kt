/*
 * Fills a single-layout list with admirers' avatars, one AdmireListBean per row; the comment reply
 * list uses it for its header strip.
 */
package com.zennorel.news.ui.news.adapter.comment

import android.view.View
import android.widget.ImageView
import com.zennorel.core.ext.loadGlidUrl
import com.zennorel.news.R
import com.zennorel.news.ui.news.model.AdmireListBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class SmallAdmireListAdapter : BaseQuickAdapter<AdmireListBean, BaseViewHolder>(R.layout.item_small_admire_list) {
    override fun convert(helper: BaseViewHolder, item: AdmireListBean) {
        // Only the avatar is bound. It is drawn as a circle, with icon_default_avatar passed as
        // the default drawable.
        item.member_head_img.loadGlidUrl(helper.getView<View>(R.id.image) as ImageView, R.drawable.icon_default_avatar, isCircle = true)
    }
}
