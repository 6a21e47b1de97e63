/*
 * Carries the parameters for previewing one audio file and passes them between Android components
 * as a Parcel. The write and read sides below must keep the same field order.
 */
package com.baidu.netdisk.media.model

import android.os.Parcel
import android.os.Parcelable

/**
 * 声音预览参数
 *
 * @param path 文件路径
 * @param fileName 文件名称
 * @param fsid fsid
 * @param localPreview 是否本地预览
 */
data class PreviewAudioRequest(
    val path: String,
    val fileName: String,
    val fsid: Long,
    val localPreview: Boolean = false
) : Parcelable {

    /**
     * The Boolean is stored as an Int, 1 for true and 0 for false, after the other fields in
     * constructor order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(path)
        parcel.writeString(fileName)
        parcel.writeLong(fsid)
        parcel.writeInt(if (localPreview) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PreviewAudioRequest> {
        /**
         * Reads back in write order, and any nonzero Int becomes true. The !! on the two strings
         * holds because the writer only writes non-null Strings.
         */
        override fun createFromParcel(parcel: Parcel): PreviewAudioRequest {
            return PreviewAudioRequest(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<PreviewAudioRequest?> {
            return arrayOfNulls(size)
        }
    }
}
