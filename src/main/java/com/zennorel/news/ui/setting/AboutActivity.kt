/*
 * Shows an about screen built from activity_about and fills in its version label during initData.
 * Other screens open it through the companion launch helper.
 */
package com.zennorel.news.ui.setting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.zennorel.business.mvp.BaseUnMvpActivity
import com.zennorel.core.ext.str
import com.zennorel.news.BuildConfig
import com.zennorel.news.R

class AboutActivity : BaseUnMvpActivity() {
    private val tvVersionName by lazy { findViewById<TextView>(R.id.tv_version_name) }
    override fun getLayoutResource(): Int {
        return R.layout.activity_about
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // The version shown is the installed build's version name formatted into R.string.app_version.
        tvVersionName.text = str(R.string.app_version, BuildConfig.VERSION_NAME)
    }

    companion object {
        /**
         * Builds a plain explicit Intent with no extras or flags, so nothing is passed to the
         * screen.
         */
        fun launch(context: Context) {
            val intent = Intent(context, AboutActivity::class.java)
            context.startActivity(intent)
        }
    }
}
