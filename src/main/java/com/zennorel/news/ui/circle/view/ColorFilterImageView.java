/*
 * Image view that tints itself while pressed, but only when it is clickable or long-clickable. It
 * registers itself as its own touch listener during construction and swaps the colour filter on
 * press and on release or cancel. Because onTouch always returns false, the view's normal click
 * handling still receives each event.
 */
package com.zennorel.news.ui.circle.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColorFilterImageView extends AppCompatImageView implements View.OnTouchListener {

    /**
     * init() reads this during construction, when it is still true, so the listener is always
     * registered. Setting it false later only makes onTouch skip the tint.
     */
    private boolean isColorFilter = true;

    public ColorFilterImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ColorFilterImageView(Context context) {
        this(context, null, 0);
    }

    public ColorFilterImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setColorFilter(boolean isColorFilter) {
        this.isColorFilter = isColorFilter;
    }

    private void init() {
        if (isColorFilter) {
            this.setOnTouchListener(this);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!isColorFilter) {
            return false;
        }
        if (isClickable() || isLongClickable()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    //按下
                    this.setColorFilter(0xFF888888, PorterDuff.Mode.MULTIPLY);
                    break;
                // No break here: a release falls through to cancel, so both remove the pressed
                // tint.
                case MotionEvent.ACTION_UP:
                    //释放
                case MotionEvent.ACTION_CANCEL:
                    //移动到控件以外
                    this.setColorFilter(0);
                    break;
                default:
                    break;
            }
        }
        return false;
    }
}
