/*
 * Renders message rows under pinned headers. Each content row shows its title, a time line that
 * depends on its type, the complaint remark for type 3, and read or unread styling. readMessage
 * marks one message read in place and refreshes only its row, so the list does not need reloading.
 */
package com.zennorel.news.ui.setting.adapter

import android.content.Context
import com.zennorel.business.utils.DateTimeUtil
import com.zennorel.core.ext.color
import com.zennorel.news.R
import com.zennorel.news.common.pinned.BasePinnedAdapter
import com.zennorel.news.ui.setting.model.MessageItemModel
import com.chad.library.adapter.base.BaseViewHolder

class MessagePinnedAdapter(context: Context): BasePinnedAdapter<MessageItemModel>() {

   var context = context

    /**
     * Loaded once at construction; each entry is a format template, indexed by message type minus
     * one.
     */
    private var arrayMessageTime = context.resources.getStringArray(R.array.message_time)

    override fun getItemContentLayout(): Int {
        return R.layout.item_message_content
    }

    override fun getItemHeaderLayout(): Int {
        return R.layout.item_message_header
    }

    override fun convertContent(helper: BaseViewHolder, item: MessageItemModel) {
        helper.setText(R.id.tv_type, item.title)
        // Types outside 1..size have no template, so the time view is hidden. With three
        // templates, type 3 uses index 2 and type 4 hides the time.
        val show = item.type > 0 && item.type <= arrayMessageTime.size
        helper.setGone(R.id.tv_time, show)
        if (show) {
            val arrayMessageTime = arrayMessageTime[item.type - 1]
            val time = String.format(arrayMessageTime, DateTimeUtil.converTime(item.create_time))
            helper.setText(R.id.tv_time, time)
        }
        //投诉类型
        if (3 == item.type) {
            helper.setGone(R.id.tv_complaints_type, true)
            helper.setText(R.id.tv_complaints_type, item.remark)
        } else {
            helper.setGone(R.id.tv_complaints_type, false)
        }
        if (item.isRead) {
            helper.setGone(R.id.tv_content_type, false)
            helper.setTextColor(R.id.tv_content, R.color.color_message_read.color())
        } else {
            helper.setGone(R.id.tv_content_type, true)
            helper.setTextColor(R.id.tv_content, R.color.color_message_unread.color())
        }
        helper.setText(R.id.tv_content, item.describe)
    }

    fun readMessage(message: MessageItemModel) {
        // Entries whose data is not a MessageItemModel, such as headers, are skipped. Matching
        // uses equals, so every equal entry is marked read and redrawn.
        data.forEachIndexed { index, entity ->
            (entity.data as? MessageItemModel)?.let {
                if (it == message) {
                    it.is_read = 1
                    notifyItemChanged(index)
                }
            }
        }
    }
}
