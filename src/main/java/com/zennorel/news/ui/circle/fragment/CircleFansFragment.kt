/*
 * Lists the fans of one member page by page and lets the user follow or unfollow each one. The
 * member id is stored in the fragment arguments by newInstance, read back in builderArguments and
 * sent with each page request. A successful follow change updates this adapter and is also posted
 * as a FollowMemberEvent so other subscribed lists can update.
 */
package com.zennorel.news.ui.circle.fragment

import android.os.Bundle

import com.zennorel.core.ext.str
import com.zennorel.news.R
import com.zennorel.news.ui.circle.adapter.CircleFansAdapter
import com.zennorel.news.ui.circle.contract.FansContract
import com.zennorel.news.ui.circle.contract.impl.CircleFansImpl
import com.zennorel.news.ui.circle.event.FollowMemberEvent
import com.zennorel.news.ui.circle.model.CircleFansModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class CircleFansFragment : BaseRefreshListFragment<CircleFansModel, FansContract.View, FansContract.Presenter>()
        , FansContract.View {

    override var mPresenter: FansContract.Presenter = CircleFansImpl()
    private var memberId = ""

    companion object {
        const val MEMBER_ID = "member_id"
        fun newInstance(memberId: String): CircleFansFragment {
            val circleFragment = CircleFansFragment()
            val args = Bundle()
            args.putString(MEMBER_ID, memberId)
            circleFragment.arguments = args
            return circleFragment
        }
    }

    override fun createAdapter(): BaseQuickAdapter<CircleFansModel, BaseViewHolder> {
        // Tapping follow on an item asks for the opposite of that item's current isFocus state,
        // using the item's id.
        return CircleFansAdapter { mPresenter.followMember(it.id, !it.isFocus)}
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setRefreshHeaderTips(R.string.fans.str)
    }

    override fun builderArguments(savedInstanceState: Bundle?) {
        super.builderArguments(savedInstanceState)
        // Keeps the current value when no argument was stored, so getList never receives a null
        // id.
        memberId = arguments?.getString(MEMBER_ID)?:memberId
    }

    override fun getList(page: Int) {
        mPresenter.getList(page,memberId)
    }

    override fun followMemberSuccess(member_id: String, follow: Boolean, position: Int) {
        (mAdapter as CircleFansAdapter).setFollow(member_id, follow)
        // Posting lets other registered lists, such as CircleBaseListFragment subclasses, update
        // the same member's follow state.
        FollowMemberEvent.post(member_id, follow)
    }

    /**
     * The contract requires these callbacks, but this fragment wires only the follow action, so
     * they do nothing here.
     */
    override fun addAdmireSuccess(msg: String)  = Unit

    override fun addAdmireFail(id: String, msg: String) = Unit

    override fun delPublishSuccess(position: Int, id: String, msg: String) = Unit
}
