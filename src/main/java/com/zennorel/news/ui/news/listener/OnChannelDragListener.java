/*
 * Adds a drag-start callback to the channel callbacks, carrying the holder whose drag begins.
 */
package com.zennorel.news.ui.news.listener;

import com.chad.library.adapter.base.BaseViewHolder;

public interface OnChannelDragListener extends OnChannelListener{

    void onStarDrag(BaseViewHolder baseViewHolder);
}
