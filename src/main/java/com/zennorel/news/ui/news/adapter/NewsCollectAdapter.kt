/*
 * Shows collected news rows with an edit mode that adds a checkbox to each row. The selection is
 * kept either as the positions of checked rows in mSelectedList or as a single check-all flag.
 * setEdit and setCheckAll reset the selection and redraw the list. getSelectNewsId turns whichever
 * state is active into collect ids. deleteCollect removes those ids from data, posts an event for
 * each removed type 2 item, and then clears the selection.
 */
package com.zennorel.news.ui.news.adapter

import android.text.TextUtils
import android.widget.CompoundButton

import com.zennorel.core.ext.loadGlidUrl
import com.zennorel.core.ext.str
import com.zennorel.news.R
import com.zennorel.news.global.Global
import com.zennorel.news.ui.home.model.getIssueTime
import com.zennorel.news.ui.home.model.NewsListBean
import com.zennorel.news.ui.news.model.event.NewsCollectEvent
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 收藏新闻列表
 */
class NewsCollectAdapter : BaseQuickAdapter<NewsListBean, BaseViewHolder>(R.layout.item_history_news_simple_photo),
    CompoundButton.OnCheckedChangeListener {

    private var isEdit: Boolean = false
    private var isCheckAll = false

    /**
     * Holds the layoutPosition values of checked rows while check-all is off. It is emptied
     * whenever edit mode, check-all or the data changes, because stored positions would no longer
     * match rows.
     */
    private val mSelectedList = ArrayList<Int>()

    fun setEdit(edit: Boolean) {
        // Acts only on a real change, so calling it again with the same value keeps the current
        // selection.
        if (isEdit != edit) {
            isEdit = edit
            isCheckAll = false
            mSelectedList.clear()
            notifyDataSetChanged()
        }
    }

    fun getSelectNewsId(): List<Int> {
        val list = arrayListOf<Int>()
        // With check-all on, every item's collect_id is returned and mSelectedList is ignored.
        if (isCheckAll) {
            data.forEach {
                list.add(it.collect_id)
            }
        } else {
            mSelectedList.forEach {
                // Each stored position indexes data directly, so the positions must still match
                // the current data order.
                list.add(data[it]!!.collect_id)
            }
        }
        return list

    }


    fun setCheckAll(checkAll: Boolean) {
        isCheckAll = checkAll
        mSelectedList.clear()
        notifyDataSetChanged()
    }


    override fun convert(helper: BaseViewHolder, news: NewsListBean) {

        helper.setTag(R.id.cb_select, helper.layoutPosition)
        // The listener is removed before the checked state is restored on a recycled view, so
        // setChecked does not fire onCheckedChanged and change mSelectedList. It is reattached
        // below.
        helper.setOnCheckedChangeListener(R.id.cb_select, null)
        if (isEdit) {
            helper.setVisible(R.id.cb_select, true)
            if (isCheckAll) {
                helper.setChecked(R.id.cb_select, true)
            } else {
                if (mSelectedList.contains(helper.layoutPosition)) {
                    helper.setChecked(R.id.cb_select, true)
                } else {
                    helper.setChecked(R.id.cb_select, false)
                }
            }
        } else {
            helper.setGone(R.id.cb_select, false)
        }
        helper.setOnCheckedChangeListener(R.id.cb_select, this)

        helper.setText(R.id.tv_title, news.title)
            .setText(R.id.tv_news_date, news.getIssueTime())
            .setText(R.id.tv_publisher, news.source)

        news.cover_img?.let {
            if (it.isNotEmpty()) {
                val iamgeUrl = it[0]
                iamgeUrl.loadGlidUrl(helper.getView(R.id.iv_simple), imageRadius = Global.IMAGE_RADIUS)
            }
        }
        // Resets the overlay views on every bind because row views are recycled. Type 2 then shows
        // the play icon and a duration if one exists, and type 4 shows the atlas size, or 0 when
        // atlas is null.
        helper.setGone(R.id.iv_play, false)
            .setGone(R.id.view_overlay, false)
            .setGone(R.id.tv_multi, false)
            .setGone(R.id.tv_duration, false)
            .setText(R.id.tv_read, news.browse_total_str)

        when (news.type) {
            2 -> {
                helper.setGone(R.id.iv_play, true)
                    .setGone(R.id.view_overlay, true)
                if (!TextUtils.isEmpty(news.video_time)) {
                    helper.setGone(R.id.tv_duration, true).setText(R.id.tv_duration, news.video_time)
                }
            }
            4 -> {
                val atlas = news.atlas

                helper.setGone(R.id.tv_multi, true)
                    .setGone(R.id.view_overlay, true)
                    .setText(R.id.tv_multi, str(R.string.multi_num, atlas?.size ?: 0))
            }
        }


    }

    override
    fun onCheckedChanged(compoundButton: CompoundButton, b: Boolean) {
        // Reads the row position that convert stored as the checkbox tag.
        val pos = compoundButton.tag as Int

        if (b) {
            mSelectedList.add(pos)
        } else {
            // On a list of Int, remove(pos) removes the value pos, not the entry at index pos.
            mSelectedList.remove(pos)
        }

    }

    /**
     * When the number of ids equals itemCount, the whole list is cleared without scanning it.
     */
    fun deleteCollect(ids: List<Int>) {
        if (ids.size != itemCount) {
            // For each id, scans data and removes only the first item with that collect_id. The
            // iterator lets it remove while looping.
            ids.forEach { id ->
                val iterator = data.iterator()
                while (iterator.hasNext()) {
                    val collect = iterator.next()
                    if (collect.collect_id == id) {
                        if (collect.type == 2) {
                            NewsCollectEvent.post(collect.newsId)
                        }
                        iterator.remove()
                        break
                    }
                }
            }

        } else {
            data.clear()
        }

        // Positions are stale after removal, so the selection is dropped before redrawing.
        mSelectedList.clear()
        notifyDataSetChanged()
    }


}
