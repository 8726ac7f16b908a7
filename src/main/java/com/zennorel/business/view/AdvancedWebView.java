/*
 * Wraps WebView so that a host hears page events through one Listener instead of installing its
 * own WebViewClient and DownloadListener. Nothing is reported until setListener runs, because that
 * call installs both the client and the download listener. Each callback forwards to the stored
 * Listener with its arguments reshaped: error parts are pulled out of the request objects and a
 * file name is guessed for downloads. http and https links load in the view; other links go to the
 * Listener unless the given activity is finishing.
 */
package com.zennorel.business.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A WebView that reports its page life (start, finish, error), download requests and links that
 * leave the web (any scheme other than http/https) to one Listener.
 */
public class AdvancedWebView extends WebView {

    /**
     * Callbacks a host implements; each is called from the WebViewClient or DownloadListener that
     * setListener installs.
     */
    public interface Listener {
        void onPageStarted(String url, Bitmap favicon);

        void onPageFinished(String url);

        void onPageError(int errorCode, String description, String failingUrl);

        void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength,
                                 String contentDisposition, String userAgent);

        void onExternalPageRequest(WebView webView, String url);
    }

    /**
     * Read only in shouldOverrideUrlLoading, so external links are not handed on while this
     * activity is finishing.
     */
    private Activity mActivity;
    private Listener mListener;

    public AdvancedWebView(Context context) {
        super(context);
    }

    public AdvancedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdvancedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Must run before a page loads for any event to arrive. A second call replaces the client and
     * the download listener, so only the last Listener hears events.
     */
    public void setListener(Activity activity, Listener listener) {
        mActivity = activity;
        mListener = listener;
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mListener.onPageStarted(url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                mListener.onPageFinished(url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // The older error callback reports each failure it receives without filtering.
                mListener.onPageError(errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Failures of subresources such as images or scripts are dropped; only a failure
                // of the page itself reaches onPageError.
                if (request.isForMainFrame()) {
                    mListener.onPageError(error.getErrorCode(), String.valueOf(error.getDescription()),
                            request.getUrl().toString());
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (URLUtil.isNetworkUrl(url)) {
                    return false;
                }
                if (!mActivity.isFinishing()) {
                    mListener.onExternalPageRequest(view, url);
                }
                // The result is true in both cases, so the WebView never loads a non-network
                // scheme itself, even when the Listener is not told.
                return true;
            }
        });
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType,
                                        long contentLength) {
                // guessFileName builds a name from the URL, the Content-Disposition and the MIME
                // type, so the host gets a suggested file name beside the raw fields.
                mListener.onDownloadRequested(url, URLUtil.guessFileName(url, contentDisposition, mimeType),
                        mimeType, contentLength, contentDisposition, userAgent);
            }
        });
    }
}
