/*
 * Footer item for the news detail list that shows either a retry button or a loading spinner.
 * Tapping retry swaps to the spinner and calls mRetryListener, and showRetry swaps back. gone()
 * hides both views and rebinds the item at zero height.
 */
package com.zennorel.news.ui.news.adapter.newsdetail

import android.content.Context
import android.view.View
import android.widget.TextView
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.zennorel.business.view.StateView
import com.zennorel.business.view.progress.CircleProgressBar
import com.zennorel.core.commonext.gone
import com.zennorel.core.commonext.visible
import com.zennorel.news.R
import com.zennorel.news.ui.home.adapter.HomeViewHolder
import com.zennorel.news.ui.home.adapter.SimpleVLayoutAdapter

class NewsRetryAdapter(mContext: Context, val mRetryListener: StateView.OnErrorClickListener) :
    SimpleVLayoutAdapter(mContext, 1, SingleLayoutHelper()), View.OnClickListener {


    var mTvRetry: TextView? = null
    var mPbLoading: CircleProgressBar? = null
    var gone: Boolean = false

    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        if (gone) {
            // Match-parent width with zero height keeps the item in the list but invisible. No
            // views are looked up in this branch.
            holder.itemView.layoutParams = VirtualLayoutManager.LayoutParams(-1, 0)
        } else {
            super.onBindViewHolder(holder, position)

            mTvRetry = (holder.itemView.findViewById<TextView>(R.id.tv_retry))
            mTvRetry?.setOnClickListener(this)
            mPbLoading = (holder.itemView.findViewById<CircleProgressBar>(R.id.pb_loading))
        }

    }

    override fun onClick(v: View) {
        // The spinner is shown before the callback, so a load that fails at once can call
        // showRetry to reverse it.
        mPbLoading?.visible()
        mTvRetry?.gone()
        mRetryListener.onErrorClick()
    }

    override fun getLayoutResource(layoutType: Int) = R.layout.view_news_retry

    fun showRetry() {
        mTvRetry?.visible()
        mPbLoading?.gone()
    }

    fun gone() {
        gone = true
        mPbLoading?.gone()
        mTvRetry?.gone()
        notifyDataSetChanged()
    }

}
