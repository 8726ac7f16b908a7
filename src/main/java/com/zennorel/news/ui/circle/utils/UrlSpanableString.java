/*
 * Puts a Clickable span over each URL match in the text that WebUtils.isEmail does not accept.
 * Each match is cut at its first character at or above 127, and the listener keeps that truncated
 * URL. Matching is case-sensitive, and it runs on the original text handed to BaseSpannableString.
 */
package com.zennorel.news.ui.circle.utils;

import android.text.Spanned;
import android.view.View;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlSpanableString extends BaseSpannableString {

    public UrlSpanableString(CharSequence text) {
        super(text);
        String rex = WebUtils.DYNAMIC_URL_REGEX;

        Pattern pattern = Pattern.compile(rex);
        Matcher matcher = pattern.matcher(text);

        boolean result = matcher.find();

        while (result) {
            String group = matcher.group();

            // Matches accepted as email addresses get no span.
            if (WebUtils.isEmail(group)) {

            } else {
                int start = matcher.start();
                int end = matcher.end();

                int length = group.length();
                int num = -1;
                for (int i = 0; i < length; i++) {
                    char c = group.charAt(i);
                    //遇到非ASCII字符时截断链接
                    if (c < 127) {
                    }else {
                        num = i;
                        break;
                    }
                }

                // As in the other URL classes, a non-ASCII first character (num 0) leaves the
                // match uncut.
                if(num > 0){
                    group = group.substring(0, num);
                    end = start + group.length();
                }

                Clickable click = new Clickable(new URLClickListener(group));
                setSpan(click, start, end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            result = matcher.find();

        }

    }

    class URLClickListener implements View.OnClickListener {

        private String url;

        public URLClickListener(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View view) {
        }
    }
}
