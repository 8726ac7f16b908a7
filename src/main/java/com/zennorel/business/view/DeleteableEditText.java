/*
 * An edit text that shows a clear icon at its right end while it holds text and, optionally, an
 * underline drawable at its bottom, and tapping the icon empties the field. init reads the XML
 * attributes, loads both drawables and sets padding, then installs a text watcher that adds or
 * removes the right drawable after every edit. The setters rebuild the compound drawables from the
 * shared fields right, underline and showUnderline. onTouchEvent records the down position; on up
 * it uses isMoved to reject drags before testing a widened hit box around the icon. Helper methods
 * show the soft keyboard after a 200 ms delay or hide it.
 */
package com.zennorel.business.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;

import com.zennorel.business.R;

public class DeleteableEditText extends AppCompatEditText {
    /**
     * Resource id of the clear icon, which falls back to R.drawable.edittext_delete when no
     * attributes are given.
     */
    @DrawableRes
    private int rightDrawableRes;
    /**
     * Placed as the right compound drawable only while the text is non-empty, and removed again
     * when it empties.
     */
    private Drawable right;
    /**
     * Bottom compound drawable, used whenever showUnderline is true.
     */
    private Drawable underline;
    private boolean showUnderline = true;
    /**
     * Kept from android:paddingLeft because init and showUnderLine overwrite all four paddings
     * with setPadding and must restore this one.
     */
    private float paddingLeft = 0;
    private static final String TAG = "DeleteableEditText";
    /**
     * Position of the last ACTION_DOWN, which is reset to 0 after an up that does not hit the
     * icon.
     */
    private float downX, downY;
    private boolean singleLine = true;

    public DeleteableEditText(Context context) {
        super(context);
        init(context, null);
    }

    public DeleteableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public DeleteableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * All three constructors end here. With null attrs only the icon resource is defaulted, and
     * the other fields keep their initial values (underline shown, single line, zero left
     * padding).
     */
    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // The TypedArray is recycled below once every value has been copied out of it.
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.DeleteableEditText);
            rightDrawableRes = array.getResourceId(R.styleable.DeleteableEditText_delete_drawable, R.drawable.edittext_delete);
            showUnderline = array.getBoolean(R.styleable.DeleteableEditText_show_underline, true);
            paddingLeft = array.getDimension(R.styleable.DeleteableEditText_android_paddingLeft, 0);
            singleLine = array.getBoolean(R.styleable.DeleteableEditText_android_singleLine, true);
            array.recycle();
        } else {
            rightDrawableRes = R.drawable.edittext_delete;
        }
        // getDrawable(int, Theme) exists only from API 21, so older devices use the one-argument
        // form.
        if (Build.VERSION.SDK_INT < 21) {
            right = getResources().getDrawable(rightDrawableRes);
            underline = getResources().getDrawable(R.drawable.underline_of_delete_edittext);
        } else {
            right = getResources().getDrawable(rightDrawableRes, null);
            underline = getResources().getDrawable(R.drawable.underline_of_delete_edittext, null);
        }
        setImeOptions(EditorInfo.IME_ACTION_DONE);
        setTextColor(getContext().getResources().getColor(R.color.text_title_color));
        // With the underline on, the background is removed so the underline drawable marks the
        // field and the bottom padding is 0; otherwise the bottom padding is 10dp. At density 2
        // that gives top 20px, right 24px and bottom 0 or 20px.
        if (showUnderline) {
            if (Build.VERSION.SDK_INT < 16) {
                setBackgroundDrawable(null);
            } else {
                setBackground(null);
            }
            setPadding((int) paddingLeft, (int) (10 * getResources().getDisplayMetrics().density), (int) (12 * getResources().getDisplayMetrics().density), 0);
        } else {
            setPadding((int) paddingLeft, (int) (10 * getResources().getDisplayMetrics().density), (int) (12 * getResources().getDisplayMetrics().density), (int) (10 * getResources().getDisplayMetrics().density));
        }
        setFocusable(true);
        setSingleLine(singleLine);
        setCompoundDrawablePadding((int) (6 * getResources().getDisplayMetrics().density));
        setCompoundDrawablesWithIntrinsicBounds(null, null, null, showUnderline ? underline : null);

        // Text that is already present before the watcher below exists (e.g. from XML) would
        // otherwise show no clear icon.
        if (!TextUtils.isEmpty(getText())) {
            setCompoundDrawablesWithIntrinsicBounds(null, null, right, showUnderline ? underline : null);
        }
        // Only afterTextChanged acts; it toggles the icon on emptiness, so clearing the text also
        // hides the icon.
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s)) {
                    setCompoundDrawablesWithIntrinsicBounds(null, null, right, showUnderline ? underline : null);
                } else {
                    setCompoundDrawablesWithIntrinsicBounds(null, null, null, showUnderline ? underline : null);
                }
            }
        });
    }

    /**
     * When the text is empty nothing is redrawn now; the new icon appears on the next edit through
     * the watcher.
     */
    public void setDeleteDrawable(@NonNull Drawable drawable) {
        right = drawable;
        if (!TextUtils.isEmpty(getText())) {
            setCompoundDrawablesWithIntrinsicBounds(null, null, right, showUnderline ? underline : null);
        }
    }

    /**
     * Stores the flag and, when text is present, reapplies the compound drawables with the current
     * icon and underline.
     */
    @Override
    public void setSingleLine(boolean singleLine) {
        super.setSingleLine(singleLine);
        this.singleLine = singleLine;
        if (!TextUtils.isEmpty(getText())) {
            setCompoundDrawablesWithIntrinsicBounds(null, null, right, showUnderline ? underline : null);
        }
    }

    /**
     * Loads the drawable the same way init does, so the version check matches.
     */
    public void setDeleteDrawable(@DrawableRes int drawableId) {
        rightDrawableRes = drawableId;
        if (Build.VERSION.SDK_INT < 21) {
            right = getResources().getDrawable(rightDrawableRes);
        } else {
            right = getResources().getDrawable(rightDrawableRes, null);
        }
        if (!TextUtils.isEmpty(getText())) {
            setCompoundDrawablesWithIntrinsicBounds(null, null, right, showUnderline ? underline : null);
        }
    }

    /**
     * Changes only the padding and, when shown, removes the background; the bottom compound
     * drawable follows the new flag on the next call that resets compound drawables, such as the
     * text watcher.
     */
    public void showUnderLine(boolean show) {
        showUnderline = show;
        if (showUnderline) {
            if (Build.VERSION.SDK_INT < 16) {
                setBackgroundDrawable(null);
            } else {
                setBackground(null);
            }
            setPadding((int) paddingLeft, (int) (10 * getResources().getDisplayMetrics().density), (int) (12 * getResources().getDisplayMetrics().density), 0);
        } else {
            setPadding((int) paddingLeft, (int) (10 * getResources().getDisplayMetrics().density), (int) (12 * getResources().getDisplayMetrics().density), (int) (10 * getResources().getDisplayMetrics().density));
        }
        requestLayout();
        invalidate();
    }

    /**
     * The request runs 200 ms later on the view's message queue, and the context is checked again
     * when it runs.
     */
    public void showSoftInput() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getContext() == null)
                    return;
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(DeleteableEditText.this, 0);
                }
            }
        }, 200);
    }

    /**
     * Returns without doing anything when there is no input method manager or it is not active.
     */
    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null || !imm.isActive()) {
            return;
        }
        imm.hideSoftInputFromWindow(getWindowToken(), 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // Only the down position is kept; the event still falls through to super at the end.
            case MotionEvent.ACTION_DOWN: {
                downX = event.getX();
                downY = event.getY();
                Log.d(TAG, "onTouchEvent: " + getMeasuredWidth() + "," + getMeasuredHeight());
                break;
            }
            case MotionEvent.ACTION_UP: {
                // A release more than 30dp from the down point on either axis counts as a drag,
                // and drags never clear the text.
                if (!isMoved(event.getX(), event.getY())) {
                    // Index 2 is the right drawable, which is non-null only while text is present.
                    Drawable drawable = getCompoundDrawables()[2];
                    if (null != drawable) {
                        int drawableRight = getPaddingRight();
                        int contentWidth = getWidth();
                        Rect bounds = new Rect();
                        int newTop = getMeasuredHeight() / 2;
                        Rect drawableBounds = drawable.getBounds();
                        bounds.set(drawableBounds);
                        // Bounds from setCompoundDrawablesWithIntrinsicBounds start at 0, so
                        // bounds.right is the icon width. The box spans from 10dp left of the icon
                        // to 20dp past the view edge, and 20dp above and below the icon's centred
                        // height. Example with width 600, paddingRight 24, a 40x40 icon, height
                        // 100 and density 2: left 516, right 640, top -10, bottom 110.
                        bounds.left = (int) (contentWidth - drawableRight - bounds.right - 10 * getResources().getDisplayMetrics().density);
                        bounds.right = (int) (contentWidth + 20 * getResources().getDisplayMetrics().density);
                        bounds.bottom = (int) (newTop + drawableBounds.height() / 2 + 20 * getResources().getDisplayMetrics().density);
                        bounds.top = (int) (newTop - (drawableBounds.height() / 2 + 20 * getResources().getDisplayMetrics().density));

                        if (bounds.contains((int) event.getX(), (int) event.getY())) {
                            // super handles the up first so the view finishes its own touch
                            // handling. Clearing then fires the watcher, which removes the icon,
                            // and true consumes the event.
                            super.onTouchEvent(event);
                            getText().clear();
                            return true;
                        }
                    }
                }
                downX = 0;
                downY = 0;
            }
        }
        // Moves, misses and every other action get the default handling.
        return super.onTouchEvent(event);
    }

    /**
     * The threshold is 30dp per axis; at density 2 that is 60px, so a 70px horizontal slide counts
     * as moved.
     */
    private boolean isMoved(Float x, Float y) {
        int distance = (int) (30 * getResources().getDisplayMetrics().density);
        if (Math.abs(x - downX) > distance) {
            return true;
        } else if (Math.abs(y - downY) > distance) {
            return true;
        }
        return false;
    }
}
