/*
 * Binds each comment row from a NewsCommentListBean, filling in the text fields, the avatar, an
 * optional first image, the admire state and a VIP badge. Clicks on the admire icon, the image,
 * the reply label and the avatar are not handled here; they go to the adapter's child click
 * listener.
 */
package com.zennorel.news.ui.circle.adapter

import android.widget.ImageView
import com.zennorel.core.ext.loadGlidUrl
import com.zennorel.core.util.DateUtils
import com.zennorel.news.R
import com.zennorel.news.ui.circle.view.AdmireImageView
import com.zennorel.news.ui.news.model.NewsCommentListBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class CircleCommentAdapter : BaseQuickAdapter<NewsCommentListBean, BaseViewHolder>
    (R.layout.item_circle_comment) {
    override fun convert(helper: BaseViewHolder, item: NewsCommentListBean) {
        helper.setText(R.id.tv_content, item.content)
                .setText(R.id.tv_name, item.member_nickname)
                .setText(R.id.tv_admire_count, "${item.admire_num}")
                .setText(R.id.tv_reply, if (item.reply_total != 0) "${item.reply_total}${mContext.getString(R.string.reply_num)}" else mContext.getString(R.string.reply_it))
                .setText(R.id.tv_date, DateUtils.converTime(item.create_time))
                .addOnClickListener(R.id.iv_admire)
                .addOnClickListener(R.id.iv_comment).addOnClickListener(R.id.tv_reply)
                .addOnClickListener(R.id.iv_avatar)

        val mAdmireView = helper.getView<AdmireImageView>(R.id.iv_admire)

        item.member_head_img.loadGlidUrl(helper.getView(R.id.iv_avatar), R.drawable.icon_default_avatar, isCircle = true)

        val image = item.image
        // Only the first image is shown, and a null or empty list hides the view so a recycled row
        // keeps no old picture.
        if (!image.isNullOrEmpty()) {
            helper.setGone(R.id.iv_comment, true)
            image[0].loadGlidUrl(helper.getView<ImageView>(R.id.iv_comment),
                    R.drawable.ic_default_img)
        } else {
            helper.setGone(R.id.iv_comment, false)
        }
        mAdmireView.setAdmire(item.isAdmire)
        // Level 0 hides both badge views, and level 2 shows them with the text "VIP2".
        if (item.member_level_id == 0) {
            helper.setGone(R.id.iv_vip_logo, false).setGone(R.id.tv_vip, false)
        } else {
            helper.setGone(R.id.iv_vip_logo, true).setGone(R.id.tv_vip, true).setText(R.id.tv_vip, "VIP${item.member_level_id}")
        }
    }

}
