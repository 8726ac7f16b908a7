/*
 * Holds a list of image addresses and exposes openImage to JavaScript in a WebView, so a tapped
 * page image opens the preview screen with the whole list and the tapped index. The constructor
 * rewrites the passed-in list in place, so the caller's list changes too.
 */
package com.zennorel.news.ui.news.listener;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.zennorel.news.ui.news.ImgsPreviewActivity;

import java.util.ArrayList;

public class ImageJavascriptInterface {
    private Context context;
    private ArrayList<String> imageUrls;

    public ImageJavascriptInterface(Context context, ArrayList<String> imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
        if (null != imageUrls && !imageUrls.isEmpty()) {
            for (int i = 0; i < imageUrls.size(); i++) {
                String src = imageUrls.get(i);
                if (!src.startsWith("http:") && !src.startsWith("https:")) {
                    src = "http:" + src;
                    imageUrls.set(i, src);
                }
            }
        }
    }

    @JavascriptInterface
    public void openImage(String imageUrl, int index) {
        if (null != context && null != imageUrls) {
            ImgsPreviewActivity.Companion.start(context, imageUrls, index);
        }
    }
}
