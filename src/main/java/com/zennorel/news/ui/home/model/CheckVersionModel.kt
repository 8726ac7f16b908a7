/*
 * Holds an update check result; a null or empty tip falls back to a default string, and
 * update_status 2 marks a forced update.
 */
package com.zennorel.news.ui.home.model

import com.zennorel.core.ext.str
import com.zennorel.news.R

data class CheckVersionModel(var update_status: Int, var tip: String?, var download_url: String) {
    fun getUpdateTip(): String {
        return tip?.let {
            if (it.isEmpty()) str(R.string.update_app_version) else it
        } ?: str(R.string.update_app_version)
    }

    fun isMustUpdate(): Boolean {
        return 2 == update_status
    }
}
