/*
 * Holds one file or directory entry from a cloud listing, maps it from JSON through the Gson key
 * names, and makes it Parcelable. Ten scalar fields are written in declaration order, then the
 * optional thumbs value behind a presence flag. The creator reads the same sequence and passes it
 * positionally to the constructor, so writer and reader must change together.
 */
package com.baidu.netdisk.cloudfile

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * The JSON key filename, not server_filename, fills the server_filename property.
 */
data class FileMetaInfo(
        @SerializedName("category")
        val category: Int = 0,//  文件类型

        @SerializedName("dlink")
        val dlink: String?,// 下载地址

        @SerializedName("filename")
        val server_filename: String = "",//文件名称

        @SerializedName("fs_id")
        val fsid: Long = 0,//文件在云端的唯一标识

        @SerializedName("isdir")
        val isDir: Int = 0,//是否是目录

        @SerializedName("md5")
        val md5: String = "",//文件的md5 签名

        @SerializedName("path")
        val path: String = "",// 文件的绝对路径

        @SerializedName("server_ctime")
        val server_ctime: Long = 0,// 文件在服务器创建的时间

        @SerializedName("server_mtime")
        val server_mtime: Long = 0,// 文件在服务器修改时间

        @SerializedName("size")
        val size: Long = 0,// 文件大小，单位B

        @SerializedName("thumbs")
        val thumbs: Thumb?) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(this.category)
        parcel.writeString(this.dlink)
        parcel.writeString(this.server_filename)
        parcel.writeLong(this.fsid)
        parcel.writeInt(this.isDir)
        parcel.writeString(this.md5)
        parcel.writeString(this.path)
        parcel.writeLong(this.server_ctime)
        parcel.writeLong(this.server_mtime)
        parcel.writeLong(this.size)
        // Writes 0 when thumbs is missing, or 1 followed by its own parcel data, so the reader
        // knows whether anything follows.
        if (thumbs == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            this.thumbs.writeToParcel(parcel,0)
        }
    }


    class FileMetaInfoCreator : Parcelable.Creator<FileMetaInfo> {
        override fun createFromParcel(parcel: Parcel): FileMetaInfo {
            // Argument order matches writeToParcel, and the final readInt is the thumbs flag. A
            // parcel written with thumbs null yields 0 here, so the entry is rebuilt with thumbs =
            // null. A 1 hands the remaining bytes to Thumb.CREATOR.
            return FileMetaInfo(
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readLong(),
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readLong(),
                    if (parcel.readInt() != 0) {
                        Thumb.CREATOR.createFromParcel(parcel)
                    } else {
                        null
                    })
        }

        override fun newArray(size: Int): Array<FileMetaInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FileMetaInfo> = FileMetaInfoCreator()
    }

}
