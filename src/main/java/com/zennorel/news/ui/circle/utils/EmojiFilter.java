/*
 * Scans text one UTF-16 char at a time and returns true at the first char that falls in any of the
 * emoji ranges. Null or empty text counts as having no emoji.
 */
package com.zennorel.news.ui.circle.utils;

/**
 * Tells whether text holds emoji (surrogate pairs, the symbol and dingbat blocks, variation selectors).
 */
public class EmojiFilter {

    public static boolean containsEmoji(String source) {
        if (source == null) return false;
        for (int i = 0; i < source.length(); i++) {
            if (isEmojiCharacter(source.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    private static boolean isEmojiCharacter(char c) {
        // Any surrogate half counts, so every character outside the Basic Multilingual Plane makes
        // the text match, whether it is an emoji or not.
        return Character.isSurrogate(c)
                || (c >= 0x2100 && c <= 0x27BF)
                || (c >= 0x2900 && c <= 0x297F)
                || (c >= 0x2B00 && c <= 0x2BFF)
                || (c >= 0x3200 && c <= 0x32FF)
                || (c >= 0xFE00 && c <= 0xFE0F)
                || c == 0x200D || c == 0x20E3 || c == 0x3030 || c == 0x303D;
    }
}
