/*
 * Describes a media item by size and an optional resolution, read by Gson from keys of the same
 * names, and flattens both into a Parcel.
 */
package com.baidu.netdisk.mediacore.mediainfo

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class MediaInfoResult(
    @SerializedName("size")
    private val size: Long,
    @SerializedName("resolution")
    val resolution: String?
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = MediaInfoResultCreator()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flag: Int) {
        parcel.writeLong(size)
        // resolution may be null; writeString accepts null and readString in the creator returns
        // it, so no assertion is needed there.
        parcel.writeString(resolution)
    }

    class MediaInfoResultCreator : Parcelable.Creator<MediaInfoResult> {
        override fun createFromParcel(parcel: Parcel): MediaInfoResult {
            return MediaInfoResult(
                parcel.readLong(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<MediaInfoResult?> {
            return arrayOfNulls(size)
        }

    }
}
