/*
 * Callbacks for channel editing: click, add, remove, change and setup of indicator and pager.
 * ItemDragHelperCallBack calls onItemMove with adapter positions while an item is dragged.
 */
package com.zennorel.news.ui.news.listener;

import com.zennorel.news.common.user.ChannelListBean;

/**
 * 频道操作回调
 */
public interface OnChannelListener {
    void onChannelClick(ChannelListBean channelBean);
    void onItemMove(int starPos, int endPos);
    void onRemoveChannel(ChannelListBean channelBean);
    void onAddChannel(ChannelListBean channelBean);
    void onChangeChannel();
    void initIndicator();
    void initViewPager();
}
