/*
 * Runs a complaint screen where the user picks one reason from a string-array list and submits it.
 * The chosen position lives in mSelectedIndex: onItemClick writes it, and the adapter reads it
 * when binding rows. The submit button stays unclickable until a reason is picked. The news title
 * and id come from the launching intent on first start, or from the saved bundle after the
 * activity is recreated. Subclasses implement submit and call complaintSuccess afterwards.
 */
package com.zennorel.news.ui.news

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.core.ext.color
import com.zennorel.core.ext.networkConnected
import com.zennorel.core.ext.toSimpleLinearLayout
import com.zennorel.news.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

abstract class BaseComplaintActivity<V : BaseMvpView, T : BaseMvpPresenter<in V>> : BaseMvpActivity<V, T>(), BaseQuickAdapter.OnItemClickListener {

    companion object {
        const val NEWS_TITLE = "news_title"
        const val NEWS_TYPE = "news_type"
        const val NEWS_ID = "id"

        const val SELECTED_INDEX = "selected_index"
    }

    val mTvSubmit: TextView by lazy { findViewById<TextView>(R.id.tv_submit) }

    val mRecyclerView: RecyclerView by lazy { findViewById<RecyclerView>(R.id.recycler_view) }

    val mAdapter: ComplainAdapter by lazy {
        val stringArray = resources.getStringArray(R.array.complain_array)
        val list = stringArray.toList()
        ComplainAdapter(list)
    }

    /**
     * -1 means nothing is picked, so convert highlights no row and a restored state does not
     * re-enable submit.
     */
    var mSelectedIndex: Int = -1

    protected var contentId: String = ""
    protected var title = ""

    override fun getLayoutResource(): Int = R.layout.activity_news_complaint

    override fun initView() {
        mRecyclerView.toSimpleLinearLayout(this, true)
        mRecyclerView.adapter = mAdapter
        mAdapter.onItemClickListener = this
        mTvSubmit.setOnClickListener {
            networkConnected {
                // This can only run once a row is picked, because the button becomes clickable
                // only then; mSelectedIndex indexes into the reason list.
                submit(mAdapter.getItem(mSelectedIndex)!!)
            }
        }
        // This must follow setOnClickListener, because setting a listener makes the view clickable
        // again.
        mTvSubmit.isClickable = false
    }

    override fun initData(savedInstanceState: Bundle?) {
        if (savedInstanceState == null) {
            title = intent?.getStringExtra(NEWS_TITLE) ?: ""
            contentId = intent?.getStringExtra(NEWS_ID) ?: ""
        } else {
            mSelectedIndex = savedInstanceState.getInt(SELECTED_INDEX)
            title = savedInstanceState.getString(NEWS_TITLE)
            contentId = savedInstanceState.getString(NEWS_ID)
            // For example, a restored index of 2 re-enables submit and rebinds the rows, so row 2
            // shows the check icon and red text.
            if (mSelectedIndex != -1) {
                mTvSubmit.isClickable = true
                mTvSubmit.setTextColor(color(R.color.white))
                mAdapter.notifyDataSetChanged()
            }
        }
    }


    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
        mSelectedIndex = position
        // A full refresh is needed so that the previously selected row is also rebound to its
        // unselected look.
        adapter.notifyDataSetChanged()
        if (!mTvSubmit.isClickable) {
            mTvSubmit.isClickable = true
            mTvSubmit.setTextColor(color(R.color.white))
        }
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        outState?.run {
            putInt(SELECTED_INDEX, mSelectedIndex)
            putString(NEWS_ID, contentId)
            putString(NEWS_TITLE, title)
        }
    }

    protected fun complaintSuccess() {
        ComplainSuccessActivity.launch(this)
        finish()
    }

    abstract fun submit(content: String)

    inner class ComplainAdapter(data: List<String>) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_complain, data) {

        override fun convert(helper: BaseViewHolder, item: String) {
            helper.setText(R.id.tv_name, item)
            // Exactly one row, the one matching mSelectedIndex, gets the visible icon and red
            // text; all other rows are reset, because views are recycled.
            if (helper.layoutPosition == mSelectedIndex) {
                helper.setVisible(R.id.iv_selected, true).setTextColor(R.id.tv_name, resources.getColor(R.color.red_text))
            } else {
                helper.setVisible(R.id.iv_selected, false).setTextColor(R.id.tv_name, resources.getColor(R.color.black))
            }
        }
    }
}
