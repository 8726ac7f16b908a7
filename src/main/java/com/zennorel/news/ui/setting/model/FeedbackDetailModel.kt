/*
 * Holds one feedback entry (text, image list, reply and two timestamps) and lets Android pass it
 * between components. writeToParcel flattens the fields into a Parcel, and CREATOR rebuilds the
 * object through the Parcel constructor.
 */
package com.zennorel.news.ui.setting.model

import android.os.Parcel
import android.os.Parcelable

data class FeedbackDetailModel(
        var id:String,
        var img:List<String>,
        var content:String,
        var reply:String,
        var create_time:Long,
        var reply_time:Long):Parcelable
{

    //从Parcel中还原对象
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.createStringArrayList(),
            parcel.readString(),
            parcel.readString(),
            parcel.readLong(),
            parcel.readLong())
    {

    }

    // Fields are written in the same order the Parcel constructor reads them back. Reordering
    // either side shifts every later value into the wrong property.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel)
        {
            writeString(id)
            // writeStringList pairs with createStringArrayList in the Parcel constructor.
            writeStringList(img)
            writeString(content)
            writeString(reply)
            writeLong(create_time)
            writeLong(reply_time)
        }

    }

    // Returning 0 declares that no file descriptors are among the parcelled contents.
    override fun describeContents(): Int {
        return 0
    }



    // Android looks up the creator through the CREATOR name, which this companion object supplies.
    companion object CREATOR : Parcelable.Creator<FeedbackDetailModel> {
        override fun createFromParcel(parcel: Parcel): FeedbackDetailModel {
            return FeedbackDetailModel(parcel)
        }

        override fun newArray(size: Int): Array<FeedbackDetailModel?> {
            return arrayOfNulls(size)
        }
    }
}
