/*
 * Carries five string identifiers through a Parcel by writing them in declaration order and
 * rebuilding the object from the same order.
 */
package com.baidu.netdisk.mediacore.mediainfo

import android.os.Parcel
import android.os.Parcelable

data class GroupMediaInfoRequest(val uk: String,
                                val to: String,
                                val msgid: String,
                                val fsid: String,
                                val groupType: String) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = GroupMediaInfoRequestCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uk)
        parcel.writeString(to)
        parcel.writeString(msgid)
        parcel.writeString(fsid)
        parcel.writeString(groupType)
    }

    class GroupMediaInfoRequestCreator : Parcelable.Creator<GroupMediaInfoRequest> {
        override fun createFromParcel(parcel: Parcel): GroupMediaInfoRequest {
            // Reads the strings back in the order writeToParcel wrote them; the non-null
            // assertions hold because every property is non-null when written.
            return GroupMediaInfoRequest(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<GroupMediaInfoRequest?> {
            return arrayOfNulls(size)
        }
    }

}
