package com.zennorel.news.common.pinned

/**
 * Section header whose key becomes the header row's text.
 */
interface IPinnedHeader {
    val key: String
    val contentList: List<IPinnedContent>
}
