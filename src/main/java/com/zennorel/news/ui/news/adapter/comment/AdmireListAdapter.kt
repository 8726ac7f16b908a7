package com.zennorel.news.ui.news.adapter.comment

import android.view.View
import android.widget.ImageView
import com.zennorel.core.ext.loadGlidUrl
import com.zennorel.news.R
import com.zennorel.news.manager.UserManeger
import com.zennorel.news.ui.news.model.AdmireListBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * Lists the members who liked a comment. Avatar taps are reported through the adapter's child
 * click listener.
 */
class AdmireListAdapter : BaseQuickAdapter<AdmireListBean, BaseViewHolder>(R.layout.item_admire_list) {
    override fun convert(helper: BaseViewHolder, item: AdmireListBean) {
        helper.setText(R.id.tv_name, item.member_nickname)
                .addOnClickListener(R.id.iv_avatar)
        val avatar = item.member_head_img

        avatar.loadGlidUrl(helper.getView<View>(R.id.iv_avatar) as ImageView, isCircle = true)

        // setGone with false removes the view and setVisible with false keeps its space. As in the
        // comment lists, a VIP viewer sees the badge of each member with a level; no one else sees it.
        if (!UserManeger.instance.isVipUser || item.member_level_id == 0) {
            helper.setGone(R.id.iv_logo, false)
                    .setGone(R.id.tv_vip, false)
        } else {
            helper.setVisible(R.id.iv_logo, true)
                    .setVisible(R.id.tv_vip, true)
            helper.setText(R.id.tv_vip, "VIP." + item.member_level_id)
        }
    }

}
