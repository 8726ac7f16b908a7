/*
 * Shows one circle post with its comment list below it, and lets the user comment on, like,
 * follow, report or delete that post. The circle id and scroll flag come from the arguments; the
 * base class's paging calls getList, and the post detail is requested once when the activity is
 * created. The presenter answers through the View callbacks, which update the header view, the
 * running comment total and the adapter. Many of them also post events so other screens can sync.
 * Comments written in CommentDialog come back through onCommentSend, and a successful send is
 * inserted at the top of the list.
 */
package com.zennorel.news.ui.circle.fragment

import android.net.Uri
import android.os.Bundle
import android.support.v4.app.ActivityOptionsCompat
import android.support.v4.util.Pair
import android.support.v4.view.ViewCompat
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.core.ext.networkConnected
import com.zennorel.core.ext.str
import com.zennorel.news.FYNewsApplication
import com.zennorel.news.R
import com.zennorel.news.ui.circle.CircleDetailActivity
import com.zennorel.news.ui.circle.CircleReportActivity
import com.zennorel.news.ui.circle.adapter.CircleCommentAdapter
import com.zennorel.news.ui.circle.contract.CircleCommentContract
import com.zennorel.news.ui.circle.contract.impl.CircleCommentPresenterImpl
import com.zennorel.news.ui.circle.event.AdmireMemberEvent
import com.zennorel.news.ui.circle.event.CircleCommentEvent
import com.zennorel.news.ui.circle.event.CircleDeleteEvent
import com.zennorel.news.ui.circle.event.FollowMemberEvent
import com.zennorel.news.ui.circle.model.CircleModel
import com.zennorel.news.ui.circle.view.DynamicBaseContentView
import com.zennorel.news.ui.circle.view.DynamicContentView
import com.zennorel.news.ui.circle.view.DynamicFooterView
import com.zennorel.news.ui.circle.view.DynamicHeaderView
import com.zennorel.news.ui.news.ImgsPreviewActivity
import com.zennorel.news.ui.news.NewsCommentReplyActivity
import com.zennorel.news.ui.news.UserCommentCenterActivity
import com.zennorel.news.ui.news.model.NewsCommentListBean
import com.zennorel.news.ui.news.widget.dialog.CommentDialog
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jakewharton.rxbinding2.view.RxView

import java.util.concurrent.TimeUnit

/**
 * 发表评论列表
 */
class CircleCommentListFragment : BaseRefreshListFragment<NewsCommentListBean, CircleCommentContract.View, CircleCommentContract.Presenter>(), CircleCommentContract.View, CommentDialog.OnCommentListener {

    companion object {
        /**
         * The bundle keys must match the ones builderArguments reads; when scrollToComment is left
         * out, it is stored as false.
         */
        fun newInstance(circleId: String, scrollToComment: Boolean = false): CircleCommentListFragment {
            val circleCommentListFragment = CircleCommentListFragment()
            val bundle = Bundle()
            bundle.putString("circle_id", circleId)
            bundle.putBoolean("circle_scroll_to_comment", scrollToComment)
            circleCommentListFragment.setArguments(bundle)
            return circleCommentListFragment
        }
    }

    /**
     * Set to false after a comment is added, a follow succeeds, or a like succeeds or fails.
     */
    var userAnim = true

    /**
     * 圈子详情
     */
    private var circleModel: CircleModel? = null
    /**
     * These lookups resolve on first access, which must come after the fragment's view exists; a
     * null view makes the non-null cast throw.
     */
    private val tvWrite: TextView by lazy {
        view?.findViewById<View>(R.id.tv_write) as TextView
    }

    private val mDynamicBaseContentView: DynamicContentView by lazy {
        view?.findViewById<View>(R.id.dc_content_layout) as DynamicContentView
    }
    private val tvTotal: TextView by lazy {
        view?.findViewById<View>(R.id.tv_total) as TextView
    }

    /**
     * Built on first use, and it needs the host activity to be a BaseMvpActivity; this fragment is
     * its listener, so sent comments arrive in onCommentSend.
     */
    private val mCommentDialog: CommentDialog by lazy {
        CommentDialog(activity!! as BaseMvpActivity<*, *>, this)
    }

    /**
     * Overwritten by builderArguments; a missing argument or bundle gives false.
     */
    private var scrollToComment = true

    private var circleId = ""
    /**
     * Starts from the server total in onRefreshListSuccess and is then bumped locally for each
     * comment added.
     */
    private var totalCount = 0

    override var mPresenter: CircleCommentContract.Presenter = CircleCommentPresenterImpl()

    override fun getLayoutResource(): Int = R.layout.fragment_circle_comment_list

    override fun createAdapter(): BaseQuickAdapter<NewsCommentListBean, BaseViewHolder> = CircleCommentAdapter()

    override var loadFirst: Boolean = false

    /**
     * The base class supplies the offset, which is passed on unchanged together with the circle
     * id.
     */
    override fun getList(offSet: Int) {
        mPresenter.getCommentList(circleId, offSet)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setHasOptionsMenu(true)
        mRecyclerView.isNestedScrollingEnabled = false
        initDynamicViewClick(mDynamicBaseContentView)
        mPresenter.getDetail(circleId)
        // throttleFirst drops extra taps within 800 ms, so a quick double tap opens the dialog
        // only once; the dialog is shown only after the login check passes.
        RxView.clicks(tvWrite).throttleFirst(800, TimeUnit.MILLISECONDS).subscribeWithDispose({ FYNewsApplication.instance.checkLogin { toggleCommentView() } }, { it.printStackTrace() })
        // Gives the content view the shared-element name CircleDetailActivity uses, so the entry
        // transition can match this view.
        ViewCompat.setTransitionName(mDynamicBaseContentView, CircleDetailActivity.TRANSITION_VIEW)
    }

    /**
     * Sends the post's footer and header actions to the presenter, whose callbacks below update
     * the view.
     */
    private fun initDynamicViewClick(dynamicView: DynamicBaseContentView) {
        dynamicView.setLikeCommentListener(object : DynamicFooterView.OnLikeCommentListener1 {
            override fun onLike(feedId: String) {
                mPresenter.addAdmire(feedId)
            }

            override fun onCommnet(feedID: String) {
                mCommentDialog.show()
            }
        })
        dynamicView.setOnHeaderClickListener(object : DynamicHeaderView.OnHeaderClickListener {

            override fun onAvatarClick(view: View, nameView: View, followView: View, userID: String, userName: String) {
                val pair1 = Pair<View, String>(view, "transition_view")
                val pair2 = Pair<View, String>(nameView, "transition_name_view")
                val options = ActivityOptionsCompat.makeSceneTransitionAnimation(this@CircleCommentListFragment.activity!!, pair1, pair2)
                UserCommentCenterActivity.launch(mContext, circleModel!!, options)
            }

            override fun onDeleteClick(circleModel: CircleModel) {
                mPresenter.delPublish(circleModel.id)
            }

            override fun onFollow(circleModel: CircleModel) {
                // Asks for the opposite of the current follow state, so each tap toggles it.
                mPresenter.followMember(circleModel.member_id, !circleModel.isFocus)
            }
        })
    }

    override fun builderArguments(savedInstanceState: Bundle?) {
        super.builderArguments(savedInstanceState)
        // A missing id becomes an empty string, which is then used for the detail and list
        // requests.
        circleId = arguments?.getString("circle_id") ?: ""
        scrollToComment = arguments?.getBoolean("circle_scroll_to_comment") ?: false
    }

    override fun onCommentSend(text: String, photo: Uri?, is_anonym: String) {
        mPresenter.addComment(circleId, text, photo, is_anonym)
    }

    fun photoUri(obtainResult: List<Uri>) {
        // Only the first Uri in the list is forwarded to the dialog.
        mCommentDialog.photoUri(obtainResult[0])
    }

    private fun toggleCommentView() {
        mCommentDialog.show()
    }

    private var menuItem: MenuItem? = null
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
        super.onItemChildClick(adapter, view, position)
        val newsCommentListBean = adapter.getItem(position) as NewsCommentListBean
        when (view?.id) {
            R.id.iv_admire -> {
                val admireListBean = mAdapter.getItem(position)
                if (admireListBean != null) {
                    FYNewsApplication.instance.checkLogin {
                        activity?.networkConnected {
                            // The like is applied locally before the request returns, and the row
                            // is redrawn at once. If the request fails, admireCommentFail or
                            // cancelAdmireCommentFail flips it back. For example, tapping a liked
                            // row calls cancelAdmire and redraws; a failed cancel then calls
                            // admire() on the same position.
                            if (admireListBean.isAdmire) {
                                mPresenter.cancelAdmireComment(admireListBean.id, position)
                                admireListBean.cancelAdmire()
                            } else {
                                mPresenter.admireComment(admireListBean.id, position)
                                admireListBean.admire()
                            }
                            mAdapter.notifyItemChanged(position)
                        }

                    }
                }
            }
            R.id.tv_reply -> {
                NewsCommentReplyActivity.launch(activity!!, newsCommentListBean)
            }
            R.id.iv_comment -> {
                // Previews only the first image of the comment.
                ImgsPreviewActivity.start(activity!!, newsCommentListBean.image[0]
                        as String)
            }

            R.id.iv_avatar -> {
                val pair1 = Pair<View, String>(view, "transition_view")
                val options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity!!, pair1)
                UserCommentCenterActivity.launch(mContext, newsCommentListBean, options)
            }
        }
    }

    /**
     * With a total of 12, a new comment makes it 13 in the header count, the posted event and the
     * label. The comment is inserted at index 0 so it appears first, and the dialog is cleared for
     * the next entry.
     */
    override fun addCommentSuccess(bean: NewsCommentListBean) {
        userAnim = false
        totalCount++
        mDynamicBaseContentView.setCommentCount(totalCount)
        circleModel?.let { CircleCommentEvent.post(it.id, totalCount) }
        tvTotal.text = str(R.string.circle_all_comment_total_string, totalCount.toString())
        mAdapter.addData(0, bean)
        mCommentDialog.clear()
    }

    /**
     * Reverts the optimistic like made in onItemChildClick.
     */
    override fun admireCommentFail(position: Int) {
        val admireListBean = mAdapter.getItem(position)
        if (admireListBean != null) {
            admireListBean.cancelAdmire()
            mAdapter.notifyItemChanged(position)
        }
    }

    /**
     * Reverts the optimistic unlike made in onItemChildClick.
     */
    override fun cancelAdmireCommentFail(position: Int) {
        val admireListBean = mAdapter.getItem(position)
        if (admireListBean != null) {
            admireListBean.admire()
            mAdapter.notifyItemChanged(position)
        }
    }

    override fun addCommentAdmireSuccess(msg: String) {
    }

    override fun addCommentAdmireFail(id: String, msg: String) {
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        // Item id 291 starts hidden; onPrepareOptionsMenu decides whether it shows.
        menuItem = menu?.add(0, 291, 0, R.string.complain)
        menuItem!!.isVisible = false
        menuItem!!.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onPrepareOptionsMenu(menu: Menu?) {
        super.onPrepareOptionsMenu(menu)
        val account = FYNewsApplication.instance.account
        // The report item shows when nobody is logged in or the viewer is not the author.
        // getDetailSuccess invalidates the menu, so this runs again once the author is known.
        menuItem?.isVisible = (account == null || account.memberId != circleModel?.member_id)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // report is called without checking which item was picked.
        report()
        return super.onOptionsItemSelected(item)
    }

    private fun report() {
        // Does nothing until the detail has loaded.
        if (circleModel != null)
            CircleReportActivity.launch(context, circleModel!!.id, circleModel!!.content)
    }

    /**
     * The stored model is what reporting, menu visibility, avatar clicks and the like callbacks
     * later read.
     */
    override fun getDetailSuccess(model: CircleModel) {
        this.circleModel = model
        mDynamicBaseContentView.initViewData(model)
        // Shows the spannable form of the content instead of the plain text that initViewData set,
        // but only when there is content.
        if (!model.content.isNullOrEmpty()) {
            mDynamicBaseContentView.getContentView().text = model.spannableStringContent
        }
        activity?.invalidateOptionsMenu()
    }

    override fun onRefreshListSuccess(page: Int, isHaveData: Boolean, total: Long?, newsList: List<NewsCommentListBean>, action: Any?) {
        super.onRefreshListSuccess(page, isHaveData, total, newsList, action)
        // The server total replaces any locally counted value; a null total leaves both the count
        // and the label unchanged.
        total?.let {
            totalCount = it.toInt()
            tvTotal.text = str(R.string.circle_all_comment_total_string, it.toString())
        }
        // Runs after every refresh while the flag is set.
        if (scrollToComment)
            mRecyclerView.smoothScrollToPosition(0)
    }

    override fun followMemberSuccess(member_id: String, follow: Boolean, position: Int) {
        userAnim = false
        mDynamicBaseContentView.setFollow(follow)
        // Updates the header first, then tells other screens about the new follow state.
        FollowMemberEvent.post(member_id, follow)
    }

    override fun addAdmireSuccess(msg: String) {
        // Marks the post as liked and announces it; nothing happens if the detail is not loaded
        // yet.
        circleModel?.let {
            userAnim = false
            it.is_admire = 1
            AdmireMemberEvent.post(it.id, true)
        }
    }

    override fun addAdmireFail(id: String, msg: String) {
        ToastUtils.showShort(msg)
        circleModel?.let {
            userAnim = false
            // Rolls back the like: a liked post with 5 likes drops to 4 and is marked unliked,
            // then the header is redrawn from the model.
            if (it.isAdmire()) it.admire_total -= 1
            it.is_admire = 0
            mDynamicBaseContentView.initViewData(it)
        }
    }

    override fun delPublishSuccess(position: Int, id: String, msg: String) {
        // Other screens are told about the deletion before the host activity closes, since the
        // post no longer exists.
        CircleDeleteEvent.post(id)
        ToastUtils.showShort(R.string.circle_delete_success)
        activity?.finish()
    }

    override fun showError(error: String?) {
        // Any error reported to this view also closes the host activity.
        super.showError(error)
        activity?.finish()
    }


}
