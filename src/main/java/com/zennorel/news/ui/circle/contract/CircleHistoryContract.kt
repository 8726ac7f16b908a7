/*
 * Search history contract: the presenter saves, lists and clears HistoryModel entries for one
 * module, and each operation reports back through its own view callback.
 */
package com.zennorel.news.ui.circle.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.news.ui.circle.model.HistoryModel

object CircleHistoryContract {

    interface View : BaseMvpView {
        fun saveSearchSuccess(searchHistory: HistoryModel)

        fun getHistorySuccess(list: List<HistoryModel>)//获取历史记录成功

        fun cleanSearchHistorySuccess(list: List<HistoryModel>, position: Int)//清空历史记录成功

    }

    interface Presenter : BaseMvpPresenter<CircleHistoryContract.View> {
        fun saveSearchHistory(searchHistory: HistoryModel)

        fun getHistory(moduleId: Int)

        /**
         * 清空历史记录
         * @param searchText 传入的话为删一条记录
         */
        fun cleanSearchHistory(moduleID:Int,searchText: String = "", position: Int = -1)
    }


}
