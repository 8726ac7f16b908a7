/*
 * Spannable text that can be shown struck through and greyed (#999999), used for the names of
 * non-members.
 */
package com.zennorel.news.ui.circle.utils;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;

/**
 * 删除划线
 */
public class DeleteLineSpannableString extends SpannableString {

    /**
     * Kept so useDeleteLine knows the full length.
     */
    private CharSequence text;

    public DeleteLineSpannableString(CharSequence source) {
        super(source);
        text=source;
    }

    public void useDeleteLine(boolean isUse){
        // Passing false adds nothing; neither method removes spans set earlier.
        if(isUse) {
            //设置删除字显示
            StrikethroughSpan us = new StrikethroughSpan();
            setSpan(us, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    public void useDeleteLineHaslength(boolean isUse,int length){
        if(isUse) {
            //设置删除字显示
            StrikethroughSpan us = new StrikethroughSpan();
            // Covers characters 0 to length-1; length must not exceed the text length, or setSpan
            // throws IndexOutOfBoundsException.
            setSpan(us, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
