/*
 * Reuses the base news list for search results, hiding the delete and top markers and answering
 * true to isNewsMoudle.
 */
package com.zennorel.news.ui.home.adapter.history

import com.zennorel.news.ui.home.adapter.BaseNewsListAdapter

class SearchResultAdapter:BaseNewsListAdapter() {

    override fun isShowDelete(): Boolean {
        return false
    }

    override fun isShowTop(): Boolean {
        return false
    }

    override fun isNewsMoudle(): Boolean {
        return true
    }
}
