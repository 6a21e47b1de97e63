/*
 * Holds one cloud file entry read from JSON through Gson's @SerializedName keys and passes it
 * between Android components as a Parcelable. writeToParcel writes the eleven scalar fields in
 * declaration order, then an int flag telling whether a Thumb follows.
 * CloudCategoryFileInfoCreator reads the same sequence back by position into the constructor. The
 * writer and the reader share no state, so both sequences must keep the same order and types.
 * Adding, removing or reordering a field on one side only shifts every later read.
 */
package com.baidu.netdisk.cloudfile

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * 云端文件信息
 */
data class CloudCategoryFileInfo(
        /**
         * 分类类型，
         * 0：全部文件
         * 1：视频
         * 2：音频
         * 3：图片
         * 4：文档
         * 5：应用
         * 6：其他
         * 7：种子
         */
        @SerializedName("category")
        var category: Int = -1,
        /**
         * 文件的fs_id
         */
        @SerializedName("fs_id")
        var fs_id: Long = 0,
        /**
         * 文件的MD5摘要
         */
        @SerializedName("md5")
        var md5: String = "",
        /**
         * 是否文件夹
         */
        @SerializedName("isdir")
        var isdir: Int = 0,
        /**
         * 客户端创建时间, 创建时间默认精确到秒为单位，后三位会补0。在创建的时候，支持用户指定创建时间。
         */
        @SerializedName("local_ctime")
        val local_ctime: Long = 0,
        /**
         * 客户端修改时间, 修改时间默认精确到秒为单位，后三位会补0。在创建的时候，客户端可以选择强制修改时间
         */
        @SerializedName("local_mtime")
        val local_mtime: Long = 0,
        /**
         * 文件的绝对路径
         */
        @SerializedName("path")
        val path: String = "",
        /**
         * 服务器创建时间, 这里指文件成功上传到服务器的时间，单位为秒
         */
        @SerializedName("server_ctime")
        var server_ctime: Long = 0,
        /**
         * 文件名称
         */
        @SerializedName("server_filename")
        var server_filename: String = "",
        /**
         * 服务器修改时间, 默认为系统接收到文件的时间
         */
        @SerializedName("server_mtime")
        var server_mtime: Long = 0,
        /**
         * 文件大小，单位B
         */
        @SerializedName("size")
        var size: Long = 0,
        /**
         * 缩略图信息(普通用户显示小图，VIP用户显示大图)
         */
        @SerializedName("thumbs")
        val thumbs: Thumb?
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CloudCategoryFileInfo> = CloudCategoryFileInfoCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each write has a matching read at the same position in createFromParcel; for example, size
     * is the eleventh value written and the eleventh value read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeInt(category)
        writeLong(fs_id)
        writeString(md5)
        writeInt(isdir)
        writeLong(local_ctime)
        writeLong(local_mtime)
        writeString(path)
        writeLong(server_ctime)
        writeString(server_filename)
        writeLong(server_mtime)
        writeLong(size)
        // The nullable thumbs becomes a presence flag: 1 followed by the Thumb's own parcel data,
        // or only 0 when it is null.
        thumbs?.run {
            writeInt(1)
            thumbs.writeToParcel(parcel, 0)
        } ?: writeInt(0)
    }

    class CloudCategoryFileInfoCreator : Parcelable.Creator<CloudCategoryFileInfo> {
        override fun createFromParcel(parcel: Parcel) = with(parcel) {
            // Arguments are read in constructor parameter order. Each readString()!! throws
            // NullPointerException if the parcel holds a null string, but writeToParcel never
            // writes one because those properties are non-null.
            CloudCategoryFileInfo(
                    readInt(),
                    readLong(),
                    readString()!!,
                    readInt(),
                    readLong(),
                    readLong(),
                    readString()!!,
                    readLong(),
                    readString()!!,
                    readLong(),
                    readLong(),
                    if (readInt() != 0) {
                        // A nonzero flag means writeToParcel wrote Thumb data next, so Thumb's
                        // creator reads it.
                        Thumb.CREATOR.createFromParcel(parcel)
                    } else {
                        null
                    }
            )
        }

        override fun newArray(size: Int): Array<CloudCategoryFileInfo?> {
            return arrayOfNulls(size)
        }
    }
}
