/*
 * Pairs a metadata request with the data returned for it, and parcels the two back to back.
 */
package com.baidu.netdisk.cloudfile

import android.os.Parcel
import android.os.Parcelable

data class FileMetaResult(
        val request: FileMetaRequest,
        val data: FileMetaData
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The request goes first and the data second, and createFromParcel reads them in the same
        // order, so each part's creator must stop exactly where its writer stopped.
        request.writeToParcel(dest, 0)
        data.writeToParcel(dest, 0)
    }

    companion object {
        @JvmField final val CREATOR = FileMetaResultCreator()
    }

    class FileMetaResultCreator : Parcelable.Creator<FileMetaResult> {

        override fun createFromParcel(source: Parcel): FileMetaResult {
            return FileMetaResult(FileMetaRequest.CREATOR.createFromParcel(source),
                    FileMetaData.CREATOR.createFromParcel(source))
        }

        override fun newArray(size: Int): Array<FileMetaResult?> {
            return arrayOfNulls(size)
        }
    }

}
