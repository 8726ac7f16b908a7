/*
 * Base dialog that, while being constructed, removes the title bar, inflates the subclass layout
 * as its content, applies buttomStyle and then calls initView.
 */
package com.zennorel.news.common.widget

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.Window

import com.zennorel.core.ext.buttomStyle

abstract class BaseSheetDialog(context: Context) : Dialog(context) {

    /**
     * getLayoutResource and initView run from the base constructor, before the subclass's own
     * property initializers, so they must not depend on those properties.
     */
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(LayoutInflater.from(context).inflate(getLayoutResource(), null))
        buttomStyle()
        initView()
    }


    abstract fun initView()

    abstract fun getLayoutResource(): Int
}
