/*
 * Bundles a file list request with its SDK response so both can pass through a Parcel. Both
 * properties are nullable, so each is written as a 1 or 0 presence flag, followed by the object's
 * own parcel output when the flag is 1. CloudFileListInfoCreator reads the request first and the
 * response second, the same order they were written.
 */
package com.baidu.netdisk.cloudfile

import android.os.Parcel
import android.os.Parcelable

data class CloudFileListInfo(
        val fileListRequest: FileListRequest?,
        val sdkCloudFileResponse: SdkCloudFileResponse?
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CloudFileListInfo> = CloudFileListInfoCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        fileListRequest?.run {
            writeInt(1)
            // Inside run, this is the non-null request, so the request writes itself; a null
            // property writes only the 0 flag.
            this.writeToParcel(parcel, 0)
        } ?: writeInt(0)

        sdkCloudFileResponse?.run {
            writeInt(1)
            this.writeToParcel(parcel, 0)
        } ?: writeInt(0)
    }

    class CloudFileListInfoCreator : Parcelable.Creator<CloudFileListInfo> {
        override fun createFromParcel(parcel: Parcel) =
                with(parcel) {
                    CloudFileListInfo(
                            if (readInt() != 0) {
                                FileListRequest.CREATOR.createFromParcel(parcel)
                            } else {
                                null
                            },
                            if (readInt() != 0) {
                                SdkCloudFileResponse.CREATOR.createFromParcel(parcel)
                            } else {
                                null
                            }
                    )
                }

        override fun newArray(size: Int): Array<CloudFileListInfo?> {
            return arrayOfNulls(size)
        }
    }
}
