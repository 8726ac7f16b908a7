/*
 * Pairs a weekly issue's info with its list of section models.
 */
package com.zennorel.news.ui.news.model

data class WeekHotDetailModel(
    var info: WeekHotInfoModel,
    var section_list: List<WeekSectionListModel>
)
