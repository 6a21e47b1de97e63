/*
 * Holds a file-operation task's id and its per-file results, read by Gson from the JSON keys
 * taskid and info and passed as a Parcelable. The parcel holds the id, then the entry count, then
 * each entry's fields, and the creator reads them back in that same order.
 */
package com.baidu.netdisk.external.operation

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class OperationResult(
    @SerializedName("taskid") val taskID: Long,
    @SerializedName("info") val info: List<OperationResultFile>
): Parcelable{
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(taskID)
        dest.writeInt(info.size)
        info.forEach {
            it.writeToParcel(dest,0)
        }
    }
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OperationResult> = OperationResultCreator()
    }

    class OperationResultCreator : Parcelable.Creator<OperationResult> {
        override fun createFromParcel(source: Parcel): OperationResult {
            val taskID = source.readLong()
            val size = source.readInt()
            val info = mutableListOf<OperationResultFile>().apply {
                // Reads exactly as many entries as the count says. An empty list writes 0 and
                // reads back as an empty list.
                repeat(size){
                    add(OperationResultFile.CREATOR.createFromParcel(source))
            }
            }
            return OperationResult(taskID, info)
        }

        override fun newArray(size: Int): Array<OperationResult?> {
            return arrayOfNulls(size)
        }
    }
}
