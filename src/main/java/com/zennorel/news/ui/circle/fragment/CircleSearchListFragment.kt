/*
 * Circle list driven by a search keyword. setKeyWord stores the text and forces a refresh, and
 * getList sends the keyword with each page.
 */
package com.zennorel.news.ui.circle.fragment

import com.zennorel.news.ui.circle.contract.CircleBaseContract
import com.zennorel.news.ui.circle.contract.CircleSearchContract
import com.zennorel.news.ui.circle.contract.impl.CircleSearchPresenterImpl
import com.zennorel.news.ui.circle.model.CircleModel

class CircleSearchListFragment : CircleBaseListFragment<CircleSearchContract.View>(), CircleSearchContract.View {

    /**
     * Set to false because there is nothing to search for until a keyword arrives.
     */
    override var loadFirst = false

    override var mPresenter: CircleBaseContract.Presenter<CircleModel, CircleSearchContract.View> = CircleSearchPresenterImpl()

    override fun getList(page: Int) {
        // While mKeyword is empty, no request is sent at all.
        if (mKeyword.isNotEmpty()) {
            mPresenter.getList(page, mKeyword)
        }
    }

    private var mKeyword = ""
    fun setKeyWord(keyword: String) {
        mKeyword = keyword
        // This runs right after the keyword changes, so the refreshed pages use the new text.
        refreshList(true)
    }

    companion object {

        /**
         * 构造方法。
         */
        fun newInstance(): CircleSearchListFragment {
            return CircleSearchListFragment()
        }
    }
}
