/*
 * Home news list adapter: BaseNewsListAdapter flagged as the news module and with the delete
 * option shown.
 */
package com.zennorel.news.ui.home.adapter

/**
 * 首页新闻列表适配器
 */
class NewsListAdapter : BaseNewsListAdapter() {
    override fun isNewsMoudle() = true

    override fun isShowDelete() = true


}
