/*
 * Holds one source and destination pair of a file operation, named from and to in JSON, and
 * parcels both as nullable strings.
 */
package com.baidu.netdisk.cloudfile

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class OperationFileInfo(
        @SerializedName("from")
        var from: String?,
        @SerializedName("to")
        var to: String?
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The order matters: createFromParcel reads from first and then to, because Kotlin
        // evaluates constructor arguments left to right.
        dest.writeString(from)
        dest.writeString(to)
    }

    companion object {
        @JvmField final val CREATOR = OperationFileInfoCreator()
    }

    class OperationFileInfoCreator : Parcelable.Creator<OperationFileInfo> {

        override fun createFromParcel(source: Parcel): OperationFileInfo {
            return OperationFileInfo(
                    source.readString(),
                    source.readString()
            )
        }

        override fun newArray(size: Int): Array<OperationFileInfo?> {
            return arrayOfNulls(size)
        }
    }
}
