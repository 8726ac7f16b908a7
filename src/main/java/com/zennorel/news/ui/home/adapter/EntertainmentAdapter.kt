/*
 * Binds each entertainment channel row with its title and the names of up to the first three
 * ranking entries. Only the first entry's head image is loaded, as a circle. A null rank_list
 * binds nothing past the title.
 */
package com.zennorel.news.ui.home.adapter

import android.widget.ImageView

import com.zennorel.core.ext.loadGlidUrl
import com.zennorel.news.R
import com.zennorel.news.ui.home.model.EntertainmentBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class EntertainmentAdapter(data: List<EntertainmentBean.ChannelListBean>?) : BaseQuickAdapter<EntertainmentBean.ChannelListBean, BaseViewHolder>(R.layout.item_entertainment,data) {
    override fun convert(helper: BaseViewHolder, item: EntertainmentBean.ChannelListBean) {
                helper.setText(R.id.tv_title,item.title)
                val rankListBean = item.rank_list
                rankListBean?.run {
                    // Each size check guards the index below it. For example, a two-entry list
                    // fills names 1 and 2 and skips slot 3.
                    if (rankListBean.size>0){
                        val rankBean = rankListBean[0]
                        helper.setText(R.id.tv_name_1,rankBean.name)
                        rankBean.head_img.loadGlidUrl(helper.getView<ImageView>(R.id.iv_head), isCircle = true)
                    }
                    if (rankListBean.size>1){
                        val rankBean2 = rankListBean[1]
                        helper.setText(R.id.tv_name_2,rankBean2.name)
                    }
                    if (rankListBean.size>2){
                        val rankBean3 = rankListBean[2]
                        helper.setText(R.id.tv_name_3,rankBean3.name)
                    }
                }
    }


}
