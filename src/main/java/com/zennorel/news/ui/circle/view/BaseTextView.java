/*
 * Text view that applies the serif typeface in every constructor path, so each subclass starts
 * with it.
 */
package com.zennorel.news.ui.circle.view;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class BaseTextView extends AppCompatTextView {
    public BaseTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.SERIF);
    }

    public BaseTextView(Context context) {
        this(context, null);
    }
}
