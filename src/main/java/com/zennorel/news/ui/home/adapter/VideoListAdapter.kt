/*
 * Video list adapter: BaseNewsListAdapter flagged as not the news module and without the delete
 * option.
 */
package com.zennorel.news.ui.home.adapter

/**
 * 视频列表适配器
 */
class VideoListAdapter : BaseNewsListAdapter() {
    override fun isNewsMoudle() = false

    override fun isShowDelete(): Boolean {
        return false
    }


}
