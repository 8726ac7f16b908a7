/*
 * Provides a base post view that inflates a subclass-chosen layout holding a header and a footer
 * view. It forwards data, follow state, counts and listeners to those two parts. The content text
 * is reached through the header.
 */
package com.zennorel.news.ui.circle.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.zennorel.news.R
import com.zennorel.news.ui.circle.model.CircleModel

abstract class DynamicBaseContentView(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private var mOnLongClickListener: View.OnLongClickListener? = null

    private lateinit var dynamicHeaderView: DynamicHeaderView
    private lateinit var dynamicFooterView: DynamicFooterView

    /**
     * initView runs from the base constructor, so subclass overrides run before the subclass's own
     * property initializers.
     */
    init {
        LayoutInflater.from(getContext()).inflate(getLayoutResource(), this)
        initView()
    }

    /**
     * 获取视图布局资源文件id 用于inflate
     */
    abstract fun getLayoutResource(): Int

    /**
     * Valid only after initView has assigned the header.
     */
    fun getContentView(): ExpandableTextView{
        return dynamicHeaderView.rlContentLayout
    }

    /**
     * 展示详情 用于initViewData的initMode
     */
    fun initViewData(model: CircleModel) {
        initViewData(model, 0, DYNAMIC_DETAIL_MODE)
    }

    fun setOnExpandStateChangeListener(listener: ExpandableTextView.OnExpandStateChangeListener) {
        getContentView().setOnExpandStateChangeListener(listener)
    }

    fun setOnContentViewLongClickListener(l: View.OnLongClickListener) {
        // The listener is stored and applied at once, because the content view already exists by
        // now.
        mOnLongClickListener = l
        getContentView().setOnLongClickListener(l)
    }

    open fun initView() {
        dynamicHeaderView = findViewById(R.id.header_view)
        dynamicFooterView = findViewById(R.id.footer_view)
        // During construction this field is still null, so no long-click listener is attached
        // here.
        getContentView().setOnLongClickListener(mOnLongClickListener)
    }

    fun setFollow(follow: Boolean) {
        dynamicHeaderView.setFollow(follow)
    }

    //赞或者评论
    fun setLikeCommentListener(listener: DynamicFooterView.OnLikeCommentListener1) {
        dynamicFooterView.setOnLikeCommentListener(listener)
    }

    //用户点击事件
    fun setOnHeaderClickListener(listener: DynamicHeaderView.OnHeaderClickListener) {
        dynamicHeaderView.setOnHeaderClickListener(listener)
    }

    /**
     * Only the header receives the mode, as a flag that is true for detail mode. parentIndex is
     * unused here and kept for subclasses.
     */
    open fun initViewData(model: CircleModel, parentIndex: Int = 0, initMode: Int = DYNAMIC_DETAIL_MODE) {
        dynamicHeaderView.initData(model, DYNAMIC_DETAIL_MODE == initMode)
        dynamicFooterView.initData(model)
    }

    //更新评论数量
    fun setCommentCount(count: Int) {
        dynamicFooterView.setCommentCount(count)
    }

    /**
     * The two values passed as initMode. Any value other than 2 makes the header flag false.
     */
    companion object {
        //列表模式 用于initViewData的mode
        val DYNAMIC_LIST_MODE = 1
        //详情模式 用于initViewData的mode
        val DYNAMIC_DETAIL_MODE = 2
    }
}
