package com.zennorel.news.ui.setting.model

import android.os.Parcel
import android.os.Parcelable

/**
 * A system message's detail: its title and text.
 */
data class SystemDetailModel(
        var title:String,
        var describe:String):Parcelable
{

    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString())

    // Fields are written in the order the Parcel constructor reads them.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel)
        {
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
