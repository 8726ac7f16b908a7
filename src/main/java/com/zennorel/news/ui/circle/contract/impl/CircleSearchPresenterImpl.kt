/*
 * Searches dynamics by the String keyword passed as action, page by page. For each result it
 * builds spannable content that highlights the keyword, then applies reply-link spans.
 */
package com.zennorel.news.ui.circle.contract.impl

import android.text.SpannableStringBuilder
import com.zennorel.news.common.ResultBean
import com.zennorel.news.common.ui.BaseListBean
import com.zennorel.news.manager.ApiManager
import com.zennorel.news.ui.circle.contract.CircleSearchContract
import com.zennorel.news.ui.circle.model.CircleModel
import com.zennorel.news.ui.circle.utils.DynamicContentSpanableString
import com.zennorel.news.ui.circle.utils.SearchHighLightUtil
import io.reactivex.Observable

class CircleSearchPresenterImpl : CircleBasePresenterImpl<CircleModel, CircleSearchContract.View>(), CircleSearchContract.Presenter {

    override fun getObservable(page: Int, action: Any?): Observable<ResultBean<BaseListBean<CircleModel>>> {
        return ApiManager.awesomeService.searchDynamic(action as String,page)
    }

    override fun mapObservable(model: ResultBean<BaseListBean<CircleModel>>, action: Any?) {
        var content = action as String
        model.data!!.list.forEach {
            timeCircle(it!!)
            // Spans start from the raw content; unlike the create flow, line breaks are not
            // stripped here.
            var spannableStringBuilder =  SpannableStringBuilder(it.content)
            // Highlight the search keyword when one is given
            if (content.isNotEmpty()){
            // The highlighted builder replaces the plain one, so reply-link spans are layered on
            // top of the keyword highlight.
            spannableStringBuilder  =   SearchHighLightUtil.getInstance().getKeywordSpannable(content, spannableStringBuilder)
            }
            it.spannableStringContent = DynamicContentSpanableString().setReplyLinkModels(spannableStringBuilder)
        }
    }

}
