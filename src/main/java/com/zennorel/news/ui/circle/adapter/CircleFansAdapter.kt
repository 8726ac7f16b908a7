/*
 * Lists fans with a name, an avatar, a logo shown only when level_id is above 0, and a follow
 * button whose click is passed to the constructor's block. setFollow changes is_focus in place and
 * redraws the changed rows.
 */
package com.zennorel.news.ui.circle.adapter

import com.zennorel.core.ext.loadGlidUrl
import com.zennorel.news.R
import com.zennorel.news.ui.circle.model.CircleFansModel
import com.zennorel.news.ui.circle.widget.CircleFollowButton
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * <pre>
 *     desc   : 粉丝适配器
 * </pre>
 */
class CircleFansAdapter(private var block: (CircleFansModel) -> Unit) :
        BaseQuickAdapter<CircleFansModel, BaseViewHolder>(R.layout.item_circle_fans) {
    override fun convert(helper: BaseViewHolder, item: CircleFansModel) {
        helper.setText(R.id.tv_name, item.nickname)
        item.head_img.loadGlidUrl(helper.getView(R.id.iv_avatar), R.drawable.icon_default_avatar, isCircle = true)
        helper.setGone(R.id.iv_logo, item.level_id > 0)
        val tvFollow = helper.getView<CircleFollowButton>(R.id.tv_follow)
        tvFollow.isEnabled = item.isFocus
        tvFollow.setOnClickListener { block(item) }
    }

    fun setFollow(member_id: String, follow: Boolean) {
        // Every row with a matching id is updated, so duplicate entries all change, and each one
        // is redrawn through notifyItemChanged at its data index.
        data.forEachIndexed { index, item ->
            if (item.id == member_id) {
                data[index].is_focus = if (follow) 1 else 0
                notifyItemChanged(index)
            }
        }
    }
}
