/*
 * Binds feed entries of two layouts to a RecyclerView, forwards taps to a DynamicListViewClick
 * callback, and patches single entries in its data list while refreshing only that row. The
 * library calls convert on each bind. It fills the content view, wires the text, header, footer,
 * click and long-click handlers, and for type 1 also resets and sets up the video player. One
 * SparseBooleanArray, keyed by adapter position, holds the collapse state of every row's
 * expandable text. Expanding text records the first visible row and its top offset, and collapsing
 * scrolls back there, so a collapse relies on an earlier expand.
 */
package com.zennorel.news.ui.circle.adapter

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.SparseBooleanArray
import android.view.View
import android.widget.TextView
import cn.jzvd.JZVideoPlayerStandard
import cn.jzvd.OnVideoClickListener
import com.zennorel.news.R
import com.zennorel.news.ui.circle.model.CircleModel
import com.zennorel.news.ui.circle.view.DynamicBaseContentView
import com.zennorel.news.ui.circle.view.DynamicFooterView
import com.zennorel.news.ui.circle.view.DynamicHeaderView
import com.zennorel.news.ui.circle.view.ExpandableTextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

/**
 * The RecyclerView must use a LinearLayoutManager, because getFirstVisiblePosition and the
 * collapse handler cast its layout manager to one.
 */
open class CircleListAdapter(onListViewClick: DynamicListViewClick, mRecyclerView: RecyclerView) : BaseMultiItemQuickAdapter<CircleModel, BaseViewHolder>(null) {
    protected var onListViewClick: DynamicListViewClick
    var mRecyclerView: RecyclerView

    /**
     * Child 0 is the first attached row, so this is its top in pixels, which can be negative when
     * the row is partly scrolled off. It returns 0 when no rows are attached.
     */
    fun getVisibleTop(): Int = if (mRecyclerView.getChildAt(0) != null) mRecyclerView.getChildAt(0).top else 0

    /**
     * Because it is keyed by adapter position rather than by view, a recycled view still shows the
     * expanded or collapsed state that belongs to the row it now displays.
     */
    private val mCollapsedStatus = SparseBooleanArray()
    /**
     * Both fields hold -1 when no expansion is recorded.
     */
    private var firstVisiblePosition = -1
    private var visibleTop = -1

    init {
        this.onListViewClick = onListViewClick
        this.mRecyclerView = mRecyclerView
        // These codes must match CircleModel.getItemType. convert treats 1 as the video layout,
        // and every other type gets only the common binding.
        addItemType(2, R.layout.item_dynamic_normal)
        addItemType(1, R.layout.item_dynamic_video)
    }

    /**
     * A layout manager of any other type makes this cast throw a ClassCastException.
     */
    private fun getFirstVisiblePosition(): Int {
        val layoutManager = mRecyclerView.layoutManager
        return (layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
    }

    override fun convert(helper: BaseViewHolder, item: CircleModel) {
        // Every listener set below captures this value, so each callback reports the position the
        // row had when it was bound.
        val position = helper.adapterPosition
        val contentView = helper.getView<View>(R.id.dc_content_layout) as DynamicBaseContentView
        contentView.initViewData(item, position, DynamicBaseContentView.DYNAMIC_LIST_MODE)

        //公共部分内容
        convertCommon(helper, item, position, contentView)

        if (item.getItemType() == 1) {
            convertVideo(helper, item)
        }
    }

    /**
     * The holder may be recycled from another video row, so the player's type, state, progress and
     * time are reset before setUp loads this item's video.
     */
    private fun convertVideo(helper: BaseViewHolder, item: CircleModel) {
        //对视频部分内容进行处理
        val videoPlayer = helper.getView<JZVideoPlayerStandard>(R.id.video_player)

        //重置一些状态
        videoPlayer.setType(3)
        videoPlayer.setState(0)
        videoPlayer.resetProgressAndTime()
        videoPlayer.tinyBackImageView.visibility = View.GONE//先隐藏掉此图标

        videoPlayer.positionInList = helper.adapterPosition
        videoPlayer.setUp(item.video, 1, item.content)

        videoPlayer.setOnVideoClickListener(object : OnVideoClickListener {
            override fun onVideoClick(position: Int) {

            }

            override fun onThumbClick(position: Int) {
            }
        })
    }

    private fun convertCommon(helper: BaseViewHolder, item: CircleModel, position: Int, contentView: DynamicBaseContentView) {
        getDynamicModelView(item, position, helper, contentView)

        //处理文本部分内容
        if (!TextUtils.isEmpty(item.content)) {
            // Passing the shared status array and the position lets the text view look up and
            // store this row's collapse state.
            contentView.getContentView().setText(item.spannableStringContent, mCollapsedStatus, position)
        }

        contentView.setOnExpandStateChangeListener(object : ExpandableTextView.OnExpandStateChangeListener {
            override fun onExpandStateChanged(textView: TextView, isExpanded: Boolean) {
                // Example: a user expands while row 3 is first visible with its top at -40. On
                // collapse the list scrolls to row 3 with offset -40, and both fields go back to
                // -1.
                if (isExpanded) {
                    firstVisiblePosition = getFirstVisiblePosition()
                    // This assumes at least one child is attached, which holds while the user is
                    // tapping a visible row.
                    val topView = mRecyclerView.getChildAt(0)
                    visibleTop = topView.top
                } else {
                    val layoutManager = mRecyclerView.layoutManager
                    (layoutManager as LinearLayoutManager).scrollToPositionWithOffset(firstVisiblePosition, visibleTop)

                    firstVisiblePosition = -1
                    visibleTop = -1
                }
            }
        })
        contentView.setOnContentViewLongClickListener(View.OnLongClickListener {
            onListViewClick.onLongClick(item.content, position, true)
            true
        })
        contentView.setOnHeaderClickListener(object : DynamicHeaderView.OnHeaderClickListener {
            override fun onAvatarClick(view: View, nameView: View, followView: View, userID: String, userName: String) {

                onListViewClick.onAvatarClick(view, nameView, followView, item)
            }

            override fun onDeleteClick(circleModel: CircleModel) {
                onListViewClick.onDeleteClick(position, circleModel.id)
            }

            override fun onFollow(circleModel: CircleModel) {
                onListViewClick.onFollow(circleModel, position)
            }
        })
        contentView.setLikeCommentListener(object : DynamicFooterView.OnLikeCommentListener1 {
            override fun onLike(feedId: String) {
                onListViewClick.onLike(item.id, position)
            }

            override fun onCommnet(feedID: String) {
                onListViewClick.onReplyClick(helper.itemView, position, item)
            }
        })

        // throttleFirst passes the first tap and drops any further tap within 500 ms. The text,
        // the content view and the whole row all lead to the same detail callback.
        RxView.clicks(contentView.getContentView() as View)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe { onListViewClick.onItemDetailClick(helper.itemView, position, item) }

        RxView.clicks(contentView)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe { onListViewClick.onItemDetailClick(helper.itemView, position, item) }

        RxView.clicks(helper.itemView)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe { onListViewClick.onItemDetailClick(helper.itemView, position, item) }

        // Returning true consumes the long press, so Android does not also deliver a click for it.
        helper.itemView.setOnLongClickListener { view ->
            onListViewClick.onLongClick(item.content, position, true)
            true
        }
    }


    fun getDynamicModelView(circleModel: CircleModel, position: Int, holder: BaseViewHolder, contentView: DynamicBaseContentView) {
    }

    fun toggleLikeState(id: String, like: Boolean) {
        // Only the first item with this id is changed. Undoing a like also takes back the one
        // that the footer added to the like count.
        val list = data.filter { it.id == id }.toList()

        if (list.isNotEmpty()) {
            val index = data.indexOf(list[0])
            // Example: a liked entry with admire_total 5 drops to 4 on an unlike, while a like
            // here leaves the count at 5.
            if (!like && data[index].isAdmire()) data[index].admire_total -= 1
            data[index].is_admire = if (like) 1 else 0
            notifyItemChanged(index)
        }
    }

    /**
     * Only the first entry with this id is removed. The base adapter's remove drops it from data
     * and notifies the list.
     */
    fun deleteCircleById(id: String) {
        val list = data.filter { it.id == id }.toList()

        if (list.isNotEmpty()) {
            remove(data.indexOf(list[0]))
        }

    }

    /**
     * Unlike the id lookups, this updates every row by that member and refreshes each one
     * separately.
     */
    fun setFollow(member_id: String, follow: Boolean) {
        data.forEachIndexed { index, circleModel ->
            if(circleModel.member_id == member_id){
                data[index].is_focus = if (follow) 1 else 0
                notifyItemChanged(index)
            }
        }
    }

    fun setCommentCount(circleId: String, commentCount: Int) {
        val list = data.filter { it.id == circleId }.toList()
        if (list.isNotEmpty()) {
            val index = data.indexOf(list[0])
            // The count is overwritten with the given value, not incremented.
            data[index].comment_count = commentCount
            notifyItemChanged(index)
        }
    }

    /**
     * The pending entry is found by create_time. On success the given model takes its index and
     * the row is rebound. On failure the row is removed. With no matching entry nothing changes.
     */
    fun replaceCreateCircle(success: Boolean, createTime: Long, model: CircleModel?) {
        val list = data.filter { it.create_time == createTime }.toList()
        if (list.isNotEmpty()) {
            val index = data.indexOf(list[0])
            if (success) {
                data.removeAt(index)
                data.add(index, model)
                notifyItemChanged(index)
            } else {
                data.removeAt(index)
                notifyItemRemoved(index)
            }
        }
    }

    fun setAdmire(circleId: String, isAdmire: Boolean) {
        val list = data.filter { it.id == circleId }.toList()
        if (list.isNotEmpty()) {
            val index = data.indexOf(list[0])
            data[index].is_admire = if (isAdmire) 1 else 0
            // Unlike toggleLikeState, this also moves admire_total by one; for example, 5 becomes
            // 6 on a like and 4 on an unlike.
            data[index].admire_total = data[index].admire_total + if (isAdmire) 1 else -1
            notifyItemChanged(index)
        }
    }

    fun insert(model: CircleModel) {
        // Adding at index 0 shifts every existing row down by one, so positions captured in
        // earlier binds go stale until those rows are bound again.
        data.add(0, model)
        notifyItemInserted(0)
    }

    interface DynamicListViewClick {
        fun onAvatarClick(view: View, nameView: View, followView: View, circleModel: CircleModel)

        fun onFollow(circleModel: CircleModel, position: Int)

        fun onDeleteClick(position: Int, feedID: String)

        fun onReplyClick(view: View, position: Int, model: CircleModel)

        fun onItemDetailClick(itemView: View, position: Int, circleModel: CircleModel)

        fun onLongClick(text: String, position: Int, isCanFav: Boolean)

        fun onPicLongClick(position: Int)

        fun onLike(feedID: String, position: Int)

        fun onReplyLongClick(text: String, commentID: String, feedID: String, isCanDel: Boolean)
    }
}
