/*
 * Confirmation screen shown after a complaint reason is submitted. It takes no launch parameters,
 * and its confirm button simply closes it. The base class hooks turn off dark status tinting and
 * swipe-to-close.
 */
package com.zennorel.news.ui.news

import android.content.Context
import android.content.Intent
import android.view.View

import com.zennorel.business.mvp.BaseUnMvpActivity
import com.zennorel.news.R

/**
 *  description : 提交投诉理由成功界面
 */

class ComplainSuccessActivity : BaseUnMvpActivity() {

    companion object {
        fun launch(context: Context) {
            context.startActivity(Intent(context, ComplainSuccessActivity::class.java))
        }
    }

    override fun getLayoutResource(): Int = R.layout.activity_complain_success

    override fun needTintBlack(): Boolean = false

    override fun needSwipeBack(): Boolean = false

    override fun initView() {
        findViewById<View>(R.id.btn_confirm).setOnClickListener { finish() }
    }

}
