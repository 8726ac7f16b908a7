/*
 * Turns X5 WebView page callbacks into three overridable hooks (loading, fail, success) that
 * subclasses implement. Three flags shared by the callbacks make success fire at most once per
 * load. Once a page has finished, later starts are ignored, and a recorded error blocks the
 * success report. Call clear() before reusing the listener for another load.
 */
package com.zennorel.news.ui.news.adapter.newsdetail

import android.annotation.TargetApi
import android.graphics.Bitmap
import android.os.Build
import com.activeandroid.util.Log
import com.tencent.smtt.export.external.interfaces.WebResourceError
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

open class WebViewListener : WebViewClient() {
    open fun onWebviewLoadLoading() {
    }

    open fun onWebviewLoadFail() {
    }

    open fun onWebviewLoadSuccess() {
    }

    private var isFirstFinish = false
    private var isPageFinish = false
    private var isError = false
    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        // After a finish, redirects or later loads don't report loading again until clear() runs.
        if (isPageFinish) return
        onWebviewLoadLoading()
        Log.d("charco", "onPageStarted")
    }


    override fun onPageFinished(view: WebView?, url: String?) {
        Log.d("charco", "onPageFinished")
        // An error on the main frame before this point suppresses success; for example, start,
        // then error, then finish reports only the fail hook.
        if (!isPageFinish && !isError) {
            isPageFinish = true
            if (!isFirstFinish) {
                isFirstFinish = true
                onWebviewLoadSuccess()
            }
        }

    }

    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        // On API 23 and above this overload does nothing, so error tracking there rests on the
        // request-based overload below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return
        }
        isError = true
        onWebviewLoadFail()
        Log.d("charco", "onPageFinished")
        super.onReceivedError(view, errorCode, description, failingUrl)
    }

    @TargetApi(Build.VERSION_CODES.M)
    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        // Only main-frame failures fail the page, so a broken image or script still allows
        // success.
        if (request.isForMainFrame) {
            isError = true
            onWebviewLoadFail()
            Log.d("charco", "onPageFinished")
        }
        super.onReceivedError(view, request, error)

    }

    // Resets the load state so the next page load is reported again
    fun clear() {
        isPageFinish = false
        isFirstFinish = false
        isError = false
    }
}
