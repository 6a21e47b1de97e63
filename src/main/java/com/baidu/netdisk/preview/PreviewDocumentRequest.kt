/*
 * Carries a document-preview request across Android component or process boundaries as a
 * Parcelable: a path, three optional device and software strings, and an orientation flag.
 * writeToParcel and the creator must handle the fields in the same order: path, deviceType,
 * deviceID, softwareVersion, then the flag.
 */
package com.baidu.netdisk.preview

import android.os.Parcel
import android.os.Parcelable

data class PreviewDocumentRequest(
    var path: String,

    var deviceType: String?,

    var deviceID: String?,

    var softwareVersion: String?,

    var isVertical: Boolean = true
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(path)
        parcel.writeString(deviceType)
        parcel.writeString(deviceID)
        parcel.writeString(softwareVersion)
        // The Boolean is stored as an int, 1 for true and 0 for false, and the reader treats any
        // non-zero value as true.
        parcel.writeInt(if (isVertical) 1 else 0)
    }

    class PreviewDocumentRequestCreator : Parcelable.Creator<PreviewDocumentRequest> {
        override fun createFromParcel(parcel: Parcel): PreviewDocumentRequest {
            // path is a non-null String, so writeString never stores null for it, and the !! read
            // holds for parcels written by this class.
            return PreviewDocumentRequest(
                path = parcel.readString()!!,
                deviceType = parcel.readString(),
                deviceID = parcel.readString(),
                softwareVersion = parcel.readString(),
                isVertical = parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<PreviewDocumentRequest?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PreviewDocumentRequest> = PreviewDocumentRequestCreator()
    }
}
