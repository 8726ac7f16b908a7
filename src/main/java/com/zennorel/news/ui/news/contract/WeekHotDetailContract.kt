/*
 * Contract for a weekly hot topic page. The detail is fetched by id, and each section's list is
 * fetched by topic id, section id and page.
 */
package com.zennorel.news.ui.news.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.news.common.ui.BaseListBean
import com.zennorel.news.ui.home.model.NewsListBean
import com.zennorel.news.ui.news.model.WeekHotDetailModel

object WeekHotDetailContract {
    interface View : BaseMvpView{
        fun getHotWeekDetailSuccess(bean: WeekHotDetailModel)

        fun getHotWeekDetailFail()

        /**
         * Section callbacks carry a String section_id, so results for different sections can be
         * told apart.
         */
        fun getSectionHotListSuccess(section_id: String, bean: BaseListBean<NewsListBean>)

        fun getSectionHotListFail(section_id: String)
    }

    interface Presenter : BaseMvpPresenter<View>{
        fun getHotWeekDetail(id: String)

        fun getSectionHotList(special_id: String, section_id: String, page_no: Int)
    }
}
