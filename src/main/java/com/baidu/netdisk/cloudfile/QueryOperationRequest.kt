/*
 * Carries the task id used to query a file operation's result, and parcels it as a single string.
 */
package com.baidu.netdisk.cloudfile

import android.os.Parcel
import android.os.Parcelable

data class QueryOperationRequest(
        val taskid: String
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(taskid)
    }

    companion object {
        @JvmField final val CREATOR = QueryOperationRequestCreator()
    }

    class QueryOperationRequestCreator : Parcelable.Creator<QueryOperationRequest> {

        override fun createFromParcel(source: Parcel): QueryOperationRequest {
            // The task id string is the whole parcel form, so this reads it back and nothing else.
            return QueryOperationRequest(source.readString())
        }

        override fun newArray(size: Int): Array<QueryOperationRequest?> {
            return arrayOfNulls(size)
        }
    }

}
