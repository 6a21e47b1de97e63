/*
 * Describes a directory-listing query (folder, device, sort field and direction, paging window)
 * and flattens it into a Parcel so it can be handed between Android components. The creator reads
 * the fields back in the same order.
 */
package com.baidu.netdisk.cloudfile

import android.os.Parcel
import android.os.Parcelable

data class FileListRequest(
        var dir: String = "/",
        var deviceId: String = "",
        var fromExclusive: Boolean = false,
        var order: SortField = SortField.NAME,
        var desc: String = "",
        var start: Int = 0,
        var num: Int = 100
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.dir)
        parcel.writeString(this.deviceId)
        // The flag travels as 1 or 0 and is restored with readInt() != 0.
        parcel.writeInt((if (this.fromExclusive) 1 else 0))
        // The enum travels as its constant name and is rebuilt with SortField.valueOf, which
        // throws IllegalArgumentException for a name it does not know, so renaming a constant
        // breaks reading.
        parcel.writeString(this.order.name)
        parcel.writeString(this.desc)
        parcel.writeInt(this.start)
        parcel.writeInt(this.num)
    }

    class FileListRequestCreator : Parcelable.Creator<FileListRequest> {
        override fun createFromParcel(parcel: Parcel): FileListRequest {
            return FileListRequest(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt() != 0,
                    SortField.valueOf(parcel.readString()),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readInt())
        }

        override fun newArray(size: Int): Array<FileListRequest?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FileListRequest> = FileListRequestCreator()
    }
}
