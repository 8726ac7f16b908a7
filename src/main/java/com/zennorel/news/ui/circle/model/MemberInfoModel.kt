package com.zennorel.news.ui.circle.model

/**
 * 圈子发表者的成员信息
 *
 */
data class MemberInfoModel(
        var id: String,
        var level_id: Int,
        var sex: Int,
        var nickname: String,
        var head_img: String)
