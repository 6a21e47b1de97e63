/*
 * Holds one file's result within a task: an error code and a path. Gson reads them from the keys
 * error and path, and they are parcelled as an int followed by a string.
 */
package com.baidu.netdisk.external.operation

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class OperationResultFile(
    @SerializedName("error") val error: Int,
    @SerializedName("path") val path: String
): Parcelable{
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(error)
        dest.writeString(path)
    }
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OperationResultFile> = OperationResultFileCreator()
    }

    class OperationResultFileCreator : Parcelable.Creator<OperationResultFile> {
        override fun createFromParcel(source: Parcel): OperationResultFile {
            val error = source.readInt()
            val path = source.readString()
            // The non-null assertion throws if the parcel held a null string where the path
            // belongs.
            return OperationResultFile(error, path!!)
        }

        override fun newArray(size: Int): Array<OperationResultFile?> {
            return arrayOfNulls(size)
        }
    }
}
