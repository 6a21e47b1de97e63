/*
 * Pairs a category file list request with its returned data and passes both as one Parcelable.
 * Each part is written as an int presence flag, 1 or 0, followed by that object's own parcel data
 * only when it is present. The request is written first and the data second, and the creator reads
 * the flags and bodies back in that same order.
 */
package com.baidu.netdisk.cloudfile

import android.os.Parcel
import android.os.Parcelable

/**
 * 获取文件资料，相关请求和返回信息
 */
data class CloudCategoryFileListResult(
        val request: CategoryFileListRequest?,
        val data: CloudCategoryFileData?
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CloudCategoryFileListResult> =
                CloudCategoryFileListResultCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        // Nested objects are always written with flags 0, whatever flags this call receives.
        request?.run {
            writeInt(1)
            request.writeToParcel(parcel, 0)
        } ?: writeInt(0)

        data?.run {
            writeInt(1)
            data.writeToParcel(parcel, 0)
        } ?: writeInt(0)
    }

    class CloudCategoryFileListResultCreator : Parcelable.Creator<CloudCategoryFileListResult> {
        override fun createFromParcel(parcel: Parcel) = with(parcel) {
            CloudCategoryFileListResult(
                    if (readInt() != 0) {
                        CategoryFileListRequest.CREATOR.createFromParcel(parcel)
                    } else {
                        null
                    },
                    if (readInt() != 0) {
                        CloudCategoryFileData.CREATOR.createFromParcel(parcel)
                    } else {
                        null
                    }
            )
        }

        override fun newArray(size: Int): Array<CloudCategoryFileListResult?> {
            return arrayOfNulls(size)
        }
    }
}
