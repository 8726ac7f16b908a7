/*
 * Shows a web page in an AdvancedWebView with a progress bar on top. The URL and optional title
 * come from intent extras set by launch, or from saved state after recreation, and are written
 * back in onSaveInstanceState. The bar appears when a page starts, follows the chrome client's
 * progress and hides when the page finishes. Links the view reports as external are opened with
 * ACTION_VIEW in another app.
 */
package com.zennorel.lemapay.ui.h5

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ProgressBar
import com.zennorel.business.mvp.BaseUnMvpActivity
import com.zennorel.business.view.AdvancedWebView
import com.zennorel.news.R
import com.zennorel.news.ext.setting

/**
 * 通用WebView展示
 */
open class WebViewActivity : BaseUnMvpActivity() {

    override fun getLayoutResource(): Int = R.layout.activity_web_view

    private val mWebView by lazy { findViewById<View>(R.id.web_view) as AdvancedWebView }
    private val mProgressBar by lazy { findViewById<View>(R.id.progress_bar) as ProgressBar }

    /**
     * Both are set in setUpIntent before any read. A missing URL throws at the !!, while a missing
     * title becomes an empty string.
     */
    private lateinit var mUrl: String
    private lateinit var mTitle: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setUpIntent(savedInstanceState)
        // An empty title leaves the activity's current title unchanged.
        if (mTitle.isNotEmpty()) setTitle(mTitle)

        mWebView.apply {
            setting(this)
            setListener(this@WebViewActivity, object : AdvancedWebView.Listener {
                override fun onPageFinished(url: String?) {
                    mProgressBar.visibility = View.GONE
                }

                override fun onPageError(errorCode: Int, description: String?, failingUrl: String?) {
                }

                override fun onDownloadRequested(
                    url: String?,
                    suggestedFilename: String?,
                    mimeType: String?,
                    contentLength: Long,
                    contentDisposition: String?,
                    userAgent: String?
                ) {
                }

                override fun onExternalPageRequest(webView: WebView?, url: String?) {
                    // A link that leaves the web (mailto:, market:, fanya:...) goes to the app that handles it.
                    try {
                        // If no installed app handles the URI, the exception is caught and only
                        // logged, so the page stays open.
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                    } catch (e: ActivityNotFoundException) {
                        e.printStackTrace()
                    }
                }

                override fun onPageStarted(url: String?, favicon: Bitmap?) {
                    mProgressBar.visibility = View.VISIBLE
                }
            })
            setWebChromeClient(object : WebChromeClient() {
                override fun onProgressChanged(view: WebView, newProgress: Int) {
                    mProgressBar.progress = newProgress
                }
            })
            // Loading starts only after the listener and chrome client are attached, so the first
            // page's start and progress reach the bar.
            loadUrl(mUrl)
        }
    }

    private fun setUpIntent(savedInstanceState: Bundle?) {
        // A fresh launch reads the intent, while an activity recreated by the system reads the
        // bundle saved earlier.
        if (savedInstanceState == null) {
            mUrl = intent.getStringExtra(URL)!!
            mTitle = intent.getStringExtra(TITLE) ?: ""
        } else {
            mUrl = savedInstanceState.getString(URL)!!
            mTitle = savedInstanceState.getString(TITLE) ?: ""
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(URL, mUrl)
        outState.putString(TITLE, mTitle)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Destroys the WebView after the activity's own teardown; nothing here uses the view after
        // this.
        mWebView.destroy()
    }

    companion object {
        /**
         * A null title is stored as a null extra and read back as an empty string by setUpIntent.
         */
        fun launch(context: Context, url: String, title: String? = "") {
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra(URL, url)
            intent.putExtra(TITLE, title)
            context.startActivity(intent)
        }

        /**
         * These keys name both the intent extras and the saved-state entries.
         */
        const val URL = "url"
        const val TITLE = "title"
    }

}
