/*
 * Renders channel tiles. Fixed or default channels get the primary background and a selected check
 * mark, and the rest are cleared. onItemClick toggles a position in mSelectList and redraws that
 * row, while convert decides the highlight from is_fix and is_default.
 */
package com.zennorel.news.ui.home.adapter

import android.view.View
import android.widget.ImageView

import com.zennorel.core.ext.color
import com.zennorel.core.ext.loadGlidUrl
import com.zennorel.news.R
import com.zennorel.news.common.user.ChannelListBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class ChannelInitAdapter : BaseQuickAdapter<ChannelListBean, BaseViewHolder>(R.layout.item_channel_init) {
    /**
     * Holds adapter positions, not channel ids. Each position appears at most once, because
     * onItemClick removes it when it is already present.
     */
    val mSelectList :MutableList<Int> by lazy { ArrayList<Int>() }
    override fun convert(helper: BaseViewHolder, item: ChannelListBean) {
        helper.setText(R.id.tv_name, item.name)
        item.image_url.loadGlidUrl(helper.getView<ImageView>(R.id.iv_cover))
        // Fixed and default channels look identical, and is_default is checked only when is_fix is
        // not 1.
        if (item.is_fix==1){
            helper.setBackgroundColor(R.id.root_view,color(R.color.colorPrimary))
            helper.getView<View>(R.id.iv_select).isSelected=true
        }else{
            if (item.is_default==1){
                helper.setBackgroundColor(R.id.root_view,color(R.color.colorPrimary))
                helper.getView<View>(R.id.iv_select).isSelected=true
            }else{
                helper.setBackgroundColor(R.id.root_view,0)
                helper.getView<View>(R.id.iv_select).isSelected=false
            }
        }
    }

    fun onItemClick(position: Int) {
            if (!mSelectList.contains(position)){
                mSelectList.add(position)
            }else{
                // Kotlin's remove here takes the element, not an index, so the value equal to
                // position is dropped.
                mSelectList.remove(position)
            }
            notifyItemChanged(position)
    }
}
