/*
 * Holds one share entry: a display title and a drawable resource id.
 */
package com.zennorel.news.ui.circle.widget

data class ShareModel(var title: String, var drawableRes: Int)
