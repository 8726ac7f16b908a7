/*
 * Shows the guide screen. onCreate calls initView, which makes the login text open LoginActivity
 * and close this screen.
 */
package com.zennorel.news.ui.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.zennorel.business.mvp.BaseUnMvpActivity
import com.zennorel.news.R

class GuideActivity : BaseUnMvpActivity() {

    companion object {

        /**
         * Unlike LoginActivity.launch, this adds no new-task flag, so callers should pass an
         * Activity context.
         */
        fun luanch(context: Context) {
            context.startActivity(Intent(context, GuideActivity::class.java))
        }
    }


    val tvLogin by lazy { findViewById<TextView>(R.id.tv_login) }


    override fun getLayoutResource(): Int = R.layout.activity_guide


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    override fun initView() {

        tvLogin.setOnClickListener {
            LoginActivity.launch(this)
            // Finishing keeps the guide off the back stack once login is shown.
            finish()
        }
    }
}
