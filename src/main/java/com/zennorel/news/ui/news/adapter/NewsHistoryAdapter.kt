/*
 * Shows reading history grouped by the day each item was read. addItem appends a date header
 * entity of type 1 the first time a day appears, followed by a news entity of type 2, and mDateMap
 * records which header strings exist. Edit mode, check-all and the position-based selection work
 * through convert, which binds each checkbox and its tag, and onCheckedChanged, which records
 * positions. deleteHistory removes the selected or all news, drops any header left with no news
 * after it, and returns the removed beans.
 */
package com.zennorel.news.ui.news.adapter

import android.text.TextUtils
import android.widget.CompoundButton

import com.zennorel.business.base.PinnedHeaderEntity
import com.zennorel.business.view.BaseHeaderAdapter
import com.zennorel.core.ext.loadGlidUrl
import com.zennorel.core.ext.str
import com.zennorel.core.util.DateUtils
import com.zennorel.news.R
import com.zennorel.news.global.Global
import com.zennorel.news.ui.home.model.getIssueTime
import com.zennorel.news.ui.home.model.NewsListBean
import com.chad.library.adapter.base.BaseViewHolder

/**
 *
 * 阅读记录新闻列表
 */
class NewsHistoryAdapter : BaseHeaderAdapter<PinnedHeaderEntity<Any>>(null), CompoundButton.OnCheckedChangeListener {

    /**
     * Computed once at construction; any read day equal to it is labelled with the today string
     * instead.
     */
    private val today = DateUtils.getDay(System.currentTimeMillis())

    private val mSelectedList = mutableListOf<Int>()
    /**
     * Holds the header strings already added, so addItem creates at most one header per day
     * string.
     */
    private val mDateMap = mutableListOf<String>()

    private var isCheckAll = false

    override fun addItemTypes() {
        // These type numbers match the ones passed to PinnedHeaderEntity in addItem.
        addItemType(1, R.layout.item_news_history_header)
        addItemType(2, R.layout.item_history_news_simple_photo)
    }

    private var isEdit: Boolean = false

    /**
     * Appends to mData without notifying the view. An item whose day was already seen gets no new
     * header, so items must arrive grouped by day. For example, adding days A, B, A puts the
     * second A item under B's header.
     */
    fun addItem(news: NewsListBean) {
        var date = DateUtils.getDay(news.readTime)
        if (date == today) {
            date = str(R.string.today)
        }
        if (!mDateMap.contains(date)) {
            mDateMap.add(date)
            mData.add(PinnedHeaderEntity(date, 1))
        }
        mData.add(PinnedHeaderEntity(news, 2))

    }


    fun setEdit(edit: Boolean) {
        if (isEdit != edit) {
            isEdit = edit
            isCheckAll = false
            mSelectedList.clear()
            notifyDataSetChanged()
        }
    }

    fun setCheckAll(checkAll: Boolean) {
        isCheckAll = checkAll
        mSelectedList.clear()
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: PinnedHeaderEntity<Any>) {
        val data = item.data

        // Header entities carry a String; any other payload is cast to NewsListBean.
        when (data) {
            is String -> {
                helper.setText(R.id.tv_read_date, data)
            }
            else -> {
                data as NewsListBean

                // Same tag-and-detach pattern as a checkbox row: the tag gives onCheckedChanged
                // the position, and detaching keeps setChecked from altering the selection.
                helper.setTag(R.id.cb_select, helper.layoutPosition)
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
                helper.setText(R.id.tv_title, data.title)
                    .setText(R.id.tv_news_date, data.getIssueTime())
                    .setText(R.id.tv_publisher, data.source)
                    .setText(R.id.tv_read, data.browse_total_str)

                data.cover_img?.let {
                    if (it.isNotEmpty()) {
                        val iamgeUrl = it[0]
                        iamgeUrl.loadGlidUrl(helper.getView(R.id.iv_simple), imageRadius = Global.IMAGE_RADIUS)
                    }
                }
                helper.setGone(R.id.iv_play, false)
                    .setGone(R.id.view_overlay, false)
                    .setGone(R.id.tv_multi, false)
                    .setGone(R.id.tv_duration, false)

                when (data.type) {
                    2 -> {
                        helper.setGone(R.id.iv_play, true)
                            .setGone(R.id.view_overlay, true)
                        if (!TextUtils.isEmpty(data.video_time)) {
                            helper.setGone(R.id.tv_duration, true).setText(R.id.tv_duration, data.video_time)

                        }

                    }
                    4 -> {
                        val atlas = data.atlas
                        helper.setGone(R.id.tv_multi, true)
                            .setGone(R.id.view_overlay, true)
                            .setText(R.id.tv_multi, str(R.string.multi_num, atlas?.size ?: 0))
                    }
                }

            }

        }


    }

    override
    fun onCheckedChanged(compoundButton: CompoundButton, b: Boolean) {
        val pos = compoundButton.tag as Int

        if (b) {
            mSelectedList.add(pos)
        } else {
            mSelectedList.remove(pos)
        }

    }

    fun deleteHistory(): List<NewsListBean> {

        val deletes = arrayListOf<NewsListBean>()

        if (isCheckAll) {
            data.forEach {
                if (it.data is NewsListBean) {
                    deletes.add(it.data as NewsListBean)
                }
            }
            data.clear()
            mDateMap.clear()
            notifyDataSetChanged()
        } else {
            // With nothing selected, an empty list is returned and data is left unchanged.
            if (mSelectedList.isEmpty()) {
                return deletes
            }

            // Walks backward so removeAt(i) never shifts indexes still to be checked. The selected
            // positions refer to the list before any deletion; for example, with selection [2, 5],
            // index 5 is removed first and index 2 still points to the same item.
            var i = data.size
            while (--i >= 0) {
                for (index in mSelectedList) {
                    if (i == index) {
                        if (data[i].data is NewsListBean) {
                            deletes.add(data[i].data as NewsListBean)
                            data.removeAt(i)
                            // Removes the value index from the selection. The break that follows
                            // leaves the for loop right after this change.
                            mSelectedList.remove(index)
                        }
                        break
                    }
                }
            }

            // A second backward pass removes headers that end the list or sit directly before
            // another header, meaning days with no news left. For example, [H1, N, H2, H3, N]
            // loses H2.
            var j = data.size
            while (--j >= 0) {
                val header = data[j].data
                if (header is String && (j + 1 >= data.size || data[j + 1].data is String)) {
                    data.removeAt(j)
                    // Forgetting the day lets addItem create its header again later.
                    mDateMap.remove(header)
                }
            }
            notifyDataSetChanged()

        }
        return deletes
    }


}
