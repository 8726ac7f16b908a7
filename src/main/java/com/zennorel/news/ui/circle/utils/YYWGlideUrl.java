/*
 * Provides one shared instance, created by class initialisation of the holder when getInstance is
 * first called. getGlideUrl wraps a non-empty URL in a GlideUrl with a LazyHeaders set that has no
 * headers added. A null or empty URL returns null, which callers must handle.
 */
package com.zennorel.news.ui.circle.utils;

import android.text.TextUtils;

import com.zennorel.news.FYNewsApplication;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;

/**yyw的glideurl*/
public class YYWGlideUrl {
    private static class SingletonHolder {
        static final YYWGlideUrl INSTANCE = new YYWGlideUrl();
    }

    public static YYWGlideUrl getInstance() {
        return YYWGlideUrl.SingletonHolder.INSTANCE;
    }

    private YYWGlideUrl() {

    }

    /**获取默认的glideurl*/
    public GlideUrl getGlideUrl(String url) {
        // TextUtils.isEmpty treats null and "" alike, so both lead to a null return.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        FYNewsApplication.Companion.getInstance().getAccount();
        return new GlideUrl(url, new LazyHeaders.Builder()
                .build());
    }
}
