/*
 * Shows a small untitled loading dialog with a text line over a transparent window, sized to 40%
 * of the display width. The back key closes it and also finishes the owning activity.
 */
package com.zennorel.business.view;

import android.app.Activity;
import android.app.Dialog;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zennorel.business.R;

public class LoadingDialog extends Dialog {
    private Activity mActivity;
    private TextView mTvContent;

    /**
     * Takes an Activity rather than a plain Context because onBackPressed needs to finish it.
     */
    public LoadingDialog(@NonNull Activity context) {
        super(context);
        mActivity = context;
        initView();
    }

    private void initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflated with a null parent, so the root layout parameters from the XML are not applied.
        // The window attributes below set the size instead.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_loading, null);
        mTvContent = (TextView) view.findViewById(R.id.textView);
        setContentView(view);
        Window dialogWindow = this.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setBackgroundDrawableResource(R.drawable.transparent_bg);
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // The width is a fixed fraction of the screen. On a 1080 px wide display it is
            // (int)(1080 * 0.4) = 432 px, while the height follows the content.
            lp.width = (int) (dialogWindow.getWindowManager().getDefaultDisplay().getWidth() * 0.4); // 宽度
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
            dialogWindow.setAttributes(lp);
        }
        // Stops the dialog from being cancelled, but back still reaches the override below.
        this.setCancelable(false);

    }

    public void setContent(String message) {
        mTvContent.setText(message);
    }

    /**
     * Replaces the default handling, which only cancels when the dialog is cancelable, so back
     * always dismisses it and leaves the screen behind.
     */
    @Override
    public void onBackPressed() {
        dismiss();
        // Skips finish() when the activity is already finishing.
        if (!mActivity.isFinishing()) {
            mActivity.finish();
        }
    }
}
