/*
 * Wraps the metadata entries parsed from the JSON "list" field, and parcels them as a count
 * followed by each entry's own parcel form.
 */
package com.baidu.netdisk.cloudfile

import android.os.Parcel
import android.os.Parcelable
import com.baidu.netdisk.network.response.BaseResponse
import com.google.gson.annotations.SerializedName

data class FileMetaResponse(
        @SerializedName("list")
        val list: List<FileMetaInfo>
) : BaseResponse(), Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(list.size)
        // Each entry writes itself inline, so FileMetaInfo.CREATOR must read exactly what its
        // writeToParcel wrote, or the entries after it will not line up.
        list.forEach {
            it.writeToParcel(dest, 0)
        }
    }

    companion object {
        @JvmField final val CREATOR = FileMetaResponseCreator()
    }

    class FileMetaResponseCreator : Parcelable.Creator<FileMetaResponse> {

        override fun createFromParcel(source: Parcel): FileMetaResponse {
            // No presence flag comes before the count here, unlike the request's id list, because
            // list is non-null.
            val size = source.readInt()
            val list = ArrayList<FileMetaInfo>(size)
            var i = size
            while (i != 0) {
                list.add(FileMetaInfo.CREATOR.createFromParcel(source))
                --i
            }
            return FileMetaResponse(list)
        }

        override fun newArray(size: Int): Array<FileMetaResponse?> {
            return arrayOfNulls(size)
        }
    }
}
