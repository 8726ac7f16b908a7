/*
 * Lists circle posts for one member, whose id comes from the fragment arguments and is sent with
 * every page request. The shared list behaviour and follow handling come from
 * CircleBaseListFragment. Here a successful follow is also broadcast as a FollowMemberEvent.
 */
package com.zennorel.news.ui.circle.fragment

import android.os.Bundle
import com.zennorel.news.ui.circle.contract.CircleBaseContract
import com.zennorel.news.ui.circle.contract.CircleContract
import com.zennorel.news.ui.circle.contract.impl.CircleHomePagePresenterImpl
import com.zennorel.news.ui.circle.event.FollowMemberEvent
import com.zennorel.news.ui.circle.model.CircleModel

class CircleHomePageListFragment : CircleBaseListFragment<CircleContract.View>(), CircleContract.View {

    override var mPresenter: CircleBaseContract.Presenter<CircleModel, CircleContract.View> = CircleHomePagePresenterImpl()

    private var memberId = ""

    override fun builderArguments(savedInstanceState: Bundle?) {
        super.builderArguments(savedInstanceState)
        arguments?.getString(MEMBER_ID)?.let {
            memberId = it
        }
    }

    override fun getList(page: Int) {
        // The page number comes from the base class, and memberId narrows the results to this
        // member.
        mPresenter.getList(page, memberId)
    }


    override fun followMemberSuccess(member_id: String, follow: Boolean, position: Int) {
        // The base handling of the follow result runs first, then the change is broadcast.
        super.followMemberSuccess(member_id, follow, position)
        FollowMemberEvent.post(member_id, follow)
    }

    companion object {

        /**
         * newInstance writes this key and builderArguments reads it back.
         */
        const val MEMBER_ID = "member_id"
        /**
         * 构造方法。
         */
        fun newInstance(memberId: String): CircleHomePageListFragment {
            val fragment = CircleHomePageListFragment()

            val bundle = Bundle()
            bundle.putString(MEMBER_ID, memberId)
            fragment.arguments = bundle

            return fragment
        }
    }


}
