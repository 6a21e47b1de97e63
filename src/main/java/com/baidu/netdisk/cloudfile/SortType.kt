/*
 * Names the sort order, with value "0" for ASC and "1" for DESC. The Parcel holds "ASC" or "DESC",
 * not those digits, and valueOf turns the name back into the constant.
 */
package com.baidu.netdisk.cloudfile

import android.os.Parcel
import android.os.Parcelable

// 排序规则
enum class SortType(val value: String): Parcelable {
    ASC("0"),
    DESC("1");

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.name) // 直接存储枚举名称
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SortType> = SortTypeParcelCreator()
    }

    class SortTypeParcelCreator : Parcelable.Creator<SortType> {
        override fun createFromParcel(parcel: Parcel): SortType {
            return valueOf(parcel.readString()!!) // 利用 valueOf 还原枚举
        }
        override fun newArray(size: Int): Array<SortType?> {
            return arrayOfNulls(size)
        }
    }
}
