/*
 * Prepares a CircleModel for display by formatting its create time, removing line breaks from
 * content and building spannable text from the cleaned content.
 */
package com.zennorel.news.ui.circle.ext

import com.zennorel.business.utils.DateTimeUtil
import com.zennorel.news.ui.circle.model.CircleModel
import com.zennorel.news.ui.circle.utils.DynamicContentSpanableString

fun CircleModel.initContent() {
    createTimeStr = DateTimeUtil.converTime(create_time)
    // For example, "a\r\nb" becomes "ab".
    content = content.replace("\r", "").replace("\n", "")
    spannableStringContent =
        DynamicContentSpanableString()
            .setReplyLinkModels(content)
}
