/*
 * Shows a single "load more" footer row for one week section and tracks a three-state status:
 * normal, loading or no more data. A tap switches to loading and asks the listener for the
 * section's current page. The owner then reports the result: success advances the page and returns
 * to normal, failure returns to normal with the page unchanged so the next tap asks for the same
 * page again, and "no data" collapses the row. Every status change calls notifyDataSetChanged so
 * that onBindViewHolder redraws the row for the new status.
 */
package com.zennorel.news.ui.news.adapter.subject

import android.content.Context
import android.view.View
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.zennorel.core.commonext.gone
import com.zennorel.core.commonext.visible
import com.zennorel.news.R
import com.zennorel.news.ui.home.adapter.HomeViewHolder
import com.zennorel.news.ui.home.adapter.SimpleVLayoutAdapter
import com.zennorel.news.ui.news.model.WeekSectionListModel

//周目主题段加载更多
class WeekSectionFooterAdapter(mContext: Context,
                               val bean: WeekSectionListModel,
                               val mListener: OnLoadmoreSectionListsner)
    : SimpleVLayoutAdapter(mContext, 1, SingleLayoutHelper()), View.OnClickListener {

    companion object {
        const val STATUS_NORMAL = 1
        const val STATUS_LOADING = 2
        const val STATUS_NO_DATA = 3
    }

    var status = STATUS_NORMAL
    fun onLoadmoreSuccess() {
        // The page advances only on success, so the next request asks for the following page.
        bean.addPage()
        status = STATUS_NORMAL
        notifyDataSetChanged()
    }
    fun onLoadmoreFail() {
        status = STATUS_NORMAL
        notifyDataSetChanged()
    }

    fun onNoMoreData() {
        status = STATUS_NO_DATA
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        when (status) {
            STATUS_LOADING -> {
                holder.itemView.findViewById<View>(R.id.tv_more_news).gone()
                holder.itemView.findViewById<View>(R.id.layout_loading).visible()
            }
            STATUS_NORMAL -> {
                val loadmoreview = holder.itemView.findViewById<View>(R.id.tv_more_news)
                loadmoreview.visible()
                loadmoreview.setOnClickListener(this)
                holder.itemView.findViewById<View>(R.id.layout_loading).gone()
            }
            // Layout params with MATCH_PARENT width and zero height make the row take no space.
            STATUS_NO_DATA -> {
                //直接隐藏栏
                holder.itemView.layoutParams = with(VirtualLayoutManager.LayoutParams(-1, 0)) {
                    VirtualLayoutManager.LayoutParams(this)
                }
            }
        }

    }

    override fun onClick(v: View) {
        // The status is set before the listener is called, so a result the listener reports at
        // once is not overwritten by the loading state.
        status = STATUS_LOADING
        notifyDataSetChanged()
        mListener.onLoadmoreSection(bean.id, bean.page_no)
    }


    override fun getLayoutResource(itemType: Int): Int {
        return R.layout.item_subject_section_footer
    }


    interface OnLoadmoreSectionListsner {
        fun onLoadmoreSection(section_id: String, page: Int)
    }
}
