/*
 * Shows a bottom sheet of share targets in a four-column grid. Each title and icon is taken from
 * two parallel resource arrays, paired by index into ShareModel items. Tapping position 2 copies
 * text to the clipboard and position 3 opens mail. Any tap, or the cancel view, then closes the
 * sheet.
 */
package com.zennorel.news.ui.circle.widget

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import com.zennorel.core.ext.toSimpleGridLayout
import com.zennorel.news.R
import com.zennorel.news.common.widget.BaseSheetDialog
import com.zennorel.news.ui.circle.utils.Utils

class ShareBottomDialog(context: Context) : BaseSheetDialog(context) {
    override fun getLayoutResource(): Int {
        return R.layout.dialog_share_bottom
    }

    override fun initView() {
        findViewById<View>(R.id.tv_cancel).setOnClickListener { dismiss() }
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.toSimpleGridLayout(context, 4)

        val adapter = ShareBottomAdapter()
        val titles = context.resources.getStringArray(R.array.circle_share_type)
        val array = context.resources.obtainTypedArray(R.array.circle_share_res)
        val shareModelList = ArrayList<ShareModel>()
        // The loop runs over titles, so icons are read at title positions. An icon entry with no
        // resource yields 0.
        titles.forEachIndexed { index, _ ->
            val title = titles[index]
            val icon = array.getResourceId(index, 0)
            shareModelList.add(ShareModel(title, icon))
        }
        // The TypedArray is recycled only after every id has been read, and it must not be used
        // after this.
        array.recycle()
        adapter.replaceData(shareModelList)
        recyclerView.adapter = adapter

        // A tap on any position other than 2 or 3 only dismisses the sheet.
        adapter.setOnItemClickListener { _, _, position ->
            when (position) {
                2 -> Utils.setClipboard("哈哈", context)
                3 -> Utils.sendMail(context, "share@example.com", "圈子分享", "分享")
            }
            dismiss()
        }
    }

}
