/*
 * A SpannableStringBuilder whose append replaces each non-email URL in the appended text with a
 * tab and a placeholder string, and puts a link icon ImageSpan over that tab. Only
 * append(CharSequence) does this. Other edits add text unchanged. It returns the result of
 * super.append, which is this builder.
 */
package com.zennorel.news.ui.circle.utils;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import com.zennorel.core.util.UIUtil;
import com.zennorel.news.FYNewsApplication;
import com.zennorel.news.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class URLReplaceSpannableStringBuilder extends SpannableStringBuilder {

    @Override
    public SpannableStringBuilder append(CharSequence text) {
        // Match positions are relative to text, while replace works on the whole builder, so
        // they are shifted by the length the builder had before this append.
        int base = length();
        SpannableStringBuilder spannedText = super.append(text);
        String rex = WebUtils.DYNAMIC_URL_REGEX;

        // The leading tab is the single character the ImageSpan covers, so the icon is drawn in
        // its place and the placeholder text follows it.
        String targetReplaceStr = "\t" + FYNewsApplication.Companion.getInstance().getString(R.string.url_replace_string);
        // Unlike the other URL classes in this package, matching here ignores case.
        Pattern pattern = Pattern.compile(rex, Pattern.CASE_INSENSITIVE);
        // Matching runs on the original appended text, so the positions it reports no longer line
        // up with the builder once a replacement changes its length.
        Matcher matcher = pattern.matcher(text);

        // 之前的替换造成的位置偏移
        int index = 0;

        boolean result = matcher.find();

        while (result) {
            String group = matcher.group();
            if (!WebUtils.isEmail(group)) {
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

                if(num > 0){
                    group = group.substring(0, num);
                    end = start + group.length();
                }

                replace(base + start - index, base + end - index,
                        targetReplaceStr);

                // A new drawable is loaded for each match. Its top bound of 3dp pushes the icon
                // down, so the drawn height is the intrinsic height minus 3dp.
                Drawable drawable = FYNewsApplication.Companion.getInstance().getResources().getDrawable(R.drawable.ic_dynamic_link_bound);
                drawable.setBounds(0, UIUtil.dp2px(3), drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);

                setSpan(imageSpan, base + start - index, (base + start - index + 1), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Uses the possibly truncated group length, which matches the range that was
                // actually replaced.
                index = index + group.length() - targetReplaceStr.length();
            }
            result = matcher.find();

        }

        return spannedText;

    }

}
