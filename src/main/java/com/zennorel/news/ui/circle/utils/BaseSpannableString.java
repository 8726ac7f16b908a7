/*
 * Base for spannable texts whose spans react to taps; subclasses add Clickable spans over parts of
 * their text.
 */
package com.zennorel.news.ui.circle.utils;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public abstract class BaseSpannableString extends SpannableString {

    public BaseSpannableString(CharSequence source) {
        super(source);
    }

    /**
     * Forwards taps to the given listener and draws its text without underline in the chosen
     * colour, #596d94 by default; isPhoneLink lets callers mark spans made for phone numbers.
     */
    public static class Clickable extends ClickableSpan implements View.OnClickListener {

        static final String COLOR_STRING = "#596d94";
        private final View.OnClickListener mListener;

        public boolean isPhoneLink = false;
        private String color = COLOR_STRING;

        public Clickable(View.OnClickListener l) {
            mListener = l;
        }

        public Clickable(View.OnClickListener l, String color) {
            mListener = l;
            this.color = color;
        }

        @Override
        public void onClick(View v) {
            mListener.onClick(v);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
            // the colour passed in must be a valid colour string.
            ds.setColor(Color.parseColor(color));
        }
    }
}
