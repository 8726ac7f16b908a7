/*
 * Shows a paged list of users who admired one comment, and tapping an avatar opens that user's
 * page. Requests go through the presenter with the comment id, the message id and the current
 * page. The presenter answers through onAdmireListSuccess or onAdmireListFail, which append rows,
 * advance the page and drive the adapter's load-more footer. The first load, each load-more
 * request and the retry button all go through admireList, so they all ask for mPage.
 */
package com.zennorel.news.ui.news

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.ActivityOptionsCompat
import android.support.v4.util.Pair
import android.support.v7.widget.RecyclerView
import android.view.View

import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.core.ext.str
import com.zennorel.core.ext.toSimpleLinearLayout
import com.zennorel.news.R
import com.zennorel.news.common.ui.BaseListBean
import com.zennorel.news.ui.news.adapter.comment.AdmireListAdapter
import com.zennorel.news.ui.news.contract.CommentAdmireListContract
import com.zennorel.news.ui.news.contract.impl.CommentAdmireListImpl
import com.zennorel.news.ui.news.model.AdmireListBean
import com.chad.library.adapter.base.BaseQuickAdapter

class CommentAdmireListActivity : BaseMvpActivity<CommentAdmireListContract.View, CommentAdmireListContract.Presenter>(),
        CommentAdmireListContract.View,
        BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemChildClickListener {

    override var mPresenter: CommentAdmireListContract.Presenter = CommentAdmireListImpl()

    val mRecyclerView by lazy { findViewById<RecyclerView>(R.id.recycler_view) }

    val mAdapter by lazy { AdmireListAdapter() }

    /**
     * Falls back to 0 when the extra is absent; launch always supplies it.
     */
    private val mCommentId by lazy { intent.getIntExtra(COMMENT_ID, 0) }

    private val mMessageId by lazy { intent.getStringExtra("message_id") }

    /**
     * The next page to request. It only advances on success, so a failed page is requested again
     * on retry or on the next load-more.
     */
    var mPage = 1

    override fun initView() {
        mRecyclerView.toSimpleLinearLayout(this)
        mRecyclerView.adapter = mAdapter
        mAdapter.setOnLoadMoreListener(this, mRecyclerView)
        mAdapter.onItemChildClickListener = this

    }

    override fun initData(savedInstanceState: Bundle?) {
        admireList()
    }

    override fun onLoadMoreRequested() {
        admireList()
    }

    override fun onAdmireListSuccess(bean: BaseListBean<AdmireListBean>) {
        mAdapter.addData(bean.list)
        mPage++

        if (bean.isHaveData()) {
            mAdapter.loadMoreComplete()
        } else {
            if (mAdapter.data.isEmpty()) {
                showEmptyLayout()
            }
            mAdapter.loadMoreEnd()
        }

        // The count is applied only when positive; for a count of 12 the title becomes lb_admire
        // formatted with 12.
        if (bean.count.toInt() > 0) {
            title = str(R.string.lb_admire, bean.count.toInt())
        }
    }

    override fun onAdmireListFail() {
        // An empty list means the first page failed, so the whole screen shows the error layout;
        // otherwise only the footer is marked as failed.
        if (mAdapter.data.isEmpty()) {
            showErrorLayout()
        } else {
            mAdapter.loadMoreFail()
        }
    }

    override fun onCommentDelete() {
        finish()
    }

    override fun onRetryClick() {
        admireList()
    }

    private fun admireList() {
        mPresenter.admireList(mCommentId, mMessageId, mPage)
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
        when (view.id) {

            R.id.iv_avatar -> {
                // The tapped avatar is the shared element under the name transition_view, and the
                // row is cast to AdmireListBean, so the adapter must hold only that type.
                val pair = Pair<View, String>(view, "transition_view")
                val options = ActivityOptionsCompat
                        .makeSceneTransitionAnimation(this@CommentAdmireListActivity, pair)

                UserCommentCenterActivity.launch(this@CommentAdmireListActivity, mAdapter.getItem(position) as AdmireListBean, options)
            }
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_comment_admire_list
    }

    companion object {
        const val COMMENT_ID = "comment_id"

        /**
         * messageId defaults to empty, so mMessageId is a non-null string when the screen is
         * started from here.
         */
        fun launch(context: Context, comment_id: Int,  messageId: String = "") {
            val intent = Intent(context, CommentAdmireListActivity::class.java)
                    .putExtra("message_id", messageId)
                    .putExtra(COMMENT_ID, comment_id)
            context.startActivity(intent)
        }
    }
}
