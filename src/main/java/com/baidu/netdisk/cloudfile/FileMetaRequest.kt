/*
 * Describes a metadata lookup by file ids or by paths, with a download-link flag and an expiry in
 * hours, and carries it across Android parcels. writeToParcel and the creator must keep the same
 * field order: the id list with its presence flag, then paths, then dlink, then expireHour.
 */
package com.baidu.netdisk.cloudfile

import android.os.Parcel
import android.os.Parcelable

data class FileMetaRequest(
        val fsids: List<Long>?,
        val paths: List<String>?,
        val dlink: Boolean = false,
        val expireHour: Int = 8
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A leading 1 or 0 marks whether the id list exists, so null and empty round-trip
        // differently: null writes just 0, while an empty list writes 1 then 0.
        if (fsids != null) {
            dest.writeInt(1)
            dest.writeInt(fsids.size)
            fsids.forEach {
                dest.writeLong(it)
            }
        } else {
            dest.writeInt(0)
        }
        // writeStringList stores a null list as a null marker, which createStringArrayList reads
        // back as null.
        dest.writeStringList(paths)
        dest.writeInt(if (dlink) 1 else 0)
        dest.writeInt(expireHour)
    }

    companion object {
        @JvmField final val CREATOR = FileMetaRequestCreator()
    }
    class FileMetaRequestCreator : Parcelable.Creator<FileMetaRequest> {

        override fun createFromParcel(source: Parcel): FileMetaRequest {
            var fsids: ArrayList<Long>? = null
            if (source.readInt() != 0) {
                var count = source.readInt()
                fsids = ArrayList(count)
                // Counts down from the stored size; for ids [5, 9] the parcel holds 1, 2, 5L, 9L,
                // and this loop reads the two longs.
                while (count != 0) {
                    fsids.add(source.readLong())
                    --count
                }
            }
            val paths = source.createStringArrayList()
            val dlink = source.readInt() != 0
            val expireHour = source.readInt()
            return FileMetaRequest(fsids, paths, dlink, expireHour)
        }

        override fun newArray(size: Int): Array<FileMetaRequest?> {
            return arrayOfNulls(size)
        }
    }

}
