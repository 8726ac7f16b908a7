/*
 * Describes one weekly issue and makes it Parcelable, writing and reading its five fields in one
 * fixed order.
 */
package com.zennorel.news.ui.news.model

import android.os.Parcel
import android.os.Parcelable

data class WeekIssueModel(
    var id: String,
    var title: String,
    var cover_img: List<String>,
    var detail_url: String,
    var issue_time: Long
): Parcelable{

    /**
     * Reads the fields in exactly the order writeToParcel writes them, so reordering either side
     * mixes up values or fails on the !! checks.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.createStringArrayList()!!,
        parcel.readString()!!,
        parcel.readLong()
    )

    /**
     * Returns the first cover entry, or an empty string for an empty list; for [a, b] it yields a.
     */
    fun getCoverImg(): String {
        if (cover_img.isNotEmpty()) {
            return cover_img[0]
        }
        return ""
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeStringList(cover_img)
        parcel.writeString(detail_url)
        parcel.writeLong(issue_time)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WeekIssueModel> {
        override fun createFromParcel(parcel: Parcel): WeekIssueModel {
            return WeekIssueModel(parcel)
        }

        override fun newArray(size: Int): Array<WeekIssueModel?> {
            return arrayOfNulls(size)
        }
    }
}
