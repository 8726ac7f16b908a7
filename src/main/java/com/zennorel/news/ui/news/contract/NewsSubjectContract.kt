package com.zennorel.news.ui.news.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.news.common.ui.BaseListBean
import com.zennorel.news.ui.home.model.NewsListBean
import com.zennorel.news.ui.news.model.NewsDetailBean

/**
 * @description 专题
 */
class NewsSubjectContract {
    /**
     * Section callbacks carry section_id, so results from several sections can each be matched to
     * the right section.
     */
    interface View : BaseMvpView {
        /**
         * 获取详情成功
         */
        fun onNewsDetailSuccess(bean: NewsDetailBean)

        /**
         * 获取栏目成功
         */
        fun onSectionNewsListSuccess(section_id: Int, bean: BaseListBean<NewsListBean>)


        /**
         * 获取栏目失败
         */
        fun onSectionNewsListFail(section_id: Int)

        /**
         * 获取详情失败
         */
        fun onNewsDetailFail()

        /**
         * 收藏失败
         */
        fun collectNewsFail()

        /**
         * 取消收藏失败
         */
        fun cancelCollectNewsFail()
    }

    /**
     * sectionNewsList needs both special_id and section_id, and page_no pages within one section.
     * collectNews uses state 1 to collect and 0 to cancel.
     */
    interface Presenter : BaseMvpPresenter<View> {
        /**
         * @param id
         * 新闻详情
         */
        fun newsDetail(id: String)

        /**
         * @description 收藏新闻
         * @param state yes 1 no 0
         */
        fun collectNews(id: String, state: Int)

        /**
         * @param special_id 专题id
         * @param section_id 栏目id
         * @param page_no 页码
         * 获取栏目新闻列表
         */
        fun sectionNewsList(special_id: String, section_id: Int, page_no: Int)
    }
}
