/*
 * Tells the adapter's load-more footer to use the view_video_load_more layout, and gives the ids
 * of its loading, failure and end views inside that layout.
 */
package com.zennorel.news.ui.news.widget

import com.zennorel.news.R
import com.chad.library.adapter.base.loadmore.LoadMoreView

/**
 * 视频详情列表的加载更多
 */
class VideoLoadMoreView : LoadMoreView() {

    override fun getLayoutId(): Int = R.layout.view_video_load_more

    override fun getLoadingViewId(): Int = R.id.video_load_more_loading

    override fun getLoadFailViewId(): Int = R.id.video_load_more_fail

    override fun getLoadEndViewId(): Int = R.id.video_load_more_end
}
