package com.zennorel.news.ext

import android.annotation.SuppressLint
import android.webkit.WebView
import com.zennorel.news.api.JsInteration
import com.zennorel.news.api.currentLanguage
import com.zennorel.news.ui.news.ImgsPreviewActivity
import com.blankj.utilcode.util.ToastUtils

/**
 * Settings for the in-app H5 pages: JavaScript and DOM storage on, and the app's user-agent
 * suffix with the current language, as the pages read it, and the JsInteration bridge.
 */
@SuppressLint("SetJavaScriptEnabled")
fun setting(webView: WebView) {
    webView.settings.apply {
        javaScriptEnabled = true
        domStorageEnabled = true
        databaseEnabled = true
        defaultTextEncodingName = "UTF-8"
        userAgentString = userAgentString + JsInteration.userAgentSuffix + JsInteration.userAgentSuffixLang + currentLanguage
    }
    // The page's bridge: language from SimpleCallBack, toasts, and a tapped image opens the preview of all the page's
    // images (urls comma-separated).
    webView.addJavascriptInterface(JsInteration().apply {
        callback = object : JsInteration.SimpleCallBack() {
            override fun toastMessage(message: String) {
                ToastUtils.showShort(message)
            }

            override fun clickOnImage(urls: String, index: Int) {
                ImgsPreviewActivity.start(webView.context, ArrayList(urls.split(",")), index)
            }
        }
    }, JsInteration.INJECTION)
}
