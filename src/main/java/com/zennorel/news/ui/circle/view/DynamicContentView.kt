/*
 * Adds an image grid to the base post view, filled from the model's image list.
 */
package com.zennorel.news.ui.circle.view

import android.content.Context
import android.util.AttributeSet
import com.zennorel.core.commonext.gone
import com.zennorel.core.commonext.visible
import com.zennorel.news.R
import com.zennorel.news.ui.circle.model.CircleModel

class DynamicContentView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : DynamicBaseContentView(context, attrs) {

    lateinit var multi_image: LinearLayoutGridView

    override fun getLayoutResource(): Int = R.layout.view_of_dynamic_normal

    override fun initView() {
        super.initView()
        multi_image = findViewById(R.id.multi_image)
    }

    override fun initViewData(model: CircleModel, parentIndex: Int, initMode: Int) {
        super.initViewData(model, parentIndex, initMode)
        // With an empty list the grid is hidden. Otherwise the grid gets the list, the parent
        // index and the post id. Any mode other than list mode, such as 0, reaches the grid as
        // detail mode.
        if (model.image.isNotEmpty()) {
            multi_image.visible()
            multi_image.setList(model.image, parentIndex, if (initMode ==  DYNAMIC_LIST_MODE) DYNAMIC_LIST_MODE else DYNAMIC_DETAIL_MODE)
            multi_image.setFeedId(model.id)
        } else {
            multi_image.gone()
        }
    }
}
