/*
 * Holds one advertisement entry (type, content and image URL) and makes it Parcelable so it can be
 * passed in a fragment Bundle. The Parcel constructor must read fields in the same order
 * writeToParcel writes them: the int, then content, then img_url.
 */
package com.zennorel.news.ui.login.model

import android.os.Parcel
import android.os.Parcelable

data class AdvertiseModel(
    var type: Int,
    var content: String,
    var img_url: String) : Parcelable {

    /**
     * Only type 1 counts as news; every other value returns false.
     */
    fun isNewsType() = type == 1

    constructor(parcel: Parcel) : this(parcel.readInt(), parcel.readString(), parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type)
        parcel.writeString(content)
        parcel.writeString(img_url)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AdvertiseModel> {
        override fun createFromParcel(parcel: Parcel): AdvertiseModel {
            return AdvertiseModel(parcel)
        }

        override fun newArray(size: Int): Array<AdvertiseModel?> {
            return arrayOfNulls(size)
        }
    }


}
