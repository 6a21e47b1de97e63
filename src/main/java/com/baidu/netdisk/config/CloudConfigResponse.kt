/*
 * Parcelable wrapper for the ability-list response, whose data object becomes rawConfig. It writes
 * a 1 or 0 flag before the optional RawCloudConfig so the creator knows whether one follows.
 */
package com.baidu.netdisk.config

import android.os.Parcel
import android.os.Parcelable
import com.baidu.netdisk.network.response.BaseResponse
import com.google.gson.annotations.SerializedName

class CloudConfigResponse(
    @SerializedName("data")
    val rawConfig: RawCloudConfig?
) : BaseResponse(), Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        rawConfig?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
    }

    class CloudConfigResponseCreator : Parcelable.Creator<CloudConfigResponse> {
        override fun createFromParcel(parcel: Parcel): CloudConfigResponse {
            val hasData = parcel.readInt()
            // This must mirror writeToParcel: the flag is read first, and any nonzero value means
            // the nested config's fields follow.
            val raw = if (hasData != 0) {
                RawCloudConfig.CREATOR.createFromParcel(parcel)
            } else {
                null
            }
            return CloudConfigResponse(raw)
        }

        override fun newArray(size: Int): Array<CloudConfigResponse?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CloudConfigResponse> = CloudConfigResponseCreator()
    }
}
