/*
 * Turns sections into flat header and content rows for a list adapter. Callers add a header and
 * then its items, in display order. Subclasses supply both layouts and bind content rows, and
 * convert picks the path by view type.
 */
package com.zennorel.news.common.pinned

import com.zennorel.business.base.PinnedHeaderEntity
import com.zennorel.business.view.BaseHeaderAdapter
import com.zennorel.news.R
import com.chad.library.adapter.base.BaseViewHolder

abstract class BasePinnedAdapter<M : IPinnedContent> : BaseHeaderAdapter<PinnedHeaderEntity<Any>>(null) {

    /**
     * Only the last key is compared, so this list must be cleared together with mData.
     */
    private val mHeaderList : MutableList<String> by lazy { mutableListOf<String>() }

    // item type 1: header, 2: content
    override fun addItemTypes() {
        addItemType(1, getItemHeaderLayout())
        addItemType(2, getItemContentLayout())
    }

    override fun convert(helper: BaseViewHolder, item: PinnedHeaderEntity<Any>) {
        if (helper.itemViewType == 1){//title项目
            val string = item.data as String
            helper.setText(R.id.tv_header, string)
            convertHeader(helper, string)
        } else if (helper.itemViewType == 2){//内容项目
            // This cast is unchecked: addItem accepts any IPinnedContent, so callers must pass M.
            val model = item.data as M
            convertContent(helper, model)
        }
    }

    abstract fun getItemHeaderLayout(): Int

    abstract fun getItemContentLayout(): Int

    abstract fun convertContent(helper: BaseViewHolder, item: M)
    fun convertHeader(helper: BaseViewHolder, item: String) {}

    fun addHeader(header: IPinnedHeader) {
        if (mHeaderList.isNotEmpty()) {
            // Keys A, A, B give header rows A and B, while A, B, A gives three header rows.
            if (mHeaderList.last() != header.key) {
                mData.add(PinnedHeaderEntity(header.key, 1))
                mHeaderList.add(header.key)
            }
        } else {
            mData.add(PinnedHeaderEntity(header.key, 1))
            mHeaderList.add(header.key)
        }
    }

    fun addItem(model : IPinnedContent){
        // Rows are appended here with no notify call.
        mData.add(PinnedHeaderEntity(model, 2))
    }

    fun clearData(){
        mHeaderList.clear()
        mData.clear()
    }
}
