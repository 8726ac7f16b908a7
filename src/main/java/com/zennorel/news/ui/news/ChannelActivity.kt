/*
 * Shows a channel management screen for either news or video channels, chosen by the type passed
 * in the launching intent. initData reads the selected, unselected and area channel lists from the
 * shared ChannelManager singleton and tags each bean with a view type. It then hands the lists to
 * a ChannelAdapter laid out in a four-column grid. Drag, add, remove and click events come back
 * through OnChannelDragListener. Moves also reorder the selected list here, and all changes except
 * clicks are forwarded to ChannelManager's news or video listener.
 */
package com.zennorel.news.ui.news

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper
import android.view.View

import com.zennorel.business.mvp.BaseUnMvpActivity
import com.zennorel.news.R
import com.zennorel.news.common.user.ChannelListBean
import com.zennorel.news.global.Global
import com.zennorel.news.manager.ChannelManager
import com.zennorel.news.ui.news.adapter.ChannelAdapter
import com.zennorel.news.ui.news.listener.ItemDragHelperCallBack
import com.zennorel.news.ui.news.listener.OnChannelDragListener
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 频道管理页面
 */
class ChannelActivity: BaseUnMvpActivity(), OnChannelDragListener{

    val mRecyclerView: RecyclerView by lazy { findViewById<RecyclerView>(R.id.recycler_view) }

    val mAdapter: ChannelAdapter by lazy { ChannelAdapter() }

    /**
     * If the extra is missing, the screen falls back to news; any value other than
     * CHANNEL_TYPE_NEWS takes the video branch throughout.
     */
    val mChannelType: Int by lazy { intent.getIntExtra(CHANNEL_TYPE, CHANNEL_TYPE_NEWS) }

    /**
     * The callback receives this activity, so drag gestures end up in onItemMove below.
     */
    val mTouchHelper: ItemTouchHelper  by lazy { ItemTouchHelper(ItemDragHelperCallBack(this)) }

    override fun getLayoutResource(): Int = R.layout.activity_channel

    override fun initIndicator() {
    }

    override fun initViewPager() {
    }

    override fun initListener() {
        findViewById<View>(R.id.icon_close).setOnClickListener { onBackPressed() }
    }

    override fun initData(savedInstanceState: Bundle?) {

        //拿到已添加的频道
        val mNewsSelectedChannels = if (mChannelType == CHANNEL_TYPE_NEWS) {
            ChannelManager.instance.mNewsSelectedChannels
        } else {
            ChannelManager.instance.mVideoSelectedChannels
        }

        //拿到未添加的频道
        val mNewsUnSelectedChannels = if (mChannelType == CHANNEL_TYPE_NEWS) {
            ChannelManager.instance.mNewsUnSelectedChannels
        } else {
            ChannelManager.instance.mVideoUnSelectedChannels
        }

        //拿到未添加的可选区域频道
        val mNewsUnSelectedAreaChannels = if (mChannelType == CHANNEL_TYPE_NEWS) {
            ChannelManager.instance.mNewsUnSelectedAreaChannels
        } else {
            ChannelManager.instance.mVideoUnSelectedAreaChannels
        }

        // This overwrites itemType on the beans held by ChannelManager itself, so every other
        // holder of these lists sees the new types 3, 4 and 5.
        setDataType(mNewsSelectedChannels, 3)
        setDataType(mNewsUnSelectedChannels, 4)
        setDataType(mNewsUnSelectedAreaChannels, 5)

        mAdapter.setSelectedChannelList(mNewsSelectedChannels)
        mAdapter.setUnSelectedChannelList(mNewsUnSelectedChannels)
        mAdapter.setPlaceChannelList(mNewsUnSelectedAreaChannels)

        val manager = GridLayoutManager(this, 4)
        mRecyclerView.adapter = mAdapter
        // Channel items (types 3 to 5) take 1 of the 4 spans, so four fit in a row; any other row,
        // such as a title, takes all 4 spans and stands alone.
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                //频道项占1格，其余（如标题）占4格
                var type = mAdapter.getItemViewType(position)
                if (type == 3 || type == 4 || type == 5) {
                    return 1
                } else {
                    return 4
                }
            }
        }
        mRecyclerView.layoutManager = manager
        mTouchHelper.attachToRecyclerView(mRecyclerView)
        //监听频道的变化
        mAdapter.setOnChannelDragListener(this)

    }

    companion object {
        const val REQUSET_CODE = 18
        const val CHANNEL_TYPE = "channel_type"
        const val CHANNEL_TYPE_NEWS = 1
        const val CHANNEL_TYPE_VIDEO = 2

        /**
         * Starting from the Fragment sends the result, including the request code, back to that
         * fragment.
         */
        fun launch(context: Fragment, type: Int) {
            var intent = Intent(context.activity, ChannelActivity::class.java)
            intent.putExtra(CHANNEL_TYPE, type)
            context.startActivityForResult(intent, REQUSET_CODE)
        }
    }

    /**
     * The type chosen here is what getSpanSize later checks to size each cell.
     */
    private fun setDataType(datas:List<ChannelListBean>, type:Int) {
        datas.forEach { it.itemType = type }
    }

    override fun onStarDrag(baseViewHolder: BaseViewHolder?) {
        // The !! throws if the adapter reports a drag without a view holder.
        mTouchHelper.startDrag(baseViewHolder!!)
    }

    /**
     * Adapter positions are one greater than indices in the selected list. For example, a drag
     * from 1 to 3 moves list index 0 to index 2.
     */
    override fun onItemMove(starPos: Int, endPos: Int) {
        //移动数据
        var selectedChannel = mAdapter.selectedChannel
        listMove(selectedChannel, starPos - 1, endPos - 1)
        // The list is reordered before notifying, so the adapter redraws from data that already
        // matches.
        mAdapter.notifyItemMoved(starPos, endPos)
        if (mChannelType == CHANNEL_TYPE_NEWS) {
            ChannelManager.instance.mNewsChannelListener?.onItemMove(starPos - 1, endPos - 1)
        } else {
            ChannelManager.instance.mVideoChannelListener?.onItemMove(starPos - 1, endPos - 1)
        }
    }

    override fun onAddChannel(channel: ChannelListBean) {
        if (mChannelType == CHANNEL_TYPE_NEWS) {
            ChannelManager.instance.mNewsChannelListener?.onAddChannel(channel)
        } else {
            ChannelManager.instance.mVideoChannelListener?.onAddChannel(channel)
        }
    }

    override fun onRemoveChannel(channel: ChannelListBean?) {
        if (mChannelType == CHANNEL_TYPE_NEWS) {
            ChannelManager.instance.mNewsChannelListener?.onRemoveChannel(channel)
        } else {
            ChannelManager.instance.mVideoChannelListener?.onRemoveChannel(channel)
        }
    }

    override fun onChannelClick(channel: ChannelListBean) {
        var intent = Intent()
        intent.putExtra(Global.EXTRA_CHANNEL, channel)
        // The picked channel goes back to the caller as an extra under Global.EXTRA_CHANNEL.
        setResult(RESULT_OK, intent)
        finish()
    }

    override fun onChangeChannel() {

    }

    /**
     * Removing and then inserting at endPos works in both directions. For example, [A,B,C] with
     * 0→2 gives [B,C,A]. Indices outside the list throw.
     */
    private fun listMove(datas:MutableList<ChannelListBean>, starPos: Int, endPos: Int) {
        var bean = datas[starPos]
        datas.removeAt(starPos)
        datas.add(endPos, bean)
    }

    override fun onBackPressed() {
        // Leaving by back or the close icon also returns RESULT_OK, but with no data. The caller
        // can tell this apart from a click by the missing channel extra.
        setResult(RESULT_OK)
        finish()
    }


}
