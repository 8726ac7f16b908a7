/*
 * Builds an AlertDialog around a single-line DialogEditText, optionally stacked above a small
 * TextView that a Kotlin callback updates after each edit. Builder collects settings through
 * chained setters. create() configures the field, adds buttons whose handlers hide the keyboard
 * and then pass the entered text to the listeners, and calls builder.show(), so the dialog is
 * already visible when create returns. The returned InputDialog holds the dialog and its field;
 * show() displays it, focuses the field and opens the keyboard after a delay. Dismissal hides the
 * keyboard before calling an optional dismiss listener.
 */
package com.zennorel.business.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennorel.business.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public class InputDialog {
    private AlertDialog dialog;
    private DialogEditText input;

    /**
     * Private, so instances come only from Builder.create.
     */
    private InputDialog(AlertDialog dialog, DialogEditText input) {
        this.dialog = dialog;
        this.input = input;
    }


    /**
     * Focus is requested before the delayed keyboard request so the keyboard attaches to this
     * field.
     */
    public void show() {
        dialog.show();
        input.requestFocus();
        input.showSoftInput();
    }

    /**
     * Forces done as the IME action and single-line mode after the parent's attribute-free init.
     */
    public static class DialogEditText extends DeleteableEditText {
        public DialogEditText(Context context) {
            super(context);
            setImeOptions(EditorInfo.IME_ACTION_DONE);
            setSingleLine(true);
        }

        public DialogEditText(Context context, String hint) {
            this(context);
            setHint(hint);
        }


        protected void OnKeyEnterDown() {
            hideSoftInput();
        }

        @Override
        public void hideSoftInput() {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm == null || !imm.isActive()) {
                return;
            }
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }

        @Override
        public void showSoftInput() {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getContext() == null)
                        return;
                    InputMethodManager im = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (im != null) {
                        im.showSoftInput(DialogEditText.this, 0);
                    }
                }
            }, 200);
        }
    }

    /**
     * The negative button passes the raw text, and the positive button passes it trimmed.
     */
    public interface OnInputButtonClickListener {
        void onClick(DialogInterface dialog, String input);
    }

    /**
     * Defaults: length 0 means no limit, plain text input, and the dialog is cancelable by back
     * press and outside touch.
     */
    public static class Builder {
        private Context context;
        private String title;
        private String negativeText, positiveText;
        private OnInputButtonClickListener negativeListener, positiveListener;
        private String inputText;
        private String hintText;
        private String underHint;
        private int length;
        private int inputType = EditorInfo.TYPE_CLASS_TEXT;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;
        private TextWatcher textWatcher;
        private DialogInterface.OnDismissListener dismissListener;
        /**
         * When true, no positive button is added, whatever positiveText holds.
         */
        private boolean needHackDialog;
        /**
         * Callback that receives the edited text and the under-hint TextView; setting it is what
         * adds the under-hint view.
         */
        private Function2<Editable, TextView, Unit> function;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        /**
         * Resolves the id through the context given to the constructor.
         */
        public Builder title(@StringRes int titleId) {
            return title(context.getString(titleId));
        }

        public Builder negative(String text, OnInputButtonClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        /**
         * When true, no positive button is added to the dialog.
         */
        public Builder needHack(boolean hack) {
            this.needHackDialog = hack;
            return this;
        }

        public Builder negative(@StringRes int textId, OnInputButtonClickListener listener) {
            return negative(context.getString(textId), listener);
        }

        public Builder positive(String text, OnInputButtonClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        /**
         * Values of 0 or less add no length filter.
         */
        public Builder inputLength(int length) {
            this.length = length;
            return this;
        }

        public Builder showUnderHint(Function2<Editable, TextView, Unit> function2) {
            this.function = function2;
            return this;
        }

        public Builder positive(@StringRes int textId, OnInputButtonClickListener listener) {
            return positive(context.getString(textId), listener);
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder canceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder inputText(String inputText) {
            this.inputText = inputText;
            return this;
        }

        public Builder hintText(@StringRes int hintId) {
            return hintText(context.getString(hintId));
        }

        public Builder hintText(String hintText) {
            this.hintText = hintText;
            return this;
        }

        /**
         * Shown only when showUnderHint has also supplied a callback; otherwise this text is never
         * displayed.
         */
        public Builder underHintText(String underHintText) {
            this.underHint = underHintText;
            return this;
        }

        public Builder inputType(int inputType) {
            this.inputType = inputType;
            return this;
        }

        public Builder dismissListener(DialogInterface.OnDismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }

        public Builder setTextWatcher(TextWatcher textWatcher) {
            this.textWatcher = textWatcher;
            return this;
        }

        public InputDialog create() {
            final DialogEditText input = new DialogEditText(context);
            input.setTextColor(Color.BLACK);
            input.setText(inputText);
            input.setHint(hintText);
            input.setHintTextColor(Color.LTGRAY);
            input.setInputType(inputType);
            // setFilters replaces any existing filters with this single length cap.
            if (length > 0) {
                input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
            }
            // Puts the cursor after the preset text, e.g. at 3 for "abc", which is why it comes
            // after setText and the filter.
            input.setSelection(input.length());
            if (null != textWatcher) {
                input.addTextChangedListener(textWatcher);
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            // The title is shown as the dialog message, not as its title bar.
            if (!TextUtils.isEmpty(title)) {
                builder.setMessage(title);
            }
            if (!TextUtils.isEmpty(negativeText)) {
                builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        input.hideSoftInput();
                        if (null != negativeListener) {
                            // Text goes untrimmed to the negative listener.
                            negativeListener.onClick(dialogInterface, input.getText().toString());
                        }
                    }
                });
            }
            // The button needs non-empty text and needHack off; the value is trimmed, so "  ab "
            // arrives as "ab".
            if (!needHackDialog && !TextUtils.isEmpty(positiveText)) {
                builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        input.hideSoftInput();
                        if (null != positiveListener) {
                            positiveListener.onClick(dialog, input.getText().toString().trim());
                        }
                    }
                });
            }
            // Converts dp to pixels for the side and bottom spacing; at density 3 that gives 60px
            // and 48px.
            int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics());
            int bottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
            // Stacks the field above a 12sp TextView in a vertical layout so the callback can
            // write feedback under the input.
            if (function != null) {
                LinearLayout linearLayout = new LinearLayout(context);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                linearLayout.addView(input);
                final TextView textView = new TextView(context);
                textView.setTextSize(12);
                if (!TextUtils.isEmpty(underHint)) {
                    textView.setText(underHint);
                }
                textView.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                linearLayout.addView(textView);
                input.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Errors from the callback are printed rather than thrown, so a failing
                        // callback does not break typing.
                        try {
                            function.invoke(s, textView);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                builder.setView(linearLayout, left, 0, left, bottom);
            } else {
                builder.setView(input, left, 0, left, bottom);
            }
            // show() creates and displays the dialog at once, so the settings below apply to a
            // dialog that is already on screen.
            AlertDialog dialog = builder.show();
            dialog.setCancelable(cancelable);
            // Outside-touch cancelling is enabled only when the dialog is cancelable at all.
            dialog.setCanceledOnTouchOutside(cancelable && canceledOnTouchOutside);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // Hides the keyboard on every dismissal, button or cancel, before the caller's
                    // listener runs.
                    input.hideSoftInput();
                    if (null != dismissListener) {
                        dismissListener.onDismiss(dialogInterface);
                    }
                }
            });


            return new InputDialog(dialog, input);
        }

    }

}
