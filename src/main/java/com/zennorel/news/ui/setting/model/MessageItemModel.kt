/*
 * Represents one message in a pinned-header list and can be sent through a Parcel. equals and
 * hashCode use only id, so copies that differ in read state or text still match in sets, maps and
 * list lookups.
 */
package com.zennorel.news.ui.setting.model

import android.os.Parcel
import android.os.Parcelable

import com.zennorel.news.common.pinned.IPinnedContent

data class MessageItemModel(
        var id:String,
        var type: Int,
        var is_read:Int,
        var foreign_id:String,
        var title:String,
        var describe:String,
        var remark:String,
        var create_time:Long):IPinnedContent,Parcelable{

    /**
     * Only the exact value 1 counts as read; 0, 2 or any other number reads as unread.
     */
    val isRead:Boolean
        get() {
            return 1==is_read
        }

    //从Parcel中还原对象
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readLong()
            )
    {

    }

    /**
     * Every field except id is ignored, so two models with the same id but is_read 0 and 1 are
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        return if(null == other)
        {
            false
        }
        else
        {
            if (other is MessageItemModel)
            {
                return other.id == id
            }
            else
            {
                false
            }
        }
    }

    /**
     * Hashing id alone keeps hashCode consistent with equals.
     */
    override fun hashCode(): Int {
        return id.hashCode()
    }


    /**
     * The order must stay String, Int, Int, four Strings, Long to match the Parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel)
        {
            writeString(id)
            writeInt(type)
            writeInt(is_read)
            writeString(foreign_id)
            writeString(title)
            writeString(describe)
            writeString(remark)
            writeLong(create_time)
        }
    }

    override fun describeContents(): Int {
        return 0
    }



    companion object CREATOR : Parcelable.Creator<MessageItemModel> {
        override fun createFromParcel(parcel: Parcel): MessageItemModel {
            return MessageItemModel(parcel)
        }

        override fun newArray(size: Int): Array<MessageItemModel?> {
            return arrayOfNulls(size)
        }
    }

}
