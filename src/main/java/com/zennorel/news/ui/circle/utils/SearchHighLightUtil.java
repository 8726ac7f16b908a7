/*
 * Builds coloured highlights of search keywords inside text and returns SpannableStringBuilders
 * for display. getSearchHeightLight works on space-separated terms and falls back to single
 * characters when a whole term is absent. The parseKeywords family and getKeywordSpannable walk
 * the keyword one character at a time and hand each character to setKeywordsHeightLight, which
 * colours every case-insensitive occurrence. getKeywordSpannable also passes the spans already on
 * the builder, so new highlights skip anything overlapping them. A colour of 0 selects the app's
 * highlight colour resource, which is resolved through the application context.
 */
package com.zennorel.news.ui.circle.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.zennorel.news.FYNewsApplication;
import com.zennorel.news.R;
import com.blankj.utilcode.util.LogUtils;

import java.util.List;

/**
 * 关键词高亮显示（提取公共部分代码）
 */
public class SearchHighLightUtil {

    /**
     * Resolved once, when the shared instance is constructed, so the application object must
     * already exist by the first getInstance call.
     */
    private Context mContext = FYNewsApplication.Companion.getInstance().getApplicationContext();
    private static SearchHighLightUtil instance;

    private SearchHighLightUtil() {
    }

    /**
     * Lazily creates the shared instance, taking the class lock only while the instance is still
     * null and checking again inside it.
     */
    public static SearchHighLightUtil getInstance() {
        if (instance == null) {
            synchronized (SearchHighLightUtil.class) {
                if (instance == null) {
                    instance = new SearchHighLightUtil();
                }
            }
        }
        return instance;
    }

    /**
     * 高亮匹配关键词（按空格拆分，整词未匹配时逐字匹配）
     */
    public SpannableStringBuilder getSearchHeightLight(String keyword, SpannableStringBuilder contentStr) {
        // Any exception during matching is caught and logged at debug level, and the caller still
        // gets the builder with whatever spans were set before the failure.
        try {
            if (TextUtils.isEmpty(keyword)) {
                return contentStr;
            }
            // Each space-separated term is handled on its own, and indexOf always searches from 0,
            // so only the first occurrence of each term is coloured.
            String[] keywords = keyword.split(" ");
            String spanRange;
            String tempContent = contentStr.toString();
            spanRange = "";
            for (int i = 0; i < keywords.length; i++) {
                String keywordTemp = keywords[i];
                // Both sides are lowercased for a case-insensitive search. For example, with
                // keyword "Foo bar" and content "a foo and Bar", "Foo" is found at 2, giving span
                // 2..5, and "bar" at 10, giving span 10..13.
                int spanStart = tempContent.toLowerCase().indexOf(keywordTemp.toLowerCase());
                // The end comes from the trimmed term length, while the start comes from searching
                // the untrimmed term.
                int spanEnd = (keywordTemp.trim().length()) + spanStart;
                if (spanStart > -1) {
                    if (spanStart < contentStr.length()) {
                        spanRange = tempContent.substring(spanStart, spanEnd);
                    }
                    // The text slice is compared to the term case-insensitively before colouring.
                    // spanRange keeps its previous value when the bounds check above fails.
                    if (keywordTemp.toLowerCase().equals((spanRange.toLowerCase()))) {
                        ForegroundColorSpan span2 = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.hight_light_color));
                        contentStr.setSpan(span2, spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                } else {
                    // When a whole term is missing, each of its characters is tried separately and
                    // its first occurrence is coloured. For example, term "xyz" against "zoo"
                    // finds no 'x' or 'y', but finds 'z' at 0 and colours 0..1.
                    for (int k = 0; k < keywordTemp.length(); k++) {
                        spanRange = keywordTemp.substring(k, k + 1);
                        if (TextUtils.isEmpty(spanRange)) {
                            continue;
                        }
                        spanStart = tempContent.toLowerCase().indexOf(spanRange.toLowerCase());
                        spanEnd = (spanRange.trim().length()) + spanStart;
                        if (spanStart > -1) {
                            if (spanStart < contentStr.length()) {
                                spanRange = tempContent.substring(spanStart, spanEnd);
                            }
                            // Here the slice is accepted if it appears anywhere in the full,
                            // unsplit keyword, not just in the current term.
                            if ((keyword.toLowerCase().contains(spanRange.toLowerCase()))) {
                                ForegroundColorSpan span2 = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.hight_light_color));
                                contentStr.setSpan(span2, spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.d("search", "keyword=" + keyword + ",content:" + contentStr);
        }
        return contentStr;
    }

    /**
     * 将关键词中出现在文本里的字符以指定颜色高亮
     */
    public CharSequence parseKeywordsWithLinkStyle(String str, String urlToEncode, int channelStar,
                                                    String keyword, List<String> keywords, int color) {
        // Colours every occurrence of each non-emoji character of keyword in str with the given
        // colour. For example, keyword "ab" in "a bad" colours 'a' at 0 and 3 and 'b' at 2. An
        // empty str or keyword returns the builder with no spans.
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(str);

        if (TextUtils.isEmpty(str) || TextUtils.isEmpty(keyword)) {
            return stringBuilder;
        } else {
            // Steps one UTF-16 unit at a time, so a character outside the Basic Multilingual Plane
            // is examined as two separate halves.
            for (int i = 0; i < keyword.length(); i++) {
                String sub = keyword.substring(i, i + 1);
                if (EmojiFilter.containsEmoji(sub)) {
                    continue;
                } else {
                    if (str.toLowerCase().contains(sub.toLowerCase())) {
                        setKeywordsHeightLight(sub, color, stringBuilder, null, str);
                    }
                }
            }
        }

        return stringBuilder;
    }

    /**
     * 将关键词中出现在文本里的字符以指定颜色高亮
     */
    public CharSequence parseKeywordsWithLinkStyleCalendarStar(String str, String urlToEncode, int channelStar,
                                                    String keyword, List<String> keywords, int color) {
        // Applies exactly the same per-character highlighting as parseKeywordsWithLinkStyle, with
        // the same parameters read.
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(str);

        if (TextUtils.isEmpty(str) || TextUtils.isEmpty(keyword)) {
            return stringBuilder;
        } else {
            for (int i = 0; i < keyword.length(); i++) {
                String sub = keyword.substring(i, i + 1);
                if (EmojiFilter.containsEmoji(sub)) {
                    continue;
                } else {
                    if (str.toLowerCase().contains(sub.toLowerCase())) {
                        setKeywordsHeightLight(sub, color, stringBuilder, null, str);
                    }
                }
            }
        }

        return stringBuilder;
    }

    /**
     * 正文包含的关键词做标记处理
     */
    public CharSequence parseKeywords(String content, String keyword, int color) {
        // Empty content returns an empty String instead of a builder. An empty keyword returns the
        // content with no spans.
        if (TextUtils.isEmpty(content)) {
            return "";
        } else {
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(content);
            if (!TextUtils.isEmpty(keyword)) {
                for (int i = 0; i < keyword.length(); i++) {
                    String sub = keyword.substring(i, i + 1);
                    if (EmojiFilter.containsEmoji(sub)) {
                        continue;
                    } else {
                        if (content.toLowerCase().contains(sub.toLowerCase())) {
                            setKeywordsHeightLight(sub, color, stringBuilder, null, content);
                        }
                    }
                }
            }
            return stringBuilder;
        }
    }

    /**
     * 正文包含的关键词做标记处理
     */
    public CharSequence parseAllKeywords(String content, String keyword) {
        // Matches the keyword as one whole string rather than per character. It passes colour 0,
        // so the default highlight colour resource is used.
        if (TextUtils.isEmpty(content)) {
            return "";
        } else {
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(content);
            if (!TextUtils.isEmpty(keyword)) {
                if (!EmojiFilter.containsEmoji(keyword)) {
                    if(content.toLowerCase().contains(keyword.toLowerCase())){
                        setKeywordsHeightLight(keyword, 0, stringBuilder, null, content);
                    }
                }
            }
            return stringBuilder;
        }
    }

    /**
     * 设置关键字标记，不与已有的Span重叠
     */
    private void setKeywordsHeightLight(String keyword, int color, SpannableStringBuilder orderStringBuilder, Object[] whoToSubscribeKeywordspannable, String keywordStr) {
        // Finds every case-insensitive occurrence of keyword in keywordStr and spans the same
        // range in the builder. Because index advances by one after each hit, overlapping matches
        // are also coloured; for example, "aa" in "aaa" is coloured at 0 and at 1. A match is
        // dropped if its end would pass the builder's length.
        int oderStringLength = orderStringBuilder.toString().length();
        int keywordLength = keyword.length();
        int index = 0;
        while (true) {
            index = keywordStr.toLowerCase().indexOf(keyword.toLowerCase(),index);
            if (index != -1) {
                int start = index;
                int end = start + keywordLength;

                // A new span object is created for each occurrence, because setting an already
                // attached span again only moves it.
                ForegroundColorSpan span;
                // Any non-zero int is used directly as an ARGB colour, while 0 falls back to the
                // highlight colour resource.
                if(color != 0){
                    span = new ForegroundColorSpan(color);
                }else {
                    span = new ForegroundColorSpan(ContextCompat.getColor(FYNewsApplication.Companion.getInstance().getApplicationContext(), R.color.hight_light_color));
                }
                if (end <= oderStringLength) {
                    boolean legalPosition = true;
                    if (whoToSubscribeKeywordspannable != null) {
                        for (Object object : whoToSubscribeKeywordspannable) {
                            int nativeSpanStart = orderStringBuilder.getSpanStart(object);
                            int nativeSpanEnd = orderStringBuilder.getSpanEnd(object);

                            // A match clashes with an existing span if it ends after that span's
                            // start and begins at or before that span's end, so merely touching
                            // its end also counts. For example, an existing span at 4..8 blocks a
                            // match at 8..9.
                            if (end > nativeSpanStart && start <= nativeSpanEnd) {
                               legalPosition = false;
                           } else {
                               legalPosition = true;
                           }
                           if(!legalPosition){
                               break;
                           }
                        }
                    }else {
                        legalPosition = true;
                    }

                    if (legalPosition) {
                        orderStringBuilder.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                // Advances one character past the hit, not the keyword's length.
                index++;
            }else {
                break;
            }
        }
    }

    /**
     * Wraps a plain String and applies the same highlighting as the builder overload.
     */
    public SpannableStringBuilder getKeywordSpannable(String keyword, String str){

        return getKeywordSpannable(keyword, new SpannableStringBuilder(str));

    }


    /**
     * 在已有Span之外标记关键词
     */
    public SpannableStringBuilder getKeywordSpannable(String keyword, SpannableStringBuilder orderStringBuilder) {

        // A null builder yields a new empty builder. Otherwise the given builder is changed in
        // place and returned.
        if (orderStringBuilder == null) {
            return new SpannableStringBuilder();
        }
        String str = orderStringBuilder.toString();
        if (TextUtils.isEmpty(str) || TextUtils.isEmpty(keyword)) {
            return orderStringBuilder;
        } else {
            // The existing spans are read once, before any highlight is added, so later characters
            // are checked only against spans that were there on entry. Object.class collects spans
            // of every type.
            Object[] whoToSubscribeKeywordspannable = orderStringBuilder.getSpans(0, str.length(), Object.class);
            for (int i = 0; i < keyword.length(); i++) {
                String item = keyword.substring(i, i + 1);
                if (EmojiFilter.containsEmoji(item)) {
                    continue;
                } else {
                    if (str.toLowerCase().contains(item.toLowerCase())) {
                        setKeywordsHeightLight(item, 0, orderStringBuilder, whoToSubscribeKeywordspannable, str);
                    }
                }
            }
        }
        return orderStringBuilder;
    }
}
