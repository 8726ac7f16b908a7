package com.zennorel.news.global

import com.zennorel.core.ext.dpToPx

object Global {

    /**
     * Corner radius in px for list cover images (4dp, as the other lists pass dpToPx(4)).
     */
    val IMAGE_RADIUS: Int
        get() = 4.dpToPx()

    const val PAGE_SIZE = Constant.PAGE_SIZE

    const val EXTRA_CHANNEL = Constant.EXTRA_CHANNEL

    /**
     * Wrapped around article HTML; set from the channel init reply (html_header/html_footer).
     */
    var HTML_HEAD: String = ""
    var HTML_FOOD: String = ""

    /**
     * SP key of the unsent circle post draft.
     */
    const val CIRCLE_CREATE_CONTENT = "circle_create_content"

    const val SECRETKEY = "YOUR_SECRET_KEY"
}
