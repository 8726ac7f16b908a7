package com.zennorel.news.ui.circle.adapter

import com.zennorel.core.ext.loadGlidUrl
import com.zennorel.news.R
import com.zennorel.news.manager.UserManeger
import com.zennorel.news.ui.news.model.AdmireListBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * <pre>
 *     desc   : 点赞列表
 * </pre>
 */
class CircleAdmireListAdapter : BaseQuickAdapter<AdmireListBean, BaseViewHolder>
    (R.layout.item_circle_admire_list) {
    /**
     * Rows are reused, so the avatar click goes through the adapter's child-click listener rather
     * than a per-row listener.
     */
    override fun convert(helper: BaseViewHolder, item: AdmireListBean) {
        helper.setText(R.id.tv_name, item.member_nickname)
                .addOnClickListener(R.id.iv_avatar)
        item.member_head_img.loadGlidUrl(helper.getView(R.id.iv_avatar), isCircle = true)
        // Both branches set the two badge views because recycled rows keep their last visibility.
        // As in the comment lists, a VIP viewer sees the badge of each member with a level.
        if(!UserManeger.instance.isVipUser || item.member_level_id == 0){
            helper.setGone(R.id.iv_logo,false)
                .setGone(R.id.tv_vip,false)
        }else{
            // Level 3 shows "VIP.3".
            helper.setVisible(R.id.iv_logo,true)
                .setVisible(R.id.tv_vip,true)
                .setText(R.id.tv_vip,"VIP.${item.member_level_id}")
        }
    }
}
