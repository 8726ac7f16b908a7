package com.zennorel.news.manager

import com.zennorel.core.Config
import com.zennorel.news.BuildConfig
import com.blankj.utilcode.util.SPUtils

/**
 * The API host: one of the Config host types, chosen on the debug screen and saved across
 * restarts. The system property fynews.host, when set (e.g. to a server on this machine), is used
 * instead of the saved choice. The host is read once, when ApiManager builds its service.
 */
object HostStrategy {

    private const val SP_HOST_TYPE = "sp_host_type"

    const val HOST_PROPERTY = "fynews.host"

    fun cachedType(): Int = SPUtils.getInstance().getInt(SP_HOST_TYPE, Config.HOST_RELEASE)

    fun changeHost(type: Int) {
        SPUtils.getInstance().put(SP_HOST_TYPE, type)
    }

    fun host(): String = System.getProperty(HOST_PROPERTY) ?: when (cachedType()) {
        Config.HOST_RC -> BuildConfig.HOST_RC
        Config.HOST_PRE -> BuildConfig.HOST_PRE
        Config.HOST_LOC -> BuildConfig.HOST_LOC
        else -> BuildConfig.HOST_RELEASE
    }
}
