/*
 * Base for vlayout sections that show a fixed number of items laid out by one LayoutHelper.
 * Subclasses supply only the layout resource for each view type. Binding forces match-parent width
 * and wrap-content height. Click handling turns the global adapter position into a position within
 * this section before calling itemClick.
 */
package com.zennorel.news.ui.home.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.VirtualLayoutManager

/**
 * 基于 vlayout 的简单列表适配器
 */
abstract class SimpleVLayoutAdapter(var mContext: Context, private var count: Int, private var mLayoutHelper: LayoutHelper) : DelegateAdapter.Adapter<HomeViewHolder>() {

    var itemClick: ((position: Int, view: View) -> Unit)? = null

    fun setOnItemClickLisnter(itemClickLisnter: ((position: Int, view: View) -> Unit)? = null) {
        this.itemClick = itemClickLisnter
    }

    override fun onBindViewHolderWithOffset(holder: HomeViewHolder?, position: Int, offsetTotal: Int) {
        super.onBindViewHolderWithOffset(holder, position, offsetTotal)
        // offsetTotal is the item's position across all delegate adapters, so subtracting the
        // local position gives the section's start. For example, local 2 at global 7 gives a start
        // of 5.
        val startPosition = offsetTotal - position
        holder?.itemView?.setOnClickListener {
            // The position is read at click time rather than captured at bind. A negative value
            // means the holder is no longer bound, and the click is ignored.
            val current = holder.adapterPosition
            if (current >= 0) {
                itemClick?.run {
                    invoke(current - startPosition, holder.itemView)
                }
            }
        }
    }

    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        val layoutParams = VirtualLayoutManager.LayoutParams(VirtualLayoutManager.LayoutParams.MATCH_PARENT, VirtualLayoutManager.LayoutParams.WRAP_CONTENT)
        holder.itemView.layoutParams = layoutParams
    }

    override fun getItemCount(): Int = count

    /**
     * Inflated against the parent but not attached, so the XML params apply until onBindViewHolder
     * replaces them.
     */
    override fun onCreateViewHolder(parent: ViewGroup, layoutType: Int): HomeViewHolder = HomeViewHolder(LayoutInflater.from(mContext).inflate(getLayoutResource(layoutType), parent, false))

    override fun onCreateLayoutHelper(): LayoutHelper = mLayoutHelper

    abstract fun getLayoutResource(layoutType: Int): Int
}
