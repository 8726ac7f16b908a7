package com.zennorel.core.util

import android.content.Context
import android.content.res.Configuration
import com.blankj.utilcode.util.SPUtils
import java.util.Locale

/**
 * The UI language the user picked ("zh-cn" or "en-us"), kept in SP and applied to each screen's
 * context; it is also sent to the server as `lang`.
 */
object AppLanguageUtils {

    private const val SP_KEY = "sp_app_language"
    private const val DEFAULT = "zh-cn"

    fun cachedLanguages(): String = SPUtils.getInstance().getString(SP_KEY, DEFAULT)

    fun setCachedLanguage(lang: String) {
        SPUtils.getInstance().put(SP_KEY, lang)
    }

    /** A context whose resources use the cached language. */
    fun attachBaseContext(context: Context?): Context? {
        if (context == null) return null
        val parts = cachedLanguages().split("-")
        val locale = if (parts.size > 1) Locale(parts[0], parts[1].toUpperCase(Locale.ROOT)) else Locale(parts[0])
        Locale.setDefault(locale)
        val config = Configuration(context.resources.configuration)
        config.setLocale(locale)
        // Texts read through the application (str(), toasts) follow the same language.
        context.applicationContext?.resources?.updateConfiguration(config, context.resources.displayMetrics)
        return context.createConfigurationContext(config)
    }
}
