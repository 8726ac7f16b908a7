/*
 * Bridges a WebView page to native code. The page invokes the @JavascriptInterface methods on the
 * WebView's bridge thread, and they forward to a nullable callback. Toast and image-click calls
 * are wrapped in runOnUiThread first, while localLanguage answers synchronously. SimpleCallBack
 * supplies empty handlers and the cached app language.
 */
package com.zennorel.news.api

import android.webkit.JavascriptInterface
import com.zennorel.core.commonext.runOnUiThread
import com.zennorel.core.util.AppLanguageUtils

class JsInteration {
    companion object {
        val INJECTION: String = "control"

        /**
         * Each suffix begins with a space so it can be appended to an existing user agent string.
         */
        val userAgentSuffix: String = " #AwesomeNews"

        val userAgentSuffixLang: String = " lang-"

        val userAgentSuffixCurrency: String = " currency-"

    }

    /**
     * While this is null, UI calls are dropped and localLanguage falls back to "zh".
     */
    var callback: CallBack? = null

    @JavascriptInterface
    fun toastMessage(message: String) {
        runOnUiThread {
            callback?.toastMessage(message)
        }
    }

    @JavascriptInterface
    fun localLanguage(): String {
        return callback?.localLanguage() ?: "zh"
    }

    /**
     * 网页上图片被点击
     *
     * @param urls  所有图片地址
     * @param index 点中的第几个图片下标
     */
    @JavascriptInterface
    fun clickOnImage(urls: String, index: Int) {
        runOnUiThread {
            callback?.clickOnImage(urls, index)
        }
    }

    @JavascriptInterface
    fun getCookie() = StringBuilder().append("{").toString()

    /**
     * 当H5需要交互操作的时候进行回调， 需要具体的业务场景进行自己实现addJavascriptInterface的CallBack
     */
    interface CallBack {
        /**
         * 网页上图片被点击
         */
        fun clickOnImage(urls: String, index: Int)

        fun localLanguage(): String

        fun toastMessage(message: String)

        fun selectedLocation(location: String)
    }

    /**
     * 简单封装的回调
     */
    open class SimpleCallBack : CallBack {
        /**
         * The language is read through the getter on every call, so a language change shows up
         * without rebuilding the callback.
         */
        override fun localLanguage(): String = currentLanguage

        override fun clickOnImage(urls: String, index: Int) {
        }

        override fun selectedLocation(location: String) {
        }

        override fun toastMessage(message: String) {
        }
    }
}

/**
 * The app's chosen language, as sent with every request (e.g. "zh-cn", "en-us").
 */
val currentLanguage: String
    get() = AppLanguageUtils.cachedLanguages()
