package com.zennorel.news.ui.setting.model

import android.os.Parcel
import android.os.Parcelable

/**
 * A report's (complaint's) detail: what was reported, the reason (an index into report_array),
 * and the reply with its time.
 */
data class ReportDetailModel(
        var content:String,
        var type:Int,
        var reply:String,
        var reply_time:Long):Parcelable
{

    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readLong())

    // Fields are written in the order the Parcel constructor reads them.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel)
        {
            writeString(content)
            writeInt(type)
            writeString(reply)
            writeLong(reply_time)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ReportDetailModel> {
        override fun createFromParcel(parcel: Parcel): ReportDetailModel {
            return ReportDetailModel(parcel)
        }

        override fun newArray(size: Int): Array<ReportDetailModel?> {
            return arrayOfNulls(size)
        }
    }
}
