/*
 * Shared base for list fragments that show circle feed items. It loads pages through the presenter
 * and turns adapter clicks into presenter calls or screen launches. It applies presenter results
 * to the CircleListAdapter by item or member id. Between onActivityCreated and onDestroy it is
 * registered on the event bus, so deletes, follows, likes, comment counts and new posts that are
 * posted elsewhere are mirrored in this list on the main thread.
 */
package com.zennorel.news.ui.circle.fragment

import android.os.Bundle
import android.support.v4.app.ActivityOptionsCompat
import android.view.View

import com.zennorel.core.ext.networkConnected
import com.zennorel.core.ext.str
import com.zennorel.news.FYNewsApplication
import com.zennorel.news.R
import com.zennorel.news.ui.circle.CircleDetailActivity
import com.zennorel.news.ui.circle.adapter.CircleListAdapter
import com.zennorel.news.ui.circle.contract.CircleBaseContract
import com.zennorel.news.ui.circle.event.AdmireMemberEvent
import com.zennorel.news.ui.circle.event.CircleCommentEvent
import com.zennorel.news.ui.circle.event.CircleCreateEvent
import com.zennorel.news.ui.circle.event.CircleCreateServiceEvent
import com.zennorel.news.ui.circle.event.CircleDeleteEvent
import com.zennorel.news.ui.circle.event.EventBusCompat
import com.zennorel.news.ui.circle.event.FollowMemberEvent
import com.zennorel.news.ui.circle.model.CircleModel
import com.zennorel.news.ui.news.UserCommentCenterActivity
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * V is the concrete view type the presenter is bound to. The class also implements the circle view
 * contract and the adapter's click callback, so it is both the presenter's target and the
 * adapter's listener.
 */
abstract class CircleBaseListFragment<V : CircleBaseContract.View<CircleModel>>
    : BaseRefreshListFragment<CircleModel, V, CircleBaseContract.Presenter<CircleModel, V>>(),
        CircleBaseContract.View<CircleModel>,
        CircleListAdapter.DynamicListViewClick {

    /**
     * Passing this as the listener routes every item action to the methods below. Every later cast
     * of mAdapter to CircleListAdapter depends on this method returning one.
     */
    override fun createAdapter(): BaseQuickAdapter<CircleModel, BaseViewHolder> = CircleListAdapter(this, mRecyclerView)

    override fun getList(page: Int) {
        mPresenter.getList(page)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // This registration pairs with unRegister in onDestroy, and the @Subscribe handlers below
        // receive events only while the fragment is registered.
        EventBusCompat.register(this)
        setRefreshHeaderTips(R.string.home_tab_circle.str)
    }

    override fun addAdmireSuccess(msg: String) {
    }

    /**
     * On failure the message is shown and the adapter marks the item with this id as not liked.
     * The item is found by id, not by position.
     */
    override fun addAdmireFail(id: String, msg: String) {
        ToastUtils.showShort(msg)
        (mAdapter as CircleListAdapter).toggleLikeState(id, false)
    }

    override fun onLongClick(text: String, position: Int, isCanFav: Boolean) {
    }

    override fun onReplyClick(view: View, position: Int, model: CircleModel) {
        // The tapped view is shared with CircleDetailActivity under its TRANSITION_VIEW name for
        // the scene animation. activity!! throws if the fragment has no activity.
        val option: ActivityOptionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(activity!!,
                android.support.v4.util.Pair<View, String>(view, CircleDetailActivity.TRANSITION_VIEW))

        // Unlike onItemDetailClick, this launch passes true as the fourth argument.
        CircleDetailActivity.launch(activity!!, model.id, model, true, option)
    }

    override fun onReplyLongClick(text: String, commentID: String, feedID: String, isCanDel: Boolean) {
    }

    override fun onItemDetailClick(itemView: View, position: Int, circleModel: CircleModel) {
        val option: ActivityOptionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(activity!!,
                android.support.v4.util.Pair<View, String>(itemView, CircleDetailActivity.TRANSITION_VIEW))
        CircleDetailActivity.launch(mContext, circleModel.id, circleModel, false, option)
    }

    override fun onLike(feedID: String, position: Int) {
        // The admire request is sent only if checkLogin runs its block and the activity then
        // reports a network connection. With no activity attached, nothing is sent.
        FYNewsApplication.instance.checkLogin {
            activity?.networkConnected {
                mPresenter.addAdmire(feedID)
            }
        }
    }

    override fun delPublishSuccess(position: Int, id: String, msg: String) {
        (mAdapter as CircleListAdapter).deleteCircleById(id)
    }

    override fun onDeleteClick(position: Int, feedID: String) {
        mPresenter.delPublish(feedID, position)
    }

    override fun onFollow(circleModel: CircleModel, position: Int) {
        // Sends the opposite of the item's current isFocus, so a tap on a followed member asks to
        // unfollow. The list changes only later, in followMemberSuccess.
        mPresenter.followMember(circleModel.member_id, !circleModel.isFocus, position)
    }

    /**
     * The follow state is updated by member id, so the position argument is not used.
     */
    override fun followMemberSuccess(member_id: String, follow: Boolean, position: Int) {
        (mAdapter as CircleListAdapter).setFollow(member_id, follow)
    }

    /**
     * The handlers below run on the main thread, so they can touch the adapter and RecyclerView
     * directly. Each one applies a change posted elsewhere to the matching items in this list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCircleDeleteEvent(event: CircleDeleteEvent) {
        (mAdapter as CircleListAdapter).deleteCircleById(event.id)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFollowMemberEvent(event: FollowMemberEvent) {
        (mAdapter as CircleListAdapter).setFollow(event.memberId, event.follow)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAdmireMemberEvent(event: AdmireMemberEvent) {
        (mAdapter as CircleListAdapter).setAdmire(event.circleId, event.admire)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCircleCommentEvent(event: CircleCommentEvent) {
        (mAdapter as CircleListAdapter).setCommentCount(event.id, event.commentCount)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCircleCreateEvent(event: CircleCreateEvent) {
        (mAdapter as CircleListAdapter).addData(0, event.model)
        // New posts are inserted at index 0, so scrolling to the top brings the inserted item into
        // view.
        mRecyclerView.scrollToPosition(0)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCircleCreateServiceEvent(event: CircleCreateServiceEvent) {
        (mAdapter as CircleListAdapter).replaceCreateCircle(event.success, event.createTime, event.model)
    }

    override fun onPicLongClick(position: Int) {

    }

    override fun onAvatarClick(view: View, nameView: View, followView: View, circleModel: CircleModel) {

        // The avatar and name views are paired with fixed transition names for the shared-element
        // animation into UserCommentCenterActivity.
        var option = ActivityOptionsCompat.makeSceneTransitionAnimation(activity!!,
                android.support.v4.util.Pair<View, String>(view, "transition_view"),
                android.support.v4.util.Pair<View, String>(nameView, "transition_name_view")
                )

        UserCommentCenterActivity.launch(mContext, circleModel, option)

    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering stops the bus from delivering events to this fragment after it is
        // destroyed.
        EventBusCompat.unRegister(this)
    }

}
