/*
 * Supplies one vlayout block that inflates view_item_extension_read by passing a count of 1 and a
 * SingleLayoutHelper to SimpleVLayoutAdapter, binding no data itself.
 */
package com.zennorel.news.ui.news.adapter.newsdetail

import android.content.Context
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.zennorel.news.R
import com.zennorel.news.ui.home.adapter.SimpleVLayoutAdapter

/**
 * 推导阅读
 */
class ExtensionReadAdapter(mContext: Context) :
    SimpleVLayoutAdapter(mContext, 1, SingleLayoutHelper()) {
    override fun getLayoutResource(position: Int): Int = R.layout.view_item_extension_read
}
