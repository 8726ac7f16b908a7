/*
 * Runs a paged server search and prepares each result's highlighted title before it reaches the
 * view. The map step fills highlight_title_spannable and calls checkTextLine on every item. The
 * subscriber then picks the no-result, success or failure callback on mView.
 */
package com.zennorel.news.ui.home.contract.impl

import android.text.Spannable
import com.zennorel.core.ext.color
import com.zennorel.core.ext.getSearchHighLightSpan
import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.news.R
import com.zennorel.news.global.Global
import com.zennorel.news.manager.ApiManager
import com.zennorel.news.ui.home.contract.SearchResultContract
import com.zennorel.news.ui.home.model.checkTextLine
import io.reactivex.Observable

class SearchResultImpl : BaseMvpBridgePresenterImpl<SearchResultContract.View>() , SearchResultContract.Presenter {

    override fun searchList(keyword: String, page_no: Int) {
        val observable = ApiManager.awesomeService
            .searchList(keyword = keyword, page_no = page_no, page_size = Global.PAGE_SIZE)
            .map {
                // A null or empty key_word_list takes the else branch, which builds the span from
                // highlight_title using the no-argument overload.
                val keyWorkList = it.data.key_word_list
                if (null != keyWorkList && !keyWorkList.isEmpty()){
                    it.data.list.forEach {
                        // Marks the returned keywords inside the plain title in colorPrimary.
                        it.highlight_title_spannable = it.title.getSearchHighLightSpan(keyWorkList,color(R.color.colorPrimary)) as Spannable
                        it.checkTextLine()
                    }
                }else{
                    it.data.list.forEach {
                        it.highlight_title_spannable = it.highlight_title.getSearchHighLightSpan() as Spannable
                        it.checkTextLine()
                    }
                }

                // Returns the same response, with its list items changed in place.
                it
            }.compose(applyNetworkSchedulers())

        bridgeSubscribe(observable,{
            // Only an empty first page counts as no result; an empty page 3, for example, goes to
            // onSearchListSuccess like any other page.
            if (it.data.list.isEmpty() && page_no == 1){
                mView?.run {
                    onSearchNoResult(keyword)
                }
            }else{
                mView?.run {
                    onSearchListSuccess(it.data)
                }
            }
        },{
            // The failure callback gets the keyword, not the error.
            mView?.run {
                onSearchListFail(keyword)
            }
        })
    }



}
