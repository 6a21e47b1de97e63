/*
 * Holds one file's metadata, mapped from JSON keys via the Gson names, and carries it between
 * Android components as a Parcel. writeToParcel and the CREATOR's createFromParcel handle the same
 * fields in the same order, category first and the optional video metadata last. Any field added
 * to the constructor needs a matching write and read at the same position.
 */
package com.baidu.netdisk.media.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * 文件元数据
 */
data class FileMetaInfo(
    @SerializedName("category")
    val category: Int = 0,
    @SerializedName("fsid")
    val fsid: Long = 0L,
    @SerializedName("dlink")
    val dlink: String?,
    @SerializedName("path")
    val path: String = "",
    @SerializedName("isdir")
    val isDir: Int = 0,
    @SerializedName("local_ctime")
    val local_ctime: Long = 0L,
    @SerializedName("local_mtime")
    val local_mtime: Long = 0L,
    @SerializedName("server_ctime")
    val server_ctime: Long = 0L,
    @SerializedName("server_filename")
    val server_filename: String = "",
    @SerializedName("server_mtime")
    val server_mtime: Long = 0L,
    @SerializedName("md5")
    val md5: String = "",
    @SerializedName("size")
    val size: Long = 0L,
    @SerializedName("video_meta")
    val videoMeta: VideoMeta?
) : Parcelable {

    /**
     * Writes each constructor field in declaration order. dlink may be null, but path,
     * server_filename and md5 are non-null types, which is what lets the reader apply !! to them.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(category)
        parcel.writeLong(fsid)
        parcel.writeString(dlink)
        parcel.writeString(path)
        parcel.writeInt(isDir)
        parcel.writeLong(local_ctime)
        parcel.writeLong(local_mtime)
        parcel.writeLong(server_ctime)
        parcel.writeString(server_filename)
        parcel.writeLong(server_mtime)
        parcel.writeString(md5)
        parcel.writeLong(size)
        // A presence flag comes before the nested object: 1 followed by VideoMeta's own fields, or
        // 0 alone. This tells the reader whether to consume those fields.
        if (videoMeta != null) {
            parcel.writeInt(1)
            videoMeta.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FileMetaInfo> {
        /**
         * Reads in exactly the write order. A mismatch would shift every later value, for example
         * reading a Long where an Int was written.
         */
        override fun createFromParcel(parcel: Parcel): FileMetaInfo {
            return FileMetaInfo(
                parcel.readInt(),
                parcel.readLong(),
                parcel.readString(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readLong(),
                if (parcel.readInt() != 0) {
                    // A nonzero flag means VideoMeta's fields follow, so parsing is handed to its
                    // CREATOR at the current parcel position.
                    VideoMeta.CREATOR.createFromParcel(parcel)
                } else {
                    null
                }
            )
        }

        /**
         * Required by the Parcelable contract for typed arrays; every entry starts as null.
         */
        override fun newArray(size: Int): Array<FileMetaInfo?> {
            return arrayOfNulls(size)
        }
    }
}
