/*
 * Presents a news topic page: its details, the news list of each section and the collect or
 * uncollect action. Each request comes from ApiManager.awesomeService and runs on the schedulers
 * from applyNetworkSchedulers. Each one is registered through addSubscription. Before the view
 * sees any news bean, the map step passes it through checkTextLine. On failure, apiError unwraps
 * the error and the presenter maps it to a matching view callback.
 */
package com.zennorel.news.ui.news.contract.impl

import com.zennorel.business.mvp.BaseMvpPresenterImpl
import com.zennorel.news.manager.ApiManager
import com.zennorel.news.manager.apiError
import com.zennorel.news.ui.home.model.checkTextLine
import com.zennorel.news.ui.news.contract.NewsSubjectContract

class NewsSubjectImpl
    : BaseMvpPresenterImpl<NewsSubjectContract.View>(), NewsSubjectContract.Presenter {
    /**
     * 新闻专题详情
     */
    override fun newsDetail(id: String) {
        // The loading layout shown here is later replaced by either the success layout or the
        // error layout.
        mView?.showLoadingLayout()
        addSubscription(ApiManager.awesomeService.getNewsDetail(id)
            .map {
                // Every news item in every section goes through checkTextLine before the data
                // reaches onNewsDetailSuccess.
                it.data.special_section_list.forEach { bean ->
                    bean.news_list.forEach { bean1 ->
                        checkTextLine(bean1)
                    }
                }
                it
            }
            .compose(applyNetworkSchedulers())
            .subscribe({
                mView?.showSuccessLayout()
                mView?.onNewsDetailSuccess(it.data)
            }, { e ->
                e.apiError {
                    mView?.showError(it.message)
                    // The message is always shown first. Code 5004 then calls onNewsDetailFail,
                    // and any other code shows the error layout instead.
                    if (it.code == 5004) {
                        mView?.onNewsDetailFail()
                    } else {
                        mView?.showErrorLayout()
                    }
                }
            })
        )
    }

    /**
     * 专题下相关分块的新闻列表
     */
    override fun sectionNewsList(special_id: String, section_id: Int, page_no: Int) {
        // No loading layout is shown here. section_id is passed back in both callbacks so the view
        // can match the result to its section.
        addSubscription(ApiManager.awesomeService.sectionNewsList(special_id, section_id, page_no)
            .map {
                it.data.list.forEach { bean ->
                    checkTextLine(bean)
                }
                it
            }
            .compose(applyNetworkSchedulers())
            .subscribe({
                mView?.onSectionNewsListSuccess(section_id, it.data)
            }, { e ->
                e.apiError {
                    mView?.onSectionNewsListFail(section_id)
                }
            })
        )
    }


    /**
     * 收藏、取消收藏专题
     */
    override fun collectNews(id: String, state: Int) {
        addSubscription(ApiManager.awesomeService.collectNews(id, state)
            .compose(applyNetworkSchedulers())
            .subscribe({
            }, { e ->
                e.apiError {
                    mView?.showError(it.message)
                    // Success triggers no view call. A failure with state 0 calls collectNewsFail,
                    // and any other state calls cancelCollectNewsFail, after the message is shown.
                    if (state == 0) {
                        mView?.collectNewsFail()
                    } else {
                        mView?.cancelCollectNewsFail()
                    }
                }
            }))
    }
}
