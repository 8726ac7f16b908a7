/*
 * Holds one fan entry of a circle; isFocus is true only when is_focus equals exactly 1.
 */
package com.zennorel.news.ui.circle.model

data class CircleFansModel(
        var id: String,
        var is_focus: Int,
        var level_id: Int,
        var nickname: String,
        var head_img: String
) {

    val isFocus: Boolean
        get() = 1 == is_focus
}
