/*
 * Header data for one weekly issue: identity, title, source, cover images, detail link, issue date
 * and time.
 */
package com.zennorel.news.ui.news.model

data class WeekHotInfoModel(
    var browse_total_str: String,
    var cover_img: List<String>,
    var detail_url: String,
    var id: String,
    var issue_date: String,
    var issue_time: Long,
    var level_id: Int,
    var source: String,
    var title: String
)
