/*
 * Serif text view whose clickable spans highlight while pressed and fire on release. Touches
 * elsewhere are reported as unhandled so a parent view can act on them. A shared
 * LocalLinkMovementMethod maps each touch to a text offset, adds or removes a background span on
 * the touched link, and flags linkHit on the view. The view's onTouchEvent resets that flag, lets
 * the framework run the movement method, and returns the flag. An optional listener is told after
 * each measure pass.
 */
package com.zennorel.news.ui.circle.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.zennorel.news.R;
import com.zennorel.news.ui.circle.model.DynamicCommentModel;

public class DynamicTextView extends BaseTextView {

    public DynamicTextView(Context context) {
        this(context, null);
    }

    public DynamicTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMovementMethod(LocalLinkMovementMethod.getInstance());
    }

    public static class LocalLinkMovementMethod extends LinkMovementMethod {
        /**
         * One instance, created lazily, is shared by every DynamicTextView.
         */
        static LocalLinkMovementMethod sInstance;

        public static LocalLinkMovementMethod getInstance() {
            if (sInstance == null)
                sInstance = new LocalLinkMovementMethod();

            return sInstance;
        }

        /**
         * Removes every BackgroundColorSpan in the text, not only the press highlight, and
         * reassigns the text after each removal so the view redraws.
         */
        private static void clearPressed(TextView widget, Spannable buffer) {
            BackgroundColorSpan[] bss = buffer.getSpans(0, buffer.length(),
                    BackgroundColorSpan.class);
            for (BackgroundColorSpan bs : bss) {
                buffer.removeSpan(bs);
                widget.setText(buffer);
            }
        }

        @Override
        public boolean onTouchEvent(@NonNull TextView widget, @NonNull Spannable buffer, @NonNull MotionEvent event) {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_CANCEL) {
                clearPressed(widget, buffer);
                // MOVE is consumed without action, so dragging never scrolls or changes the
                // highlight; a cancel drops it.
                return true;
            } else if (action == MotionEvent.ACTION_MOVE) {
                return true;
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                // Converts view coordinates to layout coordinates: subtract padding, then add
                // scroll so scrolled text maps to the right line.
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                x += widget.getScrollX();
                y += widget.getScrollY();

                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);

                if (links.length != 0) {
                    ClickableSpan link = links[0];
                    int start = buffer.getSpanStart(link);
                    int end = buffer.getSpanEnd(link);
                    // getOffsetForHorizontal returns the nearest offset even when the touch is
                    // past a line's last character; the line-end check keeps such touches from
                    // counting as link hits.
                    if (off >= start && off < end && off < layout.getLineEnd(line)) {
                        if (action == MotionEvent.ACTION_UP) {
                            clearPressed(widget, buffer);
                            try {
                                // Any exception thrown by the span's click handler is swallowed,
                                // so a failing link does not crash touch handling.
                                links[0].onClick(widget);
                            } catch (Exception ignored) {

                            }
                        } else {
                            // On press, the link's range gets a highlight background and a
                            // matching selection, which clearPressed removes on release or cancel.
                            buffer.setSpan(
                                    new BackgroundColorSpan(widget.getResources().getColor(R.color.color_list_selected)),
                                    start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                            widget.setText(buffer);
                            Selection.setSelection(buffer, buffer.getSpanStart(links[0]),
                                    buffer.getSpanEnd(links[0]));
                        }
                    } else if (action == MotionEvent.ACTION_UP) {
                        clearPressed(widget, buffer);
                    }
                    // Set whenever spans exist at the offset, even if the in-range check failed,
                    // so the event is still reported as handled.
                    if (widget instanceof DynamicTextView) {
                        ((DynamicTextView) widget).linkHit = true;
                    }
                    return true;
                } else {
                    if (action == MotionEvent.ACTION_UP) {
                        clearPressed(widget, buffer);
                    }
                    Selection.removeSelection(buffer);
                    Touch.onTouchEvent(widget, buffer, event);
                    // Returning false on touches away from links lets DynamicTextView.onTouchEvent
                    // report them as unhandled.
                    return false;
                }
            }
            return Touch.onTouchEvent(widget, buffer, event);
        }
    }

    /**
     * Written by the movement method during super.onTouchEvent and read right after it.
     */
    private boolean linkHit;
    private boolean isCustomTouch = true;

    public onMeasureListner measureListner;

    public interface onMeasureListner {

        void onMeasuerDone();
    }

    public void setOnMeasureListnter(onMeasureListner measureListnter) {
        this.measureListner = measureListnter;
    }

    public void setCustomTouch(boolean customTouch) {
        isCustomTouch = customTouch;
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // With custom touch, only a link hit counts as handled; a touch elsewhere returns false so
        // a parent can receive the click.
        if (isCustomTouch) {
            linkHit = false;
            super.onTouchEvent(event);
            return linkHit;
        } else {
            return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Fires after every measure pass, so a listener may run several times per layout.
        if (null != measureListner)
            measureListner.onMeasuerDone();

    }

    public void setText(DynamicCommentModel commentModel) {
        setText(commentModel.getContentSpannableString());
    }

    @Override
    public boolean hasFocusable() {
        // A movement method makes a TextView focusable; reporting no focusable content keeps
        // parents that check hasFocusable from treating this view as one.
        return false;
    }
}
