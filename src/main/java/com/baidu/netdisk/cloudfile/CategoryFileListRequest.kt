/*
 * Holds the parameters of a category file listing request so they can be passed as a Parcelable.
 * writeToParcel and the nested creator must read and write fields in exactly the same order. Each
 * nullable field is written as an int flag, 1 for present and 0 for null, followed by its data.
 * Enums travel as their names and are rebuilt with valueOf.
 */
package com.baidu.netdisk.cloudfile

import android.os.Parcel
import android.os.Parcelable

/**
 * @param order [SortField]
 * @param desc [SortType]
 * @param categoryList list of [CloudFileCategory] or null
 * @param expireHour 过期时间
 **/
data class CategoryFileListRequest(
    val category: CloudFileCategory?,
    val page: Int = 1,
    var num: Int = 100,
    var order: SortField = SortField.TIME,
    var desc: SortType = SortType.ASC,
    var categoryList: List<CloudFileCategory>?,
    val expireHour: Int = 8

) : Parcelable {


    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The reader takes this flag first and reads a name only when the flag is non-zero.
        if (category != null) {
            parcel.writeInt(1)
            parcel.writeString(category.name)
        } else {
            parcel.writeInt(0)
        }

        parcel.writeInt(page)
        parcel.writeInt(num)
        // Because enums are stored by name, valueOf throws IllegalArgumentException if a name is
        // unknown to the reader.
        parcel.writeString(order.name)
        parcel.writeString(desc.name)
        if (categoryList != null) {
            parcel.writeInt(1)
            // categoryList is a var, so Kotlin cannot smart-cast it after the null check, which is
            // why !! is used.
            val size = categoryList!!.size
            parcel.writeInt(size)
            for (item in categoryList!!) {
                parcel.writeString(item.name)
            }
        } else {
            parcel.writeInt(0)
        }

        // expireHour is written last and must also be read last.
        parcel.writeInt(expireHour)
    }

    class CategoryFileListRequestCreator : Parcelable.Creator<CategoryFileListRequest> {
        override fun createFromParcel(parcel: Parcel): CategoryFileListRequest {
            val category =
                if (parcel.readInt() != 0)
                    CloudFileCategory.valueOf(parcel.readString()!!) else null
            val page = parcel.readInt()
            val num = parcel.readInt()
            val order = SortField.valueOf(parcel.readString()!!)
            val desc = SortType.valueOf(parcel.readString()!!)
            var categoryList: ArrayList<CloudFileCategory>? = null
            if (parcel.readInt() != 0) {
                // For example, a count of 3 reads three names. A count of 0 gives an empty list,
                // not null.
                var count = parcel.readInt()
                categoryList = ArrayList(count)
                while (count != 0) {
                    categoryList.add(CloudFileCategory.valueOf(parcel.readString()!!))
                    count--
                }
            }

            val expireHour = parcel.readInt()

            // The arguments are positional and follow the constructor's declaration order.
            return CategoryFileListRequest(category, page, num, order, desc, categoryList, expireHour)
        }

        override fun newArray(size: Int): Array<CategoryFileListRequest?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = CategoryFileListRequestCreator()
    }
}
