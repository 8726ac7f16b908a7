/*
 * Reuses the base news item presenter, tagged with the video module key.
 */
package com.zennorel.news.ui.home.contract.impl

class VideoItemPresenterImpl : BaseNewsItemPresenterImpl() {

    override fun getModule(): String = "module_type_video"
}
