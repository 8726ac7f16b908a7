/*
 * Shows a list of news items as one linear section of a virtual-layout page, picking a layout and
 * a binding routine from each item's itemType. getItemViewType and onBindViewHolder both pass the
 * type through updateWeekHotFirstType, so the layout that gets inflated and the routine that fills
 * it always agree. Each bind first runs setCommonInfo for the shared text fields, then one
 * type-specific setter for images or video. A tap opens an activity chosen by the item's type,
 * marks the item read and rebinds that row, which turns its title to the read colour.
 */
package com.zennorel.news.ui.news.adapter.subject

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.jzvd.JZVideoPlayerStandard
import cn.jzvd.OnVideoClickListener

import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.zennorel.core.commonext.invisible
import com.zennorel.core.commonext.visible
import com.zennorel.core.ext.color
import com.zennorel.core.ext.dpToPx
import com.zennorel.core.ext.loadGlidUrl
import com.zennorel.core.ext.str
import com.zennorel.core.util.UIUtil
import com.zennorel.news.R
import com.zennorel.news.global.Global
import com.zennorel.news.ui.home.adapter.HomeViewHolder
import com.zennorel.news.ui.home.adapter.SimpleVLayoutAdapter
import com.zennorel.news.ui.home.model.getIssueTime
import com.zennorel.news.ui.home.model.NewsListBean
import com.zennorel.news.ui.news.NewsAtlasActivity
import com.zennorel.news.ui.news.NewsDetailActivity
import com.zennorel.news.ui.news.NewsSubjectActivity
import com.zennorel.news.ui.news.NewsVideoActivity

class SubjectSectionListAdapter(
        val activity: Activity,
        val news_list: MutableList<NewsListBean> = mutableListOf(),
        private val isWeekAdapter: Boolean = false
) : SimpleVLayoutAdapter(activity, news_list.size, LinearLayoutHelper()) {

    /**
     * Reads the live list size rather than the count given to the superclass at construction, so
     * rows added later through addNews are counted.
     */
    override fun getItemCount(): Int = news_list.size
    override fun getItemViewType(position: Int): Int {
        return updateWeekHotFirstType(position, news_list[position].itemType)
    }

    // In the week adapter the first simple-photo item is shown as a big photo
    private fun updateWeekHotFirstType(position: Int, itemType: Int): Int {
        // Example: in a week adapter, an item at position 0 with itemType 302 becomes 301, so it
        // gets item_news_one_big_photo and setOneBigPhoto; at position 1 it stays 302. Other types
        // pass through unchanged.
        if (position == 0 && isWeekAdapter) {
            if (itemType == 300 ||
                    itemType == 302) {
                return 301
            }
        }
        return itemType
    }


    init {
        setOnItemClickLisnter { position, _ ->
            val bean = news_list[position]
            // Types with no branch open nothing, but the item is still marked read and redrawn.
            when (bean.type) {
                1 -> {
                    NewsDetailActivity.launch(activity, bean)
                }
                2 -> {
                    NewsVideoActivity.launch(activity, bean)
                }
                3 -> {
                    NewsSubjectActivity.launch(activity, bean)
                }
                4 -> {
                    NewsAtlasActivity.launch(activity, bean)
                }
            }
            bean.read()
            // Rebinding the row runs setCommonInfo again, which now picks colorRead for the title.
            notifyItemChanged(position)
        }
    }

    fun addNews(news: List<NewsListBean>) {
        this.news_list.addAll(news)
        // The whole list is refreshed, not only the appended range.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val bean = news_list[position]
        setCommonInfo(holder, bean)
        val itemType = updateWeekHotFirstType(position, bean.itemType)
        when (itemType) {
            300,
            302 -> setSimplePhoto(holder, bean)

            301 -> setOneBigPhoto(holder, bean)

            100 -> setSubjectInfo(holder, bean)

            400 -> setMultiPhoto(holder, bean)

            500 -> setAlbum(holder, bean)

            600 -> setVideoDetail(holder, bean)

        }

    }

    /**
     * Runs before every type-specific setter, so a setter that sets the title colour again, such
     * as setOneBigPhoto, overrides the read or unread colour set here.
     */
    fun setCommonInfo(helper: HomeViewHolder, news: NewsListBean) {
        helper.itemView.findViewById<TextView>(R.id.tv_date).text = getIssueTime(news.issue_time())
        helper.itemView.findViewById<TextView>(R.id.tv_publisher).text = news.source
        val title = helper.itemView.findViewById<TextView>(R.id.tv_title)
        title.text = news.title
        title.setTextColor(if (news.isRead()) colorRead else colorUnRead)
        helper.itemView.findViewById<TextView>(R.id.tv_read).text = news.browse_total_str
    }

    /**
     * Resolved once per adapter instance; setCommonInfo and the video click callbacks pick between
     * these two.
     */
    var colorRead = UIUtil.getColor(R.color.text_grey)
    var colorUnRead = UIUtil.getColor(R.color.black)

    private fun setSimplePhoto(helper: HomeViewHolder, news: NewsListBean) {

        val coverImg = news.cover_img
        // With a null or empty cover list nothing is loaded, so the image view keeps whatever it
        // last showed.
        if (coverImg?.isNotEmpty() == true) {

            coverImg[0].loadGlidUrl(helper.itemView.findViewById(R.id.iv_simple), radius = dpToPx(4))

        }
    }

    private fun setOneBigPhoto(helper: HomeViewHolder, news: NewsListBean) {
        // The title is white on this layout whether or not the item is read, because this call
        // comes after setCommonInfo.
        helper.itemView.findViewById<TextView>(R.id.tv_title).setTextColor(color(R.color.white))
        val coverImg = news.cover_img
        if (coverImg?.isNotEmpty() == true) {
            coverImg[0].loadGlidUrl(helper.itemView.findViewById(R.id.iv_simple), radius = dpToPx(4))
        }
    }

    private fun setSubjectInfo(helper: HomeViewHolder, news: NewsListBean) {
        val coverImg = news.cover_img
        if (coverImg?.isNotEmpty() == true) {
            coverImg[0].loadGlidUrl(helper.itemView.findViewById(R.id.iv_simple), radius = Global.IMAGE_RADIUS)
        }
    }

    private fun setMultiPhoto(helper: HomeViewHolder, news: NewsListBean) {
        val coverImg = news.cover_img
        if (coverImg?.isNotEmpty() == true) {

            // Two covers fill two slots, three or more fill all three, and a single cover fills the
            // first slot and leaves the placeholder in the other two.
            if (coverImg.size == 2) {
                coverImg[0].loadGlidUrl(helper.itemView.findViewById(R.id.image1), radius = Global.IMAGE_RADIUS)
                coverImg[1].loadGlidUrl(helper.itemView.findViewById(R.id.image2), radius = Global.IMAGE_RADIUS)
                // Holders are reused, so the later branches make image3 visible again after this
                // branch has hidden it.
                helper.itemView.findViewById<View>(R.id.image3).invisible()
            } else if (coverImg.size >= 3) {
                coverImg[0].loadGlidUrl(helper.itemView.findViewById(R.id.image1), radius = Global.IMAGE_RADIUS)
                coverImg[1].loadGlidUrl(helper.itemView.findViewById(R.id.image2), radius = Global.IMAGE_RADIUS)
                coverImg[2].loadGlidUrl(helper.itemView.findViewById(R.id.image3), radius = Global.IMAGE_RADIUS)
                helper.itemView.findViewById<View>(R.id.image3).visible()
            } else {
                coverImg[0].loadGlidUrl(helper.itemView.findViewById(R.id.image1), radius = Global.IMAGE_RADIUS)
                helper.itemView.findViewById<ImageView>(R.id.image2).setImageResource(R.drawable.default_img_holder)
                helper.itemView.findViewById<ImageView>(R.id.image3).setImageResource(R.drawable.default_img_holder)
                helper.itemView.findViewById<View>(R.id.image3).visible()
            }
        }
    }

    private fun setAlbum(helper: HomeViewHolder, news: NewsListBean) {
        val coverImg = news.cover_img
        if (coverImg?.isNotEmpty() == true) {
            coverImg[0].loadGlidUrl(helper.itemView.findViewById(R.id.iv_multi), radius = Global.IMAGE_RADIUS)
            val atlasList = news.atlas
            if (atlasList != null) {
                // The count comes from the atlas list size, not from the number of covers; a null
                // atlas leaves the text as it was.
                helper.itemView.findViewById<TextView>(R.id.tv_multi).text = str(R.string.multi_num, atlasList.size)
            }
        } else {
            // Without covers the album shows a count of 0 and the placeholder image.
            helper.itemView.findViewById<TextView>(R.id.tv_multi).text = str(R.string.multi_num, 0)
            helper.itemView.findViewById<ImageView>(R.id.iv_multi).setImageResource(R.drawable.default_img_holder)
        }
    }




    private fun setVideoDetail(helper: HomeViewHolder, news: NewsListBean) {

        val standard = helper.itemView.findViewById<JZVideoPlayerStandard>(R.id.video_player)
        // Each bind resets the player (type, control visibility, state, progress) before loading
        // this item's video, because the view may still hold another item's playback.
        standard.setType(1)
        standard.setAllControlsVisiblity(View.GONE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.VISIBLE, View.GONE)
        //封面
        val coverImg = news.cover_img
        if (coverImg?.isNotEmpty() == true) {
            coverImg[0].loadGlidUrl(standard.thumbImageView, placeholder = R.drawable.default_img_holder)
        }
        //设置状态为正常
        standard.setState(0)
        //重置进度和时间
        standard.resetProgressAndTime()
        //隐藏返回键
        val tinyBackImageView = standard.tinyBackImageView
        tinyBackImageView.setVisibility(View.GONE)

        // The player records which adapter row it belongs to.
        standard.positionInList = helper.adapterPosition
        standard.setUp(news.video,
                1,
                news.title)
        standard.setDuration(news.video_time)
        // The size text is the two fields joined with no space, e.g. "12.5" and "MB" give
        // "12.5MB".
        standard.setVideoSize(news.video_size + news.video_size_unit)
        standard.setOnVideoClickListener(object : OnVideoClickListener {
            override fun onVideoClick(position: Int) {
                // Only this bound view is recoloured and no rebind is asked for; the read state
                // stored in the item makes setCommonInfo pick colorRead on the next bind.
                helper.itemView.findViewById<TextView>(R.id.tv_title).setTextColor(colorRead)
                news.read()
            }

            override fun onThumbClick(position: Int) {
                helper.itemView.findViewById<TextView>(R.id.tv_title).setTextColor(colorRead)
                news.read()
            }

        })
    }

    /**
     * Unknown types fall back to the simple-photo layout, but onBindViewHolder has no branch for
     * them, so only the common text is filled.
     */
    override fun getLayoutResource(itemType: Int): Int {
        return when (itemType) {
            300 -> R.layout.item_news_simple_photo

            301 -> R.layout.item_news_one_big_photo

            302 -> R.layout.item_news_simple_photo_three

            100 -> R.layout.item_news_subject

            400 -> R.layout.item_news_three_photo

            500 -> R.layout.item_news_album_photo

            600 -> R.layout.item_news_video

            else -> R.layout.item_news_simple_photo
        }

    }
}
