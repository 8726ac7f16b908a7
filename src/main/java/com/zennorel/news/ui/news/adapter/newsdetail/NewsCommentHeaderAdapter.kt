/*
 * Drives the single header row above a comment list, showing or hiding the sofa icon and label and
 * writing the comment total into a text view. State lives in two fields, showRobSofa and
 * mCommentCount. The public methods change those fields and request a full rebind.
 * onBindViewHolder then reads both fields back on every bind and keeps the count TextView it finds
 * in mTvCommentCount.
 */
package com.zennorel.news.ui.news.adapter.newsdetail

import android.content.Context
import android.view.View
import android.widget.TextView
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.zennorel.core.commonext.gone
import com.zennorel.core.commonext.visible
import com.zennorel.core.ext.str
import com.zennorel.news.R
import com.zennorel.news.ui.home.adapter.HomeViewHolder
import com.zennorel.news.ui.home.adapter.SimpleVLayoutAdapter

/**
 * 评论Header
 */
class NewsCommentHeaderAdapter(mContext: Context) :
    SimpleVLayoutAdapter(mContext, 1, SingleLayoutHelper()) {
    // 是否显示抢沙发
    var showRobSofa = false

    /**
     * Rebinds only when the flag really changes, so repeated calls with the same value do nothing;
     * assigning the property directly changes the flag without a rebind.
     */
    fun showRobSofa(show: Boolean) {
        if (showRobSofa != show) {
            showRobSofa = show
            notifyDataSetChanged()
        }
    }

    /**
     * Reassigned on each bind, so it stays null until the first bind and then refers to the most
     * recently bound header view.
     */
    var mTvCommentCount: TextView? = null
    var mCommentCount: Int = 0

    override fun getLayoutResource(position: Int): Int = R.layout.view_comment_header

    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val viewRobSofa = holder.itemView.findViewById<View>(R.id.iv_sofa)
        val tvRobSofa = holder.itemView.findViewById<View>(R.id.tv_sofa)
        mTvCommentCount=holder.itemView.findViewById(R.id.tv_all_comment_count)
        if (showRobSofa) {
            visible(viewRobSofa)
            visible(tvRobSofa)
        } else {
            gone(viewRobSofa)
            gone(tvRobSofa)
        }
        // A count of 5 formats all_comment_count with 5, while any count of 0 or less shows the
        // plain all_comment label.
        if (mCommentCount > 0){
            mTvCommentCount?.text=str(R.string.all_comment_count,mCommentCount)
        }else{
            mTvCommentCount?.text = str(R.string.all_comment)
        }

    }

    fun setCommentCount(count:Int){
        mCommentCount=count
        notifyDataSetChanged()
    }

    fun addCommentCount(){
        mCommentCount++
        notifyDataSetChanged()
    }

    fun minCommentCount(){
        mCommentCount--
        notifyDataSetChanged()
    }
}
