package com.zennorel.news.ui.setting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.zennorel.business.mvp.BaseUnMvpActivity
import com.zennorel.core.ext.str
import com.zennorel.news.R

class AboutActivity : BaseUnMvpActivity() {
    private val tvVersionName by lazy { findViewById<TextView>(R.id.tv_version_name) }
    override fun getLayoutResource(): Int {
        return R.layout.activity_about
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // The version shown is the fixed text "1.4.2" formatted into R.string.app_version. It does
        // not follow the installed build's version, so it must be updated by hand.
        tvVersionName.text = str(R.string.app_version, "1.4.2")
    }

    companion object {
        fun launch(context: Context) {
            val intent = Intent(context, AboutActivity::class.java)
            context.startActivity(intent)
        }
    }
}
