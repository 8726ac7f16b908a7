/*
 * Shows a centered language picker with two choices, highlights the one saved in preferences, and
 * reports a different choice to a listener. The constructor reads the value stored under
 * "sp_language" once and colors the matching row. onClick compares each tap against that snapshot.
 * When a listener is set and the tapped language differs, the listener is called first and the new
 * value is then written to preferences. Every tap on a row or on the close icon dismisses the
 * dialog.
 */
package com.zennorel.news.ui.setting.widgit;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zennorel.news.R;
import com.blankj.utilcode.util.SPUtils;

/**
 * 切换语言对话框
 */
public class LanguageDialog extends Dialog implements View.OnClickListener{

    /**
     * Language read from preferences at construction. onClick compares taps against this value
     * rather than rereading preferences.
     */
    private String mLastLanguage;
    private OnLanguageChange mListener;

    public LanguageDialog(Activity activity) {
        super(activity);
        initView();
    }

    private void initView(){
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(R.drawable.transparent_bg);
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.dialog_language, null);
        setContentView(inflate);

        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        // The width is 80% of the display width, so a 1080-pixel-wide display gives an 864-pixel
        // dialog. The height follows the content.
        lp.width = (int) (window.getWindowManager().getDefaultDisplay().getWidth()*0.8);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        inflate.findViewById(R.id.iv_close).setOnClickListener(this);
        mLastLanguage = SPUtils.getInstance().getString("sp_language", "zh-cn");
        // Only the two known values highlight a row. Any other stored string leaves both rows
        // unmarked.
        switch (mLastLanguage){
            case "zh-cn":
                TextView tv_chinese = (TextView)findViewById(R.id.tv_chinese);
                tv_chinese.setTextColor(getContext().getResources().getColor(R.color.red_text));
                findViewById(R.id.iv_chinese_selected).setVisibility(View.VISIBLE);
                break;
            case "English":
                TextView tv_english = (TextView)findViewById(R.id.tv_english);
                tv_english.setTextColor(getContext().getResources().getColor(R.color.red_text));
                findViewById(R.id.iv_english_selected).setVisibility(View.VISIBLE);
                break;
        }
        findViewById(R.id.rlt_chinese).setOnClickListener(this);
        findViewById(R.id.rlt_english).setOnClickListener(this);
    }

    /**
     * Returns this so the call can be chained before show().
     */
    public LanguageDialog setOnLanguageChangeListener(OnLanguageChange onLanguageChange){
        this.mListener = onLanguageChange;
        return this;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.rlt_chinese:
                // Without a listener, or when the current language is tapped again, nothing is
                // saved and the dialog just closes. The preference is written only after the
                // listener has been notified.
                if (mListener != null && !mLastLanguage.equals("zh-cn")) {
                    mListener.onLanguageChange("zh-cn");
                    SPUtils.getInstance().put("sp_language", "zh-cn");
                }
                dismiss();
                break;
            case R.id.rlt_english:
                if (mListener != null && !mLastLanguage.equals("English")) {
                    mListener.onLanguageChange("English");
                    SPUtils.getInstance().put("sp_language", "English");
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    public interface OnLanguageChange{
        void onLanguageChange(String languageCode);
    }

}
