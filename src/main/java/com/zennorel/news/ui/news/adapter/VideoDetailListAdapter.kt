/*
 * Lists video news with a video player in every row, using a header layout for items flagged
 * isVideoHead and a list layout for the rest. convert fills the text, then configures the player
 * with its size label, thumbnail, controls, URL and duration. The first header item it binds
 * starts playing after a 500 ms delay, and this happens only once per adapter. Clicks on iv_more
 * go through the adapter's child-click listener.
 */
package com.zennorel.news.ui.news.adapter

import android.view.View

import cn.jzvd.JZVideoPlayerStandard

import com.zennorel.core.ext.loadGlidUrl
import com.zennorel.news.R
import com.zennorel.news.ui.home.model.NewsListBean
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 视频lsit列表
 */
class VideoDetailListAdapter : BaseMultiItemQuickAdapter<NewsListBean, BaseViewHolder>(null) {

    companion object {
        private var TYPE_HEADER = 1//头部第一个item
        private var TYPE_LIST = 2//列表
    }

    private var first = true

    init {
        addItemType(TYPE_HEADER, R.layout.item_video_detail_list_header)
        addItemType(TYPE_LIST, R.layout.item_video_detail_list)
    }



    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        // A null item, such as a position outside data, falls back to the base adapter's type.
        return when(item?.isVideoHead){
                true ->TYPE_HEADER
                false -> TYPE_LIST
                else -> super.getItemViewType(position)
        }
    }


    override fun convert(helper: BaseViewHolder, item: NewsListBean) {

        // Uses the subtitle when it is non-empty and otherwise the title.
        helper.setText(R.id.tv_title, if (item.subtitle?.isNotEmpty() == true) item.subtitle else item.title)
            .setText(R.id.tv_time, item.issue_date)
            .setText(R.id.tv_publisher, item.source)
            .setText(R.id.tv_read, item.browse_total_str)

        val videoPlayer = helper.getView<JZVideoPlayerStandard>(R.id.video_player)
        videoPlayer.setType(2)
        // Joins the size number and unit with no separator.
        videoPlayer.setVideoSize(item.video_size.toString() + item.video_size_unit)

        item.cover_img?.let {
            if (it.isNotEmpty()) {
                val iamgeUrl = it[0]
                iamgeUrl.loadGlidUrl(videoPlayer.thumbImageView)
            }


        }
        // Player views are reused between rows, so progress and time are reset before new data is
        // set.
        videoPlayer.resetProgressAndTime()
        videoPlayer.setAllControlsVisiblity(
            View.VISIBLE, View.GONE, View.VISIBLE, View.GONE
            , View.VISIBLE, View.VISIBLE, View.GONE
        )


        videoPlayer.tinyBackImageView.visibility = View.GONE

        videoPlayer.positionInList = helper.adapterPosition
        videoPlayer.setUp(item.video, 1, item.title)
        videoPlayer.setDuration(item.video_time)

        //播放头部

        if (first) {
            // Non-header items bound earlier do not use up the flag; only a header item does. Once
            // it is set, later binds never autoplay.
            if(item.isVideoHead){
                first = false
                videoPlayer.postDelayed(Runnable { videoPlayer.startVideo() }, 500)
            }
        }

        // Registers iv_more so its clicks reach the adapter's child-click listener.
        helper.addOnClickListener(R.id.iv_more)


    }
}
