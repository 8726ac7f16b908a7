package com.zennorel.business.view

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * Base of the section lists (header rows and content rows in one list): each subclass registers
 * its row layouts in addItemTypes, which runs when the adapter is built.
 */
abstract class BaseHeaderAdapter<T : MultiItemEntity>(data: MutableList<T>?) : BaseMultiItemQuickAdapter<T, BaseViewHolder>(data) {
    init {
        addItemTypes()
    }

    abstract fun addItemTypes()
}
