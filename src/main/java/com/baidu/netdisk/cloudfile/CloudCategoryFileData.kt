/*
 * Carries one page of category listing results, a list of file infos plus a hasMore flag, as a
 * Parcelable. A flag written before the list lets the reader tell a null list from an empty one.
 * Each item is written and read through CloudCategoryFileInfo's own parcel methods.
 */
package com.baidu.netdisk.cloudfile

import android.os.Parcel
import android.os.Parcelable

/**
 * @param list list of CloudCategoryFileInfo
 * @param hasMore whether more files follow
 */
data class CloudCategoryFileData(
        val list: List<CloudCategoryFileInfo>?,
        val hasMore: Boolean = false

) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (list != null) {
            parcel.writeInt(1)
            val length = list.size
            parcel.writeInt(length)
            for (info in list) {
                // Each item's bytes follow one another with no separators. The reader relies on
                // CloudCategoryFileInfo.CREATOR consuming exactly what writeToParcel wrote.
                info.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }

        // The Boolean is stored as an int, and the reader treats any non-zero value as true.
        parcel.writeInt(if (hasMore) 1 else 0)
    }

    class CloudCategoryFileDataCreator : Parcelable.Creator<CloudCategoryFileData> {
        override fun createFromParcel(parcel: Parcel): CloudCategoryFileData {
            var list: ArrayList<CloudCategoryFileInfo>? = null
            // When the flag is 0, list stays null and no count is read.
            if (parcel.readInt() != 0) {
                var count = parcel.readInt()
                list = ArrayList(count)
                while (count != 0) {
                    list.add(CloudCategoryFileInfo.CREATOR.createFromParcel(parcel))
                    count--
                }
            }

            val hasMore = parcel.readInt() != 0

            return CloudCategoryFileData(list, hasMore)
        }

        override fun newArray(size: Int): Array<CloudCategoryFileData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = CloudCategoryFileDataCreator()
    }
}
