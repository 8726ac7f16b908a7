/*
 * Single-row footer for a subject section that pages through it with a three-state status. In
 * normal state it shows the more view, while loading it shows the loading view, and with no data
 * it collapses the row. A click switches to loading and asks the listener for bean.page of section
 * bean.id. The caller must then call onLoadmoreSuccess, onLoadmoreFail or onNoMoreData to leave
 * the loading state.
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
import com.zennorel.news.ui.news.model.SpecialSectionListBean

class SubjectSectionFooterAdapter(
    mContext: Context, val bean: SpecialSectionListBean,
    val mListener: OnLoadmoreSectionListsner
) : SimpleVLayoutAdapter(mContext, 1, SingleLayoutHelper()), View.OnClickListener {
    override fun getLayoutResource(position: Int) = R.layout.item_subject_section_footer

    interface OnLoadmoreSectionListsner {
        fun onLoadmoreSection(section_id: Int, page: Int)
    }

    companion object {
        const val STATUS_NORMAL = 1
        const val STATUS_LOADING = 2
        const val STATUS_NO_DATA = 3
    }

    /**
     * Only success calls bean.addPage(), so after a failure the next click requests the same
     * bean.page again.
     */
    fun onLoadmoreSuccess() {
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

    /**
     * Read by onBindViewHolder; every change is followed by notifyDataSetChanged so the row
     * rebinds.
     */
    var status = STATUS_NORMAL
    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        when (status) {
            STATUS_NORMAL -> {
                holder.itemView.findViewById<View>(R.id.tv_more_news).apply {
                    visible()
                    // The click listener is attached only in normal state, and the more view is
                    // hidden while loading, so a second request can't start mid-load.
                    setOnClickListener(this@SubjectSectionFooterAdapter)
                }
                holder.itemView.findViewById<View>(R.id.layout_loading).gone()
            }
            STATUS_LOADING -> {
                holder.itemView.findViewById<View>(R.id.tv_more_news).gone()
                holder.itemView.findViewById<View>(R.id.layout_loading).visible()
            }
            STATUS_NO_DATA -> {
                holder.itemView.apply {
                    // Zero height with match-parent width hides the footer while the adapter still
                    // reports one item.
                    layoutParams = VirtualLayoutManager.LayoutParams(
                        VirtualLayoutManager.LayoutParams(
                            VirtualLayoutManager.LayoutParams.MATCH_PARENT,
                            0
                        )
                    )
                }
            }
        }
    }

    override fun onClick(v: View) {
        // Loading is shown before the listener call, so the UI updates even if the listener
        // answers synchronously.
        status = STATUS_LOADING
        notifyDataSetChanged()
        mListener.onLoadmoreSection(bean.id, bean.page)
    }
}
