/*
 * Turns news issue times into relative or calendar text, caching the result on the bean, and
 * records title line counts for one kind of row.
 */
package com.zennorel.news.ui.home.model

import android.text.format.DateFormat
import com.zennorel.core.ext.str
import com.zennorel.news.R
import com.zennorel.news.ext.getLineCount
import java.util.Date

fun NewsListBean.getIssueTime(): String {
    // Once cached, the text is not recomputed, so "minutes ago" stays fixed as time passes.
    if (!issue_format_time.isNullOrEmpty()) return issue_format_time
    issue_format_time = getIssueTime(issue_time)
    return issue_format_time
}

@JvmName("issueTimeOf")
fun getIssueTime(news: NewsListBean): String = news.getIssueTime()

fun getIssueTime(issueTime: Long): String {
    // 0 means there is no time, so an empty string is shown.
    if (issueTime == 0L) return ""
    val currentDate = System.currentTimeMillis()
    // issue_time is in seconds. For 90 minutes ago, diff is 5,400,000 ms: that is not under an
    // hour but is under a day, so the hour text shows "1" because of integer division.
    val diff = currentDate - issueTime * 1000
    // Within a minute, an hour and a day, the time is told relative to now.
    if (diff < 60 * 1000) return str(R.string.issue_time_just_now)
    if (diff < 60 * 60 * 1000) return str(R.string.issue_time_minute, (diff / 1000 / 60).toString())
    if (diff < 24 * 60 * 60 * 1000) return str(R.string.issue_time_hour, (diff / 1000 / 60 / 60).toString())
    val nowDate = Date(currentDate)
    // issueTime is in seconds
    val target = Date(issueTime * 1000)
    return if (nowDate.year == target.year && nowDate.month == target.month) {
        // Days are compared only within the same year and month; an item from the 31st viewed on
        // the 1st of the next month gets the date format.
        when (nowDate.date - target.date) {
            1 -> str(R.string.issue_time_yesterday, DateFormat.format("HH:mm", target).toString())

            2 -> str(
                R.string.issue_time_before_yesterday,
                DateFormat.format("HH:mm", target).toString()
            )

            else -> DateFormat.format(str(R.string.issue_time_date), target).toString()
        }
    } else DateFormat.format(str(R.string.issue_time_date), target).toString()
}

fun NewsListBean.checkTextLine() {
    // Only type 1 with style_num 2 gets a fresh line_count; other beans keep their previous value.
    if (type != 1 || style_num != 2) return
    line_count = title.getLineCount()
}

@JvmName("checkTextLineOf")
fun checkTextLine(bean: NewsListBean) = bean.checkTextLine()
