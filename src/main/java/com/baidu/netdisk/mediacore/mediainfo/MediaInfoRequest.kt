/*
 * Wraps a single path string so it can be passed through a Parcel.
 */
package com.baidu.netdisk.mediacore.mediainfo

import android.os.Parcel
import android.os.Parcelable

data class MediaInfoRequest(val path: String) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = MediaInfoRequestCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(path)
    }

    class MediaInfoRequestCreator : Parcelable.Creator<MediaInfoRequest> {
        override fun createFromParcel(parcel: Parcel): MediaInfoRequest {
            // The path is never written as null, since the property is non-null, so the assertion
            // only fails on a parcel that writeToParcel did not produce.
            return MediaInfoRequest(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<MediaInfoRequest?> {
            return arrayOfNulls(size)
        }
    }
}
