/*
 * Marks phone-number-like digit runs in a text as tappable Clickable spans in colour #FF00a8ff,
 * each flagged with isPhoneLink.
 */
package com.zennorel.news.ui.circle.utils;

import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 电话号码变为可点击的
 */

public class PhoneSpanableString extends BaseSpannableString {

    /**
     * Three alternatives: 1 followed by twelve digits, digit groups joined by hyphens, or a run of
     * 7 to 23 digits.
     */
    Pattern p = Pattern.compile("1(\\d{12})|(\\d+)(-\\d+)+|(\\d{7,23})");
    private final String DEFULT_COLOR = "#FF00a8ff";

    public PhoneSpanableString(CharSequence source) {
        super(source);
        Matcher ma = p.matcher(source);
        while (ma.find()) {
            String phoneNo = ma.group();
            String str[] = phoneNo.split("-");
            String s = TextUtils.join("", str);
            // Example: "010-1234-5678" has three parts and eleven digits, so it is linked; "12-34"
            // has four digits and "1-2-3-4" four parts, so both are skipped.
            if (s.length() < 7 || s.length() > 23 || str.length > 3) continue;
            int start = ma.start();
            int end = ma.end();
            Clickable phoneClick = new Clickable(new PhoneClickListner(phoneNo), DEFULT_COLOR);
            phoneClick.isPhoneLink = true;
            setSpan(phoneClick, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * 点击监听
     */
    class PhoneClickListner implements View.OnClickListener {
        private String phoneNo;

        public PhoneClickListner(String phoneNo) {
            this.phoneNo = phoneNo;
        }

        @Override
        public void onClick(View v) {
        }
    }
}
