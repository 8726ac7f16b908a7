/*
 * Finds URLs in the text, on top of what PhoneSpanableString sets up, and makes each one
 * clickable. Each match is cut at its first character at or above 127, and only that prefix is
 * spanned and passed on. A click opens the stored URL through WebUtils.openUrlInCommon, using the
 * application instance.
 */
package com.zennorel.news.ui.circle.utils;

import android.text.Spanned;
import android.view.View;

import com.zennorel.news.FYNewsApplication;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class URLIconSpannableString extends PhoneSpanableString {

    public URLIconSpannableString(CharSequence text) {
        super(text);
        String rex = WebUtils.DYNAMIC_URL_REGEX;

        Pattern pattern = Pattern.compile(rex);
        Matcher matcher = pattern.matcher(text);

        boolean result = matcher.find();

        while (result) {
            String group = matcher.group();
            int start = matcher.start();
            int end = matcher.end();

            int length = group.length();
            int num = -1;
            for (int i = 0; i < length; i++) {
                char c = group.charAt(i);
                //遇到非ASCII字符时截断链接
                if (c < 127) {
                } else {
                    num = i;
                    break;
                }
            }

            // Only num > 0 truncates, so a match whose very first character is non-ASCII is kept
            // whole.
            if (num > 0) {
                group = group.substring(0, num);
                end = start + group.length();
            }

            BaseSpannableString.Clickable click = new BaseSpannableString.Clickable(new URLClickListener(group));
            setSpan(click, start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            result = matcher.find();

        }

    }

    /**
     * Holds the truncated URL so that a click opens only the ASCII part.
     */
    class URLClickListener implements View.OnClickListener {

        private String url;

        public URLClickListener(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View view) {
            WebUtils.openUrlInCommon(FYNewsApplication.Companion.getInstance(), url);
        }
    }
}
