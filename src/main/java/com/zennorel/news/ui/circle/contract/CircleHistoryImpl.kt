/*
 * Keeps per-module search history in a local ActiveAndroid table, split by the logged-in member
 * id, or by a NULL user_id for guests. Each method wraps its database work in an Observable,
 * applies applyNetworkSchedulers and subscribes through bridgeSubscribe. Results reach the view
 * through the success callback and errors through showError. saveSearchHistory keeps a repeated
 * text to one row and caps each user-module list, getHistory lists newest first, and
 * cleanSearchHistory deletes either one text or a whole module.
 */
package com.zennorel.news.ui.circle.contract

import com.activeandroid.ActiveAndroid
import com.activeandroid.query.Delete
import com.activeandroid.query.Select
import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.news.FYNewsApplication
import com.zennorel.news.manager.UserManeger
import com.zennorel.news.ui.circle.model.HistoryModel
import io.reactivex.Observable

/**
 * Every view call goes through mView?, so nothing happens if no view is attached when a result
 * arrives.
 */
class CircleHistoryImpl : BaseMvpBridgePresenterImpl<CircleHistoryContract.View>(), CircleHistoryContract.Presenter {
    /**
     * Deletes the current user's rows, or the guest rows, for moduleID. A non-empty searchText
     * narrows the delete to that one text.
     */
    override fun cleanSearchHistory(moduleID:Int,searchText: String, position: Int) {
        bridgeSubscribe(Observable.create<MutableList<HistoryModel>> {
            val mutableList = if (FYNewsApplication.instance.checkLogin(false))
                // Logged-in users match their member id and guests match user_id IS NULL, the same
                // split that saveSearchHistory and getHistory use.
                Delete().from(HistoryModel::class.java).where("user_id = '${UserManeger.instance.memberId}'").and("module_id = '$moduleID'").let {
                    if (searchText.isNotEmpty()) it.and("search_text = ?", searchText)
                    it.execute<HistoryModel>()
                }
            else
                Delete().from(HistoryModel::class.java).where("user_id is NULL").and("module_id = '$moduleID'").let {
                    if (searchText.isNotEmpty()) it.and("search_text = ?", searchText)
                    it.execute<HistoryModel>()
                }

            // A null execute result becomes an empty list, so cleanSearchHistorySuccess always
            // receives a non-null list.
            it.onNext(mutableList ?: mutableListOf())

        }.compose(applyNetworkSchedulers()), {
            mView?.cleanSearchHistorySuccess(it, position)
        }, {
            mView?.showError(it.message)
        })
    }


    override fun saveSearchHistory(searchHistory: HistoryModel) {
        val observable = Observable.create<HistoryModel> {


            // All lookups, deletes and the save share one transaction. setTransactionSuccessful is
            // reached only if nothing throws; otherwise endTransaction in finally ends it without
            // committing.
            ActiveAndroid.beginTransaction()
            try {
                val moduleID = searchHistory.moduleID
                //判断是否有重复
                val isLogin = FYNewsApplication.instance.checkLogin(false)
                val userId = if (isLogin) UserManeger.instance.memberId else null

                // userID is set before saving, so the new row lands in the same user or guest
                // partition that the queries below filter on.
                searchHistory.userID = userId

                val isExist = if (isLogin)
                    Select().from(HistoryModel::class.java).where("search_text=?", searchHistory.searchHistoryText).and("user_id = '${userId}'").and("module_id = '${moduleID}'").exists()
                else
                    Select().from(HistoryModel::class.java).where("search_text=?", searchHistory.searchHistoryText).and("user_id is NULL ").and("module_id = '${moduleID}'").exists()

                if (isExist) {
                    val searchHistory1 = if (isLogin)
                        Select().from(HistoryModel::class.java).where("search_text=?", searchHistory.searchHistoryText)
                                .and("user_id = '${userId}'").and("module_id = '${moduleID}'").execute<HistoryModel>()
                    else
                        Select().from(HistoryModel::class.java).where("search_text=?", searchHistory.searchHistoryText).and("user_id is NULL")
                                .and("module_id = '${moduleID}'").execute<HistoryModel>()

                    // Every earlier copy of the text is deleted, so the save below leaves exactly
                    // one row, holding the highest Id.
                    for (homeCategoryTab in searchHistory1) {
                        Delete().from(HistoryModel::class.java).where("Id=?", homeCategoryTab.id).execute<HistoryModel>()
                    }
                } else {
                    val countModel = if (isLogin)
                        Select().from(HistoryModel::class.java).where("user_id = '${userId}'").and("module_id = '${moduleID}'").count()
                    else
                        Select().from(HistoryModel::class.java).where("user_id is NULL").and("module_id = '${moduleID}'").count()
                    // Worked example: with 15 rows stored and a new text, the lowest-Id row is
                    // deleted and the save brings the count back to 15. A repeated text skips this
                    // branch because it removes its own copy instead.
                    if (countModel >= 15) {
                        val searchHistory1 = if (isLogin)
                            Select().from(HistoryModel::class.java).where("user_id = ? ", userId).and("module_id = ? ", moduleID).orderBy("Id ASC").execute<HistoryModel>()
                        else
                            Select().from(HistoryModel::class.java).where("user_id is NULL ").and("module_id = ? ", moduleID).orderBy("Id ASC").execute<HistoryModel>()
                        // Sorting by Id ASC makes index 0 the oldest saved row.
                        Delete().from(HistoryModel::class.java).where("Id=?", searchHistory1[0].id).execute<HistoryModel>()
                    }
                }

                searchHistory.save()
                ActiveAndroid.setTransactionSuccessful()
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                ActiveAndroid.endTransaction()
            }

            // searchHistory, now carrying userID, is emitted after the transaction has been
            // closed.
            it.onNext(searchHistory)
        }.compose(applyNetworkSchedulers())

        bridgeSubscribe(observable, {
            mView?.saveSearchSuccess(it)

        }, {
            mView?.showError(it.message)
        })
    }

    /**
     * Sorting by id DESC puts the most recently saved text first, which is where saveSearchHistory
     * moves a repeated query.
     */
    override fun getHistory(moduleId: Int) {
        bridgeSubscribe(Observable.create<MutableList<HistoryModel>> {
            val mutableList = if (FYNewsApplication.instance.checkLogin(false))
                Select().from(HistoryModel::class.java).where("user_id = ? ", UserManeger.instance.memberId).and("module_id = ? ", moduleId).orderBy("id DESC").execute<HistoryModel>()
            else
                Select().from(HistoryModel::class.java).where("user_id is NULL ").and("module_id = ? ", moduleId).orderBy("id DESC").execute<HistoryModel>()
            it.onNext(mutableList)

        }.compose(applyNetworkSchedulers()), {
            mView?.getHistorySuccess(it)
        }, {
            mView?.showError(it.message)
        })
    }
}
