// Stand-in for blankj utilcode's AppUtils (not served in a support-library build): the installed version name.
package com.blankj.utilcode.util;

import android.content.pm.PackageManager;

public final class AppUtils {

    public static String getAppVersionName() {
        try {
            String name = Utils.getApp().getPackageManager().getPackageInfo(Utils.getApp().getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
