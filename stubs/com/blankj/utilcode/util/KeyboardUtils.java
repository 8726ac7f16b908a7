// Stand-in for blankj utilcode's KeyboardUtils (1.30.7 lacks hideSoftInput(Context, View)): shows or hides the
// soft keyboard through InputMethodManager.
package com.blankj.utilcode.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class KeyboardUtils {

    public static void showSoftInput(View view) {
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        imm(view.getContext()).showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    public static void hideSoftInput(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) view = activity.getWindow().getDecorView();
        hideSoftInput(activity, view);
    }

    public static void hideSoftInput(Context context, View view) {
        imm(context).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private static InputMethodManager imm(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
