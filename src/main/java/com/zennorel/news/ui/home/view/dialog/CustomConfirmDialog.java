/*
 * Shows a message card at 80% of the display width with one button, tv_cancel, whose text the
 * caller sets through chained setters that each return this. Pressing the button closes the dialog
 * unless autoDismiss(false) was called. tipMode hides the button and its separator so the dialog
 * becomes a plain notice. Every setter depends on initView having run in the constructor, because
 * that is where the text views are looked up.
 */
package com.zennorel.news.ui.home.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennorel.news.R;

public class CustomConfirmDialog extends Dialog implements View.OnClickListener {
    private LinearLayout layoutCustom;
    private TextView mContent;
    private TextView mTvCancel;
    private OnCancelListener mCancleListener;
    private boolean autoDismiss = true;

    public CustomConfirmDialog(Activity context) {
        super(context);
        initView();
    }

    private void initView() {
        // This must be requested before setContentView, as Android requires. The transparent
        // background lets the layout's own shape show through.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(R.drawable.transparent_bg);
        View root = LayoutInflater.from(getContext()).inflate(R.layout.dialog_custom, null);
        layoutCustom = (LinearLayout) root.findViewById(R.id.layout_custom);
        mContent = (TextView) root.findViewById(R.id.tv_content);
        mTvCancel = (TextView) root.findViewById(R.id.tv_cancel);
        setContentView(root);
        mTvCancel.setOnClickListener(this);
        Window dialogWindow = getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // On a 1080 px wide display this gives 864 px, and the height wraps the content.
        lp.width = (int) (dialogWindow.getWindowManager().getDefaultDisplay().getWidth() * 0.8);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }

    public CustomConfirmDialog setCancel(boolean flag) {
        super.setCancelable(flag);
        return this;
    }

    public CustomConfirmDialog setCancelString(@StringRes int cancel) {
        mTvCancel.setText(cancel);
        return this;
    }

    public CustomConfirmDialog setCancelString(String cancel) {
        mTvCancel.setText(cancel);
        return this;
    }

    public CustomConfirmDialog setContent(String content) {
        mContent.setText(content);
        return this;
    }

    /**
     * findViewById searches the layout set in initView. Both the button and the R.id.view divider
     * are hidden.
     */
    public CustomConfirmDialog tipMode() {
        mTvCancel.setVisibility(View.GONE);
        findViewById(R.id.view).setVisibility(View.GONE);
        return this;
    }

    /**
     * Passing false keeps the dialog open after the button is pressed, so the caller has to
     * dismiss it.
     */
    public CustomConfirmDialog autoDismiss(boolean autoDismiss){
        this.autoDismiss = autoDismiss;
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                // The cancel button closes the dialog unless auto-dismiss is off. Any listener is
                // told first, while the dialog is still showing.
                if (mCancleListener != null) {
                    mCancleListener.onCancel();
                }
                if (autoDismiss) {
                    dismiss();
                }
                break;
        }
    }

    public interface OnCancelListener {
        void onCancel();
    }

}
