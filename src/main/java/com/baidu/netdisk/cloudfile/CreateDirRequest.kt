/*
 * Holds the parameters for a create-directory request and is parcelled as two strings, deviceId
 * then path, which the creator reads back in the same order.
 */
package com.baidu.netdisk.cloudfile

import android.os.Parcel
import android.os.Parcelable

/**
 * 创建目录请求的请求参数
 */
data class CreateDirRequest(
        val deviceId: String,
        val path: String
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CreateDirRequest> = CreateDirRequestCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(deviceId)
        writeString(path)
    }

    class CreateDirRequestCreator : Parcelable.Creator<CreateDirRequest> {
        override fun createFromParcel(parcel: Parcel) = with(parcel) {
            // Both strings are required; !! throws NullPointerException if the parcel holds null
            // where a string is expected.
            CreateDirRequest(
                    readString()!!,
                    readString()!!
            )
        }

        override fun newArray(size: Int): Array<CreateDirRequest?> {
            return arrayOfNulls(size)
        }
    }
}
