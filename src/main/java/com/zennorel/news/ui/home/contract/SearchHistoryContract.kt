/*
 * Pairs a presenter that loads, saves, deletes and clears stored search history and fetches a
 * keyword list with a view told of the loaded history, each newly saved entry and the keywords.
 * Deleting one entry or all entries has no view callback here.
 */
package com.zennorel.news.ui.home.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.news.ui.circle.model.HistoryModel
import com.zennorel.news.ui.home.model.KeywordListBean

class SearchHistoryContract {
    interface Presenter : BaseMvpPresenter<View> {
        fun loadHistory()
        fun saveHistroy(keyword: String)
        fun deleteHistory(history: HistoryModel)
        fun deleteAllHistroy(list: List<HistoryModel>)
        fun keyworkList()
    }
    interface View : BaseMvpView {
        fun loadHistorySuccess(list: List<HistoryModel>)
        fun saveHistorySuccess(history: HistoryModel)
        fun getKeyworkSuccess(list: MutableList<KeywordListBean>)
    }
}
