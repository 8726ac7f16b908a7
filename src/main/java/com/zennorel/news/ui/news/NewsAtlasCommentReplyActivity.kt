/*
 * Shows a news item's header (title, source, date and comment count) above a paged list of its
 * comments, and lets the user post, delete, admire and open replies to them. Loading goes through
 * the presenter: initData and onLoadMoreRequested both ask for mPage, and getCommentListSuccess
 * appends the rows and advances the page. Admire toggles change the item at once, and the
 * presenter's failure callbacks undo them. The comment_count on the launched bean is kept in step
 * with adds and deletes, and it is handed back to the caller when the screen closes.
 */
package com.zennorel.news.ui.news

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.ActivityOptionsCompat
import android.support.v4.util.Pair
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.core.ext.alert
import com.zennorel.core.ext.getLayout
import com.zennorel.core.ext.networkConnected
import com.zennorel.core.ext.str
import com.zennorel.core.ext.toSimpleLinearLayout
import com.zennorel.core.util.UIUtil
import com.zennorel.news.FYNewsApplication
import com.zennorel.news.R
import com.zennorel.news.common.ui.BaseListBean
import com.zennorel.news.ui.home.model.NewsListBean
import com.zennorel.news.ui.home.model.getIssueTime
import com.zennorel.news.ui.news.adapter.comment.NewsCommentReplyAdapter
import com.zennorel.news.ui.news.contract.NewsAtlasCommentContract
import com.zennorel.news.ui.news.contract.impl.NewsAtlasCommentImpl
import com.zennorel.news.ui.news.model.NewsCommentListBean
import com.zennorel.news.ui.news.widget.dialog.CommentDialog
import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * 图数据回复界面
 *
 */
class NewsAtlasCommentReplyActivity : BaseMvpActivity<NewsAtlasCommentContract.View, NewsAtlasCommentContract.Presenter>(), NewsAtlasCommentContract.View, View.OnClickListener, CommentDialog.OnCommentListener, BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemChildClickListener {


    override var mPresenter: NewsAtlasCommentContract.Presenter = NewsAtlasCommentImpl()

    val mRecyclerView: RecyclerView by lazy {
        findViewById<RecyclerView>(R.id.recycler_view)
    }

    val mAdapter: NewsCommentReplyAdapter by lazy {
        NewsCommentReplyAdapter(this)
    }

    val mCommentDialog: CommentDialog by lazy {
        CommentDialog(this,this)
    }

    /**
     * Read from the "extra_news" extra that launch puts in. It is used without null checks, so the
     * screen must be started with that extra.
     */
    val mNewsBean by lazy {
        intent.getParcelableExtra<NewsListBean>("extra_news")
    }

    /**
     * Lazy, so initView, mTvAllCommentCount and addHeaderView all work on the same inflated header
     * instance.
     */
    val mHeaderView: View by lazy {
        getLayout(R.layout.item_head_atlas_comment_reply, UIUtil.getContext())
    }

    val mTvAllCommentCount by lazy {
        mHeaderView.findViewById<TextView>(R.id.tv_all_comment_count)
    }

    /**
     * Next page to request. It starts at 1 and rises only in getCommentListSuccess, so a failed
     * load asks again for the same page.
     */
    var mPage = 1

    companion object {
        const val EXTRA_COMMENT_COUNT = "extra_comment_count"

        /**
         * The caller gets RESULT_OK with EXTRA_COMMENT_COUNT under this request code when
         * onBackPressed finishes the screen.
         */
        const val REQUSET_CODE = 291

        fun launch(context: Activity, bean: NewsListBean) {
            val intent = Intent(context, NewsAtlasCommentReplyActivity::class.java)
            intent.putExtra("extra_news", bean)
            context.startActivityForResult(intent, REQUSET_CODE)
        }
    }

    override fun getLayoutResource(): Int = R.layout.activity_news_comment_reply

    override fun initView() {

        mRecyclerView.toSimpleLinearLayout(this)

        mRecyclerView.adapter = mAdapter

        val tvTitle = mHeaderView.findViewById<TextView>(R.id.tv_title)
        val tvSource = mHeaderView.findViewById<TextView>(R.id.tv_source)
        val tvDate = mHeaderView.findViewById<TextView>(R.id.tv_date)


        tvTitle.text = mNewsBean.title
        tvSource.text = mNewsBean.source
        tvDate.text = getIssueTime(mNewsBean)

        initCommentCount()

        // The header is filled before it is attached. Because of it, adapter rows are shifted by
        // headerLayoutCount relative to data positions.
        mAdapter.addHeaderView(mHeaderView)

    }

    /**
     * Refreshes the header text and the screen title from comment_count. A count of 3 shows the
     * count-bearing strings with 3. A count of zero or less shows the plain "all comments" and "no
     * reply" strings instead.
     */
    private fun initCommentCount(){
        if (mNewsBean.comment_count > 0) {
            mTvAllCommentCount.text = str(R.string.all_comment_count,mNewsBean.comment_count)
            setTitle(str(R.string.eply_count, mNewsBean.comment_count))
        }else{
            mTvAllCommentCount.text = str(R.string.all_comment)
            setTitle(str(R.string.no_reply))
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        mPresenter.getCommentList(mNewsBean.newsId, mPage)
    }

    override fun initListener() {
        findViewById<View>(R.id.tv_write_comment).setOnClickListener(this)
        mAdapter.setOnLoadMoreListener(this, mRecyclerView)
        mAdapter.onItemChildClickListener = this
    }


    override fun onClick(v: View){
        when (v.id) {
            R.id.tv_write_comment -> {
                FYNewsApplication.instance.checkLogin {
                    mCommentDialog.show()
                }

            }
        }
    }

    /**
     * position is a data index, which is how getItem reads it. Only notifyItemChanged adds the
     * header offset.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (view.id) {
            R.id.iv_avatar -> {
                mAdapter.getItem(position)?.let {
                    val transport = Pair(view, "transition_view")
                    UserCommentCenterActivity.launch(this,it, ActivityOptionsCompat.makeSceneTransitionAnimation(this, transport))
                }
            }

            R.id.tv_delete -> {
                alert {
                    title(R.string.dialog_delete_comment_title)
                    negativeButton(R.string.common_cancel)
                    positiveButton(R.string.common_comfirn) { _ ->
                        mAdapter.getItem(position)?.let { mPresenter.deleteComment(it.id, position) }

                    }
                    show()
                }
            }
            R.id.tv_reply -> {
                mAdapter.getItem(position)?.let { NewsCommentReplyActivity.launch(this, it) }
            }
            R.id.iv_comment -> {
                mAdapter.getItem(position)?.let {
                    // Index 0 is read directly, so this click expects the comment to have at least
                    // one image.
                    ImgsPreviewActivity.start(this, it.image[0])
                }
            }

            // The item's admire state is flipped right away and the presenter is called in
            // parallel. If the call fails, admireCommentFail or cancelAdmireCommentFail flips the
            // state back.
            R.id.iv_admire -> {
                mAdapter.getItem(position)?.let {
                    FYNewsApplication.instance.checkLogin {
                        networkConnected {
                            if (it.isAdmire()) {
                                mPresenter.cancelAdmireComment(it.id, position)
                                it.cancelAdmire()
                            } else {
                                mPresenter.admireComment(it.id, position)
                                it.admire()
                            }
                            // Converts the data index to an adapter row. For example, with one
                            // header, data item 2 is redrawn at row 3.
                            mAdapter.notifyItemChanged(position+mAdapter.headerLayoutCount)
                        }
                    }
                }
            }
        }
    }

    override fun onLoadMoreRequested() {
        mPresenter.getCommentList(mNewsBean.newsId, mPage)
    }


    override fun onCommentSend(text: String, photo: Uri?, is_anonym: String) {
        mPresenter.addComment(mNewsBean.newsId, text, photo, is_anonym)
    }

    /**
     * The new comment goes to data index 0, so it appears directly under the header. The dialog is
     * then cleared, and the count is raised so the header and title show the new total.
     */
    override fun addCommentSuccess(bean: NewsCommentListBean) {
        mAdapter.addData(0, bean)
        mCommentDialog.clear()
        mNewsBean.comment_count++
        initCommentCount()
    }

    override fun getCommentListSuccess(bean: BaseListBean<NewsCommentListBean>) {
        mAdapter.addData(bean.list)
        // Only a successful load advances the page. After that, the load-more footer either stays
        // available or ends, depending on whether the response had data.
        mPage++

        if (bean.isHaveData()) mAdapter.loadMoreComplete() else mAdapter.loadMoreEnd()
    }

    override fun getCommlistFail() {
        mAdapter.loadMoreFail()
    }

    override fun cancelCollectNewsFail() {
       
    }

    override fun collectNewsFail() {
      
    }

    /**
     * Undoes the optimistic admire done in onItemChildClick and redraws the row with the header
     * offset.
     */
    override fun admireCommentFail(position: Int) {
        mAdapter.getItem(position)?.let {
            it.cancelAdmire()
            mAdapter.notifyItemChanged(position + mAdapter.headerLayoutCount)
        }
    }

    /**
     * Mirror of admireCommentFail: it restores the admired state after a failed cancel.
     */
    override fun cancelAdmireCommentFail(position: Int) {
        mAdapter.getItem(position)?.let {
            it.admire()
            mAdapter.notifyItemChanged(position + mAdapter.headerLayoutCount)
        }
    }

    /**
     * Removes the row and lowers the count so the header text and the result returned on back
     * match the list.
     */
    override fun onCommentDelete(position: Int) {
        mAdapter.remove(position)
        mNewsBean.comment_count--
        initCommentCount()
    }

    /**
     * Only the first picked image is passed to the comment dialog.
     */
    override fun accpetLocalPics(obtainResult: List<Uri>) {
        mCommentDialog.photoUri(obtainResult[0])
    }

    /**
     * Routes toolbar navigation through onBackPressed, so the count is returned in this case too.
     * Returning true marks the click as handled.
     */
    override fun onNavigationClick(): Boolean {
        onBackPressed()
        return true
    }

    /**
     * The result is always RESULT_OK with the current count, whether or not anything changed.
     */
    override fun onBackPressed() {
        val intent = Intent()
        intent.putExtra(EXTRA_COMMENT_COUNT, mNewsBean.comment_count)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

}
