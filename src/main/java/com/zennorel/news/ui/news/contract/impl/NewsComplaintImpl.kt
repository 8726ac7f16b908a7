/*
 * Presenter that submits a news report and tells the view the outcome. complaint shows a loading
 * state, sends the four fields unchanged, and clears the loading state whichever way the request
 * ends.
 */
package com.zennorel.news.ui.news.contract.impl

import com.zennorel.business.mvp.BaseMvpPresenterImpl
import com.zennorel.news.manager.ApiManager
import com.zennorel.news.manager.apiError
import com.zennorel.news.ui.news.contract.NewsComplaintContract

class NewsComplaintImpl : BaseMvpPresenterImpl<NewsComplaintContract.View>(), NewsComplaintContract.Presenter {
    /**
     * 举报新闻
     * @param news_id 新闻ID
     * @param type 举报类型
     * @param title 举报标题
     * @param content 举报信息
     */
    override fun complaint(news_id: String, type: Int, title: String, content: String) {
        mView?.loading()
        addSubscription(
            ApiManager.awesomeService.complaintNews(news_id, type, title, content)
                .compose(applyNetworkSchedulers())
                .subscribe(
                    {
                        // On success the view is notified before unloading. On error the message
                        // is shown first, and only errors that pass through apiError reach that
                        // block.
                        mView?.onComplaintSuccess()
                        mView?.unloading()
                    }, {
                        it.apiError {
                            mView?.showError(it.message)
                            mView?.unloading()
                        }
                    }
                )
        )
    }
}
