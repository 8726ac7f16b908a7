/*
 * Holds one integer update flag, is_update, for a news detail.
 */
package com.zennorel.news.ui.news.model

data class NewsDetailState(
    var is_update: Int
)
