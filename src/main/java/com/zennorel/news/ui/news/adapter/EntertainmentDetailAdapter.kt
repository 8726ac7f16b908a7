/*
 * Binds a ranked list of RankListBean into rows, using a bordered layout for the first three
 * positions and a plain layout for the rest. getItemViewType chooses the layout from the row
 * position alone, not from any field of the item. convert then fills rank, name, score and a
 * circular avatar, and for positions 0 to 2 it also sets a border image and a matching rank text
 * color.
 */
package com.zennorel.news.ui.news.adapter

import com.zennorel.core.ext.color
import com.zennorel.core.ext.loadGlidUrl
import com.zennorel.news.R
import com.zennorel.news.ui.home.model.RankListBean
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 *
 * 娱乐榜单
 */
class EntertainmentDetailAdapter(data: List<RankListBean>) :
    BaseMultiItemQuickAdapter<RankListBean, BaseViewHolder>(data) {

    companion object {
        private var TYPE_ITEM_BORDER = 1//前3排名
        private var TYPE_ITEM = 2//4-N排名
    }

    init {
        addItemType(TYPE_ITEM_BORDER, R.layout.item_enterainment_detail_border)
        addItemType(TYPE_ITEM, R.layout.item_enterainment_detail)
    }


    override fun getItemViewType(position: Int): Int {
        // Positions 0, 1 and 2 get the border layout, and every later position gets the plain one.
        // For example, position 3 maps to TYPE_ITEM.
        return if (position <= 2) TYPE_ITEM_BORDER else TYPE_ITEM
    }

    override fun convert(helper: BaseViewHolder, item: RankListBean) {
        helper.setText(R.id.tv_ranking, item.rank.toString())
            .setText(R.id.tv_name, item.name)
            .setText(R.id.tv_score, item.score)
        val url = item.head_img

        url.loadGlidUrl(helper.getView(R.id.iv_head), R.drawable.icon_default_avatar, isCircle = true)
        // Positions above 2 match no branch and keep the plain TYPE_ITEM layout with no border
        // image set.
        when (helper.adapterPosition) {
            0 -> {
                helper.setImageResource(R.id.iv_border, R.drawable.ic_home_yule_first)
                helper.setTextColor(R.id.tv_ranking, color(R.color.color_ranking_first))
            }
            1 -> {
                helper.setImageResource(R.id.iv_border, R.drawable.ic_home_yule_second)
                helper.setTextColor(R.id.tv_ranking, color(R.color.color_ranking_second))
            }
            2 -> {
                helper.setImageResource(R.id.iv_border, R.drawable.ic_home_yule_third)
                helper.setTextColor(R.id.tv_ranking, color(R.color.color_ranking_third))

            }
        }


    }
}
