/*
 * Reuses BaseNewsItemPresenterImpl, overriding only getModule to return the news module key.
 */
package com.zennorel.news.ui.home.contract.impl

class NewsItemPresenterImpl : BaseNewsItemPresenterImpl() {

    override fun getModule(): String = "module_type_news"

}
