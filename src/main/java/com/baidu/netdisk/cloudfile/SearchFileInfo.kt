/*
 * Holds one file entry whose fields Gson fills from the JSON keys named in @SerializedName, and
 * lets it pass between Android components through a Parcel. writeToParcel writes the fields in a
 * fixed order, and SearchFileInfoParcelCreator reads them back in that same order. A Parcel stores
 * no field names, so the two lists must change together. The nullable thumbs value is written
 * after an int marker, and that marker tells the reader whether Thumb data follows.
 */
package com.baidu.netdisk.cloudfile

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class SearchFileInfo(
        @SerializedName("category") val category: Int = 0,

        @SerializedName("fs_id") val fs_id: Long = 0,

        @SerializedName("isdir") val isDir: Int = 0,

        @SerializedName("local_ctime") val local_ctime: Long = 0,

        @SerializedName("local_mtime") val local_mtime: Long = 0,

        @SerializedName("path") val path: String = "",

        @SerializedName("server_ctime") val server_ctime: Long = 0,

        @SerializedName("server_filename") var server_filename: String = "",

        @SerializedName("server_mtime") val server_mtime: Long = 0,

        @SerializedName("md5") val md5: String = "",

        @SerializedName("size") val size: Long = 0,

        @SerializedName("thumbs") val thumbs: Thumb?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here is the read order in createFromParcel. Adding or moving a field means
     * editing both places in the same way.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(category)
        parcel.writeLong(fs_id)
        parcel.writeInt(isDir)
        parcel.writeLong(local_ctime)
        parcel.writeLong(local_mtime)
        parcel.writeString(path)
        parcel.writeLong(server_ctime)
        parcel.writeString(server_filename)
        parcel.writeLong(server_mtime)
        parcel.writeString(md5)
        parcel.writeLong(size)
        // The marker is 1 when a Thumb follows and 0 when none does. For a null thumbs only the 0
        // is written, so the reader returns null and does not try to read Thumb's three strings.
        if (thumbs != null) {
            parcel.writeInt(1)
            thumbs.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SearchFileInfo> = SearchFileInfoParcelCreator()
    }

    class SearchFileInfoParcelCreator : Parcelable.Creator<SearchFileInfo> {
        override fun createFromParcel(parcel: Parcel): SearchFileInfo {
            // Many neighbouring fields share a type, such as the five Long reads. A swapped read
            // would not fail; it would quietly put, for example, local_mtime into local_ctime.
            return SearchFileInfo(
                    category = parcel.readInt(),
                    fs_id = parcel.readLong(),
                    isDir = parcel.readInt(),
                    local_ctime = parcel.readLong(),
                    local_mtime = parcel.readLong(),
                    path = parcel.readString(),
                    server_ctime = parcel.readLong(),
                    server_filename = parcel.readString(),
                    server_mtime = parcel.readLong(),
                    md5 = parcel.readString(),
                    size = parcel.readLong(),
                    thumbs = if (parcel.readInt() != 0) {
                        Thumb.CREATOR.createFromParcel(parcel)
                    } else {
                        null
                    }
            )
        }

        override fun newArray(size: Int): Array<SearchFileInfo?> {
            return arrayOfNulls(size)
        }
    }
}
