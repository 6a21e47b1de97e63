/*
 * Names the sort field and keeps the string in value. It parcels the constant name, not value. For
 * example, NAME writes "NAME", and valueOf("NAME") returns NAME, whose value is "name".
 */
package com.baidu.netdisk.cloudfile

import android.os.Parcel
import android.os.Parcelable

// 排序字段
enum class SortField(val value: String): Parcelable {
    TIME("time"),
    NAME("name"),
    SIZE("size");

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.name) // 直接存储枚举名称
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SortField> = SortFieldParcelCreator()
    }

    class SortFieldParcelCreator : Parcelable.Creator<SortField> {
        override fun createFromParcel(parcel: Parcel): SortField {
            // A null string read from the Parcel stops at !! with a NullPointerException before
            // valueOf runs.
            return valueOf(parcel.readString()!!) // 利用 valueOf 还原枚举
        }
        override fun newArray(size: Int): Array<SortField?> {
            return arrayOfNulls(size)
        }
    }
}
