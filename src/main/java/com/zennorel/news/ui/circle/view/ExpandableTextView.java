package com.zennorel.news.ui.circle.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennorel.news.R;

/**
 * A post's text folded to a few lines, with a toggle below it to show all or fold again. The fold
 * state of each list row is kept in the SparseBooleanArray given with the text.
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {

    private static final int MAX_COLLAPSED_LINES = 6;

    private final DynamicTextView mTextView;
    private final TextView mToggleView;

    private boolean mCollapsed = true;
    private SparseBooleanArray mCollapsedStatus;
    private int mPosition;
    private OnExpandStateChangeListener mListener;

    public interface OnExpandStateChangeListener {
        void onExpandStateChanged(TextView textView, boolean isExpanded);
    }

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTextView = new DynamicTextView(context);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        addView(mTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mToggleView = new TextView(context);
        mToggleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mToggleView.setTextColor(getResources().getColor(R.color.uicls_expand_toggle));
        mToggleView.setVisibility(GONE);
        mToggleView.setOnClickListener(this);
        addView(mToggleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onClick(View v) {
        mCollapsed = !mCollapsed;
        if (mCollapsedStatus != null) {
            mCollapsedStatus.put(mPosition, mCollapsed);
        }
        applyState();
        if (mListener != null) {
            mListener.onExpandStateChanged(mTextView, !mCollapsed);
        }
    }

    public void setOnExpandStateChangeListener(OnExpandStateChangeListener listener) {
        mListener = listener;
    }

    /**
     * Sets the text of list row {@code position}, folded or not as that row was last left.
     */
    public void setText(CharSequence text, SparseBooleanArray collapsedStatus, int position) {
        mCollapsedStatus = collapsedStatus;
        mPosition = position;
        mCollapsed = collapsedStatus.get(position, true);
        setText(text);
    }

    public void setText(CharSequence text) {
        mTextView.setMaxLines(Integer.MAX_VALUE);
        mTextView.setText(text);
        mToggleView.setVisibility(GONE);
        // The line count is known only once the text is laid out at the view's width.
        mTextView.post(new Runnable() {
            @Override
            public void run() {
                applyState();
            }
        });
    }

    public CharSequence getText() {
        return mTextView.getText();
    }

    private void applyState() {
        mTextView.setMaxLines(Integer.MAX_VALUE);
        if (mTextView.getLineCount() <= MAX_COLLAPSED_LINES) {
            mToggleView.setVisibility(GONE);
            return;
        }
        mToggleView.setVisibility(VISIBLE);
        if (mCollapsed) {
            mTextView.setMaxLines(MAX_COLLAPSED_LINES);
            mToggleView.setText(R.string.uicls_expand_all);
        } else {
            mToggleView.setText(R.string.uicls_collapse);
        }
    }
}
