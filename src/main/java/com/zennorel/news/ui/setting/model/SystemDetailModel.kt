/*
 * Holds a system message's title and description as a Parcelable data class, written and read as
 * two strings.
 */
package com.zennorel.news.ui.setting.model

import android.os.Parcel
import android.os.Parcelable

/**
 * 系统消息详情：标题与内容
 */
data class SystemDetailModel(
        var title: String,
        var describe: String) : Parcelable {

    /**
     * Reads the title first and then the description, the same order writeToParcel writes them.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(title)
            writeString(describe)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SystemDetailModel> {
        override fun createFromParcel(parcel: Parcel): SystemDetailModel {
            return SystemDetailModel(parcel)
        }

        override fun newArray(size: Int): Array<SystemDetailModel?> {
            return arrayOfNulls(size)
        }
    }
}
