/*
 * Provides the video variant of the dynamic content view. getLayoutResource gives the base class
 * the video layout id, and initView looks up the video player in it after the base setup has run.
 * Data binding is passed straight to the base class.
 */
package com.zennorel.news.ui.circle.view

import android.content.Context
import android.util.AttributeSet
import cn.jzvd.JZVideoPlayerStandard
import com.zennorel.news.R
import com.zennorel.news.ui.circle.model.CircleModel

/**
 * 视频
 */
class DynamicVideoContentView @JvmOverloads constructor(context: Context,
                                                        attrs: AttributeSet? = null) : DynamicBaseContentView
                                                                                        (context, attrs) {
    lateinit var mJZVideoPlayerStandard: JZVideoPlayerStandard

    // mJZVideoPlayerStandard is lateinit and is only assigned here, so reading it before initView
    // has run throws.
    override fun initView() {
        super.initView()
        mJZVideoPlayerStandard = findViewById(R.id.video_player)
    }

    override fun initViewData(model: CircleModel, parentIndex: Int, initMode: Int) {
        super.initViewData(model, parentIndex, initMode)

    }

    override fun getLayoutResource(): Int {
        return R.layout.view_of_dynamic_video
    }
}
