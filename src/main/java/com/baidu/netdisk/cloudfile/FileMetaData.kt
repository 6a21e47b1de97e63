/*
 * Wraps a list of FileMetaInfo entries and parcels it as a count followed by each entry in list
 * order. Each entry is written and read through FileMetaInfo's own parcel code.
 */
package com.baidu.netdisk.cloudfile

import android.os.Parcel
import android.os.Parcelable

data class FileMetaData(val list: List<FileMetaInfo>) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
            // The size prefix tells the reader how many entries follow; an empty list writes just
            // 0 and reads back as an empty list.
            parcel.writeInt(this.list.size )
            for (info in this.list) {
                info.writeToParcel(parcel, 0)
            }
    }

    class FileMetaDataCreator : Parcelable.Creator<FileMetaData> {
        override fun createFromParcel(parcel: Parcel): FileMetaData {
            val size = parcel.readInt()
            val list = ArrayList<FileMetaInfo>(size)
            for (i in (0 until size)) {
                list.add(FileMetaInfo.CREATOR.createFromParcel(parcel))
            }
            return FileMetaData(list = list)

        }

        override fun newArray(size: Int): Array<FileMetaData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FileMetaData> = FileMetaDataCreator()
    }
}
