/*
 * Lets the user pick one reason from a fixed list and report a comment with it. The list comes
 * from a string array resource, and tapping a row stores its position in mSelectedIndex. The tap
 * also redraws every row so only that row is highlighted, and it enables the submit text. Submit
 * passes the comment id from the launch intent and a 1-based reason number to the presenter. The
 * presenter answers through onReportCommentSuccess or onNewsReported, and both close the screen.
 * The choice survives recreation through the saved instance state.
 */
package com.zennorel.news.ui.news

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.core.ext.color
import com.zennorel.core.ext.toSimpleLinearLayout
import com.zennorel.news.R
import com.zennorel.news.ui.news.contract.CommentReportContract
import com.zennorel.news.ui.news.contract.impl.CommentReportImpl
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class CommentReportActivity :
    BaseMvpActivity<CommentReportContract.View, CommentReportContract.Presenter>(),
    CommentReportContract.View, BaseQuickAdapter.OnItemClickListener {

    companion object {

        const val COMMENT_ID = "comment_id"
        const val SELECTED_INDEX = "selected_index"

        /**
         * 启动该Activity的统一放法, 集中处理参数
         */
        fun launch(context: Context, comment_id: Int) {
            // The comment id travels as an Int extra, and the submit handler reads it back with a
            // default of 0.
            context.startActivity(Intent(context, CommentReportActivity::class.java).apply {
                putExtra(COMMENT_ID, comment_id)
            })
        }
    }

    override var mPresenter: CommentReportContract.Presenter = CommentReportImpl()

    val mTvSubmit by lazy { findViewById<TextView>(R.id.tv_submit) }
    val mRecyclerView by lazy { findViewById<RecyclerView>(R.id.recycler_view) }

    val mAdapter by lazy {
        ReportAdapter(resources.getStringArray(R.array.report_array).toList())
    }

    /**
     * -1 means no reason is chosen yet; while it holds, submit stays unclickable and no row is
     * highlighted.
     */
    var mSelectedIndex = -1

    override fun getLayoutResource(): Int = R.layout.activity_comment_report

    override fun initView() {
        mRecyclerView.toSimpleLinearLayout(this, true)
        mRecyclerView.adapter = mAdapter
        mAdapter.onItemClickListener = this
        mTvSubmit.setOnClickListener {
            intent?.let {
                // The presenter gets a 1-based reason number, so tapping the first row (position
                // 0) sends 1.
                mPresenter.reportComment(it.getIntExtra(COMMENT_ID, 0), (mSelectedIndex + 1))
            }
        }
        // This comes after setOnClickListener because Android makes a view clickable when a
        // listener is attached; in the other order, submit would start enabled.
        mTvSubmit.isClickable = false
    }

    override fun initData(savedInstanceState: Bundle?) {
        // 持久化数据, 避免被系统回收
        savedInstanceState?.let {
            // The value read here is always the one written in onSaveInstanceState, so -1 restores
            // the empty state unchanged.
            mSelectedIndex = it.getInt(SELECTED_INDEX)
            if (mSelectedIndex != -1) {
                mTvSubmit.isClickable = true
                mTvSubmit.setTextColor(color(R.color.white))
                // Rebinding lets convert redraw the restored row in red with its check icon.
                mAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        outState?.putInt(SELECTED_INDEX, mSelectedIndex)
    }

    override fun onReportCommentSuccess() {
        ToastUtils.showShort(R.string.report_success)
        finish()
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
        // The previously chosen row is not tracked separately: a full refresh rebinds it through
        // convert, which turns it back to black.
        mSelectedIndex = position
        adapter.notifyDataSetChanged()
        // Only the first tap changes the submit state; later taps just move the highlight.
        if (!mTvSubmit.isClickable) {
            mTvSubmit.isClickable = true
            mTvSubmit.setTextColor(color(R.color.white))
        }
    }

    override fun onNewsReported() {
        finish()
    }

    /**
     * Inner so that convert can read the activity's mSelectedIndex and resources.
     */
    inner class ReportAdapter(data: List<String>) :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_complain, data) {

        override fun convert(helper: BaseViewHolder, item: String) {
            helper.setText(R.id.tv_name, item)
            // Rows are matched by layout position against mSelectedIndex, so the stored index must
            // be a list position.
            if (helper.layoutPosition == mSelectedIndex) {
                helper.setVisible(R.id.iv_selected, true).setTextColor(
                    R.id.tv_name,
                    resources.getColor(R.color.red_text)
                )
            } else
                helper.setVisible(R.id.iv_selected, false).setTextColor(
                    R.id.tv_name,
                    resources.getColor(R.color.black)
                )
        }

    }


}
