/*
 * Holds a report message's content, reason type, reply and reply time, and implements Parcelable
 * so it can travel in an Intent or Bundle.
 */
package com.zennorel.news.ui.setting.model

import android.os.Parcel
import android.os.Parcelable

/**
 * 举报消息详情：举报内容、原因序号（report_array）、回复及回复时间
 */
data class ReportDetailModel(
        var content: String,
        var type: Int,
        var reply: String,
        var reply_time: Long) : Parcelable {

    /**
     * The fields are read in the same order writeToParcel writes them (string, int, string, long);
     * changing the order on only one side would misread every field after it.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readLong())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(content)
            writeInt(type)
            writeString(reply)
            writeLong(reply_time)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up the companion named CREATOR to rebuild instances and arrays from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<ReportDetailModel> {
        override fun createFromParcel(parcel: Parcel): ReportDetailModel {
            return ReportDetailModel(parcel)
        }

        override fun newArray(size: Int): Array<ReportDetailModel?> {
            return arrayOfNulls(size)
        }
    }
}
