package com.zennorel.news.ext

import android.annotation.SuppressLint
import android.webkit.WebView
import com.zennorel.news.api.JsInteration
import com.zennorel.news.api.currentLanguage

/**
 * Settings for the in-app H5 pages: JavaScript and DOM storage on, and the app's user-agent
 * suffix with the current language, as the pages read it (JsInteration).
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
}
