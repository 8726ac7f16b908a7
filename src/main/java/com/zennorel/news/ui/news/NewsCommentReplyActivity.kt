package com.zennorel.news.ui.news

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.ActivityOptionsCompat
import android.support.v4.util.Pair
import android.support.v7.widget.RecyclerView
import android.view.View

import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.core.ext.alert
import com.zennorel.core.ext.networkConnected
import com.zennorel.core.ext.str
import com.zennorel.core.ext.toSimpleLinearLayout
import com.zennorel.news.FYNewsApplication
import com.zennorel.news.R
import com.zennorel.news.ui.news.adapter.comment.NewsCommentReplyAdapter
import com.zennorel.news.ui.news.contract.NewsCommentReplyContract
import com.zennorel.news.ui.news.contract.impl.NewsCommentReplyImpl
import com.zennorel.news.ui.news.model.CommentDetailBean
import com.zennorel.news.ui.news.model.NewsCommentListBean
import com.zennorel.news.ui.news.model.event.CommentEvent
import com.zennorel.news.ui.news.widget.dialog.CommentDialog
import com.chad.library.adapter.base.BaseQuickAdapter

import android.content.Context

/**
 * Screen showing one comment as a head row at index 0, followed by its paged replies. It also
 * handles writing, liking, deleting and reporting replies.
 */
class NewsCommentReplyActivity :
        BaseMvpActivity<NewsCommentReplyContract.View, NewsCommentReplyContract.Presenter>(), NewsCommentReplyContract.View, View.OnClickListener, CommentDialog.OnCommentListener, BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemChildClickListener {

    override fun getLayoutResource(): Int = R.layout.activity_news_comment_reply

    override var mPresenter: NewsCommentReplyContract.Presenter = NewsCommentReplyImpl()

    override fun initView() {
        mRecyclerView.toSimpleLinearLayout(this)
        mRecyclerView.adapter = mAdapter
    }

    override fun initData(savedInstanceState: Bundle?) {
        getCommentDetail()
    }

    private fun getCommentDetail() {
        mPresenter.getCommentDetail(mCommentId, mMessageId, mPage)
    }

    val mRecyclerView: RecyclerView by lazy {
        findViewById<RecyclerView>(R.id.recycler_view)
    }

    val mAdapter: NewsCommentReplyAdapter by lazy {
        NewsCommentReplyAdapter(this)
    }

    val mCommentDialog: CommentDialog by lazy {
        CommentDialog(this, this)
    }

    val mCommentId: Int by lazy {
        // This is 0 when the extra is absent.
        intent.getIntExtra(EXTRA_COMMENT_ID, 0)
    }

    val mMessageId by lazy {
        intent.getStringExtra("message_id")
    }

    var mPage = 1

    override fun initListener() {
        findViewById<View>(R.id.tv_write_comment).setOnClickListener(this)
        mAdapter.setOnLoadMoreListener(this, mRecyclerView)
        mAdapter.setOnItemChildClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_write_comment -> {
                FYNewsApplication.instance.checkLogin {
                    mCommentDialog.show()
                }
            }
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (view.id) {
            R.id.iv_admire -> {
                val item = mAdapter.getItem(position)
                item?.let {
                    FYNewsApplication.instance.checkLogin {
                        networkConnected {
                            if (item.isAdmire) {
                                mPresenter.cancelAdmireComment(item.id, position)
                                // The like state is flipped locally before the request returns.
                                // admireCommentFail and cancelAdmireCommentFail flip it back for
                                // the same position.
                                item.cancelAdmire()
                            } else {
                                mPresenter.admireComment(item.id, position)
                                item.admire()
                            }
                            mAdapter.notifyItemChanged(position)
                        }
                    }
                }
            }
            R.id.iv_avatar -> {
                val item = mAdapter.getItem(position)
                item?.let {
                    val options =
                    //头像过度动画
                            ActivityOptionsCompat.makeSceneTransitionAnimation(this, Pair(view, "transition_view"))
                    UserCommentCenterActivity.launch(this, it, options)
                }
            }
            R.id.iv_comment -> {
                val item = mAdapter.getItem(position)
                item?.let {
                    ImgsPreviewActivity.start(this, it.image[0])
                }
            }
            R.id.tv_delete -> {
                alert {
                    title(R.string.dialog_delete_comment_title)
                    negativeButton(R.string.common_cancel)
                    positiveButton(R.string.common_comfirn) {
                        // The item is looked up when the deletion is confirmed, not when the
                        // dialog opens.
                        mAdapter.getItem(position)?.let {
                            mPresenter.deleteComment(it.id, position)
                        }
                    }
                    show()
                }
            }
            R.id.tv_reply -> {
                mAdapter.getItem(position)?.let {
                    // Replying to a reply opens another instance of this screen, keyed by that
                    // reply's id.
                    launch(this, it)
                }
            }
            R.id.tv_report -> {
                mAdapter.getItem(position)?.let {
                    CommentReportActivity.launch(this, it.id)
                }
            }
        }
    }

    companion object {
        const val EXTRA_COMMENT_ID = "extra_comment_id"
        const val EXTRA_NEWS_COMMENT = "extra_news_comment"

        fun launch(context: Context, bean: NewsCommentListBean) {
            val intent = Intent(context, NewsCommentReplyActivity::class.java)
            intent.putExtra(EXTRA_COMMENT_ID, bean.id)
            intent.putExtra("message_id", "")
            context.startActivity(intent)
        }

        fun launch(context: Context, comment_id: Int, messageId:String) {
            val intent = Intent(context, NewsCommentReplyActivity::class.java)
            intent.putExtra(EXTRA_COMMENT_ID, comment_id)
            intent.putExtra("message_id", messageId)
            context.startActivity(intent)
        }

    }

    /**
     * 更新title
     */
    fun setCommentInfo(bean: NewsCommentListBean) {
        // With zero replies, a dedicated title is shown instead of a count.
        if (bean.reply_total == 0) {
            title = str(R.string.no_reply)
        } else {
            title = str(R.string.eply_count, bean.reply_total)
        }
    }

    override fun onLoadMoreRequested() {
        getCommentDetail()
    }

    override fun onCommentSend(text: String, photo: Uri?, is_anonym: String) {
        mPresenter.addComment(mCommentId.toString(), text, photo, is_anonym)
    }

    override fun onCommentInfoUpdate(bean: CommentDetailBean) {
        // Flagging the comment as head lets the adapter render it differently from the replies
        // added after it.
        bean.comment_info.setIs_head(true)
        mAdapter.addData(bean.comment_info)
        mAdapter.mSmallAdmireListAdapter.setNewData(bean.admire_list)
        setCommentInfo(bean.comment_info)
        CommentEvent.post(bean.comment_info)
        // Once the head comment is loaded, the reply dialog opens straight away if the login check
        // passes.
        FYNewsApplication.instance.checkLogin(false) {
            mCommentDialog.show()
        }
    }

    override fun onCommentDetailSuccess(bean: CommentDetailBean) {
        mAdapter.addData(bean.reply_list)
        mAdapter.loadMoreComplete()
        // An is_have_data of 0 means no further pages, so load-more stops being offered.
        if (bean.is_have_data == 0) {
            mAdapter.loadMoreEnd()
        }
        // The page number only advances on success, so a failed load or retry asks for the same
        // page again.
        mPage++
    }

    override fun onCommentDetailFail() {
        mAdapter.loadMoreFail()
    }

    /**
     * This undoes the optimistic like from onItemChildClick.
     */
    override fun admireCommentFail(position: Int) {
        mAdapter.getItem(position)?.let {
            it.cancelAdmire()
            mAdapter.notifyItemChanged(position)
        }
    }

    /**
     * This undoes the optimistic unlike from onItemChildClick.
     */
    override fun cancelAdmireCommentFail(position: Int) {
        mAdapter.getItem(position)?.let {
            it.admire()
            mAdapter.notifyItemChanged(position)
        }
    }

    override fun addCommentSuccess(bean: NewsCommentListBean) {
        // Index 1 puts the new reply right under the head row at index 0. Item 0 is then the head
        // comment, whose reply count is raised and broadcast.
        mAdapter.addData(1, bean)
        mCommentDialog.clear()
        mAdapter.getItem(0)?.let {
            it.addReply()
            setCommentInfo(it)
            CommentEvent.post(it)
        }
    }

    override fun onCommentDelete(position: Int) {
        mAdapter.remove(position)
        // Item 0 is the head comment after removal, so its count drops by one and the title and
        // listeners are updated. This assumes the removed row was not the head.
        mAdapter.getItem(0)?.let {
            it.minReply()
            CommentEvent.post(it)
            setCommentInfo(it)
        }
    }

    override fun onCommentDeleted() {
        finish()
    }

    override fun onRetryClick() {
        getCommentDetail()
    }

    override fun accpetLocalPics(obtainResult: List<Uri>) {
        // Only the first picked image is attached to the comment.
        mCommentDialog.photoUri(obtainResult[0])
    }
}
