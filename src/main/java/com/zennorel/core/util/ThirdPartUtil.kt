/*
 * Opens a chat with a given account through a deep link, but only when one of two package names is
 * installed and some activity resolves the link.
 */
package com.zennorel.core.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.zennorel.core.R
import com.blankj.utilcode.util.ToastUtils

object ThirdPartUtil {

    fun contactWithQQ(context: Activity, qq: String) {
        // If neither package is installed a toast is shown; if installed but nothing resolves the
        // link, nothing happens.
        if (ThirdPartUtil.isAppAvailable(context, "com.tencent.qqlite", "com.tencent.mobileqq")) {
            val uri = Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=$qq")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            if (ThirdPartUtil.isIntentValid(context, intent)) {
                context.startActivity(intent)
            }
        } else {
            ToastUtils.showShort(R.string.qq_install_tip)
        }
    }

    /**
     * Returns true at the first installed package whose name matches any argument, ignoring case;
     * the return inside the inline forEach leaves the whole function.
     */
    fun isAppAvailable(context: Context, vararg anotherString: String): Boolean {
        val ignoreCase = true
        val packArr = context.packageManager.getInstalledPackages(0)
        packArr?.forEach {
            it.packageName.let {
                anotherString.forEach {part ->
                    if (it.equals(part, ignoreCase)) return true
                }
            }
        }
        return false
    }

    fun isIntentValid(context: Context, intent: Intent): Boolean {
        return !context.packageManager.queryIntentActivities(intent, 0).isEmpty()
    }

}
