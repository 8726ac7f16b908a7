/*
 * The EditText keeps the real digits, while onDraw replaces its normal text drawing with six
 * outlined boxes and one dot per typed digit. The constructor sets numeric password input, a
 * six-character filter, no cursor and a transparent background, so only the boxes show. A
 * TextWatcher reports after every edit, deletions included, so the listener sees the count go
 * below six as well as reach it.
 */
package com.zennorel.business.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

/**
 * The boxed pay-password field: six digits, each shown as a dot in its own box. After every change
 * the listener hears whether all six are in and the digits typed so far.
 */
public class PwdInputView extends AppCompatEditText {
    /**
     * This value sets both the number of boxes drawn and the cap of the length filter, so the two
     * always match.
     */
    private static final int LENGTH = 6;

    public interface CompleteListener {
        void onComplete(boolean fulled, String pwd);
    }

    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CompleteListener mListener;

    public PwdInputView(Context context) {
        this(context, null);
    }

    public PwdInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        setCursorVisible(false);
        setBackgroundColor(Color.TRANSPARENT);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(Color.LTGRAY);
        // One density unit wide, so the outline is about one dp thick on any screen.
        mBorderPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        mDotPaint.setColor(Color.BLACK);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mListener != null) {
                    // fulled is true only at exactly six characters, which the filter makes the
                    // maximum.
                    mListener.onComplete(s.length() == LENGTH, s.toString());
                }
            }
        });
    }

    public void setCompleteListener(CompleteListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For example, a width of 600 px gives six boxes of 100 px each.
        float boxWidth = (float) getWidth() / LENGTH;
        int height = getHeight();
        for (int i = 0; i < LENGTH; i++) {
            canvas.drawRect(i * boxWidth, 0, (i + 1) * boxWidth, height, mBorderPaint);
        }
        int typed = getText() == null ? 0 : getText().length();
        // The radius is an eighth of the box's smaller side. For 100 px boxes 80 px high, that is
        // 10 px, and dot i is centered at i*100+50.
        float radius = Math.min(boxWidth, height) / 8;
        for (int i = 0; i < typed; i++) {
            canvas.drawCircle(i * boxWidth + boxWidth / 2, height / 2f, radius, mDotPaint);
        }
    }
}
