/*
 * Asks the activity manager about running processes, decides whether a version name is newer than
 * the installed one, and formats a millisecond span as unit text. needUpdateVersion reads the
 * installed version name and passes it, with the caller's value, to the private dotted-number
 * comparison.
 */
package com.zennorel.core.util

import android.app.ActivityManager
import android.app.ActivityManager.RunningAppProcessInfo
import android.content.Context
import android.text.TextUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.Utils

object AwesomeUtils {

    /**
     * Returns null when no running process carries this process's pid.
     */
    fun getCurProcessName(context: Context): String? {
        val pid = android.os.Process.myPid()
        val activityManager = context
                .getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

        return activityManager.runningAppProcesses.firstOrNull {
            it.pid == pid
        }?.processName
    }

    /**
     * Looks only at the first process in list order with foreground or background importance, and
     * is true only if its name equals this app's package name.
     */
    fun isAppRuning(): Boolean {
        val mActivityManager = Utils.getContext()
                .getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val taskList = mActivityManager.runningAppProcesses
        if (taskList == null || taskList.size == 0) {
            return false
        }
        val apps = taskList.filter {
            it.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    || it.importance == RunningAppProcessInfo.IMPORTANCE_BACKGROUND
        }
        if (apps.isNotEmpty()) {
            return apps[0].processName == Utils.getContext().packageName
        }
        return false
    }

    /**
     * True when lastVersion is newer than the installed version, e.g. "1.3.0" against "1.2.9".
     */
    fun needUpdateVersion(lastVersion: String): Boolean {
        val localVersion = AppUtils.getAppVersionName() as String;
        return compareVersions(lastVersion, localVersion);
    }

    /**
     * Parts are compared as integers from the left, so "1.2.10" beats "1.2.9"; a part that is not
     * a plain integer makes parseInt throw NumberFormatException.
     */
    private fun compareVersions(v1: String, v2: String): Boolean {
        //v1是否大于v2

        if (TextUtils.equals(v1, "") || TextUtils.equals(v2, "")) {
            return false
        }

        val verName1 = v1.split("\\.".toRegex()).toTypedArray()
        val verName2 = v2.split("\\.".toRegex()).toTypedArray()

        if (verName1.size == verName2.size) {
            for (item in verName1.indices) {
                if (Integer.parseInt(verName1[item]) > Integer.parseInt(verName2[item])) {
                    return true
                } else if (Integer.parseInt(verName1[item]) < Integer.parseInt(verName2[item])) {
                    return false
                }
            }
        } else if (verName1.size > verName2.size) {
            for (i in verName2.indices) {
                if (Integer.parseInt(verName1[i]) > Integer.parseInt(verName2[i])) {
                    return true
                } else if (Integer.parseInt(verName1[i]) < Integer.parseInt(verName2[i])) {
                    return false
                } else if (Integer.parseInt(verName1[i]) == Integer.parseInt(verName2[i])) {
                    if (i == verName2.size - 1) {
                        for (j in i + 1 until verName1.size) {
                            if (Integer.parseInt(verName1[j]) != 0) {
                                return true
                            }

                            if (j == verName1.size - 1) return false
                        }
                    }
                }

            }
        } else {
            for (i in verName1.indices) {
                if (Integer.parseInt(verName1[i]) > Integer.parseInt(verName2[i])) {
                    return true
                } else if (Integer.parseInt(verName1[i]) < Integer.parseInt(verName2[i])) {
                    return false
                } else if (Integer.parseInt(verName1[i]) == Integer.parseInt(verName2[i])) {
                    if (verName1.size != 1 && i == verName1.size - 1) {
                        return false
                    }
                }
            }
        }
        return false
    }


    /**
     * Keeps only the first precision units (capped at 5) and skips any with a zero count; units
     * needs at least precision entries.
     */
    fun millis2FitTimeSpan(millis: Long, precision: Int, units: Array<String>): String? {
        var millis = millis
        var precision = precision
        if (millis < 0 || precision <= 0) return null
        precision = Math.min(precision, 5)
        if (millis == 0L) {
            return "0" + units[precision - 1]
        }

        val sb = StringBuilder()
        val unitLen = intArrayOf(86400000, 3600000, 60000, 1000, 1)
        // Example: 90061000 ms at precision 4 with units d,h,m,s gives "1d1h1m1s"; any remainder
        // below the last kept unit is dropped.
        for (i in 0 until precision) {
            if (millis >= unitLen[i]) {
                val mode = millis / unitLen[i]
                millis -= mode * unitLen[i]
                sb.append(mode).append(units[i])
            }
        }
        return sb.toString()
    }

}
