/*
 * Holds the image upload response: the stored filename and its link.
 */
package com.zennorel.news.common

data class UploadModel(
        val filename: String,
        val filelink: String
)
