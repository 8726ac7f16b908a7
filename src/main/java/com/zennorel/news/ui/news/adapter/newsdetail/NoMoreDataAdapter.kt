/*
 * Single footer item that only inflates the no-more-data layout.
 */
package com.zennorel.news.ui.news.adapter.newsdetail

import android.content.Context
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.zennorel.news.R
import com.zennorel.news.ui.home.adapter.SimpleVLayoutAdapter

class NoMoreDataAdapter(mContext: Context) : SimpleVLayoutAdapter(mContext, 1, SingleLayoutHelper()) {

    override fun getLayoutResource(layoutType: Int) = R.layout.view_no_data_footer
}
