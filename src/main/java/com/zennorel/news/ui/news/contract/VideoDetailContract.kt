/*
 * Contract for the video detail page. It loads a video with a page number, marks a video as
 * uninteresting and sets the favourite state.
 */
package com.zennorel.news.ui.news.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.news.ui.news.model.VideoDetailBean

class VideoDetailContract {
    interface View : BaseMvpView {
        fun onVideoDetailSuccess(bean: VideoDetailBean)

        fun onVideoDetailFail()

        fun collectNewsFail(position: Int)

        fun cancelCollectNewsFail(position: Int)
    }

    interface Presenter : BaseMvpPresenter<View> {
        fun videoDetail(id: String, page_no: Int)

        /**
         * The reason arguments are nullable, so any of them can be left out.
         */
        fun uninterest(news_id: String, poor_quality: Int?, repeat: Int?, source: String?)

        /**
         * Unlike the article contracts, collectNews takes a position first, and both failure
         * callbacks on the view give it back.
         */
        fun collectNews(position: Int, id: String, state: Int)
    }
}
