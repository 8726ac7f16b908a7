/*
 * Plain circle list that adds nothing to CircleBaseListFragment beyond choosing
 * CirclePresenterImpl as the source of its pages.
 */
package com.zennorel.news.ui.circle.fragment

import com.zennorel.news.ui.circle.contract.CircleBaseContract
import com.zennorel.news.ui.circle.contract.CircleContract
import com.zennorel.news.ui.circle.contract.impl.CirclePresenterImpl
import com.zennorel.news.ui.circle.model.CircleModel

class CircleListFragment : CircleBaseListFragment<CircleContract.View>(), CircleContract.View {

    override var mPresenter:CircleBaseContract.Presenter<CircleModel, CircleContract.View> = CirclePresenterImpl()

}
