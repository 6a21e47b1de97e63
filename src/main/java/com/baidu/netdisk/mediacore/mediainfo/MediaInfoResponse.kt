/*
 * Holds the object that Gson reads from the info key of a response and lets it travel through a
 * Parcel by delegating to MediaInfoResult.
 */
package com.baidu.netdisk.mediacore.mediainfo

import android.os.Parcel
import android.os.Parcelable
import com.baidu.netdisk.network.response.BaseResponse
import com.google.gson.annotations.SerializedName

data class MediaInfoResponse(
    @SerializedName("info")
    val info: MediaInfoResult
) : BaseResponse(), Parcelable {

    companion object {
        @JvmField
        val CREATOR = MediaInfoResponseCreator()
    }

    override fun writeToParcel(parcel: Parcel, flag: Int) {
        info.writeToParcel(parcel,0)
    }

    class MediaInfoResponseCreator : Parcelable.Creator<MediaInfoResponse> {
        override fun createFromParcel(parcel: Parcel): MediaInfoResponse {
            // Rebuilds info with MediaInfoResult's creator, which reads the same long-then-string
            // layout that info.writeToParcel wrote.
            return MediaInfoResponse(
                MediaInfoResult.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<MediaInfoResponse?> {
            return arrayOfNulls(size)
        }

    }
}
