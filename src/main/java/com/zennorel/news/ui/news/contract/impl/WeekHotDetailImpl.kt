/*
 * Presenter that loads a week-hot detail and paged section news, then reports each result or
 * failure to the attached view. Both requests run checkTextLine on every news item in a map step,
 * then apply applyNetworkSchedulers and subscribe through bridgeSubscribe. The section callbacks
 * also carry section_id, so the view can tell which section's request finished.
 */
package com.zennorel.news.ui.news.contract.impl

import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.news.common.ResultBean
import com.zennorel.news.common.ui.BaseListBean
import com.zennorel.news.manager.ApiManager
import com.zennorel.news.ui.home.model.NewsListBean
import com.zennorel.news.ui.home.model.checkTextLine
import com.zennorel.news.ui.news.contract.WeekHotDetailContract
import com.zennorel.news.ui.news.model.WeekHotDetailModel

class WeekHotDetailImpl : BaseMvpBridgePresenterImpl<WeekHotDetailContract.View>(),
    WeekHotDetailContract.Presenter {
    override fun getHotWeekDetail(id: String) {
        // Each news item in every section goes through checkTextLine before the view receives the
        // model; a null section_list or news_list is skipped by the safe calls.
        val observable = ApiManager.awesomeService.getWeekHotDetailList(id).map {
            it.data.section_list?.forEach { sectionItem ->
                sectionItem.news_list?.forEach {news->
                    news.checkTextLine()
                }
            }
            // The same result object is returned, so the stream's type stays
            // ResultBean<WeekHotDetailModel>.
            it
        }.compose(applyNetworkSchedulers())
        bridgeSubscribe(observable, { entity: ResultBean<WeekHotDetailModel>? ->
            mView?.getHotWeekDetailSuccess(entity!!.data)
        }, {
            mView?.getHotWeekDetailFail()
        })
    }

    override fun getSectionHotList(special_id: String, section_id: String,page_no:Int) {
        val observable = ApiManager.awesomeService.getSectionNewsList(
            special_id,
            section_id, page_no
        ).map {
            // Each item in this page's list goes through checkTextLine before the view receives
            // it.
            it.data.list.forEach {news->
                news.checkTextLine()
            }
            it
        }
            .compose(applyNetworkSchedulers())
        bridgeSubscribe(observable, { entity: ResultBean<BaseListBean<NewsListBean>>? ->
            mView?.getSectionHotListSuccess(section_id,entity!!.data)
        }, {
            // section_id is passed back so the view can tell which section's load failed.
            mView?.getSectionHotListFail(section_id)
        })
    }
}
