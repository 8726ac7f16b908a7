package com.zennorel.news.ui.news.listener;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the image addresses out of an article's HTML.
 */
public class JqStrUtil {

    private static final Pattern IMG_TAG = Pattern.compile("<img\\b[^>]*>", Pattern.CASE_INSENSITIVE);
    private static final Pattern SRC = Pattern.compile("\\bsrc\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s>]+))", Pattern.CASE_INSENSITIVE);

    /**
     * The src of every img tag, in document order (the order the page's images are indexed in).
     */
    public static ArrayList<String> returnImageUrlsFromHtml(String html) {
        ArrayList<String> urls = new ArrayList<>();
        if (html == null) return urls;
        Matcher tag = IMG_TAG.matcher(html);
        while (tag.find()) {
            // One entry per tag, so list positions match the page's image indexes.
            Matcher src = SRC.matcher(tag.group());
            String url = "";
            if (src.find()) {
                url = src.group(1) != null ? src.group(1) : src.group(2) != null ? src.group(2) : src.group(3);
            }
            urls.add(url);
        }
        return urls;
    }
}
