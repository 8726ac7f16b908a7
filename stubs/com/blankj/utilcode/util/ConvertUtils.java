// Stand-in for blankj utilcode's ConvertUtils (not served in a support-library build): dp to px.
package com.blankj.utilcode.util;

public final class ConvertUtils {

    public static int dp2px(float dpValue) {
        return SizeUtils.dp2px(dpValue);
    }
}
