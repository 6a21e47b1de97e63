/*
 * Carries the uk, shareid and fid strings through a Parcel, writing them and reading them back in
 * that order.
 */
package com.baidu.netdisk.mediacore.mediainfo

import android.os.Parcel
import android.os.Parcelable

data class ShareMediaInfoRequest(val uk: String,
                                 val shareid: String,
                                 val fid: String) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = ShareMediaInfoRequestCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uk)
        parcel.writeString(shareid)
        parcel.writeString(fid)
    }

    class ShareMediaInfoRequestCreator : Parcelable.Creator<ShareMediaInfoRequest> {
        override fun createFromParcel(parcel: Parcel): ShareMediaInfoRequest {
            // Each readString is asserted non-null; this holds for parcels made by writeToParcel
            // because all three properties are non-null, and otherwise throws
            // NullPointerException.
            return ShareMediaInfoRequest(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<ShareMediaInfoRequest?> {
            return arrayOfNulls(size)
        }
    }

}
