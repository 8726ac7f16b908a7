/*
 * Keeps the user's search history in a local ActiveAndroid table and fetches a keyword list from
 * the server, passing results to the view. Each method builds an Observable, composes it with
 * applyNetworkSchedulers and hands it to bridgeSubscribe, whose success callback reaches mView
 * only when it is non-null. History rows are always filtered by module_id 1 and the current
 * memberId. Saving a keyword that already exists refreshes its searchTime instead of adding a
 * second row, so loadHistory's newest-first order moves it to the top.
 */
package com.zennorel.news.ui.home.contract.impl

import com.activeandroid.ActiveAndroid
import com.activeandroid.query.Select
import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.news.manager.ApiManager
import com.zennorel.news.manager.UserManeger
import com.zennorel.news.ui.circle.model.HistoryModel
import com.zennorel.news.ui.home.contract.SearchHistoryContract
import io.reactivex.Observable

class SearchHistoryImpl : BaseMvpBridgePresenterImpl<SearchHistoryContract.View>() ,
    SearchHistoryContract.Presenter {

    override fun loadHistory() {
        // The query runs inside create, so it executes only when bridgeSubscribe subscribes, under
        // the schedulers applyNetworkSchedulers composes.
        val observable = Observable
            .create<List<HistoryModel>> {
                ActiveAndroid.beginTransaction()
                try {
                    val historyModel = Select().from(HistoryModel::class.java)
                        .where("module_id = ?", 1)
                        .and("user_id = ?", UserManeger.instance.memberId)
                        .orderBy("search_time DESC")
                        .execute<HistoryModel>()
                    // Reached only if the query did not throw; the finally block's endTransaction
                    // then commits rather than rolls back.
                    ActiveAndroid.setTransactionSuccessful()
                    it.onNext(historyModel)
                    it.onComplete()

                }catch (e:Exception){
                    e.printStackTrace()
                    // tryOnError delivers the failure only if the emitter is still live, so a
                    // subscriber disposed meanwhile does not surface an undeliverable error.
                    it.tryOnError(e)
                }finally {
                    // Runs on success and on exception alike, so beginTransaction is always paired
                    // with an end.
                    ActiveAndroid.endTransaction()
                }

            }
            .compose(applyNetworkSchedulers())
        bridgeSubscribe(observable,{
            mView?.run {
                loadHistorySuccess(it)
            }
        },{

        })
    }

    override fun saveHistroy(keyword:String) {
        val observable = Observable
            .create<HistoryModel> {
                ActiveAndroid.beginTransaction()
                try {
                    ActiveAndroid.setTransactionSuccessful()
                    // Looks for an existing row with the same module, user and text; searching
                    // "rain" twice leaves one row whose searchTime is that of the second search.
                    var historyModel = Select().from(HistoryModel::class.java)
                        .where("module_id = ?", 1)
                        .and("user_id = ?", UserManeger.instance.memberId)
                        .and("search_text = ?",keyword)
                        .executeSingle<HistoryModel>()
                    if (null == historyModel){
                        historyModel = HistoryModel(1)
                        historyModel.userID = UserManeger.instance.memberId
                        historyModel.searchHistoryText = keyword
                    }
                    historyModel.searchTime = System.currentTimeMillis()

                    // One call covers both cases: it inserts the new model or updates the row that
                    // was found.
                    historyModel.save()

                    it.onNext(historyModel)
                    it.onComplete()

                }catch (e:Exception){
                    e.printStackTrace()
                    it.tryOnError(e)
                }finally {
                    ActiveAndroid.endTransaction()
                }
            }.compose(applyNetworkSchedulers())

        bridgeSubscribe(observable,{
            mView?.run {
                saveHistorySuccess(it)
            }
        },{

        })
    }

    override fun deleteHistory(history: HistoryModel) {
        val observable = Observable.create<Long> {
            // The row is removed at subscription time, not when deleteHistory is called.
            history.delete()
            it.onNext(history.id)
            it.onComplete()
        }.compose(applyNetworkSchedulers())

        bridgeSubscribe(observable,{

        },{

        })
    }

    override fun deleteAllHistroy(list: List<HistoryModel>) {
        // Iterates a copy, so the caller may change or clear its own list while the deletions are
        // still pending.
        val list = mutableListOf<HistoryModel>().also { it.addAll(list) }

        // Each model is deleted separately as its item passes through map.
        val observable = Observable.fromIterable(list)
            .map {
                it.delete()
            }.compose(applyNetworkSchedulers())

        bridgeSubscribe(observable,{

        },{

        })
    }

    override fun keyworkList() {
        val observable = ApiManager.awesomeService.keywordList()
            .compose(applyNetworkSchedulers())

        bridgeSubscribe(observable,{
            mView?.run {
                getKeyworkSuccess(it.data.keyword_list)
            }
        },{

        })
    }


}
