/*
 * Carries the parameters for previewing one video, including its cover image URL, across a Parcel.
 * writeToParcel and createFromParcel must list the fields in the same order.
 */
package com.baidu.netdisk.media.model

import android.os.Parcel
import android.os.Parcelable

/**
 * 媒体预览参数
 *
 * @param path 文件路径
 * @param fileName 文件名称
 * @param fsid fsid
 * @param coverUrl 封面图
 * @param localPreview 是否本地预览
 */
data class PreviewVideoRequest(
    val path: String,
    val fileName: String,
    val fsid: Long,
    val coverUrl: String,
    val localPreview: Boolean = false
) : Parcelable {

    /**
     * Same layout as the audio request, with coverUrl inserted between fsid and the localPreview
     * flag, which is written as 1 or 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(path)
        parcel.writeString(fileName)
        parcel.writeLong(fsid)
        parcel.writeString(coverUrl)
        parcel.writeInt(if (localPreview) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PreviewVideoRequest> {
        /**
         * Reads in the order writeToParcel wrote: path, fileName, fsid, coverUrl, then the flag,
         * which is true when nonzero.
         */
        override fun createFromParcel(parcel: Parcel): PreviewVideoRequest {
            return PreviewVideoRequest(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<PreviewVideoRequest?> {
            return arrayOfNulls(size)
        }
    }
}
