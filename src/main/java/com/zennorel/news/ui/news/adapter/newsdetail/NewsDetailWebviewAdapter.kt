/*
 * Shows a news article body as one WebView item in a vlayout list. The first bind sets up the
 * WebView, registers a JavaScript bridge built from the content's image URLs, and loads the
 * content between Global.HTML_HEAD and Global.HTML_FOOD. Later, updateContent and reload reload
 * that same WebView, and setImgClick sends image taps to the bridge. None of these has any effect
 * until the first bind has set mWebView.
 */
package com.zennorel.news.ui.news.adapter.newsdetail

import android.annotation.SuppressLint
import android.app.Activity
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.zennorel.core.util.UIUtil
import com.zennorel.news.R
import com.zennorel.news.global.Global
import com.zennorel.news.ui.home.adapter.HomeViewHolder
import com.zennorel.news.ui.home.adapter.SimpleVLayoutAdapter
import com.zennorel.news.ui.news.NewsDetailActivity
import com.zennorel.news.ui.news.listener.ImageJavascriptInterface
import com.zennorel.news.ui.news.listener.JqStrUtil
import com.blankj.utilcode.util.SPUtils
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView

class NewsDetailWebviewAdapter(
    var activity: Activity,
    var content: String,
    val listenr: WebViewListener
) : SimpleVLayoutAdapter(activity, 1, SingleLayoutHelper()) {

    var mWebView: WebView? = null
    /**
     * Set on the first bind. Later binds return at once, so the WebView is set up and loaded only
     * one time.
     */
    var init = false

    @SuppressLint("SetJavaScriptEnabled")
    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        if (init) return
        init = true
        super.onBindViewHolder(holder, position)
        mWebView = holder.itemView.findViewById(R.id.webview)
        // The listener becomes the WebView's client, so it receives the page-loading callbacks.
        mWebView?.webViewClient = listenr
        val settings = mWebView?.settings

        settings?.run {
            userAgentString = "$userAgentString#AwesomeNews"
            databaseEnabled = true
            javaScriptEnabled = true
            domStorageEnabled = true
            // 8 × 1024 × 1024 = 8,388,608 bytes, computed as a Long.
            setAppCacheMaxSize(8L * 1024 * 1024)
            setAppCachePath(UIUtil.getContext().cacheDir.absolutePath)
            allowFileAccess = true
            setAppCacheEnabled(true)
            defaultTextEncodingName = "UTF-8"

            layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN

            blockNetworkImage = false
            javaScriptCanOpenWindowsAutomatically = true

        }

        initFontSize(settings)

        // The URLs are taken from the raw content before it is wrapped. The bridge is exposed to
        // page script under the name JSCALLJAVA.
        val imageUrls = JqStrUtil.returnImageUrlsFromHtml(content)
        mWebView?.addJavascriptInterface(
            ImageJavascriptInterface(activity, imageUrls),
            JSCALLJAVA
        )


        mWebView?.loadDataWithBaseURL(null, (Global.HTML_HEAD + content + Global.HTML_FOOD), "text/html", "UTF-8", null);
    }

    // 字号档位 1..5 对应 小/标准/大/特大/超大
    fun initFontSize(settings: WebSettings?) {
        // Reads the saved level and uses 2 when none is stored. It sets textZoom to
        // NORMAL_TEXT_SIZE times that level's factor, truncated by toInt. Any value outside 1..5
        // leaves textZoom unchanged.
        when (SPUtils.getInstance().getInt("sp_web_text_size", 2)) {
            1 -> {
                settings?.textZoom = (NewsDetailActivity.NORMAL_TEXT_SIZE * NewsDetailActivity.f_SMALL).toInt()
            }
            2 -> {
                settings?.textZoom = (NewsDetailActivity.NORMAL_TEXT_SIZE * NewsDetailActivity.f_STANDARD).toInt()
            }
            3 -> {
                settings?.textZoom = (NewsDetailActivity.NORMAL_TEXT_SIZE * NewsDetailActivity.f_LARGE).toInt()
            }
            4 -> {
                settings?.textZoom = (NewsDetailActivity.NORMAL_TEXT_SIZE * NewsDetailActivity.f_HUGE).toInt()
            }
            5 -> {
                settings?.textZoom = (NewsDetailActivity.NORMAL_TEXT_SIZE * NewsDetailActivity.f_XLARGE).toInt()
            }
        }

    }

    fun updateContent(content: String) {
        this.content = content
        mWebView?.loadDataWithBaseURL(null, (Global.HTML_HEAD + content + Global.HTML_FOOD), "text/html", "UTF-8", null)
    }

    /**
     * Gives each img its index in document order and an onclick that calls openImage(src, index)
     * on window.jsCallJavaObj. Only images already in the DOM are affected, so this must run after
     * a page load.
     */
    fun setImgClick() {
        mWebView?.evaluateJavascript(
            "javascript:(function(){" +
                    "var imgs=document.getElementsByTagName(\"img\");" +
                    "for(var i=0;i<imgs.length;i++){" +
                    "imgs[i].pos = i;" +
                    "imgs[i].onclick=function(){" +
                    "window.jsCallJavaObj.openImage(this.src,this.pos);" +
                    "}" +
                    "}" +
                    "})()"
        ) { }

    }

    /**
     * Reloads whatever content was last set by the constructor or by updateContent.
     */
    fun reload() {
        mWebView?.loadDataWithBaseURL(null, (Global.HTML_HEAD + content + Global.HTML_FOOD), "text/html", "UTF-8", null)
        notifyDataSetChanged()
    }

    companion object {
        /**
         * This name must match window.jsCallJavaObj in the script built by setImgClick.
         */
        const val JSCALLJAVA = "jsCallJavaObj"
    }

    override fun getLayoutResource(layoutType: Int) = R.layout.item_webview


}
