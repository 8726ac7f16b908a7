/*
 * Holds one circle image's size, url and g, defaulting to 200 by 200 with an empty url;
 * getTranstionName hands back that url unchanged, so images with equal urls get equal names.
 */
package com.zennorel.news.ui.circle.model

data class CircleImageModel(
        var height: Int = 200,
        var width: Int = 200,
        var url: String = "",
        var g: Int = 0
) {

    fun getTranstionName(): String? {
        return url
    }
}
