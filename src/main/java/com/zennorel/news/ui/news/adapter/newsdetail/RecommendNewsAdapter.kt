/*
 * Lists recommended news under an article, one row per NewsListBean in news_list. Each row shows
 * title, time, source and browse count, with the title greyed once read. Depending on type, a row
 * also shows a play mark, a duration or an image count. A tap opens the activity for that type,
 * marks the item read and rebinds the row so its colour changes. addNews appends to the same list
 * and notifies only the new range.
 */
package com.zennorel.news.ui.news.adapter.newsdetail

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.zennorel.core.commonext.gone
import com.zennorel.core.commonext.visible
import com.zennorel.core.ext.dpToPx
import com.zennorel.core.ext.loadGlidUrl
import com.zennorel.core.ext.str
import com.zennorel.core.util.UIUtil
import com.zennorel.news.R
import com.zennorel.news.ui.home.adapter.HomeViewHolder
import com.zennorel.news.ui.home.adapter.SimpleVLayoutAdapter
import com.zennorel.news.ui.home.model.NewsListBean
import com.zennorel.news.ui.home.model.getIssueTime
import com.zennorel.news.ui.news.NewsAtlasActivity
import com.zennorel.news.ui.news.NewsDetailActivity
import com.zennorel.news.ui.news.NewsSubjectActivity
import com.zennorel.news.ui.news.NewsVideoActivity

/**
 * 新闻详情页推荐新闻列表
 */
class RecommendNewsAdapter(val activity: Activity, val news_list: MutableList<NewsListBean> = mutableListOf()) :
    SimpleVLayoutAdapter(activity, news_list.size, LinearLayoutHelper()) {
    /**
     * Read and unread title colours, resolved once when the adapter is built.
     */
    var colorRead = UIUtil.getColor(R.color.text_grey)
    var colorUnRead = UIUtil.getColor(R.color.black)

    init {
        setOnItemClickLisnter { position, view ->
            val it = news_list[position]
            // Types 1 to 4 open the detail, video, subject and atlas screens. Any other type opens
            // nothing but is still marked read and refreshed.
            when (it.type) {
                1 -> {
                    NewsDetailActivity.launch(activity, it)
                }
                2 -> {
                    NewsVideoActivity.launch(activity, it)
                }
                3 -> {
                    NewsSubjectActivity.launch(activity, it)
                }
                4 -> {
                    NewsAtlasActivity.launch(activity, it)
                }
            }
            it.read()
            notifyItemChanged(position)
        }
    }

    /**
     * The count comes from the live list, not the size given to the super constructor, so rows
     * added by addNews are counted.
     */
    override fun getItemCount(): Int {
        return news_list.size
    }

    fun addNews(news: List<NewsListBean>) {
        news_list.addAll(news)
        // New rows start at the old size. With 10 rows and 5 added the list holds 15, so start is
        // 15 − 5 = 10 and count is 5.
        notifyItemRangeInserted(news_list.size - news.size, news.size)
    }

    override fun onBindViewHolder(holder: HomeViewHolder, pos: Int) {
        super.onBindViewHolder(holder, pos)
        val view = holder.itemView
        val it = news_list[pos]
        val tvTitle = view.findViewById<TextView>(R.id.tv_title)
        tvTitle.text = it.title
        val tvDate = view.findViewById<TextView>(R.id.tv_news_date) as TextView
        tvDate.text = it.getIssueTime()
        val tvPublisher = view.findViewById<TextView>(R.id.tv_publisher) as TextView
        tvPublisher.text = it.source
        val tvBrowse = view.findViewById<TextView>(R.id.tv_read) as TextView
        tvBrowse.text = it.browse_total_str

        if (it.isRead()) {
            tvTitle.setTextColor(colorRead)
        } else {
            tvTitle.setTextColor(colorUnRead)
        }
        // Only the first cover image is loaded, with 4 dp corners. A null or empty list loads
        // nothing.
        it.cover_img?.let {
            val imgList = it
            if (imgList.isNotEmpty()) {
                val imgUrl = imgList[0]
                imgUrl.loadGlidUrl(view.findViewById<ImageView>(R.id.iv_simple), radius = dpToPx(4))
            }
        }
        var ivPlay = view.findViewById<View>(R.id.iv_play)
        var tvMulti = view.findViewById<TextView>(R.id.tv_multi)
        var tvDuration = view.findViewById<TextView>(R.id.tv_duration)
        // Types 1 and 3 hide all three overlays. Types 2 and 4 each show their own.
        when (it.type) {
            1, 3 -> {
                ivPlay.gone()
                tvMulti.gone()
                tvDuration.gone()
            }
            2 -> {//视频
                // The duration is shown only when video_time is non-empty.
                if (!TextUtils.isEmpty(it.video_time)) {
                    tvDuration.visible()
                    tvDuration.text = it.video_time
                } else {
                    tvDuration.gone()
                }
                ivPlay.visible()
                tvMulti.gone()
            }

            4 -> {//图集
                ivPlay.gone()
                tvMulti.visible()
                tvDuration.gone()
                // A null atlas counts as 0 images.
                tvMulti.text = str(R.string.multi_num, it.atlas?.size ?: 0)
            }

        }

    }

    override fun getLayoutResource(layoutType: Int) = R.layout.item_news_detail_recomm
}
