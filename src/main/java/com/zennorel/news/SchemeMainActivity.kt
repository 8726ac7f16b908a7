package com.zennorel.news

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.zennorel.business.base.ActivityStack
import com.zennorel.business.mvp.BaseUnMvpActivity
import com.zennorel.lemapay.ui.h5.WebViewActivity
import com.zennorel.news.ui.circle.CircleDetailActivity
import com.zennorel.news.ui.home.MainActivity
import com.zennorel.news.ui.login.SplashActivity
import com.zennorel.news.ui.news.NewsDetailActivity
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import java.io.UnsupportedEncodingException
import java.net.URLDecoder

class SchemeMainActivity : BaseUnMvpActivity() {
    companion object {
        const val SCHEME_URL = "scheme_url"
    }

    override fun getLayoutResource(): Int {
        return 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Disables the enter animation so the activity never visibly appears.
        overridePendingTransition(0, 0)
        try {
            handleShare()
        } catch (e: Exception) {
            ToastUtils.showShort(R.string.share_exception_tips)
            finish()
        }

    }

    private fun handleShare() {
        val intent = intent
        val action = intent.action
        val type = intent.type
        LogUtils.d("azhansy", "type=" + type + " action=" + action + "  scheme_url=" + intent.data?.toString())
        schemeOOFDeal(intent)
        // Finishes whether or not a target matched.
        finish()
    }

    /**
     * app跳转deal
     *
     * @param intent
     */
    private fun schemeOOFDeal(intent: Intent?) {
        // An intent with no data or no scheme launches nothing, and the activity just finishes.
        val scheme = intent?.data?.scheme ?: ""
        if (scheme.isNotEmpty()) {
            val url = intent?.data?.toString() ?: ""//获取跳转url
            val paths = intent?.data?.pathSegments
            if (url.startsWith("fanya://url/")) {
                //h5跳转
                var jumpUrl = url.replace(
                    "fanya://url/",
                    ""
                )
                if (jumpUrl.isNotEmpty()) {
                    try {
                        jumpUrl = URLDecoder.decode(jumpUrl, "UTF-8")
                    } catch (e: UnsupportedEncodingException) {
                        e.printStackTrace()
                    }

                    // Only web pages open in the app's web view, as in NewsDetailActivity; a local file or
                    // another scheme opens nothing.
                    when (Uri.parse(jumpUrl).scheme) {
                        "http", "https" -> WebViewActivity.launch(this, jumpUrl)
                    }
                }

            } else if (url.startsWith("fanya://news/")) {

                if(paths?.isNotEmpty() == true) {
                    val newsId = paths[0]
                    if (newsId.isNotEmpty()) {
                        NewsDetailActivity.launch(this, newsId)
                    }
                }
            } else if (url.startsWith("fanya://circle/")) {
                if(paths?.isNotEmpty() == true) {
                    val circleId = paths[0]
                    if (circleId.isNotEmpty()) {
                        CircleDetailActivity.launch(this, circleId)
                    }
                }

            } else {
               // If MainActivity is still alive in the stack, finishing this activity returns the
               // user to the running app. Otherwise SplashActivity starts it fresh.
               val activity =  ActivityStack.newInstance().getActivity(MainActivity::class.java)
                if(activity == null || activity.isFinishing){
                    SplashActivity.launch(this)
                }
            }
        }

    }

}
