/*
 * Carries the parameters of one search (keyword, directory, page, page size, category and an hour
 * count) and flattens them into a Parcel. The category enum is stored as its constant name and
 * rebuilt with valueOf, so changing the order of CloudFileCategory constants does not affect
 * parcels. Renaming a constant would make valueOf throw IllegalArgumentException when it reads an
 * old name.
 */
package com.baidu.netdisk.cloudfile

import android.os.Parcel
import android.os.Parcelable

data class SearchFileRequest(
        val key: String, //搜索关键词
        val dir: String = "/",  //搜索目录
        val page: Int = 1,  //页码
        val num: Int = 100, //默认为100
        val category: CloudFileCategory = CloudFileCategory.DEFAULT,
        val expireHour: Int = 8
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Six values go out as string, string, int, int, string, int, and createFromParcel must read
     * the same sequence.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(key)
        parcel.writeString(dir)
        parcel.writeInt(page)
        parcel.writeInt(num)
        parcel.writeString(category.name) // 重点：枚举存 name
        parcel.writeInt(expireHour)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SearchFileRequest> = SearchFileRequestParcelCreator()
    }

    class SearchFileRequestParcelCreator : Parcelable.Creator<SearchFileRequest> {
        override fun createFromParcel(parcel: Parcel): SearchFileRequest {
            return SearchFileRequest(
                    key = parcel.readString(),
                    dir = parcel.readString(),
                    page = parcel.readInt(),
                    num = parcel.readInt(),
                    category = CloudFileCategory.valueOf(parcel.readString()), // 重点：用 valueOf 还原
                    expireHour = parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<SearchFileRequest?> {
            return arrayOfNulls(size)
        }
    }
}
