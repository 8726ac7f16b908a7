/*
 * Shows a loading dialog whose body is a Lottie animation view from a fixed layout. The public
 * constructor chains through the private ones to use the dialog style and make the dialog
 * cancelable. The layout is only set in onCreate, so the animation view exists only after the
 * dialog has been created. A registered back listener takes over the back key entirely.
 */
package com.zennorel.business.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;

import com.airbnb.lottie.LottieAnimationView;
import com.zennorel.business.R;

public class LoadDialog extends AlertDialog {

    /**
     * Theme passed to the AlertDialog super constructor when no other theme is given.
     */
    private static final int DEFAULT_STYLE = R.style.dialog;

    private CharSequence message;
    /**
     * Null until initContentView runs from onCreate.
     */
    private LottieAnimationView progress;

    public LoadDialog(Context context) {
        this(context, true);
    }

    private LoadDialog(Context context, boolean cancelable) {
        this(context, DEFAULT_STYLE, cancelable);
    }

    private OnDialogShowingPressBackListener mOnDialogShowingPressBackListener;

    /**
     * The only constructor that calls super, so every instance ends up here with the theme and
     * cancelable flag.
     */
    private LoadDialog(Context context, int themeResId, boolean cancelable) {
        super(context, themeResId);
        setCancelable(cancelable);
    }

    public void setmOnDialogShowingPressBackListener(OnDialogShowingPressBackListener mOnDialogShowingPressBackListener) {
        this.mOnDialogShowingPressBackListener = mOnDialogShowingPressBackListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView();
    }

    private void initContentView() {
        setContentView(R.layout.include_common_loading_layout);
        // The layout must contain a view with the platform progress id, and it must be a
        // LottieAnimationView or this cast fails.
        progress= (LottieAnimationView) findViewById(android.R.id.progress);
    }

    @Override
    public void setMessage(CharSequence message) {
        this.message = message;
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // When a listener is set, back key events go to it and return true, so the default cancel
        // never runs and the listener decides whether to dismiss. Without one, back falls through
        // to normal AlertDialog handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (mOnDialogShowingPressBackListener != null) {
                mOnDialogShowingPressBackListener.onPressBack(this);
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 设置进度动画
     * @param anim
     */
    public void setAnim(String anim){
        // Relies on progress being set, so call this only after the dialog has been created, for
        // example after show().
        progress.setAnimation(anim);
    }

    /**
     * LoadDialog返回监听器
     */
    public interface OnDialogShowingPressBackListener {
        void onPressBack(LoadDialog loadDialog);
    }
}
