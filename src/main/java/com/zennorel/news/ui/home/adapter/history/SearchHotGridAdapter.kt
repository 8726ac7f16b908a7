/*
 * Shows hot search keywords as a two-column grid of 40 dp cells. Each cell holds the keyword name
 * and an optional badge image picked from the keyword's type. The keyword list is fixed at
 * construction and sizes both the adapter and the grid helper. Tapping a cell passes that
 * keyword's name to OnKeywordClickListener.
 */
package com.zennorel.news.ui.home.adapter.history

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.android.vlayout.layout.GridLayoutHelper
import com.zennorel.core.commonext.gone
import com.zennorel.core.commonext.visible
import com.zennorel.core.ext.dpToPx
import com.zennorel.news.R
import com.zennorel.news.ui.home.adapter.HomeViewHolder
import com.zennorel.news.ui.home.adapter.SimpleVLayoutAdapter
import com.zennorel.news.ui.home.model.KeywordListBean

class SearchHotGridAdapter(val context: Context,
                           val models: List<KeywordListBean>,
                           val mListener: OnKeywordClickListener) :
        SimpleVLayoutAdapter(context, models.size, GridLayoutHelper(2, models.size)) {

    init {
        setOnItemClickLisnter { position, view ->
            val name = models[position].name
            mListener.onKeywordClick(name)
        }
    }

    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        // Setting params here overrides the layout file's size, giving each cell the full column
        // width and a 40 dp height.
        val layoutParams = VirtualLayoutManager.LayoutParams(VirtualLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(40)))
        holder.itemView.layoutParams = layoutParams

        val keyword = holder.itemView.findViewById<TextView>(R.id.tv_keyword)
        keyword.text = models[position].name

        // Badge: 0 none, 1 new, 2 hot, 3 fire
        val keywordStatue = holder.itemView.findViewById<ImageView>(R.id.tv_status)
        // Type 0 hides the badge, and types 1 to 3 show it with the new, hot or fire drawable. Any
        // other value changes neither the visibility nor the image.
        when (models[position].type) {
            0 -> gone(keywordStatue)
            1 -> {
                visible(keywordStatue)
                keywordStatue.setImageResource(R.drawable.ic_main_search_new)
            }
            2 -> {
                visible(keywordStatue)
                keywordStatue.setImageResource(R.drawable.ic_main_search_hot)
            }
            3 -> {
                visible(keywordStatue)
                keywordStatue.setImageResource(R.drawable.ic_main_search_fire)
            }
        }
    }

    override fun getLayoutResource(position: Int): Int = R.layout.item_search_keyword

    interface OnKeywordClickListener {
        fun onKeywordClick(keyword: String)
    }
}
