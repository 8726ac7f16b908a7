/*
 * A customized support-library SearchView that restyles its built-in parts in the constructor and
 * routes every query callback through one wrapper. setOnQueryTextListener only stores the caller's
 * listener, and a single internal listener, registered on the parent class once, forwards to it.
 * Submitted text has line breaks and U+FFFC removed first. Text changes are debounced by default:
 * each change stores the text and reposts this view as a Runnable, so run() later delivers only
 * the latest value. The IME action listener on the inner EditText can be swapped by
 * enableSearchEmpty or removed by disableSearchEmpty.
 */
package com.zennorel.business.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.SearchView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennorel.business.R;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SizeUtils;

import java.lang.reflect.Field;

/**
 * 定制SearchView
 */

public class QLYSearchView extends android.support.v7.widget.SearchView implements Runnable {
    /**
     * 搜索框的变换时间
     */
    private final int searchChangeEffect = 600;

    /**
     * 非过滤的搜索Listener
     */
    private OnQueryTextListener onQueryTextListener;

    /**
     * 防抖动监听文本变化
     */
    private String newText = "";

    /**
     * When true, text changes are delivered by run() after the debounce delay instead of at once.
     */
    private boolean queryTextChangeDelay = true;

    /**
     * Cached in the constructor so the editor-action methods can reach the field without another
     * lookup.
     */
    private EditText mEditText;

    /**
     * A no-op adapter: both callbacks return false, so callers override only the one they need.
     */
    public static class SimpleQueryTextListener implements OnQueryTextListener {
        @Override
        public boolean onQueryTextSubmit(String query) {
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            return false;
        }
    }

    public QLYSearchView(Context context) {
        this(context, null);
    }

    public QLYSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.searchViewStyle);
    }

    public QLYSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Keeps the field expanded rather than collapsed to an icon.
        setIconifiedByDefault(false);

        ImageView magIcon = (ImageView) findViewById(R.id.search_mag_icon);
        // mutate() gives this view its own drawable copy, so the black tint does not change other
        // users of the same resource.
        Drawable mDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_home_search).mutate();
        DrawableCompat.setTint(mDrawable, ContextCompat.getColor(getContext(), android.R.color.black));
        magIcon.setImageDrawable(mDrawable);
        magIcon.setVisibility(View.VISIBLE);

        LinearLayout editFrame = (LinearLayout) findViewById(R.id.search_edit_frame);
        editFrame.setBackgroundColor(ContextCompat.getColor(context, R.color.window_background));
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) editFrame.getLayoutParams();
        // The layout params are changed in place to give 8dp above and below the edit frame.
        layoutParams.topMargin = SizeUtils.dp2px(8);
        layoutParams.bottomMargin = SizeUtils.dp2px(8);

        ImageView closeIcon = (ImageView) findViewById(R.id.search_close_btn);
        Drawable mCloseDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_clear_mtrl_alpha).mutate();
        DrawableCompat.setTint(mCloseDrawable, ContextCompat.getColor(getContext(), android.R.color.black));
        closeIcon.setImageDrawable(mCloseDrawable);

        EditText editText = (EditText) findViewById(R.id.search_src_text);
        mEditText = editText;
        editText.setTextSize(16);
        editText.setHintTextColor(ContextCompat.getColor(context, R.color.text_third_title_color));
        editText.setHint(R.string.search);
        // Limits input to 50 characters by default; setMaxLength replaces this filter.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
        editText.setTextColor(ContextCompat.getColor(context, R.color.text_title_color));
        // This replaces any editor-action listener the field already had, so IME send and search
        // actions are handled here.
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String et = editText.getText().toString();
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Empty input hides the keyboard, clears focus and consumes the action without
                    // calling the listener.
                    if (TextUtils.isEmpty(et)) {
                        //空输入时收起键盘并清除焦点
                        KeyboardUtils.hideSoftInput(context, editText);
                        QLYSearchView.this.clearFocus();
                        return true;
                    }

                    if (onQueryTextListener != null) {
                        // Whitespace-only text such as "  " skips the cleanup and is submitted
                        // unchanged. For example, "ab\r\ncd" becomes "abcd".
                        if (!et.trim().isEmpty()) {
                            //去除回车换行符号
                            et = et.replaceAll("\r\n", "");
                            et = et.replaceAll("\n", "");
                            //表情文字
                            et = et.replaceAll("\uFFFC", "");
                        }
                        // With no listener set, control falls through to return false.
                        return onQueryTextListener.onQueryTextSubmit(et);
                    }
                }
                return false;
            }
        });

        //在父类上注册内部的搜索文本监听
        super.setOnQueryTextListener(new android.support.v7.widget.SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                if (onQueryTextListener != null) {
                    String newText = query;
                    if (newText != null && !newText.trim().isEmpty()) {
                        //去除回车换行符号
                        newText = query.replaceAll("\r\n", "");
                        newText = newText.replaceAll("\n", "");
                        //表情文字
                        newText = newText.replaceAll("\uFFFC", "");
                    }
                    return onQueryTextListener.onQueryTextSubmit(newText);
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (queryTextChangeDelay) {
                    //主线程执行防抖数据变化回调
                    QLYSearchView.this.removeCallbacks(QLYSearchView.this);
                    QLYSearchView.this.newText = newText;
                    QLYSearchView.this.postDelayed(QLYSearchView.this,
                            searchChangeEffect);
                } else {
                    // With debouncing off, each change is passed on at once and the listener's
                    // result is returned.
                    if (onQueryTextListener != null) {
                        return onQueryTextListener.onQueryTextChange(newText);
                    }
                }
                return false;
            }
        });
        //设置光标样式
        try {
            // Sets the cursor drawable through a TextView field by reflection. If the field is
            // absent or cannot be set, the exception is swallowed and the default cursor stays.
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            f.set(editText, R.drawable.shape_search_cursor);
        } catch (Exception ignored) {
        }
    }

    public void setSearchFrontIcon(@DrawableRes int resId) {
        ImageView magIconView = (ImageView) findViewById(R.id.search_mag_icon);
        magIconView.setImageResource(resId);
        magIconView.setVisibility(View.VISIBLE);
    }

    /**
     * 启用搜索空提交
     */
    public void enableSearchEmpty() {
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The raw text, even when empty and without line-break cleanup, is submitted for
                // the search action only. Every action is consumed because true is always
                // returned.
                if (actionId == EditorInfo.IME_ACTION_SEARCH && onQueryTextListener != null) {
                    onQueryTextListener.onQueryTextSubmit(mEditText.getText().toString());
                }
                return true;
            }
        });
    }

    /**
     * 移除输入框的编辑动作监听
     */
    public void disableSearchEmpty() {
        // Passing null removes the constructor's listener as well, so editor actions get the
        // field's default handling afterwards.
        mEditText.setOnEditorActionListener(null);
    }

    /**
     * 清空输入框
     */
    public void clearText() {
        EditText et = (EditText) findViewById(R.id.search_src_text);
        Editable mText = et.getEditableText();
        mText.clear();
    }

    /**
     * 清除输入框焦点
     */
    @Override
    public void clearFocus() {
        super.clearFocus();
        EditText searchText = (EditText) findViewById(R.id.search_src_text);
        if (searchText != null) {
            searchText.clearFocus();
        }
    }

    /**
     * 设置输入框最大长度
     *
     * @param size 最大长度
     */
    public void setMaxLength(int size) {
        EditText et = (EditText) findViewById(R.id.search_src_text);
        // Replaces the whole filter array, including the constructor's 50-character limit.
        et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(size)});
    }

    /**
     * 设置当前文本
     *
     * @param text 要设置的文本
     */
    public void setText(CharSequence text) {
        EditText searchText = (EditText) findViewById(R.id.search_src_text);
        Editable mText = searchText.getEditableText();
        // Clearing first makes the insert below land at position 0, so the result is exactly the
        // given text.
        mText.clear();
        mText.insert(searchText.getText().length(), text);
    }

    /**
     * 添加文本
     *
     * @param text 要添加的文本
     */
    public void append(CharSequence text) {
        EditText searchText = (EditText) findViewById(R.id.search_src_text);
        Editable mText = searchText.getEditableText();
        // Inserts at the current end of the text.
        mText.insert(searchText.getText().length(), text);
    }

    public EditText getEditText() {
        // Falls back to looking up the field if the cached reference is null.
        if (mEditText == null) {
            mEditText = (EditText) findViewById(R.id.search_src_text);
        }
        return mEditText;
    }

    @Override
    public void setOnQueryTextListener(OnQueryTextListener listener) {
        // Only stored. Both submit and change events reach it through the wrapper registered in
        // the constructor.
        onQueryTextListener = listener;
    }

    /**
     * 设置文本变化回调是否防抖
     */
    public void setQueryTextChangeDelay(boolean queryTextChangeDelay) {
        // Takes effect on the next text change. A run already posted still fires.
        this.queryTextChangeDelay = queryTextChangeDelay;
    }

    @Override
    public void run() {
        // Delivers the text stored by the most recent change; the listener's return value is
        // ignored.
        if (onQueryTextListener != null) {
            onQueryTextListener.onQueryTextChange(newText);
        }
    }
}
