/*
 * Binds hot news cards for a horizontal list, choosing the layout from each item's type: type 2
 * uses the video layout, and types 1, 3 and 4 share the image layout. Every card is set to the
 * screen width minus 30 dp. Video cards configure a JZ player, whose video and thumbnail click
 * callbacks come back to this adapter to mark the tapped item read.
 */
package com.zennorel.news.ui.home.adapter

import android.view.View
import android.widget.ImageView

import cn.jzvd.JZVideoPlayerStandard
import cn.jzvd.OnVideoClickListener

import com.zennorel.core.ext.dpToPx
import com.zennorel.core.ext.loadGlidUrl
import com.zennorel.core.util.UIUtil
import com.zennorel.news.R
import com.zennorel.news.ui.home.model.HotListBean
import com.zennorel.news.ui.home.model.getIssueTime
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class NewsHotHorizontalListAdapter(data: List<HotListBean>?) : BaseMultiItemQuickAdapter<HotListBean, BaseViewHolder>(data), OnVideoClickListener {
     /**
      * Computed once, at construction, from the display metrics. For example, a 1080-pixel screen
      * at density 3 gives 1080 - 90 = 990 pixels.
      */
     private val width: Int=(UIUtil.getResource().displayMetrics.widthPixels - 30.dpToPx())
     init {
         addItemType(1, R.layout.item_news_hot_image)
         addItemType(2, R.layout.item_news_hot_video)
         addItemType(3, R.layout.item_news_hot_image)
         addItemType(4, R.layout.item_news_hot_image)
     }
     /**
      * Reads the type straight from the item, so a null item or a null type throws.
      */
     override fun getItemViewType(position: Int): Int {
         return getItem(position)?.type!!
     }

    override fun convert(helper: BaseViewHolder, news: HotListBean) {
            helper.convertView.layoutParams.width=width
            helper.setText(R.id.tv_title, news.title).setText(R.id.tv_publisher, news.source).setText(R.id.tv_date, getIssueTime(news.issue_time)).setText(R.id.tv_read, news.browse_total_str)
            // Only type 3 hides the subject label. Every other type shows it, which also restores
            // it on reused views.
            if (news.type==3){
                helper.setGone(R.id.tv_subject,true)
            }else {
                helper.setGone(R.id.tv_subject,false)
            }
            // Without at least one cover image, nothing below runs, so neither the cover nor the
            // video player is set up.
            if (null != news.cover_img && !news.cover_img.isEmpty()) {
                if (news.type!=2){
                    news.cover_img[0].loadGlidUrl(helper.getView<ImageView>(R.id.iv_cover))
                }else{
                    val video = helper.getView<JZVideoPlayerStandard>(R.id.video_player)
                    video.setType(4)
                    video.setVideoSize(news.video_size+news.video_size_unit)
                    news.cover_img[0].loadGlidUrl(video.thumbImageView)
                    video.setState(0)
                    video.resetProgressAndTime()
                    video.setAllControlsVisiblity(View.GONE, View.GONE, View.VISIBLE,
                            View.GONE, View.VISIBLE, View.VISIBLE, View.GONE)
                    val tinyBackImageView=video.tinyBackImageView
                    tinyBackImageView.visibility = View.GONE
                    // Storing the holder position lets the player's callbacks report an index into
                    // data.
                    video.positionInList=helper.adapterPosition
                    video.setUp(news.video, 1, news.title)
                    video.setOnVideoClickListener(this)
                }
            }
    }

    /**
     * Both callbacks index data directly with the position the player reports, which is the one
     * stored at bind time.
     */
    override fun onVideoClick(position: Int) {
        data[position].readNewsBean()
    }
    override fun onThumbClick(position: Int) {
        data[position].readNewsBean()
    }
}
