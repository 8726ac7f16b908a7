// Stand-in for blankj utilcode's Utils (1.30.7 is androidx-based and lacks getContext()): holds the application
// context that the other utilcode stand-ins use.
package com.blankj.utilcode.util;

import android.app.Application;
import android.content.Context;

public final class Utils {

    private static Application sApp;

    public static void init(Context context) {
        sApp = (Application) context.getApplicationContext();
    }

    public static Application getApp() {
        if (sApp == null) throw new NullPointerException("Utils.init(context) was not called");
        return sApp;
    }

    public static Context getContext() {
        return getApp();
    }
}
