/*
 * Shows a four-column grid of the VIP level filters the signed-in member's level allows and marks
 * the ones already saved. getNewsFilterList builds listLevel from level_id and show_level_ids, and
 * the adapter displays it. Taps flip isShow on the items. On back, getNewLevelString joins the
 * selected ids. If they differ from the saved string, the presenter is asked to save them and
 * changeNewsFilterLevelSuccess closes the screen.
 */
package com.zennorel.news.ui.setting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.View
import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.core.ext.color
import com.zennorel.core.ext.toSimpleGridLayout
import com.zennorel.news.FYNewsApplication
import com.zennorel.news.R
import com.zennorel.news.ui.setting.contract.NewFilterContract
import com.zennorel.news.ui.setting.contract.impl.NewFilterPresenterImpl
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class NewFilterActivity : BaseMvpActivity<NewFilterContract.View, NewFilterContract.Presenter>(), NewFilterContract.View, BaseQuickAdapter.OnItemClickListener {
    private val recyclerView by lazy { findViewById<RecyclerView>(R.id.recycler_view) }

    override var mPresenter: NewFilterContract.Presenter = NewFilterPresenterImpl()
    private lateinit var mFilterAdapter: FilterAdapter

    /**
     * Icons run from the top level down, so index i holds icon_vip(9 - i). getNewsFilterList
     * returns no items unless R.array.filtration has the same length.
     */
    private val vipIcon = intArrayOf(
            R.drawable.icon_vip9,
            R.drawable.icon_vip8,
            R.drawable.icon_vip7,
            R.drawable.icon_vip6,
            R.drawable.icon_vip5,
            R.drawable.icon_vip4,
            R.drawable.icon_vip3,
            R.drawable.icon_vip2,
            R.drawable.icon_vip1,
            R.drawable.icon_vip0

    )

    /**
     * getNewLevelString reads isShow from these objects, so the taps handled by the adapter must
     * change these same items.
     */
    private var listLevel: MutableList<NewsFilter> = mutableListOf()

    /**
     * The saved ids as read from show_level_ids. It stays empty when there is no account or
     * level_id is negative.
     */
    private var userLevelIds: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        recyclerView.toSimpleGridLayout(this, 4)

        val newsFilterList: List<NewFilterActivity.NewsFilter> = getNewsFilterList()

        mFilterAdapter = FilterAdapter(newsFilterList)
        mFilterAdapter.onItemClickListener = this
        recyclerView.adapter = mFilterAdapter
    }

    /**
     * With 10 names and level_id 2, the loop covers indices 7..9, giving ids 2, 1, 0 with icons
     * vip2, vip1, vip0. Saved ids are matched from the last one backwards against this descending
     * list, so [0, 2] marks ids 2 and 0. Saved ids must be ascending for all of them to match.
     */
    private fun getNewsFilterList(): List<NewsFilter> {
        FYNewsApplication.instance.account?.member_info?.apply {
            if (level_id >= 0) {
                val s: Array<out String> = resources.getStringArray(R.array.filtration)
                if (s.size != vipIcon.size) {
                    // Names and icons are paired by index, so a length mismatch leaves the screen
                    // with no items.
                    return listLevel
                }
                var hasUserSelected = false
                //将show_levels转成数组
                var array: IntArray? = null

                var selectedIndex: Int

                try {
                    userLevelIds = show_level_ids
                    array = getArray(show_level_ids)
                    selectedIndex = array!!.size - 1
                    hasUserSelected = true
                } catch (e: Exception) {
                    selectedIndex = -1
                }

                //只列出用户等级可用的项，并按已保存的id从后往前标记选中
                for (index in s.size - 1 - level_id..s.lastIndex) {
                    val newsFilter = NewsFilter(s.size - 1 - index, vipIcon[index], s[index])
                    if (hasUserSelected && selectedIndex >= 0 && newsFilter.id == array!![selectedIndex]) {
                        newsFilter.isShow = true
                        selectedIndex--
                    }
                    listLevel.add(newsFilter)
                }
            }
        }
        return listLevel
    }

    /**
     * Selected items get the selected background, the selected icon and black text. Other items
     * get the normal background, the unselected icon and violet text.
     */
    private inner class FilterAdapter(data: List<NewsFilter>) : BaseQuickAdapter<NewsFilter, BaseViewHolder>(R.layout.item_level_filter, data) {
        override fun convert(helper: BaseViewHolder, item: NewsFilter) {
            helper.setText(R.id.tv_vip, item.name)
                    .setImageResource(R.id.iv_vip, item.icon)
                    .apply {
                        if (item.isShow) {
                            helper.setBackgroundRes(R.id.llt_filtration, R.drawable.bg_filtration_selected)
                                    .setImageResource(R.id.iv_select, R.drawable.icon_vip_selected)
                                    .setTextColor(R.id.tv_vip, color(R.color.black_text))
                        } else {
                            helper.setBackgroundRes(R.id.llt_filtration, R.drawable.bg_filtration_normal)
                                    .setImageResource(R.id.iv_select, R.drawable.icon_vip_unselected)
                                    .setTextColor(R.id.tv_vip, color(R.color.violet_text))
                        }
                    }
        }
    }

    /**
     * Leaves at once when the selection is unchanged. Otherwise the screen stays open until
     * changeNewsFilterLevelSuccess.
     */
    override fun onBackPressed() {
        val newLevelString = getNewLevelString()
        if (userLevelIds == newLevelString) {
            super.onBackPressed()
        } else {
            mPresenter.changeNewsFilterLevel(newLevelString)
        }
    }

    /**
     * Uses list order, which is descending id, so ids 2 and 0 give "2,0". No selection gives an
     * empty string.
     */
    private fun getNewLevelString(): String {
        //获取选中的id
        val stringBuilder: StringBuilder = java.lang.StringBuilder()
        var isFirst = true
        listLevel.forEach {
            val id = it.id
            if (it.isShow) {//用户选中
                if (isFirst) {
                    isFirst = false
                    stringBuilder.append(id)
                } else {
                    stringBuilder.append(",").append(id)
                }
            }
        }
        return stringBuilder.toString()
    }

    /**
     * The change stays in memory until back is pressed.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val item: NewsFilter = adapter?.getItem(position) as NewsFilter
        item.isShow = !item.isShow
        mFilterAdapter.notifyItemChanged(position)
    }

    override fun changeNewsFilterLevelSuccess() {
        finish()
    }

    data class NewsFilter(var id: Int = 0,
                          var icon: Int = 0,
                          var name: String,
                          var isShow: Boolean = false)


    override fun getLayoutResource(): Int {
        return R.layout.activity_new_filter
    }

    companion object {
        fun launch(context: Context) {
            context.startActivity(Intent(context, NewFilterActivity::class.java))
        }
    }
}
