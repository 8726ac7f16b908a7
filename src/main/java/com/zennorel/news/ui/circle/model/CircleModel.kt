/*
 * Holds one circle post with its counts, images, author info and 0/1 integer flags. As a
 * MultiItemEntity, each post reports TYPE_VIDEO or TYPE_NORMAL so a multi-type list adapter can
 * pick its layout. createTimeStr and spannableStringContent default to empty and null.
 */
package com.zennorel.news.ui.circle.model

import android.text.SpannableStringBuilder
import com.chad.library.adapter.base.entity.MultiItemEntity

data class CircleModel(
        var id: String,
        var member_id: String,
        var video:String,
        var content: String,
        var copy_url: String,
        var browse_total: String,
        var share_total: Int,
        var image: List<CircleImageModel>,
        var admire_total: Int,
        var create_time: Long,
        var is_focus: Int,
        var is_admire: Int,
        var comment_count: Int,
        var member_info: MemberInfoModel,
        var createTimeStr: String = "",
        var spannableStringContent: SpannableStringBuilder? = null
) : MultiItemEntity {

    override fun getItemType(): Int {
        // An empty video string marks an image post; any non-empty value, even only spaces, gives
        // TYPE_VIDEO.
        return if (video.isEmpty()) TYPE_NORMAL else TYPE_VIDEO
    }

    fun isVideoType(): Boolean {
        return false
    }

    fun getShareContent(): String {
        // Joins content and copy_url with a '#', so content "hi" and copy_url "u" give "hi#u".
        return "$content#$copy_url"
    }

    val isFocus: Boolean
        get() = 1 == is_focus

    /**
     * Only exactly 1 counts as admired; 0, 2 or any other value reads as false.
     */
    fun isAdmire(): Boolean {
        return 1 == is_admire
    }

    companion object {
        const val TYPE_VIDEO = 1//视频
        const val TYPE_NORMAL = 2//图片
    }
}
