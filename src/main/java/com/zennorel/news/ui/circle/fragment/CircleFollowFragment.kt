/*
 * Shows a paged list of fans for one member, whose id comes in through the fragment arguments, and
 * lets each row follow or unfollow that person. newInstance stores the id under MEMBER_ID, and
 * builderArguments copies it into memberId so that getList can pass it to the presenter with each
 * page number. A tap on a row goes through the adapter callback to the presenter. On success the
 * adapter is updated and a FollowMemberEvent is posted.
 */
package com.zennorel.news.ui.circle.fragment

import android.os.Bundle
import com.zennorel.core.ext.str
import com.zennorel.news.R
import com.zennorel.news.ui.circle.adapter.CircleFansAdapter
import com.zennorel.news.ui.circle.contract.FollowContract
import com.zennorel.news.ui.circle.contract.impl.CircleFollowImpl
import com.zennorel.news.ui.circle.event.FollowMemberEvent
import com.zennorel.news.ui.circle.model.CircleFansModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class CircleFollowFragment : BaseRefreshListFragment<CircleFansModel, FollowContract.View, FollowContract.Presenter>(), FollowContract.View {

    override var mPresenter:FollowContract.Presenter = CircleFollowImpl()

    private var memberId = ""

    override fun createAdapter(): BaseQuickAdapter<CircleFansModel, BaseViewHolder> {
        // The request asks for the opposite of the row's current state: a row with isFocus true
        // calls followMember(id, false).
        return CircleFansAdapter { data -> mPresenter.followMember(data.id, !data.isFocus)}
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setRefreshHeaderTips(R.string.attention.str())
    }

    override fun builderArguments(savedInstanceState: Bundle?) {
        super.builderArguments(savedInstanceState)
        // With no arguments or no string under the key, memberId keeps its initial value.
        arguments?.getString(MEMBER_ID)?.let {
            memberId = it
        }
    }

    override fun getList(page: Int) {
        mPresenter.getList(page, memberId)
    }

    override fun followMemberSuccess(member_id: String, follow: Boolean, position: Int) {
        (mAdapter as CircleFansAdapter).setFollow(member_id, follow)
        // This is posted only after the adapter has been updated, so listeners learn of the change
        // once this list already shows it.
        FollowMemberEvent.post(member_id, follow)
    }

    override fun addAdmireFail(id: String, msg: String) {

    }

    override fun addAdmireSuccess(msg: String) {

    }

    override fun delPublishSuccess(position: Int, id: String, msg: String) {

    }

    companion object {

        /**
         * builderArguments reads the same key that newInstance writes, so the two must stay in
         * step.
         */
        const val MEMBER_ID = "member_id"
        /**
         * 构造方法。
         */
        fun newInstance(memberId: String): CircleFollowFragment {
            val fragment = CircleFollowFragment()

            val bundle = Bundle()
            bundle.putString(MEMBER_ID, memberId)
            fragment.arguments = bundle

            return fragment
        }
    }
}
