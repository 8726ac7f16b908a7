package com.zennorel.core.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateUtils {

    /**
     * A server time in seconds as "MM-dd HH:mm" in the current year, else "yyyy-MM-dd HH:mm".
     */
    fun converTime(time: Long): String {
        val date = Date(time * 1000)
        val then = Calendar.getInstance().apply { this.time = date }
        val pattern = if (then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)) "MM-dd HH:mm" else "yyyy-MM-dd HH:mm"
        return SimpleDateFormat(pattern, Locale.getDefault()).format(date)
    }

    /** The day of a time in millis, "yyyy-MM-dd". */
    fun getDay(millis: Long): String = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date(millis))

    /** The hour and minute of a time in millis, "HH:mm". */
    fun getHourSecond(millis: Long): String = SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(millis))
}
