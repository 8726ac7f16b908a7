package com.zennorel.news.ui.circle.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zennorel.lemapay.ui.h5.WebViewActivity;

import java.util.regex.Pattern;

/**
 * Links in circle text and the app's in-app web page.
 */
public class WebUtils {

    /**
     * A link in a post: an e-mail address, or a web address with a scheme or a leading "www.".
     */
    public static final String DYNAMIC_URL_REGEX =
            "[a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,}"
                    + "|(?:(?:https?|ftp)://|www\\.)[^\\s]+";

    private static final Pattern EMAIL = Pattern.compile("^[a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,}$");

    public static boolean isEmail(String s) {
        return s != null && EMAIL.matcher(s.trim()).matches();
    }

    public static void openUrl(Context context, String url) {
        openUrl(context, url, "");
    }

    public static void openUrl(Context context, String url, String title) {
        WebViewActivity.Companion.launch(context, withScheme(url), title);
    }

    /**
     * Opens the in-app web page from any context (a span click passes the application).
     */
    public static void openUrlInCommon(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(WebViewActivity.URL, withScheme(url));
        intent.putExtra(WebViewActivity.TITLE, "");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static String withScheme(String url) {
        if (TextUtils.isEmpty(url) || url.contains("://")) return url;
        return "http://" + url;
    }
}
