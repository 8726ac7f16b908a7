/*
 * Groups message items under a date string for a pinned-header list, with the date as header key
 * and the items as content.
 */
package com.zennorel.news.ui.setting.model

import com.zennorel.news.common.pinned.IPinnedContent
import com.zennorel.news.common.pinned.IPinnedHeader

data class MessageModel(var date:String, var list:List<MessageItemModel>):IPinnedHeader {
    override val key: String
        get() = date

    override val contentList: List<IPinnedContent>
        get() = list

}
