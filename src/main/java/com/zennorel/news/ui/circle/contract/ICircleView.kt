/*
 * Holds three string constants named as keys for circle scroll, model and id.
 */
package com.zennorel.news.ui.circle.contract

object ICircleView {
    const val CIRCLE_SCROLL_TO_COMMENT = "circle_scroll_to_comment"
    const val CIRCLE_MODEL = "circle_model"
    const val CIRCLE_ID = "circle_id"
}
