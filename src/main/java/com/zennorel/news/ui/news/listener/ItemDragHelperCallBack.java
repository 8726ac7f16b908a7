/*
 * Tells ItemTouchHelper how channel items may move. Swiping is off and long-press dragging is off,
 * so a drag begins only when ItemTouchHelper.startDrag is called explicitly. getMovementFlags
 * allows four directions for grid layouts and only up and down otherwise. onMove blocks a move
 * that crosses view types or lands on a channel with id 0, and otherwise passes both adapter
 * positions to the listener.
 */
package com.zennorel.news.ui.news.listener;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.zennorel.news.common.user.ChannelListBean;
import com.zennorel.news.ui.news.adapter.ChannelAdapter;

public class ItemDragHelperCallBack extends ItemTouchHelper.Callback{
    
    private OnChannelDragListener onChannelDragListener;

    public ItemDragHelperCallBack(OnChannelDragListener onChannelDragListener) {
        this.onChannelDragListener = onChannelDragListener;
    }

    //是否支持长按拖动 这里如果返回true，在长按的时候可以进行拖动
    @Override
    public boolean isLongPressDragEnabled() {
        // With false here, ItemTouchHelper never starts a drag by itself; some caller has to
        // invoke startDrag with the holder.
        return false;
    }

    //是否支持滑动
    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int dragFlags;
        if (layoutManager instanceof GridLayoutManager||layoutManager instanceof StaggeredGridLayoutManager) {
            //允许拖动的方向
            dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT | ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        } else {
            //列表只允许上下拖动
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        }

        //根据不同的视图（列表，网格，瀑布流）来规定拖动的方向，滑动方向为0表示不支持滑动
        return makeMovementFlags(dragFlags, 0);    //多个值就要用|进行合并表示。返回在哪个方向需要拖动或滑动的标识
    }

    //上下拖动会引起的操作
    //RecyclerView, 正在被拖动的 ViewHolder, 目标位置的 ViewHolder（位置是在拖动过程中实时变化的）
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
        //不同的item布局不能进行拖动交换，这里只对同一种布局的进行交换
        if (srcHolder.getItemViewType() != targetHolder.getItemViewType())
            return false;

        // The cast assumes the RecyclerView's adapter is a ChannelAdapter; any other adapter
        // throws ClassCastException here.
        ChannelAdapter adapter = (ChannelAdapter) recyclerView.getAdapter();
        //id为0的频道不能被交换位置
        ChannelListBean item = adapter.getItem(targetHolder.getAdapterPosition());
        // The check is on the target, not the source, so no item can be dropped onto the slot of a
        // channel with id 0, which keeps that channel in place.
        if (null != item && 0 == item.getId()) return false;

        // The listener receives the source and target adapter positions, for example 3 and 1 when
        // the item at 3 is dragged over the item at 1.
        if (null != onChannelDragListener) {
            onChannelDragListener.onItemMove(srcHolder.getAdapterPosition(), targetHolder.getAdapterPosition());
        }
        // Returning true tells ItemTouchHelper the move happened, whether or not a listener was
        // set.
        return true;
    }

    //左右滑动会引起的操作 was swiped by the user
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
        // 不做任何操作
    }
}
