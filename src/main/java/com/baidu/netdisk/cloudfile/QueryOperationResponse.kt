/*
 * Holds a queried task's error number and text, status, progress, affected file pairs and total,
 * mapped from JSON, and parcels them in declaration order. The constructor defaults the numeric
 * fields to 0. The file list uses the same presence-flag scheme as the request's id list, so the
 * reader and the writer must change together.
 */
package com.baidu.netdisk.cloudfile

import android.os.Parcel
import android.os.Parcelable
import com.baidu.netdisk.network.response.BaseResponse
import com.google.gson.annotations.SerializedName

data class QueryOperationResponse(
        @SerializedName("task_errno")
        val taskErrno: Int = 0,
        @SerializedName("task_error")
        val taskError: String?,
        @SerializedName("status")
        val status: String?,
        @SerializedName("progress")
        val progress: Int = 0,
        @SerializedName("list")
        val list: List<OperationFileInfo>?,
        @SerializedName("total")
        val total: Int = 0
) : BaseResponse(), Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(taskErrno)
        dest.writeString(taskError)
        dest.writeString(status)
        dest.writeInt(progress)
        // A non-null list writes 1, its size, then each entry, so two entries give 1, 2, entry,
        // entry.
        list?.run {
            dest.writeInt(1)
            dest.writeInt(list.size)
            list.forEach {
                it.writeToParcel(dest, 0)
            }
        } ?: run {
            dest.writeInt(0)
        }
        dest.writeInt(total)
    }

    companion object {
        @JvmField final val CREATOR = QueryOperationResponseCreator()
    }

    class QueryOperationResponseCreator : Parcelable.Creator<QueryOperationResponse> {

        override fun createFromParcel(source: Parcel): QueryOperationResponse {
            val taskErrno = source.readInt()
            val taskError = source.readString()
            val status = source.readString()
            val progress = source.readInt()

            var list: ArrayList<OperationFileInfo>? = null
            // A zero flag leaves list null, which matches a null list on the writing side.
            if (source.readInt() != 0) {
                var count = source.readInt()
                list = ArrayList(count)
                while (count != 0) {
                    list.add(OperationFileInfo.CREATOR.createFromParcel(source))
                    --count
                }
            }
            // total comes last on both sides, so it is read only after every list entry has been
            // consumed.
            val total = source.readInt()
            return QueryOperationResponse(taskErrno, taskError, status, progress, list, total)
        }

        override fun newArray(size: Int): Array<QueryOperationResponse?> {
            return arrayOfNulls(size)
        }
    }
}
