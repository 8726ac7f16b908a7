package com.zennorel.business.utils

import com.zennorel.core.util.DateUtils

/**
 * Relative display time of a timestamp; the one implementation is core's DateUtils.converTime.
 */
object DateTimeUtil {
    @JvmStatic
    fun converTime(time: Long): String = DateUtils.converTime(time)
}
