/*
 * Holds one section's fields and news items, with a page counter that addPage advances by one.
 */
package com.zennorel.news.ui.news.model

import com.zennorel.news.ui.home.model.NewsListBean

data class WeekSectionListModel(var id: String, var describe: String, var is_have_data: Int,
var page_no: Int, var news_list: List<NewsListBean>, var title: String){

    fun addPage(){
        page_no++
    }

}
